/*
 * Runs ChecarLicenca.Post against the BuscarUsuarios path on a background thread and parses the
 * body as a JSON array. The callback is taken from the third parameter in doInBackground and
 * called on the UI thread in onPostExecute. The parameters must therefore be String, String,
 * Callback, in that order.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes;

import android.content.Context;
import android.os.AsyncTask;

import br.Dravavel.B1Agri.Helpers.Interfaces.Callback;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;

import org.json.JSONArray;

/**
 * Asks the company server for the users of a licence (CPF/CNPJ and the device's MAC address).
 * execute(documento, mac, callback): the callback gets [{usuario, senha, cod_dravavel, perfil, ativo}],
 * empty when the server could not be asked.
 */
public class BuscarUsuarios extends AsyncTask<Object, Void, JSONArray> {

    public static final String BuscarUsuariosAPI = "/MobileSync.svc/BuscarUsuarios";

    private Context context;
    private Callback callback;

    public BuscarUsuarios(Context context) {
        this.context = context;
    }

    @Override
    protected JSONArray doInBackground(Object... params) {
        callback = (Callback) params[2];
        try {
            String resposta = ChecarLicenca.Post(BuscarUsuariosAPI, (String) params[0], (String) params[1]);
            // A null body from Post, which means any status other than 200, gives an empty array,
            // and so does any network or parse error. The callback therefore never receives null.
            return resposta == null ? new JSONArray() : new JSONArray(resposta);
        } catch (Exception e) {
            Logger.Write("BuscarUsuarios: " + e.getMessage());
            return new JSONArray();
        }
    }

    @Override
    protected void onPostExecute(JSONArray usuarios) {
        callback.result(usuarios);
    }
}
