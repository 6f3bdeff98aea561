/*
 * Inserts an input record into t_insumos through the caller's database handle. Nothing in this
 * class reads the table back.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Insumo implements ICadastro {

    public String Codigo;
    public String Descricao;

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    /**
     * A null Codigo means no insert. A null Descricao is replaced by the code before writing, and
     * the result is always 0.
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
        bd.insert(TABELA_INSUMOS, null, values);
        return cod;
    }

    private static final String TABELA_INSUMOS = "t_insumos";
    private static final String COLUNA_CODIGO = "codigo";
    private static final String COLUNA_DESCRICAO = "descricao";
}
