/*
 * Exercises the piece-work screen from start to finish in Robolectric. It seeds a farm, sector,
 * plot, period, value tables and workers, then adds workers by bracelet code and reads one
 * production value from a simulated BLE scale. From there it saves, resumes and concludes the
 * record, capturing the printed receipts through a piped Bluetooth socket. antes forces AsyncTasks
 * to run inline, so most checks follow a click directly; only printer output is polled, in
 * comprovante. The fields tela and impressora keep the screen controllers so tests and depois can
 * tear them down, and receipts are checked by substring order with emOrdem.
 */
package br.Dravavel.B1Agri.Tarefeiros;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.ApontamentoTarefeiros;
import br.Dravavel.B1Agri.Model.Cadastros.ServicoTarefeiros;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.BLE.BluetoothLeService;
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.BLE.DeviceScanActivity;
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.TarefeirosActivity;
import br.Dravavel.B1Agri.View.Configuracoes.BluetoothConnectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Piece-work record with its workers (one production read from a BLE scale), resumed, closed, receipts printed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TarefeirosTest {

    /**
     * The controller from the latest abrir call; reopening a record replaces it.
     */
    private ActivityController<TarefeirosActivity> tela;
    /**
     * Set by imprimirPelaTela. depois destroys it if a test left it open, and a test that destroys
     * it itself sets it to null so it is not destroyed twice.
     */
    private ActivityController<BluetoothConnectActivity> impressora;

    @Before
    public void antes() {
        Apoio.logado();
        // Both Bluetooth permissions are granted up front.
        shadowOf((Application) Apoio.ctx()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // AsyncTasks run synchronously on the thread that executes them, so their results are in
        // place as soon as a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void depois() {
        if (impressora != null) impressora.pause().stop().destroy();
        Apoio.pararImpressoras();
    }

    private static void cadastros() {
        Apoio.inserir("t_fazenda", "codigo", "1", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_setor", "codigo", "10", "descricao", "Setor Norte", "codigo_fazenda", "1");
        Apoio.inserir("t_talhao", "codigo", "T1", "descricao", "T1", "setorId", "10", "codigo_fazenda", "1");
        // Apoio.inserir returns row ids: the period id ties the plot to the period, and the table
        // id ties its operations to the table.
        long periodo = Apoio.inserir("t_periodo_prod", "codigo", "P1", "descricao", "Safra 26/27");
        Apoio.inserir("t_periodo_prod_talhao", "periodo_producao_id", periodo, "talhao", "T1");
        long tabela = Apoio.inserir("lbr_tarefeiros", "codigo", "ST02", "codigo_periodo_producao", "P1", "descricao", "Colheita café");
        // A unit value of 2.5 per SC; a production of 40 gives a receipt total of 40 × 2.5 =
        // 100.00.
        Apoio.inserir("lbr_tarefeiros_operacao", "codigo_operacao", "OP1", "valor_unitario", 2.5, "codigo_fazenda", "1",
                "codigo_tarefeiro", tabela, "unidade_medida", "SC");
        Apoio.inserir("t_operacao", "codigo", "OP1", "descricao", "Colheita manual");
        Apoio.inserir("lbr_unidade_medida", "codigo", "SC", "descricao", "Saca");
        Apoio.inserir("t_safra", "codigo", "S26", "descricao", "2026/2027");
        // Only this worker has a cpf, which the receipt test searches for; the bracelet codes are
        // what tarefeiro types.
        Apoio.inserir("t_colaborador", "codigo", "100", "descricao", "Maria Souza", "cpf", "11122233344", "nmr_pulseira_nfc", "NFC-1");
        Apoio.inserir("t_colaborador", "codigo", "200", "descricao", "Pedro Lima", "nmr_pulseira_nfc", "NFC-2");
    }

    private TarefeirosActivity abrir(String apontamentoId) {
        // The "apontamento" extra is a two-element array holding Apoio.USUARIO twice;
        // apontamentoId, when given, reopens that saved record.
        Intent intent = new Intent(Apoio.ctx(), TarefeirosActivity.class).putExtra("apontamento", new String[]{Apoio.USUARIO, Apoio.USUARIO});
        if (apontamentoId != null) intent.putExtra("apontamentoId", apontamentoId);
        tela = Robolectric.buildActivity(TarefeirosActivity.class, intent).setup();
        Apoio.idle();
        return tela.get();
    }

    /** Chooses the worker by bracelet, types the hours (and the production, when given), adds it. */
    private static void tarefeiro(TarefeirosActivity a, String pulseira, String inicio, String fim, String producao) {
        Apoio.texto(a, R.id.ed_tar_pulseira, pulseira);
        // The bracelet button resolves the code to a worker; an unknown code only shows a toast,
        // as camposObrigatoriosAvisamENadaEGravado checks.
        a.findViewById(R.id.bt_tar_pulseira).performClick();
        Apoio.texto(a, R.id.ed_tar_hora_inicial, inicio);
        Apoio.texto(a, R.id.ed_tar_hora_final, fim);
        // With null the production field is left as it is, for example holding a value just read
        // from the scale.
        if (producao != null) Apoio.texto(a, R.id.ed_tar_producao, producao);
        a.findViewById(R.id.bt_tar_adicionar).performClick();
    }

    private static ListView lista(Activity a) {
        return a.findViewById(R.id.lv_tar_tarefeiros);
    }

    /** The scale: a BLE device whose readable characteristic holds "12,5 kg". */
    private static BluetoothDevice balanca() {
        // The LE scanner shadow reports this device, so DeviceScanActivity lists it as its only
        // entry.
        BluetoothDevice balanca = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(balanca).setName("Balanca BLE");
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(balanca, null, -50, 0));
        return balanca;
    }

    @Test
    public void apontamentoComLeituraBleSalvoRetomadoEEncerrado() throws Exception {
        // another value table, first in the list, with another operation at another value
        long outra = Apoio.inserir("lbr_tarefeiros", "codigo", "ST01", "codigo_periodo_producao", "P1", "descricao", "Capina");
        // ST01 is listed first at 35.0 with OP2; because the test selects ST02, the saved rows
        // must carry OP1 and 2.5, never these values.
        Apoio.inserir("lbr_tarefeiros_operacao", "codigo_operacao", "OP2", "valor_unitario", 35.0, "codigo_fazenda", "1",
                "codigo_tarefeiro", outra, "unidade_medida", "SC");
        Apoio.inserir("t_operacao", "codigo", "OP2", "descricao", "Capina manual");
        cadastros();
        BluetoothDevice balanca = balanca();
        TarefeirosActivity a = abrir(null);
        Spinner tabelas = a.findViewById(R.id.sp_tar_tabela_valores);
        // Index 1 is ST02, since ST01 comes first in the spinner.
        tabelas.setSelection(1);
        Apoio.idle();
        assertEquals("ST02", ((ServicoTarefeiros) tabelas.getSelectedItem()).getCodigo());
        tarefeiro(a, "NFC-1", "07:00", "16:00", "40");

        // production of the second worker read from the BLE scale
        Apoio.texto(a, R.id.ed_tar_producao, "99");
        // Tapping read clears the typed "99", starts BluetoothLeService and asks for a scan
        // result.
        a.findViewById(R.id.bt_tar_ler_producao).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.ed_tar_producao)).getText().toString());
        assertEquals(BluetoothLeService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        Intent pedidoScan = shadowOf(a).getNextStartedActivityForResult().intent;
        // The scan screen is built from the exact requesting intent, so its result can be handed
        // back against the same request.
        ActivityController<DeviceScanActivity> scan = Robolectric.buildActivity(DeviceScanActivity.class, pedidoScan).setup();
        ListView dispositivos = scan.get().findViewById(R.id.lv_ble_dispositivos);
        assertEquals(1, dispositivos.getAdapter().getCount());
        // Choosing the only device finishes the scan screen with that device as its result.
        shadowOf(dispositivos).performItemClick(0);
        assertTrue(scan.get().isFinishing());
        // Robolectric does not deliver results between activities, so the scan result is passed
        // back by hand.
        shadowOf(a).receiveResult(pedidoScan, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());

        Intent conectar = shadowOf(a).getNextStartedService();
        // The chosen device's address travels to the service in its start intent.
        assertEquals("AA:BB:CC:DD:EE:01", conectar.getStringExtra(BluetoothLeService.EXTRA_ENDERECO));
        // Starting the service makes it open a GATT connection, which creates the gatt read on the
        // next line.
        Robolectric.buildService(BluetoothLeService.class, conectar).create().startCommand(0, 1);
        BluetoothGatt gatt = shadowOf(balanca).getBluetoothGatts().get(0);
        // A primary service with one readable characteristic, under the UUIDs the service looks
        // for, holds the scale's text.
        BluetoothGattService servico = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic peso = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        peso.setValue("12,5 kg".getBytes());
        servico.addCharacteristic(peso);
        shadowOf(gatt).addDiscoverableService(servico);
        // Reporting a successful connection lets the service discover the characteristic and read
        // its value.
        shadowOf(balanca).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Apoio.idle();
        // "12,5 kg" arrives as "12.5": the decimal comma becomes a point and the unit is dropped.
        assertEquals("12.5", ((EditText) a.findViewById(R.id.ed_tar_producao)).getText().toString());
        // null production, so the value read from the scale is the one saved, 12.5 in the check at
        // the end.
        tarefeiro(a, "NFC-2", "07:30", "15:00", null);
        assertEquals(2, lista(a).getAdapter().getCount());

        // Saving finishes the screen and stores one row with status EM and exportado "N".
        a.findViewById(R.id.bt_tar_salvar).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, Apoio.contar("t_tarefeiros", "status = 'EM' AND cod_fazenda = '1' AND cod_setor = '10' AND cod_talhao = 'T1'"
                + " AND cod_periodo_producao = 'P1' AND cod_operacao = 'OP1' AND operacao = 'Colheita manual' AND codigo_tabela_valores = 'ST02'"
                + " AND codigo_safra = 'S26' AND exportado = 'N' AND tipo_apont = 'TA' AND nome_usuario = ?", Apoio.USUARIO));

        // the menu offers the open record for resuming
        ArrayList<ApontamentoTarefeiros> abertos = ApontamentoTarefeiros.GetAllNaoConcluidos(Apoio.ctx());
        assertEquals(1, abertos.size());
        assertEquals(2, abertos.get(0).getPontos().size());
        // Reopening by the record's code brings back both workers in their original order.
        TarefeirosActivity retomado = abrir(abertos.get(0).getCodigoApontamento());
        assertEquals(2, lista(retomado).getAdapter().getCount());
        assertTrue(lista(retomado).getAdapter().getItem(1).toString().contains("Pedro Lima"));
        // Adding a worker already in the record is refused with the already-added toast.
        tarefeiro(retomado, "NFC-2", "08:00", "09:00", "1");
        assertEquals(retomado.getString(R.string.TAREFEIROS_JA_ADICIONADO), ShadowToast.getTextOfLatestToast());

        // The socket is prepared before concluding, because concluding immediately starts the
        // print request.
        PipedInputStream impresso = socket(impressoraPareada());
        // Concluding updates the same row to status CO: the count of t_tarefeiros stays at 1.
        retomado.findViewById(R.id.bt_tar_encerrar).performClick();
        assertEquals(retomado.getString(R.string.AGRI_TRF_MENSAGEM_SalvoSucesso), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Apoio.contar("t_tarefeiros", null));
        assertEquals(1, Apoio.contar("t_tarefeiros", "status = 'CO' AND cod_operacao = 'OP1' AND codigo_tabela_valores = 'ST02'"));

        // concluding prints the whole record's receipt: every worker
        Intent pedido = shadowOf(retomado).getNextStartedActivity();
        // The parameters are the row's _id, "AT", then the two user values passed in by abrir.
        assertArrayEquals(new String[]{Apoio.valor("SELECT _id FROM t_tarefeiros"), "AT", Apoio.USUARIO, Apoio.USUARIO},
                pedido.getStringArrayExtra("parametros"));
        String texto = imprimirPelaTela(pedido, impresso);
        assertTrue(texto, texto.contains("Maria Souza") && texto.contains("Pedro Lima"));
        assertEquals(0, ApontamentoTarefeiros.GetAllNaoConcluidos(Apoio.ctx()).size());
        String id = Apoio.valor("SELECT tarefeiros_id FROM t_tarefeiros");
        // Both worker rows carry the table's 2.5 value and unit, and faltou '0'.
        assertEquals(2, Apoio.contar("t_tarefeiros_ponto", "tarefeiros_id = ? AND valorOperacao = 2.5 AND cod_unidade_medida = 'SC'"
                + " AND dsc_unidade_medida = 'Saca' AND faltou = '0'", id));
        assertEquals(1, Apoio.contar("t_tarefeiros_ponto", "cod_colaborador = '100' AND nome_colaborador = 'Maria Souza'"
                + " AND hr_inicial = '07:00' AND hr_final = '16:00' AND producao = 40"));
        assertEquals(1, Apoio.contar("t_tarefeiros_ponto", "cod_colaborador = '200' AND hr_inicial = '07:30' AND producao = 12.5"));
    }

    /** A fresh RFCOMM socket (Robolectric keeps one for all devices); what is written to it goes to the returned stream. */
    private static PipedInputStream socket(BluetoothDevice dispositivo) throws Exception {
        // The shadow keeps one socket for every device, so it is reset to give a fresh socket
        // whose stream can be replaced.
        ShadowBluetoothDevice.reset();
        // A 65,536-byte pipe buffer; if the receipt exceeds it before being read, the writer
        // blocks.
        PipedInputStream impresso = new PipedInputStream(1 << 16);
        shadowOf(dispositivo.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream(impresso));
        return impresso;
    }

    /** The paired CITIZEN printer. */
    private static BluetoothDevice impressoraPareada() {
        BluetoothDevice dispositivo = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(dispositivo).setName("CITIZEN CMP-20");
        // Bonding the device makes it appear in the printer screen's list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(dispositivo));
        return dispositivo;
    }

    /** The printer screen started by the request: chooses the paired printer, prints, returns the receipt. */
    private String imprimirPelaTela(Intent pedido, PipedInputStream impresso) throws Exception {
        impressora = Robolectric.buildActivity(BluetoothConnectActivity.class, pedido).setup();
        // Position 0 is the single bonded device.
        shadowOf((ListView) impressora.get().findViewById(R.id.ListView01)).performItemClick(0);
        Apoio.idle();
        impressora.get().findViewById(R.id.bt_imprimir).performClick();
        return comprovante(impresso);
    }

    /** The receipt's bytes, up to its final paper feed. */
    private static String comprovante(PipedInputStream impresso) throws Exception {
        ByteArrayOutputStream lido = new ByteArrayOutputStream();
        // Stops when the text ends with four newlines or after 5 seconds; on timeout the partial
        // text is returned and the content checks then fail.
        for (long limite = System.currentTimeMillis() + 5000; !lido.toString("ISO-8859-1").endsWith("\n\n\n\n") && System.currentTimeMillis() < limite; ) {
            // Reads only what is already available, so it never blocks on an empty pipe.
            int n = impresso.available();
            if (n == 0) { Thread.sleep(20); continue; }
            byte[] b = new byte[n];
            // read may return fewer than n bytes; only that many are kept.
            lido.write(b, 0, impresso.read(b));
        }
        // ISO-8859-1 maps each byte to exactly one char, so any byte sequence converts without
        // error.
        return lido.toString("ISO-8859-1");
    }

    /** Asserts that the lines stand in the receipt in this order. */
    private static void emOrdem(String texto, String... linhas) {
        int de = 0;
        for (String linha : linhas) {
            // The search starts after the previous match, so repeated text such as an hour is
            // matched only where it follows the earlier lines.
            int achada = texto.indexOf(linha, de);
            assertTrue("\"" + linha + "\" fora de ordem em:\n" + texto, achada >= 0);
            de = achada + linha.length();
        }
    }

    /** A worker's receipt, checked line by line. */
    private static void comprovanteDe(String texto, int ticket, String nome, String inicio, String fim, String producao, double total) {
        // The total uses String.format's default locale and two decimals: 100.0 becomes "100.00",
        // but a comma locale would give "100,00".
        emOrdem(texto, "Ticket: " + ticket, "Safra 26/27", "Fazenda: Fazenda Boa Vista", "CEI", "Comprovante de apontamento", "Apontamento de tarefeiros",
                "Setor: Setor Norte", "Talhão: T1", "Data: ", "Funcionário: " + nome, inicio, fim, "Faltou: ", "Produção: " + producao,
                "2.5", "Total: " + String.format("%.2f", total));
    }

    @Test
    public void comprovantesDosTarefeirosVaoParaAImpressora() throws Exception {
        cadastros();
        Apoio.inserir("t_colaborador", "codigo", "300", "descricao", "Diego Alves", "nmr_pulseira_nfc", "NFC-3");
        Apoio.inserir("t_colaborador", "codigo", "400", "descricao", "Julia Rocha", "nmr_pulseira_nfc", "NFC-4");
        BluetoothDevice dispositivo = impressoraPareada();
        PipedInputStream impresso = socket(dispositivo);

        TarefeirosActivity a = abrir(null);
        tarefeiro(a, "NFC-1", "07:00", "16:00", "40");
        tarefeiro(a, "NFC-2", "07:30", "15:00", "12");
        tarefeiro(a, "NFC-3", "06:00", "14:00", "20");
        tarefeiro(a, "NFC-4", "08:00", "17:00", "8");
        // Tapping the first worker requests its receipt through the printer screen, for a result.
        shadowOf(lista(a)).performItemClick(0);
        Intent pedido = shadowOf(a).getNextStartedActivityForResult().intent;
        String[] parametros = pedido.getStringArrayExtra("parametros");
        // Checks positions 1 and 4 to 8 of the parameters: the code, the farm, the plot, the
        // sector, an empty value, and the period.
        assertArrayEquals(new String[]{"AT2", "Fazenda Boa Vista", "T1", "Setor Norte", "", "Safra 26/27"},
                new String[]{parametros[1], parametros[4], parametros[5], parametros[6], parametros[7], parametros[8]});

        // the first receipt through the printer screen
        String texto = imprimirPelaTela(pedido, impresso);
        // Ticket 1, production 40, total 40 × 2.5 = 100.
        comprovanteDe(texto, 1, "Maria Souza", "07:00", "16:00", "40.0", 100.0);
        assertTrue(texto, texto.contains("11122233344"));

        // leaving it marks the receipt printed and hands back the printer; the screen then ends
        impressora.get().sair(null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Apoio.idle();
        shadowOf(a).receiveResult(pedido, shadowOf(impressora.get()).getResultCode(), shadowOf(impressora.get()).getResultIntent());
        impressora.pause().stop().destroy();
        impressora = null;
        assertTrue(lista(a).getAdapter().getItem(0).toString().contains(a.getString(R.string.TAREFEIROS_IMPRESSO)));

        // the next receipts go straight to that printer, one after another, each with its lines in order
        String[][] seguintes = {{"Pedro Lima", "07:30", "15:00", "12.0", "30"}, {"Diego Alves", "06:00", "14:00", "20.0", "50"}, {"Julia Rocha", "08:00", "17:00", "8.0", "20"}};
        // i is the list position and i + 1 the ticket; for example i = 1 is the second worker with
        // ticket 2 and 12 × 2.5 = 30.
        for (int i = 1; i <= 3; i++) {
            impresso = socket(dispositivo);
            shadowOf(lista(a)).performItemClick(i);
            Apoio.idle();
            // No new printer screen starts, since the printer was already chosen and each receipt
            // goes straight to the socket.
            assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
            String[] t = seguintes[i - 1];
            comprovanteDe(comprovante(impresso), i + 1, t[0], t[1], t[2], t[3], Double.parseDouble(t[4]));
        }

        // concluding ends the screen and prints the whole record's receipt, every worker in order
        shadowOf(a).clearNextStartedActivities();
        // Concluding starts a plain activity, not one for a result, and that is the request read
        // on the next line.
        a.findViewById(R.id.bt_tar_encerrar).performClick();
        pedido = shadowOf(a).getNextStartedActivity();
        // The piece-work screen is destroyed before the summary prints.
        tela.pause().stop().destroy();
        texto = imprimirPelaTela(pedido, socket(dispositivo));
        emOrdem(texto, "Safra 26/27", "Fazenda: Fazenda Boa Vista", "Comprovante de apontamento", "Apontamento de tarefeiros", "Nº 1",
                "Data: ", "Setor: Setor Norte", "Talhão: T1", "Operação: Colheita manual", "*************", "Funcionários:",
                "Nome: Maria Souza", "07:00", "16:00", "Produção: 40.0", "-------------", "Nome: Pedro Lima", "07:30", "15:00", "-------------",
                "Nome: Diego Alves", "06:00", "14:00", "-------------", "Nome: Julia Rocha", "08:00", "17:00", "Produção: 8.0");
    }

    @Test
    public void camposObrigatoriosAvisamENadaEGravado() {
        TarefeirosActivity vazio = abrir(null);
        // On an empty screen, concluding stops first at the required-farm message.
        vazio.findViewById(R.id.bt_tar_encerrar).performClick();
        assertEquals(vazio.getString(R.string.AGRI_TAREFEIROS_FAZENDA_OBRGIATORIO), ShadowToast.getTextOfLatestToast());

        cadastros();
        TarefeirosActivity a = abrir(null);
        Apoio.texto(a, R.id.ed_tar_pulseira, "NFC-9");
        a.findViewById(R.id.bt_tar_pulseira).performClick();
        assertEquals(a.getString(R.string.TAREFEIROS_PULSEIRA_NAO_ENCONTRADA), ShadowToast.getTextOfLatestToast());
        // An empty production is refused with the production-required message.
        tarefeiro(a, "NFC-1", "07:00", "16:00", "");
        assertEquals(a.getString(R.string.TAREFEIROS_PRODUCAO_OBRIGATORIA), ShadowToast.getTextOfLatestToast());
        // Reversed hours are refused because the end must come after the start.
        tarefeiro(a, "NFC-1", "16:00", "07:00", "40");
        assertEquals(a.getString(R.string.AGRI_VAP_MENSAGEM_HoraFinalDeveSerMaiorQueHoraInicial), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts added a worker.
        assertEquals(0, lista(a).getAdapter().getCount());
        a.findViewById(R.id.bt_tar_salvar).performClick();
        // Saving with no workers is refused, and neither table gets a row.
        assertEquals(a.getString(R.string.TAREFEIROS_SEM_TAREFEIROS), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_tarefeiros", null));
        assertEquals(0, Apoio.contar("t_tarefeiros_ponto", null));
    }
}
