package br.Dravavel.B1Agri;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Model.AppContext.DbContext;
import br.Dravavel.B1Agri.Model.Identity.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the state a passed licence and payment check leaves (tests begin behind them),
 * and small helpers to write and read the app's database.
 */
public final class Apoio {

    public static final String USUARIO = "joao";
    public static final String SENHA = "1234";
    public static final String DOCUMENTO = "12345678901";

    private Apoio() {
    }

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** The schema, as Splash creates it. */
    public static void criarBanco() {
        new DbContext(ctx()).getWritableDatabase().close();
    }

    /** Schema, a licence that lets the user in, one user, and the session fields a login sets. */
    public static void logado() {
        criarBanco();
        Calendar vencimento = Calendar.getInstance();
        vencimento.add(Calendar.YEAR, 1);
        exec("INSERT INTO t_licenca (data_vencimento, cnpf_cpf, permitir_login) VALUES (?, ?, 1)",
                new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(vencimento.getTime()), DOCUMENTO);
        exec("INSERT INTO t_usuario (usuario, senha, cod_dravavel, perfil, ativo) VALUES (?, ?, '77', 'A', 'S')", USUARIO, SENHA);
        User.Usuario = USUARIO;
        User.Senha = SENHA;
        User.CodDravavel = "77";
        User.Perfil = "Administrador";
        User.Logged = true;
    }

    public static SQLiteDatabase db() {
        return ctx().openOrCreateDatabase(DbContext.NOME_BANCO, Context.MODE_PRIVATE, null);
    }

    public static void exec(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    public static long inserir(String tabela, Object... colunasValores) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < colunasValores.length; i += 2)
            values.put((String) colunasValores[i], colunasValores[i + 1] == null ? null : String.valueOf(colunasValores[i + 1]));
        return db().insertOrThrow(tabela, null, values);
    }

    public static int contar(String tabela, String where, String... args) {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + tabela + (where == null ? "" : " WHERE " + where), args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Runs the main looper until the condition holds (background tasks such as AsyncTasks and
     * server calls post their results there); fails after 15 s.
     */
    public static void esperar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean())
                return;
            if (System.currentTimeMillis() > limite)
                throw new AssertionError("condição não atingida em 15 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first column of the first row, or null. */
    public static String valor(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    /**
     * Stops every ESC/POS request thread a test left running (the printer screens keep one in a
     * static field, the piece-work screen's direct print in a local object): a leftover thread
     * takes later tests' print requests from the shared queue.
     */
    public static void pararImpressoras() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement e : t.getValue())
                if (e.getClassName().equals("com.norvazo.request.android.RequestHandler")) {
                    t.getKey().interrupt();
                    break;
                }
    }

    /** Taps the view that opens a date picker, picks the date (month 1-12) and presses OK. */
    public static void data(View toque, int ano, int mes, int dia) {
        toque.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(ano, mes - 1, dia);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that opens a time picker, picks the time and presses OK. */
    public static void hora(View toque, int hora, int minuto) {
        toque.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hora, minuto);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
