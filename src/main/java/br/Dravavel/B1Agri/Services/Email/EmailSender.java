/*
 * Posts form-encoded values to a URL on a background task and shows the outcome in a progress
 * dialog. Enviar only builds the task, so the caller must execute it. onPreExecute shows a
 * blocking dialog. doInBackground posts the values and maps the HTTP status to a message.
 * publishProgress then swaps the dialog for one titled with that message and an icon chosen by the
 * same status, and onPostExecute closes it three seconds later. The codeStatus field is written on
 * the worker thread and read on the UI thread in onProgressUpdate.
 */
package br.Dravavel.B1Agri.Services.Email;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class EmailSender {
    private Context context;

    public EmailSender(Context context) {
        this.context = context;
    }

    public AsyncTask<ArrayList<NameValuePair>, String, String> Enviar(final String url, final ArrayList<NameValuePair> valores, final IEmailResult response) {
        // A one-element array lets the anonymous task's callbacks replace the dialog while the
        // captured variable stays final.
        final ProgressDialog[] progressDialog = {new ProgressDialog(context)};
        return new AsyncTask<ArrayList<NameValuePair>, String, String>() {

            // Holds the last HTTP status. It is 0 until a response arrives and stays 0 when the
            // request throws.
            int codeStatus = 0;

            @Override
            protected void onProgressUpdate(String... values) {
                // The waiting dialog was made non-cancelable in onPreExecute, so it is dismissed
                // and replaced by a cancelable result dialog instead of being reused.
                progressDialog[0].dismiss();
                progressDialog[0] = new ProgressDialog(context);
                progressDialog[0].setTitle(values[0]);
                progressDialog[0].setMessage(context.getString(R.string.TEXTO_ComunicacaoServidorConcluida));
                progressDialog[0].setCancelable(true);
                progressDialog[0].setIndeterminate(true);
                /**
                 * #200 = Sucesso no envio ao servidor
                 * #201 = Sucesso no processamento, mas existe uma observação
                 * #204 = Erro legítimo
                 */
                Drawable image = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);

                // Statuses other than 200, 201 and 204 keep the default alert icon, as does 0
                // after an exception.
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
            protected void onPreExecute() {
                progressDialog[0].setMessage(context.getString(R.string.TEXTO_msgEnviandoEmailAguardar));
                progressDialog[0].setCanceledOnTouchOutside(false);
                progressDialog[0].setCancelable(false);
                progressDialog[0].show();
            }

            @SafeVarargs
            @Override
            protected final String doInBackground(ArrayList<NameValuePair>... params) {
                String resultado = "";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpost = new HttpPost(url);
                try {
                    httpost.setEntity(new UrlEncodedFormEntity(valores));
                    HttpResponse resp = httpClient.execute(httpost);
                    codeStatus = resp.getStatusLine().getStatusCode();
                    switch (codeStatus) {
                        case 200:
                            resultado = context.getString(R.string.TEXTO_EmailEnviadoSucesso);
                            break;
                        case 201:
                            resultado = context.getString(R.string.TEXTO_msgUsuarioNaoTemEmail);
                            break;
                        case 204:
                            resultado = context.getString(R.string.TEXTO_HouverErroGeracaoXML);
                            break;
                        default:
                            resultado = context.getString(R.string.TEXTO_AlgoDeuErrado);
                            break;
                    }

                    // The callback runs on the background thread, and only 200 counts as success,
                    // so 201 and 204 report false.
                    response.result(codeStatus == 200);
                } catch (Exception ex) {
                    Logger.Write(ex.getMessage());
                    response.result(false);
                } finally {
                    // Runs even when the request throws, so a result dialog always replaces the
                    // waiting one.
                    publishProgress(resultado);
                }
                return resultado;
            }

            @Override
            protected void onPostExecute(String s) {
                // The Handler posts to the UI thread that runs onPostExecute, so the result dialog
                // stays up for three seconds before closing.
                new Handler().postDelayed(() -> progressDialog[0].dismiss(), 3000);
            }
        };
    }
}
