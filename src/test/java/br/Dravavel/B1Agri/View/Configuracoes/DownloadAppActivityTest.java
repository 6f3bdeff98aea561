/*
 * Robolectric tests of DownloadAppActivity.startDownload, with ServidorFalso given a version
 * number and a date through versaoApp before each call. Every test inserts a t_parametros row and
 * only then builds the activity. It then calls startDownload(null) and waits with Apoio.esperar
 * for one of four outcomes: an install intent, a failed-download toast, an already-latest dialog,
 * or a no-connection toast. The no-connection case is asserted at once, without waiting.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import servidor.ServidorFalso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app update asks the server's version and downloads a newer APK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadAppActivityTest {

    private DownloadAppActivity tela;

    @Before
    public void setUp() {
        Apoio.logado();
        // ServidorFalso.iniciar runs before limpar, and both run before the activity is built, so
        // each test then sets its own answer with versaoApp.
        ServidorFalso.iniciar();
        ServidorFalso.limpar();
        // The row must exist before the activity is built. Its data_ultimo_acesso of 20200101 is
        // the value the successful download must replace with the server's date, 20261214.
        Apoio.exec("INSERT INTO t_parametros (data_instalacao, data_ultimo_acesso) VALUES (20150830, 20200101)");
        tela = Robolectric.buildActivity(DownloadAppActivity.class).setup().get();
    }

    @Test
    public void versaoMaisNovaBaixaOApkEPedeAInstalacao() {
        // 192 is one above the 191 that mesmaVersaoDizQueJaEAUltima treats as the current version,
        // so this call takes the download path.
        ServidorFalso.versaoApp(192, 20261214);
        tela.startDownload(null);

        File apk = new File(Environment.getExternalStorageDirectory(), "AgriMobile/apk/AgriMobile.apk");
        // peekNextStartedActivity only looks and leaves the intent queued. getNextStartedActivity
        // on the next line then takes it.
        Apoio.esperar(() -> shadowOf(tela.getApplication()).peekNextStartedActivity() != null);
        Intent instalar = shadowOf(tela.getApplication()).getNextStartedActivity();
        // The install has to go through a content URI with the read grant flag. An intent built on
        // a file URI would fail the scheme check below.
        assertEquals("application/vnd.android.package-archive", instalar.getType());
        assertEquals("content", instalar.getData().getScheme());
        assertTrue((instalar.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk.length() > 0);
        // The date sent with the version is stored only after the download, so reading 20261214
        // here shows the whole path ran.
        assertEquals("20261214", Apoio.valor("SELECT data_ultimo_acesso FROM t_parametros"));
    }

    @Test
    public void downloadQueFalhaAvisa() {
        ServidorFalso.versaoApp(192, 20261214);
        // a folder where the APK is written: the download can't be saved
        new File(Environment.getExternalStorageDirectory(), "AgriMobile/apk/AgriMobile.apk").mkdirs();
        tela.startDownload(null);
        Apoio.esperar(() -> tela.getString(R.string.HELPERS_CONFIG_UPDATEAPP_FalhaDownload).equals(ShadowToast.getTextOfLatestToast()));
        // A failed save must stop before the installer, so no activity start may be queued.
        assertEquals(null, shadowOf(tela.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void mesmaVersaoDizQueJaEAUltima() {
        ServidorFalso.versaoApp(191, 20261214);
        // The dialog is captured before the call, even when it is null, so the wait below ends
        // only when a new dialog appears.
        AlertDialog aviso = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tela.startDownload(null);
        Apoio.esperar(() -> ShadowAlertDialog.getLatestDialog() != aviso);
        assertEquals(tela.getString(R.string.AGRI_DownloadApp_VoceJaPossuiUltimaVersaoApp),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void semConexaoAvisa() {
        // A null active network makes the activity see no connection. The toast is read without
        // waiting, so the check must happen before any request is started.
        shadowOf((ConnectivityManager) tela.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tela.startDownload(null);
        assertEquals(tela.getString(R.string.AGRI_DownloadApp_NecessarioConexaoComInternet), ShadowToast.getTextOfLatestToast());
    }
}
