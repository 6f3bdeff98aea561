/*
 * Fills the refuelling screen under Robolectric and checks what confirmacao saves to
 * t_abastecimentos, or which toast it shows instead. antes() seeds the registrations through
 * Agri.cadastros() plus one setor row, opens the screen and fills a complete valid form. Each test
 * then changes one field or setting before confirming.
 */
package br.Dravavel.B1Agri.Agricola;

import android.app.Application;
import android.widget.Spinner;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.Sincronizacao.SincronizacaoTest;
import br.Dravavel.B1Agri.View.Agricola.Abastecimento.AbastecimentoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A refuelling filled on its screen is saved to t_abastecimentos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SincronizacaoTest.SombraDetector.class)
public class AbastecimentoTest {

    private AbastecimentoActivity tela;

    @Before
    public void antes() {
        Agri.cadastros();
        // Setor tied to farm code 1, the farm picked at index 1, so it is saved with cod_setor 3
        // and its description.
        Apoio.inserir("t_setor", "codigo", "3", "descricao", "Setor Sul", "codigo_fazenda", "1");
        tela = Apoio.abrir(AbastecimentoActivity.class);
        ((Spinner) tela.findViewById(R.id.spFazenda)).setSelection(1);
        Apoio.idle();
        Apoio.escolher(tela, R.id.spEquipamento, "10");
        Apoio.texto(tela, R.id.edData, "14/12/2026");
        Apoio.texto(tela, R.id.edHora, "07:30");
        Apoio.texto(tela, R.id.edHorimetro, "1520");
        // Counter readings of 100 and then 160 make the 60 litres the saved row is checked for.
        Apoio.texto(tela, R.id.edContadorInicial, "100");
        Apoio.texto(tela, R.id.edContadorFinal, "160");
        ((Spinner) tela.findViewById(R.id.spPosto)).setSelection(1);
        ((Spinner) tela.findViewById(R.id.spSetor)).setSelection(1);
        Apoio.idle();
    }

    @Test
    public void gravaOAbastecimento() {
        tela.confirmacao(Apoio.v(tela));
        // The row is only written after Apoio.confirmarSweet() answers the confirmation.
        Apoio.confirmarSweet();

        assertEquals(1, Apoio.contar("t_abastecimentos", "cod_fazenda='1' AND cod_equipamento='10' AND cod_combustivel='3' AND cod_ponto='6'"
                + " AND litros=60 AND horimetro=1520 AND exportado='N' AND nome_usuario=? AND cod_setor='3' AND setor='Setor Sul' AND combustivel='Diesel'", Apoio.USUARIO));
        // After the save the litres field is emptied for the next entry.
        assertEquals("", ((android.widget.TextView) tela.findViewById(R.id.edLitros)).getText().toString());
    }

    @Test
    public void operacaoDigitadaSemEscolherNaListaGravaOSeuCodigo() {
        // A typed name that matches no list entry is refused with a toast. Typing one that matches
        // later saves its code, 9 for Plantio.
        Apoio.texto(tela, R.id.spOperacao, "Colheita");
        tela.confirmacao(Apoio.v(tela));
        assertEquals(tela.getString(R.string.AGRI_AOPA_MENSAGEM_Operacao), ShadowToast.getTextOfLatestToast());

        Apoio.texto(tela, R.id.spOperacao, "Plantio");
        tela.confirmacao(Apoio.v(tela));
        Apoio.confirmarSweet();
        assertEquals(1, Apoio.contar("t_abastecimentos", "cod_operacao='9' AND operacao='Plantio'"));
    }

    @Test
    public void pontoSozinhoNumContadorDeixaOsLitros() {
        Apoio.texto(tela, R.id.edContadorFinal, ".");
        // A lone "." in the final counter is not a number, so litres keep the earlier 60.0 (160
        // minus 100) instead of being recomputed.
        assertEquals("60.0", ((TextView) tela.findViewById(R.id.edLitros)).getText().toString());
    }

    @Test
    public void leituraAntesDaOperacaoObrigatoriaRecusaOEquipamento() {
        Apoio.inserir("lbr_parametro_sistema", "operacao_obrigatoria", 1);
        // The screen is opened again after operacao_obrigatoria is set. With no operation chosen,
        // the scanned equipment code is refused and the field is left empty.
        tela = Apoio.abrir(AbastecimentoActivity.class);
        tela.findViewById(R.id.btnScanner).performClick();
        SincronizacaoTest.lerQrCode("10");

        assertEquals(tela.getString(R.string.TEXT_EQUIP_INVALIDO), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) tela.findViewById(R.id.spEquipamento)).getText().toString());
    }

    @Test
    public void semHoraAvisaENaoGrava() {
        Apoio.texto(tela, R.id.edHora, "");
        tela.confirmacao(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Hora), ShadowToast.getTextOfLatestToast());
        // A null filter counts every row, so no refuelling at all was saved.
        assertEquals(0, Apoio.contar("t_abastecimentos", null));
    }
}
