/*
 * Static helpers shared by the agricultural screen tests. One method seeds the database with every
 * registration those screens load into their spinners, and another presses a button on the alert
 * dialog currently on screen. The tests rely on the codes and descriptions seeded here when they
 * select spinner items by text and then assert on stored codes.
 */
package br.Dravavel.B1Agri.Agricola;

import android.app.AlertDialog;

import br.Dravavel.B1Agri.Apoio;

import org.robolectric.shadows.ShadowDialog;

/** Cadastros (registrations) the agricultural screens read, and the alert dialog's buttons. */
final class Agri {

    /**
     * No instances: every member is static.
     */
    private Agri() {
    }

    /**
     * Call this first in each test's setup, before any screen opens, so that the screen's spinners
     * find these rows when it loads them.
     */
    static void cadastros() {
        // The login is seeded before the registrations. The saved rows check the logged user's
        // name against Apoio.USUARIO.
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "1", "descricao", "Fazenda Boa Vista", "email_responsavel", "gerente@fazenda.example");
        Apoio.inserir("t_setor", "codigo", "2", "descricao", "Setor Norte");
        Apoio.inserir("t_talhao", "codigo", "21", "descricao", "Talhao 21", "setorId", "2", "codigo_fazenda", "1");
        Apoio.inserir("t_talhao", "codigo", "22", "descricao", "Talhao 22", "setorId", "2", "codigo_fazenda", "1");
        Apoio.inserir("t_periodo_prod", "codigo", "4", "descricao", "Safra 2026");
        // Equipment is picked by its fleet number, which is also its description here.
        Apoio.inserir("t_equipamento", "codigo", "10", "descricao", "10", "implemento", "N");
        // Equipment 11 is flagged as an implement and repeated under the same code in
        // t_implementos. That is how the operations test can pick "11" as the implement beside
        // equipment 10.
        Apoio.inserir("t_equipamento", "codigo", "11", "descricao", "11", "implemento", "S");
        Apoio.inserir("t_implementos", "codigo", "11", "descricao", "11");
        Apoio.inserir("t_combustivel", "codigo", "3", "descricao", "Diesel");
        // Only equipment 10 is linked to a fuel, so a refuelling of 10 is expected to store fuel
        // code 3.
        Apoio.inserir("t_equipamento_combustivel", "cod_equipamento", "10", "cod_combustivel", "3");
        Apoio.inserir("t_ponto", "codigo", "5", "descricao", "Tanque sede");
        Apoio.inserir("t_ponto", "codigo", "6", "descricao", "Comboio");
        Apoio.inserir("t_colaborador", "codigo", "7", "descricao", "Ana Souza");
        Apoio.inserir("t_colaborador", "codigo", "8", "descricao", "Bruno Lima");
        Apoio.inserir("t_operacao", "codigo", "9", "descricao", "Plantio");
        Apoio.inserir("t_equipe", "codigo", "12", "descricao", "Equipe A");
        Apoio.inserir("t_turno", "codigo", "13", "descricao", "Diurno");
        Apoio.inserir("t_insumos", "codigo", "14", "descricao", "Adubo NPK");
        Apoio.inserir("t_fitossanidade", "codigo", "15", "descricao", "Broca");
        // Both phases belong to pest 15. In the crop-health tests, phase spinner position 1 is
        // expected to give "Ovo" and position 2 "Larva".
        Apoio.inserir("t_fases", "codigo", "16", "codigoFitossanidade", "15", "descricao", "Ovo");
        Apoio.inserir("t_fases", "codigo", "17", "codigoFitossanidade", "15", "descricao", "Larva");
        Apoio.inserir("lbr_elemento_climatico", "codigo", "18", "descricao", "Chuva");
        // The weather post is attached to plot 21 through code_talhao.
        Apoio.inserir("lbr_posto_met_por_talhao", "codigo", "19", "descricao", "Posto Sede", "code_talhao", "21");
        Apoio.inserir("lbr_item", "codigo", "30", "descricao", "Parafuso");
        Apoio.inserir("lbr_item", "codigo", "31", "descricao", "Oleo 15W40");
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the AlertDialog on screen. */
    static void botaoAlerta(int qual) {
        // Runs pending main-looper work so that the dialog has been shown before it is fetched.
        Apoio.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(qual).performClick();
        // Runs the work the click queued, such as the save, before the caller makes its
        // assertions.
        Apoio.idle();
    }
}
