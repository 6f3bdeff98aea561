/*
 * Reads and writes rows of t_colaborador in the bd_dravavel database, mapping codigo, descricao,
 * cpf and nmr_pulseira_nfc to public fields. GetAll needs an instance made with a Context, while
 * Get takes the Context as an argument and Salvar receives an open database from its caller. Each
 * read opens the database itself and closes both cursor and database before returning, so the
 * returned objects hold no live resources.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import br.Dravavel.B1Agri.MicroFramework.Annotations.Column;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Table;

import java.util.ArrayList;

@Table(ToTable = "t_colaborador")
public class Colaborador implements ICadastro {

    /**
     * Set only by the one-argument constructor. GetAll dereferences it, so an instance made with
     * the no-argument constructor cannot call GetAll.
     */
    private Context context;

    @Column(Name = "codigo",Tipo = "TEXT",Posicao = 0)
    public String Codigo;

    @Column(Name = "descricao",Tipo = "TEXT",Posicao = 1)
    public String Nome;

    @Column(Name = "cpf",Tipo = "TEXT",Posicao = 2)
    public String CPF;

    @Column(Name = "nmr_pulseira_nfc",Tipo = "TEXT",Posicao = 3)
    public String NmrPulseiraNFC;

    public Colaborador(Context context) {
        this.context = context;
    }

    public Colaborador() {
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. An empty table
     * gives an empty list because the loop runs getCount() times.
     */
    public ArrayList<Colaborador> GetAll() {
        ArrayList<Colaborador> lista = new ArrayList<>();

        SQLiteDatabase banco = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor cursor = banco.rawQuery("SELECT * FROM t_colaborador",null);
        cursor.moveToFirst();
        for(int c = 0; c < cursor.getCount(); c++)
        {
            Colaborador colaborador = new Colaborador();
            colaborador.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            colaborador.Nome = cursor.getString(cursor.getColumnIndex("descricao"));
            colaborador.CPF = cursor.getString(cursor.getColumnIndex("cpf"));
            colaborador.NmrPulseiraNFC = cursor.getString(cursor.getColumnIndex("nmr_pulseira_nfc"));

            lista.add(colaborador);
            cursor.moveToNext();
        }

        cursor.close();
        banco.close();

        return lista;
    }

    /**
     * Returns a Colaborador holding only the code when no row matches it.
     */
    public static Colaborador Get (Context context,String codigo)
    {
        SQLiteDatabase banco = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        // String.valueOf turns a null code into the text "null", so a null lookup searches for
        // that literal value.
        Cursor cursor = banco.rawQuery("SELECT * FROM t_colaborador WHERE codigo = ?",new String[]{String.valueOf(codigo)});
        if(!cursor.moveToFirst())
        {
            cursor.close();
            banco.close();
            Colaborador vazio = new Colaborador();
            vazio.Codigo = codigo;
            return vazio;
        }

        Colaborador colaborador = new Colaborador();
        colaborador.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
        colaborador.Nome = cursor.getString(cursor.getColumnIndex("descricao"));
        colaborador.CPF = cursor.getString(cursor.getColumnIndex("cpf"));
        colaborador.NmrPulseiraNFC = cursor.getString(cursor.getColumnIndex("nmr_pulseira_nfc"));

        cursor.close();
        banco.close();

        return colaborador;
    }

    /**
     * A null code skips the insert, and a null Nome becomes the code. CPF and NmrPulseiraNFC are
     * added only when non-empty, so an empty string is left out of the row rather than stored.
     */
    @Override
    public int Salvar(SQLiteDatabase db, Context context) throws Exception {

        if(this.Codigo == null)
            return 0;

        if(this.Nome == null)
            this.Nome = this.Codigo;

        ContentValues contentValues = new ContentValues();
        contentValues.put("codigo",this.Codigo);
        contentValues.put("descricao",this.Nome);

        if(!TextUtils.isEmpty(this.CPF))
            contentValues.put("cpf",this.CPF);

        if(!TextUtils.isEmpty(this.NmrPulseiraNFC))
            contentValues.put("nmr_pulseira_nfc",this.NmrPulseiraNFC);

        db.insert("t_colaborador", null, contentValues);

        return 0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }

    @Override
    public String toString() {
        return this.Nome;
    }
}
