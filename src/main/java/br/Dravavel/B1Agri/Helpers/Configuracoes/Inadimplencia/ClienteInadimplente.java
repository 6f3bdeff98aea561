/*
 * Posts the document to the ClienteInadimplente path and writes the outcome into the
 * MyResponseCliente passed as the second parameter, instead of returning it. There is no
 * onPostExecute, so the caller must wait for the task to finish or check the response object
 * afterwards.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Inadimplencia;

import android.os.AsyncTask;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the company server whether the client of a CPF/CNPJ is up to date with its payments.
 * execute(documento, MyResponseCliente) fills the response: Result true means the login is allowed;
 * when the server can't be asked, Result stays null (no answer) and Message says why.
 */
public class ClienteInadimplente extends AsyncTask<Object, Void, Void> {

    public static final String ClienteInadimplenteAPI = "/MobileSync.svc/ClienteInadimplente";

    @Override
    protected Void doInBackground(Object... params) {
        // Read before the try so that the catch can write the error message into it.
        MyResponseCliente resposta = (MyResponseCliente) params[1];
        try {
            JSONObject corpo = new JSONObject();
            corpo.put("Documento", params[0]);

            Request request = new Request.Builder()
                    .url(Parametros.EnderecoAPI + ClienteInadimplenteAPI)
                    .post(RequestBody.create(MediaType.parse("application/json"), corpo.toString()))
                    .build();

            Response response = new OkHttpClient().newCall(request).execute();
            // The body is parsed whatever the status code, so an error page that is not JSON ends
            // up in the catch.
            JSONObject obj = new JSONObject(response.body().string());
            response.close();

            // getBoolean throws when Result is missing or not a boolean, which leaves Result
            // unset. optString gives an empty text when Message is absent.
            resposta.setResult(obj.getBoolean("Result"));
            resposta.setMessage(obj.optString("Message"));
        } catch (Exception e) {
            Logger.Write("ClienteInadimplente: " + e.getMessage());
            resposta.setMessage(e.getMessage());
        }
        return null;
    }
}
