/*
 * Checks on a background thread whether the sync server accepts an authentication Id, posting it
 * to the TesteAutenticacao endpoint and treating the HTTP reason phrase "OK" as success. The
 * outcome goes to the IAutentificacao listener in onPostExecute and, when one is given, into a
 * shared AtomicBoolean. Status text is shown in the supplied TextView.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.Autificacao;
import br.Dravavel.B1Agri.R;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SincronizacaoAutentificacaoTask extends AsyncTask<Object, String, Boolean> {
    private IAutentificacao listener;
    private TextView txtMessage;
    private Context context;
    /**
     * Optional shared flag, set from the background thread, so a caller can read the outcome
     * without waiting for the listener.
     */
    private AtomicBoolean resultado;

    @Override
    protected void onPreExecute() {
        this.txtMessage.setText(context.getString(R.string.HELPERS_CONFIG_SINCDOWNTASK_ConferindoServidor));
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        listener.IsAuthenticated(aBoolean);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        this.txtMessage.setText(values[0]);
    }

    public SincronizacaoAutentificacaoTask(Context context, TextView txtResposta) {
        this.context = context;
        this.txtMessage = txtResposta;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // params must be [Autificacao, IAutentificacao, String url, AtomicBoolean]; the url may be
        // null or empty and the flag may be null.
        try {
            // 0 - autentificacao , 1 - listener, 2 - url, 3 - resultado
            Autificacao autificacao = (Autificacao) params[0];
            listener = (IAutentificacao) params[1];
            String url = (String) params[2];
            resultado = (AtomicBoolean) params[3];

            OkHttpClient client = new OkHttpClient();
            // The default base address is used only when the url parameter is null or empty.
            String url_base = "http://mobile.agrosync.example";
            if (!TextUtils.isEmpty(url))
                url_base = url;

            MediaType mediaType = MediaType.parse("application/octet-stream");
            // The body carries just the Id as JSON-like text, sent with an octet-stream content
            // type.
            RequestBody body = RequestBody.create(mediaType, "{ Id  : \"" + autificacao.Id + "\"}");
            Request request = new Request.Builder()
                    .url(url_base + "/MobileSync.svc/TesteAutenticacao")
                    .post(body)
                    .addHeader("Cache-Control", "no-cache")
                    .build();

            Response response = client.newCall(request).execute();

            // Success depends on the status reason phrase, not on the response body; any text
            // other than exactly "OK" counts as failure.
            String res = response.message();

            if (resultado != null)
                resultado.set(res.equals("OK"));

            return res.equals("OK");
        } catch (Exception e) {
            // Any exception, including a network error, shows the error string and yields false,
            // which the listener then receives.
            publishProgress(new String[]{context.getString(R.string.HELPERS_CONFIG_SINCAUTENTASK_ErroAutentificacao)});
            return false;
        }
    }
}
