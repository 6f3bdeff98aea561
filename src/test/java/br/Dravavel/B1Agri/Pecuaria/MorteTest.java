/*
 * Drives MorteActivity under Robolectric to record an animal's death. preparar seeds the lookup
 * tables and one animal, preencher fills both pages of the form and finds the animal through a
 * scanner result, and gravar confirms the save through its dialog. Each test then checks the
 * t_morte row against the MORTE condition. One test saves without a photo, one uploads two photos
 * to ServidorFalso, and one checks the required-worker warning. The photo test also relies on the
 * gallery provider from FitossanidadeTest, so the camera intent gets a content URI to write to.
 */
package br.Dravavel.B1Agri.Pecuaria;

import static br.Dravavel.B1Agri.Apoio.texto;
import static br.Dravavel.B1Agri.Pecuaria.Tela.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import br.Dravavel.B1Agri.Agricola.FitossanidadeTest;
import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte.Home_Scanner;
import br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte.MorteActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import servidor.ServidorFalso;

/** A death, the animal found by a scanned SISBOV code, saved without and with a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MorteTest {

    /**
     * The activity under test, rebuilt before each test; the photo test reuses the same instance
     * for two deaths in a row.
     */
    MorteActivity a;

    @Before
    public void preparar() {
        Apoio.logado();
        // The codes seeded here (F1, TM1, OC1, DM1, COL1) are the ones MORTE expects after
        // preencher picks position 1 in each spinner and types the worker's name.
        Apoio.inserir("t_fazenda", "codigo", "F1", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_tipo_morte", "codigo", "TM1", "descricao", "Doença");
        Apoio.inserir("t_ocorrencia", "codigo", "OC1", "descricao", "Encontrado no pasto");
        Apoio.inserir("t_destino_pos_morte", "codigo", "DM1", "descricao", "Enterrado");
        Apoio.inserir("t_colaborador", "codigo", "COL1", "descricao", "Pedro");
        // Two more workers are seeded so the suggestion test has a second name to pick, whose code
        // COL2 is checked later.
        Apoio.inserir("t_colaborador", "codigo", "COL2", "descricao", "Paulo");
        Apoio.inserir("t_colaborador", "codigo", "COL3", "descricao", "Ana Lima");
        // This animal's sisbov, chip, manejo and curral are what MORTE expects to be copied into
        // the death row once the scan finds it.
        Apoio.inserir("lbr_animal", "codigo", "A1", "codigo_fazenda", "F1", "sisbov", "105000001", "chip", "CH1",
                "sexo", "M", "codigo_manejo", "M-20", "manejo", "C", "curral", "CUR1",
                "codigo_especie", "BOV", "data_nascimento", "01/01/2022", "lote", "LT1");
        // Registers the gallery provider under the "media" authority, so the camera intent that
        // tirarFoto builds can carry a content URI.
        Robolectric.buildContentProvider(FitossanidadeTest.Galeria.class).create("media");
        // setup() takes the activity through create, start and resume; the "apontamento" extra
        // holds the logged user as its only element.
        a = Robolectric.buildActivity(MorteActivity.class,
                new Intent().putExtra("apontamento", new String[]{Apoio.USUARIO})).setup().get();
    }

    /** A 1x1 PNG. */
    static final byte[] FOTO = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Fills every field the save needs in screen order; chamaSegundaPagina must run before the
     * second page's destination spinner is set.
     */
    void preencher() {
        escolher(a, R.id.sp_morte_fazenda, 1);
        a.findViewById(R.id.imgBarCode3).performClick();
        // The scanner is started for a result, so the test checks which activity was asked for and
        // then answers as the scanner would.
        Intent scanner = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Home_Scanner.class.getName(), scanner.getComponent().getClassName());
        // The scanned value has a leading zero that the seeded sisbov lacks; the next assertion
        // shows the animal is still found and its manejo is filled in.
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("Contents", "0105000001"));
        assertEquals("M-20", ((AutoCompleteTextView) a.findViewById(R.id.ed_manejo_morte)).getText().toString());
        texto(a, R.id.ed_morte_data, "12/12/2026");
        escolher(a, R.id.sp_tipo_morte, 1);
        escolher(a, R.id.sp_morte_ocorrencia, 1);
        a.chamaSegundaPagina(null);
        escolher(a, R.id.sp_destino_pos_morte, 1);
        AutoCompleteTextView responsavel = a.findViewById(R.id.aut_responsavel_morte);
        responsavel.setText("Pedro");
        // Setting the text alone does not pick a worker, so the focus-loss listener is called by
        // hand; after it, MORTE expects cod_responsavel COL1.
        responsavel.getOnFocusChangeListener().onFocusChange(responsavel, false);
        texto(a, R.id.ed_morte_obs, "Sem sinais de ataque");
    }

    /**
     * confirmacao only opens a dialog. Idling lets it show, the confirm button starts the save,
     * and the second idle runs what the save posts to the main looper.
     */
    void gravar() {
        a.confirmacao(a.findViewById(R.id.ed_morte_obs));
        idle();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /**
     * The whole row that a recorded death must match, including exportado 'N' for a record not yet
     * sent.
     */
    static final String MORTE = "cod_fazenda='F1' AND sisbov='105000001' AND chip='CH1' AND manejo='M-20' AND cod_localizacao='CUR1'"
            + " AND data='12/12/2026' AND cod_tipo_morte='TM1' AND cod_ocorrencia='OC1' AND cod_pos_morte='DM1'"
            + " AND cod_responsavel='COL1' AND obs='Sem sinais de ataque' AND exportado='N'";

    @Test
    public void registraMorteSemFotoOffline() {
        // No server is started here, so the save must work without a connection and leave no image
        // link.
        preencher();
        gravar();
        assertEquals(1, Apoio.contar("t_morte", MORTE));
        assertEquals(0, Apoio.contar("t_apt_morte_imagem_links", null));
    }

    /** The photo preview is not drawn: Robolectric's legacy graphics can't decode an image from a URI. */
    @Implements(ImageView.class)
    public static class SemPrevia extends ShadowView {
        /**
         * The empty body leaves the ImageView without an image, so delivering the camera result
         * does not fail on decoding the preview.
         */
        @Implementation
        protected void setImageURI(Uri uri) {
        }
    }

    @Test
    @Config(shadows = SemPrevia.class)
    public void registraMorteComFotoEnviadaAoServidor() throws Exception {
        ServidorFalso.iniciar();
        // Clearing the server's files from earlier tests makes arquivos().get(0) this test's
        // photo.
        ServidorFalso.limpar();
        preencher();
        fotografarEGravar(1);
        assertEquals(1, Apoio.contar("t_morte", MORTE));
        // The upload chooses the stored file name, so the test reads it back from the server and
        // checks both the bytes and the URL kept in the link table.
        String nome = ServidorFalso.arquivos().get(0);
        assertArrayEquals(FOTO, ServidorFalso.arquivo(nome));
        assertEquals("http://app.fazenda-sync.example/uploads/apt_morte/" + nome,
                Apoio.valor("SELECT l.url_imagem FROM t_apt_morte_imagem_links l JOIN t_morte m ON m.morte_id = l.morte_id"));

        // A second death with a photo on the same screen, its worker picked from the suggestions for "Pa".
        preencher();
        // preencher typed the first worker again, and the suggestion replaces it; that is why the
        // second row is counted by COL2 alone rather than by MORTE.
        sugestao(a, R.id.aut_responsavel_morte, "Pa", "Paulo");
        // n = 2 keeps the wait in fotografarEGravar going until the second t_morte row exists.
        fotografarEGravar(2);
        assertEquals(2, ServidorFalso.arquivos().size());
        assertEquals(1, Apoio.contar("t_morte", "cod_responsavel='COL2'"));
        assertEquals(2, Apoio.contar("t_apt_morte_imagem_links", null));
    }

    /** Takes a photo with the camera, saves, and waits for the upload and the row (the n-th). */
    void fotografarEGravar(int n) throws Exception {
        // the camera writes to the gallery entry it is given; the gallery knows its file
        File foto = new File(Apoio.ctx().getCacheDir(), "foto" + n + ".jpg");
        // Set before tirarFoto so the gallery entry created for this capture points at this file;
        // a new name for each n keeps the second photo from overwriting the first.
        FitossanidadeTest.Galeria.caminho = foto.getPath();
        a.tirarFoto(null);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The camera must be given a content URI rather than a file path.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The photo bytes are written before the result is delivered, as the camera would have
        // written them.
        Files.write(foto.toPath(), FOTO);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        gravar();
        // The save and upload finish off the main thread. The loop polls up to 100 times at 50 ms
        // (about 5 s), idling the looper each time, until the n-th row appears. It does not fail
        // on timeout; the caller's asserts do.
        for (int i = 0; i < 100 && Apoio.contar("t_morte", null) < n; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void semResponsavelAvisaENaoGrava() {
        preencher();
        // Clearing the worker after preencher means confirmacao shows the toast before any dialog,
        // so nothing is ever saved.
        texto(a, R.id.aut_responsavel_morte, "");
        a.confirmacao(a.findViewById(R.id.ed_morte_obs));
        assertEquals(a.getString(R.string.MENSAGEM_RESPONSAVEL_OBRIGATORIO), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_morte", null));
    }
}
