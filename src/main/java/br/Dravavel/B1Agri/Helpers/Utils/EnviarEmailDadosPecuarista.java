package br.Dravavel.B1Agri.Helpers.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import br.Dravavel.B1Agri.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Envia por e-mail os dados do pecuarista: faz um POST do XML do cadastro ao servidor da empresa,
 * que guarda e manda o e-mail.
 * Parametros do execute: [0] codigo (_id) do pecuarista, [1] XML. Campos: "id", "xml".
 */
public class EnviarEmailDadosPecuarista extends AsyncTask<String, Void, Boolean> {

    public static final String LINK_ENVIAR_EMAIL = "https://app.pecuaria.example/enviar_email.php";

    private Context context;

    public EnviarEmailDadosPecuarista(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            FormBody body = new FormBody.Builder()
                    .add("id", params[0])
                    .add("xml", params[1])
                    .build();
            Response response = new OkHttpClient().newCall(new Request.Builder().url(LINK_ENVIAR_EMAIL).post(body).build()).execute();
            response.close();
            if (!response.isSuccessful())
                Logger.Write("EnviarEmailDadosPecuarista: servidor respondeu " + response.code());
            return response.isSuccessful();
        } catch (Exception e) {
            Logger.Write("EnviarEmailDadosPecuarista: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean enviado) {
        Toast.makeText(context, context.getString(enviado ? R.string.TEXTO_EmailEnviadoSucesso : R.string.TEXTO_AlgoDeuErrado), Toast.LENGTH_SHORT).show();
    }
}
