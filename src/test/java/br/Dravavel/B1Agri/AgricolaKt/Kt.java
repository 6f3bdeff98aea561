package br.Dravavel.B1Agri.AgricolaKt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Screen helpers for the Kotlin agricultural screens (issue 8). */
final class Kt {

    private Kt() {
    }

    /** The intent the Agricola menu sends: extra "apontamento" = {user, user}, plus name/value pairs. */
    static <T extends Activity> T abrir(Class<T> tela, String... extras) {
        Intent intent = new Intent(Apoio.ctx(), tela).putExtra("apontamento", new String[]{Apoio.USUARIO, Apoio.USUARIO});
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T a = Robolectric.buildActivity(tela, intent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void texto(Activity a, int id, String valor) {
        ((TextView) a.findViewById(id)).setText(valor);
    }

    static void spinner(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        idle();
    }

    /** Picks the suggestion whose text is descricao, as a tap on the drop-down does. */
    static void escolher(Activity a, int id, String descricao) {
        AutoCompleteTextView campo = a.findViewById(id);
        campo.setText(descricao);
        for (int i = 0; i < campo.getAdapter().getCount(); i++) {
            if (texto(campo.getAdapter().getItem(i)).equals(descricao)) {
                AdapterView.OnItemClickListener l = campo.getOnItemClickListener();
                ListView lista = new ListView(a);
                lista.setAdapter(campo.getAdapter());
                if (l != null) l.onItemClick(lista, new TextView(a), i, i);
                break;
            }
        }
        campo.dismissDropDown();
    }

    /** An item's text, or "" for an item that has none to show (e.g. a blank first entry). */
    private static String texto(Object item) {
        try {
            return String.valueOf(item);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Types into the edit text of a TextInputLayout. */
    static void campo(Activity a, int id, String valor) {
        ((android.support.design.widget.TextInputLayout) a.findViewById(id)).getEditText().setText(valor);
    }

    /** Presses the confirm button of the SweetAlert dialog on screen. */
    static void confirmarSweet() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    static View v(Activity a) {
        return a.getWindow().getDecorView();
    }
}
