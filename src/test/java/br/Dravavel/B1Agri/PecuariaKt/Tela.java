/*
 * Helpers for the livestock-screen tests, built on Apoio.idle. esperar polls a condition while
 * running the main looper. selecaoComoNoAparelho wraps a spinner listener so it fires after the
 * next looper pass and only on change. escolher picks an autocomplete suggestion by its exact
 * text. aberta and voltar share the last started intent, so voltar returns a sub-screen's result
 * against the request that opened it.
 */
package br.Dravavel.B1Agri.PecuariaKt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on these screens: wait, pick, come back from a sub-screen. */
final class Tela {
    private Tela() {
    }

    /** For screens that load their lists on a background thread. */
    static void esperar(BooleanSupplier pronto) throws InterruptedException {
        // The loop polls up to 250 times at 20 ms each, about 5 seconds, running the looper
        // between checks. The assertion then repeats the check once more.
        for (int i = 0; i < 250 && !pronto.getAsBoolean(); i++) {
            Thread.sleep(20);
            Apoio.idle();
        }
        assertTrue(pronto.getAsBoolean());
    }

    /**
     * On a device a spinner reports a new selection after the next layout, and only when it changed;
     * Robolectric's shadow calls the listener inside setSelection. This restores the device's order.
     */
    static void selecaoComoNoAparelho(Spinner spinner) {
        AdapterView.OnItemSelectedListener original = spinner.getOnItemSelectedListener();
        // A one-element array lets the posted lambda update the last delivered position. It starts
        // at the current selection, so reselecting that position does nothing.
        int[] ultima = {spinner.getSelectedItemPosition()};
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posicao, long id) {
                // Posting defers the call to a later looper pass. A position equal to the last one
                // delivered is then dropped.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (posicao == ultima[0]) return;
                    ultima[0] = posicao;
                    original.onItemSelected(parent, view, posicao, id);
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // onNothingSelected is passed through at once, with no deferral and no change
                // check.
                original.onNothingSelected(parent);
            }
        });
    }

    /** Types the text and taps the suggestion that shows it. */
    static void escolher(Activity a, int id, String texto) {
        AutoCompleteTextView campo = a.findViewById(id);
        // The false argument turns off filtering, so the adapter still lists every entry and the
        // loop searches all of them.
        campo.setText(texto, false);
        ListAdapter adapter = campo.getAdapter();
        ListView lista = new ListView(a);
        lista.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++)
            if (texto.equals(String.valueOf(adapter.getItem(i)))) {
                // The position is also passed as the row id.
                campo.getOnItemClickListener().onItemClick(lista, null, i, i);
                return;
            }
        throw new AssertionError("sem sugestão " + texto);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * This is set by aberta and read by voltar. Opening a second sub-screen before returning from
     * the first overwrites it.
     */
    private static Intent pedido;

    /** The sub-screen the activity opened last, built from its intent. */
    static <T extends Activity> T aberta(Activity a, Class<T> classe) {
        pedido = shadowOf(a).getNextStartedActivity();
        assertTrue(pedido.getComponent().getClassName().equals(classe.getName()));
        return org.robolectric.Robolectric.buildActivity(classe, pedido).setup().get();
    }

    /** Hands the sub-screen's result back to the screen that opened it. */
    static void voltar(Activity origem, Activity sub) {
        // The sub-screen's result code and intent are whatever it set before finishing. They are
        // delivered against the original request intent.
        shadowOf(origem).receiveResult(pedido, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        Apoio.idle();
    }
}
