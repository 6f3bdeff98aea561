/*
 * Fills a support-vehicle use across three pages: header on the first, equipment with hour meters
 * on the second, workers with hours on the third. One test closes the use, finds it through the
 * list screen, edits its end date and hour meter, and checks all three tables. Another test saves
 * the use still open and checks that the editor will not close it while a worker has no end hour.
 * A third checks that saving with no workers is refused. Started screens are built by hand from
 * the intents their callers queued.
 */
package br.Dravavel.B1Agri.Agricola;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.VeiculoApoio.VeiculoApoioActivity;
import br.Dravavel.B1Agri.View.Agricola.VeiculoApoio.VeiculoApoioEditarActivity;
import br.Dravavel.B1Agri.View.Agricola.VeiculoApoio.VeiculoApoioListarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Support-vehicle use with equipment and workers, closed; then listed and edited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VeiculoApoioTest {

    private VeiculoApoioActivity tela;

    @Before
    public void antes() throws Exception {
        Agri.cadastros();
        tela = Apoio.abrir(VeiculoApoioActivity.class);
        ((Spinner) tela.findViewById(R.id.spFazenda)).setSelection(1);
        // Months are given from 1, so December 10 is stored as '10/12/2026'.
        Apoio.data(tela.findViewById(R.id.bt_data_inicial), 2026, 12, 10);
        Apoio.data(tela.findViewById(R.id.bt_data_final), 2026, 12, 12);
        Apoio.escolher(tela, R.id.sp_periodo_producao, "Safra 2026");
        ((Spinner) tela.findViewById(R.id.sp_equipe)).setSelection(1);
        Apoio.escolher(tela, R.id.sp_operacao, "Plantio");
        // The equipment row is inserted on the second page before moving to the third, where the
        // tests add workers.
        tela.chamaSegundaPagina(Apoio.v(tela));
        Apoio.escolher(tela, R.id.sp_equipamento, "10");
        Apoio.escolher(tela, R.id.sp_implementos, "11");
        Apoio.texto(tela, R.id.ed_horimetro_inicial, "100");
        Apoio.texto(tela, R.id.ed_horimetro_final, "108");
        // Adds equipment 10 with implement 11 and hour meter 100 to 108 to the use being built.
        tela.inserirEquipamento(Apoio.v(tela));
        tela.chamaTerceiraPagina(Apoio.v(tela));
    }

    @Test
    public void encerraListaEEdita() throws Exception {
        Apoio.escolher(tela, R.id.sp_colaborador, "Ana Souza");
        Apoio.hora(tela.findViewById(R.id.bt_hora_inicial), 7, 0);
        Apoio.hora(tela.findViewById(R.id.bt_hora_final), 16, 0);
        tela.inserirColaborador(Apoio.v(tela));
        // Closing and accepting the dialog stores the header with encerrar='S'.
        tela.encerrar(Apoio.v(tela));
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);

        // The record's _id is found by its header fields and then bound into the child-table
        // checks.
        String id = Apoio.valor("SELECT _id FROM t_veiculo_apoio WHERE cod_fazenda='1' AND data_inicial='10/12/2026' AND data_final='12/12/2026'"
                + " AND cod_periodo_producao='4' AND cod_equipe='12' AND cod_operacao='9' AND encerrar='S' AND exportado='N' AND cod_dravavel='77'");
        assertEquals(1, Apoio.contar("t_veiculo_apoio_equipamentos", "id_veiculo_apoio=? AND cod_equipamento='10' AND cod_implemento='11'"
                + " AND horimetro_inicial=100 AND horimetro_final=108", id));
        assertEquals(1, Apoio.contar("t_veiculo_apoio_colaboradores", "id_veiculo_apoio=? AND cod_colaborador='7' AND hora_inicial='07:00' AND hora_final='16:00'", id));

        // Edit it from its list: the support-vehicle list opens the editor with the record's id.
        tela.chamaEdicao(Apoio.v(tela));
        // Robolectric only records the intent to the list screen, so the test builds that activity
        // from it.
        Intent lista = shadowOf(tela).getNextStartedActivity();
        VeiculoApoioListarActivity listar = Robolectric.buildActivity(VeiculoApoioListarActivity.class, lista).setup().get();
        ListView lv = listar.findViewById(R.id.lv_layout_veiculo_apoio);
        // Position 0 is the only saved use.
        lv.performItemClick(null, 0, 0);
        Intent edicao = shadowOf(listar).getNextStartedActivity();
        // The editor receives the record's _id as the "codigo" extra.
        assertEquals(id, edicao.getStringExtra("codigo"));

        VeiculoApoioEditarActivity editar = Robolectric.buildActivity(VeiculoApoioEditarActivity.class, edicao).setup().get();
        Apoio.data(editar.findViewById(R.id.bt_data_final), 2026, 12, 13);
        ListView equipamentos = editar.findViewById(R.id.lvEquipamento);
        // Pressing the row's select button before changing the final hour meter to 112 and
        // inserting again is what produces the updated row checked below.
        equipamentos.getAdapter().getView(0, null, equipamentos).findViewById(R.id.btnSelecionar).performClick();
        Apoio.texto(editar, R.id.ed_horimetro_final, "112");
        editar.inserirEquipamento(Apoio.v(editar));
        editar.confirmacaoGravacao(Apoio.v(editar));
        // Saving from the editor is also confirmed with the positive button.
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, Apoio.contar("t_veiculo_apoio_equipamentos", "id_veiculo_apoio=? AND cod_equipamento='10' AND horimetro_final=112", id));
        // saved again, the editor's rows keep their text as entered
        assertEquals(1, Apoio.contar("t_veiculo_apoio_equipamentos", "id_veiculo_apoio=? AND horimetro_inicial='100' AND horimetro_final='112'", id));
        // The worker row still matches after the edit, so saving the editor keeps it unchanged.
        assertEquals(1, Apoio.contar("t_veiculo_apoio_colaboradores", "id_veiculo_apoio=? AND cod_colaborador='7' AND hora_inicial='07:00' AND hora_final='16:00'", id));
        // The header's end date now reads '13/12/2026' instead of '12/12/2026'.
        assertEquals(1, Apoio.contar("t_veiculo_apoio", "_id=? AND data_final='13/12/2026'", id));
    }

    @Test
    public void editorNaoEncerraSemHoraFinalEAvisaQuantas() throws Exception {
        Apoio.escolher(tela, R.id.sp_colaborador, "Ana Souza");
        Apoio.hora(tela.findViewById(R.id.bt_hora_inicial), 7, 0);
        tela.inserirColaborador(Apoio.v(tela));
        // This saves without closing, so the header stays with encerrar='N' and can be found by
        // that alone.
        tela.confirmacaoGravacao(Apoio.v(tela));
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);
        String id = Apoio.valor("SELECT _id FROM t_veiculo_apoio WHERE encerrar='N'");

        VeiculoApoioEditarActivity editar = Robolectric.buildActivity(VeiculoApoioEditarActivity.class,
                new Intent(Apoio.ctx(), VeiculoApoioEditarActivity.class).putExtra("codigo", id)).setup().get();
        // The worker was added with a start hour only, so closing from the editor is refused. The
        // toast wraps the count of incomplete workers, here " 1 ", between two strings.
        editar.encerrar(Apoio.v(editar));
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);
        assertEquals(editar.getString(R.string.AGRI_VAP_MENSAGEM_HoraFinalFicouFaltando) + " 1 "
                + editar.getString(R.string.AGRI_VAP_MENSAGEM_horafinalficoufaltandoCampoHoraFinal), ShadowToast.getTextOfLatestToast());
        // The record stays open after the refusal.
        assertEquals(1, Apoio.contar("t_veiculo_apoio", "encerrar='N'"));
    }

    @Test
    public void semColaboradorAvisaENaoGrava() {
        // No worker was added on the third page, so nothing is stored.
        tela.confirmacaoGravacao(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AGRI_VAP_MENSAGEM_Colaborador), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_veiculo_apoio", null));
    }
}
