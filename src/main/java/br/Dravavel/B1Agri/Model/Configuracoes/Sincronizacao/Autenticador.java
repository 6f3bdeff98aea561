/*
 * Reads and writes the sync-configuration table t_sincronizacao and checks the license table
 * t_licenca, all in the app's private SQLite database, opened by name on every call. The static
 * readers (Tipo, Autenticado, Url, Fazenda, Token) query that table and use its first row,
 * returning null, false or an empty string when it is empty. UpdateSyncToken writes the
 * configuration, updating any existing row before falling back to an insert, and
 * LimparConfiguracao deletes it, which makes Autenticado false again. ClienteInadimplente
 * refreshes the login permission when online before reading it.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import br.Dravavel.B1Agri.Helpers.Configuracoes.Inadimplencia.ClienteInadimplente;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Inadimplencia.MyResponseCliente;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;

import java.util.concurrent.ExecutionException;

public class Autenticador {

    /**
     * Reads column index 3 of select *, so it depends on the table's column order. The stored int
     * goes through TipoSincronizacao.porCodigo, which throws IllegalArgumentException for anything
     * but 0 or 1, for example the -1 that getValue produces for a null tipo.
     */
    public static TipoSincronizacao Tipo(final Context context) {
        final String MY_DATABASE_NAME = "bd_dravavel";
        Cursor c;
        // Instancia o Banco de Dados.
        SQLiteDatabase db = context.openOrCreateDatabase(MY_DATABASE_NAME, Context.MODE_PRIVATE, null);
        String sql = "select * from t_sincronizacao";

        c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int tipo = c.getInt(3);
            if (c != null)
                c.close();
            return TipoSincronizacao.porCodigo(tipo);
        }
        if (c != null)
            c.close();

        return null;
    }

    /**
     * True as soon as t_sincronizacao has any row, whatever its values, so a row with an empty
     * token still counts.
     */
    public static boolean Autenticado(final Context context) {
        final String MY_DATABASE_NAME = "bd_dravavel";
        boolean existe = false;
        Cursor c;
        // Instancia o Banco de Dados.
        SQLiteDatabase db = context.openOrCreateDatabase(MY_DATABASE_NAME, Context.MODE_PRIVATE, null);

        String sql = "select * from t_sincronizacao";

        c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            existe = true;
        }
        if (c != null)
            c.close();

        return existe;
    }

    /**
     * Returns the first row's url, or an empty string when no row exists; Fazenda and Token below
     * work the same way for their columns.
     */
    public static String Url(final Context context) {
        final String MY_DATABASE_NAME = "bd_dravavel";
        Cursor c;
        String url = "";
        // Instancia o Banco de Dados.
        SQLiteDatabase db = context.openOrCreateDatabase(MY_DATABASE_NAME, Context.MODE_PRIVATE, null);

        String sql = "select url from t_sincronizacao";
        c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            url = c.getString(0);
        }
        if (c != null)
            c.close();
        return url;
    }

    public static String Fazenda(final Context context) {
        final String MY_DATABASE_NAME = "bd_dravavel";
        Cursor c;
        String fazenda = "";
        // Instancia o Banco de Dados.
        SQLiteDatabase db = context.openOrCreateDatabase(MY_DATABASE_NAME, Context.MODE_PRIVATE, null);

        String sql = "select fazenda from t_sincronizacao";
        c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            fazenda = c.getString(0);
        }
        if (c != null)
            c.close();
        return fazenda;
    }

    /**
     * Removes every row, after which Autenticado returns false and the readers return their empty
     * defaults until UpdateSyncToken writes again.
     */
    public static void LimparConfiguracao(final Context context) {
        final String MY_DATABASE_NAME = "bd_dravavel";
        // Instancia o Banco de Dados.
        SQLiteDatabase db = context.openOrCreateDatabase(MY_DATABASE_NAME, Context.MODE_PRIVATE, null);

        String sql = "delete from t_sincronizacao";
        db.execSQL(sql);
    }

    public static String Token(final Context context) {
        final String MY_DATABASE_NAME = "bd_dravavel";
        Cursor c;
        String token = "";
        // Instancia o Banco de Dados.
        SQLiteDatabase db = context.openOrCreateDatabase(MY_DATABASE_NAME, Context.MODE_PRIVATE, null);

        String sql = "select token from t_sincronizacao";
        c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            token = c.getString(0);
        }
        if (c != null)
            c.close();
        return token;
    }


    /**
     * Instance method, unlike the others. An update with no where clause touches every row, so the
     * table stays a single configuration row, and an insert happens only when nothing was updated.
     * Any exception is swallowed, and the method then returns false.
     */
    public boolean UpdateSyncToken(Context context, String token, String Fazenda, TipoSincronizacao tipo, String url) {

        boolean success = false;
        try {

            long insertId = 0;
            final String MY_DATABASE_NAME = "bd_dravavel";
            final String MY_DATABASE_TABLE_SINCRONIZACAO = "t_sincronizacao";


            SQLiteDatabase db = context.openOrCreateDatabase(MY_DATABASE_NAME, Context.MODE_PRIVATE, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("token", token);
            contentValues.put("fazenda", Fazenda);
            contentValues.put("tipo", TipoSincronizacao.getValue(tipo));
            // An empty url is left out, so an update keeps the stored url instead of blanking it.
            if (!TextUtils.isEmpty(url))
                contentValues.put("url", url);

            // Atualiza a linha existente; se não houver, insere uma nova.
            int n = db.update(MY_DATABASE_TABLE_SINCRONIZACAO, contentValues, null, null);
            if (n == 0)
                insertId = db.insert(MY_DATABASE_TABLE_SINCRONIZACAO, null, contentValues);

            db.close();

            // insertId starts at 0 and becomes -1 only when an insert fails. A successful update
            // (n > 0) or a successful insert both give true, while n == 0 followed by an insert
            // returning -1 gives false.
            if (insertId != -1 || n > 0)
                success = true;
        } catch (Exception ex) {

        }
        return success;
    }

    /**
     * Returns true when login is blocked: permitir_login 1 gives false, and any other value, such
     * as 0 after a negative answer, gives true. Offline it only reads the stored flag. Assumes
     * t_licenca holds a row, since both cursors are read right after moveToFirst.
     */
    public static boolean ClienteInadimplente(final Context context) {
        boolean existe = false;
        final String MY_DATABASE_NAME = "bd_dravavel";
        SQLiteDatabase db = context.openOrCreateDatabase(MY_DATABASE_NAME, Context.MODE_PRIVATE, null);

        MyResponseCliente myResponseCliente = new MyResponseCliente();

        // Com conexão, atualiza a permissão de login consultando a situação do cliente.
        if (Utils.isConnected(context)) {
            Cursor c = db.rawQuery("select cnpf_cpf from t_licenca ", null);
            c.moveToFirst();
            try {
                // The first row's cnpf_cpf goes to the check together with the response object
                // that later holds the result.
                new ClienteInadimplente().execute(c.getString(0), myResponseCliente).get();
                // With no answer (null) the stored permission stays, as on the login screen.
                if (myResponseCliente.getResult() != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("permitir_login", (myResponseCliente.getResult() ? 1 : 0));
                    // An empty where string applies the new flag to every row of t_licenca.
                    db.update("t_licenca", contentValues, "", null);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        String selectPermissao = "SELECT permitir_login FROM t_licenca";

        Cursor cursorPermissao = db.rawQuery(selectPermissao, null);

        cursorPermissao.moveToFirst();

        int flag = cursorPermissao.getInt(0);
        cursorPermissao.close();

        db.close();

        if (flag == 1)
            existe = false;
        else
            existe = true;

        return existe;
    }

}
