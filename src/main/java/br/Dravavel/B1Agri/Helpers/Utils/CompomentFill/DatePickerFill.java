/*
 * Opens a date picker dialog that starts on the current date and writes the picked day into one
 * text field as dd/MM/yyyy. Each constructor binds either a TextInputLayout or a TextInputEditText
 * and leaves the other field null. The instance is its own listener, so after show() and the
 * user's confirmation, onDateSet fills whichever target was bound.
 */
package br.Dravavel.B1Agri.Helpers.Utils.CompomentFill;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.widget.DatePicker;
import android.widget.EditText;

import br.Dravavel.B1Agri.R;

import java.util.Calendar;

public class DatePickerFill implements DatePickerDialog.OnDateSetListener {

    /**
     * Built once in the constructor, so show() reopens the same dialog each time it is called.
     */
    private DatePickerDialog dialog;
    private TextInputLayout textInputLayout;
    private TextInputEditText lTextInputEditText;

    public DatePickerFill(Context context, TextInputLayout aTextInputLayout) {
        textInputLayout = aTextInputLayout;

        Calendar calendarDate = Calendar.getInstance();
        dialog = new DatePickerDialog(context,
                R.style.TimePickerTheme,
                this,
                calendarDate.get(Calendar.YEAR),
                calendarDate.get(Calendar.MONTH),
                calendarDate.get(Calendar.DAY_OF_MONTH));
    }

    public DatePickerFill(Context context, TextInputEditText aTextInputEditText) {
        lTextInputEditText = aTextInputEditText;

        Calendar calendarDate = Calendar.getInstance();
        dialog = new DatePickerDialog(context,
                R.style.TimePickerTheme,
                this,
                calendarDate.get(Calendar.YEAR),
                calendarDate.get(Calendar.MONTH),
                calendarDate.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so month 8 becomes "09" through the month < 9 test and
        // month 9 becomes "10". Days below 10 get a leading zero.
        String dia, mes;
        if (dayOfMonth < 10)
            dia = "0" + String.valueOf(dayOfMonth);
        else
            dia = String.valueOf(dayOfMonth);

        if (month < 9)
            mes = "0" + String.valueOf(month + 1);
        else
            mes = String.valueOf(month + 1);

        // Any error shown on the target is cleared before the text is set, so an earlier error
        // message disappears once a date is picked.
        if (textInputLayout != null) {
            if (textInputLayout.getError() != null)
                textInputLayout.setError(null);

            ((EditText) textInputLayout.getEditText()).setText(String.format("%s/%s/%d", dia, mes, year));
        }

        if (lTextInputEditText != null) {
            if (lTextInputEditText.getError() != null)
                lTextInputEditText.setError(null);
            lTextInputEditText.setText(String.format("%s/%s/%d", dia, mes, year));
        }
    }
}
