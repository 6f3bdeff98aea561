/*
 * Holds an implement identified only by its code, inserts it into t_implementos and reads the
 * codes back. Salvar uses a handle passed in, while GetAll needs the Context constructor to open
 * the app database itself. toString shows the code.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Implemento implements ICadastro {

    public String Codigo;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    /**
     * Does nothing when Codigo is null. Otherwise the code is written to both codigo and
     * descricao, and 0 is returned.
     */
    @Override
    public int Salvar(SQLiteDatabase bd, Context c) throws Exception {
        int cod = 0;
        if (Codigo == null) return cod;

        ContentValues values = new ContentValues();
        values.put(COLUNA_CODIGO, Codigo);
        values.put(COLUNA_DESCRICAO, Codigo);
        bd.insert(TABELA_IMPLEMENTOS, null, values);
        return cod;
    }

    @Override
    public String toString() {
        return Codigo;
    }

    private Context ctx;

    public Implemento(Context c) {
        this.ctx = c;
    }

    public Implemento() {
    }

    /**
     * Finds the codigo column by name rather than position, so column order in the table does not
     * matter. Other columns are ignored, and an empty table gives an empty list.
     */
    public ArrayList<Implemento> GetAll() {
        ArrayList<Implemento> implementos = new ArrayList<>();
        SQLiteDatabase bd = ctx.openOrCreateDatabase("bd_dravavel", ctx.MODE_PRIVATE, null);
        Cursor cursor = bd.rawQuery("SELECT * FROM t_implementos", null);
        cursor.moveToFirst();
        Implemento implemento = null;
        for (int i = 0; i < cursor.getCount(); i++) {
            implemento = new Implemento();
            implemento.Codigo = cursor.getString(cursor.getColumnIndex(COLUNA_CODIGO));
            implementos.add(implemento);
            cursor.moveToNext();
        }
        cursor.close();
        return implementos;
    }

    private static final String TABELA_IMPLEMENTOS = "t_implementos";
    private static final String COLUNA_CODIGO = "codigo";
    private static final String COLUNA_DESCRICAO = "descricao";
}
