/*
 * Inserts a phytosanitary record into t_fitossanidade and then one row per phase into t_fases.
 * Each phase row carries the parent code in codigoFitossanidade. A failed insert is reported by
 * throwing an Exception whose message comes from string resources, so a caller can stop a batch on
 * the first failure.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

public class Fitossanidade implements ICadastro {

    public String Codigo;
    public String Descricao;
    public ArrayList<Fase> Fases;

    /**
     * This is an inner (non-static) class, so a Fase can only be created through an enclosing
     * Fitossanidade instance.
     */
    public class Fase {
        public String LineId;
        public String Descricao;
    }

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    /**
     * Returns 0 or throws. The parent row is written before any phase, so a failure on a phase
     * happens after the parent row is already in bd.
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
        long affectedRow = bd.insert(TABELA_FITOSSANIDADE, null, values);
        if (affectedRow == -1)
            throw new Exception(c.getString(R.string.TEXTO_MENSAGEM_ErroInserir));

        Cursor cursor = bd.rawQuery(String.format("Select _id from %s", TABELA_FITOSSANIDADE), null);
        if (cursor == null) {
            throw new Exception(c.getString(R.string.TEXTO_MENSAGEM_ErroCapturarObjetoInserido));
        }

        // A pest sent without phases keeps only its own row.
        if (Fases != null)
        for (Fase fase : Fases) {
            // Null phase fields become empty strings. The phase description is written to both the
            // codigo and descricao columns of the phase row.
            if (fase.Descricao == null) {
                fase.Descricao = "";
            }
            if (fase.LineId == null) {
                fase.LineId = "";
            }
            values = new ContentValues();
            values.put(COLUNA_CODIGO, fase.Descricao);
            values.put(COLUNA_DESCRICAO, fase.Descricao);
            values.put(COLUNA_LINE_ID, fase.LineId);
            values.put(COLUNA_COD_FITOSSANIDADE, Codigo);
            affectedRow =  bd.insert(TABELA_FASES, null, values);
            if (affectedRow == -1)
                throw new Exception(c.getString(R.string.TEXTO_MENSAGEM_ErroInserirFasesApontamentoFitossanidade));
        }
        cursor.close();
        return cod;
    }

    private static final String TABELA_FITOSSANIDADE = "t_fitossanidade";
    private static final String TABELA_FASES = "t_fases";
    private static final String COLUNA_CODIGO = "codigo";
    private static final String COLUNA_DESCRICAO = "descricao";
    private static final String COLUNA_COD_FITOSSANIDADE = "codigoFitossanidade";
    private static final String COLUNA_LINE_ID = "line_id";
}
