/*
 * Runs the sync screens against ServidorFalso, which is restarted and cleared before each test
 * with the account marked as paid. The tests configure the server (LOCAL by URL and QR code, cloud
 * by a typed id), download registrations, upload pending records and requisition e-mails, send
 * records from the two menus, and import a JSON file. Work runs in background tasks, so the
 * helpers idle the main looper and poll with esperar until the database, a toast or a dialog
 * reaches the expected state. sim accepts the confirmation each action opens. SombraDetector
 * captures the QR processor so that lerQrCode can feed it a code.
 */
package br.Dravavel.B1Agri.Sincronizacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.Apontamentos.SincronizacaoApontamentosAgricola;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.Apontamentos.SincronizacaoApontamentosPecuaria;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.ImportarXmlActivity;
import br.Dravavel.B1Agri.View.Configuracoes.Sincronizacao.SincronizarActivity;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import servidor.ServidorFalso;

/** Sync with the stand-in server (LOCAL mode at http://127.0.0.1, cloud through the hosts file). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SincronizacaoTest.SombraDetector.class)
public class SincronizacaoTest {

    /** Keeps the processor the screen gives its QR detector, so the test can hand it a code as the camera would. */
    @Implements(Detector.class)
    public static class SombraDetector {
        /**
         * Static so lerQrCode can reach it; setUp resets it to null so a processor from an earlier
         * test's activity is not reused.
         */
        static Detector.Processor<Barcode> processador;

        @Implementation
        @SuppressWarnings("unchecked")
        protected void setProcessor(Detector.Processor<?> p) {
            // The cast is unchecked; lerQrCode relies on the screen registering a processor of
            // Barcode.
            processador = (Detector.Processor<Barcode>) p;
        }
    }

    /**
     * The URL typed in abrirLocal and stored by configurarLocal; the first test checks that it is
     * saved unchanged.
     */
    private static final String URL_LOCAL = "http://127.0.0.1";
    /**
     * Path of the e-mail request on the server, used to count e-mails sent or not sent.
     */
    private static final String EMAIL = "/MobileSync.svc/enviarEmail";

    @Before
    public void setUp() {
        ServidorFalso.iniciar();
        ServidorFalso.limpar();
        ServidorFalso.marcarPago(Apoio.DOCUMENTO);
        Apoio.logado();
        // The shadow's field survives between tests, so it is cleared here.
        SombraDetector.processador = null;
    }

    // ---------------------------------------------------------------- set up the server

    @Test
    public void localComUrlEQrCodeConhecido() throws Exception {
        // set up for the cloud before: switching to Local deletes that setting
        Apoio.inserir("t_sincronizacao", "token", "AGRI-0002", "fazenda", "F09", "tipo", 1);
        // abrirLocal taps authenticate, and the QR code read next completes the authentication.
        SincronizarActivity a = abrirLocal();
        // The code has three '|'-separated parts: the asserts below store the first as the token
        // and the last as the farm.
        lerQrCode(ServidorFalso.ID_SINCRONIZACAO + "|x|F01");

        esperar(() -> Apoio.contar("t_sincronizacao", null) == 1);
        assertEquals(URL_LOCAL, Apoio.valor("SELECT url FROM t_sincronizacao"));
        assertEquals(ServidorFalso.ID_SINCRONIZACAO, Apoio.valor("SELECT token FROM t_sincronizacao"));
        assertEquals("F01", Apoio.valor("SELECT fazenda FROM t_sincronizacao"));
        // tipo 0 marks LOCAL, and the earlier cloud row with tipo 1 is gone, since the count is 1.
        assertEquals("0", Apoio.valor("SELECT tipo FROM t_sincronizacao"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_sincronizar).getVisibility());
        assertNotNull(dialogo(a.getString(R.string.MENSAGEM_ATENTICACAO_CONCLUIDA)));

        // authenticated again, for another farm: still the one setting, now with that farm
        SincronizarActivity b = abrir();
        b.findViewById(R.id.btnAutentificar).performClick();
        lerQrCode(ServidorFalso.ID_SINCRONIZACAO + "|x|F02");
        esperar(() -> "F02".equals(Apoio.valor("SELECT fazenda FROM t_sincronizacao")));
        assertEquals(1, Apoio.contar("t_sincronizacao", null));
    }

    @Test
    public void qrCodeDesconhecidoMostraErroENadaGuarda() throws Exception {
        SincronizarActivity a = abrirLocal();
        // An unknown token must end in the support-contact dialog with nothing stored and the sync
        // layout still hidden.
        lerQrCode("AGRI-9999|x|F09");

        esperar(() -> dialogo(a.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_ContatoSuporte)) != null);
        assertEquals(0, Apoio.contar("t_sincronizacao", null));
        assertEquals(View.GONE, a.findViewById(R.id.layout_sincronizar).getVisibility());
        assertEquals(a.getString(R.string.HELPERS_CONFIG_SINCUPTASK_ProblemaComunicacao),
                ((TextView) a.findViewById(R.id.textView1633)).getText().toString());
    }

    @Test
    public void nuvemComIdDigitado() throws Exception {
        SincronizarActivity a = abrir();
        // txtManual switches to typing the id instead of scanning it.
        a.findViewById(R.id.txtManual).performClick();
        ((EditText) a.findViewById(R.id.input_cliente_id)).setText(ServidorFalso.ID_SINCRONIZACAO);
        a.findViewById(R.id.btn_sincronizar).performClick();

        esperar(() -> Apoio.contar("t_sincronizacao", null) == 1);
        assertEquals(ServidorFalso.ID_SINCRONIZACAO, Apoio.valor("SELECT token FROM t_sincronizacao"));
        // tipo 1 marks cloud mode; the server must have received exactly one authentication test.
        assertEquals("1", Apoio.valor("SELECT tipo FROM t_sincronizacao"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_sincronizar).getVisibility());
        assertEquals(1, ServidorFalso.recebidos("/MobileSync.svc/TesteAutenticacao").size());
    }

    // ---------------------------------------------------------------- download registrations

    @Test
    public void baixaOsCadastrosEContaPorTipo() throws Exception {
        configurarLocal();
        SincronizarActivity a = abrir();
        // button5 starts the download of registrations, and sim accepts its prompt.
        a.findViewById(R.id.button5).performClick();
        sim();

        ListView lista = a.findViewById(R.id.listDadosCarregados);
        String fim = a.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_SinconizadoSucesso);
        esperar(() -> fim.equals(ShadowToast.getTextOfLatestToast()));
        // These counts are whatever ServidorFalso serves for this token; the farm's e-mail shows
        // that extra columns are stored too.
        assertEquals(2, Apoio.contar("t_fazenda", null));
        assertEquals("gerente@boavista.example", Apoio.valor("SELECT email_responsavel FROM t_fazenda WHERE codigo='F01'"));
        assertEquals(4, Apoio.contar("t_talhao", null));
        assertEquals(6, Apoio.contar("t_equipamento", null));
        assertEquals(10, Apoio.contar("t_rendimento_carcaca", null));
        // Each table's line in the list reads "<name>, <count> <added message>".
        assertTrue(linhas(lista).contains(a.getString(R.string.Fazenda) + ", 2 " + a.getString(R.string.MSG_ITENS_FORAM_ADICIONADOS)));
        assertTrue(linhas(lista).contains(a.getString(R.string.Equipamento) + ", 6 " + a.getString(R.string.MSG_ITENS_FORAM_ADICIONADOS)));
    }

    @Test
    public void servidorForaDoArMostraOErroEMantemOsCadastros() throws Exception {
        // The URL points to port 9 on the local host, where this test expects the request to fail;
        // the two seeded farms must survive the failed download.
        Apoio.inserir("t_sincronizacao", "token", ServidorFalso.ID_SINCRONIZACAO, "fazenda", "F01", "tipo", 0, "url", "http://127.0.0.1:9");
        Apoio.inserir("t_fazenda", "codigo", "F01", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_fazenda", "codigo", "F02", "descricao", "Fazenda Santa Rita");
        SincronizarActivity a = abrir();
        a.findViewById(R.id.button5).performClick();
        sim();

        String falha = a.getString(R.string.PERSISTIR_CADASTROS_TIVEMOS_PROBLEMAS_AO_SALVAR);
        esperar(() -> falha.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Apoio.contar("t_fazenda", null));
        // The first list line starts with the support message.
        assertTrue(linhas(a.findViewById(R.id.listDadosCarregados)).get(0)
                .startsWith(a.getString(R.string.SINCDOWNTASK_MENSAGEM_TivemosProblemaInformeSuporte)));
    }

    // ---------------------------------------------------------------- upload pending records

    @Test
    public void enviaOsPendentesEMarcaExportados() throws Exception {
        configurarLocal();
        // Four pending records of different kinds, each with its own id, all with exportado 'N'.
        morte("20261214080000");
        pecuarista("20261214080500");
        ordemServico("20261214081000");
        Apoio.inserir("t_controle_portaria", "controle_portaria_id", "20261214081500", "entrada_saida", "E", "cod_fazenda", "F01",
                "data", "14/12/2026", "hora", "08:15", "exportado", "N", "nome_usuario", Apoio.USUARIO);
        SincronizarActivity a = abrir();
        a.findViewById(R.id.button6).performClick();
        sim();

        // The success dialog joins two strings with " \n" and appends the generated code, which is
        // 1 for this upload.
        String codigo = a.getString(R.string.HELPERS_CONFIG_SINCUPTASK_ApontamentosEnviadosSucesso) + " \n"
                + a.getString(R.string.HELPERS_CONFIGURACOES_SINCRONIZACAOUPTASK_CODIGO_GERADO) + "1";
        esperar(() -> dialogo(codigo) != null);
        List<String> linhas = linhas(a.findViewById(R.id.listDadosCarregados));
        String ok = ", " + a.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso);
        assertTrue(linhas.contains(a.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptMorte) + ": 20261214080000" + ok));
        assertTrue(linhas.contains(a.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptPecuarista) + ": 20261214080500" + ok));
        assertEquals("S", Apoio.valor("SELECT exportado FROM t_pecuarista"));
        // The server keeps the records it receives by type number; the first under each type must
        // carry the seeded values.
        assertTrue(ServidorFalso.apontamentos(6).get(0).contains("105000000000001"));
        assertTrue(ServidorFalso.apontamentos(11).get(0).contains("Antonio Pecuarista"));
        // After a successful send, each record is marked 'S' so it is not sent again.
        assertEquals("S", Apoio.valor("SELECT exportado FROM t_morte"));
        // the closed work order goes once
        assertEquals(1, ServidorFalso.apontamentos(15).size());
        // one history row per type, the rancher's and the gate's under their own codes
        assertEquals(1, Apoio.contar("t_historico_exportacao", "tipo_apontamento='MO'"));
        assertEquals(1, Apoio.contar("t_historico_exportacao", "tipo_apontamento='CP'"));
        assertEquals(1, Apoio.contar("t_historico_exportacao", "tipo_apontamento='PT'"));
        // Four history rows in total, one for each seeded record.
        assertEquals(4, Apoio.contar("t_historico_exportacao", null));
    }

    @Test
    public void nadaPendenteAvisa() throws Exception {
        configurarLocal();
        SincronizarActivity a = abrir();
        a.findViewById(R.id.button6).performClick();
        sim();

        // With nothing pending, a dialog says so and no upload request reaches the server.
        assertNotNull(dialogo(a.getString(R.string.PRINCIPAL_NADA_FOI_EXPORTADO)));
        assertEquals(0, ServidorFalso.recebidos("/MobileSync.svc/SincronizarApontamentos").size());
    }

    // ---------------------------------------------------------------- e-mail purchase requisitions

    @Test
    public void requisicaoDeFazendaComEmailEEnviada() throws Exception {
        configurarLocal();
        // The two ';'-separated addresses must become a JSON "To" array of two entries.
        Apoio.inserir("t_fazenda", "codigo", "F01", "descricao", "Fazenda Boa Vista", "email_responsavel", "gerente@boavista.example;dono@boavista.example");
        requisicao("Fazenda Boa Vista");
        // a farm without an e-mail address: its requisition goes into no e-mail and stays pending
        Apoio.inserir("t_fazenda", "codigo", "F02", "descricao", "Fazenda Santa Rita");
        requisicao("Fazenda Santa Rita");
        SincronizarActivity a = abrir();
        a.findViewById(R.id.button6).performClick();
        sim();

        // The farm with addresses gets its requisition marked 'S', while the other stays 'N'.
        esperar(() -> "S".equals(Apoio.valor("SELECT exportado FROM apt_requisicao_compra WHERE fazenda='Fazenda Boa Vista'")));
        assertEquals("N", Apoio.valor("SELECT exportado FROM apt_requisicao_compra WHERE fazenda='Fazenda Santa Rita'"));
        List<String> corpos = ServidorFalso.recebidos(EMAIL);
        // Only one e-mail is sent, because the requisition of the farm without an address is
        // skipped.
        assertEquals(1, corpos.size());
        assertTrue(corpos.get(0).contains("\"To\":[\"gerente@boavista.example\",\"dono@boavista.example\"]"));
        assertTrue(corpos.get(0).contains("Adubo NPK"));
        esperar(() -> dialogo(a.getString(R.string.PRINCIPAL_VERIFICACAO_APENAS_REQUISICAO_EMITIDA)) != null);
    }

    @Test
    public void requisicaoDeFazendaSemEmailFicaPendente() throws Exception {
        configurarLocal();
        Apoio.inserir("t_fazenda", "codigo", "F02", "descricao", "Fazenda Santa Rita");
        requisicao("Fazenda Santa Rita");
        SincronizarActivity a = abrir();
        a.findViewById(R.id.button6).performClick();
        sim();

        // A requisition that cannot be e-mailed counts as nothing exported.
        assertNotNull(dialogo(a.getString(R.string.PRINCIPAL_NADA_FOI_EXPORTADO)));
        assertEquals("N", Apoio.valor("SELECT exportado FROM apt_requisicao_compra"));
        assertEquals(0, ServidorFalso.recebidos(EMAIL).size());
    }

    // ---------------------------------------------------------------- the menus' "send records"

    @Test
    public void menuAgricolaEnviaOsPendentes() throws Exception {
        configurarLocal();
        morte("20261214090000");
        // The menus' send needs only an Activity, not the sync screen, and opens the same
        // confirmation that sim accepts.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        new SincronizacaoApontamentosAgricola().Sincronizar(menu);
        sim();

        esperar(() -> Apoio.contar("t_historico_exportacao", "tipo_apontamento='MO'") == 1);
        assertEquals("S", Apoio.valor("SELECT exportado FROM t_morte"));
        assertEquals(1, ServidorFalso.apontamentos(6).size());
    }

    @Test
    public void menuPecuariaEnviaOsPendentes() throws Exception {
        configurarLocal();
        pecuarista("20261214091000");
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        new SincronizacaoApontamentosPecuaria().Sincronizar(menu);
        sim();

        esperar(() -> Apoio.contar("t_historico_exportacao", "tipo_apontamento='CP'") == 1);
        assertEquals("S", Apoio.valor("SELECT exportado FROM t_pecuarista"));
        // oferta is stored as the text "1500.5" but goes out as the JSON number 1500.5.
        assertTrue(ServidorFalso.apontamentos(11).get(0).contains("\"oferta\":1500.5"));
    }

    // ---------------------------------------------------------------- import a file

    @Test
    public void importaOArquivoDeCadastros() throws Exception {
        // An empty Mensagem plus lists of farms, crops, services, equipment and pests.
        arquivoImportacao("{\"Mensagem\":\"\",\"Fazendas\":[{\"Codigo\":\"F07\",\"Nome\":\"Fazenda Sete\"},"
                + "{\"Codigo\":\"F08\",\"Nome\":\"Fazenda Oito\"}],\"Safras\":[{\"Codigo\":\"2026/27\",\"Descricao\":\"Safra 2026/2027\"}],"
                + "\"ServicosTarefeiros\":[{\"Codigo\":\"ST09\",\"Descricao\":\"Roçada\"}],"
                + "\"Equipamentos\":[{\"Codigo\":\"EQ9\",\"Implemento\":\"S\"}],\"Fitossanidades\":[{\"Codigo\":\"FIT9\",\"Descricao\":\"Percevejo\"}]}");
        ImportarXmlActivity a = Robolectric.buildActivity(ImportarXmlActivity.class).setup().get();
        // The import reads the file that arquivoImportacao wrote to the import folder.
        a.findViewById(R.id.btnImportar).performClick();

        String fim = a.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_SinconizadoSucesso);
        esperar(() -> fim.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Fazenda Oito", Apoio.valor("SELECT descricao FROM t_fazenda WHERE codigo='F08'"));
        assertEquals(2, Apoio.contar("t_fazenda", null));
        assertEquals(1, Apoio.contar("t_safra", null));
        // a piece-work service, an equipment and a pest sent without their child lists
        assertEquals("Roçada", Apoio.valor("SELECT descricao FROM lbr_tarefeiros WHERE codigo='ST09'"));
        assertEquals("S", Apoio.valor("SELECT implemento FROM t_equipamento WHERE codigo='EQ9'"));
        assertEquals("Percevejo", Apoio.valor("SELECT descricao FROM t_fitossanidade WHERE codigo='FIT9'"));
        assertTrue(linhas(a.findViewById(R.id.listDadosCarregadosJson))
                .contains(a.getString(R.string.Fazenda) + ", 2 " + a.getString(R.string.MSG_ITENS_FORAM_ADICIONADOS)));
    }

    @Test
    public void arquivoQuebradoAvisaENaoApaga() throws Exception {
        Apoio.inserir("t_fazenda", "codigo", "F01", "descricao", "Fazenda Boa Vista");
        // A cut-off JSON: the import must fail with the problem toast and leave the seeded farm in
        // place.
        arquivoImportacao("{\"Fazendas\":[{\"Codigo\":\"F07\",");
        ImportarXmlActivity a = Robolectric.buildActivity(ImportarXmlActivity.class).setup().get();
        a.findViewById(R.id.btnImportar).performClick();
        idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.TEXTO_MENSAGEM_TivemosUmProblema)));
        assertEquals(1, Apoio.contar("t_fazenda", null));
    }

    // ---------------------------------------------------------------- helpers

    private static SincronizarActivity abrir() {
        // Idling lets the work posted during setup run before the test clicks anything.
        SincronizarActivity a = Robolectric.buildActivity(SincronizarActivity.class).setup().get();
        idle();
        return a;
    }

    /** Not set up yet, the screen preselects cloud: the user switches to Local, confirms, types the URL and taps authenticate. */
    private static SincronizarActivity abrirLocal() {
        SincronizarActivity a = abrir();
        ((ViewGroup) a.findViewById(R.id.toggleSync)).getChildAt(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        ((TextInputLayout) a.findViewById(R.id.textInputLayout9)).getEditText().setText(URL_LOCAL);
        // Returns without waiting; callers feed the QR code and poll.
        a.findViewById(R.id.btnAutentificar).performClick();
        return a;
    }

    private static void configurarLocal() {
        // tipo 0 is LOCAL, the same value the first test sees stored by the screen.
        Apoio.inserir("t_sincronizacao", "token", ServidorFalso.ID_SINCRONIZACAO, "fazenda", "F01", "tipo", 0, "url", URL_LOCAL);
    }

    /** What the camera does when it sees a QR code: the detector hands it to the screen's processor. */
    public static void lerQrCode(String codigo) {
        // Idling first gives the screen time to register its processor; lerQrCode dereferences
        // processador and would fail if it were still null.
        idle();
        Barcode b = new Barcode();
        b.rawValue = codigo;
        b.displayValue = codigo;
        SparseArray<Barcode> itens = new SparseArray<>();
        itens.put(0, b);
        // One barcode under key 0, no frame metadata, and the detector reported as operational.
        SombraDetector.processador.receiveDetections(new Detector.Detections<>(itens, null, true));
        idle();
    }

    private static void morte(String id) {
        // data_inclusao is stored as the number 20261214, the date in yyyymmdd digits.
        Apoio.inserir("t_morte", "cod_fazenda", "F01", "sisbov", "105000000000001", "data", "14/12/2026", "cod_tipo_morte", "TM01",
                "exportado", "N", "morte_id", id, "nome_usuario", Apoio.USUARIO, "data_inclusao", 20261214);
    }

    private static void pecuarista(String id) {
        Apoio.inserir("t_pecuarista", "nome", "Antonio Pecuarista", "cpf_cnpj", "98765432100", "oferta", "1500.5",
                "exportado", "N", "cadastro_pecuarista_id", id, "nome_usuario", Apoio.USUARIO, "data_inclusao", 20261214);
    }

    private static void ordemServico(String id) {
        Apoio.inserir("t_fazenda", "codigo", "F01", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_equipamento", "codigo", "10", "descricao", "Trator 10", "implemento", "N");
        Apoio.inserir("lbr_motivo_entrada_manutencao", "codigo", "ME1", "descricao", "Quebra");
        Apoio.inserir("lbr_classe_manutencao", "codigo", "CM1", "descricao", "Corretiva");
        Apoio.inserir("lbr_box_oficina", "codigo", "B1", "descricao", "Box 1", "codigo_fazenda", "F01");
        Apoio.inserir("t_colaborador", "codigo", "7", "descricao", "Ana Souza");
        Apoio.inserir("t_colaborador", "codigo", "8", "descricao", "Bruno Lima");
        // encerrar 'S' makes this a closed order, which the upload test expects to be sent exactly
        // once.
        Apoio.inserir("t_ordem_servico_oficina", "cod_equipamento", "10", "cod_fazenda", "F01", "cod_motivo", "ME1", "cod_classe_manutencao", "CM1",
                "cod_mecanico_responsavel", "7", "cod_operador_maquina", "8", "data_entrada", "10/11/2026", "hora_entrada", "07:00",
                "data_saida", "10/11/2026", "hora_saida", "11:00", "horimetro_entrada", 500, "horimetro_saida", 504, "sevicos_executar", "Trocar filtro",
                "cod_box_oficina", "B1", "ordem_servico_oficina_id", id, "encerrar", "S", "exportado", "N", "nome_usuario", Apoio.USUARIO);
    }

    private static void requisicao(String fazenda) {
        // inserir returns the new row's id, which the item row uses as its requisicao_compra_id.
        long id = Apoio.inserir("apt_requisicao_compra", "prioridade", "Alta", "fazenda", fazenda, "data", "14/12/2026",
                "usuario", Apoio.USUARIO, "exportado", "N");
        Apoio.inserir("apt_requisicao_compra_itens", "requisicao_compra_id", id, "codigo", "IT009", "descricao", "Adubo NPK", "quantidade", 3);
    }

    private static void arquivoImportacao(String conteudo) throws Exception {
        // Under Robolectric the external storage directory is a local folder, so the file can be
        // written without permissions.
        File pasta = new File(Environment.getExternalStorageDirectory(), "AgriMobile/importar");
        assertTrue(pasta.isDirectory() || pasta.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(pasta, "cadastros.json"))) {
            out.write(conteudo.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Presses the positive button of the confirmation dialog on screen. */
    private static void sim() {
        idle();
        // Only the latest AlertDialog is pressed, so each action must open its confirmation before
        // this call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The alert on screen with this message, or null. */
    private static AlertDialog dialogo(String mensagem) {
        // getShownDialogs also returns dialogs already closed, hence the isShowing check;
        // String.valueOf turns a null message into "null" instead of failing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && mensagem.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                return (AlertDialog) d;
        return null;
    }

    private static List<String> linhas(ListView lista) {
        List<String> r = new java.util.ArrayList<>();
        // Before anything is loaded the list has no adapter, and the result is an empty list.
        if (lista.getAdapter() != null)
            for (int i = 0; i < lista.getAdapter().getCount(); i++)
                r.add(String.valueOf(lista.getAdapter().getItem(i)));
        return r;
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms, running every task due within it, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the background tasks have brought the screen to the expected state. */
    private static void esperar(BooleanSupplier pronto) throws InterruptedException {
        // Waits at most 20 s of real time; the sleep between rounds gives the background threads
        // time to post their results.
        long limite = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (pronto.getAsBoolean()) return;
            if (System.currentTimeMillis() > limite) throw new AssertionError("tempo esgotado");
            Thread.sleep(20);
        }
    }
}
