/*
 * Holds system-wide flags stored as 0/1 integers in lbr_parametro_sistema. Salvar writes a row
 * through the caller's handle, and GetParametrosSistema reads back only the first row.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ParametroSistema implements ICadastro {

    public boolean PermitirPeriodoProducao;
    public boolean OperacaoObrigatoria;
    public boolean FiltrarEquipamentoPorFazenda;

    /**
     * Each boolean is turned into 1 or 0. There is no key check, so every call adds a row.
     */
    @Override
    public int Salvar(SQLiteDatabase bd, Context c) {
        int i = 0;

        ContentValues values = new ContentValues();
        values.put("permitir_periodo_producao", PermitirPeriodoProducao ? 1 : 0);
        values.put("operacao_obrigatoria", OperacaoObrigatoria ? 1 : 0);
        values.put("filtrar_equipamento_por_fazenda", FiltrarEquipamentoPorFazenda ? 1 : 0);
        bd.insert(TABELA_PARAMETRO_SISTEMA, null, values);
        return i;
    }

    /**
     * Returns null when the table is empty. Otherwise a flag is true only where the stored integer
     * is exactly 1.
     */
    public static ParametroSistema GetParametrosSistema(Context c) {
        ParametroSistema parametro = null;
        SQLiteDatabase bd = c.openOrCreateDatabase("bd_dravavel", c.MODE_PRIVATE, null);
        Cursor cursor = bd.rawQuery("select * from " + TABELA_PARAMETRO_SISTEMA, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            parametro = new ParametroSistema();
            parametro.PermitirPeriodoProducao = cursor.getInt(cursor.getColumnIndex("permitir_periodo_producao")) == 1;
            parametro.OperacaoObrigatoria = cursor.getInt(cursor.getColumnIndex("operacao_obrigatoria")) == 1;
            parametro.FiltrarEquipamentoPorFazenda = cursor.getInt(cursor.getColumnIndex("filtrar_equipamento_por_fazenda")) == 1;
            cursor.close();
            bd.close();
        }

        return parametro;
    }

    /**
     * This record has no key, so null is returned.
     */
    @Override
    public String Identificador() {
        return null;
    }

    private static final String TABELA_PARAMETRO_SISTEMA = "lbr_parametro_sistema";
}
