package br.Dravavel.B1Agri.Agricola;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Cadastros (registrations) the agricultural screens read, and small screen helpers. */
final class Agri {

    private Agri() {
    }

    static void cadastros() {
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "1", "descricao", "Fazenda Boa Vista", "email_responsavel", "gerente@fazenda.example");
        Apoio.inserir("t_setor", "codigo", "2", "descricao", "Setor Norte");
        Apoio.inserir("t_talhao", "codigo", "21", "descricao", "Talhao 21", "setorId", "2", "codigo_fazenda", "1");
        Apoio.inserir("t_talhao", "codigo", "22", "descricao", "Talhao 22", "setorId", "2", "codigo_fazenda", "1");
        Apoio.inserir("t_periodo_prod", "codigo", "4", "descricao", "Safra 2026");
        // Equipment is picked by its fleet number, which is also its description here.
        Apoio.inserir("t_equipamento", "codigo", "10", "descricao", "10", "implemento", "N");
        Apoio.inserir("t_equipamento", "codigo", "11", "descricao", "11", "implemento", "S");
        Apoio.inserir("t_implementos", "codigo", "11", "descricao", "11");
        Apoio.inserir("t_combustivel", "codigo", "3", "descricao", "Diesel");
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
        Apoio.inserir("t_fases", "codigo", "16", "codigoFitossanidade", "15", "descricao", "Ovo");
        Apoio.inserir("t_fases", "codigo", "17", "codigoFitossanidade", "15", "descricao", "Larva");
        Apoio.inserir("lbr_elemento_climatico", "codigo", "18", "descricao", "Chuva");
        Apoio.inserir("lbr_posto_met_por_talhao", "codigo", "19", "descricao", "Posto Sede", "code_talhao", "21");
        Apoio.inserir("lbr_item", "codigo", "30", "descricao", "Parafuso");
        Apoio.inserir("lbr_item", "codigo", "31", "descricao", "Oleo 15W40");
    }

    /** The intent the Agricola menu sends: extra "apontamento" = {user, user}. */
    static <T extends Activity> T abrir(Class<T> tela) {
        Intent intent = new Intent(Apoio.ctx(), tela).putExtra("apontamento", new String[]{Apoio.USUARIO, Apoio.USUARIO});
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void texto(Activity a, int id, String valor) {
        ((TextView) a.findViewById(id)).setText(valor);
    }

    /** Picks a suggestion of an AutoCompleteTextView as a tap on the drop-down does. */
    static void escolher(Activity a, int id, String descricao) {
        AutoCompleteTextView campo = a.findViewById(id);
        campo.setText(descricao);
        for (int i = 0; i < campo.getAdapter().getCount(); i++) {
            if (String.valueOf(campo.getAdapter().getItem(i)).equals(descricao)) {
                AdapterView.OnItemClickListener l = campo.getOnItemClickListener();
                ListView lista = new ListView(a);
                lista.setAdapter(campo.getAdapter());
                if (l != null) l.onItemClick(lista, null, i, i);
                break;
            }
        }
        campo.dismissDropDown();
    }

    /** Presses the confirm button of the SweetAlert dialog on screen. */
    static void confirmarSweet() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the AlertDialog on screen. */
    static void botaoAlerta(int qual) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(qual).performClick();
        idle();
    }

    static View v(Activity a) {
        return a.getWindow().getDecorView();
    }
}
