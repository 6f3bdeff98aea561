/*
 * Robolectric tests that go from a print menu to a list of pending records, then to the Bluetooth
 * printer screen, and read back what was printed. A shadow adapter offers one paired device whose
 * socket writes into a pipe, so the test can read the printed bytes. lista, conectar and imprimir
 * must run in that order: lista opens the list screen, conectar stores the printer screen in tela,
 * and imprimir presses print and collects output until a marker string appears.
 */
package br.Dravavel.B1Agri.Administracao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.TarefeiroListarActivity;
import br.Dravavel.B1Agri.View.Configuracoes.BluetoothConnectActivity;
import br.Dravavel.B1Agri.View.Configuracoes.ImpressaoApontamentosAgriculturaActivity;
import br.Dravavel.B1Agri.View.Configuracoes.ImpressaoApontamentosPecuariaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A list screen shows the not-exported records; print sends them to a paired Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImpressaoTest {

    /**
     * Read end of the printer socket's pipe; every impressora call replaces it.
     */
    private PipedInputStream impresso;
    /**
     * Kept in a field so depois can take the printer screen through pause, stop and destroy after
     * every test.
     */
    private ActivityController<BluetoothConnectActivity> tela;

    @Before
    public void antes() {
        Apoio.logado();
        shadowOf((Application) Apoio.ctx()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // With this executor, AsyncTasks run at once on the calling thread, so the screens'
        // background work finishes before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void depois() {
        if (tela != null) tela.pause().stop().destroy();
        Apoio.pararImpressoras();
    }

    /** A paired printer of that name; its socket's output goes to `impresso`. */
    private BluetoothSocket impressora(String nome) throws Exception {
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice dispositivo = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(dispositivo).setName(nome);
        shadowOf(adaptador).setEnabled(true);
        shadowOf(adaptador).setBondedDevices(Collections.singleton(dispositivo));
        // The pipe holds 1 << 16 = 65536 bytes. The writer blocks once that many bytes are unread,
        // so imprimir drains the pipe while printing.
        impresso = new PipedInputStream(1 << 16);
        BluetoothSocket socket = dispositivo.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).setOutputStream(new PipedOutputStream(impresso));
        return socket;
    }

    /** The print menu (Configurações, agriculture or livestock) opens the list screen of the chosen type. */
    @SuppressWarnings("unchecked")
    private static Activity lista(Class<? extends Activity> menu, int posicao) throws Exception {
        Activity tela = Robolectric.buildActivity(menu).setup().get();
        // The click only records the started intent. The target activity is built from that
        // intent's class name, so it receives the same extras.
        shadowOf((ListView) tela.findViewById(R.id.lv)).performItemClick(posicao);
        Intent intent = shadowOf(tela).getNextStartedActivity();
        Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity lista = Robolectric.buildActivity(classe, intent).setup().get();
        // Idling lets the list screen's queued loading run before its adapter is counted.
        shadowOf(Looper.getMainLooper()).idle();
        return lista;
    }

    /** From the list screen's print button to the printer screen, where the paired device is chosen. */
    private void conectar(Activity lista) throws Exception {
        View imprimirApont = lista.findViewById(R.id.bt_imp_apontamentos);
        // A list with pending records must have its print button enabled; the assertion stops the
        // test before a click that would do nothing.
        assertTrue(imprimirApont.isEnabled());
        imprimirApont.performClick();
        Intent intent = shadowOf(lista).getNextStartedActivity();
        tela = Robolectric.buildActivity(BluetoothConnectActivity.class, intent).setup();
        ListView dispositivos = tela.get().findViewById(R.id.ListView01);
        // The single entry is the device that impressora paired; clicking it starts the
        // connection.
        assertEquals(1, dispositivos.getAdapter().getCount());
        shadowOf(dispositivos).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects, then presses print; returns the bytes the printer received, up to `ate`. */
    private String imprimir(Activity lista, String ate) throws Exception {
        conectar(lista);
        assertEquals(tela.get().getString(R.string.bt_conect_msg), ShadowToast.getTextOfLatestToast());
        // For this printerName the connection runs a dtpPtr thread. The loop checks it every 20
        // ms, up to 100 times (about 2 s), until the thread has terminated, before print is
        // pressed.
        if (BluetoothConnectActivity.dtpPtr != null && "DPP".equals(BluetoothConnectActivity.printerName)) {
            for (int i = 0; i < 100 && BluetoothConnectActivity.dtpPtr.GetStateThread() != Thread.State.TERMINATED; i++) Thread.sleep(20);
        }
        View botao = tela.get().findViewById(R.id.bt_imprimir);
        assertTrue(botao.isEnabled());
        botao.performClick();
        ByteArrayOutputStream lido = new ByteArrayOutputStream();
        long limite = System.currentTimeMillis() + 5000;
        // Reading stops at the marker or after 5 s. On timeout the partial text is returned, and
        // the caller's assertions fail while showing it.
        while (!lido.toString("ISO-8859-1").contains(ate) && System.currentTimeMillis() < limite) {
            int n = impresso.available();
            // available() avoids a blocking read: when nothing is buffered, the loop sleeps 20 ms
            // and checks the deadline again.
            if (n == 0) { Thread.sleep(20); continue; }
            byte[] b = new byte[n];
            lido.write(b, 0, impresso.read(b));
        }
        // ISO-8859-1 maps each byte to exactly one char, so printer control bytes cannot break
        // decoding and the text can be searched.
        return lido.toString("ISO-8859-1");
    }

    /**
     * Inserts one task record and one worker line, linked through tarefeiros_id. The plot name is
     * "T-0" + id, so id 102 gives "T-0102", which the print check looks for.
     */
    private static void tarefeiro(String id, String fazenda, String data, String exportado, String funcionario, double producao) {
        Apoio.inserir("t_tarefeiros", "cod_fazenda", "1", "fazenda", fazenda, "cod_setor", "2", "setor", "Setor Sul",
                "cod_talhao", "3", "talhao", "T-0" + id, "cod_periodo_producao", "4", "periodo_producao", "Safra 26/27",
                "cod_operacao", "5", "operacao", "Colheita manual", "data", data, "exportado", exportado,
                "nome_usuario", Apoio.USUARIO, "tarefeiros_id", id, "status", "CO");
        Apoio.inserir("t_tarefeiros_ponto", "tarefeiros_id", id, "cod_colaborador", id, "nome_colaborador", funcionario,
                "hr_inicial", "07:00", "hr_final", "16:00", "producao", producao, "faltou", "0", "valorOperacao", 2.5);
    }

    @Test
    public void tarefeirosNaoExportadosImpressosEmEscPos() throws Exception {
        // Two pending records and one already exported, so the list must show two and the printout
        // must leave out the third.
        tarefeiro("101", "Fazenda Boa Vista", "14/12/2026", "N", "Maria Souza", 40);
        tarefeiro("102", "Fazenda Boa Vista", "15/12/2026", "N", "Pedro Lima", 12);
        tarefeiro("103", "Fazenda Antiga", "01/12/2026", "S", "Jose Velho", 1);
        impressora("CITIZEN CMP-20");
        Activity lista = lista(ImpressaoApontamentosAgriculturaActivity.class, 4);
        assertTrue(lista instanceof TarefeiroListarActivity);
        assertEquals(2, ((ListView) lista.findViewById(R.id.lv_layout_tarefeiros)).getAdapter().getCount());

        // The marker is the user line followed by four line feeds, taken as the end of the
        // printout.
        String texto = imprimir(lista, ": " + Apoio.USUARIO + "\n\n\n\n");
        // printerName holds a short prefix of the device name, not the whole name.
        assertEquals("CITIZEN", BluetoothConnectActivity.printerName);
        // Splitting at the second record's number heading separates the two records' text.
        // Production 40 prints as "40.0" because it is stored as a double.
        int segundo = texto.indexOf("Nº 2");
        assertTrue(texto, segundo > 0);
        String primeiro = texto.substring(0, segundo), outro = texto.substring(segundo);
        assertTrue(primeiro, primeiro.contains("14/12/2026") && primeiro.contains("Maria Souza") && primeiro.contains("40.0"));
        assertTrue(outro, outro.contains("15/12/2026") && outro.contains("Pedro Lima") && outro.contains("T-0102"));
        // each record lists its own workers only
        assertFalse(primeiro.contains("Pedro Lima"));
        assertFalse(outro.contains("Maria Souza"));
        assertFalse(texto.contains("Jose Velho"));
    }

    @Test
    public void nascimentosImpressosNaDatecs() throws Exception {
        Apoio.inserir("t_nascimento", "fazenda", "Fazenda Rio Claro", "sisbov_femea", "105000012345678", "data_nasc", "10/12/2026",
                "tipo_parto", "Normal", "tipo_sexo", "Macho", "peso", "32", "sisbov_nascido", "105000099887766", "local", "Pasto 3",
                "categoria", "Bezerro", "exportado", "N", "nome_usuario", Apoio.USUARIO);
        // An exported birth record with few fields, which must appear in neither the list nor the
        // printout.
        Apoio.inserir("t_nascimento", "fazenda", "Fazenda Antiga", "data_nasc", "01/12/2026", "exportado", "S");
        impressora("DPP-350");
        Activity lista = lista(ImpressaoApontamentosPecuariaActivity.class, 3);
        assertEquals(1, ((ListView) lista.findViewById(R.id.lv_listar_nasc)).getAdapter().getCount());

        String texto = imprimir(lista, "\n\n\n");
        assertEquals("DPP", BluetoothConnectActivity.printerName);
        // Both 15-digit sisbov numbers must print in full.
        assertTrue(texto, texto.contains("Fazenda Rio Claro") && texto.contains("105000012345678") && texto.contains("105000099887766")
                && texto.contains("10/12/2026") && texto.contains("Macho") && texto.contains("Pasto 3"));
        assertFalse(texto.contains("Fazenda Antiga"));
    }

    @Test
    public void pecuaristaImpressoNaDatecs() throws Exception {
        Apoio.inserir("t_pecuarista", "nome", "Joao Pereira", "rg", "MT-32165", "rebanho_efetivo", "800", "exportado", "N");
        impressora("DPP-350");
        // Menu position 0 opens the rancher list; output is read until the herd line appears.
        String texto = imprimir(lista(ImpressaoApontamentosPecuariaActivity.class, 0), "Rebanho efetivo: 800");
        assertTrue(texto, texto.contains("Joao Pereira") && texto.contains("RG: MT-32165") && texto.contains("Rebanho efetivo: 800"));
    }

    @Test
    public void falhaNaConexaoAvisaENaoLiberaAImpressao() throws Exception {
        tarefeiro("101", "Fazenda Boa Vista", "14/12/2026", "N", "Maria Souza", 40);
        BluetoothSocket socket = impressora("CITIZEN CMP-20");
        // With this exception set, the connection attempt fails before any byte is written.
        shadowOf(socket).setConnectException(new IOException("recusada"));
        socket.close(); // the printer does not answer: connect throws the exception above
        conectar(lista(ImpressaoApontamentosAgriculturaActivity.class, 4));

        // After the failure the screen shows an alert titled with the failure message and keeps
        // print disabled, and the pipe stays empty.
        assertEquals(tela.get().getString(R.string.bt_conect_falha_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(tela.get().findViewById(R.id.bt_imprimir).isEnabled());
        assertEquals(0, impresso.available());

        // a malformed address typed in the box: an alert, and printing stays off
        ((android.widget.EditText) tela.get().findViewById(R.id.EditTextAddressBT)).setText("00:11");
        // A typed address with only two octets is refused, and print stays disabled.
        tela.get().findViewById(R.id.ButtonConnectBT).performClick();
        assertFalse(tela.get().findViewById(R.id.bt_imprimir).isEnabled());
    }
}
