/*
 * Drives the agricultural operations screen under Robolectric. Setup fills the first two pages:
 * farm, start and end date/time, sector, production period, team, operation and shift. It then
 * moves to the plot page. Tests add plots, equipment, workers and inputs page by page and either
 * close or save the operation, then check the header and child tables keyed by
 * id_operacoes_agricolas. One test reopens the record through the list and edit screens.
 */
package br.Dravavel.B1Agri.Agricola;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.OperacoesAgricolasActivity;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.OperacoesAgricolasEditarActivity;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.OperacoesAgricolasListarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An agricultural operation with plots, equipment, workers and inputs, closed; then listed and edited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperacoesAgricolasTest {

    private OperacoesAgricolasActivity tela;

    @Before
    public void antes() throws Exception {
        Agri.cadastros();
        tela = Apoio.abrir(OperacoesAgricolasActivity.class);
        ((Spinner) tela.findViewById(R.id.sp_operacoes_agricolas_fazenda)).setSelection(1);
        // Apoio.data fills the date button. The saved row is expected to hold this day in
        // dd/MM/yyyy form.
        Apoio.data(tela.findViewById(R.id.bt_operacoes_agricolas_data_inicial), 2026, 10, 10);
        Apoio.hora(tela.findViewById(R.id.bt_operacoes_agricolas_hora_inicial), 7, 0);
        Apoio.data(tela.findViewById(R.id.bt_operacoes_agricolas_data_final), 2026, 10, 10);
        Apoio.hora(tela.findViewById(R.id.bt_operacoes_agricolas_hora_final), 17, 0);
        // The sector spinner is searched by text, so "Setor Norte" (code 2) is expected to be
        // stored as cod_setor 2.
        Apoio.escolher(tela, R.id.sp_operacoes_agricolas_setor, "Setor Norte");
        Apoio.escolher(tela, R.id.sp_operacoes_agricolas_periodo_producao, "Safra 2026");
        tela.chamaSegundaPagina(Apoio.v(tela));
        ((Spinner) tela.findViewById(R.id.sp_operacoes_agricolas_equipe)).setSelection(1);
        // The operation spinner labels read "code - description", so the text includes the code 9.
        Apoio.escolher(tela, R.id.sp_operacoes_agricolas_operacao, "9 - Plantio");
        ((Spinner) tela.findViewById(R.id.sp_operacoes_agricolas_turno)).setSelection(1);
        // Ends on the third page, where plots are entered.
        tela.chamaTerceiraPagina(Apoio.v(tela));
    }

    /** A worker from 07:00 to 17:00, with or without the date of the work, then one input. */
    private void colaboradorEInsumo(boolean comData) throws Exception {
        tela.chamaQuintaPagina(Apoio.v(tela));
        Apoio.escolher(tela, R.id.sp_operacoes_agricolas_colaborador, "Bruno Lima");
        Apoio.hora(tela.findViewById(R.id.bt_operacoes_agricolas_colaborador_hora_inicial), 7, 0);
        Apoio.hora(tela.findViewById(R.id.bt_operacoes_agricolas_colaborador_hora_final), 17, 0);
        // When comData is false the worker's date stays unset, which the two-day test expects to
        // be stored as an empty data_operacao.
        if (comData) Apoio.data(tela.findViewById(R.id.bt_data), 2026, 10, 10);
        tela.inserirColaborador(Apoio.v(tela));
        tela.chamaSextaPagina(Apoio.v(tela));
        Apoio.escolher(tela, R.id.sp_operacoes_agricolas_insumos, "Adubo NPK");
        Apoio.texto(tela, R.id.ed_operacoes_agricolas_dose, "2");
        Apoio.texto(tela, R.id.ed_operacoes_agricolas_total_aplicado, "25");
        tela.inserirInsumo(Apoio.v(tela));
    }

    @Test
    public void encerraListaEEdita() throws Exception {
        Apoio.escolher(tela, R.id.sp_operacoes_agricolas_talhao, "Talhao 21");
        Apoio.texto(tela, R.id.ed_operacoes_agricolas_area_realizada, "12.5");
        // Stores plot 21 with area 12.5, as the first child assert checks.
        tela.inserirTalhao(Apoio.v(tela));
        tela.chamaQuartaPagina(Apoio.v(tela));
        Apoio.escolher(tela, R.id.sp_operacoes_agricolas_equipamento, "10");
        Apoio.escolher(tela, R.id.sp_operacoes_agricolas_implementos, "11");
        Apoio.texto(tela, R.id.ed_operacoes_agricolas_horimetro_inicial, "200");
        Apoio.texto(tela, R.id.ed_operacoes_agricolas_horimetro_final, "208");
        // Hour meters 200 and 208 are stored numerically here. After the edit they are checked as
        // text.
        tela.inserirEquipamento(Apoio.v(tela));
        colaboradorEInsumo(true);
        tela.chamaSetimaPagina(Apoio.v(tela));
        // Closing sets encerrar to 'S'; the save happens only once the alert below is accepted.
        tela.encerrar(Apoio.v(tela));
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);

        // The header is found by its fields rather than by position. The returned _id keys every
        // child-table check that follows.
        String id = Apoio.valor("SELECT _id FROM t_operacoes_agricolas WHERE cod_fazenda='1' AND cod_setor='2' AND cod_periodo_producao='4'"
                + " AND cod_equipe='12' AND cod_operacao='9' AND operacao='Plantio' AND cod_turno='13' AND encerrar='S' AND exportado='N'"
                + " AND data_inicial='10/10/2026' AND hora_inicial='07:00' AND hora_final='17:00' AND cod_dravavel='77'");
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_talhoes", "id_operacoes_agricolas=? AND cod_talhao='21' AND area='12.5'", id));
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_equipamentos", "id_operacoes_agricolas=? AND cod_equipamento='10'"
                + " AND cod_implemento='11' AND horimetro_inicial=200 AND horimetro_final=208", id));
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_colaboradores", "id_operacoes_agricolas=? AND cod_colaborador='8' AND hora_final='17:00'", id));
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_insumos", "id_operacoes_agricolas=? AND cod_insumo='14' AND dose=2 AND total_aplicado=25", id));

        // Edit it from its list: change the plot's area and save.
        tela.chamaEdicao(Apoio.v(tela));
        OperacoesAgricolasListarActivity listar = Robolectric.buildActivity(OperacoesAgricolasListarActivity.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        ((ListView) listar.findViewById(R.id.lv_layout_op_agricolas)).performItemClick(null, 0, 0);
        Intent edicao = shadowOf(listar).getNextStartedActivity();
        // The list passes the header's _id to the editor as the "codigo" extra.
        assertEquals(id, edicao.getStringExtra("codigo"));

        OperacoesAgricolasEditarActivity editar = Robolectric.buildActivity(OperacoesAgricolasEditarActivity.class, edicao).setup().get();
        Apoio.hora(editar.findViewById(R.id.bt_operacoes_agricolas_hora_final), 17, 30);
        ListView talhoes = editar.findViewById(R.id.lvTalhao);
        // Selecting row 0 loads the plot-21 entry into the plot fields. Inserting again with area
        // 14 is then expected to leave a single row for plot 21, not a second one.
        talhoes.getAdapter().getView(0, null, talhoes).findViewById(R.id.btnSelecionar).performClick();
        Apoio.texto(editar, R.id.ed_operacoes_agricolas_area_realizada, "14");
        editar.inserirTalhao(Apoio.v(editar));
        // The editor saves only after its confirmation alert is accepted.
        editar.confirmacaoGravacao(Apoio.v(editar));
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, Apoio.contar("t_operacoes_agricolas_talhoes", "id_operacoes_agricolas=? AND cod_talhao='21' AND area='14'", id));
        assertEquals(1, Apoio.contar("t_operacoes_agricolas", "_id=? AND hora_final='17:30'", id));
        // saved again, the editor's rows keep their text as entered
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_equipamentos", "id_operacoes_agricolas=? AND horimetro_inicial='200' AND horimetro_final='208'", id));
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_colaboradores", "id_operacoes_agricolas=? AND hora_inicial='07:00' AND hora_final='17:00'", id));
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_insumos", "id_operacoes_agricolas=? AND cod_insumo='14'", id));
    }

    @Test
    public void colaboradorSemDataNumaOperacaoDeDoisDiasGravaOApontamentoInteiro() throws Exception {
        // Moves the end date one day past the start, making a two-day operation.
        Apoio.data(tela.findViewById(R.id.bt_operacoes_agricolas_data_final), 2026, 10, 11);
        colaboradorEInsumo(false);
        // Saving without closing leaves encerrar as 'N'. Both the header and the child rows are
        // expected to be stored.
        tela.confirmacaoGravacao(Apoio.v(tela));
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);

        String id = Apoio.valor("SELECT _id FROM t_operacoes_agricolas WHERE data_final='11/10/2026' AND encerrar='N'");
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_colaboradores", "id_operacoes_agricolas=? AND cod_colaborador='8' AND data_operacao=''", id));
        assertEquals(1, Apoio.contar("t_operacoes_agricolas_insumos", "id_operacoes_agricolas=? AND cod_insumo='14'", id));
    }

    @Test
    public void encerrarSemDataFinalAvisaENaoGrava() {
        // The end date is cleared after setup, so the close attempt must fail validation.
        Apoio.texto(tela, R.id.ed_operacoes_agricolas_data_final, "");
        tela.encerrar(Apoio.v(tela));
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);

        // The warning comes after the alert is accepted, and no header row is written.
        assertEquals(tela.getString(R.string.AGRI_AOPA_MENSAGEM_DATAFINAL), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_operacoes_agricolas", null));
    }
}
