/*
 * Inserts one code-and-description row into t_equipe. With no Codigo nothing is written, a missing
 * Descricao takes the Codigo, and 0 is returned in every case that does not throw.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Equipe implements ICadastro
{
    public String Codigo;
    public String Descricao;

    @Override
    public int Salvar(SQLiteDatabase db, Context context) throws Exception
    {
        if (Codigo == null) return 0;

        if (Descricao == null) this.Descricao = this.Codigo;

        ContentValues cv = new ContentValues();
        cv.put("codigo", Codigo);
        cv.put("descricao", Descricao);

        db.insert("t_equipe", null, cv);

        return 0;
    }

    @Override
    public String Identificador() {
        return this.Codigo;
    }
}
