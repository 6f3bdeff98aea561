/*
 * Drives the export and cancel-export screens under Robolectric against the app database. Each
 * test checks what the screens write into the retorno folder on external storage and how they mark
 * records. Rows are inserted through Apoio helpers, then the screen is built and its export method
 * is called with the date field. The test then reads back the written files, the dialog title and
 * the exportado/data_exportacao pair of each row. Every test runs after the offline setup in
 * antes(). The cancel test seeds rows that are already exported and reverts only those of one
 * export date.
 */
package br.Dravavel.B1Agri.Administracao;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.CancelarExportacaoActivity;
import br.Dravavel.B1Agri.View.Configuracoes.ExportarActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Export to files and cancel an export. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportacaoTest {

    /**
     * Folder the exports land in. Each file name joins the record type and the chosen date with
     * dashes, then .xml or .json, as in abastecimento-dd-mm-yyyy.xml.
     */
    private final File retorno = new File(Environment.getExternalStorageDirectory(), "AgriMobile/retorno");

    @Before
    public void antes() {
        Apoio.logado();
        // offline: the screen's payment check keeps the permitir_login=1 that the passed check left
        shadowOf((ConnectivityManager) Apoio.ctx().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Inserts one refuelling row with fixed farm, equipment and 85 litres and returns its row id
     * for later lookups. Only three values vary: the record date, the exportado flag ("N" pending,
     * "S" exported) and the numeric export date, which may be null.
     */
    private static long abastecimento(String data, String exportado, Object dataExportacao) {
        return Apoio.inserir("t_abastecimentos", "cod_fazenda", "F01", "fazenda", "Fazenda Boa Vista", "data", data, "hora", "08:15",
                "cod_equipamento", "EQ4292", "equipamento", "Trator MF 4292", "horimetro", 1520.5, "cod_combustivel", "2",
                "combustivel", "Diesel S10", "cod_ponto", "4", "ponto", "Tanque Sede", "contador_inicial", 1000, "contador_final", 1085,
                "litros", 85.0, "exportado", exportado, "data_exportacao", dataExportacao, "nome_usuario", Apoio.USUARIO,
                "cod_dravavel", "77", "os_interna", "BT-joao-101220260815", "responsavel", "Carlos", "calibragem_pneu", 1);
    }

    /**
     * Joins the flag and the export date with a slash. ifnull turns a missing date into an empty
     * string, so a row never exported reads "N/" and an exported one reads "S/" followed by its
     * yyyymmdd number.
     */
    private static String exportado(long id) {
        return Apoio.valor("SELECT exportado || '/' || ifnull(data_exportacao, '') FROM t_abastecimentos WHERE _id = ?", String.valueOf(id));
    }

    @Test
    public void exportaPendentesAteADataEmXmlEJson() throws Exception {
        // One pending row before the cutoff date and one after it (next line). Only the earlier
        // one may go out.
        long antes = abastecimento("10/12/2026", "N", null);
        long depois = abastecimento("20/12/2026", "N", null);
        Apoio.inserir("t_fazenda", "codigo", "F01", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_equipamento", "codigo", "EQ4292", "descricao", "Trator MF 4292");
        // A pending lubrication inside the range, which is exported as JSON rather than XML.
        Apoio.inserir("t_lubrificacao", "lubrificacao_id", "lub-77", "cod_fazenda", "F01", "cod_equipamento", "EQ4292",
                "data", "12/12/2026", "hora", "10:00", "horimetro", "900", "exportado", "N", "nome_usuario", Apoio.USUARIO);
        ExportarActivity tela = Robolectric.buildActivity(ExportarActivity.class).setup().get();

        // The calendar icon opens the date picker, which is then fetched as the latest dialog
        // shown.
        tela.findViewById(R.id.imageView14).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 11 selects December.
        calendario.updateDate(2026, 11, 14);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date chosen in the dialog reaches the text field before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("14/12/2026", ((EditText) tela.findViewById(R.id.ed_data_exp)).getText().toString());
        // The export is started directly, with the date field passed as the clicked view.
        tela.sendDataExportarApontamentos(tela.findViewById(R.id.ed_data_exp));

        assertEquals(tela.getString(R.string.AGRI_EXPORTAR_MENSAGEM_ArquivosExportados),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        String xml = new String(Files.readAllBytes(new File(retorno, "abastecimento-14-12-2026.xml").toPath()), StandardCharsets.UTF_8);
        // the file carries the registration codes
        assertTrue(xml, xml.contains("<cod_interno_apt>abastec-" + antes + "-20261214<") && xml.contains("<fazenda>F01<")
                && xml.contains("<equipamento>EQ4292<") && xml.contains("<litros>85<") && xml.contains("<data>10/12/2026<"));
        // The later record must not appear in the file, so the chosen date works as an upper
        // cutoff on the record date.
        assertFalse(xml, xml.contains("20/12/2026"));
        String json = new String(Files.readAllBytes(new File(retorno, "lubrificacao-14-12-2026.json").toPath()), StandardCharsets.UTF_8);
        // The lubrication file is JSON and carries the import version number and the lubrication
        // id.
        assertTrue(json, json.contains("\"VersaoImportacao\":6") && json.contains("lub-77"));
        // The exported row gets flag S and the chosen date as a yyyymmdd number. The later row
        // keeps N with no date.
        assertEquals("S/20261214", exportado(antes));
        assertEquals("N/", exportado(depois));
        assertEquals("S", Apoio.valor("SELECT exportado FROM t_lubrificacao"));
        // Exactly one history row is written for this export date, even though two record types
        // were exported.
        assertEquals(1, Apoio.contar("t_historico_exportacao", "data_exportacao = 20261214"));
    }

    @Test
    public void arquivoQueNaoSeGravaDeixaOsRegistrosPendentesEAvisa() {
        long id = abastecimento("10/12/2026", "N", null);
        // a folder stands where the file goes, so it can't be written
        assertTrue(new File(retorno, "abastecimento-14-12-2026.xml").mkdirs());
        ExportarActivity tela = Robolectric.buildActivity(ExportarActivity.class).setup().get();
        // Here the date is typed into the field instead of picked from the calendar.
        Apoio.texto(tela, R.id.ed_data_exp, "14/12/2026");
        tela.sendDataExportarApontamentos(tela.findViewById(R.id.ed_data_exp));

        // The failed write shows the generic error title instead of the success title.
        assertEquals(tela.getString(R.string.TEXTO_AlgoDeuErrado), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // The row stays pending with no export date, so a later export can pick it up again.
        assertEquals("N/", exportado(id));
    }

    @Test
    public void operacaoEncerradaComColaboradorLevaADataDeCadaColaborador() throws Exception {
        // An operation closed with encerrar S, whose collaborator row on the next insert points to
        // it by the returned id.
        long id = Apoio.inserir("t_operacoes_agricolas", "data_inicial", "10/12/2026", "data_final", "10/12/2026", "hora_inicial", "07:00",
                "hora_final", "11:00", "cod_fazenda", "1", "fazenda", "Fazenda Boa Vista", "cod_setor", "2", "setor", "Setor Norte",
                "cod_periodo_producao", "4", "periodo_producao", "Safra 2026", "cod_equipe", "12", "equipe", "Equipe A", "cod_operacao", "9",
                "operacao", "Plantio", "cod_turno", "13", "turno", "Diurno", "justificativa", "", "exportado", "N", "nome_usuario", Apoio.USUARIO,
                "nome_disp", "BT", "cod_dravavel", "77", "encerrar", "S", "recomendacao_tecnica", "", "operacao_agricola_id", "oa-1");
        Apoio.inserir("t_operacoes_agricolas_colaboradores", "id_operacoes_agricolas", id, "cod_colaborador", "7", "colaborador", "Ana Souza",
                "hora_inicial", "07:00", "hora_final", "11:00", "data_operacao", "10/12/2026");
        ExportarActivity tela = Robolectric.buildActivity(ExportarActivity.class).setup().get();
        Apoio.texto(tela, R.id.ed_data_exp, "14/12/2026");
        tela.sendDataExportarApontamentos(tela.findViewById(R.id.ed_data_exp));

        String xml = new String(Files.readAllBytes(new File(retorno, "operacao_agricola-14-12-2026.xml").toPath()), StandardCharsets.UTF_8);
        // Each collaborator item carries its own hours and its own data_operacao inside the
        // colaboradores block.
        assertTrue(xml, xml.contains("<colaboradores><item><colaborador>7</colaborador><colaborador_hora_inicial>07:00</colaborador_hora_inicial>"
                + "<colaborador_hora_final>11:00</colaborador_hora_final><data_operacao>10/12/2026</data_operacao></item></colaboradores>"));
        assertEquals("S", Apoio.valor("SELECT exportado FROM t_operacoes_agricolas"));
    }

    @Test
    public void semDataAvisaENaoExporta() {
        long id = abastecimento("10/12/2026", "N", null);
        ExportarActivity tela = Robolectric.buildActivity(ExportarActivity.class).setup().get();
        // The date field is still empty when the export is called.
        tela.sendDataExportarApontamentos(tela.findViewById(R.id.ed_data_exp));

        assertEquals(tela.getString(R.string.AGRI_EXPORTAR_MENSAGEM_InformarData),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // The row stays pending with no export date.
        assertEquals("N/", exportado(id));
        // Nothing is written: the folder either does not exist or is empty.
        assertFalse(retorno.exists() && retorno.list().length > 0);
    }

    @Test
    public void cancelarExportacaoDeUmaDataDevolveOsRegistrosAPendentes() {
        // Two rows exported on different dates, stored as yyyymmdd numbers. Only the first shares
        // the date that will be cancelled.
        long dia14 = abastecimento("10/12/2026", "S", 20261214);
        long dia01 = abastecimento("28/11/2026", "S", 20261201);
        CancelarExportacaoActivity tela = Robolectric.buildActivity(CancelarExportacaoActivity.class).setup().get();
        Spinner tipo = tela.findViewById(R.id.sp_tipo_apontamento);
        Spinner datas = tela.findViewById(R.id.sp_cancelar_exp);

        tipo.setSelection(1); // Abastecimento
        shadowOf(Looper.getMainLooper()).idle();
        // Once a type is chosen and the looper has run, the date spinner lists one entry per
        // distinct export date, two here.
        assertEquals(2, datas.getAdapter().getCount());
        // The entry is found by its text because the order of the listed dates is not asserted.
        for (int i = 0; i < datas.getAdapter().getCount(); i++)
            if ("14/12/2026".equals(datas.getAdapter().getItem(i))) datas.setSelection(i);
        assertEquals("14/12/2026", datas.getSelectedItem());
        // The cancel method is called directly, with a throwaway View as its argument.
        tela.deletarDataExportacao(new View(tela));

        assertEquals(tela.getString(R.string.MENSAGEM_EXPORTACOES_CANCELADAS), ShadowToast.getTextOfLatestToast());
        // Cancelling only puts the flag back to N. The export date number stays on the row, and
        // the row from the other date keeps S.
        assertEquals("N/20261214", exportado(dia14));
        assertEquals("S/20261201", exportado(dia01));

        // with no type chosen: only the error, no success message
        tela.deletarDataExportacao(new View(tela));
        // A second call is expected to find no type chosen, so the latest toast must be the
        // missing-data error, not the success message.
        assertEquals(tela.getString(R.string.MENSAGEM_TEM_ALGO_FALTANDO), ShadowToast.getTextOfLatestToast());
    }
}
