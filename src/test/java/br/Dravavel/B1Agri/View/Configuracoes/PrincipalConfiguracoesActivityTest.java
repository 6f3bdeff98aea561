/*
 * Robolectric tests of the database wipe offered by PrincipalConfiguracoesActivity. Each test
 * seeds one t_fazenda row, opens the menu, clicks list item 2 and takes the dialog that appears.
 * The tests differ only in the button pressed. After the click, the main looper is drained so
 * posted work has run before the database and the toast are checked.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wiping the local database from the administration menu, after its confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrincipalConfiguracoesActivityTest {

    @Before
    public void setUp() {
        Apoio.logado();
        // The seeded farm row is what the confirmed wipe must remove and what the cancelled one
        // must leave in place.
        Apoio.exec("INSERT INTO t_fazenda (codigo, descricao) VALUES ('F1', 'Fazenda Boa Vista')");
    }

    /**
     * Position 2 of the menu list is taken as the wipe entry. The latest dialog after that click
     * is returned as its confirmation, so a reordered menu would hand back a different dialog.
     */
    private static AlertDialog pedirLimpeza() {
        PrincipalConfiguracoesActivity menu = Robolectric.buildActivity(PrincipalConfiguracoesActivity.class).setup().get();
        shadowOf((ListView) menu.findViewById(R.id.lv)).performItemClick(2);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void confirmadoApagaOBancoERecriaAsTabelasDeCadastro() {
        pedirLimpeza().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click may post its work to the main thread. Idling the looper runs it before the
        // assertions read the toast and the tables.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Apoio.ctx().getString(R.string.BDDeletadoComSucesso), ShadowToast.getTextOfLatestToast());
        // t_fazenda is counted as present with no rows, so it is expected to be recreated empty
        // after the wipe.
        assertEquals(0, Apoio.contar("t_fazenda", null));
        // sqlite_master is SQLite's catalog of tables. A count of 0 means t_licenca is expected
        // not to be recreated.
        assertEquals(0, Apoio.contar("sqlite_master", "name = 't_licenca'"));
    }

    @Test
    public void canceladoNaoApagaNada() {
        pedirLimpeza().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Apoio.contar("t_fazenda", null));
    }
}
