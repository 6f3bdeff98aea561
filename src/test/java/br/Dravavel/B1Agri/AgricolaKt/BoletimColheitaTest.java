/*
 * Prepares farm, sector, plot, production period, variety, culture, harvest type, harvest
 * operation, machines and workers, then fills a harvest bulletin on its main screen. The bulletin
 * gets two equipment entries and two workers through its two sub-screens. The tests check a normal
 * save and its child rows, a worker added without equipment, an end time before the start, a
 * harvested area above the plot's, and a missing number. Sub-screens are opened with Apoio.subtela
 * and left with Apoio.voltar before the bulletin is saved.
 */
package br.Dravavel.B1Agri.AgricolaKt;

import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.BoletimColheita.BoletimColaboradores;
import br.Dravavel.B1Agri.View.Agricola.BoletimColheita.BoletimColheitaActivity;
import br.Dravavel.B1Agri.View.Agricola.BoletimColheita.BoletimEquipamentos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A harvest bulletin with two pieces of equipment and two workers; a harvested area over the plot's is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoletimColheitaTest {

    private BoletimColheitaActivity tela;

    @Before
    public void antes() throws Exception {
        // Sets up a logged-in session, then inserts only the records the bulletin screen reads.
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "1", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_setor", "codigo", "2", "descricao", "Setor Norte", "codigo_fazenda", "1");
        Apoio.inserir("t_talhao", "codigo", "21", "descricao", "Talhao 21", "setorId", "2", "codigo_fazenda", "1");
        long periodo = Apoio.inserir("t_periodo_prod", "codigo", "4", "descricao", "Safra 2026");
        // The plot's useful, planned and planted area is 50, which is why an area of 42 is
        // accepted and 60 refused. The link uses the row id that inserir returned for the period.
        Apoio.inserir("t_periodo_prod_talhao", "periodo_producao_id", periodo, "talhao", "21", "area_util", "50", "area_planejada", "50", "area_planta", "50", "cod_variedade", "V1");
        Apoio.inserir("lbr_variedade", "codigo", "V1", "descricao", "RB867515", "pesograo", "0");
        Apoio.inserir("lbr_cultura", "codigo", "C1", "descricao", "Cana", "code_variedade_id", "V1", "cultura_perene", "0");
        Apoio.inserir("lbr_tipo_colheita", "codigo", "TC1", "descricao", "Mecanizada", "tipo_colheita", "A");
        Apoio.inserir("t_operacao", "codigo", "9", "descricao", "Colheita", "refcolheita", "1");
        // Machines 10 and 11 are not implements and are linked to operation 9, the harvest
        // operation chosen below.
        for (String e : new String[]{"10", "11"}) {
            Apoio.inserir("t_equipamento", "codigo", e, "descricao", "Colhedora " + e, "implemento", "N");
            Apoio.inserir("t_equipamento_operacao", "cod_equipamento", e, "cod_operacao", "9");
        }
        // Carreta 12 is marked as an implement, so it can be chosen as the implement pulled by
        // machine 10.
        Apoio.inserir("t_equipamento", "codigo", "12", "descricao", "Carreta 12", "implemento", "S");
        Apoio.inserir("t_colaborador", "codigo", "7", "descricao", "Ana Souza");
        Apoio.inserir("t_colaborador", "codigo", "8", "descricao", "Bruno Lima");
        tela = Apoio.abrir(BoletimColheitaActivity.class);
        // The farms and periods are loaded on a thread of the screen's own.
        for (int i = 0; i < 200 && (tela.getMFazendas() == null || ((Spinner) tela.findViewById(R.id.spPeriodoProducao2)).getAdapter() == null); i++) {
            // Polls up to 200 times with 10 ms pauses, about two seconds, while the screen's own
            // thread loads farms and periods. Spinner choices made before both are loaded would
            // have no entries to select.
            Thread.sleep(10);
            Apoio.idle();
        }
        // Bulletin number 15, stored as numero=15.
        Apoio.campo(tela, R.id.txtlNumero, "15");
        Apoio.spinner(tela, R.id.spFazenda2, 1);
        Apoio.spinner(tela, R.id.spPeriodoProducao2, 1);
        Apoio.spinner(tela, R.id.spOperacao2, 1);
        Apoio.spinner(tela, R.id.spSetor2, 1);
        Apoio.spinner(tela, R.id.spnTipoColheita, 1);
        // The start date is set through the date helper with months counted from 1, so it is
        // stored as the number 20261010.
        Apoio.data(((android.support.design.widget.TextInputLayout) tela.findViewById(R.id.txtDataSaida)).getEditText(), 2026, 10, 10);
        Apoio.campo(tela, R.id.txtHoraInicial, "06:00");
        // The end date is typed as dd/MM/yyyy text and is stored in the same yyyymmdd form as the
        // start date.
        Apoio.campo(tela, R.id.txtDataSaida2, "10/11/2026");
        Apoio.campo(tela, R.id.txtHoraFinal, "15:00");
        Apoio.campo(tela, R.id.txtEstimativaUnHa, "80");
        // Opens the equipment sub-screen attached to the crdAplicações card. Each added entry
        // keeps the hour meter from 100 to 108.
        BoletimEquipamentos eq = Apoio.subtela(tela, R.id.crdAplicações, BoletimEquipamentos.class);
        for (String e : new String[]{"10", "11"}) {
            Apoio.escolher(eq, R.id.spEquipamento, e);
            // the first machine pulls an implement, the second none
            if (e.equals("10")) Apoio.escolher(eq, R.id.spImplemento, "12");
            Apoio.campo(eq, R.id.txtlHorimetroInicial, "100");
            Apoio.campo(eq, R.id.txtlHorimetroFinal, "108");
            // One entry is added per machine, so the bulletin gets two equipment rows.
            eq.Adicionar(Apoio.v(eq));
        }
        // Returns to the bulletin, carrying the equipment list back with it.
        Apoio.voltar(tela, eq);
        BoletimColaboradores col = Apoio.subtela(tela, R.id.crdColaboradores, BoletimColaboradores.class);
        colaborador(col, "Ana Souza", "10");
        colaborador(col, "Bruno Lima", "11");
        Apoio.voltar(tela, col);
    }

    /**
     * Adds a worker tied to a machine, working 06:00 to 15:00.
     */
    private void colaborador(BoletimColaboradores col, String nome, String equipamento) {
        Apoio.escolher(col, R.id.spColaborador, nome);
        Apoio.escolher(col, R.id.spEquipamento, equipamento);
        Apoio.campo(col, R.id.txtHoraInicial, "06:00");
        Apoio.campo(col, R.id.txtHoraFinal, "15:00");
        col.Adicionar(Apoio.v(col));
    }

    @Test
    public void gravaOBoletim() {
        // An area of 42 is under the plot's 50, so the save goes through.
        Apoio.campo(tela, R.id.txtlAreaColhida, "42");
        tela.Salvar(Apoio.v(tela));
        Apoio.confirmarSweet();

        // area_colhida is cast to REAL so that 42 matches whatever text or number form it is
        // stored in.
        assertEquals(1, Apoio.contar("t_boletim_colheita", "numero=15 AND code_fazenda='1' AND code_setor='2' AND code_talhao='21' AND code_periodo_producao='4'"
                + " AND code_variedade='V1' AND codigo_tipo_colheita='A' AND data_inicio=20261010 AND CAST(area_colhida AS REAL)=42 AND exportado='N'"));
        String id = Apoio.valor("SELECT _id FROM t_boletim_colheita");
        assertEquals(2, Apoio.contar("t_boletim_colheita_equipamentos", "boletim_colheita_id=?", id));
        assertEquals(1, Apoio.contar("t_boletim_colheita_equipamentos", "code_equipamento='10' AND code_implemento='12' AND boletim_colheita_id=?", id));
        // Machine 11 had no implement chosen and is stored with an empty code, not null.
        assertEquals(1, Apoio.contar("t_boletim_colheita_equipamentos", "code_equipamento='11' AND code_implemento='' AND boletim_colheita_id=?", id));
        assertEquals(1, Apoio.contar("t_boletim_colheita_colaboradores", "code_colaborador='7' AND code_equipamento='10' AND boletim_colheita_id=?", id));
        assertEquals(1, Apoio.contar("t_boletim_colheita_colaboradores", "code_colaborador='8' AND code_equipamento='11' AND boletim_colheita_id=?", id));
    }

    @Test
    public void colaboradorSemEquipamentoNaoLevaODoAnterior() {
        // Adds two more workers, codes 9 and 10, used only by this test.
        Apoio.inserir("t_colaborador", "codigo", "9", "descricao", "Caio Dias");
        Apoio.inserir("t_colaborador", "codigo", "10", "descricao", "Dora Reis");
        BoletimColaboradores col = Apoio.subtela(tela, R.id.crdColaboradores, BoletimColaboradores.class);
        colaborador(col, "Caio Dias", "10");
        // Dora is added without picking equipment right after Caio was added with machine 10. She
        // must be stored with '' rather than Caio's 10.
        Apoio.escolher(col, R.id.spColaborador, "Dora Reis");
        Apoio.campo(col, R.id.txtHoraInicial, "06:00");
        Apoio.campo(col, R.id.txtHoraFinal, "15:00");
        col.Adicionar(Apoio.v(col));
        Apoio.voltar(tela, col);
        Apoio.campo(tela, R.id.txtlAreaColhida, "42");
        tela.Salvar(Apoio.v(tela));
        Apoio.confirmarSweet();

        assertEquals(1, Apoio.contar("t_boletim_colheita_colaboradores", "code_colaborador='9' AND code_equipamento='10'"));
        assertEquals(1, Apoio.contar("t_boletim_colheita_colaboradores", "code_colaborador='10' AND code_equipamento=''"));
    }

    @Test
    public void noiteQueViraOMesGravaEFimAntesDoInicioERecusado() {
        Apoio.campo(tela, R.id.txtlAreaColhida, "42");
        // Start 31/10/2026 22:00 with end 31/10/2026 06:00 puts the end eight hours before the
        // start, so the save is refused.
        Apoio.data(((android.support.design.widget.TextInputLayout) tela.findViewById(R.id.txtDataSaida)).getEditText(), 2026, 10, 31);
        Apoio.campo(tela, R.id.txtHoraInicial, "22:00");
        Apoio.campo(tela, R.id.txtDataSaida2, "31/10/2026");
        Apoio.campo(tela, R.id.txtHoraFinal, "06:00");
        tela.Salvar(Apoio.v(tela));
        assertEquals(tela.getString(R.string.DATA_INICIAL_NAO_PODE_SER_IGUAL_OU_MAIOR_QUE_DATA_FINAL), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_boletim_colheita", null));

        // Moving the end to 01/11/2026 makes it the next morning, and the save succeeds with
        // data_fim=20261101.
        Apoio.campo(tela, R.id.txtDataSaida2, "01/11/2026");
        tela.Salvar(Apoio.v(tela));
        Apoio.confirmarSweet();
        assertEquals(1, Apoio.contar("t_boletim_colheita", "data_inicio=20261031 AND data_fim=20261101"));
    }

    @Test
    public void areaMaiorQueADoTalhaoERecusada() {
        // 60 is above the plot's 50.
        Apoio.campo(tela, R.id.txtlAreaColhida, "60");
        tela.Salvar(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AREA_COLHIDA_NAO_PODE_SER_MAIOR_AREA_PLANTADA), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_boletim_colheita", null));
    }

    @Test
    public void semNumeroNaoGrava() {
        Apoio.campo(tela, R.id.txtlAreaColhida, "42");
        // An empty number is reported as an error on the TextInputLayout itself, not as a toast.
        Apoio.campo(tela, R.id.txtlNumero, "");
        tela.Salvar(Apoio.v(tela));

        assertEquals(tela.getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario),
                String.valueOf(((android.support.design.widget.TextInputLayout) tela.findViewById(R.id.txtlNumero)).getError()));
        assertEquals(0, Apoio.contar("t_boletim_colheita", null));
    }
}
