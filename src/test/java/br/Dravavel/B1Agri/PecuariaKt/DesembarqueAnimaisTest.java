/*
 * Seeds a GTA with two animal categories, a supplier, a pen, an incident type and a collaborator.
 * It then drives the unloading screen and its two sub-screens, one for animal conditions and one
 * for incidents. The first test checks that an incident recorded before the GTA is chosen survives
 * the selection. The second test saves a full unloading, checking the required live count, the
 * derived totals, and the child rows linked by the header's _id. Sub-screens open with Tela.aberta
 * and return through Tela.voltar, so each pair must run in that order.
 */
package br.Dravavel.B1Agri.PecuariaKt;

import android.app.Application;
import android.view.View;
import android.content.Intent;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.DesembarqueAnimais.CondicaoAnimalActivity;
import br.Dravavel.B1Agri.View.Pecuaria.DesembarqueAnimais.DesembarqueAnimaisActivity;
import br.Dravavel.B1Agri.View.Pecuaria.DesembarqueAnimais.SinistroOcorrenciaDesembarqueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Unloading of a GTA with two animal conditions and an incident. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DesembarqueAnimaisTest {

    private static void cadastros() {
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "F1", "descricao", "Fazenda Um");
        // GTA G1 carries 10 males and 6 females, a total of 16, split below into 10 males under
        // "Garrote" and 6 females under "Novilha".
        Apoio.inserir("lbr_gta_entrada_animal", "codigo", "G1", "cod_fazenda", "F1", "machos", 10, "femeas", 6,
                "numero_gta", "778899", "cod_fornecedor", "P1", "cod_neg_compra", "N1", "status", "A", "temporaria", "N");
        Apoio.inserir("lbr_gta_entrada_categoria_animais", "codigo_gta_entrada", "G1", "codigo", "1", "cod_categoria", "CAT1",
                "dsc_categoria", "Garrote", "faixa_idade", "12-24", "machos", 10, "femeas", 0);
        Apoio.inserir("lbr_gta_entrada_categoria_animais", "codigo_gta_entrada", "G1", "codigo", "2", "cod_categoria", "CAT2",
                "dsc_categoria", "Novilha", "faixa_idade", "12-24", "machos", 0, "femeas", 6);
        Apoio.inserir("lbr_parceiros_negocios", "codigo", "P1", "descricao", "Agropecuária Silva");
        Apoio.inserir("t_curral", "codigo", "C1", "descricao", "Curral 1", "cod_fazenda", "F1");
        Apoio.inserir("t_ocorrencia", "codigo", "O1", "descricao", "Queda no embarque");
        Apoio.inserir("t_colaborador", "codigo", "10", "descricao", "Maria");
    }

    /**
     * Opens the incident sub-screen, picks incident position 1 (stored as O1) and collaborator
     * Maria, adds the item, leaves, and hands the result back.
     */
    private static void sinistro(DesembarqueAnimaisActivity a) {
        a.SinistrosScreen(new View(a));
        SinistroOcorrenciaDesembarqueActivity sinistro = Tela.aberta(a, SinistroOcorrenciaDesembarqueActivity.class);
        Apoio.spinner(sinistro, R.id.spnSinistro, 1);
        Tela.escolher(sinistro, R.id.colaborador, "Maria");
        // The description goes in the field whose id is ed_quantidade.
        Apoio.texto(sinistro, R.id.ed_quantidade, "Uma novilha caiu na rampa");
        sinistro._addItem(new View(sinistro));
        sinistro.onBackPressed();
        Tela.voltar(a, sinistro);
    }

    @Test
    public void sinistroRegistradoAntesDeEscolherAGtaFica() {
        cadastros();
        DesembarqueAnimaisActivity a = Robolectric.buildActivity(DesembarqueAnimaisActivity.class,
                new Intent().putExtra("apontamento", new String[]{"joao", "joao"})).setup().get();
        Apoio.spinner(a, R.id.spnFazenda, 1);
        sinistro(a);
        // Choosing the GTA after the incident was added must not clear the incident counter.
        Apoio.spinner(a, R.id.spnGTA, 1);
        assertEquals("1", ((TextView) a.findViewById(R.id.txtContadorSinistros)).getText().toString());
    }

    @Test
    public void desembarqueDeUmaGta() {
        cadastros();
        DesembarqueAnimaisActivity a = Robolectric.buildActivity(DesembarqueAnimaisActivity.class,
                new Intent().putExtra("apontamento", new String[]{"joao", "joao"})).setup().get();
        Apoio.spinner(a, R.id.spnFazenda, 1);
        Apoio.spinner(a, R.id.spnGTA, 1);
        // The selected GTA is read from a static companion property, so it is shared by every
        // instance of the screen.
        assertEquals("G1", DesembarqueAnimaisActivity.Companion.getGTASelecionada().getCodigo());
        assertTrue(((TextView) a.findViewById(R.id.txtCategoriasGTA)).getText().toString().contains("Novilha"));

        a.CondicoesScreen(new View(a));
        CondicaoAnimalActivity condicoes = Tela.aberta(a, CondicaoAnimalActivity.class);
        for (int categoria = 1; categoria <= 2; categoria++) {
            Apoio.spinner(condicoes, R.id.spnCategoria, categoria);
            // The condition positions are 4 for the first category and 5 for the second.
            Apoio.spinner(condicoes, R.id.spnCondicoes, 3 + categoria);
            Apoio.texto(condicoes, R.id.ed_faixaIdade, "12-24");
            // The quantities are 10 for the first category and 5 for the second; the assertions
            // later find the 5 under Novilha.
            Apoio.texto(condicoes, R.id.ed_quantidade, categoria == 1 ? "10" : "5");
            condicoes._addItem(new View(condicoes));
        }
        condicoes.findViewById(R.id.btn_voltar).performClick();
        Tela.voltar(a, condicoes);

        sinistro(a);
        assertEquals("2", ((TextView) a.findViewById(R.id.txtContadorCondicoes)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.txtContadorSinistros)).getText().toString());

        Apoio.texto(a, R.id.edDataChegada, "14/12/2026");
        Apoio.texto(a, R.id.edHoraDesembarque, "07:30");
        Apoio.spinner(a, R.id.spnTipoDestino, 1);
        Apoio.spinner(a, R.id.spnDestino, 1);
        Apoio.texto(a, R.id.edQuantidadeMortes, "1");

        // the live count is required: warning, nothing saved
        a.Salvar(new View(a));
        assertEquals(a.getString(R.string.MSG_QUANTIDADE_VIVOS_OBRIGATORIA), Tela.toast());
        assertEquals(0, Apoio.contar("t_desembarque_animais", null));

        Apoio.texto(a, R.id.edQuantidadeVivos, "14");
        a.Salvar(new View(a));
        Apoio.confirmarSweet();
        // Total 16 comes from 10 + 6. Live 14 plus dead 1 is 15, so one animal is missing and none
        // are in excess. Destination type 'C' with code C1 is the pen.
        assertEquals(1, Apoio.contar("t_desembarque_animais", "codigo_gta='G1' AND numero_gta='778899' AND codigo_fazenda='F1'"
                + " AND nome_fornecedor='Agropecuária Silva' AND tipo_destino='C' AND codigo_destino='C1' AND quantidade_total=16"
                + " AND quantidade_vivos=14 AND quantidade_mortes=1 AND quantidade_faltando=1 AND quantidade_excedente=0"
                + " AND data_chegada='14/12/2026' AND hora_desembarque='07:30' AND exportado='N' AND nome_usuario='joao'"));
        // The header's _id links all three child tables checked below.
        String id = Apoio.valor("SELECT _id FROM t_desembarque_animais");
        assertEquals(2, Apoio.contar("t_desembarque_condicao_animais", "desembarque_animais_id=?", id));
        assertEquals("Novilha", Apoio.valor("SELECT descricao_categoria FROM t_desembarque_condicao_animais WHERE quantidade=5"));
        assertEquals(1, Apoio.contar("t_desembarque_sinistro_ocorrencia", "codigo_sinistro='O1' AND codigo_colaborador='10' AND desembarque_animais_id=?", id));
        // Two GTA rows are saved, matching the two categories seeded for G1.
        assertEquals(2, Apoio.contar("t_desembarque_consulta_gta", "desembarque_animais_id=?", id));
    }
}
