package br.Dravavel.B1Agri.Pecuaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Small test helpers for the livestock screens: fill views by id, answer the latest dialog. */
final class Tela {
    private Tela() {
    }

    /** Runs the main looper a little past the next frame, so layout fires the spinners' selection listeners. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void texto(Activity a, int id, String valor) {
        ((TextView) a.findViewById(id)).setText(valor);
    }

    /**
     * Picks a spinner item as a tap on its list does: the selection listener gets the shown row
     * (Robolectric's own setSelection would hand it a null view).
     */
    static void escolher(Activity a, int id, int posicao) {
        Spinner s = a.findViewById(id);
        AdapterView.OnItemSelectedListener ouvinte = s.getOnItemSelectedListener();
        s.setOnItemSelectedListener(null);
        s.setSelection(posicao);
        idle();
        s.setOnItemSelectedListener(ouvinte);
        if (ouvinte != null)
            ouvinte.onItemSelected(s, s.getSelectedView() != null ? s.getSelectedView() : s, posicao, s.getItemIdAtPosition(posicao));
        idle();
    }

    /** Presses the positive button of the latest android.app.AlertDialog. */
    static void sim() {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static AlertDialog ultimoDialogo() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
