/*
 * Holds a weather-station code and description and writes them as one row of t_posto through the
 * ICadastro save contract; Identificador gives back the code.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PostoMeteorologico implements ICadastro {
    public String Codigo;
    public String Descricao;

    @Override
    public int Salvar(SQLiteDatabase pdb, Context context) throws Exception {
        if (Codigo == null) return 0;
        // If the description is missing, the code is used instead, so descricao is never written
        // as null.
        if (Descricao == null) Descricao = Codigo;

        ContentValues cv = new ContentValues();
        cv.put("codigo", Codigo);
        cv.put("descricao", Descricao);
        pdb.insert("t_posto", null, cv);

        return 0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }
}
