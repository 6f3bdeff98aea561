/*
 * Tests the meal record screen. The setup seeds one farm with two canteens, opens the screen and
 * fills in the farm and the date, and item adds one line of canteen, meal type and quantity to the
 * screen's list. One test saves two lines and expects one header row with two child rows; the
 * other clears the date and expects the save to be refused.
 */
package br.Dravavel.B1Agri.AgricolaKt;

import android.app.Application;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.RegistroRefeicoes.RegistroRefeicoesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Meals served, two items, saved to t_registro_refeicoes(+_item). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistroRefeicoesTest {

    private RegistroRefeicoesActivity tela;

    @Before
    public void antes() {
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "1", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("lbr_refeitorio", "codigo", "R1", "descricao", "Refeitorio Sede", "cod_fazenda", "1");
        Apoio.inserir("lbr_refeitorio", "codigo", "R2", "descricao", "Refeitorio Campo", "cod_fazenda", "1");
        tela = Apoio.abrir(RegistroRefeicoesActivity.class);
        // Farm 1, the only farm seeded, sits at position 1.
        Apoio.spinner(tela, R.id.spnFazenda, 1);
        Apoio.texto(tela, R.id.ed_data, "14/12/2026");
    }

    /**
     * Each call appends one line through InserirItem, and the row saves the picked canteen's code
     * rather than its name.
     */
    private void item(String refeitorio, int tipo, String quantidade) {
        Apoio.escolher(tela, R.id.aut_refeitorio, refeitorio);
        Apoio.spinner(tela, R.id.spnTipoRefeicao, tipo);
        Apoio.texto(tela, R.id.edt_quantidade, quantidade);
        tela.InserirItem(Apoio.v(tela));
    }

    @Test
    public void gravaDuasRefeicoes() {
        // Meal type positions 2 and 3 are saved as 'A' and 'J', as the assertions below show.
        item("Refeitorio Sede", 2, "40");
        item("Refeitorio Campo", 3, "12");
        // The save goes through the button's click, then through the SweetAlert confirmation.
        tela.findViewById(R.id.btn_SaveData).performClick();
        Apoio.confirmarSweet();

        // The header stores the logged user's name, Apoio.USUARIO.
        assertEquals(1, Apoio.contar("t_registro_refeicoes", "codigo_fazenda='1' AND data='14/12/2026' AND exportado='N' AND nome_usuario=?", Apoio.USUARIO));
        String id = Apoio.valor("SELECT _id FROM t_registro_refeicoes");
        assertEquals(1, Apoio.contar("t_registro_refeicoes_item", "codigo_refeitorio='R1' AND tipo_refeicao='A' AND quantidade=40 AND registro_refeicoes_id=?", id));
        assertEquals(1, Apoio.contar("t_registro_refeicoes_item", "codigo_refeitorio='R2' AND tipo_refeicao='J' AND quantidade=12 AND registro_refeicoes_id=?", id));
    }

    @Test
    public void semDataAvisaENaoGrava() {
        item("Refeitorio Sede", 1, "40");
        // The date is cleared after an item is added, so the missing date alone blocks the save.
        Apoio.texto(tela, R.id.ed_data, "");
        tela.onBtnSavePess(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_registro_refeicoes", null));
    }
}
