/*
 * Saves one Banco row into t_bancos through ICadastro, and Identificador returns the code.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Banco implements ICadastro {
    public String Codigo;
    public String Nome;

    @Override
    public int Salvar(SQLiteDatabase db, Context context) throws Exception {

        // A null code writes nothing, and a null name is replaced by the code: code "001" with no
        // name stores descricao "001". Every path returns 0.
        if(this.Codigo == null)
            return 0;

        if(this.Nome == null)
            this.Nome = this.Codigo;

        ContentValues contentValues = new ContentValues();
        contentValues.put("codigo",this.Codigo);
        contentValues.put("descricao",this.Nome);

        db.insert("t_bancos", null, contentValues);

        return 0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }
}
