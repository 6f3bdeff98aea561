/*
 * Represents a technical recommendation tied to farm, production period, sector, operation and
 * plot codes. Salvar inserts one row into lbr_recomendacao_tecnica. The static GetAll opens
 * bd_dravavel itself and returns the recommendations that match one farm, period and sector within
 * a set of plots. Only Numero is filled in on each result.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class RecomendacaoTecnica implements ICadastro {
    public String Numero;
    public String CodFazenda;
    public String CodPeriodoProducao;
    public String CodSetor;
    public String CodOperacao;
    public String CodTalhao;

    @Override
    public int Salvar(SQLiteDatabase pdb, Context context) throws Exception {
        // Without a number nothing is written, and 0 is returned.
        if (this.Numero == null) return 0;
        ContentValues cv = new ContentValues();
        cv.put("numero", this.Numero);
        cv.put("cod_fazenda", this.CodFazenda);
        cv.put("cod_periodo_producao", this.CodPeriodoProducao);
        cv.put("cod_setor", this.CodSetor);
        cv.put("cod_operacao", this.CodOperacao);
        cv.put("cod_talhao", this.CodTalhao);
        pdb.insert("lbr_recomendacao_tecnica", null, cv);
        return 0;
    }

    @Override
    public String Identificador() {
        return this.Numero;
    }

    @Override
    public String toString() {
        return this.Numero;
    }

    public static ArrayList<RecomendacaoTecnica> GetAll(Context context,String CodigoFazenda,String CodigoPeriodoProducao,String CodigoSetor,ArrayList<String>CodigoTalhoes)
    {
        ArrayList<RecomendacaoTecnica> recomendacaoTecnicas = new ArrayList<>();

        // query parameters, bound in placeholder order
        ArrayList<String> parametros = new ArrayList<>();
        // String.valueOf turns a null code into the text "null", so a null argument is bound as
        // that text and not as SQL NULL.
        parametros.add(String.valueOf(CodigoFazenda));
        parametros.add(String.valueOf(CodigoPeriodoProducao));
        parametros.add(String.valueOf(CodigoSetor));

        // Adds one placeholder per plot, so two plots give (?,?). Their codes are added after the
        // three fixed parameters, in the same order as the placeholders. An empty plot list gives
        // ().
        StringBuilder talhoes  = new StringBuilder();
        talhoes.append("(");
        for (int i = 0; i < CodigoTalhoes.size(); i++) {
            talhoes.append("?");
            parametros.add(String.valueOf(CodigoTalhoes.get(i)));
            if (i < CodigoTalhoes.size() - 1)
            {
                talhoes.append(",");
            }
        }
        talhoes.append(")");

        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        // Only the table name and the placeholder list are formatted into the SQL text. Every code
        // value goes in as a bound parameter.
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT numero FROM %s WHERE cod_fazenda = ? and cod_periodo_producao = ? and cod_setor = ?  and cod_talhao in %s ", "lbr_recomendacao_tecnica",talhoes.toString()), parametros.toArray(new String[0]));
        cursor.moveToFirst();
        // After moveToFirst the loop runs getCount times and reads numero by column name on each
        // row.
        for (int i = 0; i < cursor.getCount(); i++) {
            RecomendacaoTecnica recomendacaoTecnica = new RecomendacaoTecnica();
            recomendacaoTecnica.Numero = cursor.getString(cursor.getColumnIndex("numero"));
            recomendacaoTecnicas.add(recomendacaoTecnica);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return  recomendacaoTecnicas;
    }
}
