/*
 * Static helpers for date and time text used across the app, plus small connectivity and keyboard
 * utilities. Dates move between three shapes: dd/MM/yyyy display text, compact yyyyMMdd digits,
 * and Calendar or Date objects. The parsing helpers assume the zero-padded layouts that the
 * formatting helpers produce.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Utils {
    public static final String HORA_MASK = "29 59";

    public static String DateTimeNow(){
        Date getDate = Calendar.getInstance().getTime();
        SimpleDateFormat month_date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        return month_date.format(getDate);
    }

    /**
     * Calendar months are zero-based, so MONTH 2 is written as "03". Day and month are left-padded
     * to two digits, and the year is not padded.
     */
    public static String DataToString(Calendar value){
        String dia = String.valueOf(value.get(Calendar.DAY_OF_MONTH));
        if (dia.length() == 1)
            dia = "0"+dia;
        String mes = String.valueOf(value.get(Calendar.MONTH) + 1);
        if (mes.length() == 1)
            mes = "0"+mes;
        String ano = String.valueOf(value.get(Calendar.YEAR));

        return dia+"/"+mes+"/"+ano;
    }

    /**
     * Uses the 24-hour field, so 3 PM gives hour "15". Minutes below 10 get a leading zero, so 7
     * becomes "07".
     */
    public static String HoraToString(Calendar value){
        String hora = String.valueOf(value.get(Calendar.HOUR_OF_DAY));
        if (hora.length() == 1)
            hora = "0"+hora;
        String min = String.valueOf(value.get(Calendar.MINUTE));
        if (min.length() == 1)
            min = "0"+min;

        return hora+":"+min;
    }

    public static String getStringResourceByName(Context context, String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        // getIdentifier returns 0 when no string resource has that name, and getString then throws
        // Resources.NotFoundException.
        return context.getString(resId);
    }

    public static String DateTimeNow(String aFormato) {
        Date getDate = Calendar.getInstance().getTime();
        SimpleDateFormat month_date = new SimpleDateFormat(aFormato);

        return month_date.format(getDate);
    }

    public static String DateNowInteger(){
        Date date = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        String mes, dia;
        int ano = cal.get(Calendar.YEAR), mesNumero = cal.get(Calendar.MONTH) + 1;
        mes = mesNumero < 10 ? "0"+mesNumero : ""+mesNumero;
        int diaNumero = cal.get(Calendar.DATE);
        dia = diaNumero < 10 ? "0"+diaNumero : ""+diaNumero;
        // ano is an int but mes is a String, so + concatenates instead of adding, which gives the
        // eight-digit yyyyMMdd form.
        return ano + mes + dia;
    }

    /**
     * Expects at least eight characters in yyyyMMdd order. Shorter input throws
     * StringIndexOutOfBoundsException.
     */
    public static String formatDataInt(String sData) {
        String ano = sData.substring(0, 4);
        String mes = sData.substring(4, 6);
        String dia = sData.substring(6, 8);

        return dia+"/"+mes+"/"+ano;
    }

    public static Calendar DataStringToCalendar(final String aData) {
        int ano = Integer.parseInt(aData.split("/")[2]);
        int mes = Integer.parseInt(aData.split("/")[1]);
        int dia = Integer.parseInt(aData.split("/")[0]);
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so hour, minute and second keep the current time of
        // day. mes - 1 converts back to a zero-based month.
        calendar.set(ano, mes - 1, dia);

        return calendar;
    }

    public static Calendar HoraStringToCalendar(final String aData) {
        int min = Integer.parseInt(aData.split(":")[1]);
        int hora = Integer.parseInt(aData.split(":")[0]);
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute carry meaning. The lenient calendar normalizes the zero year, month
        // and day, and seconds keep their current value.
        calendar.set(0, 0, 0, hora, min);

        return calendar;
    }

    public static Date DateTime(final String aData, final String aHora) {
        int ano = Integer.parseInt(aData.split("/")[2]);
        int mes = Integer.parseInt(aData.split("/")[1]);
        int dia = Integer.parseInt(aData.split("/")[0]);

        int hora = Integer.parseInt(aHora.split(":")[0]);

        // The deprecated Date constructor counts years from 1900 and months from zero, hence the
        // offsets. Seconds are zero.
        return new Date(ano - 1900, mes - 1, dia, hora, Integer.parseInt(aHora.split(":")[1]));
    }

    public static Date HoraStringToDate(final String aHora) {
        int hora = Integer.parseInt(aHora.split(":")[0]);
        int min = Integer.parseInt(aHora.split(":")[1]);
        return new Date(0,0, 0,hora, min );
    }

    /**
     * Reorders the dd/MM/yyyy parts into yyyyMMdd without padding, so each part must already have
     * two digits for the result to stay eight characters long.
     */
    public static String fromFormattedToIntData(final String aData) {
        String ano = aData.split("/")[2];
        String mes = aData.split("/")[1];
        String dia = aData.split("/")[0];

        return ano + mes + dia;
    }

    public static int DataInclusao(){
        String mes,dia;
        Calendar cal = Calendar.getInstance();
        mes = String.format("%02d",cal.get(Calendar.MONTH) + 1);
        dia = String.format("%02d",cal.get(Calendar.DAY_OF_MONTH));
        // Gives the same yyyyMMdd digits as DateNowInteger but as an int. Eight digits fit well
        // within the int range.
        return Integer.parseInt(String.valueOf(cal.get(Calendar.YEAR))+mes+dia);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo returns null and the method
        // reports not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = act.getCurrentFocus();

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(act);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
