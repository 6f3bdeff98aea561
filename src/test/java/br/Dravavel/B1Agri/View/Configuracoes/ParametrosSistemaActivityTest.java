/*
 * Robolectric tests for the system-parameters screen: each test builds the activity, types a
 * return interval into its field, clicks the save button, then checks the stored value through
 * Apoio queries and the latest toast text. Apoio.logado runs before every test.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Application;
import android.widget.EditText;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The return interval is kept as the only row of t_intervalo_retorno. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParametrosSistemaActivityTest {

    @Before
    public void setUp() {
        Apoio.logado();
    }

    @Test
    public void salvaOIntervaloEMostraNoToast() {
        // setup() drives the activity through its lifecycle to resumed, so its views exist before
        // findViewById.
        ParametrosSistemaActivity activity = Robolectric.buildActivity(ParametrosSistemaActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edIntervaloRetorno)).setText("15");
        activity.findViewById(R.id.btn_parametros).performClick();

        assertEquals("15", Apoio.valor("SELECT intervalo FROM t_intervalo_retorno"));
        // Only the suffix is checked, so the toast's leading wording can change without breaking
        // the test.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" 15"));

        // reopening shows the stored value; a new one replaces it
        activity = Robolectric.buildActivity(ParametrosSistemaActivity.class).setup().get();
        EditText campo = activity.findViewById(R.id.edIntervaloRetorno);
        assertEquals("15", campo.getText().toString());
        campo.setText("30");
        activity.findViewById(R.id.btn_parametros).performClick();
        // A count of one shows the second save replaced the stored row instead of adding another.
        assertEquals(1, Apoio.contar("t_intervalo_retorno", null));
        assertEquals("30", Apoio.valor("SELECT intervalo FROM t_intervalo_retorno"));
    }

    @Test
    public void numeroGrandeDemaisAvisaEMantemOIntervalo() {
        // Seeds a stored interval so the test can show that a rejected input leaves it untouched.
        Apoio.exec("INSERT INTO t_intervalo_retorno (intervalo) VALUES (15)");
        ParametrosSistemaActivity activity = Robolectric.buildActivity(ParametrosSistemaActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edIntervaloRetorno)).setText("99999999999");
        activity.findViewById(R.id.btn_parametros).performClick();

        // The eleven-digit input must produce exactly the insert-error string, not the success
        // toast.
        assertEquals(activity.getString(R.string.ADM_PARAMETRO_SISTEMA_ERRO_INSERIR_INTERVALO), ShadowToast.getTextOfLatestToast());
        assertEquals("15", Apoio.valor("SELECT intervalo FROM t_intervalo_retorno"));
    }
}
