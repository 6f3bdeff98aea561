/*
 * Background licence check. doInBackground sends the document and MAC address through the shared
 * Post helper and parses the reply as one JSON object, and onPostExecute passes it to the callback
 * on the UI thread. Post is package-visible and also used by BuscarUsuarios, so any change to its
 * body format or status handling affects both requests.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes;

import android.content.Context;
import android.os.AsyncTask;

import br.Dravavel.B1Agri.Helpers.Interfaces.Callback;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the company server for the licence of a CPF/CNPJ on this device (its MAC address).
 * execute(documento, mac, callback): the callback gets {"Data": "dd/MM/yyyy", "Erro": "0" | message},
 * or null when the server could not be asked.
 */
public class ChecarLicenca extends AsyncTask<Object, Void, JSONObject> {

    public static final String ChecarLicencaAPI = "/MobileSync.svc/ChecarLicenca";

    private Context context;
    private Callback callback;

    public ChecarLicenca(Context context) {
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(Object... params) {
        // The callback must be the third parameter. A wrong type throws ClassCastException here,
        // outside the try, before any request is sent.
        callback = (Callback) params[2];
        try {
            String resposta = Post(ChecarLicencaAPI, (String) params[0], (String) params[1]);
            // An answer with a status other than 200 arrives here as null and is passed on as
            // null, the same as a network or JSON error.
            return resposta == null ? null : new JSONObject(resposta);
        } catch (Exception e) {
            Logger.Write("ChecarLicenca: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject obj) {
        callback.result(obj);
    }

    /** POSTs {"Documento", "Mac"} to the server's path; the body of a 200 answer, else null. */
    static String Post(String path, String documento, String mac) throws Exception {
        JSONObject corpo = new JSONObject();
        corpo.put("Documento", documento);
        corpo.put("Mac", mac);

        // Every path starts with a slash, so EnderecoAPI is expected to have no trailing slash.
        Request request = new Request.Builder()
                .url(Parametros.EnderecoAPI + path)
                .post(RequestBody.create(MediaType.parse("application/json"), corpo.toString()))
                .build();

        // execute blocks until the reply arrives, so Post may only run off the main thread, as it
        // does inside doInBackground.
        Response response = new OkHttpClient().newCall(request).execute();
        // The finally closes the response on both outcomes, including when reading the body
        // throws.
        try {
            return response.code() == 200 ? response.body().string() : null;
        } finally {
            response.close();
        }
    }
}
