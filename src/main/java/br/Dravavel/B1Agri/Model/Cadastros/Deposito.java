/*
 * Maps the t_depositos table: Salvar inserts one row into the caller's database, and GetAll reads
 * every row back through the context given to the Context constructor, opening and closing
 * bd_dravavel itself.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Deposito  implements ICadastro
{
    public String Codigo;
    public String Descricao;
    private Context context;

    public Deposito() {

    }

    public Deposito(Context context)
    {
        this.context = context;
    }

    public ArrayList<Deposito> GetAll()
    {
        ArrayList<Deposito> listaDepositos = new ArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        String sql = "SELECT * FROM %s";
        sql = String.format(sql, "t_depositos");
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            Deposito deposito = new Deposito();
            // Columns are read by position 1 and 2 rather than by name, so this depends on codigo
            // and descricao being the second and third columns of t_depositos.
            deposito.Codigo = cursor.getString(1);
            deposito.Descricao = cursor.getString(2);

            listaDepositos.add(deposito);

            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return listaDepositos;
    }

    @Override
    public int Salvar(SQLiteDatabase db, Context context) throws Exception
    {
        if (Codigo == null) return 0;

        // Descricao falls back to Codigo, which toString then shows.
        if (Descricao == null) this.Descricao = this.Codigo;

        ContentValues cv = new ContentValues();
        cv.put("codigo", Codigo);
        cv.put("descricao", Descricao);

        db.insert("t_depositos", null, cv);

        return 0;
    }

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    @Override
    public String toString()
    {
        // Returns null for an instance whose Descricao was never set.
        return Descricao;
    }
}
