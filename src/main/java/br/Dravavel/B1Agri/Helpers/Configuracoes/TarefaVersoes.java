/*
 * Fetches the version text from a URL on a background thread and passes it, trimmed, to
 * DownloadAppActivity.verificarVersao on the UI thread, along with the stored context and
 * database. A network error becomes null, which is replaced by "0:0" before the call, so
 * verificarVersao always receives a non-empty text.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.View.Configuracoes.DownloadAppActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the update server for the newest version, execute(url), and hands its answer
 * "<versionCode>:<yyyyMMdd>" to DownloadAppActivity.verificarVersao.
 */
public class TarefaVersoes extends AsyncTask<String, Void, String> {

    private Context context;
    private DownloadAppActivity activity;
    /**
     * Used only to pass on to verificarVersao.
     */
    private SQLiteDatabase db;

    public TarefaVersoes(Context context, DownloadAppActivity activity, SQLiteDatabase db) {
        this.context = context;
        this.activity = activity;
        this.db = db;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(params[0]).build()).execute();
            // The body is read whatever the status code. It is trimmed so a trailing newline does
            // not reach the version parsing.
            String resposta = response.body().string().trim();
            response.close();
            return resposta;
        } catch (Exception e) {
            Logger.Write("TarefaVersoes: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String resposta) {
        // Without an answer there is no version to compare: the same message as an empty register.
        activity.verificarVersao(resposta == null || resposta.isEmpty() ? "0:0" : resposta, context, db);
    }
}
