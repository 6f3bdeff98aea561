/*
 * Maps rows of the t_fazenda table to Fazenda objects and inserts new rows. GetAll and Get open
 * the app database through the context given to the Context constructor, so they need an instance
 * built with that constructor. Salvar works on a database handle that the caller passes in. The
 * readers take columns by position, so they rely on the table keeping the order code, name, ADAB
 * code, e-mail, branch code after column 0.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public class Fazenda implements ICadastro {

    public String Codigo;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String Nome;

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public Fazenda() {
    }

    private Context context;

    public Fazenda(Context c) {
        this.context = c;
    }

    /**
     * Reads every row with no filter. Index 0 is skipped and indexes 1 to 5 fill the fields in
     * table order. With an empty table the loop runs zero times and an empty list is returned.
     */
    public ArrayList<Fazenda> GetAll() {
        SQLiteDatabase bd = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        Cursor cursor = bd.rawQuery(String.format("SELECT * FROM %s", TABELA_FAZENDA), null);
        cursor.moveToFirst();
        ArrayList<Fazenda> fazendas = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            Fazenda fazenda = new Fazenda();
            fazenda.Codigo = cursor.getString(1);
            fazenda.Nome = cursor.getString(2);
            fazenda.CodigoADAB = cursor.getString(3);
            fazenda.EmailResponsavel = cursor.getString(4);
            fazenda.CodigoFilial = cursor.getString(5);
            fazendas.add(fazenda);
            cursor.moveToNext();
        }
        return fazendas;
    }

    /**
     * Requires the Context constructor. Only the first matching row is read; with no match, a
     * Fazenda holding only the code is returned and the cursor and database are closed.
     */
    public Fazenda Get(String codigo) {
        SQLiteDatabase bd = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        // The code is bound as a query argument. String.valueOf turns a null code into the text
        // "null", which is then searched for as a literal value.
        Cursor cursor = bd.rawQuery(String.format("SELECT * FROM %s", TABELA_FAZENDA + " WHERE codigo = ?"),
                new String[]{String.valueOf(codigo)});
        Fazenda fazenda = new Fazenda();
        if (!cursor.moveToFirst()) {
            cursor.close();
            bd.close();
            fazenda.Codigo = codigo;
            return fazenda;
        }
        fazenda.Codigo = cursor.getString(1);
        fazenda.Nome = cursor.getString(2);
        fazenda.CodigoADAB = cursor.getString(3);
        fazenda.EmailResponsavel = cursor.getString(4);
        fazenda.CodigoFilial = cursor.getString(5);
        cursor.close();
        return fazenda;
    }

    @Override
    public String toString() {
        return Nome;
    }

    /**
     * Matches on the descricao column, which Salvar fills from Nome, so the lookup is by farm
     * name. It returns the empty string when no row matches, otherwise column 4 of the first
     * matching row.
     */
    public static String GetEmailResponsavel(Context c, String nome) {
        String result = "";
        SQLiteDatabase bd = c.openOrCreateDatabase("bd_dravavel", c.MODE_PRIVATE, null);
        Cursor cursor = bd.rawQuery(String.format("SELECT * FROM %s WHERE descricao = ? ", TABELA_FAZENDA),
                new String[]{String.valueOf(nome)});
        cursor.moveToFirst();
        if (cursor.getCount() == 0) return result;
        result = cursor.getString(4);
        return result;
    }

    @Override
    public String Identificador() {
        return this.Codigo;
    }

    /**
     * Skips the insert when Codigo is null. A missing name falls back to the code, and null
     * branch, ADAB and e-mail values become empty strings. The return value is 0 on every path.
     */
    @Override
    public int Salvar(SQLiteDatabase bd, Context c) throws Exception {
        int cod = 0;
        if (Codigo == null) return cod;

        if (Nome == null) {
            Nome = Codigo;
        }
        if (CodigoFilial == null) {
            CodigoFilial = "";
        }

        if (CodigoADAB == null) {
            CodigoADAB = "";
        }

        if (EmailResponsavel == null) {
            EmailResponsavel = "";
        }

        ContentValues values = new ContentValues();
        values.put("codigo", Codigo);
        values.put("descricao", Nome);
        values.put("codigo_filial", CodigoFilial);
        // An empty ADAB code or e-mail is left out of the row, so those columns get whatever the
        // table defines rather than an empty string.
        if (!TextUtils.isEmpty(CodigoADAB))
            values.put("codigo_adab", CodigoADAB);
        if (!TextUtils.isEmpty(EmailResponsavel))
            values.put("email_responsavel", EmailResponsavel);

        bd.insert(TABELA_FAZENDA, null, values);

        return cod;
    }

    private static final String TABELA_FAZENDA = "t_fazenda";
    public String CodigoADAB;
    public String CodigoFilial;
    public String EmailResponsavel;
}
