/*
 * Posts each email view model as JSON to the sync service's enviarEmail endpoint from a background
 * task while a progress dialog is shown. The caller runs the returned task with a Boolean flag and
 * a list of RequisicaoCompra; each email answered with HTTP 200 marks the requisition at the same
 * position as exported, so both lists must line up by index. Each progress message replaces the
 * dialog with one whose icon reflects the last status code, and the final dialog is dismissed
 * three seconds after completion.
 */
package br.Dravavel.B1Agri.Helpers.Utils.EmailSender;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RequisicaoCompras.RequisicaoCompra;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.TipoSincronizacao;
import br.Dravavel.B1Agri.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MailSender {
    Context context;

    public MailSender(Context context) {
        this.context = context;
    }

    /**
     * Returns an unstarted task; execute must receive the Boolean first and the requisition list
     * second, matching the casts in doInBackground.
     */
    public AsyncTask<Object, String, String> Enviar(ArrayList<EmailViewModel> arrayList) throws ExecutionException {
        return new AsyncTask<Object, String, String>() {

            // Last HTTP status, written on the background thread and read by onProgressUpdate to
            // pick the icon; it stays 0 until a response arrives.
            int codeStatus = 0;
            Boolean lNaoTeveApontamento;
            ArrayList<RequisicaoCompra> listRequisicoes;
            // Held in an array so the anonymous methods and the delayed lambda can swap the dialog
            // they all share.
            final ProgressDialog[] progressDialog = {new ProgressDialog(context)};

            @Override
            protected void onPreExecute() {
                progressDialog[0] = new ProgressDialog(context);
                progressDialog[0].setMessage("Enviando requisições de compras");
                progressDialog[0].setCanceledOnTouchOutside(false);
                progressDialog[0].setCancelable(false);
                progressDialog[0].show();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                // Dismissing before creating the replacement keeps only one dialog on screen per
                // update.
                progressDialog[0].dismiss();
                progressDialog[0] = new ProgressDialog(context);
                progressDialog[0].setMessage(values[0]);
                progressDialog[0].setCancelable(true);
                progressDialog[0].setIndeterminate(true);
                Drawable image = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
                // Status 200 shows a check, 201 an email icon and 204 an error outline; any other
                // code, including the initial 0, keeps the alert icon.
                switch (codeStatus) {
                    case 200:
                        image = context.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp);
                        break;
                    case 201:
                        image = context.getResources().getDrawable(R.drawable.ic_email_black_24dp);
                        break;
                    case 204:
                        image = context.getResources().getDrawable(R.drawable.ic_error_outline_black_24dp);
                        break;
                }
                progressDialog[0].setIndeterminateDrawable(image);
                progressDialog[0].show();
            }

            @Override
            protected String doInBackground(Object... searchObject) {

                // Default message, which is what gets published and returned when the email list
                // is empty.
                String str = context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_ProblemaComunicacao);

                OkHttpClient client = new OkHttpClient();

                lNaoTeveApontamento = (Boolean) searchObject[0];
                listRequisicoes = (ArrayList<RequisicaoCompra>) searchObject[1];
                String url = "https://sync.example/MobileSync.svc/enviarEmail";
                // The LOCAL sync type swaps the fixed host for the configured base URL.
                if(Autenticador.Tipo(context) == TipoSincronizacao.LOCAL)
                    url = Autenticador.Url(context) + "/MobileSync.svc/enviarEmail";

                for (EmailViewModel email :
                        arrayList) {
                    String json = new Gson().toJson(email);

                    MediaType mediaType = MediaType.parse("application/json");
                    RequestBody body = RequestBody.create(mediaType, json);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("cache-control", "no-cache")
                            .build();

                    try {

                        Response response = client.newCall(request).execute();
                        // The body is read only to consume it; the outcome depends on the status
                        // code alone.
                        response.body().string();
                        codeStatus = response.code();

                        // For the second email in the list, a 200 gives "2 " followed by the
                        // success text; indexOf returns the first equal element, so duplicate
                        // emails reuse the earlier position.
                        if (codeStatus != 200)
                            str = context.getString(R.string.TEXTO_AlgoDeuErrado);
                        else
                            str = arrayList.indexOf(email)+1 + " " + context.getString(R.string.TEXTO_EmailEnviadoSucesso);

                        if (codeStatus == 200)
                            listRequisicoes.get(arrayList.indexOf(email)).MarcarExportado(context);
                    } catch (Exception e) {
                        publishProgress(e.getMessage());
                        return null;
                    } finally {
                        publishProgress(str);
                    }
                }
                // Publishes the last result again once every email has been posted.
                publishProgress(str);
                return str;
            }

            @Override
            protected void onPostExecute(String s) {
                if (lNaoTeveApontamento)
                    Toast.makeText(context, context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_NenhumAptExport), Toast.LENGTH_SHORT).show();

                // The delay leaves the final message visible for 3000 ms before the dialog closes.
                new Handler().postDelayed(() -> progressDialog[0].dismiss(), 3000);
            }
        };
    }
}
