/*
 * Test helpers that drive real Android views under Robolectric. idle advances the main looper by
 * 100 ms, and every other helper leans on it. escolher picks a spinner position with the listener
 * detached, then calls the listener once by hand with the shown row. sugestao polls an
 * autocomplete field until its adapter is filtered, then fires the item click. sim presses the
 * positive button of the most recent AlertDialog.
 */
package br.Dravavel.B1Agri.Pecuaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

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

    /**
     * Picks a spinner item as a tap on its list does: the selection listener gets the shown row
     * (Robolectric's own setSelection would hand it a null view).
     */
    static void escolher(Activity a, int id, int posicao) {
        Spinner s = a.findViewById(id);
        AdapterView.OnItemSelectedListener ouvinte = s.getOnItemSelectedListener();
        // The listener is detached here so that setSelection and the layout pass after it cannot
        // call it. It is reattached below and called exactly once.
        s.setOnItemSelectedListener(null);
        s.setSelection(posicao);
        idle();
        s.setOnItemSelectedListener(ouvinte);
        if (ouvinte != null)
            ouvinte.onItemSelected(s, s.getSelectedView() != null ? s.getSelectedView() : s, posicao, s.getItemIdAtPosition(posicao));
        idle();
    }

    /**
     * Types into the field, waits until its suggestions are filtered (each shows the typed text),
     * then taps the one that reads {@code item}, as the drop-down does.
     */
    static void sugestao(Activity a, int id, String digitado, String item) throws InterruptedException {
        AutoCompleteTextView campo = a.findViewById(id);
        campo.setText(digitado);
        int posicao = -1;
        // The loop polls up to 100 times at 20 ms each, about 2 seconds, because the field's
        // filtering finishes asynchronously.
        for (int i = 0; i < 100 && posicao < 0; i++) {
            Thread.sleep(20);
            idle();
            boolean filtrado = true;
            // filtrado stays true only when every adapter entry contains the typed text, ignoring
            // case. An empty adapter also counts as filtered, but then no position can be found.
            for (int j = 0; j < campo.getAdapter().getCount(); j++)
                filtrado &= String.valueOf(campo.getAdapter().getItem(j)).toLowerCase().contains(digitado.toLowerCase());
            for (int j = 0; filtrado && j < campo.getAdapter().getCount(); j++)
                if (String.valueOf(campo.getAdapter().getItem(j)).equals(item)) posicao = j;
        }
        if (posicao < 0) throw new AssertionError("sem sugestão " + item);
        // A throwaway ListView wraps the adapter so the click listener gets a parent whose items
        // resolve to the adapter's entries.
        ListView lista = new ListView(a);
        lista.setAdapter(campo.getAdapter());
        campo.getOnItemClickListener().onItemClick(lista, null, posicao, posicao);
        // The text is set after the click, so the field always ends showing exactly item, whatever
        // the listener wrote into it.
        campo.setText(item);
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
