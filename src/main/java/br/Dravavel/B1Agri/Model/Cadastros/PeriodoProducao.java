/*
 * Maps production periods in t_periodo_prod and their plots in t_periodo_prod_talhao, linked by
 * the period row's _id stored in periodo_producao_id. Salvar inserts the period and then each plot
 * in Talhoes, so Talhoes must be set before it runs. GetAllTalhoes goes the other way: it finds
 * the period by code and then reads its plots. The static GetAll and Get open the database from a
 * Context argument and close it when done.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

public class PeriodoProducao implements ICadastro {

    public String Codigo;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String Descricao;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    /**
     * Callers fill this list before Salvar, and GetAllTalhoes replaces it.
     */
    public ArrayList<Talhao> Talhoes;

    public PeriodoProducao() {
    }

    public PeriodoProducao(String codigo, String descricao) {
        this.Codigo = codigo;
        this.Descricao = descricao;
    }

    /**
     * One plot line of a period: plot name, useful, planned and planted areas, and variety code.
     */
    public static class Talhao {
        public String Talhao;
        public double AreaUtil;
        public double AreaPlanejada;
        public double AreaPlanta;
        public String CodVariedade;
    }

    /**
     * Finds the first period row matching the code and takes its column 0 as the id. It then reads
     * plots with that id from positions 2 to 6 in the order plot, useful area, planned area,
     * planted area, variety, matching what Salvar inserts after periodo_producao_id. An unknown
     * code leaves Talhoes as a new empty list.
     */
    public ArrayList<Talhao> GetAllTalhoes(Context ctx, String code) {

        SQLiteDatabase bd = ctx.openOrCreateDatabase("bd_dravavel", ctx.MODE_PRIVATE, null);
        Cursor cursor = bd.rawQuery(String.format("SELECT * FROM %s WHERE codigo = ? ", TABELA_PERIODO_PROD),
                new String[]{String.valueOf(code)});
        cursor.moveToFirst();
        Talhoes = new ArrayList<>();

        if (cursor.getCount() > 0) {
            int periodoId = cursor.getInt(0);
            cursor.close();
            // The id comes from the database as an int, so it is formatted into the SQL with %d
            // rather than bound.
            cursor = bd.rawQuery(String.format("SELECT * FROM %s WHERE periodo_producao_id = %d", TABELA_PERIODO_PROD_TALHAO, periodoId), null);
            cursor.moveToFirst();
            PeriodoProducao.Talhao talhao;
            for (int i = 0; i < cursor.getCount(); i++) {
                talhao = new Talhao();
                talhao.Talhao = cursor.getString(2);
                talhao.AreaUtil = cursor.getDouble(3);
                talhao.AreaPlanejada = cursor.getDouble(4);
                talhao.AreaPlanta = cursor.getDouble(5);
                talhao.CodVariedade = cursor.getString(6);
                Talhoes.add(talhao);
                cursor.moveToNext();
            }
        }
        cursor.close();
        bd.close();
        return Talhoes;
    }

    /**
     * Builds each period from columns 1 and 2 as code and description. An empty table gives an
     * empty list.
     */
    public static ArrayList<PeriodoProducao> GetAll(Context ctx) {
        ArrayList<PeriodoProducao> periodoProd = new ArrayList<>();
        SQLiteDatabase bd = ctx.openOrCreateDatabase("bd_dravavel", ctx.MODE_PRIVATE, null);
        String strSql = String.format("SELECT * FROM %s ", TABELA_PERIODO_PROD);

        Cursor cursor = bd.rawQuery(strSql, null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            periodoProd.add(new PeriodoProducao(cursor.getString(1), cursor.getString(2)));
            cursor.moveToNext();
        }

        cursor.close();
        bd.close();
        return periodoProd;
    }

    /**
     * With no match, a PeriodoProducao with null code and description is returned instead of null.
     */
    public static PeriodoProducao Get(Context ctx, String codigo) {
        PeriodoProducao periodoProv = new PeriodoProducao();
        SQLiteDatabase bd = ctx.openOrCreateDatabase("bd_dravavel", ctx.MODE_PRIVATE, null);
        String strSql = String.format("SELECT * FROM %s WHERE codigo = ?", TABELA_PERIODO_PROD);

        Cursor cursor = bd.rawQuery(strSql, new String[]{String.valueOf(codigo)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            periodoProv = new PeriodoProducao(cursor.getString(1), cursor.getString(2));
        }

        cursor.close();
        bd.close();
        return periodoProv;
    }

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    /**
     * Throws if the period or any plot fails to insert, and returns 0 otherwise. A null Codigo
     * skips everything.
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
        long affectedRow = bd.insert(TABELA_PERIODO_PROD, null, values);
        if (affectedRow == -1)
            throw new Exception(c.getString(R.string.TEXTO_MENSAGEM_ErroInserir));

        // Selects every _id and moves to the last row returned, taking that as the period just
        // inserted. Each plot row gets that value as periodo_producao_id.
        Cursor cursor = bd.rawQuery(String.format("Select _id from %s", TABELA_PERIODO_PROD), null);
        if (cursor == null) {
            throw new Exception(c.getString(R.string.TEXTO_MENSAGEM_ErroCapturarObjetoInserido));
        }
        cursor.moveToLast();

        for (Talhao talhao : Talhoes) {
            values = new ContentValues();
            values.put("periodo_producao_id", cursor.getInt(0));
            // A null plot name or variety is left out of the row. The three areas are always
            // written.
            if (talhao.Talhao != null) {
                values.put("talhao", talhao.Talhao);
            }
            values.put("area_util", talhao.AreaUtil);
            values.put("area_planejada", talhao.AreaPlanejada);
            values.put("area_planta", talhao.AreaPlanta);

            if (talhao.CodVariedade != null)
                values.put("cod_variedade", talhao.CodVariedade);

            affectedRow = bd.insert(TABELA_PERIODO_PROD_TALHAO, null, values);
            if (affectedRow == -1)
                throw new Exception(c.getString(R.string.TEXTO_MENSAGEM_ErroInserirTalhoesPeriodoProducao));
        }

        cursor.close();

        return cod;
    }

    /**
     * Fills a missing description with the code, so the first call changes the object.
     */
    @Override
    public String toString() {
        if (Descricao == null) {
            Descricao = Codigo;
        }
        return Descricao;
    }

    private static final String TABELA_PERIODO_PROD = "t_periodo_prod";
    private static final String TABELA_PERIODO_PROD_TALHAO = "t_periodo_prod_talhao";
    private static final String COLUNA_CODIGO = "codigo";
    private static final String COLUNA_DESCRICAO = "descricao";
}
