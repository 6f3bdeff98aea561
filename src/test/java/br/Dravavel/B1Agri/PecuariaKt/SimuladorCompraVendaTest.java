/*
 * Drives SimuladorCompraVendaActivity across its purchase, expenses, sale and result tabs. The
 * first test fills every input, shows that a missing purchase yield blocks the calculation, then
 * checks each result field against values worked out by hand. The second test checks that a lone
 * dot is refused and a comma counts as the decimal separator. The third test checks that
 * recreating the activity keeps the typed value and its four fragments.
 */
package br.Dravavel.B1Agri.PecuariaKt;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.SimulacaoCompraVendas.SimulacaoCompraVenda;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.SimuladorCompraVenda.SimuladorCompraVendaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The simulator's result tab from purchase, expenses and sale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimuladorCompraVendaTest {

    /**
     * Clicks a tab button and idles, so the fragment switch completes before the new tab's fields
     * are looked up.
     */
    private static void aba(SimuladorCompraVendaActivity a, int botao) {
        a.findViewById(botao).performClick();
        Apoio.idle();
    }

    private static String resultado(SimuladorCompraVendaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void resultadoPorCabecaEPorArroba() {
        SimuladorCompraVendaActivity a = Robolectric.buildActivity(SimuladorCompraVendaActivity.class,
                new Intent().putExtra("apontamento", new String[]{"joao", "joao"})).setup().get();
        // The purchase tab: 50 head, 100 km, 18 head per load, a 360 kg purchase weight and a
        // daily gain of 1.5 kg.
        Apoio.texto(a, R.id.txtQtdAnimal, "50");
        Apoio.texto(a, R.id.txtDistanciaKm, "100");
        Apoio.texto(a, R.id.txtCarga, "18");
        Apoio.texto(a, R.id.txtPesoCompra, "360");
        Apoio.texto(a, R.id.txtGMD, "1.5");
        aba(a, R.id.btnAbaDespesas);
        Apoio.texto(a, R.id.txtCustoGta, "10");
        Apoio.texto(a, R.id.txtValorFrete, "5");
        Apoio.texto(a, R.id.txtValorCompra, "250");
        Apoio.texto(a, R.id.txtCustoConfinamento, "600");
        Apoio.texto(a, R.id.txtValorComissao, "20");
        aba(a, R.id.btnAbaVenda);
        Apoio.spinner(a, R.id.spnRendimentoCarcaca, 14);   // 54%
        Apoio.texto(a, R.id.txtPrecoVenda, "300");
        Apoio.texto(a, R.id.txtPesoVendaBalanca, "540");
        aba(a, R.id.btnAbaResultado);
        Apoio.texto(a, R.id.txtLucroEsperado, "100");

        // purchase yield left blank (outside 41%..55%): refused, no result
        a.findViewById(R.id.btnCalcular).performClick();
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoRendimentoCompraNecessario),
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.cardResultadoFinal).getVisibility());
        // Dismissed so the warning does not stay open while the calculation is tried again.
        aviso.dismiss();

        aba(a, R.id.btnAbaDespesas);
        Apoio.spinner(a, R.id.spnRcCompra, 10);   // 50%
        aba(a, R.id.btnAbaResultado);
        a.findViewById(R.id.btnCalcular).performClick();
        // Only a successful calculation makes the result card visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardResultadoFinal).getVisibility());
        // 360 kg at 50% = 12 @; 50 head / 18 per load = 3 loads; freight 5 x 100 km x 3 / 50 head
        assertEquals(String.format("%.2f", 12.0), resultado(a, R.id.txtResultPesoCompraCabeca));
        assertEquals(String.format("%.2f", 3.0), resultado(a, R.id.txtResultCargaQtd));
        assertEquals(String.format("%.2f", 30.0), resultado(a, R.id.txtResultFreteCabeca));
        // Freight per @ is the per-head freight over the purchase weight in @: 30 / 12 = 2.5.
        assertEquals(String.format("%.2f", 2.5), resultado(a, R.id.txtResultFreteArroba));
        // purchase 250 R$/@ x 12 @ (purchase yield), total = GTA + feedlot + freight + purchase
        assertEquals(String.format("%.2f", 3000.0), resultado(a, R.id.txtResultValorCompraCabeca));
        // 3640 = 10 GTA + 600 feedlot + 30 freight + 3000 purchase.
        assertEquals(String.format("%.2f", 3640.0), resultado(a, R.id.txtResultTotalCabeca));
        // sale: 540 kg x 54/50 = 583.2 kg; / 15 x 300 R$ x 54% - 20 commission
        double receita = 583.2 / 15 * 300 * 54 / 100 - 20;
        assertEquals(String.format("%.2f", receita), resultado(a, R.id.txtResultReceitaProjetadaCabeca));
        assertEquals(String.format("%.2f", receita - 3640), resultado(a, R.id.txtResultLucroProjetadoCabeca));
        // Feedlot days: (540 − 360) kg / 1.5 kg per day = 120.
        assertEquals(String.format("%.2f", (540 - 360) / 1.5), resultado(a, R.id.txtResultPesoDiasConfinamento));
        // highest purchase price per carcass @: (revenue - GTA - feedlot - freight - expected profit) / 12 @
        assertEquals(String.format("%.2f", (receita - 10 - 600 - 30 - 100) / 12), resultado(a, R.id.txtResultViabilidade));
    }

    @Test
    public void pontoSozinhoAvisaEVirgulaValeComoDecimal() {
        SimuladorCompraVendaActivity a = Robolectric.buildActivity(SimuladorCompraVendaActivity.class,
                new Intent().putExtra("apontamento", new String[]{"joao", "joao"})).setup().get();
        // Only the sale price is typed, and it holds just ".".
        aba(a, R.id.btnAbaVenda);
        Apoio.texto(a, R.id.txtPrecoVenda, ".");
        aba(a, R.id.btnAbaResultado);
        // Leaving the sale tab with an invalid value shows this toast, and the sale tab's button
        // is not enabled afterwards.
        assertEquals(a.getString(R.string.CAMPO_INVALIDO), ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.btnAbaVenda).isEnabled());

        // "300,5" is read as 300.5 and lands in the static SimulacaoCompraVenda.Venda.PrecoVenda,
        // which outlives the activity and so is shared across tests.
        Apoio.texto(a, R.id.txtPrecoVenda, "300,5");
        aba(a, R.id.btnAbaResultado);
        assertEquals(300.5, SimulacaoCompraVenda.Venda.PrecoVenda, 0);
    }

    @Test
    public void girarATelaGuardaOQueFoiDigitado() {
        ActivityController<SimuladorCompraVendaActivity> tela = Robolectric.buildActivity(SimuladorCompraVendaActivity.class,
                new Intent().putExtra("apontamento", new String[]{"joao", "joao"})).setup();
        Apoio.texto(tela.get(), R.id.txtPesoCompra, "360");
        // recreate() goes through a configuration change; afterwards the fragment manager must
        // hold exactly four fragments, and the typed weight must come back.
        tela.recreate();

        assertEquals(4, tela.get().getSupportFragmentManager().getFragments().size());
        assertEquals("360", resultado(tela.get(), R.id.txtPesoCompra));
    }
}
