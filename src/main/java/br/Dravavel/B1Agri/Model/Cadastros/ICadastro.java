/*
 * Common contract for records: Identificador gives the key, and Salvar inserts the record into the
 * given database.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface ICadastro {

    public String Identificador();
    public int Salvar(SQLiteDatabase bd, Context c) throws Exception;
}
