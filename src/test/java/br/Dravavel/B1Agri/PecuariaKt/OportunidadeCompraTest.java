/*
 * Saves a purchase opportunity through OportunidadeCompraActivity and its categories screen. An
 * empty save must only warn. The test then fills the header, opens
 * OportunidadeCompraCategoriasActivity to add two categories, returns and saves after confirming.
 * Afterwards it checks the stored header, both category rows and one computed subtotal.
 */
package br.Dravavel.B1Agri.PecuariaKt;

import android.app.Application;
import android.view.View;
import android.content.Intent;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.OportunidadeCompra.OportunidadeCompraActivity;
import br.Dravavel.B1Agri.View.Pecuaria.OportunidadeCompra.OportunidadeCompraCategoriasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Purchase opportunity with two categories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OportunidadeCompraTest {

    @Test
    public void oportunidadeComDuasCategorias() {
        Apoio.logado();
        Apoio.inserir("lbr_parceiros_negocios", "codigo", "P1", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("lbr_endereco", "endereco", "Rod. BR-163 km 10", "cod_pn", "P1");
        Apoio.inserir("lbr_categoria_animal", "codigo", "CA1", "descricao", "Boi magro");
        Apoio.inserir("lbr_categoria_animal", "codigo", "CA2", "descricao", "Bezerro");
        Apoio.inserir("lbr_raca", "codigo", "R1", "descricao", "Nelore");
        Apoio.inserir("lbr_rotas", "codigo", "RT1", "descricao", "Rota Sul", "distancia_total", 120);
        Apoio.inserir("lbr_tabela_cotacao", "codigo", "TC1", "descricao", "Tabela dezembro");
        // Only CA1 has a price band in table TC1, so only the first category expects the table's
        // standard price of 300.0 to be filled in.
        Apoio.inserir("lbr_faixa_preco_animal", "codigo", "TC1", "cod_categoria", "CA1", "dsc_categoria", "Boi magro", "padrao", "300", "comercial", "310", "ruim", "250");

        // The activity is built after seeding, so its lists load the rows inserted above.
        OportunidadeCompraActivity a = Robolectric.buildActivity(OportunidadeCompraActivity.class,
                new Intent().putExtra("apontamento", new String[]{"joao", "joao"})).setup().get();

        // nothing filled: warning, nothing saved
        a.onBtnSavePress(new View(a));
        // The empty form must show the empty-fields toast and write no row.
        assertEquals(a.getString(R.string.CAMPOS_VAZIOS), Tela.toast());
        assertEquals(0, Apoio.contar("t_oportuniade_compra", null));

        Tela.escolher(a, R.id.aut_ParceiroNegocio, "Fazenda Boa Vista");
        Apoio.spinner(a, R.id.spnFazendaEndereco, 1);
        Apoio.texto(a, R.id.edtContato, "Sr. Antônio");
        Tela.escolher(a, R.id.autRota, "Rota Sul");
        Apoio.spinner(a, R.id.spnTipoOportunidade, 1);
        Apoio.spinner(a, R.id.spnTabelaCotacao, 1);
        // Position 3 of the weighing condition is saved as 'CA', per the final assertion.
        Apoio.spinner(a, R.id.spnCondicaoPesagem, 3);

        a.CategoriaScreen(new View(a));
        // Tela.aberta returns the categories activity that a started, so the loop can fill it
        // directly.
        OportunidadeCompraCategoriasActivity c = Tela.aberta(a, OportunidadeCompraCategoriasActivity.class);
        String[][] categorias = {{"Boi magro", "10", "16"}, {"Bezerro", "20", "8"}};
        // Each pass adds one category through InsertItens, so the counter on the main screen reads
        // 2 after returning.
        for (String[] cat : categorias) {
            Tela.escolher(c, R.id.autCategoriaAnimal, cat[0]);
            Apoio.spinner(c, R.id.spnRaca, 1);
            // quotation value "P Padrão" and quality "NN Novilha nelore": their codes are stored,
            // and the table's standard price is filled in
            Apoio.spinner(c, R.id.spnValorCotacao, 2);
            Apoio.spinner(c, R.id.spnQualidade, 8);
            if (cat[0].equals("Boi magro"))
                assertEquals("300.0", ((TextView) c.findViewById(R.id.edtValorTabela)).getText().toString());
            // a lone decimal point is not yet a number: the fields take it as it is typed
            for (int campo : new int[]{R.id.edtValorNegociado, R.id.edtPesoMedio, R.id.edtPesoKg})
                Apoio.texto(c, campo, ".");
            Apoio.texto(c, R.id.edtQuantidade, cat[1]);
            Apoio.texto(c, R.id.edtValorNegociado, "300");
            Apoio.texto(c, R.id.edtPesoMedio, cat[2]);
            Apoio.texto(c, R.id.edtRC, "52");
            c.InsertItens(new View(c));
        }
        c.findViewById(R.id.btn_voltar).performClick();
        // Tela.voltar brings the result of the categories screen back to a, which is what updates
        // txtContadorCategoria.
        Tela.voltar(a, c);
        assertEquals("2", ((TextView) a.findViewById(R.id.txtContadorCategoria)).getText().toString());

        a.onBtnSavePress(new View(a));
        // The save asks for confirmation in a dialog, and the row is written only after it is
        // accepted.
        Apoio.confirmarSweet();
        assertEquals(a.getString(R.string.MENSAGEM_APONTAMENTO_REALIZADO_SUCESSO), Tela.toast());
        // valor_total_compra 96000 is the sum of both subtotals: 10 × 300 × 16 = 48000 and 20 ×
        // 300 × 8 = 48000.
        assertEquals(1, Apoio.contar("t_oportuniade_compra", "codigo_parceiro_negocio='P1' AND nome_parceiro_negocio='Fazenda Boa Vista'"
                + " AND codigo_fazenda='Rod. BR-163 km 10' AND contato='Sr. Antônio' AND valor_total_compra=96000 AND exportado='N'"
                + " AND tipo_oportunidade='C' AND condicao_pesagem='CA' AND codigo_rota='RT1' AND descricao_rota='Rota Sul'"));
        // The header's _id is the key the category rows point to through oportunidade_compra_id.
        String id = Apoio.valor("SELECT _id FROM t_oportuniade_compra");
        assertEquals(2, Apoio.contar("t_oportuniade_compra_categorias", "oportunidade_compra_id=? AND codigo_raca='R1' AND rendimento_carcaca=52"
                + " AND valor_cotacao='P' AND codigo_qualidade='NN'", id));
        // subtotal = head x negotiated value x average weight (@)
        assertEquals(1, Apoio.contar("t_oportuniade_compra_categorias", "codigo_categoria='CA1' AND quantidade=10 AND peso_medio_arroba=16 AND peso_kg+0=240 AND subtotal=48000"));
        assertEquals("Bezerro", Apoio.valor("SELECT descricao_categoria FROM t_oportuniade_compra_categorias WHERE codigo_categoria='CA2'"));
    }
}
