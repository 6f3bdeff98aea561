/*
 * Static helpers that show an alert dialog with one OK button. showError and the two-argument
 * showAlert only supply a localized title and then delegate to the three-argument showAlert. Each
 * call must run on the UI thread with a context that can show a dialog.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.app.AlertDialog;
import android.content.Context;

import br.Dravavel.B1Agri.R;

public class AlertView {
    public static void showError (String text, Context context){ showAlert(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Erro),text,context);}
    public static void showAlert (String text, Context context)  {showAlert(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Alerta),text,context); }
    public static void showAlert(String titulo, String text, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titulo);
        builder.setMessage(text);
        // The OK button gets an EmptyListener, and AlertDialog buttons close the dialog on click.
        builder.setPositiveButton("OK", new EmptyListener());
        AlertDialog alert = builder.create();
        alert.show();
    }
}
