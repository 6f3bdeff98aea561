/*
 * Starts the app through its launcher intent under Robolectric and checks the two outcomes of the
 * splash screen. With every required permission granted and ServidorFalso running, the splash must
 * create the database, record today's access date in t_parametros and start the login screen,
 * whose visible text is printed by a recursive walk of the views. With the camera permission
 * missing, the permission callback must show a toast and finish the splash.
 */
package br.Dravavel.B1Agri;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.Dravavel.B1Agri.View.MenuPrincipal.LoginUsuarioActivity;
import br.Dravavel.B1Agri.View.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import servidor.ServidorFalso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app as Android starts it (the manifest's launcher
 * activity and Application), with the stand-in server running; prints what the login screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarAppTest {

    /**
     * The permissions granted on the normal path; the second test grants all of them except
     * CAMERA.
     */
    private static final String[] PERMISSOES = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE, Manifest.permission.NFC};

    private static Activity iniciarPeloLauncher() {
        // Resolved from the manifest, so the assertion fails if the launcher activity is not
        // Splash.
        Intent launcher = Apoio.ctx().getPackageManager().getLaunchIntentForPackage(Apoio.ctx().getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    @Test
    public void splashCriaOBancoEAbreOLogin() {
        ServidorFalso.iniciar();
        // Granted before launch; the second test leaves CAMERA out so it can take the refusal
        // path.
        shadowOf((android.app.Application) Apoio.ctx()).grantPermissions(PERMISSOES);

        Activity splash = iniciarPeloLauncher();
        // Moves the main looper's clock forward 2 s, so work posted with a delay of up to that
        // long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent proxima = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginUsuarioActivity.class.getName(), proxima.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Today's date as yyyyMMdd, the form in which the splash stores the last access.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), Apoio.valor("SELECT data_ultimo_acesso FROM t_parametros"));

        Activity login = Robolectric.buildActivity(LoginUsuarioActivity.class, proxima).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder tela = new StringBuilder("== " + login.getClass().getSimpleName() + " ==\n");
        descrever(login.getWindow().getDecorView(), tela);
        // Only the latest dialog is described, and only while it is showing.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            tela.append("== diálogo ==\n");
            descrever(dialogo.getWindow().getDecorView(), tela);
        }
        System.out.println(tela);
        // Passes if the login button's label appears anywhere in the visible text.
        assertTrue(tela.toString().contains(login.getString(R.string.LOGIN_Acessar)));
    }

    @Test
    public void semUmaPermissaoOSplashAvisaEFecha() {
        shadowOf((android.app.Application) Apoio.ctx()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.NFC);

        Splash splash = (Splash) iniciarPeloLauncher();
        // Request code 1 with -1, PackageManager.PERMISSION_DENIED, for CAMERA alone.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});

        // The toast text is compared word for word.
        assertEquals("Required permission '" + Manifest.permission.CAMERA + "' not granted, exiting", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    private static void descrever(View v, StringBuilder out) {
        // Hidden views and all of their children are skipped.
        if (v.getVisibility() != View.VISIBLE)
            return;
        // EditText is tested before TextView because it is a subclass of it; a field prints its
        // hint and then its text, even when both are empty.
        if (v instanceof EditText)
            out.append("[campo] ").append(((EditText) v).getHint() == null ? "" : ((EditText) v).getHint()).append(' ').append(((EditText) v).getText()).append('\n');
        else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append(v instanceof android.widget.Button ? "[botão] " : "").append(((TextView) v).getText()).append('\n');
        // Children are visited depth first, in index order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                descrever(((ViewGroup) v).getChildAt(i), out);
    }
}
