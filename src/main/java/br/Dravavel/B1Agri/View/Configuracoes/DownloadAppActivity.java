/*
 * Provides a screen that checks for a newer app package and starts its download. onCreate opens
 * the local database, shows the version text and a warning dialog, and stores this activity in a
 * static field of AtualizacaoAPK. The startDownload click handler checks connectivity and then
 * starts TarefaVersoes with the activity and database. verificarVersao takes a "code:value"
 * response, saves the value in t_parametros and then either starts TarefaUpdateApp or shows a
 * notice dialog.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Configuracoes.TarefaUpdateApp;
import br.Dravavel.B1Agri.Helpers.Configuracoes.TarefaVersoes;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.AtualizacaoAPK;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.R;

public class DownloadAppActivity extends Activity {
    private AtualizacaoAPK model = new AtualizacaoAPK();
	SQLiteDatabase db = null;
	/**
	 * Holds the second number of the last parsed response, which is later handed to
	 * TarefaUpdateApp.
	 */
	int dataValidacaoAux = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baixar_app);
		// Must be set before startDownload runs, because that method passes this static reference
		// to TarefaVersoes.
		AtualizacaoAPK.downloadAppActivity = this;

		// Opened once per creation and shared with the version task started in startDownload.
		db = this.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE,
				null);

		// exibir versão e data da última atualização nesta tela
        String textoAtualizadoEm = getString(R.string.atualizadoEm)
                .replace("{versaoName}", Parametros.getVersaoName())
                .replace("{DiaUltimaVersao}","06")
                .replace("{MesUltimaVersao}","01")
                .replace("{AnoUltimaVersao}","2020");
		// exibir configurações em tela
		TextView t = (TextView) findViewById(R.id.textView17);
		t.setText(textoAtualizadoEm);

        // The dialog has no buttons, so the user closes it by cancelling, which
        // setCancelable(true) allows.
        AlertDialog.Builder dialog = new AlertDialog.Builder(DownloadAppActivity.this);
        dialog.setCancelable(true);
        dialog.setTitle(getString(R.string.AGRI_MENU_Mensagem_Atencao));
        dialog.setMessage(getString(R.string.CONFIGURACOES_DOWNLOAD_AntesTenhaCerteza));

        AlertDialog alert = dialog.create();
        alert.show();
	}

	public void startDownload(View v) {
		try {
			// verificar se tem conexao com internet
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// A task starts only when an active network exists and is both available and
			// connected; otherwise only the toast is shown.
			if ((cm.getActiveNetworkInfo() != null && cm
					.getActiveNetworkInfo().isAvailable())
					&& cm.getActiveNetworkInfo().isConnected()) {

				// se tiver: consultar a versão disponível
				try {
                    TarefaVersoes tarefa = new TarefaVersoes(this, AtualizacaoAPK.downloadAppActivity, db);
                    tarefa.execute("http://updates.example/versao_app.php");
                }catch (Exception e) {
                }
			} else {
                Toast.makeText(DownloadAppActivity.this,getString(R.string.AGRI_DownloadApp_NecessarioConexaoComInternet),Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
	}

    public void verificarVersao(String resposta, Context context, SQLiteDatabase db) {
        // For "12:345", versionCode becomes 12 and dataValidacaoAux 345; a missing ':' or a
        // non-numeric part throws before the database is written.
        String[] partes = resposta.split(":");

        int versionCode = Integer.parseInt(partes[0]);
        this.dataValidacaoAux = Integer.parseInt(partes[1]);

        // atualizar data de verificação de nova versão
        ContentValues valoresParametros = new ContentValues();
        valoresParametros.put("data_instalacao",20150830);
        valoresParametros.put("data_ultimo_acesso", this.dataValidacaoAux);
        // An empty where clause makes the update apply to every row; it runs before the
        // comparison, so the value is stored whatever the outcome.
        db.update("t_parametros", valoresParametros, "", null);

        //Se ja existe um APK atualizado
        if (versionCode != 0) {
            // se estiver desatualizado, atualizar
            if (Parametros.getVersionCode() < versionCode) {
                // The task gets the local file name and the stored value; execute receives the
                // source and the same name.
                TarefaUpdateApp tarefa = new TarefaUpdateApp(context ,"AgriMobile.apk", this.dataValidacaoAux);
                tarefa.execute("https://updates.example/apk/AgriMobile.apk", "AgriMobile.apk");
            } else {
                // Dialogs here use the passed context rather than this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.AGRI_DownloadAPP_Aviso));
                builder.setMessage(context.getString(R.string.AGRI_DownloadApp_VoceJaPossuiUltimaVersaoApp));
                builder.setPositiveButton("Ok",null);
                AlertDialog dialog = builder.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.AGRI_DownloadAPP_Aviso));
            builder.setMessage(context.getString(R.string.AGRI_DownloadAPP_NenhumRegistro));
            builder.setPositiveButton("Ok",null);
            AlertDialog dialog = builder.show();
        }
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_baixar_ap, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
