/*
 * Maps equipment rows of t_equipamento together with their link tables. Salvar inserts the main
 * row into a caller-supplied database, then writes one link row per entry in the fuel, operation
 * and vehicle-system lists. The readers open bd_dravavel through the ctx given to the Context
 * constructor, except GetSistemaVeicular, which takes its own context. Each reader walks the
 * cursor once per row and filters on whether implemento equals "S": some keep only those rows,
 * others drop them. Readers fill only some fields and never fill the three lists.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

public class Equipamento implements ICadastro
{
    private Context ctx;
    public String  Codigo;
    public String  Implemento;
    public String  CodigoModelo;
    public String  DescricaoModelo;
    public String  DisponivelPara;
    public String  Placa;
    public String PlacaUF;
    /**
     * Callers fill these lists before Salvar, which writes one link row per entry; no reader here
     * fills them.
     */
    public ArrayList<Combustivel> Combustiveis;
    public ArrayList<OperacaoAgricola> Operacoes;
    public ArrayList<SistemaVeicular> SistemaVeicular;

    public Equipamento(Context ctx)
    {
        this.ctx = ctx;
    }

    public Equipamento() {

    }

    /**
     * Reads the SistemaVeicular rows linked to this instance's Codigo, so Codigo must be set
     * first; a null Codigo is sent as the text "null".
     */
    public ArrayList<SistemaVeicular> GetSistemaVeicular(Context context) {
        ArrayList<SistemaVeicular> lista = new ArrayList<>();

        // Uses the context argument, not ctx, so it also works on instances built with the
        // no-argument constructor, such as those the readers return.
        SQLiteDatabase DB = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        String sql = "SELECT * FROM %s WHERE %s = ?";
        sql = String.format(sql, "lbr_equipamento_sistema_veicular", "cod_equipamento");

        Cursor cursor = DB.rawQuery(sql, new String[] { String.valueOf(this.Codigo) });
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            SistemaVeicular sistemaVeicular=null;
            sistemaVeicular=new SistemaVeicular();
            sistemaVeicular.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
            sistemaVeicular.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
            lista.add(sistemaVeicular);
            cursor.moveToNext();
        }
        cursor.close();
        DB.close();
        return lista;
    }

    /**
     * With incluirImplementos false, rows whose Implemento is "S" are dropped; a row with NULL
     * implemento is kept.
     */
    public ArrayList<Equipamento> GetAllEquipamentos(Boolean incluirImplementos)
    {
        ArrayList<Equipamento> listaEquipamentos = new ArrayList<>();

        SQLiteDatabase DB = ctx.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        String sql = "SELECT * FROM t_equipamento";
        Cursor cursor = DB.rawQuery(sql, null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++)
        {
            Equipamento equipamento = new Equipamento();
            equipamento.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            equipamento.Implemento = cursor.getString(cursor.getColumnIndex("implemento"));
            equipamento.Placa=cursor.getString(cursor.getColumnIndex("placa"));
            equipamento.PlacaUF=cursor.getString(cursor.getColumnIndex("placa_uf"));
            equipamento.DisponivelPara = cursor.getString(cursor.getColumnIndex("disponivel_para"));
            equipamento.CodigoModelo = cursor.getString(cursor.getColumnIndex("cod_modelo"));
            equipamento.DescricaoModelo = cursor.getString(cursor.getColumnIndex("dsc_modelo"));

            // A null incluirImplementos throws NullPointerException when unboxed here. Every
            // branch advances the cursor exactly once, including the skip branch before its
            // continue; the loop counts passes, not rows, so a missed moveToNext would read the
            // same row twice.
            if (incluirImplementos)
            {
                listaEquipamentos.add(equipamento);
                cursor.moveToNext();
            }
            else
            {
                // Calling equals on the literal keeps a NULL implemento from throwing.
                if ("S".equals(equipamento.Implemento))
                {
                    cursor.moveToNext();
                    continue;
                }

                listaEquipamentos.add(equipamento);
                cursor.moveToNext();
            }
        }
        cursor.close();
        DB.close();
        return listaEquipamentos;
    }

    /**
     * Keeps only rows whose implemento is "S"; Placa and PlacaUF are not read here and stay null.
     */
    public ArrayList<Equipamento> GetAllImplementos() {
        ArrayList<Equipamento> listaEquipamentos = new ArrayList<>();

        SQLiteDatabase DB = ctx.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        String sql = "SELECT * FROM t_equipamento";
        Cursor cursor = DB.rawQuery(sql, null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            Equipamento equipamento = new Equipamento();
            equipamento.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            equipamento.Implemento = cursor.getString(cursor.getColumnIndex("implemento"));
            equipamento.DisponivelPara = cursor.getString(cursor.getColumnIndex("disponivel_para"));
            equipamento.CodigoModelo = cursor.getString(cursor.getColumnIndex("cod_modelo"));
            equipamento.DescricaoModelo = cursor.getString(cursor.getColumnIndex("dsc_modelo"));

            if ("S".equals(equipamento.Implemento))
            {
                listaEquipamentos.add(equipamento);
                cursor.moveToNext();
            }
            else {
                cursor.moveToNext();
            }
        }
        cursor.close();
        DB.close();
        return listaEquipamentos;
    }
    public ArrayList<Equipamento> GetAllEquipamentosAgricola(Boolean incluirImplementos)
    {
        ArrayList<Equipamento> listaEquipamentos = new ArrayList<>();

        SQLiteDatabase DB = ctx.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        // Only rows with disponivel_para 'X' or 'A' are read, and a NULL value matches neither;
        // the same implemento filter as in GetAllEquipamentos then applies.
        String  sql = "SELECT * FROM t_equipamento WHERE disponivel_para = 'X' OR disponivel_para = 'A'";

        Cursor cursor = DB.rawQuery(sql, null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++)
        {
            Equipamento equipamento = new Equipamento();
            equipamento.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            equipamento.Implemento = cursor.getString(cursor.getColumnIndex("implemento"));
            equipamento.Placa=cursor.getString(cursor.getColumnIndex("placa"));
            equipamento.PlacaUF=cursor.getString(cursor.getColumnIndex("placa_uf"));
            equipamento.DisponivelPara = cursor.getString(cursor.getColumnIndex("disponivel_para"));
            equipamento.CodigoModelo = cursor.getString(cursor.getColumnIndex("cod_modelo"));
            equipamento.DescricaoModelo = cursor.getString(cursor.getColumnIndex("dsc_modelo"));

            if (incluirImplementos)
            {
                listaEquipamentos.add(equipamento);
                cursor.moveToNext();
            }
            else
            {
                if ("S".equals(equipamento.Implemento))
                {
                    cursor.moveToNext();
                    continue;
                }

                listaEquipamentos.add(equipamento);
                cursor.moveToNext();
            }
        }
        cursor.close();
        DB.close();
        return listaEquipamentos;
    }

    /**
     * Only Codigo is filled; with no matching row the given code is kept.
     */
    public Equipamento Get(String codigo)
    {
        SQLiteDatabase DB = ctx.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        String sql = "SELECT * FROM t_equipamento WHERE codigo = ?";

        Cursor cursor = DB.rawQuery(sql, new String[] { String.valueOf(codigo) });
        Equipamento equipamento = new Equipamento();

        equipamento.Codigo = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("codigo")) : codigo;
        cursor.close();
        DB.close();
        return equipamento;
    }

    public ArrayList<Equipamento> GetAllColheita()
    {
        ArrayList<Equipamento> listaEquipamentos = new ArrayList<>();

        SQLiteDatabase DB = ctx.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        // Selects equipment linked through t_equipamento_operacao to any operation with
        // refcolheita = 1. DISTINCT over the equipment's own columns collapses equipment linked to
        // several such operations into a single row.
        String sql = "    SELECT distinct equip._id,\n" +
                "         equip.codigo,\n" +
                "         equip.descricao, \n" +
                "         equip.implemento\n" +
                "    FROM t_equipamento equip\n" +
                "     join t_equipamento_operacao op on equip.codigo = op.cod_equipamento\n" +
                "     where op.cod_operacao in (SELECT \n" +
                "                               codigo \n" +
                "                               FROM t_operacao where refcolheita = 1)";
        Cursor cursor = DB.rawQuery(sql, null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++)
        {
            Equipamento equipamento = new Equipamento();
            // Only codigo and implemento are copied, and rows with implemento "S" are then
            // dropped, so those rows never appear in this list.
            equipamento.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            equipamento.Implemento = cursor.getString(cursor.getColumnIndex("implemento"));
            if ("S".equals(equipamento.Implemento))
            {
                cursor.moveToNext();
            }
            else{
                listaEquipamentos.add(equipamento);
                cursor.moveToNext();
            }
        }
        cursor.close();
        DB.close();
        return listaEquipamentos;
    }
    @Override
    public int Salvar(SQLiteDatabase db, Context context) throws Exception
    {
        // Without a Codigo nothing is written, neither the main row nor any link row.
        if (Codigo == null) return 0;

        ContentValues cv = new ContentValues();
        // Model and plate fields default to empty strings, while Implemento and DisponivelPara are
        // put as given and can be stored as NULL; descricao always takes Codigo.
        if (CodigoModelo == null) CodigoModelo = "";
        if (DescricaoModelo == null) DescricaoModelo = "";
        if (Placa == null) Placa = "";
        if (PlacaUF == null) PlacaUF = "";


        cv.put("codigo", Codigo);
        cv.put("descricao", Codigo);
        cv.put("implemento", Implemento);
        cv.put("cod_modelo", CodigoModelo);
        cv.put("dsc_modelo", DescricaoModelo);
        cv.put("disponivel_para", DisponivelPara);
        cv.put("placa",Placa);
        cv.put("placa_uf",PlacaUF);

        db.insert("t_equipamento", null, cv);
        // When this query yields no cursor, Salvar throws with the string-resource message after
        // the main row is inserted but before any link row is written.
        String sqlBuscarObjeto = "Select _id from %s";
        sqlBuscarObjeto = String.format(sqlBuscarObjeto, "t_equipamento");
        Cursor cursorBusca = db.rawQuery(sqlBuscarObjeto, null);
        if (cursorBusca == null) throw new Exception(context.getString(R.string.TEXTO_MENSAGEM_ErroCapturarObjetoInserido));

        // An equipment sent without fuels or operations writes no link rows for them, as with
        // SistemaVeicular.
        if (Combustiveis != null)
        for (Combustivel item:Combustiveis) {
            ContentValues cv1 = new ContentValues();
            // Entries with a null Codigo are skipped; each row written pairs the entry's code with
            // this equipment's Codigo.
            if (item.Codigo == null) continue;
            cv1.put("cod_combustivel", item.Codigo);
            cv1.put("cod_equipamento", Codigo);
            db.insert("t_equipamento_combustivel", null, cv1);
        }

        if (Operacoes != null)
        for (OperacaoAgricola item:Operacoes) {
            if (item.Codigo == null) continue;
            ContentValues cv2 = new ContentValues();
            cv2.put("cod_operacao", item.Codigo);
            cv2.put("cod_equipamento", Codigo);
            db.insert("t_equipamento_operacao", null, cv2);
        }

        if (this.SistemaVeicular != null) {
            // Unlike fuels and operations, vehicle-system entries are written without a null check
            // on their code, and each copies codigo and descricao along with the equipment code.
            for (SistemaVeicular item : this.SistemaVeicular) {
                ContentValues cv3 = new ContentValues();
                cv3.put("codigo", item.getCodigo());
                cv3.put("descricao", item.getDescricao());
                cv3.put("cod_equipamento", Codigo);
                db.insert("lbr_equipamento_sistema_veicular", null, cv3);
            }
        }
        cursorBusca.close();

        // 0 comes back whether or not rows were inserted, since SQLiteDatabase.insert reports
        // failure only through its own return value.
        return 0;
    }

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    @Override
    public String toString()
    {
        // Shows the code alone; Salvar stores the same value as descricao.
        return Codigo;
    }
}
