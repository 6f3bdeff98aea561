/*
 * Opens a 24-hour time picker dialog set to the current hour and minute. When a time is chosen, it
 * clears any error shown on the given input layout and writes the time as zero-padded "HH:mm" into
 * that layout's edit text.
 */
package br.Dravavel.B1Agri.Helpers.Utils.CompomentFill

import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.Context
import android.support.design.widget.TextInputLayout
import br.Dravavel.B1Agri.R
import java.util.Calendar

class TimePickerFill(var context: Context, var txt: TextInputLayout?) {
    fun Show() {
        val mcurrentTime = Calendar.getInstance()
        val TimePickerDialog = TimePickerDialog(context, R.style.TimePickerTheme,
            OnTimeSetListener { timePicker, selectedHour, selectedMinute ->
                if ( txt?.error != null)
                    txt?.error = null

                // Values under 10 get a leading zero, so hour 9 and minute 5 give "09:05". Values
                // of 10 and up are used as they are.
                val hour = if (selectedHour < 10) "0$selectedHour" else "" + selectedHour
                val minute = if (selectedMinute < 10) "0$selectedMinute" else "" + selectedMinute
                txt?.let { it.editText!!.setText("$hour:$minute") }

            }, mcurrentTime[Calendar.HOUR_OF_DAY], mcurrentTime[Calendar.MINUTE], true)
        TimePickerDialog.show()
    }
}
