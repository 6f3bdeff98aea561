/*
 * Posts a form to the server on a background thread and shows a toast with the outcome on the UI
 * thread. doInBackground builds the request from two overridable hooks, url and formulario, so a
 * subclass changes only the target and the fields while reusing the sending, logging and toast.
 * Any exception or non-2xx status becomes false.
 */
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
 * Envia por e-mail o mapa de pesagem: faz um POST do XML do mapa e do nome da imagem (ja enviada
 * pelo UploadImagem) ao servidor da empresa, que guarda e manda o e-mail.
 * Parametros do execute: [0] id do mapa, [1] XML, [2] url do upload (o e-mail vai para
 * enviar_email.php no mesmo servidor), [3] caminho local da imagem.
 * Campos do formulario: "id", "xml", "imagem" (novo nome da imagem no servidor, ou "").
 * Base tambem do e-mail do pecuarista (EnviarEmailDadosPecuarista), que troca a url e o formulario.
 */
public class EnviarEmail extends AsyncTask<String, Void, Boolean> {

    private Context context;
    /**
     * Server-side name returned by UploadImagem; null is sent as an empty imagem field.
     */
    private String novoNomeImagem;

    public EnviarEmail(Context context, String novoNomeImagem) {
        this.context = context;
        this.novoNomeImagem = novoNomeImagem;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String origem = getClass().getSimpleName();
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url(params)).post(formulario(params)).build()).execute();
            // Closing at once frees the connection, since the body is never read; isSuccessful
            // only checks the status code already received.
            response.close();
            if (!response.isSuccessful())
                Logger.Write(origem + ": servidor respondeu " + response.code());
            return response.isSuccessful();
        } catch (Exception e) {
            Logger.Write(origem + ": " + e.getMessage());
            return false;
        }
    }

    protected String url(String[] params) {
        // Keeps everything up to and including the last slash of the upload url, so
        // dir/upload_arquivo.php gives dir/enviar_email.php; a url with no slash gives just
        // enviar_email.php, because lastIndexOf returns -1 and -1 + 1 is 0.
        return params[2].substring(0, params[2].lastIndexOf('/') + 1) + "enviar_email.php";
    }

    protected FormBody formulario(String[] params) {
        return new FormBody.Builder()
                .add("id", params[0])
                .add("xml", params[1])
                .add("imagem", novoNomeImagem == null ? "" : novoNomeImagem)
                .build();
    }

    @Override
    protected void onPostExecute(Boolean enviado) {
        Toast.makeText(context, context.getString(enviado ? R.string.TEXTO_EmailEnviadoSucesso : R.string.TEXTO_AlgoDeuErrado), Toast.LENGTH_SHORT).show();
    }
}
