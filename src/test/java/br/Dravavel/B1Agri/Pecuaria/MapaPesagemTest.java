/*
 * Walks the weighing-map screen under Robolectric through its three pages, adds weighings, saves,
 * then reopens the map from its list to edit and close it. preparar() seeds a category and a 52%
 * carcass yield and fills the first two pages. pesar() adds one weighing with a given animal count
 * and total weight. The net total shown on screen is the summed gross weight times the chosen
 * yield.
 */
package br.Dravavel.B1Agri.Pecuaria;

import static br.Dravavel.B1Agri.Apoio.texto;
import static br.Dravavel.B1Agri.Pecuaria.Tela.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.MapaPesagem.MapaPesagemAnimaisActivity;
import br.Dravavel.B1Agri.View.Pecuaria.MapaPesagem.MapaPesagemAnimaisEditaActivity;
import br.Dravavel.B1Agri.View.Pecuaria.MapaPesagem.MapaPesagemAnimaisListarActivity;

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

/** A weighing map with two weighings kept open, then closed from its list (sent by e-mail). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapaPesagemTest {

    MapaPesagemAnimaisActivity a;

    @Before
    public void preparar() {
        Apoio.logado();
        Apoio.inserir("t_categoria", "codigo", "C1", "descricao", "Boi gordo");
        Apoio.inserir("t_rendimento_carcaca", "descricao", "52%");
        // The screen is started with an "apontamento" extra holding an array with the user name.
        a = Robolectric.buildActivity(MapaPesagemAnimaisActivity.class,
                new Intent().putExtra("apontamento", new String[]{Apoio.USUARIO})).setup().get();
        texto(a, R.id.ed_reg_oportunidade, "OP-77");
        texto(a, R.id.ed_cpf_cnpj, "12345678901");
        texto(a, R.id.ed_data_jejum, "10/12/2026");
        texto(a, R.id.ed_mapa_pesagem_hora, "18:00");
        texto(a, R.id.edt_horaFinalJejum, "06:00");
        texto(a, R.id.ed_data_embarque, "11/12/2026");
        texto(a, R.id.edt_horaInicialEmbarque, "07:00");
        texto(a, R.id.edt_horaFinalEmbarque, "08:00");
        // Page changes are called directly with a null view.
        a.chamaSegundaPagina(null);
        escolher(a, R.id.sp_mapa_pesagem_categoria, 1);
        escolher(a, R.id.sp_mapa_pesagem_qualidade, 1);
        escolher(a, R.id.sp_mapa_pesagem_rendimento_carcaca, 1);
        texto(a, R.id.ed_data_pesagem, "11/12/2026");
        texto(a, R.id.ed_hora_inicial_pesagem, "06:10");
        texto(a, R.id.ed_hora_final_pesagem, "06:50");
        a.chamaTerceiraPagina(null);
    }

    /**
     * Fills count and weight, then adds the weighing to the map's list.
     */
    void pesar(String quantidade, String peso) {
        texto(a, R.id.ed_qtd_animais, quantidade);
        texto(a, R.id.ed_peso_animais, peso);
        a.inserirPesagem(null);
    }

    @Test
    public void mapaComDuasPesagensFicaAbertoEDepoisEEncerradoPelaLista() throws Exception {
        // Only this test expects an e-mail, so ServidorFalso is started and cleared here.
        ServidorFalso.iniciar();
        ServidorFalso.limpar();
        pesar("10", "4500");
        pesar("12", "5100");
        // net weight = gross x yield: 9600 x 52%
        assertTrue(((TextView) a.findViewById(R.id.tv_total_anim_pesos)).getText().toString().contains("4992.00"));
        a.confirmacao(a.findViewById(R.id.ed_observacoes));
        sim();
        assertEquals(1, Apoio.contar("t_mapa_pesagem_animais", "reg_oport='OP-77' AND cpf_cnpj='12345678901' AND cod_categoria='C1'"
                + " AND rend_carcaca='52%' AND data_pesagem='11/12/2026' AND exportado='N'"));
        String id = Apoio.valor("SELECT _id FROM t_mapa_pesagem_animais");
        // Both weighings are saved as child rows under the map id.
        assertEquals(2, Apoio.contar("t_mapa_pesagem_animais_pesos", "id_mapa_pesagem=?", id));

        a.editarMapaPesagem(null);
        MapaPesagemAnimaisListarActivity lista = Robolectric.buildActivity(MapaPesagemAnimaisListarActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        escolher(lista, R.id.sp_listar_mapa_pesagem_animais, 0);
        ListView linhas = lista.findViewById(R.id.lv_listar_mapa_pesagem_animais);
        assertEquals(1, linhas.getAdapter().getCount());
        // The list row's first line shows the opportunity register of the saved map.
        assertEquals("OP-77", ((TextView) linhas.getAdapter().getView(0, null, linhas).findViewById(R.id.tv_item_list_view_linha1)).getText().toString());
        linhas.performItemClick(null, 0, 0);
        Intent edicao = shadowOf(lista).getNextStartedActivity();
        // Clicking the row starts the editor, which is then built from that same intent.
        assertEquals(MapaPesagemAnimaisEditaActivity.class.getName(), edicao.getComponent().getClassName());
        MapaPesagemAnimaisEditaActivity e = Robolectric.buildActivity(MapaPesagemAnimaisEditaActivity.class, edicao).setup().get();
        idle();
        // the editor's camera writes to a gallery entry as well
        e.tirarFoto(null);
        assertEquals("content", ((Uri) shadowOf(e).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // a third weighing in the editor: the same formula, 11100 x 52%
        escolher(e, R.id.sp_mapa_pesagem_rendimento_carcaca, 1);
        texto(e, R.id.ed_qtd_animais, "3");
        texto(e, R.id.ed_peso_animais, "1500");
        e.inserirPesagem(null);
        assertTrue(((TextView) e.findViewById(R.id.tv_total_anim_pesos)).getText().toString().contains("5772.00"));
        e.encerrarMapaPes(e.findViewById(R.id.ed_observacoes));
        sim();
        List<String> emails = ServidorFalso.recebidos("/enviar_email.php");
        // The e-mail request may arrive after the call returns, so ServidorFalso is polled up to
        // 100 times, 50 ms apart, about five seconds at most.
        for (int i = 0; i < 100 && emails.isEmpty(); i++) {
            Thread.sleep(50);
            emails = ServidorFalso.recebidos("/enviar_email.php");
        }
        // Closing marks the map exported and gives it a cod_interno_apt starting with
        // mapa_pesagem-. The editor's weighing is saved as a third child row.
        assertEquals(1, Apoio.contar("t_mapa_pesagem_animais", "_id=? AND exportado='S' AND cod_interno_apt LIKE 'mapa_pesagem-%'", id));
        assertEquals(3, Apoio.contar("t_mapa_pesagem_animais_pesos", "id_mapa_pesagem=?", id));
        assertEquals(1, emails.size());
        Map<String, String> campos = ServidorFalso.campos(emails.get(0));
        assertEquals(id, campos.get("id"));
        assertTrue(campos.get("xml").contains("OP-77"));
    }

    @Test
    public void fotoAbreACameraComUmaEntradaDaGaleria() {
        // Android 7 and later refuse a file:// link in the camera intent
        a.tirarFoto(null);

        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void semDataDePesagemAvisaENaoGrava() {
        pesar("10", "4500");
        // The weighing date is cleared after a weighing was added, so confirming is refused with a
        // toast and no map is saved.
        texto(a, R.id.ed_data_pesagem, "");
        a.confirmacao(a.findViewById(R.id.ed_observacoes));
        assertEquals(a.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataPesagemObrigatorio), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_mapa_pesagem_animais", null));
    }
}
