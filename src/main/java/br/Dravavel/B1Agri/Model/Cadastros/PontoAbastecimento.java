/*
 * Inserts a supply point record into t_ponto through the caller's handle, with a farm code kept in
 * codigo_fazenda.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PontoAbastecimento implements ICadastro {

    public String Codigo;
    public String Descricao;
    public String CodigoFazenda;

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    /**
     * A null Codigo skips the insert and returns 0. A null description takes the code, and a null
     * farm code is stored as an empty string.
     */
    @Override
    public int Salvar(SQLiteDatabase bd, Context c) throws Exception {
        int cod = 0;
        if (Codigo == null) return cod;

        if (Descricao == null) {
            Descricao = Codigo;
        }

        if (CodigoFazenda == null) {
            CodigoFazenda = "";
        }

        ContentValues values = new ContentValues();
        values.put(COLUNA_CODIGO, Codigo);
        values.put(COLUNA_DESCRICAO, Descricao);
        values.put(COLUNA_CODIGO_FAZENDA, CodigoFazenda);
        bd.insert(TABELA_PONTO, null, values);
        return cod;
    }

    private static final String TABELA_PONTO = "t_ponto";
    private static final String COLUNA_CODIGO = "codigo";
    private static final String COLUNA_DESCRICAO = "descricao";
    private static final String COLUNA_CODIGO_FAZENDA = "codigo_fazenda";
}
