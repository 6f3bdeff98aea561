/*
 * Saves one Combustivel row into t_combustivel through ICadastro, and Identificador returns the
 * code.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Combustivel implements ICadastro {

    public String Codigo;
    public String Descricao;

    @Override
    public int Salvar(SQLiteDatabase db, Context context) throws Exception {

        // Without a code nothing is inserted, and a missing Descricao falls back to the code. Both
        // paths return 0. insert reports a failure only through its own return value, which is
        // ignored.
        if(this.Codigo == null)
            return 0;

        if(this.Descricao == null)
            this.Descricao = this.Codigo;

        ContentValues contentValues = new ContentValues();
        contentValues.put("codigo",this.Codigo);
        contentValues.put("descricao",this.Descricao);

        db.insert("t_combustivel", null, contentValues);

        return 0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }
}
