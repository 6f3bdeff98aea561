/*
 * Drives the tyre maintenance screen end to end under Robolectric, against a database seeded
 * through Apoio. The setup fills the header, opens the tyres sub-screen from the intent the main
 * screen starts, records one tyre change there and hands its result back. Each test then either
 * adds a mechanic through a second sub-screen and saves, or saves without one. A sub-screen must
 * be read from getNextStartedActivity right after the call that starts it, and Apoio.voltar must
 * deliver its result before the next step. The assertions read the tables back with SQL counts
 * joined on manutencao_pneus_id.
 */
package br.Dravavel.B1Agri.AgricolaKt;

import android.app.Application;
import android.content.Intent;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.ManutencaoPneus;
import br.Dravavel.B1Agri.View.Agricola.ManutencaoPneus.ManutencaoPneusActivity;
import br.Dravavel.B1Agri.View.Agricola.ManutencaoPneus.MecanicosActivity;
import br.Dravavel.B1Agri.View.Agricola.ManutencaoPneus.PneusManutencaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tyre maintenance with a tyre change and a mechanic, saved to t_manutencao_pneus(+_manutencoes, _mecanicos). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManutencaoPneusTest {

    /**
     * The main screen, built fresh before each test; both tests carry on with the instance the
     * setup filled.
     */
    private ManutencaoPneusActivity tela;

    @Before
    public void antes() {
        // Creates the schema and session first, because the inserts below need the tables and the
        // screen opens behind a logged-in user.
        Apoio.logado();
        Apoio.inserir("t_equipamento", "codigo", "10", "descricao", "Caminhao 10", "implemento", "N", "disponivel_para", "A");
        // The tyre sits on equipment 10 at position DD, in situation S1, with model MOD1; the
        // first test expects these as the change's current values.
        Apoio.inserir("lbr_pneu", "codigo", "P1", "descricao", "Pneu 1", "cod_equipamento", "10", "status", "A", "posicao", "DD",
                "lonas", "16", "vidas", "1", "codSituacao_pneu", "S1", "dscSituacao_pneu", "Em uso", "numero_fogo_new", "F100", "cod_modelo", "MOD1", "marca", "Pirelli");
        // The model's standard pressure of 110 is what the change row must carry as
        // calibragem_padrao.
        Apoio.inserir("lbr_modelo_pneu", "codigo", "MOD1", "modelo", "295/80", "calibragem_padrao", "110");
        Apoio.inserir("lbr_situacao_pneu", "codigo", "S1", "descricao", "Em uso");
        // A second situation lets the change move the tyre from S1 to S2, and the export must pick
        // up this description.
        Apoio.inserir("lbr_situacao_pneu", "codigo", "S2", "descricao", "Recapagem");
        Apoio.inserir("lbr_posicao_pneus", "codigo", "TE", "descricao", "Traseiro esquerdo");
        Apoio.inserir("lbr_motivo_padara", "codigo", "MP1", "descricao", "Furo");
        Apoio.inserir("lbr_motivo_eliminacao_pneu", "codigo", "EL1", "descricao", "Desgaste");
        Apoio.inserir("lbr_motivo_entrada_manutencao", "codigo", "ME1", "descricao", "Preventiva");
        Apoio.inserir("lbr_operacao_manutencao", "codigo", "OM1", "descricao", "Troca de pneu");
        Apoio.inserir("t_colaborador", "codigo", "7", "descricao", "Ana Souza");
        Apoio.inserir("t_colaborador", "codigo", "8", "descricao", "Bruno Lima");
        tela = Apoio.abrir(ManutencaoPneusActivity.class);
        // Position 1 must yield ME1, the only motive seeded, because the save assertion expects
        // that code.
        Apoio.spinner(tela, R.id.spnMotivoManutencao, 1);
        Apoio.escolher(tela, R.id.aut_eqpm, "10");
        // Both are picked as a drop-down tap would pick them, and the saved row must hold their
        // codes, 7 and 8.
        Apoio.escolher(tela, R.id.aut_mecan_resp, "Ana Souza");
        Apoio.escolher(tela, R.id.aut_op_maquina, "Bruno Lima");
        Apoio.texto(tela, R.id.ed_data, "14/12/2026");
        Apoio.texto(tela, R.id.ed_hora, "07:00");
        Apoio.texto(tela, R.id.ed_data_enc, "14/12/2026");
        Apoio.texto(tela, R.id.ed_hora_enc, "09:00");
        // The hour meter is 8000; it is later compared through CAST(... AS REAL), so stored text
        // and numeric forms both match.
        Apoio.texto(tela, R.id.edt_horimetro, "8000");
        // The tyre change, on the tyres screen.
        tela.ManutencaoScreen(Apoio.v(tela));
        // getNextStartedActivity consumes the queued intent, so it has to be taken before any
        // other screen is started.
        Intent pedido = shadowOf(tela).getNextStartedActivity();
        PneusManutencaoActivity pneus = Robolectric.buildActivity(PneusManutencaoActivity.class, pedido).setup().get();
        // These spinner positions pick tyre P1, situation S2, position TE and motive MP1, as the
        // child-row assertion confirms.
        Apoio.spinner(pneus, R.id.spnPneu, 1);
        Apoio.spinner(pneus, R.id.spnSituacao, 2);
        Apoio.spinner(pneus, R.id.spnPosicao, 1);
        Apoio.spinner(pneus, R.id.spnMotivo, 1);
        Apoio.texto(pneus, R.id.edt_calibragem, "105");
        pneus.InsertData(Apoio.v(pneus));
        // Returns the sub-screen's result intent to the main screen as RESULT_OK, so the change is
        // part of the record saved later.
        Apoio.voltar(tela, pneus);
    }

    @Test
    public void gravaATrocaDePneuComMecanico() {
        // The mechanics sub-screen is opened and filled the same way as the tyres screen.
        tela.MecanicosScreen(Apoio.v(tela));
        Intent pedido = shadowOf(tela).getNextStartedActivity();
        MecanicosActivity m = Robolectric.buildActivity(MecanicosActivity.class, pedido).setup().get();
        Apoio.escolher(m, R.id.aut_mecanico_mp, "Ana Souza");
        Apoio.spinner(m, R.id.spnOpercaoManutencao, 1);
        Apoio.texto(m, R.id.ed_data, "14/12/2026");
        Apoio.texto(m, R.id.ed_hora_inicial, "07:30");
        Apoio.texto(m, R.id.ed_horario_final, "08:30");
        m.InserirMecanico(Apoio.v(m));
        Apoio.voltar(tela, m);
        // The save ends in a SweetAlert dialog, whose confirm button confirmarSweet presses before
        // the rows are read.
        tela.onBtnSavePress(Apoio.v(tela));
        Apoio.confirmarSweet();

        // Exactly one header row must hold the equipment, the motive, mechanic 7, operator 8 and
        // the values typed in setup, with exportado 'N'.
        assertEquals(1, Apoio.contar("t_manutencao_pneus", "cod_equipamento='10' AND cod_motivo_manutencao='ME1' AND cod_mecanico='7' AND cod_operador='8'"
                + " AND data_entrada='14/12/2026' AND hora_encerramento='09:00' AND CAST(horimetro AS REAL)=8000 AND exportado='N'"));
        // This _id links both child tables through manutencao_pneus_id.
        String id = Apoio.valor("SELECT _id FROM t_manutencao_pneus");
        // The change row keeps the tyre's current position and situation beside the new ones,
        // together with the model's 110 and the typed pressure of 105.
        assertEquals(1, Apoio.contar("t_manutencao_pneus_manutencoes", "codigo_pneu='P1' AND posicao_atual='DD' AND calibragem_padrao=110 AND nova_situacao='S2'"
                + " AND posicao_nova='TE' AND motivo='MP1' AND CAST(nova_calibragem AS REAL)=105 AND codigo_situacao_atual='S1' AND manutencao_pneus_id=?", id));
        assertEquals(1, Apoio.contar("t_manutencao_pneus_mecanicos", "cod_mecanico='7' AND hora_inicio='07:30' AND hora_fim='08:30' AND operacao_manutencao='OM1' AND manutencao_pneus_id=?", id));
        // what the upload and the export send: the new situation with its own description
        String json = new ManutencaoPneus().GetAll(Apoio.ctx()).get(0).getJson();
        assertTrue(json, json.contains("\"NovaSituacao\":\"S2\"") && json.contains("\"DscSituacao\":\"Recapagem\""));
    }

    @Test
    public void semMecanicoAvisaENaoGrava() {
        // The tyre change is in place but no mechanic is, so the screen answers with a toast and
        // writes no header row.
        tela.onBtnSavePress(Apoio.v(tela));

        assertEquals(tela.getString(R.string.MECANICOS_MANUTENCAO_FALTA), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_manutencao_pneus", null));
    }
}
