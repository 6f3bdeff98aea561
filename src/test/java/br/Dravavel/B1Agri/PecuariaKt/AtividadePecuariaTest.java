/*
 * Seeds two farms, an animal on the second farm, and sanitary reference data. The test then opens
 * the individual-activity screen and selects the animal by scanning its SISBOV. It adds two inputs
 * on a sub-screen and checks that the disease is required before saving. The scan result is fed
 * back through Robolectric's activity-result path. The sub-screen's result reaches the screen
 * through Tela.voltar. The final rows must carry farm F2, taken from the animal and not picked by
 * hand.
 */
package br.Dravavel.B1Agri.PecuariaKt;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.content.Intent;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.IndividualAtividadePecuaria.AtividadePecuariaActivity;
import br.Dravavel.B1Agri.View.Pecuaria.IndividualAtividadePecuaria.InsumosUtilizadosActivity;
import br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte.Home_Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Individual activity for an animal found by its scanned SISBOV, with two inputs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AtividadePecuariaTest {

    @Test
    public void atividadeDoAnimalLidoComDoisInsumos() {
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "F1", "descricao", "Fazenda Um");
        Apoio.inserir("t_fazenda", "codigo", "F2", "descricao", "Fazenda Dois");
        // The animal belongs to F2, not F1, so code_fazenda='F2' in the saved row proves the scan
        // set the farm.
        Apoio.inserir("lbr_animal", "codigo", "A7", "codigo_especie", "E1", "codigo_fazenda", "F2", "chip", "C-7",
                "sisbov", "105000123", "sexo", "M", "data_nascimento", "2025-01-10", "lote", "L1", "curral", "C1",
                "codigo_manejo", "M-07", "manejo", "C");
        Apoio.inserir("lbr_especie", "codigo", "E1", "descricao", "Bovino");
        Apoio.inserir("lbr_enfermidade", "codigo", "EN1", "descricao", "Tristeza parasitária");
        Apoio.inserir("lbr_protocolo_sanitario", "codigo", "P1", "descricao", "Protocolo A");
        Apoio.inserir("lbr_insumo_pecuario", "codigo", "I1", "descricao", "Vermífugo", "item_id", "11");
        Apoio.inserir("lbr_insumo_pecuario", "codigo", "I2", "descricao", "Vacina", "item_id", "12");
        Apoio.inserir("t_colaborador", "codigo", "10", "descricao", "Maria");

        AtividadePecuariaActivity a = Robolectric.buildActivity(AtividadePecuariaActivity.class,
                new Intent().putExtra("apontamento", new String[]{"joao", "joao"})).setup().get();

        // the SISBOV scan picks the animal and its farm
        Tela.selecaoComoNoAparelho(a.findViewById(R.id.spnFazenda));
        a.findViewById(R.id.imgBarCode).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Home_Scanner.class.getName(), scan.getComponent().getClassName());
        // The scanned text has a leading 0 that the stored SISBOV lacks. The assertions below
        // still expect animal A7 to be found.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("Contents", "0105000123"));
        Apoio.idle();
        // The field shows the animal's management code, M-07, not the SISBOV.
        assertEquals("M-07", ((TextView) a.findViewById(R.id.ed_sisbov)).getText().toString());

        a.InsumosScreen(new View(a));
        InsumosUtilizadosActivity insumos = Tela.aberta(a, InsumosUtilizadosActivity.class);
        for (String[] i : new String[][]{{"Vermífugo", "2"}, {"Vacina", "1"}}) {
            Tela.escolher(insumos, R.id.aut_insumoPecuario, i[0]);
            Apoio.texto(insumos, R.id.ed_quantidadeInsumo, i[1]);
            insumos.findViewById(R.id.btn_inserirInsumo).performClick();
        }
        insumos.findViewById(R.id.btn_voltar).performClick();
        // Returning the sub-screen's result is what updates the input counter to 2.
        Tela.voltar(a, insumos);
        assertEquals("2", ((TextView) a.findViewById(R.id.txtContadorInsumos)).getText().toString());

        Tela.escolher(a, R.id.autFuncionario, "Maria");
        Apoio.texto(a, R.id.ed_data, "10/12/2026");
        Apoio.spinner(a, R.id.spnProtocoloSanidade, 1);

        // the disease is required: warning, nothing saved
        a._SaveData(new View(a));
        assertEquals(a.getString(R.string.ENFERMIADE_OBRIGATORIO), Tela.toast());
        assertEquals(0, Apoio.contar("t_atividade_individual_pecuaria", null));

        Apoio.spinner(a, R.id.spnEnfermidade, 1);
        a._SaveData(new View(a));
        Apoio.confirmarSweet();
        assertEquals(1, Apoio.contar("t_atividade_individual_pecuaria", "code_fazenda='F2' AND code_animal='A7' AND sisbov_animal='105000123'"
                + " AND code_enfermidade='EN1' AND code_protocolo='P1' AND code_funcionario='10' AND desc_especie_animal='Bovino'"));
        assertEquals(2, Apoio.contar("t_atividade_individual_pecuaria_insumos", null));
        // The quantities 2 + 1 give 3.
        assertEquals("3", Apoio.valor("SELECT SUM(quantidade) FROM t_atividade_individual_pecuaria_insumos"));
    }
}
