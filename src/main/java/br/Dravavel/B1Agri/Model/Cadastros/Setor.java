/*
 * Holds a sector's code, name and farm code and stores them in t_setor. The static list readers
 * get every t_setor row through Conexao.selectDados. They either keep all rows or only those whose
 * column 3 equals a given farm code. Get opens bd_dravavel directly and looks up one sector by
 * code. Each reader maps columns by position: 1 is the code, 2 the name and 3 the farm code.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Model.AppContext.Conexao;

import java.util.ArrayList;

public class Setor implements ICadastro {
    public String Codigo;
    public String Nome;
    public String CodigoFazenda;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getNome() {
        return Nome;
    }
    public void setNome(String nome) {
        Nome = nome;
    }

    public static ArrayList<Setor> GetByFazenda(Context context, String CodigoFazenda){
        ArrayList<Setor> Setores = new ArrayList<Setor>();
        Conexao conexao = new Conexao();
        Cursor cursor = conexao.selectDados("t_setor",context);
        for (int i = 0; i < cursor.getCount(); i++) {
            // equals is called on the argument, so CodigoFazenda must not be null, while a null
            // column value just fails the match. Rows that do not match still move the cursor, so
            // each pass of the loop covers one row.
            if(!CodigoFazenda.equals( cursor.getString(3)) )  {
                cursor.moveToNext();
                continue;
            }

            Setor setor = new Setor();
            setor.Codigo = cursor.getString(1);
            setor.Nome = cursor.getString(2);
            setor.CodigoFazenda = cursor.getString(3);
            Setores.add(setor);
            cursor.moveToNext();

        }
        return Setores;
    }

    /**
     * Same filter as GetByFazenda; the same arguments give the same list.
     */
    public static ArrayList<Setor> GetAll(Context context, String CodigoFazenda){
        ArrayList<Setor> Setores = new ArrayList<Setor>();
        Conexao conexao = new Conexao();
        Cursor cursor = conexao.selectDados("t_setor",context);

        for (int i = 0; i < cursor.getCount(); i++) {
            if(!CodigoFazenda.equals( cursor.getString(3)) )  {
                cursor.moveToNext();
                continue;
            }

            Setor setor = new Setor();
            setor.Codigo = cursor.getString(1);
            setor.Nome = cursor.getString(2);
            setor.CodigoFazenda = cursor.getString(3);
            Setores.add(setor);
            cursor.moveToNext();

        }
        return Setores;
    }

    /**
     * Unfiltered version: each t_setor row becomes a Setor.
     */
    public static ArrayList<Setor> GetAll(Context context){
        ArrayList<Setor> Setores = new ArrayList<Setor>();
        Conexao conexao = new Conexao();
        Cursor cursor = conexao.selectDados("t_setor",context);

        for (int i = 0; i < cursor.getCount(); i++) {


            Setor setor = new Setor();
            setor.Codigo = cursor.getString(1);
            setor.Nome = cursor.getString(2);
            setor.CodigoFazenda = cursor.getString(3);
            Setores.add(setor);
            cursor.moveToNext();

        }
        return Setores;
    }

    public static Setor Get(Context context, String CodigoSetor)
    {
        Setor setor = new Setor();
        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        // The code is a bound parameter. String.valueOf turns a null code into the text "null".
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT * FROM %s WHERE codigo = ?","t_setor"),new String[]{String.valueOf(CodigoSetor)});
        // With no match, the blank Setor is returned with all fields null, not a null reference.
        // If several rows share the code, only the first is used.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            setor.Codigo = cursor.getString(1);
            setor.Nome = cursor.getString(2);
            setor.CodigoFazenda = cursor.getString(3);
        }
        return  setor;

    }

    @Override
    public int Salvar(SQLiteDatabase pdb, Context context) throws Exception {
        if(Codigo == null)return 0;
        // A missing name falls back to the code and a missing farm code to an empty string, so
        // neither column is written as null.
        if(Nome == null) Nome = Codigo;
        if(CodigoFazenda == null) CodigoFazenda = "";

        ContentValues cv = new ContentValues();
        cv.put("codigo", Codigo);
        // Nome goes into the descricao column.
        cv.put("descricao", Nome);
        cv.put("codigo_fazenda", CodigoFazenda);
        pdb.insert("t_setor", null, cv);

        return 0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }

    @Override
    public String toString() {
        // toString shows the name.
        return Nome;
    }
}
