/*
 * Downloads a file from a URL on a background thread and saves it under AgriMobile/apk. On the UI
 * thread it then opens the system installer for the file through a FileProvider content URI. The
 * constructor supplies a default file name, which a second execute parameter overrides, and a
 * dataValidacao number that is only written to the log. For any failure doInBackground returns
 * null, which produces a long toast instead of the install step.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new APK, execute(url, fileName), into AgriMobile/apk on external storage and asks
 * Android to install it.
 */
public class TarefaUpdateApp extends AsyncTask<String, Void, File> {

    private Context context;
    private String nomeArquivo;
    private int dataValidacao;

    public TarefaUpdateApp(Context context, String nomeArquivo, int dataValidacao) {
        this.context = context;
        this.nomeArquivo = nomeArquivo;
        this.dataValidacao = dataValidacao;
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            File pasta = new File(Environment.getExternalStorageDirectory() + "/AgriMobile/apk");
            // mkdirs creates AgriMobile and apk together. If that fails, FileOutputStream throws
            // below and the task returns null.
            if (!pasta.exists())
                pasta.mkdirs();
            // execute(url) alone writes to nomeArquivo, while execute(url, "app.apk") writes
            // app.apk instead.
            File apk = new File(pasta, params.length > 1 ? params[1] : nomeArquivo);

            Response response = new OkHttpClient().newCall(new Request.Builder().url(params[0]).build()).execute();
            // Any status other than 200 returns null before the file is opened, so a refused
            // request leaves no partial APK.
            if (response.code() != 200) {
                response.close();
                return null;
            }
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(apk);
            // Copies at most 8192 bytes per read until read returns -1. For example, if every read
            // fills the buffer, a 10,000-byte file is written as 8192 bytes and then 1808.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            out.close();
            response.close();
            return apk;
        } catch (Exception e) {
            Logger.Write("TarefaUpdateApp: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        if (apk == null) {
            Toast.makeText(context, context.getString(R.string.HELPERS_CONFIG_UPDATEAPP_FalhaDownload), Toast.LENGTH_LONG).show();
            return;
        }
        Logger.Write("Atualização baixada (validação " + dataValidacao + "): " + apk.getPath());
        // A content URI from the app's FileProvider: a file:// URI throws FileUriExposedException
        // from Android 7 on.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an activity, and
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI. A provider with
        // the authority package name + .fileprovider must cover this folder, otherwise
        // getUriForFile throws.
        context.startActivity(intent);
    }
}
