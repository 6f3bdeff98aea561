/*
 * Inserts a death-type record into t_tipo_morte through the ICadastro contract. Salvar stores
 * nothing when Codigo is null, copies the code into Descricao on the object when Descricao is
 * null, and returns 0 in every case.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TipoMorte implements ICadastro{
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

        ContentValues values = new ContentValues();
        values.put("codigo", Codigo);
        values.put("descricao", Descricao);
        sqLiteDatabase.insert("t_tipo_morte",null,values);

        return  0;

    }

    @Override
    public String Identificador() {
        return Codigo;
    }
}
