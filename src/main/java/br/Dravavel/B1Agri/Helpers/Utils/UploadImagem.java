/*
 * Uploads one local image in the background and, on success, passes the server's name for it to a
 * RetornoImagem on the UI thread. doInBackground returns one of three results that onPostExecute
 * tells apart: a name, an empty string when there was nothing to send, or null for failure. The
 * index layout for [2] and [3] matches EnviarEmail's.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Interfaces.RetornoImagem;
import br.Dravavel.B1Agri.R;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Envia uma imagem ao servidor (upload_arquivo.php) e devolve pelo RetornoImagem o nome que o
 * servidor deu ao arquivo.
 * Parametros do execute: [0] e [1] nao usados, [2] url do upload, [3] caminho local da imagem,
 * [4] pasta no servidor ("fitossanidade", "mapa_pesagem", "registro_morte").
 * O arquivo vai como multipart/form-data no campo "arquivo" e a pasta no campo "pasta"; a resposta
 * (texto) e o novo nome. Sem caminho local nao ha envio e o retorno e "". Se o envio falhar, o
 * retorno nao e chamado e aparece um aviso.
 */
public class UploadImagem extends AsyncTask<String, Void, String> {

    private Context context;
    private RetornoImagem retornoImagem;

    public UploadImagem(Context context, RetornoImagem retornoImagem) {
        this.context = context;
        this.retornoImagem = retornoImagem;
    }

    @Override
    protected String doInBackground(String... params) {
        String caminho = params[3];
        if (caminho == null || caminho.equals(""))
            return "";

        try {
            File arquivo = new File(caminho);
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("pasta", params[4] == null ? "" : params[4])
                    .addFormDataPart("arquivo", arquivo.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), arquivo))
                    .build();
            Request request = new Request.Builder().url(params[2]).post(body).build();

            Response response = new OkHttpClient().newCall(request).execute();
            // string() reads the whole body and closes it; trim removes surrounding whitespace or
            // newlines from the server's reply.
            String nome = response.body().string().trim();
            if (!response.isSuccessful() || nome.equals("")) {
                Logger.Write("UploadImagem: servidor respondeu " + response.code() + " " + nome);
                // null is the failure marker that onPostExecute turns into a toast.
                return null;
            }
            return nome;
        } catch (Exception e) {
            Logger.Write("UploadImagem: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String nome) {
        if (nome == null) {
            Toast.makeText(context, context.getString(R.string.PECU_MENSAGEM_MapaDePesagens_TivemosProblemasParaEnviarImagem), Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs on the UI thread and receives either the server's name or the empty string from a
        // missing path.
        retornoImagem.retorno(nome);
    }
}
