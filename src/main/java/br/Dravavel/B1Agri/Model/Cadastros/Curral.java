/*
 * Maps the t_curral table. Each instance is one row: Salvar inserts it into the database passed
 * in, and the Get methods read rows back into new instances through a bd_dravavel database they
 * open themselves. The row-copying readers share one pattern: move to the first row, copy the six
 * columns into a fresh Curral, and advance once per pass for getCount() passes. Salvar replaces
 * null fields with defaults before inserting, and the readers later see those defaults, such as an
 * empty linha or an empty ordem_trato that sorts first. GetLinhas builds the list of distinct line
 * values from the same table.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Column;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Table;
import br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho.Linha;

import java.util.ArrayList;

@Table(ToTable = "t_curral")
public class Curral  implements ICadastro {

    /**
     * These Name values are the same column names that Salvar writes and the row-copying readers
     * look up, so renaming one means changing every one of those places.
     */
    @Column(Name = "codigo", Posicao = 0, Tipo = "TEXT")
    public String Codigo;

    @Column(Name = "descricao", Posicao = 1, Tipo = "TEXT")
    public String Nome;

    @Column(Name = "linha", Posicao = 2, Tipo = "TEXT")
    public String Linha;

    @Column(Name = "setor", Posicao = 3, Tipo = "TEXT")
    public String Setor;

    @Column(Name = "cod_fazenda", Posicao = 4, Tipo = "TEXT")
    public String CodFazenda;

    @Column(Name = "ordem_trato", Posicao = 5, Tipo = "TEXT")
    public String OrdemTrato;

    private Context context;

    public Curral(Context context)
    {
        this.context = context;
    }

    public Curral() { }

    /**
     * Assigns the arguments as given; nulls stay null until Salvar fills in defaults.
     */
    public Curral(String codigo, String descricao, String linha, String setor, String codFazenda, String ordem_trato)
    {
        this.Codigo = codigo;
        this.Nome = descricao;
        this.Linha = linha;
        this.Setor = setor;
        this.CodFazenda = codFazenda;
        this.OrdemTrato = ordem_trato;
    }

    @Override
    public int Salvar(SQLiteDatabase db, Context context) throws Exception {
        // Without a Codigo nothing is inserted, and 0 is returned, the same value as a completed
        // save.
        if (Codigo == null) return 0;

        // Nome falls back to Codigo, so a curral saved with only code "C01" later shows as "C01
        // (C01)" through toString; the other text fields fall back to the empty string.
        if (Nome == null) this.Nome = this.Codigo;
        if (Linha == null) this.Linha = "";
        if (Setor == null) this.Setor = "";
        if (CodFazenda == null) this.CodFazenda = "";
        if (OrdemTrato == null) this.OrdemTrato = "";

        ContentValues cv = new ContentValues();
        cv.put("codigo", Codigo);
        cv.put("descricao", Nome);
        cv.put("linha", Linha);
        cv.put("setor", Setor);
        cv.put("cod_fazenda", CodFazenda);
        cv.put("ordem_trato", OrdemTrato);

        // The insert result is not read, and the database is left open for the caller that
        // supplied it.
        db.insert("t_curral", null, cv);

        return 0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }

    @Override
    public String toString() {
        // The result is empty only when both are null; with one null, String.format writes "null",
        // e.g. Nome "Curral 1" and Codigo null give "Curral 1 (null)".
        if (this.Nome == null && this.Codigo == null) return "";
        return String.format("%s (%s)", this.Nome, this.Codigo);
    }

    public ArrayList<Curral> GetAll(Context context) {
        ArrayList<Curral> linhas = new ArrayList<>();
        // Uses the context argument rather than the field, so an instance built with any
        // constructor can call it.
        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT * FROM t_curral", null);

        cursor.moveToFirst();

        // On an empty table moveToFirst fails and getCount() is 0, so the loop never runs and an
        // empty list comes back; each pass calls moveToNext exactly once to keep the counter and
        // the cursor in step.
        for (int i = 0; i < cursor.getCount(); i++) {
            Curral linha = new Curral();
            linha.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            linha.Nome = cursor.getString(cursor.getColumnIndex("descricao"));
            linha.Linha = cursor.getString(cursor.getColumnIndex("linha"));
            linha.Setor = cursor.getString(cursor.getColumnIndex("setor"));
            linha.CodFazenda = cursor.getString(cursor.getColumnIndex("cod_fazenda"));
            linha.OrdemTrato = cursor.getString(cursor.getColumnIndex("ordem_trato"));

            linhas.add(linha);

            cursor.moveToNext();
        }

        cursor.close();

        return linhas;
    }

    public ArrayList<Curral> GetAllByFazenda(Context context, String fazenda) {
        ArrayList<Curral> linhas = new ArrayList<>();

        // Unlike the other readers, any failure here is logged and answered with an empty list,
        // which drops rows already read.
        try
        {
            SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
            // String.valueOf turns a null fazenda into the text "null", which then matches only
            // rows storing that text, not rows saved with an empty cod_fazenda.
            Cursor cursor = db.rawQuery("SELECT * FROM t_curral WHERE cod_fazenda = ?", new String[] { String.valueOf(fazenda) });

            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                Curral linha = new Curral();
                linha.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
                linha.Nome = cursor.getString(cursor.getColumnIndex("descricao"));
                linha.Linha = cursor.getString(cursor.getColumnIndex("linha"));
                linha.Setor = cursor.getString(cursor.getColumnIndex("setor"));
                linha.CodFazenda = cursor.getString(cursor.getColumnIndex("cod_fazenda"));
                linha.OrdemTrato = cursor.getString(cursor.getColumnIndex("ordem_trato"));

                linhas.add(linha);

                cursor.moveToNext();
            }

            cursor.close();

            db.close();
        }
        catch (Exception exception)
        {
            Logger.Write(exception.getMessage());
            linhas = new ArrayList<>();
        }

        return linhas;
    }

    public ArrayList<Curral> GetAllOrdenados(Context context) {
        ArrayList<Curral> linhas = new ArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        // The CAST sorts ordem_trato as a number: "2", "10", "9" come out as 2, 9, 10 instead of
        // the text order 10, 2, 9; an empty value, which Salvar writes for a null OrdemTrato,
        // casts to 0 and sorts first.
        Cursor cursor = db.rawQuery("SELECT * FROM t_curral ORDER BY CAST(ordem_trato as decimal) ASC", null);

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            Curral linha = new Curral();
            linha.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            linha.Nome = cursor.getString(cursor.getColumnIndex("descricao"));
            linha.Linha = cursor.getString(cursor.getColumnIndex("linha"));
            linha.Setor = cursor.getString(cursor.getColumnIndex("setor"));
            linha.CodFazenda = cursor.getString(cursor.getColumnIndex("cod_fazenda"));
            linha.OrdemTrato = cursor.getString(cursor.getColumnIndex("ordem_trato"));

            linhas.add(linha);

            cursor.moveToNext();
        }

        cursor.close();

        return linhas;
    }

    public ArrayList<Curral> GetAllOrdenadosByLine(Context context, String linhaSelecionada) {
        ArrayList<Curral> linhas = new ArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        // Same numeric ordering as GetAllOrdenados, limited to one linha; a null linhaSelecionada
        // is sent as the text "null".
        Cursor cursor = db.rawQuery("SELECT * FROM t_curral WHERE linha = ? ORDER BY CAST(ordem_trato as decimal) ASC", new String[] { String.valueOf(linhaSelecionada) });

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            Curral linha = new Curral();
            linha.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            linha.Nome = cursor.getString(cursor.getColumnIndex("descricao"));
            linha.Linha = cursor.getString(cursor.getColumnIndex("linha"));
            linha.Setor = cursor.getString(cursor.getColumnIndex("setor"));
            linha.CodFazenda = cursor.getString(cursor.getColumnIndex("cod_fazenda"));
            linha.OrdemTrato = cursor.getString(cursor.getColumnIndex("ordem_trato"));

            linhas.add(linha);

            cursor.moveToNext();
        }

        cursor.close();

        return linhas;
    }

    public ArrayList<Linha> GetLinhas(Context cont) {
        ArrayList<Linha> linhas = new ArrayList<>();

        SQLiteDatabase db = cont.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        // DISTINCT gives one entry per line value, including the empty string Salvar stores for a
        // null Linha. With no ORDER BY, SQLite decides the order. Only one column is selected, so
        // it is read at position 0.
        Cursor cursor = db.rawQuery("SELECT DISTINCT linha FROM t_curral", null);

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            linhas.add(new Linha(cursor.getString(0)));
            cursor.moveToNext();
        }

        cursor.close();

        return linhas;
    }
}
