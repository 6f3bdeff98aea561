/*
 * Runs the crop-health monitoring screens under Robolectric, with ServidorFalso receiving photo
 * uploads and report requests. antes() seeds registrations, starts ServidorFalso, makes AsyncTasks
 * run inline, supplies a GPS fix and fills the header before moving to the item page. item() adds
 * one pest reading, and foto() attaches a gallery photo to the next item through the Galeria
 * provider. The main test saves and checks the stored rows, upload and report, then reopens the
 * record from its list to edit and close it. The other two tests check the no-network and
 * missing-data refusals.
 */
package br.Dravavel.B1Agri.Agricola;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.Fitossanidade.FitossanidadeActivity;
import br.Dravavel.B1Agri.View.Agricola.Fitossanidade.FitossanidadeEditaActivity;
import br.Dravavel.B1Agri.View.Agricola.Fitossanidade.FitossanidadeListarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import servidor.ServidorFalso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Crop-health monitoring with two pest items, one with a gallery photo uploaded to the
 * stand-in server before the save; the e-mail report reaches the server; then edited from its list
 * and closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FitossanidadeTest {

    /** The phone's gallery: answers the MediaStore DATA column of a picked image or a new entry. */
    public static class Galeria extends ContentProvider {
        /**
         * Set by foto() before each pick. query answers with this one path whatever URI or columns
         * are asked for.
         */
        public static String caminho;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] colunas, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{caminho});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Any insert, such as a camera output entry, returns the given URI with id 1 appended,
            // so the caller gets a content URI.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private FitossanidadeActivity tela;

    @Before
    public void antes() {
        Agri.cadastros();
        ServidorFalso.iniciar();
        ServidorFalso.limpar();
        // AsyncTasks run on the calling thread, so the upload and the report request finish before
        // the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf((Application) Apoio.ctx()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) Apoio.ctx().getSystemService(Context.LOCATION_SERVICE);
        // The fix is later stored longitude first: latitude -12.5 and longitude -45.25 become
        // "-45.25 -12.5".
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(-12.5);
        gps.setLongitude(-45.25);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);

        tela = Apoio.abrir(FitossanidadeActivity.class);
        Apoio.texto(tela, R.id.ed_data_monitoramento, "11/12/2026");
        ((Spinner) tela.findViewById(R.id.spFazenda)).setSelection(1);
        Apoio.escolher(tela, R.id.sp_periodo_producao, "Safra 2026");
        Apoio.escolher(tela, R.id.sp_inspetor, "Ana Souza");
        // Moves from the header to the item page, where item() works.
        tela.chamaSegundaPagina(Apoio.v(tela));
    }

    /**
     * Adds one reading for the given plot. Pest index 1 is stored as code 15, and phase index 2 is
     * stored as Larva.
     */
    private void item(String talhao, String medicao) {
        Apoio.escolher(tela, R.id.sp_talhao, talhao);
        ((Spinner) tela.findViewById(R.id.sp_fitossanidade)).setSelection(1);
        Apoio.idle();
        ((Spinner) tela.findViewById(R.id.sp_fases)).setSelection(2);
        Apoio.texto(tela, R.id.ed_medicao, medicao);
        tela.inserirItensFitossanidade(Apoio.v(tela));
    }

    /** Picks a photo from the gallery for the next item. */
    private File foto() throws Exception {
        // A five-byte temporary file. The upload assertion later checks that exactly these five
        // bytes reached the server.
        File foto = File.createTempFile("praga", ".jpg");
        foto.deleteOnExit();
        Files.write(foto.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Robolectric.buildContentProvider(Galeria.class).create("media");
        Galeria.caminho = foto.getPath();
        tela.onGaleryCardPress();
        Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
        // The gallery request is answered with a content URI, which the screen resolves through
        // Galeria to the temporary file path.
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        return foto;
    }

    @Test
    public void gravaComFotoEnviaOEmailEditaEEncerra() throws Exception {
        // The photo is picked before the first item only, so Talhao 21 gets the upload link and
        // Talhao 22 an empty one.
        foto();
        item("Talhao 21", "3");
        item("Talhao 22", "0.5");

        tela.confirmacaoGravacao(Apoio.v(tela));
        Apoio.confirmarSweet();

        List<String> arquivos = ServidorFalso.arquivos();
        // One upload for the one photo, and its stored size matches the five bytes written.
        assertEquals(1, arquivos.size());
        assertEquals(5, ServidorFalso.arquivo(arquivos.get(0)).length);
        // The header row is looked up by the values set in antes(). encerrar stays N until the
        // record is closed.
        String id = Apoio.valor("SELECT _id FROM t_apt_fitossanidade WHERE data_monitoramento='11/12/2026' AND cod_fazenda='1'"
                + " AND cod_periodo_producao='4' AND cod_inspetor='7' AND nome_inspetor='Ana Souza' AND cod_dravavel='77' AND encerrar='N'");
        assertEquals(1, Apoio.contar("t_apt_fitossanidade_itens", "cod_apt_fitossanidade=? AND talhao='Talhao 21' AND cod_fitossanidade='15'"
                + " AND fase='Larva' AND medicao='3' AND localizacao='-45.25 -12.5' AND link_image=?",
                id, "http://app.servidor.example/uploads/apt_fitossanidade/" + arquivos.get(0)));
        assertEquals(1, Apoio.contar("t_apt_fitossanidade_itens", "cod_apt_fitossanidade=? AND talhao='Talhao 22' AND link_image=''", id));
        // One report request carrying the record id, the inspector and an XML that includes each
        // item's location.
        List<String> emails = ServidorFalso.recebidos("/enviar_dados_fitosssanidade.php");
        assertEquals(1, emails.size());
        assertEquals(id, ServidorFalso.campos(emails.get(0)).get("_id"));
        assertEquals("Ana Souza", ServidorFalso.campos(emails.get(0)).get("nome_inspetor"));
        assertTrue(ServidorFalso.campos(emails.get(0)).get("xml").contains("<localizacao>-45.25 -12.5</localizacao>"));

        // From its list, open it, drop the second item, add one with the first phase and close it:
        // the report goes again, and the kept item keeps its location and photo link.
        tela.chamaEdicao(Apoio.v(tela));
        FitossanidadeListarActivity listar = Robolectric.buildActivity(FitossanidadeListarActivity.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        ((ListView) listar.findViewById(R.id.lv_layout_transferencia_combustivel)).performItemClick(null, 0, 0);
        FitossanidadeEditaActivity edita = Robolectric.buildActivity(FitossanidadeEditaActivity.class,
                shadowOf(listar).getNextStartedActivity()).setup().get();
        // the editor's camera writes to a gallery entry (Android 7 and later refuse a file:// link)
        edita.onCardCameraPress();
        assertEquals("content", ((Uri) shadowOf(edita).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        ListView itens = edita.findViewById(R.id.lv_layout_transferencia_combustivel);
        // Deletes the second listed item through the delete button of its own row view, built via
        // the adapter.
        itens.getAdapter().getView(1, null, itens).findViewById(R.id.btnDeletar).performClick();
        edita.chamaSegundaPagina(Apoio.v(edita));
        Apoio.escolher(edita, R.id.sp_talhao, "Talhao 22");
        ((Spinner) edita.findViewById(R.id.sp_fitossanidade)).setSelection(1);
        Apoio.idle();
        ((Spinner) edita.findViewById(R.id.sp_fases)).setSelection(1);
        Apoio.texto(edita, R.id.ed_medicao, "2");
        edita.inserirItensFitossanidade(Apoio.v(edita));
        edita.encerrarFitossanidade(Apoio.v(edita));
        // Closing asks for confirmation; the positive button goes ahead.
        Agri.botaoAlerta(DialogInterface.BUTTON_POSITIVE);

        // Two items remain: the kept first item and the newly added one.
        assertEquals(2, Apoio.contar("t_apt_fitossanidade_itens", "cod_apt_fitossanidade=?", id));
        assertEquals(1, Apoio.contar("t_apt_fitossanidade_itens", "cod_apt_fitossanidade=? AND talhao='Talhao 21'"
                + " AND localizacao='-45.25 -12.5' AND link_image=?", id, "http://app.servidor.example/uploads/apt_fitossanidade/" + arquivos.get(0)));
        assertEquals(1, Apoio.contar("t_apt_fitossanidade_itens", "cod_apt_fitossanidade=? AND talhao='Talhao 22' AND fase='Ovo'", id));
        assertEquals(1, Apoio.contar("t_apt_fitossanidade", "_id=? AND encerrar='S'", id));
        // Closing sends the report a second time.
        assertEquals(2, ServidorFalso.recebidos("/enviar_dados_fitosssanidade.php").size());
    }

    @Test
    public void comFotoESemInternetAvisaENaoGrava() throws Exception {
        // No active network: the save with a photo is refused before any row is written or any
        // file uploaded.
        shadowOf((ConnectivityManager) Apoio.ctx().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        foto();
        item("Talhao 21", "3");
        tela.confirmacaoGravacao(Apoio.v(tela));
        Apoio.confirmarSweet();

        assertEquals(tela.getString(R.string.PECU_MENSAGEM_MapaDePesagens_NecessarioInternetParaRealizarUpload), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_apt_fitossanidade", null));
        assertEquals(0, ServidorFalso.arquivos().size());
    }

    @Test
    public void itemSemFitossanidadeESemItensAvisamENaoGravam() {
        Apoio.escolher(tela, R.id.sp_talhao, "Talhao 21");
        Apoio.texto(tela, R.id.ed_medicao, "3");
        // No pest is chosen, so the item is refused.
        tela.inserirItensFitossanidade(Apoio.v(tela));
        assertEquals(tela.getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Fitossanidade), ShadowToast.getTextOfLatestToast());

        // Confirming with no items shows a different toast and saves nothing.
        tela.confirmacaoGravacao(Apoio.v(tela));

        assertEquals(tela.getString(R.string.AGRI_FITO_CADASTRO_NecessarioAdicionar), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_apt_fitossanidade", null));
        assertEquals(0, ServidorFalso.arquivos().size());
    }
}
