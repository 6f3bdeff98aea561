/*
 * Prepares a branch, a farm in it, a sector, a driver, a truck, a truck type and two workers, then
 * fills the gate-control screen through preencher. The tests save an exit followed by an entry,
 * save with a supervisor name that was typed rather than chosen, and save with no gatekeeper.
 * preencher is called again before each later save in the same test.
 */
package br.Dravavel.B1Agri.AgricolaKt;

import android.app.Application;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.ControlePortaria.ControlePortariaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** An own vehicle's gate entry is saved to t_controle_portaria. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlePortariaTest {

    private ControlePortariaActivity tela;

    @Before
    public void antes() {
        Apoio.logado();
        // The farm's codigo_filial is F1, the branch chosen first on the screen.
        Apoio.inserir("lbr_filiais", "codigo", "F1", "descricao", "Filial Sul", "endereco", "Rua 1");
        Apoio.inserir("t_fazenda", "codigo", "1", "descricao", "Fazenda Boa Vista", "codigo_filial", "F1");
        Apoio.inserir("t_setor", "codigo", "2", "descricao", "Setor Norte", "codigo_fazenda", "1");
        // The driver's numeroCarteira is expected back as doc_pessoal_motorista.
        Apoio.inserir("lbr_motorista", "codigo", "M1", "nome", "Carlos Dias", "numeroCarteira", "998877", "categoria", "E");
        // Vehicle 10's plate ABC1D23 is expected to be copied into placa_veiculo.
        Apoio.inserir("t_equipamento", "codigo", "10", "descricao", "Caminhao 10", "implemento", "N", "disponivel_para", "X", "placa", "ABC1D23", "placa_uf", "MT", "dsc_modelo", "Atego");
        Apoio.inserir("lbr_tipo_caminhao", "codigo", "T1", "descricao", "Truck");
        Apoio.inserir("t_colaborador", "codigo", "7", "descricao", "Ana Souza");
        Apoio.inserir("t_colaborador", "codigo", "8", "descricao", "Bruno Lima");
        tela = Apoio.abrir(ControlePortariaActivity.class);
        preencher();
    }

    /**
     * Chooses or types every field for one own-vehicle record; after each save the screen is
     * filled again from scratch.
     */
    private void preencher() {
        // Position 1 of the entry type is stored as tipo_entrada='P'.
        Apoio.spinner(tela, R.id.spnTipoEntrada, 1);
        Apoio.spinner(tela, R.id.spnFilial, 1);
        Apoio.spinner(tela, R.id.spnFazendaPortaria, 1);
        Apoio.escolher(tela, R.id.aut_motorista, "Carlos Dias");
        Apoio.escolher(tela, R.id.aut_equipamento, "10");
        Apoio.spinner(tela, R.id.spnVeiculo, 1);
        Apoio.texto(tela, R.id.ed_horimetro, "350");
        Apoio.escolher(tela, R.id.aut_Destino, "Setor Norte");
        Apoio.texto(tela, R.id.ed_data, "14/12/2026");
        Apoio.texto(tela, R.id.ed_hora, "07:10");
        Apoio.escolher(tela, R.id.aut_ResponsavelAutorizacao, "Ana Souza");
        Apoio.escolher(tela, R.id.aut_ResponsavelPortaria, "Bruno Lima");
    }

    @Test
    public void gravaASaidaEDepoisAEntrada() {
        // Ticking the exit box makes this first record entrada_saida='S'.
        tela.findViewById(R.id.checkBoxSaida).performClick();
        tela.findViewById(R.id.btn_Salvar_Dados).performClick();
        Apoio.confirmarSweet();
        assertEquals(1, Apoio.contar("t_controle_portaria", "entrada_saida='S'"));

        // the next record, shown as Entrada, is stored as one
        preencher();
        // The box is not clicked again, and the check below expects the record to be stored as an
        // entry with entrada_saida='E'.
        tela.findViewById(R.id.btn_Salvar_Dados).performClick();
        Apoio.confirmarSweet();

        assertEquals(1, Apoio.contar("t_controle_portaria", "tipo_entrada='P' AND entrada_saida='E' AND cod_filial='F1' AND cod_fazenda='1'"
                + " AND cod_motorista='M1' AND doc_pessoal_motorista='998877' AND cod_veiculo='10' AND placa_veiculo='ABC1D23' AND CAST(horimetro AS REAL)=350"
                + " AND tipo_veiculo='T1' AND cod_destino='2' AND cod_responsavel_autorizacao='7' AND cod_responsavel_portaria='8'"
                + " AND data='14/12/2026' AND hora='07:10' AND exportado='N'"));
        // The latest toast is the success message from the second save.
        assertEquals(tela.getString(R.string.MENSAGEM_APONTAMENTO_REALIZADO_SUCESSO), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void responsavelDigitadoSemEscolherGravaOCodigoDoNomeDigitado() {
        tela.findViewById(R.id.btn_Salvar_Dados).performClick();
        Apoio.confirmarSweet();
        preencher();
        // preencher chose Ana (code 7) as supervisor. Typing "Bruno Lima" over it without picking
        // a suggestion must lead to code 8 being stored.
        Apoio.texto(tela, R.id.aut_ResponsavelAutorizacao, "Bruno Lima");
        // the gatekeeper field gains focus, which checks the typed name
        tela.onFocusChange(tela.findViewById(R.id.aut_ResponsavelPortaria), true);
        // Saved after the focus change, so the typed name has already been checked.
        tela.findViewById(R.id.btn_Salvar_Dados).performClick();
        Apoio.confirmarSweet();

        assertEquals(1, Apoio.contar("t_controle_portaria", "cod_responsavel_autorizacao='8'"));
    }

    @Test
    public void semResponsavelAvisaENaoGrava() {
        // With the gatekeeper field empty, the save is refused with the branch gatekeeper message.
        Apoio.texto(tela, R.id.aut_ResponsavelPortaria, "");
        tela.findViewById(R.id.btn_Salvar_Dados).performClick();

        assertEquals(tela.getString(R.string.RESPO_PORTARIA_FILIAL_ERRO), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_controle_portaria", null));
    }
}
