/*
 * Fills the fuel-transfer screen with farm, date, time, origin and destination points, fuel,
 * counters and litres, then confirms. A complete form, after accepting the dialog, stores one row
 * whose fields match what was typed. A form without a destination point shows a toast and stores
 * nothing.
 */
package br.Dravavel.B1Agri.Agricola;

import android.app.Application;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.TransferenciaCombustivel.TransferenciaCombustivelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A fuel transfer filled on its screen is saved to t_transferencia_combustivel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferenciaCombustivelTest {

    private TransferenciaCombustivelActivity tela;

    @Before
    public void antes() {
        Agri.cadastros();
        tela = Apoio.abrir(TransferenciaCombustivelActivity.class);
        ((Spinner) tela.findViewById(R.id.spFazenda)).setSelection(1);
        // Date and time are typed as text and stored exactly as typed, '14/12/2026' and '09:15'.
        Apoio.texto(tela, R.id.edData, "14/12/2026");
        Apoio.texto(tela, R.id.edHora, "09:15");
        ((Spinner) tela.findViewById(R.id.spPontoOrigem)).setSelection(2);
        ((Spinner) tela.findViewById(R.id.spPontoDestino)).setSelection(1);
        ((Spinner) tela.findViewById(R.id.spCombustivel)).setSelection(1);
        // The counters go from 2000 to 2450, a difference of 450, which equals the litres typed
        // below.
        Apoio.texto(tela, R.id.edContadorInicial, "2000");
        Apoio.texto(tela, R.id.edContadorFinal, "2450");
        Apoio.texto(tela, R.id.edLitros, "450");
    }

    @Test
    public void gravaATransferencia() {
        tela.confirmacao(Apoio.v(tela));
        Apoio.confirmarSweet();

        // Origin position 2 and destination position 1 map to points 5 'Tanque sede' and 6
        // 'Comboio'. The generated transferencia_combustivel_id is only checked to be present, and
        // the row must carry the logged-in user's name.
        assertEquals(1, Apoio.contar("t_transferencia_combustivel", "cod_fazenda='1' AND data='14/12/2026' AND hora='09:15'"
                + " AND cod_ponto_origem='5' AND ponto_origem='Tanque sede' AND cod_ponto_destino='6' AND ponto_destino='Comboio'"
                + " AND cod_combustivel='3' AND contador_inicial=2000 AND contador_final=2450 AND litros=450"
                + " AND exportado='N' AND tipo_apont='TT' AND transferencia_combustivel_id IS NOT NULL AND nome_usuario=?", Apoio.USUARIO));
    }

    @Test
    public void semPontoDeDestinoAvisaENaoGrava() {
        ((Spinner) tela.findViewById(R.id.spPontoDestino)).setSelection(0);
        // The destination was put back to position 0, which the screen treats as no choice.
        tela.confirmacao(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AGRI_TRC_CADASTRO_MENSAGEM_PontoDestino), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_transferencia_combustivel", null));
    }
}
