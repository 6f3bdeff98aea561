/*
 * Builds a purchase requisition for one farm with "Alta" priority and a date, adds items through
 * the autocomplete, and saves it. The saved header is found by its fields and the logged-in user,
 * and its id is used to check each item row. Saving with no items must show a toast and leave the
 * header table empty.
 */
package br.Dravavel.B1Agri.Agricola;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.RequisicaoCompra.RequisicaoCompraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A purchase requisition with two items is saved to apt_requisicao_compra(_itens). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequisicaoCompraTest {

    private RequisicaoCompraActivity tela;

    @Before
    public void antes() {
        Agri.cadastros();
        tela = Apoio.abrir(RequisicaoCompraActivity.class);
        ((Spinner) tela.findViewById(R.id.spnFazenda)).setSelection(1);
        ((Spinner) tela.findViewById(R.id.spnItemPrioridade)).setSelection(3);
        Apoio.texto(tela, R.id.edData, "20/12/2026");
    }

    /**
     * Picks the item by its visible description, types its quantity and adds it; each call should
     * add one row to rcv_Items.
     */
    private void item(String descricao, String quantidade) {
        Apoio.escolher(tela, R.id.atcItensSap, descricao);
        Apoio.texto(tela, R.id.edQuantidade, quantidade);
        tela.AdicionarItemRequisicao(Apoio.v(tela));
    }

    @Test
    public void gravaARequisicaoComDoisItens() {
        item("Parafuso", "40");
        item("Oleo 15W40", "2");
        // Checking the list size before saving shows that both additions took effect on screen,
        // not only in the database.
        assertEquals(2, ((RecyclerView) tela.findViewById(R.id.rcv_Items)).getAdapter().getItemCount());
        tela.onSaveClick(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AGRICOLA_REQUISICAO_SALVA_COM_SUCESSO), ShadowToast.getTextOfLatestToast());
        // The header id is read back through its own fields, with the user bound as a parameter,
        // and then bound into each item query.
        String id = Apoio.valor("SELECT requisicao_compra_id FROM apt_requisicao_compra WHERE fazenda='Fazenda Boa Vista'"
                + " AND prioridade='Alta' AND data='20/12/2026' AND usuario=? AND exportado='N'", Apoio.USUARIO);
        // Codes 30 and 31 belong to "Parafuso" and "Oleo 15W40" in the prepared items. Quantities
        // are compared as numbers, so 40 matches whether it is stored as 40 or 40.0.
        assertEquals(1, Apoio.contar("apt_requisicao_compra_itens", "requisicao_compra_id=? AND codigo='30' AND quantidade=40", id));
        assertEquals(1, Apoio.contar("apt_requisicao_compra_itens", "requisicao_compra_id=? AND codigo='31' AND quantidade=2", id));
    }

    @Test
    public void semItensAvisaENaoGrava() {
        // No item was added, so the save is refused before any header is written.
        tela.onSaveClick(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AGRICOLA_REQUISICAO_NECESSARIO_ITEM_PARA_REQUISICAO), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("apt_requisicao_compra", null));
    }
}
