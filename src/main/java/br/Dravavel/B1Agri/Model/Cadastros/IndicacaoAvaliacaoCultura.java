/*
 * Maps rows of lbr_indicacao_avaliacao_cultura, pairing an indication code and name with an
 * evaluation value and a crop code. Salvar inserts one row through the caller's handle. GetAll and
 * GetIndicadoresByCultura open the app database through the context from the constructor, so they
 * need that constructor. Both readers build objects from positions 1 to 4 in the order code, name,
 * evaluation, crop code, which matches the insert order in Salvar.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class IndicacaoAvaliacaoCultura implements ICadastro {

    public String Code;
    public String Name;
    public String Avaliacao;
    public String CodCultura;

    public IndicacaoAvaliacaoCultura(Context ctx) {
        this.context = ctx;
    }

    public IndicacaoAvaliacaoCultura() {
    }

    private Context context;

    public ArrayList<IndicacaoAvaliacaoCultura> GetAll() {
        ArrayList<IndicacaoAvaliacaoCultura> indicacaoAvaliacaoCultura = new ArrayList<>();
        SQLiteDatabase bd = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        String query = String.format("SELECT * FROM %s", TABELA_INDICACAO_AVALIACAO_CULTURA);
        Cursor cursor = bd.rawQuery(query, null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            IndicacaoAvaliacaoCultura indicacao = new IndicacaoAvaliacaoCultura();
            indicacao.Code = cursor.getString(1);
            indicacao.Name = cursor.getString(2);
            indicacao.Avaliacao = cursor.getString(3);
            indicacao.CodCultura = cursor.getString(4);
            indicacaoAvaliacaoCultura.add(indicacao);
            cursor.moveToNext();
        }
        cursor.close();
        return indicacaoAvaliacaoCultura;
    }

    /**
     * Keeps rows whose cod_cultura equals the given crop's Codigo, which is bound as an argument.
     * Rows saved with an empty crop code match only a crop whose Codigo is the empty string. No
     * matching rows gives an empty list.
     */
    public ArrayList<IndicacaoAvaliacaoCultura> GetIndicadoresByCultura(Cultura cultura) {
        ArrayList<IndicacaoAvaliacaoCultura> indicacaoAvaliacaoCultura = new ArrayList<>();
        SQLiteDatabase bd = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        String query = String.format("SELECT * FROM %s Where cod_cultura = ?", TABELA_INDICACAO_AVALIACAO_CULTURA);
        Cursor cursor = bd.rawQuery(query, new String[]{String.valueOf(cultura.Codigo)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            IndicacaoAvaliacaoCultura indicacao = new IndicacaoAvaliacaoCultura();
            indicacao.Code = cursor.getString(1);
            indicacao.Name = cursor.getString(2);
            indicacao.Avaliacao = cursor.getString(3);
            indicacao.CodCultura = cursor.getString(4);
            indicacaoAvaliacaoCultura.add(indicacao);
            cursor.moveToNext();
        }
        cursor.close();
        return indicacaoAvaliacaoCultura;
    }

    @Override
    public String Identificador() {
        return this.Code;
    }

    /**
     * Skips a record with no Code and returns 0. A missing Name takes the Code, and a null
     * evaluation or crop code is stored as an empty string, so every column gets a value.
     */
    @Override
    public int Salvar(SQLiteDatabase bd, Context c) throws Exception {
        int cod = 0;
        if (Code == null) return cod;

        if (Name == null) {
            Name = Code;
        }
        if (Avaliacao == null) {
            Avaliacao = "";
        }

        if (CodCultura == null) {
            CodCultura = "";
        }

        ContentValues values = new ContentValues();
        values.put(COLUNA_CODE, Code);
        values.put(COLUNA_NAME, Name);
        values.put(COLUNA_AVALIACAO, Avaliacao);
        values.put(COLUNA_COD_CULTURA, CodCultura);

        bd.insert(TABELA_INDICACAO_AVALIACAO_CULTURA, null, values);

        return cod;
    }

    /**
     * Shows Name, which Salvar fills from Code when it is absent.
     */
    @Override
    public String toString() {
        return Name;
    }

    private static final String TABELA_INDICACAO_AVALIACAO_CULTURA = "lbr_indicacao_avaliacao_cultura";
    private static final String COLUNA_CODE = "code";
    private static final String COLUNA_NAME = "name";
    private static final String COLUNA_AVALIACAO = "avaliacao";
    private static final String COLUNA_COD_CULTURA = "cod_cultura";
}
