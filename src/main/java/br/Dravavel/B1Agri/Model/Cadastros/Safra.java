/*
 * Holds a harvest code and description. Salvar inserts them into t_safra. GetAll, on an instance
 * built with a Context, opens bd_dravavel and reads every t_safra row back into new Safra objects.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Safra implements ICadastro {

    public String Codigo;
    public String Descricao;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    /**
     * Set only by Safra(Context), and GetAll needs it, so GetAll must be called on such an
     * instance.
     */
    private Context context;

    public Safra(){}

    public Safra(Context context)
    {
        this.context = context;
    }

    public ArrayList<Safra> GetAll()
    {
        ArrayList<Safra> safras = new ArrayList<Safra>();
        SQLiteDatabase sqLiteDatabase = this.context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT * FROM %s","t_safra"),null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            Safra safra = new Safra();
            // Columns are read by position: index 0 is skipped, and 1 and 2 are taken as code and
            // description. The table's column order must match this.
            safra.Codigo = cursor.getString(1);
            safra.Descricao = cursor.getString(2);
            safras.add(safra);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return  safras;
    }

    @Override
    public int Salvar(SQLiteDatabase pdb, Context context) throws Exception {
        if(Codigo == null)return 0;
        // If the description is null, the code is stored in its place.
        if(Descricao == null) Descricao = Codigo;

        ContentValues cv = new ContentValues();
        cv.put("codigo", Codigo);
        cv.put("descricao", Descricao);
        pdb.insert("t_safra", null, cv);

        return 0;
    }


    @Override
    public String Identificador() {
        return Codigo;
    }

    @Override
    public String toString() {
        // toString shows the description.
        return Descricao;
    }
}
