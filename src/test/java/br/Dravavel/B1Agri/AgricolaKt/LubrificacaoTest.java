/*
 * Prepares a farm, a tractor with a vehicle system, a maintenance operation, an operator, a
 * supervisor, two items and a depot. The test fills the lubrication header, then opens the items
 * screen from its card and adds a grease item with a depot and an oil item without one. The items
 * screen's result is handed back to the header screen before saving. A full save stores the header
 * and both items; without a hour meter nothing is stored.
 */
package br.Dravavel.B1Agri.AgricolaKt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.Lubrificacao.LubrificacaoActivity;
import br.Dravavel.B1Agri.View.Agricola.Lubrificacao.LubrificacaoItensActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A lubrication with two items, filled on its screen and its items screen, saved to t_lubrificacao(+_itens). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LubrificacaoTest {

    private LubrificacaoActivity tela;

    @Before
    public void antes() {
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "1", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_equipamento", "codigo", "10", "descricao", "Trator 10", "implemento", "N");
        // The vehicle system SV1 belongs to equipment 10, so it is chosen only after that
        // equipment is picked.
        Apoio.inserir("lbr_equipamento_sistema_veicular", "codigo", "SV1", "descricao", "Motor", "cod_equipamento", "10");
        Apoio.inserir("lbr_operacao_manutencao", "codigo", "OM1", "descricao", "Lubrificar");
        Apoio.inserir("t_colaborador", "codigo", "7", "descricao", "Ana Souza");
        Apoio.inserir("t_colaborador", "codigo", "8", "descricao", "Bruno Lima");
        Apoio.inserir("lbr_item", "codigo", "30", "descricao", "Graxa");
        Apoio.inserir("lbr_item", "codigo", "31", "descricao", "Oleo 15W40");
        Apoio.inserir("t_depositos", "codigo", "D1", "descricao", "Almoxarifado");
        tela = Apoio.abrir(LubrificacaoActivity.class);
        Apoio.spinner(tela, R.id.spnFazenda, 1);
        Apoio.escolher(tela, R.id.autEquipamento, "10");
        Apoio.spinner(tela, R.id.spnSistemaVeicular, 1);
        Apoio.spinner(tela, R.id.spnOperacaoManutencaoLubri, 1);
        Apoio.escolher(tela, R.id.spnOperadorLubri, "Ana Souza");
        Apoio.escolher(tela, R.id.spnResponsavelLubri, "Bruno Lima");
        Apoio.texto(tela, R.id.ed_data, "10/11/2026");
        Apoio.texto(tela, R.id.ed_horario, "09:15");
    }

    /** The items screen, started from the items card, with its result handed back. */
    private void itens() {
        // Clicking the items card queues an intent; Robolectric does not start it, so the items
        // screen is built from that intent.
        tela.findViewById(R.id.crdAplicacoes).performClick();
        ShadowActivity sombra = shadowOf(tela);
        Intent pedido = sombra.getNextStartedActivity();
        LubrificacaoItensActivity itens = Robolectric.buildActivity(LubrificacaoItensActivity.class, pedido).setup().get();
        // Maintenance type 1 with grease in Almoxarifado, then type 2 with oil and no depot.
        item(itens, 1, "Graxa", "2", "Almoxarifado");
        item(itens, 2, "Oleo 15W40", "5", "");
        // Going back sets the items screen's result, which is then delivered to the header screen
        // as RESULT_OK for the same request.
        itens.onBackPressed();
        sombra.receiveResult(pedido, Activity.RESULT_OK, shadowOf(itens).getResultIntent());
        // Runs work queued by the delivered result, such as refreshing the item count.
        Apoio.idle();
    }

    /**
     * An empty deposito skips the depot choice altogether.
     */
    private void item(LubrificacaoItensActivity itens, int tipo, String item, String qtd, String deposito) {
        Apoio.spinner(itens, R.id.spnTipoDeManutencao, tipo);
        Apoio.escolher(itens, R.id.autCompleteItem, item);
        ((android.support.design.widget.TextInputLayout) itens.findViewById(R.id.edTextQuantidade)).getEditText().setText(qtd);
        if (!deposito.isEmpty()) Apoio.escolher(itens, R.id.spnDeposito, deposito);
        itens.findViewById(R.id.btn_inserirItemLubi).performClick();
    }

    /**
     * The hour meter is typed into the EditText inside its TextInputLayout.
     */
    private void horimetro(String v) {
        ((android.support.design.widget.TextInputLayout) tela.findViewById(R.id.edTextHorimetro)).getEditText().setText(v);
    }

    @Test
    public void gravaALubrificacaoComDoisItens() {
        itens();
        // The header shows "2" once both items come back from the items screen.
        assertEquals("2", ((android.widget.TextView) tela.findViewById(R.id.txtCountIemsLubri)).getText().toString());
        horimetro("1200");
        tela.findViewById(R.id.btn_salvar_Lubri).performClick();
        Apoio.confirmarSweet();

        assertEquals(1, Apoio.contar("t_lubrificacao", "cod_equipamento='10' AND cod_fazenda='1' AND cod_operador='7' AND cod_responsavel='8'"
                + " AND cod_sistema_veicular='SV1' AND cod_operacao_manutencao='OM1' AND CAST(horimetro AS REAL)=1200 AND data='10/11/2026' AND exportado='N'"));
        String id = Apoio.valor("SELECT _id FROM t_lubrificacao");
        assertEquals(2, Apoio.contar("t_lubrificacao_itens", "lubrificacao_id=?", id));
        // The grease item is stored with code 30, quantity '2' as text, and depot D1, the code of
        // Almoxarifado.
        assertEquals(1, Apoio.contar("t_lubrificacao_itens", "cod_item='30' AND quantidade='2' AND deposito='D1' AND lubrificacao_id=?", id));
        assertEquals(tela.getString(R.string.MENSAGEM_APONTAMENTO_REALIZADO_SUCESSO), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void semHorimetroAvisaENaoGrava() {
        itens();
        // No hour meter was typed, so neither the header nor its items are stored.
        tela.findViewById(R.id.btn_salvar_Lubri).performClick();

        assertEquals(0, Apoio.contar("t_lubrificacao", null));
        assertEquals(0, Apoio.contar("t_lubrificacao_itens", null));
        assertEquals(tela.getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Horimetro), ShadowToast.getTextOfLatestToast());
    }
}
