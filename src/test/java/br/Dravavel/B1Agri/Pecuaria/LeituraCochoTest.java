/*
 * Fills the reading header on the first page of LeituraDeCochoActivity, moves to the second page,
 * adds per-pen readings and saves them. preparar seeds the reading method, one farm, two pens on
 * line L1, a confinement and a worker, then completes the header before every test. The main test
 * checks one header row plus one t_leitura_cocho_curral row per pen, linked by id_leitura_cocho.
 * The second test covers the two refusals: a reading without a quantity, and confirming with no
 * readings.
 */
package br.Dravavel.B1Agri.Pecuaria;

import static br.Dravavel.B1Agri.Apoio.texto;
import static br.Dravavel.B1Agri.Pecuaria.Tela.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho.LeituraDeCochoActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A feed-bunk reading (clean-bunk method "C") over the two pens of a line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeituraCochoTest {

    /**
     * The activity under test, rebuilt by preparar before each test.
     */
    LeituraDeCochoActivity a;

    @Before
    public void preparar() {
        Apoio.logado();
        // The method "C" set here is copied into the header's metodologia column.
        Apoio.inserir("lbr_parametros_pecuaria", "metodologia_leitura", "C");
        Apoio.inserir("t_fazenda", "codigo", "F1", "descricao", "Fazenda Boa Vista");
        // Both pens share line L1 with ordem_trato 1 and 2. Choosing that line yields CUR1 and
        // CUR2, and the first reading goes to CUR1.
        Apoio.inserir("t_curral", "codigo", "CUR1", "descricao", "Curral 1", "linha", "L1", "cod_fazenda", "F1", "ordem_trato", "1");
        Apoio.inserir("t_curral", "codigo", "CUR2", "descricao", "Curral 2", "linha", "L1", "cod_fazenda", "F1", "ordem_trato", "2");
        Apoio.inserir("lbr_confinamento", "codigo", "CF1", "descricao", "Confinamento 1");
        Apoio.inserir("t_colaborador", "codigo", "COL1", "descricao", "Pedro");
        a = Robolectric.buildActivity(LeituraDeCochoActivity.class,
                new Intent().putExtra("apontamento", new String[]{Apoio.USUARIO})).setup().get();
        escolher(a, R.id.sp_leitura_cocho_faz, 1);
        texto(a, R.id.ed_leitura_cocho_data, "14/12/2026");
        texto(a, R.id.ed_leitura_cocho_hora, "06:30");
        escolher(a, R.id.spn_turno_leitura, 1);
        escolher(a, R.id.spn_confinamento, 1);
        ((AutoCompleteTextView) a.findViewById(R.id.autResponsavelLeituraCocho)).setText("Pedro");
        texto(a, R.id.ed_trato, "2");
        // The header fields must be set before this call; line, quantity and the add buttons are
        // used on the second page.
        a.chamaSegundaPagina(null);
    }

    void lerOsDoisCurrais() {
        // AdicionarLeitura records CUR1 with quantity 12.5 and the note, stored as leitura 'U'.
        // AdicionarSobras then records the remaining pen, CUR2, as leitura 'O'.
        escolher(a, R.id.spn_linha, 1);
        texto(a, R.id.ed_quantidade, "12.5");
        texto(a, R.id.ed_OBS, "Cocho com sobra de casca");
        a.AdicionarLeitura(null);
        a.AdicionarSobras(null);
        idle();
    }

    @Test
    public void gravaLeituraDeDoisCurraisComObservacaoESobras() {
        lerOsDoisCurrais();
        // confirmacao only opens a SweetAlert confirmation; the record is written when its confirm
        // button is clicked.
        a.confirmacao(a.findViewById(R.id.btn_Confirmar));
        idle();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        // Turn index 1 is stored as 'D' and trato "2" as the integer 2.
        assertEquals(1, Apoio.contar("t_leitura_cocho", "cod_fazenda='F1' AND data='14/12/2026' AND hora='06:30'"
                + " AND turno_leitura='D' AND trato=2 AND cod_confinamento='CF1' AND cod_responsavel='COL1' AND metodologia='C'"));
        String id = Apoio.valor("SELECT _id FROM t_leitura_cocho");
        assertEquals(1, Apoio.contar("t_leitura_cocho_curral", "id_leitura_cocho=? AND cod_curral='CUR1' AND leitura='U'"
                + " AND quantidade=12.5 AND observacoes='Cocho com sobra de casca'", id));
        // The leftovers row for CUR2 carries only its leitura code; the quantity and note belong
        // to CUR1's row.
        assertEquals(1, Apoio.contar("t_leitura_cocho_curral", "id_leitura_cocho=? AND cod_curral='CUR2' AND leitura='O'", id));
        // saved: the button waits for the next reading
        assertEquals(android.view.View.GONE, a.findViewById(R.id.btn_Confirmar).getVisibility());
        // After a save the screen can take a new reading: the second page opens again and adding
        // both pens shows the confirm button once more.
        a.chamaSegundaPagina(null);
        lerOsDoisCurrais();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.btn_Confirmar).getVisibility());
    }

    @Test
    public void leituraSemQuantidadeAvisaESemLeiturasNaoGrava() {
        escolher(a, R.id.spn_linha, 1);
        // Without a quantity, AdicionarLeitura shows the warning and adds nothing. The
        // confirmation that follows therefore finds no readings and shows PECU_FALTA_LEITURA.
        a.AdicionarLeitura(null);
        assertEquals(a.getString(R.string.MENSAGEM_QUANTIDADE_OBRIGATORIO), ShadowToast.getTextOfLatestToast());
        a.confirmacao(a.findViewById(R.id.btn_Confirmar));
        assertEquals(a.getString(R.string.PECU_FALTA_LEITURA), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_leitura_cocho", null));
    }
}
