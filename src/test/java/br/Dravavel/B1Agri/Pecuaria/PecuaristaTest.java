/*
 * Registers a rancher in PecuaristaCadastrarActivity over five pages. It then closes that record,
 * saves a second one open, and closes the second from PecuaristaEditarActivity, reached through
 * PecuaristaListarActivity. Closing from either screen stores encerrar 'S' with a 'pecuarista-'
 * prefixed cod_interno_apt and posts an e-mail to ServidorFalso carrying the row id and an xml.
 * confirmacao stores encerrar 'N' instead. preparar fills the whole form, so each test starts on
 * the fifth page with every field set.
 */
package br.Dravavel.B1Agri.Pecuaria;

import static br.Dravavel.B1Agri.Apoio.texto;
import static br.Dravavel.B1Agri.Pecuaria.Tela.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.CadastroPecuarista.PecuaristaCadastrarActivity;
import br.Dravavel.B1Agri.View.Pecuaria.CadastroPecuarista.PecuaristaEditarActivity;
import br.Dravavel.B1Agri.View.Pecuaria.CadastroPecuarista.PecuaristaListarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import servidor.ServidorFalso;

/** A rancher registered across the five pages, closed (e-mailed), then edited from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PecuaristaTest {

    /**
     * The activity under test, rebuilt by preparar before each test.
     */
    PecuaristaCadastrarActivity a;

    /**
     * The fifth-page spinners, each set to index 1 by preencher.
     */
    static final int[] SPINNERS = {R.id.sp_categoria, R.id.sp_qualidade, R.id.sp_tipo_oportunidade, R.id.sp_frete_por_conta,
            R.id.sp_perfil, R.id.sp_atividade, R.id.sp_tamanho_faz, R.id.sp_rebanho_efetivo, R.id.sp_epoca_venda_inicial,
            R.id.sp_epoca_venda_final};

    @Before
    public void preparar() {
        Apoio.logado();
        Apoio.inserir("t_categoria", "codigo", "C1", "descricao", "Boi magro");
        // The bank is seeded with code "001", but the stored banco column holds its description.
        Apoio.inserir("t_bancos", "codigo", "001", "descricao", "Banco do Brasil");
        a = Robolectric.buildActivity(PecuaristaCadastrarActivity.class,
                new Intent().putExtra("apontamento", new String[]{Apoio.USUARIO})).setup().get();
        // Filling here means semRoteiroAvisaENaoGrava only has to clear one field to leave a
        // single gap.
        preencher("José da Silva", "98765432100");
    }

    /** Fills the five pages of the register screen. */
    void preencher(String nome, String cpf) {
        texto(a, R.id.ed_nome_pecuarista, nome);
        ((RadioButton) a.findViewById(R.id.rb_cpf)).setChecked(true);
        texto(a, R.id.ed_cpf_cnpj, cpf);
        texto(a, R.id.ed_rg, "1234567");
        texto(a, R.id.ed_celular, "65999990000");
        a.chamaSegundaPagina(null);
        texto(a, R.id.ed_estado_civil, "Casado");
        texto(a, R.id.ed_data_nasc, "01/02/1970");
        texto(a, R.id.ed_profissao, "Pecuarista");
        escolher(a, R.id.sp_banco, 1);
        texto(a, R.id.ed_agencia, "1234");
        texto(a, R.id.ed_conta_corrente, "55555-5");
        a.chamaTerceiraPagina(null);
        texto(a, R.id.ed_vendedor_encarregado, "Carlos");
        texto(a, R.id.ed_tel_vend_encarregado, "65988887777");
        texto(a, R.id.ed_endeco_cobranca, "Rua A, 10");
        texto(a, R.id.ed_nome_fazenda, "Fazenda Santa Rita");
        texto(a, R.id.ed_endereco_fazenda, "Estrada B, km 5");
        a.chamaQuartaPagina(null);
        texto(a, R.id.ed_oferta, "100 cabeças / 15@");
        texto(a, R.id.ed_roteiro, "Pela BR-163");
        a.chamaQuintaPagina(null);
        for (int id : SPINNERS)
            escolher(a, id, 1);
    }

    @Test
    public void cadastraEncerraEnviaPorEmailEEditaPelaLista() throws Exception {
        ServidorFalso.iniciar();
        ServidorFalso.limpar();
        // encerrarCadPecuarista saves and closes in one step; the row must be the first and only
        // one in t_pecuarista.
        a.encerrarCadPecuarista(a.findViewById(R.id.ed_roteiro));
        sim();
        assertEquals(1, Apoio.contar("t_pecuarista", "nome='José da Silva' AND cpf_cnpj='98765432100' AND banco='Banco do Brasil'"
                + " AND nome_fazenda='Fazenda Santa Rita' AND encerrar='S' AND exportado='N' AND cod_interno_apt LIKE 'pecuarista-%'"));
        String id = Apoio.valor("SELECT _id FROM t_pecuarista");
        List<String> emails = ServidorFalso.recebidos("/enviar_email.php");
        // The e-mail arrives off the test thread. This polls up to 100 times at 50 ms, running
        // idle() each time, and stops at the first recorded request.
        for (int i = 0; i < 100 && emails.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
            emails = ServidorFalso.recebidos("/enviar_email.php");
        }
        Map<String, String> email = ServidorFalso.campos(emails.get(0));
        assertEquals(id, email.get("id"));
        // The xml sent must contain the rancher's CPF.
        assertTrue(email.get("xml").contains("98765432100"));

        // The next rancher, saved with Gravar on the same screen, stays open.
        preencher("Maria Souza", "11122233344");
        // Saving with confirmacao leaves Maria's row open (encerrar 'N'); its _id is kept as id2.
        a.confirmacao(a.findViewById(R.id.ed_roteiro));
        sim();
        String id2 = Apoio.valor("SELECT _id FROM t_pecuarista WHERE cpf_cnpj='11122233344' AND encerrar='N'");

        a.listarPecuarista(null);
        PecuaristaListarActivity lista = Robolectric.buildActivity(PecuaristaListarActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        escolher(lista, R.id.sp_listar_pecuarista, 0);
        ListView linhas = lista.findViewById(R.id.lv_listar_pecuarista);
        Intent edicao = null;
        // The list order is not fixed, so rows are clicked in turn until the started intent
        // carries id_pecuarista equal to id2. If José's row comes first, the first click yields
        // his id and the loop goes on. If no row matches, edicao keeps the last intent and the
        // next assertion fails.
        for (int i = 0; i < linhas.getAdapter().getCount() && (edicao == null || edicao.getIntExtra("id_pecuarista", 0) != Integer.parseInt(id2)); i++) {
            linhas.performItemClick(null, i, 0);
            edicao = shadowOf(lista).getNextStartedActivity();
        }
        assertEquals(Integer.parseInt(id2), edicao.getIntExtra("id_pecuarista", 0));
        // The dialog showing before the edit is kept so the check after closing can tell a new
        // dialog from it.
        android.app.AlertDialog dialogo = ultimoDialogo();
        PecuaristaEditarActivity e = Robolectric.buildActivity(PecuaristaEditarActivity.class, edicao).setup().get();
        idle();
        texto(e, R.id.ed_celular, "65911112222");
        // The editor does not find these again (it matches other keys than the register screen stored): picked again.
        for (int sp : new int[]{R.id.sp_banco, R.id.sp_tamanho_faz, R.id.sp_rebanho_efetivo, R.id.sp_epoca_venda_inicial, R.id.sp_epoca_venda_final})
            escolher(e, sp, 1);
        // Closed in the editor: stored closed with its code, and e-mailed.
        e.encerrarCadPecuarista(e.findViewById(R.id.ed_celular));
        // Closing in the editor must show a new dialog. The latest toast is the failure message,
        // so a validation refusal shows its text.
        assertNotSame(ShadowToast.getTextOfLatestToast(), dialogo, ultimoDialogo());
        sim();
        // Still two rows: the editor updates id2 in place and does not insert a copy.
        assertEquals(2, Apoio.contar("t_pecuarista", null));
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, Apoio.contar("t_pecuarista", "_id=? AND celular='65911112222' AND nome='Maria Souza'"
                + " AND banco='Banco do Brasil' AND encerrar='S' AND cod_interno_apt LIKE 'pecuarista-%'", id2));
        // emails already holds José's request, so this waits until a second one is recorded.
        for (int i = 0; i < 100 && emails.size() < 2; i++) {
            Thread.sleep(50);
            idle();
            emails = ServidorFalso.recebidos("/enviar_email.php");
        }
        // The second e-mail carries Maria's id, id2.
        assertEquals(id2, ServidorFalso.campos(emails.get(1)).get("id"));
    }

    @Test
    public void semRoteiroAvisaENaoGrava() {
        // Only the route is cleared; confirmacao warns with the route message and nothing is
        // written.
        texto(a, R.id.ed_roteiro, "");
        a.confirmacao(a.findViewById(R.id.ed_roteiro));
        idle();
        assertEquals(a.getString(R.string.PECU_CADASTRO_PECUARISTA_Roteiroécampoobrigatório), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_pecuarista", null));
    }
}
