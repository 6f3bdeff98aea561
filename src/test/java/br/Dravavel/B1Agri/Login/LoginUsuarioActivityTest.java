/*
 * Drives LoginUsuarioActivity under Robolectric against ServidorFalso and checks two things: the
 * SweetAlert dialogs the screen shows and the rows it leaves in the local database. There are
 * three paths. On first use, with no licence stored, the screen asks for the document in a dialog.
 * A refresh reuses the stored document. Login is allowed only once the server reports the document
 * as paid and the password matches. Server replies arrive asynchronously, so the shared helper
 * waits for a new dialog before it asserts anything.
 */
package br.Dravavel.B1Agri.Login;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.MenuPrincipal.LoginUsuarioActivity;
import br.Dravavel.B1Agri.View.MenuPrincipal.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import servidor.ServidorFalso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Validate the licence, refresh it, log in: against the stand-in company server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginUsuarioActivityTest {

    @Before
    public void setUp() {
        ServidorFalso.iniciar();
        // limpar runs before every test, so the requests and payment marks held by ServidorFalso
        // from an earlier test are dropped before this test sends its own.
        ServidorFalso.limpar();
    }

    private static SweetAlertDialog dialogo() {
        // getLatestDialog gives the most recently shown dialog, or null if none has been shown.
        // The cast fails if that dialog is not a SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Searches the view tree depth-first and returns the first EditText in child order, or null
     * when the tree has none. This reaches the dialog's input field without knowing its id.
     */
    private static EditText campo(View v) {
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = campo(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }

    /** The refusal the licence server gives, as the screen shows it, once the user list was saved. */
    private static void esperarRecusaEUsuarios(SweetAlertDialog antes) {
        // The wait compares by identity with the dialog that was showing before the action. It
        // ends only when a different dialog is shown and t_usuario holds two rows, so the old
        // dialog cannot satisfy it.
        Apoio.esperar(() -> dialogo() != antes && Apoio.contar("t_usuario", null) == 2);
        // The actual title is passed as the assertion message, so a failure shows what the screen
        // displayed instead.
        assertTrue(dialogo().getTitleText(), dialogo().getTitleText().startsWith("Licença não liberada"));
        // The user list from the server is stored even though the licence was refused, with
        // maria's password as sent.
        assertEquals("4321", Apoio.valor("SELECT senha FROM t_usuario WHERE usuario = 'maria'"));
    }

    @Test
    public void primeiroUsoPedeODocumentoEOServidorRecusaALicenca() {
        Apoio.criarBanco();
        // setup() runs the activity through create, start and resume. With a freshly created
        // database the screen opens the document request at once, so the latest dialog is that
        // request.
        Robolectric.buildActivity(LoginUsuarioActivity.class).setup();
        SweetAlertDialog pedido = dialogo();
        assertEquals(Apoio.ctx().getString(R.string.Config_LoginUsuario_InformeCpfCnpjResponsavel), pedido.getTitleText());

        // Types ServidorFalso.DOCUMENTO into the only text field found under the dialog's decor
        // view, then presses the library's confirm button.
        campo(pedido.getWindow().getDecorView()).setText(ServidorFalso.DOCUMENTO);
        pedido.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        esperarRecusaEUsuarios(pedido);
        // The refused document is not kept in t_licenca.
        assertNull(Apoio.valor("SELECT cnpf_cpf FROM t_licenca"));
    }

    @Test
    public void atualizarUsaODocumentoGuardado() {
        // With Apoio.logado() a document is already stored, so the refresh button sends it without
        // opening the document request.
        Apoio.logado();
        LoginUsuarioActivity login = Robolectric.buildActivity(LoginUsuarioActivity.class).setup().get();
        SweetAlertDialog antes = dialogo();
        login.findViewById(R.id.imgRefresh).performClick();
        esperarRecusaEUsuarios(antes);
    }

    @Test
    public void entraSoComPagamentoEmDiaEASenhaCerta() {
        Apoio.logado();
        LoginUsuarioActivity login = Robolectric.buildActivity(LoginUsuarioActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_login_usuario)).setText(Apoio.USUARIO);
        ((EditText) login.findViewById(R.id.ed_senha_usuario)).setText(Apoio.SENHA);

        // acessar takes a View but ignores it here (null). The first attempt happens before the
        // document is marked paid, so it is refused with MENSAGEM_ACESSO_NAO_PERMITIDO and
        // permitir_login is stored as "0".
        login.acessar(null);
        assertEquals(login.getString(R.string.MENSAGEM_ACESSO_NAO_PERMITIDO), dialogo().getTitleText());
        assertEquals("0", Apoio.valor("SELECT permitir_login FROM t_licenca"));

        // After payment is marked, a wrong password gives the AcessoNegado toast. This shows the
        // password check still applies once payment passes.
        ServidorFalso.marcarPago(Apoio.DOCUMENTO);
        ((EditText) login.findViewById(R.id.ed_senha_usuario)).setText("errada");
        login.acessar(null);
        assertEquals(login.getString(R.string.Config_LoginUsuario_AcessoNegado), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.ed_senha_usuario)).setText(Apoio.SENHA);
        login.acessar(null);
        // getNextStartedActivity takes the next intent the activity started. Only the third
        // attempt, paid and with the right password, opens MainActivity and stores permitir_login
        // "1".
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Apoio.valor("SELECT permitir_login FROM t_licenca"));
    }
}
