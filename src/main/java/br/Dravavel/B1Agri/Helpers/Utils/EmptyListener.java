/*
 * Passed as a dialog button's OnClickListener where a click needs no work; onClick ignores both
 * the dialog and the button index.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing: the dialog closes by itself.
 */
public class EmptyListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
