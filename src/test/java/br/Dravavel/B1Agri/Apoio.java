/*
 * Shared by the Robolectric tests. It builds the app's schema through DbContext, writes the rows
 * and static User fields that a login leaves, and offers SQL helpers that open the app's database
 * by its name. The screen helpers open activities with the menu's intent, fill widgets, answer
 * dialogs and hand sub-screen results back, running the main looper after each step so posted work
 * is done before anything is asserted. logado or criarBanco must run before inserir, contar or
 * valor, because those need the tables.
 */
package br.Dravavel.B1Agri;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Model.AppContext.DbContext;
import br.Dravavel.B1Agri.Model.Identity.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

    /**
     * The login name used for the seeded user, for the session fields and for both entries of the
     * apontamento extra.
     */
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
        // Opening the writable database runs DbContext's creation path; the handle is closed at
        // once, leaving the file for db() to reopen by name.
        new DbContext(ctx()).getWritableDatabase().close();
    }

    /** Schema, a licence that lets the user in, one user, and the session fields a login sets. */
    public static void logado() {
        criarBanco();
        // The licence expires one year from today, written day/month/year, so it lies in the
        // future whenever the tests run.
        Calendar vencimento = Calendar.getInstance();
        vencimento.add(Calendar.YEAR, 1);
        exec("INSERT INTO t_licenca (data_vencimento, cnpf_cpf, permitir_login) VALUES (?, ?, 1)",
                new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(vencimento.getTime()), DOCUMENTO);
        // cod_dravavel '77' in this row matches User.CodDravavel below.
        exec("INSERT INTO t_usuario (usuario, senha, cod_dravavel, perfil, ativo) VALUES (?, ?, '77', 'A', 'S')", USUARIO, SENHA);
        User.Usuario = USUARIO;
        User.Senha = SENHA;
        User.CodDravavel = "77";
        User.Perfil = "Administrador";
        User.Logged = true;
    }

    /**
     * Each call opens a new handle to the same file, and nothing here closes it.
     */
    public static SQLiteDatabase db() {
        return ctx().openOrCreateDatabase(DbContext.NOME_BANCO, Context.MODE_PRIVATE, null);
    }

    public static void exec(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    public static long inserir(String tabela, Object... colunasValores) {
        ContentValues values = new ContentValues();
        // Arguments come in pairs of column name and value, and each non-null value is stored as
        // its String form, so numbers arrive as text. An odd count throws on the last name.
        for (int i = 0; i < colunasValores.length; i += 2)
            values.put((String) colunasValores[i], colunasValores[i + 1] == null ? null : String.valueOf(colunasValores[i + 1]));
        // insertOrThrow fails the test on a constraint error instead of returning -1.
        return db().insertOrThrow(tabela, null, values);
    }

    public static int contar(String tabela, String where, String... args) {
        // The table name and the where text are joined into the SQL, and args fill its ? marks; a
        // null where counts every row.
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
        // The limit uses wall-clock time, so time spent inside idle counts toward the 15 s.
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condicao.getAsBoolean())
                return;
            if (System.currentTimeMillis() > limite)
                throw new AssertionError("condição não atingida em 15 s");
            try {
                // The short sleep gives background threads time to post their results before the
                // next idle.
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
        // Scans every live thread's stack and interrupts a thread when any of its frames belongs
        // to RequestHandler, then stops scanning that thread.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement e : t.getValue())
                if (e.getClassName().equals("com.sewoo.request.android.RequestHandler")) {
                    t.getKey().interrupt();
                    break;
                }
    }

    /** The intent the Agricola menu sends: extra "apontamento" = {user, user}, plus name/value pairs. */
    public static <T extends Activity> T abrir(Class<T> tela, String... extras) {
        // Both entries of the string array are the user name.
        Intent intent = new Intent(ctx(), tela).putExtra("apontamento", new String[]{USUARIO, USUARIO});
        // Extras come as name/value pairs, all of them strings; an odd count throws.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup takes the activity through create, start and resume, and the looper is drained
        // afterwards.
        T a = Robolectric.buildActivity(tela, intent).setup().get();
        idle();
        return a;
    }

    /** Taps a card of the screen and opens the screen it starts. */
    public static <T extends Activity> T subtela(Activity tela, int card, Class<T> classe) {
        tela.findViewById(card).performClick();
        // Takes the intent the tap queued, so the card must start a screen.
        return Robolectric.buildActivity(classe, shadowOf(tela).getNextStartedActivity()).setup().get();
    }

    /** Back from a sub-screen: its result goes to the screen that started it. */
    public static void voltar(Activity tela, Activity sub) {
        // Back lets the sub-screen set its result and finish; receiveResult then delivers that
        // result intent to the parent as RESULT_OK, whatever code the sub-screen set.
        sub.onBackPressed();
        shadowOf(tela).receiveResult(sub.getIntent(), Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View v(Activity a) {
        // Passed as the View argument of the screens' click handlers.
        return a.getWindow().getDecorView();
    }

    public static void texto(Activity a, int id, String valor) {
        ((TextView) a.findViewById(id)).setText(valor);
    }

    public static void spinner(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        idle();
    }

    /** Types into the edit text of a TextInputLayout. */
    public static void campo(Activity a, int id, String valor) {
        ((android.support.design.widget.TextInputLayout) a.findViewById(id)).getEditText().setText(valor);
    }

    /** Picks the suggestion whose text is descricao, as a tap on the drop-down does. */
    public static void escolher(Activity a, int id, String descricao) {
        AutoCompleteTextView campo = a.findViewById(id);
        // The text is set first, so the field shows the description even when no item matches.
        campo.setText(descricao);
        for (int i = 0; i < campo.getAdapter().getCount(); i++) {
            // Items are compared by their String form, and the first exact match wins.
            if (texto(campo.getAdapter().getItem(i)).equals(descricao)) {
                AdapterView.OnItemClickListener l = campo.getOnItemClickListener();
                // A throwaway ListView over the same adapter is passed to the listener as the
                // parent, with i used as both position and id.
                ListView lista = new ListView(a);
                lista.setAdapter(campo.getAdapter());
                // Without a listener, only the text is set.
                if (l != null) l.onItemClick(lista, new TextView(a), i, i);
                break;
            }
        }
        // Setting the text can open the drop-down, so it is closed here to keep it from covering
        // later steps.
        campo.dismissDropDown();
    }

    /** An item's text, or "" for an item that has none to show (e.g. a blank first entry). */
    private static String texto(Object item) {
        try {
            return String.valueOf(item);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Presses the confirm button of the SweetAlert dialog on screen. */
    public static void confirmarSweet() {
        idle();
        // Takes the most recent dialog; the call fails if none was shown.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /** Taps the view that opens a date picker, picks the date (month 1-12) and presses OK. */
    public static void data(View toque, int ano, int mes, int dia) {
        toque.performClick();
        idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so a mes of 10 is passed as 9.
        d.updateDate(ano, mes - 1, dia);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the view that opens a time picker, picks the time and presses OK. */
    public static void hora(View toque, int hora, int minuto) {
        toque.performClick();
        idle();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is in 24-hour form.
        d.updateTime(hora, minuto);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
