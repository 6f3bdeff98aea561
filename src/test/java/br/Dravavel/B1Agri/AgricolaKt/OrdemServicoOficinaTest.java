/*
 * Exercises the workshop service order screen under Robolectric, from a QR-scanned equipment
 * through saving an open order, reopening it by key and closing it. The setup seeds one of each
 * lookup, opens the screen, feeds the scanner a code, fills the header and adds one part through
 * the applications sub-screen. The mechanic is added inside each test, because one test types the
 * name rather than picking it. Sub-screens are opened with Apoio.subtela, and their results are
 * delivered with Apoio.voltar before Gravar or Salvar runs, so the lists are already on the
 * screen. Rows are checked with SQL counts joined on ordem_servico_oficina_id.
 */
package br.Dravavel.B1Agri.AgricolaKt;

import android.app.Application;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.TextView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina.OrdemServicoAplicacoes;
import br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina.OrdemServicoMecanicos;
import br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina.OrdemServicoOficinaActivity;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A workshop order opened (QR scan of the equipment), saved open with a part and a mechanic, resumed and closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrdemServicoOficinaTest {

    /**
     * The first test replaces this when it reopens the order, so the assertions after that point
     * act on the resumed screen.
     */
    private OrdemServicoOficinaActivity tela;

    @Before
    public void antes() throws Exception {
        // Schema and session come before the seeding, because the inserts need the tables.
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "1", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_equipamento", "codigo", "10", "descricao", "Trator 10", "implemento", "N");
        // Vehicle system SV1 is tied to equipment 10, the equipment the scan selects.
        Apoio.inserir("lbr_equipamento_sistema_veicular", "codigo", "SV1", "descricao", "Motor", "cod_equipamento", "10");
        Apoio.inserir("lbr_motivo_entrada_manutencao", "codigo", "ME1", "descricao", "Quebra");
        Apoio.inserir("lbr_classe_manutencao", "codigo", "CM1", "descricao", "Corretiva");
        // Box B1 belongs to farm 1, the only farm seeded.
        Apoio.inserir("lbr_box_oficina", "codigo", "B1", "descricao", "Box 1", "codigo_fazenda", "1");
        Apoio.inserir("lbr_operacao_manutencao", "codigo", "OM1", "descricao", "Troca de filtro");
        Apoio.inserir("lbr_item", "codigo", "30", "descricao", "Filtro de oleo");
        Apoio.inserir("t_colaborador", "codigo", "7", "descricao", "Ana Souza");
        Apoio.inserir("t_colaborador", "codigo", "8", "descricao", "Bruno Lima");
        tela = Apoio.abrir(OrdemServicoOficinaActivity.class);
        // The scan sets acEquipamento to 10, which the first test checks.
        escanear("10");
        Apoio.spinner(tela, R.id.spFazenda, 1);
        Apoio.spinner(tela, R.id.acMotivo, 1);
        Apoio.spinner(tela, R.id.spClasseManutencao, 1);
        Apoio.spinner(tela, R.id.spBoxOficina, 1);
        Apoio.escolher(tela, R.id.acResponsavel, "Ana Souza");
        Apoio.escolher(tela, R.id.acOperadorMaquina, "Bruno Lima");
        Apoio.campo(tela, R.id.txtDataEntrada, "10/11/2026");
        Apoio.campo(tela, R.id.txtHoraEntrada, "07:00");
        // Hour meters 500 and 504 must appear in the saved row, and closing the order without
        // retyping must keep 504.
        Apoio.campo(tela, R.id.txtHorimetroEntrada, "500");
        Apoio.campo(tela, R.id.txtDataSaida, "10/11/2026");
        Apoio.campo(tela, R.id.txtHoraSaida, "11:00");
        Apoio.campo(tela, R.id.txtHorimetroSaida, "504");
        Apoio.texto(tela, R.id.edServicosExecutar, "Trocar filtro");
        // One part is added here, so every order saved in these tests has exactly one application
        // row.
        aplicacao();
    }

    /** The scanner button, then a QR code handed to the app's own Detector.Processor. */
    private void escanear(String codigo) throws Exception {
        // Play Services reads this from the manifest (the merged manifest of a Gradle build has it); asked of the lead.
        android.content.pm.ApplicationInfo app = shadowOf(tela.getPackageManager()).getInternalMutablePackageInfo(tela.getPackageName()).applicationInfo;
        // The key is filled only when it is absent, so a value the package info already holds is
        // left unchanged.
        if (app.metaData == null) app.metaData = new android.os.Bundle();
        if (!app.metaData.containsKey("com.google.android.gms.version")) app.metaData.putInt("com.google.android.gms.version", 12451000);
        // Tapped before the detector is read, so the screen's handling of the button has already
        // run.
        tela.findViewById(R.id.btnScanner).performClick();
        Field f = null;
        // Detector keeps its processor in a private field, which the loop finds by type, keeping
        // the last match; if none matches, f stays null and setAccessible throws.
        for (Field c : Detector.class.getDeclaredFields()) if (c.getType() == Detector.Processor.class) f = c;
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Detector.Processor<Barcode> processador = (Detector.Processor<Barcode>) f.get(tela.getBarcodeDetector());
        Barcode qr = new Barcode();
        // Both rawValue and displayValue carry the code, since the processor may read either one.
        qr.rawValue = codigo;
        qr.displayValue = codigo;
        SparseArray<Barcode> lidos = new SparseArray<>();
        lidos.put(0, qr);
        // Builds a Detections holding one barcode with empty frame metadata; the final true marks
        // the detector as operational.
        processador.receiveDetections(new Detector.Detections<>(lidos, new Frame.Metadata(), true));
        // Runs whatever the processor posted to the main looper, so the field is set before the
        // caller continues.
        Apoio.idle();
    }

    /**
     * Adds the engine system, the filter operation and the filter item with quantity 1, which are
     * saved as SV1, OM1 and item 30.
     */
    private void aplicacao() {
        OrdemServicoAplicacoes a = Apoio.subtela(tela, R.id.crdAplicações, OrdemServicoAplicacoes.class);
        Apoio.escolher(a, R.id.acSistemaVeicular, "Motor");
        Apoio.escolher(a, R.id.acOperacaoManutencao, "Troca de filtro");
        Apoio.escolher(a, R.id.acItem, "Filtro de oleo");
        Apoio.campo(a, R.id.txtData, "10/11/2026");
        Apoio.campo(a, R.id.txtQuantidade, "1");
        a.Inserir(Apoio.v(a));
        Apoio.voltar(tela, a);
    }

    /**
     * With escolhido true, the mechanic is picked from the suggestions; with false, the name is
     * only typed. The last test expects code 7 either way.
     */
    private void mecanico(boolean escolhido) {
        OrdemServicoMecanicos m = Apoio.subtela(tela, R.id.crdMecanicos, OrdemServicoMecanicos.class);
        if (escolhido) Apoio.escolher(m, R.id.acMecanico, "Ana Souza");
        else Apoio.texto(m, R.id.acMecanico, "Ana Souza");
        Apoio.spinner(m, R.id.spOperacaoManutencao, 1);
        // Apoio.data takes the month as 1-12 and subtracts one itself, so the 10 given here is
        // saved as month 10 in the data column.
        Apoio.data(m.findViewById(R.id.imageView26), 2026, 10, 10);
        Apoio.campo(m, R.id.txtHoraEntrada, "08:00");
        Apoio.campo(m, R.id.txtHoraSaida, "10:00");
        m.Inserir(Apoio.v(m));
        Apoio.voltar(tela, m);
    }

    @Test
    public void abreGravaAbertaRetomaEEncerra() {
        // The scan alone put the equipment code into this field.
        assertEquals("10", ((TextView) tela.findViewById(R.id.acEquipamento)).getText().toString());
        mecanico(true);
        // an exit before the entry is refused; a night that crosses the month end is saved
        Apoio.campo(tela, R.id.txtDataEntrada, "31/10/2026");
        Apoio.campo(tela, R.id.txtHoraEntrada, "22:00");
        Apoio.campo(tela, R.id.txtDataSaida, "31/10/2026");
        // With the same date on both ends, a 22:00 entry and a 06:00 exit put the exit first, so
        // Gravar refuses with a toast and saves no row.
        Apoio.campo(tela, R.id.txtHoraSaida, "06:00");
        tela.Gravar(Apoio.v(tela));
        assertEquals(tela.getString(R.string.MSG_DATAENTRADA_MAIOR_DATASAIDA), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_ordem_servico_oficina", null));
        // Moving only the exit date to the next day makes the 8-hour night valid.
        Apoio.campo(tela, R.id.txtDataSaida, "01/11/2026");
        tela.Gravar(Apoio.v(tela));

        // encerrar 'N' marks the order as saved open; the codes come from the spinners and pickers
        // filled in setup.
        assertEquals(1, Apoio.contar("t_ordem_servico_oficina", "data_entrada='31/10/2026' AND data_saida='01/11/2026' AND encerrar='N' AND cod_equipamento='10' AND cod_fazenda='1' AND cod_motivo='ME1'"
                + " AND cod_classe_manutencao='CM1' AND cod_box_oficina='B1' AND cod_mecanico_responsavel='7' AND cod_operador_maquina='8'"
                + " AND horimetro_entrada=500 AND horimetro_saida=504 AND exportado='N'"));
        // Both child tables are tied to this _id.
        String id = Apoio.valor("SELECT _id FROM t_ordem_servico_oficina");
        assertEquals(1, Apoio.contar("t_ordem_servico_oficina_aplicacoes", "cod_item='30' AND cod_sistema_veicular='SV1' AND cod_operacao_manutencao='OM1' AND quantidade=1 AND ordem_servico_oficina_id=?", id));
        assertEquals(1, Apoio.contar("t_ordem_servico_oficina_mecanicos", "cod_mecanico='7' AND data='10/10/2026' AND hora_entrada='08:00' AND hora_saida='10:00' AND ordem_servico_oficina_id=?", id));

        // The menu's chooser resumes an open order with its key in "apontamentoId".
        tela = Apoio.abrir(OrdemServicoOficinaActivity.class, "apontamentoId", Apoio.valor("SELECT ordem_servico_oficina_id FROM t_ordem_servico_oficina"));
        // The reopened screen loaded the saved mechanic, so its counter shows 1.
        assertEquals("1", ((TextView) tela.findViewById(R.id.txtCountMecanicos)).getText().toString());
        // closed without retyping: the exit hour meter comes back as it was saved
        tela.Salvar(Apoio.v(tela));

        // Closing sets encerrar to 'S' on the same row and still leaves one application row and
        // one mechanic row, so reopening duplicated nothing.
        assertEquals(1, Apoio.contar("t_ordem_servico_oficina", "encerrar='S' AND horimetro_saida=504"));
        assertEquals(1, Apoio.contar("t_ordem_servico_oficina_aplicacoes", null));
        assertEquals(1, Apoio.contar("t_ordem_servico_oficina_mecanicos", "cod_mecanico='7'"));
    }

    @Test
    public void mecanicoDigitadoSemEscolherNaListaGravaOSeuCodigo() {
        // The name is typed without a pick, yet the saved mechanic row must still hold code 7.
        mecanico(false);
        // Entry and exit fall on one day, 07:00 to 11:00, so the date check passes.
        Apoio.campo(tela, R.id.txtDataEntrada, "10/10/2026");
        Apoio.campo(tela, R.id.txtHoraEntrada, "07:00");
        Apoio.campo(tela, R.id.txtDataSaida, "10/10/2026");
        Apoio.campo(tela, R.id.txtHoraSaida, "11:00");
        tela.Gravar(Apoio.v(tela));

        assertEquals(1, Apoio.contar("t_ordem_servico_oficina_mecanicos", "cod_mecanico='7' AND hora_entrada='08:00'"));
    }

    @Test
    public void semMecanicoAvisaENaoGrava() {
        // There is a header and a part but no mechanic, so the screen shows a toast and saves
        // nothing.
        tela.Gravar(Apoio.v(tela));

        assertEquals(tela.getString(R.string.UM_MECANICO_DEVE_SER_ADICIONADO), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_ordem_servico_oficina", null));
    }
}
