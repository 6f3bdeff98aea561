/*
 * Inserts a birth-type record into t_tipo_parto through the ICadastro contract. Salvar stores
 * nothing when Codigo is null, fills a null Descricao on the object itself with the code, and
 * returns 0 whether or not the insert succeeds.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TipoParto implements ICadastro {

    public String Codigo;
    public String Descricao;

    @Override
    public int Salvar(SQLiteDatabase sqLiteDatabase, Context context) throws Exception {

        if(Codigo == null){
            return 0;

        }

        if(Descricao == null){
            Descricao = Codigo;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("codigo", Codigo);
        contentValues.put("descricao", Descricao);
        sqLiteDatabase.insert("t_tipo_parto",null,contentValues);

        return  0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }
}
