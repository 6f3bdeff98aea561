/*
 * Fills the weather-record screen over its two pages, then checks the two outcomes of confirming.
 * Confirming a complete form and accepting the dialog stores exactly one matching row. Confirming
 * with an empty measurement shows a toast and stores nothing. The shared setup picks farm, post
 * and type, moves to the second page, and types measurement and date; each test changes only what
 * it needs before calling confirmacao_gravacao.
 */
package br.Dravavel.B1Agri.Agricola;

import android.app.Application;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.RegistrosClimaticos.RegistrosClimaticosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A weather reading at a farm's weather post is saved to t_registros_climaticos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrosClimaticosTest {

    private RegistrosClimaticosActivity tela;

    @Before
    public void antes() {
        Agri.cadastros();
        tela = Apoio.abrir(RegistrosClimaticosActivity.class);
        ((Spinner) tela.findViewById(R.id.sp_registro_climatico_fazenda)).setSelection(1);
        // The post is chosen only after pending work from the farm choice has run, so that choice
        // is applied first.
        Apoio.idle();
        ((Spinner) tela.findViewById(R.id.sp_registro_climatico_posto)).setSelection(1);
        ((Spinner) tela.findViewById(R.id.sp_registro_climatico_tipo)).setSelection(1);
        // Measurement and date are typed after moving to the second page, in the order the screen
        // presents its fields.
        tela.chamaSegundaPagina(Apoio.v(tela));
        Apoio.texto(tela, R.id.ed_medicao, "32.5");
        Apoio.texto(tela, R.id.ed_data, "13/12/2026");
    }

    @Test
    public void gravaARegistroClimatico() {
        tela.confirmacao_gravacao(Apoio.v(tela));
        Apoio.confirmarSweet();

        // Codes such as post 19 and type 18 are whatever the prepared records give to position 1
        // of each spinner. The measurement is compared as the number 32.5, while codes and the
        // date are compared as text.
        assertEquals(1, Apoio.contar("t_registros_climaticos", "cod_fazenda='1' AND cod_posto='19' AND posto='Posto Sede'"
                + " AND cod_tipo='18' AND tipo='Chuva' AND medicao=32.5 AND data='13/12/2026' AND exportado='N' AND cod_dravavel='77'"));
    }

    @Test
    public void semMedicaoAvisaENaoGrava() {
        Apoio.texto(tela, R.id.ed_medicao, "");
        tela.confirmacao_gravacao(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AGRI_REC_MENSAGEM_Medicao), ShadowToast.getTextOfLatestToast());
        // A null condition counts the whole table, so any stored row, matching or not, fails this
        // check.
        assertEquals(0, Apoio.contar("t_registros_climaticos", null));
    }
}
