/*
 * Maps farm operations in t_operacao, with RefColheita marking harvest operations. Salvar inserts
 * one row through the caller's handle. The static GetOperacoesDeColheita opens the database itself
 * and returns only harvest rows.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class OperacaoAgricola implements ICadastro {

    public String Codigo;
    public String Descricao;
    public int RefColheita;

    /**
     * Joins code and description, so code "10" and description "Plantio" show as "10 - Plantio". A
     * null description shows as the text "null".
     */
    @Override
    public String toString() {
        return Codigo + " - " + Descricao;
    }

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    /**
     * Keeps only rows whose refcolheita is exactly 1. Fields are found by column name, so table
     * column order does not matter.
     */
    public static ArrayList<OperacaoAgricola> GetOperacoesDeColheita(Context c) {
        ArrayList<OperacaoAgricola> operacoesAgricolas = new ArrayList<>();
        SQLiteDatabase bd = c.openOrCreateDatabase("bd_dravavel", c.MODE_PRIVATE, null);
        Cursor cursor = bd.rawQuery("SELECT * FROM t_operacao WHERE refcolheita = 1", null);
        cursor.moveToFirst();

        OperacaoAgricola operacaoAgricola;

        for (int i = 0; i < cursor.getCount(); i++) {
            operacaoAgricola = new OperacaoAgricola();
            operacaoAgricola.Codigo = cursor.getString(cursor.getColumnIndex(COLUNA_CODIGO));
            operacaoAgricola.Descricao = cursor.getString(cursor.getColumnIndex(COLUNA_DESCRICAO));
            operacaoAgricola.RefColheita = cursor.getInt(cursor.getColumnIndex(COLUNA_REFCOLHEITA));
            operacoesAgricolas.add(operacaoAgricola);
            cursor.moveToNext();
        }
        cursor.close();
        bd.close();
        return operacoesAgricolas;
    }

    /**
     * RefColheita is stored as given, so only a value of 1 will later appear in the harvest list.
     * A null Codigo skips the insert.
     */
    @Override
    public int Salvar(SQLiteDatabase bd, Context c) throws Exception {
        int cod = 0;
        if (Codigo == null) return cod;

        if (Descricao == null) {
            Descricao = Codigo;
        }

        ContentValues values = new ContentValues();
        values.put(COLUNA_CODIGO, Codigo);
        values.put(COLUNA_DESCRICAO, Descricao);
        values.put(COLUNA_REFCOLHEITA, RefColheita);
        bd.insert(TABELA_OPERACAO, null, values);
        return cod;
    }

    private static final String TABELA_OPERACAO = "t_operacao";
    private static final String COLUNA_CODIGO = "codigo";
    private static final String COLUNA_DESCRICAO = "descricao";
    private static final String COLUNA_REFCOLHEITA = "refcolheita";
}
