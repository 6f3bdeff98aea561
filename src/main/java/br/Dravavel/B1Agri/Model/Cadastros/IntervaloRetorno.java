/*
 * Reads a return interval from t_intervalo_retorno, using the context given to the Context
 * constructor to open the app database.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class IntervaloRetorno {

    private Integer Intervalo;

    public Integer getIntervalo() {
        return Intervalo;
    }

    public void setIntervalo(Integer intervalo) {
        Intervalo = intervalo;
    }

    public IntervaloRetorno() {

    }

    public Context context;

    public IntervaloRetorno(Context ctx) {
        this.context = ctx;
    }

    /**
     * Walks every row and replaces the result on each one, so column 1 of the last row wins. With
     * no rows the returned object holds a null Intervalo. It needs the Context constructor, since
     * context is used to open the database.
     */
    public IntervaloRetorno GetIntervalo() {
        IntervaloRetorno intervalo = new IntervaloRetorno();
        SQLiteDatabase bd = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        String query = String.format("SELECT * FROM %s", TABELA_INTERVALO_RETORNO);
        Cursor cursor = bd.rawQuery(query, null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            intervalo = new IntervaloRetorno();
            intervalo.Intervalo = cursor.getInt(1);
            cursor.moveToNext();
        }
        return intervalo;
    }

    private static final String TABELA_INTERVALO_RETORNO = "t_intervalo_retorno";

}
