/*
 * Downloads the farm's sync data from the server in the background and hands it to a listener.
 * onPreExecute shows a blocking progress dialog. doInBackground posts a JSON Solicitacao and
 * parses the reply into a SincronizacaoCadastro. Each progress message is appended to the shared
 * line list and redrawn in the caller's ListView. onPostExecute closes the dialog and passes the
 * result and the ListView to the lCadastros listener. Callers must run execute(listener, listView)
 * in that order.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.TipoSincronizacao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.SincronizacaoCadastro;
import br.Dravavel.B1Agri.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Params are the listener and the ListView passed as Objects, progress values are messages to
 * show, and the result is the parsed cadastro.
 */
public class SincronizacaoDownTask extends AsyncTask<Object, String, SincronizacaoCadastro> {
    private ProgressDialog progressDialog;
    private Context context;
    private lCadastros listener;
    private ListView listView;
    /**
     * Holds every progress message of the current run. It is created in doInBackground and rebuilt
     * into the adapter by onProgressUpdate.
     */
    List<String> line;
    public SincronizacaoDownTask(Context context){
        this.context=context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.HELPERS_CONFIG_SINCDOWNTASK_ConferindoServidor));
        // Neither touch nor back can close the dialog, so only onPostExecute dismisses it and the
        // screen stays blocked for the whole download.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected SincronizacaoCadastro doInBackground(Object... params) {

        // A new list per run means messages from an earlier execution are not shown again. It
        // exists before any publishProgress call, so onProgressUpdate never sees it null.
        line=new ArrayList<String>();
        // The casts sit before the try, so a wrongly typed or ordered argument is not turned into
        // an error cadastro.
        listView = (ListView)params[1];
        listener=(lCadastros) params[0];
        Gson gson = new Gson();

        try{
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Each of the connect, read and write timeouts is 300 seconds, so a slow server can
            // keep the dialog up that long per phase.
            builder.connectTimeout(300L, TimeUnit.SECONDS);
            builder.readTimeout(300L, TimeUnit.SECONDS);
            builder.writeTimeout(300L, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            // Gson serializes this as JSON keys Id, Fazenda and VersaoApp, carrying the stored
            // token, the farm and the cloud database version.
            Solicitacao ref = new Solicitacao(Autenticador.Token(context), Autenticador.Fazenda(context), Parametros.getVersaoDbNuvem());
            String url = "";
            // A LOCAL sync type posts to the configured server's base URL plus the service path.
            // Any other type uses the fixed hosted endpoint with the same path.
            if (Autenticador.Tipo(context) == TipoSincronizacao.LOCAL) {
                url= Autenticador.Url(context) + "/MobileSync.svc/getDadosSincronizacao";
            } else {
                url = "https://mobile.server.example/MobileSync.svc/getDadosSincronizacao";

            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(ref));
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Cache-Control", "no-cache")
                    .build();


            // The logged times are milliseconds since startTime, so the first entry is about 0 and
            // the later ones show the call, read and parse costs.
            long startTime = System.currentTimeMillis();
            Log.d("SINCRONIZAÇÃO", "Make a Call: " + (System.currentTimeMillis() - startTime));
            // The call is synchronous on this worker thread. The body is read and parsed whatever
            // the HTTP status.
            Response response = client.newCall(request).execute();
            Log.d("SINCRONIZAÇÃO", "response.body().string(): " + (System.currentTimeMillis() - startTime));
            // string() reads the whole body into memory, and it can be read only once.
            String aux = response.body().string();
            Log.d("SINCRONIZAÇÃO", "Received Response: " + (System.currentTimeMillis() - startTime));
            publishProgress(context.getString(R.string.SINCDOWNTASK_MENSAGEM_DadosRecebidosSucessoSóInstante));
            // Gson returns null for an empty body, and onPostExecute replaces that null with an
            // empty cadastro.
            SincronizacaoCadastro json = gson.fromJson(aux,SincronizacaoCadastro.class);
            Log.d("SINCRONIZAÇÃO", "Convert data: " + (System.currentTimeMillis() - startTime));
            publishProgress("Dados Convertidos");

            return json;
        }catch (Exception e){
            // Any failure is shown in the list and logged. The listener gets a cadastro that
            // carries only the error in Mensagem, so it saves nothing and shows the error.
            SincronizacaoCadastro falha = new SincronizacaoCadastro();
            // For example, a timeout gives the localized problem text, then ": ", then the
            // exception message.
            falha.Mensagem = context.getString(R.string.SINCDOWNTASK_MENSAGEM_TivemosProblemaInformeSuporte)+": "+e.getMessage();
            publishProgress(falha.Mensagem);
            // Concatenating "" writes the text "null" when the exception has no message.
            Logger.Write(e.getMessage()+"");
            return falha;
        }
    }

    @Override
    protected void onPostExecute(SincronizacaoCadastro param) {
        // The dialog is closed before the listener runs, so the listener can show its own UI. The
        // listener never receives null, and it gets the same ListView so it can keep adding
        // messages.
        progressDialog.dismiss();
        listener.cadastros(param !=null? param:new SincronizacaoCadastro(),listView);

    }

    @Override
    protected void onProgressUpdate(String... values) {
        // The list is revealed on the first message if the caller hid it.
        if(listView.getVisibility()==View.INVISIBLE || listView.getVisibility()==View.GONE)
            listView.setVisibility(View.VISIBLE);
        // The whole list is rebound with every message. After two messages, for example, the view
        // shows both lines in order.
        line.add(values[0]);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, line));

    }
}
