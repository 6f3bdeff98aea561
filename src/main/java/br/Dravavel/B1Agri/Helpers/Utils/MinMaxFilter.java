/*
 * Restricts an input field to integers in a range by checking the whole text an edit would
 * produce, not just the typed characters.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Aceita no campo apenas números inteiros entre min e max (inclusive). Apagar tudo é permitido,
 * para que o usuário possa corrigir o valor digitado.
 */
public class MinMaxFilter implements InputFilter {
    private final int min;
    private final int max;

    public MinMaxFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the edit into the current text: with dest 10, typing 5 at the end gives 105,
        // which a max of 100 rejects.
        String novo = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (novo.isEmpty())
            return null;
        try {
            int valor = Integer.parseInt(novo);
            if (valor >= min && valor <= max)
                return null;
        } catch (NumberFormatException ignored) {
            // fora do intervalo de int ou não numérico: recusa
        }
        // An empty replacement drops the edit and leaves the previous text in place.
        return "";
    }
}
