/*
 * Seeds a farm, a harvest, one pen, one feed and one collaborator. It then fills the feeding
 * screen, adds two pen items and saves. Saving without a date must show the date warning and write
 * nothing. With a date, saving must write one alimentacao header and two alimentacao_item rows,
 * then reset the form.
 */
package br.Dravavel.B1Agri.PecuariaKt;

import android.app.Application;
import android.view.View;
import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.Alimentacao.AlimentacaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Feeding with two items, saved as alimentacao + alimentacao_item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlimentacaoTest {

    /**
     * Each call appends one row to the screen's item list. Spinner position 1 is the pen that the
     * test later expects stored as C1.
     */
    private static void item(AlimentacaoActivity a, String quantidade, String trato) {
        ((TextInputLayout) a.findViewById(R.id.txtLayoutQuantidade)).getEditText().setText(quantidade);
        ((TextInputLayout) a.findViewById(R.id.txtLayoutTrato)).getEditText().setText(trato);
        Apoio.spinner(a, R.id.spnCurral, 1);
        a.AdicionaAlimentacao(new View(a));
    }

    @Test
    public void alimentacaoComDoisItens() throws Exception {
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "F1", "descricao", "Fazenda Um");
        Apoio.inserir("t_safra", "codigo", "S1", "descricao", "Safra 26");
        Apoio.inserir("t_curral", "codigo", "C1", "descricao", "Curral 1", "cod_fazenda", "F1");
        Apoio.inserir("racao", "codigo", "R1", "descricao", "Ração A");
        Apoio.inserir("t_colaborador", "codigo", "10", "descricao", "Maria");

        AlimentacaoActivity a = Robolectric.buildActivity(AlimentacaoActivity.class).setup().get();
        // The collaborator suggestions load off the main thread, so the test waits for that
        // adapter before picking Maria.
        Tela.esperar(() -> ((AutoCompleteTextView) a.findViewById(R.id.spnColaborador)).getAdapter() != null);
        Apoio.spinner(a, R.id.spnFazenda, 1);
        Apoio.spinner(a, R.id.spnSafra, 1);
        Apoio.spinner(a, R.id.spnRacao, 1);
        Tela.escolher(a, R.id.spnColaborador, "Maria");
        item(a, "120.5", "1");
        item(a, "80", "2");
        assertEquals(2, a.mAdapter.getItemCount());

        // the date is required: warning, nothing saved
        a.Salvar(new View(a));
        assertEquals(a.getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data), Tela.toast());
        assertEquals(0, Apoio.contar("alimentacao", null));

        // The dd/MM/yyyy text is expected to be stored as the integer 20260305.
        a.edData.getEditText().setText("05/03/2026");
        a.Salvar(new View(a));
        Apoio.confirmarSweet();
        assertEquals(1, Apoio.contar("alimentacao", "code_fazenda='F1' AND code_safra='S1' AND code_racao='R1' AND code_responsavel='10' AND data=20260305 AND exportado='N'"));
        assertEquals(2, Apoio.contar("alimentacao_item", "code_curral='C1'"));
        // The quantities 120.5 + 80 give 200.5.
        assertEquals("200.5", Apoio.valor("SELECT SUM(quantidade) FROM alimentacao_item"));
        // After a successful save, the farm spinner is back at position 0, which shows the form
        // was cleared.
        assertEquals(0, ((Spinner) a.findViewById(R.id.spnFazenda)).getSelectedItemPosition());
    }
}
