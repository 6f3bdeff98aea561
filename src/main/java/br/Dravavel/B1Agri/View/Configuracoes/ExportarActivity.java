/*
 * Exports field records into per-type files that another system picks up. The user picks a cutoff
 * date in a date picker that writes dd/mm/yyyy text, and one button then runs 22 exporters in a
 * fixed order. Most exporters select pending rows with SQL filtered by the cutoff, map cursor
 * columns onto model objects and turn them into XML with an XmlSerializer; several XML writers
 * also open the same SQLite file to pull child rows per record. The remaining exporters take lists
 * from model GetAll methods and write them as XML or as Gson JSON wrapped in a view model that
 * carries a VersaoImportacao number. All exporters share the cutoff text, the Conexao helper and
 * the exportacaoFalhou flag, which the button handler clears before the run and reads afterwards
 * to choose an error or success alert.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.MicroFramework.MicroContext;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Abastecimentos.ApontamentoAbastecimento;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColaborador;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColheita;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimEquipamento;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ControlePortaria.ControlePortaria;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.ApontamentoFitossanidade;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.Lubrificacao;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.ManutencaoPneus;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas.ApontamentoOperacoesAgricolas;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.OrdemServicoOficina;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistroRefeicao.RegistroRefeicao;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistrosClimaticos.ApontamentoRegistrosClimaticos;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ServicoTarefeiros.TarefeirosPonto;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.ApontamentoTarefeiros;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.TransferenciaCombustivel.ApontamentoTransferenciaCombustivel;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.VeiculosApoios.ApontamentoVeiculoApoio;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.Alimentacao;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.ItemAlimentacao;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.AtividadeIndividualPecuaria;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.DesembarqueAnimais;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.LeiturasCocho.ApontamentoLeituraDeCocho;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.MapaPesagens.ApontamentoMapaPesagemAnimais;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Mortes.ApontamentoMorte;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Nascimentos.ApontamentoNascimento;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.OportunidadeCompra;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Pecuaristas.ApontamentoPecuarista;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador;
import br.Dravavel.B1Agri.Model.ViewModels.Exportacao.ViewModelExportacao;
import br.Dravavel.B1Agri.Model.ViewModels.Exportacao.ViewModelExportacaoOrdemServico;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Screen that writes every pending record type to files under "AgriMobile/retorno/" on external
 * storage. The cutoff is the date the user picks in ed_data_exp. Every sendData* method follows the
 * same order. It reads the rows still pending up to the cutoff, builds the list, serializes it,
 * writes the file only when the output is non-empty, and marks the rows as exported once the file
 * is written.
 */
public class ExportarActivity extends Activity {

    /**
     * Holds the cutoff as dd/mm/yyyy text. It is bound, cleared and disabled only in onCreate's
     * permitted branch, so its text can only come from mDateSetListener. Each send method reads it
     * again through converterData or modificarFormatoData rather than keeping a copy, so the code,
     * file name and export date in one run all come from the same text.
     */
    private EditText ed_data_exp;
    // Set by a sendData* method whose file could not be written, so no success alert is shown.
    boolean exportacaoFalhou;
    /**
     * The JSON send methods and sendDataAlimentacao declare a local variable named rest that
     * shadows this field, so their output is held in the local and not here.
     */
    String rest;
    /**
     * Shared database handle, reassigned by each XML writer that needs child rows through
     * openOrCreateDatabase on DATABASE_NAME in read-write mode. The child queries test it for null
     * before running, so when it is null they write no child items.
     */
    SQLiteDatabase db = null;
    /**
     * Cursor over t_apt_morte_imagem_links. escreverXmlMorte sets it and closes it once per death
     * record, then sets it again for the next record.
     */
    Cursor img;

    /**
     * Per-type result lists, one for each SQL-driven exporter. The matching send method builds a
     * new list only when its cursor has rows. When the cursor is empty the list keeps whatever an
     * earlier call left in it, but nothing reads it, because the output string stays empty and no
     * file is written.
     */
    List<ApontamentoAbastecimento> listaAB;
    List<ApontamentoOperacoesAgricolas> listaOA;
    List<ApontamentoTarefeiros> listaTA;
    List<ApontamentoTransferenciaCombustivel> listaTC;
    List<ApontamentoLeituraDeCocho> listaLC;
    List<ApontamentoMapaPesagemAnimais> listaLMP;
    List<ApontamentoNascimento> listaLNA;
    List<ApontamentoMorte> listaLMO;
    List<ApontamentoPecuarista> listaP;
    List<ApontamentoVeiculoApoio> listaVA;
    List<ApontamentoRegistrosClimaticos> listaRC;
    List<ApontamentoFitossanidade> listaFI;

    /**
     * Passed both to conexao.ExecuteSql and to openOrCreateDatabase, so the SQL SELECTs in the
     * send methods and the child-row queries in the XML writers read the same SQLite file.
     */
    private static final String DATABASE_NAME = "bd_dravavel";

    /**
     * Single helper for the pending-row reads, the export history entries and the exported flags.
     * It is created with the activity and shared by every send method.
     */
    Conexao conexao = new Conexao();

    /**
     * Sets up the layout, status bar, exit handlers and icons, then lets
     * Autenticador.ClienteInadimplente decide between arming the date field and blocking the
     * screen with a warning.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exportar);

        //Mudanca a cor para a barra de status *********
        Window window = this.getWindow();
        // The translucent status flag has to be cleared and system-bar background drawing enabled,
        // otherwise setStatusBarColor below has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        // Both lookups cast without a null check, so the layout must contain btnCancelar and
        // btn_layout_menu_dravavel or onCreate throws here.
        Button cancelar = (Button) findViewById(R.id.btnCancelar);
        ConstraintLayout btnSair = (ConstraintLayout) findViewById(R.id.btn_layout_menu_dravavel);

        // btnSair, the cancel button and onBackPressed all close the screen with the same finish
        // plus animation_leave/animation_enter pair, so every exit looks the same.
        btnSair.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });
        cancelar.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        // One ImageView variable is reused for two views; only the two drawable assignments
        // matter, first the menu icon and then the calendar image.
        ImageView icon = (ImageView) findViewById(R.id.img_agri_menu);
        icon.setImageResource(R.drawable.dravavel_menu_icon);
        icon = (ImageView) findViewById(R.id.imageView14);
        icon.setImageResource(R.drawable.calendar);

        // When the check returns false the date field is prepared for use. When it returns true a
        // warning is shown instead and ed_data_exp is never assigned, while the send methods and
        // the date listener all read it.
        if (!Autenticador.ClienteInadimplente(this)) {
            ed_data_exp = (EditText) findViewById(R.id.ed_data_exp);
            ed_data_exp.setText("");
            // Disabled so no free text can be typed; converterData and modificarFormatoData split
            // on '/' and need exactly the dd/mm/yyyy shape that the picker listener writes.
            ed_data_exp.setEnabled(false);
        } else {
            // Warning branch: the title and content come from string resources, and the only
            // button is a confirm whose listener finishes the activity.
            SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText(getString(R.string.MENSAGEM_ACESSO_NAO_PERMITIDO));
            alertDialog.setContentText(getString(R.string.MENSAGEM_ENTRE_CONTATO_SETOR_COMERCIAL));
            alertDialog.setConfirmText("Ok");
            alertDialog.setConfirmClickListener(sDialog -> finish());
            // setCancelable(false) keeps back presses and outside taps from dismissing the
            // warning, so pressing confirm, which finishes the screen, is the only way past it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Builds today's date as dd-mm-yyyy from the device Calendar. Calendar.MONTH counts from 0, so
     * 1 is added, and %02d pads day and month to two digits: month index 2 becomes "03" and day 9
     * becomes "09". The year comes out unpadded from String.valueOf.
     */
    public String pegarDataDispositivo() {
        Calendar c = Calendar.getInstance();

        String mesDispositivo = String.format("%02d", c.get(Calendar.MONTH) + 1);
        String diaDispositivo = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
        String anoDispositivo = String.valueOf(c.get(Calendar.YEAR));

        // Joined with dashes, the same dd-mm-yyyy shape that modificarFormatoData returns for the
        // file names.
        return diaDispositivo + "-" + mesDispositivo + "-" + anoDispositivo;

    }

    /**
     * onClick handler for the calendar control. showDialog(0) makes the framework call
     * onCreateDialog with id 0 the first time, which builds the date picker.
     */
    public void chamaCalendario(View v) {
        //chama o calendário
        showDialog(0);
        showDialog(0);
    }

    /**
     * The framework calls this the first time showDialog asks for an id; the created dialog is
     * then reused for later requests with that id. Both pickers start on the date and time read
     * from Calendar when the dialog is first built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Calendar c = Calendar.getInstance();

        int ano = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);

        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);

        // Id 0, the only id this class requests, yields the themed date picker wired to
        // mDateSetListener. Any other id gets a TimePickerDialog in 12-hour mode, because
        // is24HourView is false, with no set listener.
        if (id == 0) {
            return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener, ano, mes, dia);
        } else {
            return new TimePickerDialog(this, R.style.TimePickerTheme, null, h, m, false);
        }
    }

    /**
     * Writes the picked date into ed_data_exp as dd/mm/yyyy. This is the only place the field's
     * text is set after onCreate clears it, so every exporter's cutoff comes from here.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datepicker, int ano, int mes, int dia) {

            String diaConvertido, mesConvertido, anoConvertido, dataConvertida;

            mesConvertido = String.valueOf(mes + 1);//mes+1, pois o Java pega valores de 0 a 11 para obter o mês
            // Pads a one-digit month with a leading zero. Picker month 2 becomes "3" after the +1
            // and then "03". The padding keeps converterData's concatenation at eight digits, so
            // that larger integers are later dates.
            mesConvertido = mesConvertido.length() == 1 ? "0" + mesConvertido : mesConvertido;
            diaConvertido = String.valueOf(dia);
            // Same padding for the day, so 7 becomes "07"; days 10 to 31 are already two
            // characters.
            diaConvertido = diaConvertido.length() == 1 ? "0" + diaConvertido : diaConvertido;
            anoConvertido = String.valueOf(ano);

            // Slash separators are what converterData and modificarFormatoData split on, so
            // changing this format means changing both of them.
            dataConvertida = diaConvertido + "/" + mesConvertido + "/" + anoConvertido;
            ed_data_exp.setText(dataConvertida);
        }
    };

    /**
     * Turns dd/mm/yyyy into the integer yyyymmdd by joining the split parts in reverse order. For
     * example, day "05", month "03" and a four-digit year Y give Y*10000 + 305, so comparing
     * integers compares dates. Empty input gives 0. Input with fewer than two slashes throws
     * ArrayIndexOutOfBoundsException, and non-digit parts throw NumberFormatException from
     * parseInt.
     */
    public int converterData(String ConverterData) {
        int DataConvertida;
        String[] dados;

        if (!ConverterData.equals("")) {

            dados = ConverterData.split("/");
            // Year first, then month, then day. The concatenated string is parsed once, so leading
            // zeros in month and day stay inside the number, e.g. month "03" and day "05" end in
            // ...0305.
            DataConvertida = Integer.parseInt(dados[2] + dados[1] + dados[0]); //aaaammdd
        } else {
            // 0 is what an empty field would give the exporters. sendDataExportarApontamentos
            // refuses to start on empty text, so the button path does not reach this branch.
            DataConvertida = 0;
        }
        return DataConvertida;
    }

    /**
     * Only replaces '/' with '-', so "dd/mm/yyyy" becomes "dd-mm-yyyy". The result goes into each
     * export file name, where a slash would be read by File as a directory separator. Empty input
     * returns an empty string; input with fewer than two slashes throws
     * ArrayIndexOutOfBoundsException.
     */
    public String modificarFormatoData(String ConverterData) {

        String DataModificada = "";
        String[] dados;

        if (!ConverterData.equals("")) {

            dados = ConverterData.split("/");
            DataModificada = dados[0] + "-" + dados[1] + "-" + dados[2]; //dd-mm-yyyy
        }
        return DataModificada;
    }

    /**
     * Finishes with the same animation pair as the two exit controls instead of the default back
     * transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * Exports pending fueling records. The rows come from conexao.selecionarApontamentos for
     * t_abastecimentos and the cutoff integer, and the column positions below follow that cursor;
     * skipped indexes are columns this export does not read.
     */
    public void sendDataAbastecimento(View view) {
        Cursor c;
        String xml_retorno;
        c = conexao.selecionarApontamentos(this, "t_abastecimentos", converterData(ed_data_exp.getText().toString()));
        // Ids collected in the read loop and handed to marcarExportados after the write, so only
        // rows that went into this file get flagged.
        List<String> idsExportados = new ArrayList<>();
        // With zero rows, the list, the history entry, serialization and the file are all skipped,
        // and listaAB keeps its earlier contents.
        if (c.getCount() > 0) {
            c.moveToFirst();
            listaAB = new ArrayList<>();

            // The loop runs getCount times after moveToFirst, moving one row per pass, so every
            // row is visited exactly once.
            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoAbastecimento apontamento = new ApontamentoAbastecimento();

                // The exported code is "abastec", the row _id and the cutoff integer joined by
                // dashes; _id 15 gives "abastec-15-" followed by the eight cutoff digits. A row
                // exported again under a different cutoff gets a different code.
                apontamento.setCodigoApontamento("abastec" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setFazenda(c.getString(1));
                apontamento.setData(c.getString(3));
                apontamento.setHora(c.getString(4));
                apontamento.setEquipamento(c.getString(5));
                apontamento.setHorimetro(c.getString(7));
                apontamento.setOperacao(c.getString(8));
                apontamento.setSetor(c.getString(10));
                apontamento.setTalhao(c.getString(12));
                apontamento.setOperador(c.getString(14));
                apontamento.setCombustivel(c.getString(16));
                apontamento.setPonto(c.getString(18));
                apontamento.setContador_inicial(c.getString(20));
                apontamento.setContador_final(c.getString(21));
                apontamento.setLitros(c.getString(22));
                apontamento.setNome_usuario(c.getString(27));
                apontamento.setNome_disp(c.getString(28));
                apontamento.setCod_dravavel(c.getString(29));
                // Columns 31 to 37 are read as integers, and any non-zero value becomes true.
                // escreverXmlAbastecimento writes these seven flags as the text "true" or "false".
                apontamento.setCalibragem_pneu((c.getInt(31) != 0));
                apontamento.setReaperto_rodas((c.getInt(32) != 0));
                apontamento.setVerificacao_agua((c.getInt(33) != 0));
                apontamento.setVerificacao_oleo((c.getInt(34) != 0));
                apontamento.setVazamentos((c.getInt(35) != 0));
                apontamento.setRuidos((c.getInt(36) != 0));
                apontamento.setAlerta_equipe_manutencao((c.getInt(37) != 0));
                apontamento.setOs_interna(c.getString(38));
                apontamento.setResponsavel(c.getString(39));
                apontamento.setPeriodo_producao(c.getString(40));

                listaAB.add(apontamento);
                // The row id is kept here. The row is flagged as exported only after the file
                // is written, so a failed serialization or write leaves it pending.
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // One history entry per run that found rows, keyed by the cutoff integer and
            // Parametros.getAbastecimento(). It is written before serialization and before the
            // file exists.
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getAbastecimento());
        }

        // The row count is checked again, so only a non-empty cursor reaches the XML writer; an
        // empty cursor gives an empty string and therefore no file.
        if (c.getCount() > 0) {
            xml_retorno = escreverXmlAbastecimento(listaAB, "abastecimento");
        } else {
            xml_retorno = "";
        }

        try {
            // An empty string means there is nothing to write, so the directory, the file and the
            // exported flags are left as they are.
            if (!xml_retorno.equals("")) {
                // Files go under AgriMobile/retorno on the storage root that
                // Environment.getExternalStorageDirectory returns, so writing here depends on
                // external storage being writable by the app.
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                // mkdirs creates retorno and any missing parent; it returns false without error
                // when the directory already exists, so the return value is not checked.
                dir.mkdirs();
                // Type prefix plus the cutoff as dd-mm-yyyy, so two runs with the same cutoff aim
                // at the same file name.
                String nomeDoArquivo = "abastecimento" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                // createNewFile returns false for an existing file. The FileWriter below opens
                // without append, so an earlier file with the same name is truncated and replaced,
                // not extended.
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                // Closing the BufferedWriter flushes the XML and closes the underlying FileWriter.
                // The rows are marked only after this returns without an IOException.
                out.close();
                marcarExportados("t_abastecimentos", idsExportados);
            }
        } catch (IOException e) {
            // Only IOException is handled; the message is logged and exportacaoFalhou is raised so
            // the final alert reports an error. Unchecked exceptions leave this method and reach
            // sendDataExportarApontamentos, which has no handler, so the exporters after it in
            // that run are not called.
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Marks the rows whose _id is in ids as exported on the cutoff date. Called once their file
     * is written.
     */
    private void marcarExportados(String tabela, List<String> ids) {
        // One SetDataExported call per id with an unquoted "_id=" clause; the cutoff integer is
        // passed as the export date. An empty list makes no calls.
        for (String id : ids) {
            conexao.SetDataExported(this, tabela, "_id=" + id, converterData(ed_data_exp.getText().toString()));
        }
    }

    /**
     * Exports agricultural operations that are closed: the SELECT keeps rows with data_final on or
     * before the cutoff, exportado = 'N' and encerrar = 'S'. Operations not yet closed wait for a
     * later run.
     */
    public void sendDataOperacoes_Agricolas(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;
        String sql = " SELECT ";
        sql += " * ";
        sql += " FROM t_operacoes_agricolas ";
        // substr reorders the stored dd/mm/yyyy text into yyyymmdd text, which is compared as text
        // with the quoted cutoff integer. Equal-length digit strings compare in date order, so the
        // filter needs data_final stored exactly as dd/mm/yyyy. For a value with day 14, month 06
        // and year Y, the expression yields Y followed by "0614".
        sql += " WHERE substr(data_final,7,4)||substr(data_final,4,2)||substr(data_final,1,2) <= '" + converterData(ed_data_exp.getText().toString()) + "' ";
        sql += " AND exportado = 'N' ";
        // encerrar = 'S' is what separates this export from rows still being edited; without it,
        // operations that are still open would be sent and flagged.
        sql += " AND encerrar = 'S' ";
        // SELECT * means the indexes below follow the table's column order. Adding or reordering
        // columns in t_operacoes_agricolas shifts them.
        c = conexao.ExecuteSql(this, DATABASE_NAME, sql);
        if (c.getCount() > 0) {
            c.moveToFirst();
            listaOA = new ArrayList<>();
            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoOperacoesAgricolas apontamento = new ApontamentoOperacoesAgricolas();

                // The code is "operac_agric", the _id and the cutoff. setCodigo keeps the bare
                // _id, which escreverXmlOperacaoAgricola uses to find talhoes, equipamentos,
                // colaboradores and insumos.
                apontamento.setCodigoApontamento("operac_agric" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));

                apontamento.setCodigo(c.getString(0));
                apontamento.setDataInicial(c.getString(1));
                apontamento.setDataFinal(c.getString(2));
                apontamento.setHoraInicial(c.getString(3));
                apontamento.setHoraFinal(c.getString(4));
                apontamento.setFazenda(c.getString(5));
                apontamento.setSetor(c.getString(7));
                apontamento.setPeriodo_producao(c.getString(9));
                apontamento.setEquipe(c.getString(11));
                apontamento.setOperacao(c.getString(13));
                apontamento.setTurno(c.getString(15));
                apontamento.setJustificativa(c.getString(17));
                apontamento.setNome_usuario(c.getString(22));
                apontamento.setNome_disp(c.getString(23));
                apontamento.setCod_dravavel(c.getString(24));
                apontamento.setRecomendacao_tecnica(c.getString(26));

                listaOA.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry goes under Parametros.getOperacao_agricola() and is recorded
            // before the XML is built.
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getOperacao_agricola());
        }
        if (c.getCount() > 0) {
            // escreverXmlOperacaoAgricola opens the database itself for the four child tables. A
            // failure there is rethrown unchecked, so the IOException handler below does not see
            // it.
            xml_retorno = escreverXmlOperacaoAgricola(listaOA, "operacao_agricola");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "operacao_agricola-dd-mm-yyyy.xml"; a later run with the same cutoff
                // replaces it.
                String nomeDoArquivo = "operacao_agricola" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                // Only the _ids collected from this query are flagged, so the flagged rows match
                // the file contents.
                marcarExportados("t_operacoes_agricolas", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports harvest bulletins from BoletimColheita.GetAllBoletim. The cutoff is used here only
     * for the file name and as the date given to SetDataExported; which bulletins are included is
     * decided by GetAllBoletim.
     */
    public void sendDataBoletimColheita(View view) {

        String xml_retorno = "";
        BoletimColheita boletimColheita = new BoletimColheita();
        // A model instance is created only to call GetAllBoletim; the instance itself carries no
        // data into the export.
        ArrayList<BoletimColheita> boletimColheitas = boletimColheita.GetAllBoletim(this);

        // Every bulletin is marked exported once the file is written. No history entry is recorded
        // for this type.
        if (boletimColheitas.size() > 0) {
            xml_retorno = escreverXmlBoletimColheita(boletimColheitas, "boletimcolheita");
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "boletimcolheita-dd-mm-yyyy.xml" with the root tag "boletimcolheita"
                // passed above.
                String nomeDoArquivo = "boletimcolheita" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                // Each bulletin is matched by its quoted boletim_colheita_id, not by _id, and
                // flagged with the cutoff integer.
                for (BoletimColheita item : boletimColheitas) {
                    conexao.SetDataExported(this,
                            "t_boletim_colheita",
                            "boletim_colheita_id='" + item.getBoletimColheitaId() + "'",
                            converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports workshop service orders from GetAllOS(this, true) as JSON. The list is placed in
     * ViewModelExportacaoOrdemServico.OrdemServicos with VersaoImportacao 6, and Gson turns the
     * whole wrapper into one string. With an empty list, rest stays empty and nothing is written
     * or flagged.
     */
    public void sendDataOrdemServicoOficina(View view) {

        String rest = "";
        OrdemServicoOficina osOficina = new OrdemServicoOficina();
        ArrayList<OrdemServicoOficina> listaOficina = osOficina.GetAllOS(this, true);

        if (listaOficina.size() > 0) {
            // The service-order wrapper has its own list field, OrdemServicos, unlike the iList
            // field of the generic ViewModelExportacao used by the other JSON exports.
            ViewModelExportacaoOrdemServico<OrdemServicoOficina> osVmdl = new ViewModelExportacaoOrdemServico<>();
            osVmdl.OrdemServicos = listaOficina;
            osVmdl.VersaoImportacao = 6;
            // Gson serializes the wrapper's fields by reflection, so the JSON keys follow the
            // field names of ViewModelExportacaoOrdemServico and OrdemServicoOficina; renaming a
            // field changes the file format.
            rest = new Gson().toJson(osVmdl);
        }
        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // The ".json" extension and the "ordemservicooficina" prefix; a same-cutoff rerun
                // replaces the file.
                String nomeDoArquivo = "ordemservicooficina" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".json";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                // Each order is flagged by its quoted ordem_servico_oficina_id once the JSON is on
                // disk.
                for (OrdemServicoOficina item : listaOficina) {
                    conexao.SetDataExported(this,
                            "t_ordem_servico_oficina",
                            "ordem_servico_oficina_id='" + item.getOrdemServicoOficinaId() + "'",
                            converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            // Catches Exception, not only IOException, so a Gson or SetDataExported failure also
            // raises exportacaoFalhou and the remaining exporters still run. Orders flagged before
            // a mid-loop failure stay flagged.
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports lubrication records as JSON through the generic ViewModelExportacao, with iList set
     * to the list and VersaoImportacao 6. Rows are flagged in t_lubrificacao by quoted
     * lubrificacao_id after the write.
     */
    public void sendDataLubrificacao(View view) {

        String rest = "";
        Lubrificacao lub = new Lubrificacao();
        ArrayList<Lubrificacao> listaLub = lub.GetAllLubrificacao(this);

        if (listaLub.size() > 0) {
            ViewModelExportacao<Lubrificacao> lubVmdl = new ViewModelExportacao<>();
            lubVmdl.iList = listaLub;
            // 6 is written into the JSON as VersaoImportacao; the pneus, oportunidade,
            // desembarque, atividade, refeicoes and portaria exports use 7.
            lubVmdl.VersaoImportacao = 6;
            rest = new Gson().toJson(lubVmdl);
        }
        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "lubrificacao-dd-mm-yyyy.json".
                String nomeDoArquivo = "lubrificacao" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".json";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                for (Lubrificacao item : listaLub) {
                    conexao.SetDataExported(this,
                            "t_lubrificacao",
                            "lubrificacao_id='" + item.getLubrificacaoId() + "'",
                            converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            // Broad catch as in the service-order export: any failure is logged, marks the run as
            // failed and does not stop the exporters that follow.
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports feeding records as XML. Alimentacao is constructed with the activity and GetAll
     * needs no argument, while the other models here take the context in their GetAll call.
     */
    public void sendDataAlimentacao(View view) {
        Alimentacao alimentacao = new Alimentacao(this);
        ArrayList<Alimentacao> Alimentacoes = alimentacao.GetAll();
        String rest = "";

        if (Alimentacoes.size() > 0) {
            // escreverXmlAlimentacao turns any failure into a RuntimeException. This method's
            // handler catches Exception, so that failure is logged and flagged instead of ending
            // the run.
            rest = escreverXmlAlimentacao(Alimentacoes, "alimentacao");
        }
        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "alimentacao-dd-mm-yyyy.xml".
                String nomeDoArquivo = "alimentacao" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                for (Alimentacao item : Alimentacoes) {
                    // The table name comes from MicroContext.TableName for the Alimentacao class
                    // rather than a literal, and AlimentacaoId is compared without quotes.
                    conexao.SetDataExported(this,
                            MicroContext.TableName(Alimentacao.class),
                            "alimentacao_id=" + item.AlimentacaoId,
                            converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports plant-health monitoring headers with data_monitoramento on or before the cutoff and
     * exportado = 'N'. The item details for each header are read later by
     * escreverXmlFitossanidade.
     */
    public void sendDataFitossanidade(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;

        String sql = " SELECT ";
        sql += " a._id,a.data_monitoramento,a.cod_fazenda,a.cod_periodo_producao, a.nome_usuario,a.nome_disp,a.cod_dravavel, a.cod_inspetor, a.nome_inspetor ";
        // The explicit column list sets the indexes used below: 0 _id, 1 data_monitoramento, 2
        // cod_fazenda, 3 cod_periodo_producao, 4 nome_usuario, 5 nome_disp, 6 cod_dravavel, 7
        // cod_inspetor, 8 nome_inspetor. The date filter uses the same substr reordering as the
        // operations export and so needs dd/mm/yyyy text.
        sql += "  FROM t_apt_fitossanidade a WHERE substr(a.data_monitoramento,7,4)||substr(a.data_monitoramento,4,2)||substr(a.data_monitoramento,1,2) <= '" + converterData(ed_data_exp.getText().toString()) + "' AND a.exportado = 'N'";
        c = conexao.ExecuteSql(this, DATABASE_NAME, sql);

        if (c.getCount() > 0) {
            c.moveToFirst();
            listaFI = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {
                ApontamentoFitossanidade apontamento = new ApontamentoFitossanidade();
                // setCodigo_fitosanidade keeps the bare _id, which escreverXmlFitossanidade
                // matches against cod_apt_fitossanidade to load the items.
                apontamento.setCodigo_fitosanidade(c.getString(0));
                // The code is "fitossanidade", the _id and the cutoff joined by dashes.
                apontamento.setCodigoApontamento("fitossanidade" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setData_monitoramento(c.getString(1));
                apontamento.setFazenda(c.getString(2));
                apontamento.setPeriodo_producao(c.getString(3));
                apontamento.setNome_usuario(c.getString(4));
                apontamento.setNome_disp(c.getString(5));
                apontamento.setCod_dravavel(c.getString(6));
                apontamento.setCod_inspetor(c.getString(7));
                apontamento.setNome_inspetor(c.getString(8));
                listaFI.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getFitossanidade().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getFitossanidade());
        }

        if (c.getCount() > 0) {
            xml_retorno = escreverXmlFitossanidade(listaFI, "fitossanidade");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "fitossanidade-dd-mm-yyyy.xml".
                String nomeDoArquivo = "fitossanidade" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_apt_fitossanidade", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports weather readings from selecionarApontamentos on t_registros_climaticos. Indexes
     * follow that cursor, and only the listed columns reach the model.
     */
    public void sendDataRegistros_Climaticos(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;
        c = conexao.selecionarApontamentos(this, "t_registros_climaticos", converterData(ed_data_exp.getText().toString()));
        if (c.getCount() > 0) {
            c.moveToFirst();
            listaRC = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoRegistrosClimaticos apontamento = new ApontamentoRegistrosClimaticos();
                // The code uses the prefix "reg_climat".
                apontamento.setCodigoApontamento("reg_climat" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));

                apontamento.setFazenda(c.getString(1));
                apontamento.setPosto(c.getString(3));
                apontamento.setTipo(c.getString(5));
                apontamento.setPeriodoProducao(c.getString(7));
                apontamento.setMedicao(c.getString(8));
                apontamento.setData(c.getString(9));
                apontamento.setHora(c.getString(10));
                apontamento.setNome_usuario(c.getString(15));
                apontamento.setNome_disp(c.getString(16));
                apontamento.setCod_dravavel(c.getString(17));

                listaRC.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getRegistros_climaticos().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getRegistros_climaticos());
        }
        if (c.getCount() > 0) {
            // escreverXmlRegistroClimatico calls replace on medicao without a null check, so a
            // null medicao fails there and the exception is rethrown unchecked, past the
            // IOException handler below.
            xml_retorno = escreverXmlRegistroClimatico(listaRC, "registro_climatico");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "registro_climatico-dd-mm-yyyy.xml".
                String nomeDoArquivo = "registro_climatico" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_registros_climaticos", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports piece-work entries from t_tarefeiros together with their per-worker lines from
     * t_tarefeiros_ponto; each header row costs one extra query.
     */
    public void sendDataTareferios(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        Cursor d;
        String xml_retorno;
        c = conexao.selecionarApontamentos(this, "t_tarefeiros", converterData(ed_data_exp.getText().toString()));
        if (c.getCount() > 0) {
            c.moveToFirst();
            listaTA = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoTarefeiros apontamento = new ApontamentoTarefeiros();
                // The code uses the prefix "taref".
                apontamento.setCodigoApontamento("taref" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));

                apontamento.setFazenda(c.getString(1));
                apontamento.setSetor(c.getString(3));
                apontamento.setTalhao(c.getString(5));
                apontamento.setPeriodo_producao(c.getString(7));
                apontamento.setOperacao(c.getString(9));
                apontamento.setData(c.getString(11));
                apontamento.setNome_usuario(c.getString(16));
                apontamento.setNome_disp(c.getString(17));
                apontamento.setCod_dravavel(c.getString(18));
                // Column 19 is the tarefeiros id, which is also the key of the ponto query below.
                apontamento.setTarefeirosId(c.getString(19));
                apontamento.setTabelaValores(c.getString(20));
                // The safra columns are looked up by name with getColumnIndex, so unlike the
                // numbered columns above they do not depend on column position.
                apontamento.setCodSafra(c.getString(c.getColumnIndex("codigo_safra")));
                apontamento.setDscSafra(c.getString(c.getColumnIndex("descricao_safra")));

                ArrayList<TarefeirosPonto> pontos = new ArrayList<>();
                // Loads the ponto rows whose tarefeiros_id equals column 19; the id is placed
                // inside quotes in the WHERE clause.
                d = conexao.ExecuteSql(this, DATABASE_NAME, "Select * from t_tarefeiros_ponto where tarefeiros_id ='" + c.getString(19) + "'");

                if (d.getCount() > 0) {
                    d.moveToFirst();
                    for (int j = 0; j < d.getCount(); j++) {
                        // Ponto columns 2 to 5 are text, 6 and 8 are read as doubles, and 7 is
                        // read as an int where only 1 counts as true. The unit code and
                        // description are found by column name.
                        TarefeirosPonto ponto = new TarefeirosPonto(
                                d.getString(2),
                                d.getString(3),
                                d.getString(4),
                                d.getString(5),
                                d.getDouble(6),
                                d.getInt(7) == 1,
                                d.getDouble(8),
                                d.getString(d.getColumnIndex("cod_unidade_medida")),
                                d.getString(d.getColumnIndex("dsc_unidade_medida")));
                        pontos.add(ponto);
                        d.moveToNext();
                    }
                    // setPontos runs only when at least one ponto row exists; otherwise the model
                    // keeps whatever pontos value it was built with, and escreverXmlTarefeiro
                    // iterates that value.
                    apontamento.setPontos(pontos);
                }
                // d is closed for each header, so each iteration releases its cursor before the
                // next query opens a new one.
                d.close();
                listaTA.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getTarefeiros().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getTarefeiros());
        }

        if (c.getCount() > 0) {
            xml_retorno = escreverXmlTarefeiro(listaTA, "tarefeiro");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "tarefeiro-dd-mm-yyyy.xml".
                String nomeDoArquivo = "tarefeiro" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_tarefeiros", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports fuel transfers from selecionarApontamentos on t_transferencia_combustivel.
     */
    public void sendDataTransferenciaCombustivel(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;
        c = conexao.selecionarApontamentos(this, "t_transferencia_combustivel", converterData(ed_data_exp.getText().toString()));
        if (c.getCount() > 0) {
            c.moveToFirst();
            listaTC = new ArrayList<>();
            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoTransferenciaCombustivel apontamento = new ApontamentoTransferenciaCombustivel();
                // The code uses the prefix "transf_comb".
                apontamento.setCodigoApontamento("transf_comb" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setFazenda(c.getString(1));
                apontamento.setData(c.getString(3));
                apontamento.setHora(c.getString(4));
                // Index 5 is the origin point and 7 the destination; index 6 lies between them and
                // is not read.
                apontamento.setPontoOrigem(c.getString(5));
                apontamento.setPontoDestino(c.getString(7));
                apontamento.setCombustivel(c.getString(9));
                apontamento.setContadorInicial(c.getString(11));
                apontamento.setContadorFinal(c.getString(12));
                apontamento.setLitros(c.getString(13));
                apontamento.setNome_usuario(c.getString(17));
                apontamento.setNome_disp(c.getString(18));
                apontamento.setCod_dravavel(c.getString(19));

                listaTC.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getTransf_combustivel().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getTransf_combustivel());
        }
        if (c.getCount() > 0) {
            // The writer turns decimal commas into dots in both counters and in litros.
            xml_retorno = escreverXmlTransferenciaCombustivel(listaTC, "transferencia_combustivel");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                String nomeDoArquivo = "transferencia_combustivel" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_transferencia_combustivel", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports trough readings with data on or before the cutoff that are not yet exported. The
     * per-pen notes are read later by escreverXmlLeituraCocho using the bare _id kept in
     * setCodigo.
     */
    public void sendDataLeituraDeCocho(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;
        // Selected columns map as 0 _id, 1 cod_fazenda, 2 data, 3 hora, 4 nome_usuario, 5
        // nome_disp, 6 cod_dravavel.
        String sql = "SELECT ";
        sql += "l._id,l.cod_fazenda,l.data,l.hora, ";
        sql += " l.nome_usuario, ";
        sql += " l.nome_disp,l.cod_dravavel ";
        sql += " FROM t_leitura_cocho l ";
        sql += " WHERE substr(l.data,7,4)||substr(l.data,4,2)||substr(l.data,1,2) <= '" + converterData(ed_data_exp.getText().toString()) + "' ";
        sql += " AND l.exportado = 'N' ";
        c = conexao.ExecuteSql(this, DATABASE_NAME, sql);
        if (c.getCount() > 0) {
            c.moveToFirst();
            listaLC = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoLeituraDeCocho apontamento = new ApontamentoLeituraDeCocho();

                apontamento.setCodigo(c.getString(0));
                // The code uses the prefix "leit_cocho".
                apontamento.setCodigoApontamento("leit_cocho" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setCod_fazenda(c.getString(1));
                apontamento.setData(c.getString(2));
                apontamento.setHora(c.getString(3));
                apontamento.setNome_usuario(c.getString(4));
                apontamento.setNome_disp(c.getString(5));
                apontamento.setCod_dravavel(c.getString(6));

                listaLC.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getLeitura_cocho().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getLeitura_cocho());
        }
        if (c.getCount() > 0) {
            xml_retorno = escreverXmlLeituraCocho(listaLC, "leitura_cocho");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // The file prefix is "leitura_de_cocho", while the XML root tag passed above is
                // "leitura_cocho".
                String nomeDoArquivo = "leitura_de_cocho" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_leitura_cocho", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports rancher registrations with data_inclusao on or before the cutoff that still have
     * exportado = 'N'.
     */
    public void sendDataPecuarista(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;
        // The long column list fixes the indexes below: 0 _id to 31 cod_dravavel in the order
        // written, then 32 epoca_venda_final, 33 inscricao_estadual, 34 tipo and 35 codigo_banco.
        String sql = "SELECT ";
        sql += "l._id,l.nome,l.cpf_cnpj,l.rg, ";
        sql += " l.tel_pecuarista,l.celular,l.email,l.estado_civil,l.data_nasc, ";
        sql += " l.profissao,l.banco,l.agencia,l.conta_corrente, ";
        sql += " l.vend_encarregado,l.tel_vendedor,l.ender_cobranca, ";
        sql += " l.nome_fazenda,l.ender_fazenda,l.cod_categoria, ";
        sql += " l.cod_qualidade,l.oferta,l.tipo_oport,l.frete, ";
        sql += " l.roteiro,l.perfil,l.atividade,l.tamanho_fazenda, ";
        sql += " l.epoca_venda_inicial,l.rebanho_efetivo,l.nome_usuario, ";
        sql += " l.nome_disp,l.cod_dravavel,l.epoca_venda_final,l.inscricao_estadual, ";
        sql += " l.tipo,l.codigo_banco ";
        sql += " FROM t_pecuarista l ";
        // data_inclusao is compared directly with the cutoff integer text, with no substr
        // reordering, so this filter needs data_inclusao stored in a form that sorts like
        // yyyymmdd.
        sql += " WHERE l.data_inclusao <= '" + converterData(ed_data_exp.getText().toString()) + "' ";
        sql += " AND l.exportado = 'N' ";
        c = conexao.ExecuteSql(this, DATABASE_NAME, sql);
        if (c.getCount() > 0) {
            c.moveToFirst();
            listaP = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoPecuarista apontamento = new ApontamentoPecuarista();

                apontamento.setCodigoApontamento("pecuarista" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setNome_pecuarista(c.getString(1));
                // The setters do not follow the select order: tipo comes from 34,
                // inscricao_estadual from 33 and codigo_banco from 35, the last columns of the
                // list.
                apontamento.setTipo(c.getString(34));
                apontamento.setCpf_cnpj(c.getString(2));
                apontamento.setRg(c.getString(3));
                apontamento.setInscricao_estadual(c.getString(33));
                apontamento.setTelefone_fixo(c.getString(4));
                apontamento.setCelular(c.getString(5));
                apontamento.setEmail(c.getString(6));
                apontamento.setEstado_civil(c.getString(7));
                apontamento.setData_nasc(c.getString(8));
                apontamento.setProfissao(c.getString(9));
                apontamento.setCodigo_banco(c.getString(35));
                apontamento.setBanco(c.getString(10));
                apontamento.setAgencia(c.getString(11));
                apontamento.setConta_corrente(c.getString(12));
                apontamento.setVendedor(c.getString(13));
                apontamento.setTelefone_vendedor(c.getString(14));
                apontamento.setEnder_cobranca(c.getString(15));
                apontamento.setNome_fazenda(c.getString(16));
                apontamento.setEnder_fazenda(c.getString(17));
                apontamento.setCodigo_categoria(c.getString(18));
                apontamento.setCodigo_qualidade(c.getString(19));
                // oferta is the only value read as a double; every other column is read as text.
                apontamento.setOferta(c.getDouble(20));
                apontamento.setTipo_oportunidade(c.getString(21));
                apontamento.setFrete(c.getString(22));
                apontamento.setRoteiro(c.getString(23));
                apontamento.setPerfil(c.getString(24));
                apontamento.setAtividade(c.getString(25));
                apontamento.setTamanho_fazenda(c.getString(26));
                apontamento.setEpoca_venda_inicial(c.getString(27));
                apontamento.setEpoca_venda_final(c.getString(32));
                apontamento.setRebanho_efetivo(c.getString(28));
                apontamento.setNome_usuario(c.getString(29));
                apontamento.setNome_disp(c.getString(30));
                apontamento.setCod_dravavel(c.getString(31));

                listaP.add(apontamento);

                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getCad_pecuarista().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getCad_pecuarista());
        }
        if (c.getCount() > 0) {
            xml_retorno = escreverXmlPecuarista(listaP, "pecuarista");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "pecuarista-dd-mm-yyyy.xml".
                String nomeDoArquivo = "pecuarista" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_pecuarista", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports support-vehicle records. As with the operations export, only rows with encerrar =
     * 'S', data_final on or before the cutoff and exportado = 'N' are taken.
     */
    public void sendDataVeiculoApoio(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;
        String sql = " SELECT ";
        sql += " * ";
        sql += " FROM t_veiculo_apoio ";
        // The same dd/mm/yyyy-to-yyyymmdd substr comparison on data_final as in
        // sendDataOperacoes_Agricolas.
        sql += " WHERE substr(data_final,7,4)||substr(data_final,4,2)||substr(data_final,1,2) <= '" + converterData(ed_data_exp.getText().toString()) + "' ";
        sql += " AND exportado = 'N' ";
        sql += " AND encerrar = 'S' ";
        c = conexao.ExecuteSql(this, DATABASE_NAME, sql);
        if (c.getCount() > 0) {
            c.moveToFirst();
            listaVA = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoVeiculoApoio apontamento = new ApontamentoVeiculoApoio();

                // setCodigo keeps the bare _id for the equipment and collaborator lookups in
                // escreverXmlVeiculoApoio.
                apontamento.setCodigoApontamento("veiculo_apoio" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setCodigo(c.getString(0));
                // SELECT * again: fazenda sits at 3, after both dates at 1 and 2, and the user,
                // device and cod_dravavel columns are 15 to 17.
                apontamento.setFazenda(c.getString(3));
                apontamento.setDataInicial(c.getString(1));
                apontamento.setDataFinal(c.getString(2));
                apontamento.setPeriodo_producao(c.getString(5));
                apontamento.setEquipe(c.getString(7));
                apontamento.setOperacao(c.getString(9));
                apontamento.setCod_dravavel(c.getString(17));
                apontamento.setNome_usuario(c.getString(15));
                apontamento.setNome_disp(c.getString(16));

                listaVA.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getVeiculo_apoio().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getVeiculo_apoio());
        }
        if (c.getCount() > 0) {
            xml_retorno = escreverXmlVeiculoApoio(listaVA, "veiculo_apoio");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "veiculo_apoio-dd-mm-yyyy.xml".
                String nomeDoArquivo = "veiculo_apoio" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_veiculo_apoio", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports weighing maps whose data_embarque is on or before the cutoff. The weights themselves
     * come from t_mapa_pesagem_animais_pesos inside escreverXmlMapaPesagemAnimais.
     */
    public void sendDataMapaPesagemAnimais(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;

        // The select order sets the indexes: 12 cpf_cnpj, 13 data_pesagem, 14 hora_final_pesagem,
        // 15 hora_inicial_pesagem, 16 link_imagem_servidor, and 17 to 19 the embarque and jejum
        // hours.
        String sql = "SELECT ";
        sql += "m._id,m.reg_oport, m.data_jejum,m.data_embarque,m.hora_inicio, ";
        sql += " m.cod_categoria, ";
        sql += " m.cod_qualidade,m.rend_carcaca,m.obs, m.nome_usuario, ";
        sql += " m.nome_disp,m.cod_dravavel,m.cpf_cnpj,m.data_pesagem,m.hora_final_pesagem, ";
        sql += " m.hora_inicial_pesagem,m.link_imagem_servidor, ";
        sql += " m.horaInicialEmbarque, ";
        sql += " m.horaFinalEmbarque, ";
        sql += " m.horaFinalJejum ";
        sql += " FROM t_mapa_pesagem_animais m ";
        // The same substr reordering, applied to data_embarque, so that column must hold
        // dd/mm/yyyy text.
        sql += " WHERE substr(m.data_embarque,7,4)||substr(m.data_embarque,4,2)||substr(m.data_embarque,1,2) <= '" + converterData(ed_data_exp.getText().toString()) + "' ";
        sql += " AND m.exportado = 'N' ";
        c = conexao.ExecuteSql(this, DATABASE_NAME, sql);

        if (c.getCount() > 0) {
            c.moveToFirst();
            listaLMP = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoMapaPesagemAnimais apontamento = new ApontamentoMapaPesagemAnimais();
                // setCodigo keeps the bare _id used as id_mapa_pesagem in the weight query.
                apontamento.setCodigo(c.getString(0));
                apontamento.setCodigoApontamento("mapa_pesagem" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setCpf_cnpj(c.getString(12));
                apontamento.setReg_oportunidade(c.getString(1));
                apontamento.setData_jejum(c.getString(2));
                apontamento.setData_embarque(c.getString(3));
                apontamento.setHora_inicio(c.getString(4));
                apontamento.setCod_categoria(c.getString(5));
                apontamento.setCod_qualidade(c.getString(6));
                apontamento.setRendimento_carcaca(c.getString(7));
                apontamento.setData_pesagem(c.getString(13));
                apontamento.setHora_inicial_pesagem(c.getString(15));
                apontamento.setHora_final_pesagem(c.getString(14));
                apontamento.setObs(c.getString(8));
                apontamento.setNome_usuario(c.getString(9));
                apontamento.setNome_disp(c.getString(10));
                apontamento.setCod_dravavel(c.getString(11));
                apontamento.setLink_img_servidor(c.getString(16));
                apontamento.setHoraInicialEmbarque(c.getString(17));
                apontamento.setHoraFimEmbarque(c.getString(18));
                apontamento.setHoraFinalJejum(c.getString(19));

                listaLMP.add(apontamento);
                // This exporter alone calls conexao.update3 for each row inside the read loop. It
                // passes the row's _id clause and the same code just set as codigoApontamento, and
                // it does so before the XML is built or the file written.
                conexao.update3(this, "t_mapa_pesagem_animais", "_id=" + c.getString(0), "mapa_pesagem" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                idsExportados.add(c.getString(0));
                c.moveToNext();

            }
            // The history entry is keyed by Parametros.getMapa_pesagem_animais().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getMapa_pesagem_animais());
        }
        if (c.getCount() > 0) {
            xml_retorno = escreverXmlMapaPesagemAnimais(listaLMP, "mapa_pesagem_animais");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "mapa_pesagem_animais-dd-mm-yyyy.xml".
                String nomeDoArquivo = "mapa_pesagem_animais" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_mapa_pesagem_animais", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports births with data_nasc on or before the cutoff that are not yet exported.
     */
    public void sendDataNascimento(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;

        // The column order gives cod_local index 15 and cod_dravavel index 16, the last one.
        String sql = "SELECT ";
        sql += "n._id,n.cod_fazenda, n.sisbov_femea,n.chip_femea,n.data_nasc,n.cod_tipo_parto, ";
        sql += " n.tipo_sexo,n.peso,n.sisbov_nascido,n.chip_nascido, ";
        sql += " n.destino,n.cod_categoria,n.obs, n.nome_usuario, ";
        sql += " n.nome_disp,n.cod_local,n.cod_dravavel ";
        sql += " FROM t_nascimento n ";
        // The cutoff filter is applied to data_nasc, which therefore has to be dd/mm/yyyy text.
        sql += " WHERE substr(n.data_nasc,7,4)||substr(n.data_nasc,4,2)||substr(n.data_nasc,1,2) <= '" + converterData(ed_data_exp.getText().toString()) + "' ";
        sql += " AND n.exportado = 'N' ";
        c = conexao.ExecuteSql(this, DATABASE_NAME, sql);

        if (c.getCount() > 0) {
            c.moveToFirst();
            listaLNA = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoNascimento apontamento = new ApontamentoNascimento();
                // The bare _id goes into setCodigo and the "nascimento" code is built from it.
                apontamento.setCodigo(c.getString(0));
                apontamento.setCodigoApontamento("nascimento" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setFazenda(c.getString(1));
                apontamento.setSisbov_femea(c.getString(2));
                apontamento.setChip_femea(c.getString(3));
                apontamento.setData_nasc(c.getString(4));
                apontamento.setTipo_parto(c.getString(5));
                apontamento.setTipo_sexo(c.getString(6));
                apontamento.setPeso(c.getString(7));
                apontamento.setSisbov_nascido(c.getString(8));
                apontamento.setChip_nascido(c.getString(9));
                apontamento.setDestino(c.getString(10));
                apontamento.setCategoria(c.getString(11));
                apontamento.setObs(c.getString(12));
                apontamento.setNome_usuario(c.getString(13));
                apontamento.setNome_disp(c.getString(14));
                apontamento.setLocal(c.getString(15));
                apontamento.setCod_dravavel(c.getString(16));

                listaLNA.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getNascimento().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getNascimento());
        }
        if (c.getCount() > 0) {
            // escreverXmlNascimento replaces the comma in peso with a dot and has no null check
            // there.
            xml_retorno = escreverXmlNascimento(listaLNA, "nascimento");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "nascimento-dd-mm-yyyy.xml".
                String nomeDoArquivo = "nascimento" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_nascimento", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports deaths with data on or before the cutoff. morte_id, the last selected column, is
     * kept so that escreverXmlMorte can load the image links.
     */
    public void sendDataMorte(View view) {
        List<String> idsExportados = new ArrayList<>();

        Cursor c;
        String xml_retorno;

        // Selected columns map as 0 _id, 1 cod_fazenda, 2 sisbov, 3 chip, 4 data, 5
        // cod_tipo_morte, 6 cod_ocorrencia, 7 cod_pos_morte, 8 obs, 9 nome_usuario, 10 nome_disp,
        // 11 cod_dravavel, 12 morte_id.
        String sql = "SELECT ";
        sql += "n._id,n.cod_fazenda, n.sisbov,n.chip,n.data,n.cod_tipo_morte, ";
        sql += " n.cod_ocorrencia,n.cod_pos_morte, ";
        sql += " n.obs, n.nome_usuario, ";
        sql += " n.nome_disp, n.cod_dravavel, n.morte_id ";
        sql += " FROM t_morte n ";
        sql += " WHERE substr(n.data,7,4)||substr(n.data,4,2)||substr(n.data,1,2) <= '" + converterData(ed_data_exp.getText().toString()) + "' ";
        sql += " AND n.exportado = 'N' ";
        c = conexao.ExecuteSql(this, DATABASE_NAME, sql);

        if (c.getCount() > 0) {
            c.moveToFirst();
            listaLMO = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                ApontamentoMorte apontamento = new ApontamentoMorte();
                // The code is "morte", the _id and the cutoff; no bare _id is stored, because the
                // image lookup uses morte_id instead.
                apontamento.setCodigoApontamento("morte" + "-" + c.getString(0) + "-" + converterData(ed_data_exp.getText().toString()));
                apontamento.setFazenda(c.getString(1));
                apontamento.setSisbov(c.getString(2));
                apontamento.setChip(c.getString(3));
                apontamento.setData(c.getString(4));
                apontamento.setTipo_morte(c.getString(5));
                apontamento.setOcorrencia(c.getString(6));
                apontamento.setDest_pos_morte(c.getString(7));
                apontamento.setObs(c.getString(8));
                apontamento.setNome_usuario(c.getString(9));
                apontamento.setNome_disp(c.getString(10));
                apontamento.setCod_dravavel(c.getString(11));
                // morte_id is a separate column from _id, and the image-link query places it
                // inside quotes.
                apontamento.setMorteId(c.getString(12));

                listaLMO.add(apontamento);
                idsExportados.add(c.getString(0));
                c.moveToNext();
            }
            // The history entry is keyed by Parametros.getMorte().
            conexao.HistoricoNovaExportacao(this, converterData(ed_data_exp.getText().toString()), Parametros.getMorte());
        }
        if (c.getCount() > 0) {
            xml_retorno = escreverXmlMorte(listaLMO, "morte");
        } else {
            xml_retorno = "";
        }
        try {
            if (!xml_retorno.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "morte-dd-mm-yyyy.xml".
                String nomeDoArquivo = "morte" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".xml";

                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(xml_retorno);
                out.close();
                marcarExportados("t_morte", idsExportados);
            }
        } catch (IOException e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports tire maintenance as JSON with VersaoImportacao 7. Rows are flagged in
     * t_manutencao_pneus by quoted manutencao_pneus_id after the file is written.
     */
    public void sendManutencaoPneus(View view) {
        String rest = "";
        ManutencaoPneus pneus = new ManutencaoPneus();
        ArrayList<ManutencaoPneus> listaPNS = pneus.GetAllManutencaoPneus(this);

        if (listaPNS.size() > 0) {
            ViewModelExportacao<ManutencaoPneus> pneuVmdl = new ViewModelExportacao<>();
            pneuVmdl.iList = listaPNS;
            pneuVmdl.VersaoImportacao = 7;
            rest = new Gson().toJson(pneuVmdl);
        }

        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "manutencao_pneus-dd-mm-yyyy.json".
                String nomeDoArquivo = "manutencao_pneus" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".json";
                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                for (ManutencaoPneus item : listaPNS) {
                    conexao.SetDataExported(this,
                            "t_manutencao_pneus",
                            "manutencao_pneus_id = '" + item.getManutencaoPneusID() + "'",
                            converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            // Broad catch: a failure in Gson, the file or SetDataExported is logged and flagged
            // without stopping later exporters.
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports purchase opportunities as JSON with VersaoImportacao 7.
     */
    public void sendDataOportunidadeCompra(View view) {
        String rest = "";
        OportunidadeCompra oportunidadeCompra = new OportunidadeCompra();
        ArrayList<OportunidadeCompra> listaOportuniadeCompra = oportunidadeCompra.GetAllOportunidadesCompras(this);

        if (listaOportuniadeCompra.size() > 0) {
            ViewModelExportacao<OportunidadeCompra> oportunidadeCompraVmdl = new ViewModelExportacao<>();
            oportunidadeCompraVmdl.iList = listaOportuniadeCompra;
            oportunidadeCompraVmdl.VersaoImportacao = 7;
            rest = new Gson().toJson(oportunidadeCompraVmdl);
        }

        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                String nomeDoArquivo = "oportunidade_compra" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".json";
                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                for (OportunidadeCompra item : listaOportuniadeCompra) {
                    // Rows are flagged in the table t_oportuniade_compra, spelled that way, by
                    // quoted oportunidade_compra_id.
                    conexao.SetDataExported(this, "t_oportuniade_compra", "oportunidade_compra_id = '" + item.getOportunidadeCompraID() + "'", converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports animal unloadings as JSON with VersaoImportacao 7 and flags them in
     * t_desembarque_animais by quoted desembarque_animais_id.
     */
    public void sendDataDesembarqueAnimais(View view) {
        String rest = "";
        DesembarqueAnimais desembarqueAnimais = new DesembarqueAnimais();
        ArrayList<DesembarqueAnimais> listaDesembarqueAnimais = desembarqueAnimais.GetAllDesembarque(this);

        if (listaDesembarqueAnimais.size() > 0) {
            ViewModelExportacao<DesembarqueAnimais> desembarqueAnimaisVmdl = new ViewModelExportacao<>();
            desembarqueAnimaisVmdl.iList = listaDesembarqueAnimais;
            desembarqueAnimaisVmdl.VersaoImportacao = 7;
            rest = new Gson().toJson(desembarqueAnimaisVmdl);
        }

        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                // Named "desembarque_animais-dd-mm-yyyy.json".
                String nomeDoArquivo = "desembarque_animais" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".json";
                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                for (DesembarqueAnimais item : listaDesembarqueAnimais) {
                    conexao.SetDataExported(this, "t_desembarque_animais", "desembarque_animais_id = '" + item.getDesembarqueAnimaisID() + "'", converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports individual livestock activities as JSON with VersaoImportacao 7.
     */
    public void sendDataAtividadePecuaria(View view) {
        String rest = "";
        AtividadeIndividualPecuaria atividadeIndividualPecuaria = new AtividadeIndividualPecuaria();
        ArrayList<AtividadeIndividualPecuaria> listaAtividadeIndividualPecuaria = atividadeIndividualPecuaria.GetAllAtividadePecuaria(this);

        if (listaAtividadeIndividualPecuaria.size() > 0) {
            ViewModelExportacao<AtividadeIndividualPecuaria> atividadeIndividualPecuariaVmdl = new ViewModelExportacao<>();
            atividadeIndividualPecuariaVmdl.iList = listaAtividadeIndividualPecuaria;
            atividadeIndividualPecuariaVmdl.VersaoImportacao = 7;
            rest = new Gson().toJson(atividadeIndividualPecuariaVmdl);
        }

        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                String nomeDoArquivo = "atividade_individual_pecuaria" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".json";
                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                for (AtividadeIndividualPecuaria item : listaAtividadeIndividualPecuaria) {
                    // Flagged in t_atividade_individual_pecuaria by quoted
                    // atividade_individual_pecuaria_id once the JSON is written.
                    conexao.SetDataExported(this, "t_atividade_individual_pecuaria", "atividade_individual_pecuaria_id = '" + item.getAtividadeIndividualPecuariaID() + "'", converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports meal records as JSON with VersaoImportacao 7.
     */
    public void sendDataRegistroRefeicoes(View view) {
        String rest = "";
        RegistroRefeicao registroRefeicao = new RegistroRefeicao();
        ArrayList<RegistroRefeicao> listaRegistroRefeicao = registroRefeicao.GetAllRegistroRefeicao(this);

        if (listaRegistroRefeicao.size() > 0) {
            ViewModelExportacao<RegistroRefeicao> registroRefeicaoVmdl = new ViewModelExportacao<>();
            registroRefeicaoVmdl.iList = listaRegistroRefeicao;
            registroRefeicaoVmdl.VersaoImportacao = 7;
            rest = new Gson().toJson(registroRefeicaoVmdl);
        }

        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                String nomeDoArquivo = "registro_refeicoes" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".json";
                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                for (RegistroRefeicao item : listaRegistroRefeicao) {
                    // Flagged in t_registro_refeicoes by quoted registro_refeicoes_id.
                    conexao.SetDataExported(this, "t_registro_refeicoes", "registro_refeicoes_id = '" + item.getRegistroRefeicoesID() + "'", converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Exports gate-control records as JSON with VersaoImportacao 7.
     */
    public void sendDataControlePortaria(View view) {
        String rest = "";
        ControlePortaria controlePortaria = new ControlePortaria();
        ArrayList<ControlePortaria> listaControlePortaria = controlePortaria.GetAllControlePortaria(this);

        if (listaControlePortaria.size() > 0) {
            ViewModelExportacao<ControlePortaria> controlePortariaVmdl = new ViewModelExportacao<>();
            controlePortariaVmdl.iList = listaControlePortaria;
            controlePortariaVmdl.VersaoImportacao = 7;
            rest = new Gson().toJson(controlePortariaVmdl);
        }

        try {
            if (!rest.equals("")) {
                String diretorio = Environment.getExternalStorageDirectory() + "/AgriMobile/retorno/";
                File dir = new File(diretorio);
                dir.mkdirs();
                String nomeDoArquivo = "controle_portaria" + "-" + modificarFormatoData(ed_data_exp.getText().toString()) + ".json";
                File file = new File(dir, nomeDoArquivo);
                file.createNewFile();
                FileWriter fwriter = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fwriter);
                out.write(rest);
                out.close();
                for (ControlePortaria item : listaControlePortaria) {
                    // Flagged in t_controle_portaria by quoted controle_portaria_id.
                    conexao.SetDataExported(this, "t_controle_portaria", "controle_portaria_id = '" + item.getControlePortariaID() + "'", converterData(ed_data_exp.getText().toString()));
                }
            }
        } catch (Exception e) {
            Logger.Write(e.getMessage());
            exportacaoFalhou = true;
        }
    }

    /**
     * Builds the weighing-map XML in memory: the declaration, the root tag, then one registro per
     * map holding header fields, a pesos block filled from t_mapa_pesagem_animais_pesos, and the
     * remaining fields.
     */
    public String escreverXmlMapaPesagemAnimais(List<ApontamentoMapaPesagemAnimais> mapa_pesagem_animais, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoMapaPesagemAnimais apontamento;
        // A StringWriter collects the whole document in memory; the caller writes it to disk in
        // one call.
        StringWriter writer = new StringWriter();

        try {

            // Opens the database read-write into the shared db field; the weight query below
            // checks db for null first.
            db = openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            // setOutput has to be called before startDocument, so that the serializer has a
            // destination for the declaration.
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            // Every tag uses the empty namespace. The root element name is the caller's tag
            // argument, here "mapa_pesagem_animais".
            serializer.startTag("", tag);
            for (int i = 0; i < mapa_pesagem_animais.size(); i++) {
                apontamento = mapa_pesagem_animais.get(i);

                serializer.startTag("", "registro");
                // versao is an attribute on each registro, so the same number repeats on every
                // record; this format writes 3.
                serializer.attribute("", "versao", String.valueOf(3));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "reg_oportunidade");
                serializer.text(apontamento.getReg_oportunidade());
                serializer.endTag("", "reg_oportunidade");

                serializer.startTag("", "cpf_cnpj");
                serializer.text(apontamento.getCpf_cnpj());
                serializer.endTag("", "cpf_cnpj");

                serializer.startTag("", "data_embarque");
                serializer.text(apontamento.getData_embarque());
                serializer.endTag("", "data_embarque");

                serializer.startTag("", "hora_inicial_embarque");
                serializer.text(apontamento.getHoraInicialEmbarque());
                serializer.endTag("", "hora_inicial_embarque");

                serializer.startTag("", "hora_final_embarque");
                serializer.text(apontamento.getHoraFimEmbarque());
                serializer.endTag("", "hora_final_embarque");

                serializer.startTag("", "data_jejum");
                serializer.text(apontamento.getData_jejum());
                serializer.endTag("", "data_jejum");

                serializer.startTag("", "hora_inicial_jejum");
                serializer.text(apontamento.getHora_inicio());
                serializer.endTag("", "hora_inicial_jejum");

                serializer.startTag("", "hora_final_jejum");
                serializer.text(apontamento.getHoraFinalJejum());
                serializer.endTag("", "hora_final_jejum");

                // The pesos wrapper is always written, and is empty when db is null or no weights
                // exist, so each registro has the same element set.
                serializer.startTag("", "pesos");
                if (db != null) {
                    // The column argument is one string holding three names, which becomes the
                    // select list, so index 0 is qtde_animais, 1 is peso and 2 is ordem_pesagem.
                    // Items are written with ordem_pesagem first.
                    Cursor c = db.query("t_mapa_pesagem_animais_pesos", new String[]{"qtde_animais,peso,ordem_pesagem"}, "id_mapa_pesagem=" + apontamento.getCodigo(), null, null, null, null);

                    if (c.getCount() > 0) {
                        c.moveToFirst();

                        // The do-while is entered only after moveToFirst on a non-empty cursor, so
                        // every row, the first one included, is written once.
                        do {
                            serializer.startTag("", "item");
                            serializer.startTag("", "ordem_pesagem");
                            serializer.text(c.getString(2));
                            serializer.endTag("", "ordem_pesagem");

                            serializer.startTag("", "qtde_animais");
                            serializer.text(c.getString(0));
                            serializer.endTag("", "qtde_animais");

                            serializer.startTag("", "peso");
                            // The decimal comma becomes a dot, so "12,5" is written as "12.5".
                            serializer.text(c.getString(1).replace(",", "."));
                            serializer.endTag("", "peso");
                            serializer.endTag("", "item");

                        } while (c.moveToNext());
                    }
                }
                serializer.endTag("", "pesos");

                serializer.startTag("", "categoria");
                serializer.text(apontamento.getCod_categoria());
                serializer.endTag("", "categoria");

                serializer.startTag("", "cod_qualidade");
                serializer.text(apontamento.getCod_qualidade());
                serializer.endTag("", "cod_qualidade");

                serializer.startTag("", "rend_carcaca");
                // rend_carcaca is the only field in this record with a null guard; a null becomes
                // an empty element.
                serializer.text(apontamento.getRendimento_carcaca() == null ? "" : apontamento.getRendimento_carcaca());
                serializer.endTag("", "rend_carcaca");

                serializer.startTag("", "data_pesagem");
                serializer.text(apontamento.getData_pesagem());
                serializer.endTag("", "data_pesagem");

                serializer.startTag("", "hora_inicial_pesagem");
                serializer.text(apontamento.getHora_inicial_pesagem());
                serializer.endTag("", "hora_inicial_pesagem");

                serializer.startTag("", "hora_final_pesagem");
                serializer.text(apontamento.getHora_final_pesagem());
                serializer.endTag("", "hora_final_pesagem");

                serializer.startTag("", "obs");
                serializer.text(apontamento.getObs());
                serializer.endTag("", "obs");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                // nome_disp is left out entirely when null instead of being written empty.
                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }

                serializer.startTag("", "link_imagem");
                serializer.text(apontamento.getLink_img_servidor());
                serializer.endTag("", "link_imagem");

                serializer.endTag("", "registro");
            }
            // Closing the root tag and ending the document have to come after the loop, so that
            // every registro sits inside the root.
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // Any serializer or query failure is rethrown unchecked. Nothing in the calling send
            // method catches it; the rows are marked exported only after the file is written.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one registro with versao 3 per weather reading. No child query is made, so this
     * writer does not open the database.
     */
    public String escreverXmlRegistroClimatico(List<ApontamentoRegistrosClimaticos> registro_climatico, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoRegistrosClimaticos apontamento;
        StringWriter writer = new StringWriter();
        try {

            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);
            for (int i = 0; i < registro_climatico.size(); i++) {
                apontamento = registro_climatico.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(3));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getFazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "posto");
                serializer.text(apontamento.getPosto());
                serializer.endTag("", "posto");

                serializer.startTag("", "tipo");
                serializer.text(apontamento.getTipo());
                serializer.endTag("", "tipo");

                serializer.startTag("", "medicao");
                // medicao is the only decimal here; its comma becomes a dot, so "3,2" is written
                // as "3.2".
                serializer.text(apontamento.getMedicao().replace(",", "."));
                serializer.endTag("", "medicao");

                serializer.startTag("", "data");
                serializer.text(apontamento.getData());
                serializer.endTag("", "data");

                serializer.startTag("", "hora");
                serializer.text(apontamento.getHora());
                serializer.endTag("", "hora");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                // nome_disp is written only when present.
                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }

                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each fueling as a registro with versao 4: identifiers, counters with dot decimals,
     * the seven checklist flags as text, then os_interna, responsavel and the optional nome_disp
     * and periodo_producao.
     */
    public String escreverXmlAbastecimento(List<ApontamentoAbastecimento> abastecimento, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoAbastecimento apontamento;
        StringWriter writer = new StringWriter();

        try {

            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);

            for (int i = 0; i < abastecimento.size(); i++) {
                apontamento = abastecimento.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(4));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getFazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "data");
                serializer.text(apontamento.getData());
                serializer.endTag("", "data");

                serializer.startTag("", "hora");
                serializer.text(apontamento.getHora());
                serializer.endTag("", "hora");

                serializer.startTag("", "equipamento");
                serializer.text(apontamento.getEquipamento());
                serializer.endTag("", "equipamento");

                serializer.startTag("", "horimetro");
                // horimetro, both counters and litros get the comma-to-dot replacement without a
                // null guard, unlike the four fields that follow.
                serializer.text(apontamento.getHorimetro().replace(",", "."));
                serializer.endTag("", "horimetro");

                serializer.startTag("", "operacao");
                // operacao, setor, talhao and operador may be null and are then written as empty
                // elements.
                serializer.text(apontamento.getOperacao() == null ? "" : apontamento.getOperacao());
                serializer.endTag("", "operacao");

                serializer.startTag("", "setor");
                serializer.text(apontamento.getSetor() == null ? "" : apontamento.getSetor());
                serializer.endTag("", "setor");

                serializer.startTag("", "talhao");
                serializer.text(apontamento.getTalhao() == null ? "" : apontamento.getTalhao());
                serializer.endTag("", "talhao");

                serializer.startTag("", "operador");
                serializer.text(apontamento.getOperador() == null ? "" : apontamento.getOperador());
                serializer.endTag("", "operador");

                serializer.startTag("", "combustivel");
                serializer.text(apontamento.getCombustivel());
                serializer.endTag("", "combustivel");

                serializer.startTag("", "ponto");
                serializer.text(apontamento.getPonto());
                serializer.endTag("", "ponto");

                serializer.startTag("", "contador_inicial");
                serializer.text(apontamento.getContador_inicial().replace(",", "."));
                serializer.endTag("", "contador_inicial");

                serializer.startTag("", "contador_final");
                serializer.text(apontamento.getContador_final().replace(",", "."));
                serializer.endTag("", "contador_final");

                serializer.startTag("", "litros");
                serializer.text(apontamento.getLitros().replace(",", "."));
                serializer.endTag("", "litros");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                serializer.startTag("", "calibragem_pneu");
                // The checklist booleans are spelled out as "true" or "false", not 1 or 0.
                serializer.text(apontamento.isCalibragem_pneu() ? "true" : "false");
                serializer.endTag("", "calibragem_pneu");

                serializer.startTag("", "reaperto_rodas");
                serializer.text(apontamento.isReaperto_rodas() ? "true" : "false");
                serializer.endTag("", "reaperto_rodas");

                serializer.startTag("", "verificacao_agua");
                serializer.text(apontamento.isVerificacao_agua() ? "true" : "false");
                serializer.endTag("", "verificacao_agua");

                serializer.startTag("", "verificacao_oleo");
                serializer.text(apontamento.isVerificacao_oleo() ? "true" : "false");
                serializer.endTag("", "verificacao_oleo");

                serializer.startTag("", "vazamentos");
                serializer.text(apontamento.isVazamentos() ? "true" : "false");
                serializer.endTag("", "vazamentos");

                serializer.startTag("", "ruidos");
                serializer.text(apontamento.isRuidos() ? "true" : "false");
                serializer.endTag("", "ruidos");

                serializer.startTag("", "alerta_equipe_manutencao");
                serializer.text(apontamento.isAlerta_equipe_manutencao() ? "true" : "false");
                serializer.endTag("", "alerta_equipe_manutencao");

                serializer.startTag("", "os_interna");
                // os_interna and responsavel are written as they are, with no null guard.
                serializer.text(apontamento.getOs_interna());
                serializer.endTag("", "os_interna");

                serializer.startTag("", "responsavel");
                serializer.text(apontamento.getResponsavel());
                serializer.endTag("", "responsavel");

                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }

                // periodo_producao is written only when present, after nome_disp.
                if (apontamento.getPeriodo_producao() != null) {
                    serializer.startTag("", "periodo_producao");
                    serializer.text(apontamento.getPeriodo_producao() == null ? "" : apontamento.getPeriodo_producao());
                    serializer.endTag("", "periodo_producao");
                }
                serializer.endTag("", "registro");

            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each birth as a registro with versao 3 in a fixed element order; categoria comes
     * before tipo_sexo and peso here, unlike the read order in sendDataNascimento.
     */
    public String escreverXmlNascimento(List<ApontamentoNascimento> nascimento, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoNascimento apontamento;
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);
            for (int i = 0; i < nascimento.size(); i++) {
                apontamento = nascimento.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(3));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getFazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "sisbov_femea");
                serializer.text(apontamento.getSisbov_femea());
                serializer.endTag("", "sisbov_femea");

                serializer.startTag("", "chip_femea");
                serializer.text(apontamento.getChip_femea());
                serializer.endTag("", "chip_femea");

                serializer.startTag("", "data_nasc");
                serializer.text(apontamento.getData_nasc());
                serializer.endTag("", "data_nasc");

                serializer.startTag("", "tipo_parto");
                serializer.text(apontamento.getTipo_parto());
                serializer.endTag("", "tipo_parto");

                serializer.startTag("", "categoria");
                serializer.text(apontamento.getCategoria());
                serializer.endTag("", "categoria");

                serializer.startTag("", "tipo_sexo");
                serializer.text(apontamento.getTipo_sexo());
                serializer.endTag("", "tipo_sexo");

                serializer.startTag("", "peso");
                // The comma in the weight becomes a dot.
                serializer.text(apontamento.getPeso().replace(",", "."));
                serializer.endTag("", "peso");

                serializer.startTag("", "sisbov_nascido");
                serializer.text(apontamento.getSisbov_nascido());
                serializer.endTag("", "sisbov_nascido");

                serializer.startTag("", "chip_nascido");
                serializer.text(apontamento.getChip_nascido());
                serializer.endTag("", "chip_nascido");

                serializer.startTag("", "destino");
                serializer.text(apontamento.getDestino());
                serializer.endTag("", "destino");

                serializer.startTag("", "local");
                serializer.text(apontamento.getLocal());
                serializer.endTag("", "local");

                serializer.startTag("", "obs");
                serializer.text(apontamento.getObs());
                serializer.endTag("", "obs");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");

                }

                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each death as a registro with versao 7 and appends its image URLs from
     * t_apt_morte_imagem_links, found by the quoted morte_id.
     */
    public String escreverXmlMorte(List<ApontamentoMorte> morte, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoMorte apontamento;
        StringWriter writer = new StringWriter();
        // The database is opened before the try, so a failure to open it propagates as thrown,
        // without the RuntimeException wrapping below.
        db = openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
        try {
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);
            for (int i = 0; i < morte.size(); i++) {
                apontamento = morte.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(7));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getFazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "sisbov");
                serializer.text(apontamento.getSisbov());
                serializer.endTag("", "sisbov");

                serializer.startTag("", "chip");
                serializer.text(apontamento.getChip());
                serializer.endTag("", "chip");

                serializer.startTag("", "data");
                serializer.text(apontamento.getData());
                serializer.endTag("", "data");

                serializer.startTag("", "tipo_morte");
                serializer.text(apontamento.getTipo_morte());
                serializer.endTag("", "tipo_morte");

                serializer.startTag("", "ocorrencia");
                serializer.text(apontamento.getOcorrencia());
                serializer.endTag("", "ocorrencia");

                serializer.startTag("", "dest_pos_morte");
                serializer.text(apontamento.getDest_pos_morte());
                serializer.endTag("", "dest_pos_morte");

                serializer.startTag("", "obs");
                serializer.text(apontamento.getObs());
                serializer.endTag("", "obs");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                serializer.startTag("", "cod_localizacao");
                serializer.text(apontamento.getLocalizacao());
                serializer.endTag("", "cod_localizacao");

                serializer.startTag("", "cod_reponsavel");
                serializer.text(apontamento.getCodResponsavel());
                serializer.endTag("", "cod_reponsavel");

                serializer.startTag("", "tipo_manejo");
                serializer.text(apontamento.getTipoManejo());
                serializer.endTag("", "tipo_manejo");

                serializer.startTag("", "manejo");
                serializer.text(apontamento.getManejo());
                serializer.endTag("", "manejo");

                // The inner try isolates the image block: an exception there is only logged with
                // Log.w under the tag "XML", and the outer loop continues with the registro end
                // tag.
                try {
                    serializer.startTag("", "links_imagens");
                    if (db != null) {

                        // Only column 1, url_imagem, is written for each item; the _id column is
                        // selected but not written.
                        img = db.query("t_apt_morte_imagem_links", new String[]{"_id", "url_imagem"}, "morte_id= '" + apontamento.getMorteId() + "'", null, null, null, null);
                        if (img.getCount() > 0) {

                            img.moveToFirst();
                            do {
                                serializer.startTag("", "item");

                                serializer.startTag("", "url_imagem");
                                serializer.text(img.getString(1));
                                serializer.endTag("", "url_imagem");

                                serializer.endTag("", "item");

                            } while (img.moveToNext());

                        }
                        // Closed once per record, because the shared img field is reassigned for
                        // the next death.
                        img.close();
                    }

                    serializer.endTag("", "links_imagens");

                } catch (Exception e) {
                    Log.w("XML", "error " + e.getMessage());
                }

                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each operation as a registro with versao 7. Its talhoes, equipamentos, colaboradores
     * and insumos blocks come from four child tables where id_operacoes_agricolas equals the bare
     * _id.
     */
    public String escreverXmlOperacaoAgricola(List<ApontamentoOperacoesAgricolas> operacao_agricola, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoOperacoesAgricolas apontamento;
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);
            // Opened after the root tag; the four child queries share this handle.
            db = openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            for (int i = 0; i < operacao_agricola.size(); i++) {
                apontamento = operacao_agricola.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(7));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "data_inicial");
                serializer.text(apontamento.getDataInicial());
                serializer.endTag("", "data_inicial");

                serializer.startTag("", "data_final");
                serializer.text(apontamento.getDataFinal());
                serializer.endTag("", "data_final");

                serializer.startTag("", "hora_inicial");
                serializer.text(apontamento.getHoraInicial());
                serializer.endTag("", "hora_inicial");

                serializer.startTag("", "hora_final");
                serializer.text(apontamento.getHoraFinal());
                serializer.endTag("", "hora_final");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getFazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "setor");
                serializer.text(apontamento.getSetor());
                serializer.endTag("", "setor");

                serializer.startTag("", "periodo_producao");
                serializer.text(apontamento.getPeriodo_producao());
                serializer.endTag("", "periodo_producao");

                serializer.startTag("", "equipe");
                serializer.text(apontamento.getEquipe());
                serializer.endTag("", "equipe");

                serializer.startTag("", "operacao");
                serializer.text(apontamento.getOperacao());
                serializer.endTag("", "operacao");

                serializer.startTag("", "recomendacao_tecnica");
                serializer.text(apontamento.getRecomendacao_tecnica());
                serializer.endTag("", "recomendacao_tecnica");

                serializer.startTag("", "turno");
                serializer.text(apontamento.getTurno());
                serializer.endTag("", "turno");

                if (db != null) {
                    // ifnull turns a null area into one space, so replace never sees null. Index
                    // 2, cod_talhao, is written as talhao, and the talhoes block is left out when
                    // no rows match.
                    Cursor c = db.query("t_operacoes_agricolas_talhoes", new String[]{"_id", "id_operacoes_agricolas", "cod_talhao", "talhao", "ifnull(area,' ') as area"}, "id_operacoes_agricolas=" + apontamento.getCodigo(), null, null, null, null);

                    if (c.getCount() > 0) {

                        serializer.startTag("", "talhoes");

                        c.moveToFirst();
                        do {
                            serializer.startTag("", "item");
                            serializer.startTag("", "talhao");
                            serializer.text(c.getString(2));
                            serializer.endTag("", "talhao");

                            serializer.startTag("", "area");
                            // area is not trimmed, so a null area is written as " " while "1,5"
                            // becomes "1.5".
                            serializer.text(c.getString(4).replace(",", "."));
                            serializer.endTag("", "area");
                            serializer.endTag("", "item");
                        } while (c.moveToNext());

                        serializer.endTag("", "talhoes");
                    }
                }

                if (db != null) {
                    // The same ifnull placeholder is used for both horimetro readings.
                    // cod_equipamento (index 2) and cod_implemento (index 4) are written, not the
                    // names at 3 and 5.
                    Cursor c = db.query("t_operacoes_agricolas_equipamentos", new String[]{"_id", "id_operacoes_agricolas", "cod_equipamento", "equipamento", "cod_implemento", "implemento", "ifnull(horimetro_inicial,' ') as horimetro_inicial", "ifnull(horimetro_final,' ') as horimetro_final"}, "id_operacoes_agricolas=" + apontamento.getCodigo(), null, null, null, null);
                    if (c.getCount() > 0) {

                        serializer.startTag("", "equipamentos");
                        c.moveToFirst();
                        do {
                            serializer.startTag("", "item");
                            serializer.startTag("", "equipamento");
                            serializer.text(c.getString(2));
                            serializer.endTag("", "equipamento");

                            serializer.startTag("", "implemento");
                            serializer.text(c.getString(4));
                            serializer.endTag("", "implemento");

                            serializer.startTag("", "horimetro_inicial");
                            // Only horimetro_inicial is trimmed, so a null start reading becomes
                            // empty text while a null end reading stays one space.
                            serializer.text(c.getString(6).replace(",", ".").trim());
                            serializer.endTag("", "horimetro_inicial");

                            serializer.startTag("", "horimetro_final");
                            serializer.text(c.getString(7).replace(",", "."));
                            serializer.endTag("", "horimetro_final");
                            serializer.endTag("", "item");
                        } while (c.moveToNext());

                        serializer.endTag("", "equipamentos");
                    }
                }

                if (db != null) {
                    // The hours and data_operacao are replaced by a space when null and trimmed on
                    // output, so nulls come out as empty elements.
                    Cursor c = db.query("t_operacoes_agricolas_colaboradores", new String[]{"_id", "id_operacoes_agricolas", "cod_colaborador", "colaborador", "ifnull(hora_inicial,' ') as hora_inicial", "ifnull(hora_final,' ') as hora_final", "ifnull(data_operacao,' ') as data_operacao"}, "id_operacoes_agricolas=" + apontamento.getCodigo(), null, null, null, null);
                    if (c.getCount() > 0) {

                        serializer.startTag("", "colaboradores");
                        c.moveToFirst();
                        do {
                            serializer.startTag("", "item");
                            serializer.startTag("", "colaborador");
                            serializer.text(c.getString(2));
                            serializer.endTag("", "colaborador");

                            serializer.startTag("", "colaborador_hora_inicial");
                            serializer.text(c.getString(4).trim());
                            serializer.endTag("", "colaborador_hora_inicial");

                            serializer.startTag("", "colaborador_hora_final");
                            serializer.text(c.getString(5).trim());
                            serializer.endTag("", "colaborador_hora_final");

                            serializer.startTag("", "data_operacao");
                            serializer.text(c.getString(6).trim());
                            serializer.endTag("", "data_operacao");


                            serializer.endTag("", "item");
                        } while (c.moveToNext());

                        serializer.endTag("", "colaboradores");
                    }
                }

                if (db != null) {
                    // dose and total_aplicado use the same space placeholder and comma-to-dot
                    // conversion, without trimming.
                    Cursor c = db.query("t_operacoes_agricolas_insumos", new String[]{"_id", "id_operacoes_agricolas", "cod_insumo", "insumo", "ifnull(dose,' ') as dose", "ifnull(total_aplicado,' ') as total_aplicado"}, "id_operacoes_agricolas=" + apontamento.getCodigo(), null, null, null, null);
                    if (c.getCount() > 0) {

                        serializer.startTag("", "insumos");
                        c.moveToFirst();
                        do {
                            serializer.startTag("", "item");
                            serializer.startTag("", "insumo");
                            serializer.text(c.getString(2));
                            serializer.endTag("", "insumo");

                            serializer.startTag("", "dose");
                            serializer.text(c.getString(4).replace(",", "."));
                            serializer.endTag("", "dose");

                            serializer.startTag("", "total_aplicado");
                            serializer.text(c.getString(5).replace(",", "."));
                            serializer.endTag("", "total_aplicado");
                            serializer.endTag("", "item");
                        } while (c.moveToNext());

                        serializer.endTag("", "insumos");
                    }
                }

                // justificativa, cod_dravavel and nome_disp follow the four child blocks, so the
                // element order in each registro is fixed by these statements.
                serializer.startTag("", "justificativa");
                serializer.text(apontamento.getJustificativa());
                serializer.endTag("", "justificativa");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }
                serializer.endTag("", "registro");

            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // Logs the localized message under the tag "teste" before rethrowing it unchecked.
            Log.i("teste", "erroo =" + e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each support-vehicle record as a registro with versao 3, with equipamentos and
     * colaboradores blocks from two child tables keyed by id_veiculo_apoio, then cod_dravavel, the
     * optional nome_disp and nome_usuario.
     */
    public String escreverXmlVeiculoApoio(List<ApontamentoVeiculoApoio> veiculo_apoio, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoVeiculoApoio apontamento;
        StringWriter writer = new StringWriter();

        try {

            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);
            db = openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            for (int i = 0; i < veiculo_apoio.size(); i++) {
                apontamento = veiculo_apoio.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(3));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getFazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "data_inicial");
                serializer.text(apontamento.getData_inicial());
                serializer.endTag("", "data_inicial");

                serializer.startTag("", "data_final");
                serializer.text(apontamento.getDataFinal());
                serializer.endTag("", "data_final");

                serializer.startTag("", "periodo_producao");
                serializer.text(apontamento.getPeriodo_producao());
                serializer.endTag("", "periodo_producao");

                serializer.startTag("", "equipe");
                serializer.text(apontamento.getEquipe());
                serializer.endTag("", "equipe");

                serializer.startTag("", "operacao");
                serializer.text(apontamento.getOperacao());
                serializer.endTag("", "operacao");

                if (db != null) {
                    // Same column layout and placeholder handling as the operation equipment
                    // query: codes at 2 and 4, horimetro_inicial trimmed, horimetro_final not.
                    Cursor c = db.query("t_veiculo_apoio_equipamentos", new String[]{"_id", "id_veiculo_apoio", "cod_equipamento", "equipamento", "cod_implemento", "implemento", "ifnull(horimetro_inicial,' ') as horimetro_inicial", "ifnull(horimetro_final,' ') as horimetro_final"}, "id_veiculo_apoio=" + apontamento.getCodigo(), null, null, null, null);
                    if (c.getCount() > 0) {

                        serializer.startTag("", "equipamentos");
                        c.moveToFirst();
                        do {
                            serializer.startTag("", "item");
                            serializer.startTag("", "equipamento");
                            serializer.text(c.getString(2));
                            serializer.endTag("", "equipamento");

                            serializer.startTag("", "implemento");
                            serializer.text(c.getString(4));
                            serializer.endTag("", "implemento");

                            serializer.startTag("", "horimetro_inicial");
                            serializer.text(c.getString(6).replace(",", ".").trim());
                            serializer.endTag("", "horimetro_inicial");

                            serializer.startTag("", "horimetro_final");
                            serializer.text(c.getString(7).replace(",", "."));
                            serializer.endTag("", "horimetro_final");
                            serializer.endTag("", "item");

                        } while (c.moveToNext());
                        serializer.endTag("", "equipamentos");
                    }
                }

                if (db != null) {
                    // Unlike the operation collaborators, no data_operacao is selected; only the
                    // two hours, each trimmed.
                    Cursor c = db.query("t_veiculo_apoio_colaboradores", new String[]{"_id", "id_veiculo_apoio", "cod_colaborador", "colaborador", "ifnull(hora_inicial,' ') as hora_inicial", "ifnull(hora_final,' ') as hora_final"}, "id_veiculo_apoio=" + apontamento.getCodigo(), null, null, null, null);
                    if (c.getCount() > 0) {

                        serializer.startTag("", "colaboradores");
                        c.moveToFirst();

                        do {
                            serializer.startTag("", "item");
                            serializer.startTag("", "colaborador");
                            serializer.text(c.getString(2));
                            serializer.endTag("", "colaborador");

                            serializer.startTag("", "colaborador_hora_inicial");
                            serializer.text(c.getString(4).trim());
                            serializer.endTag("", "colaborador_hora_inicial");

                            serializer.startTag("", "colaborador_hora_final");
                            serializer.text(c.getString(5).trim());
                            serializer.endTag("", "colaborador_hora_final");

                            serializer.endTag("", "item");

                        } while (c.moveToNext());

                        serializer.endTag("", "colaboradores");
                    }
                }

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }

                // nome_usuario has no null guard, unlike nome_disp just above.
                serializer.startTag("", "nome_usuario");
                serializer.text(apontamento.getNome_usuario());
                serializer.endTag("", "nome_usuario");
                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each piece-work entry as a registro with versao 7. Each TarefeirosPonto becomes its
     * own pontos element directly under registro, so a record with three workers has three sibling
     * pontos elements and none when the list is empty.
     */
    public String escreverXmlTarefeiro(List<ApontamentoTarefeiros> tarefeiro, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoTarefeiros apontamento;
        StringWriter writer = new StringWriter();

        try {

            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);

            for (int i = 0; i < tarefeiro.size(); i++) {
                apontamento = tarefeiro.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(7));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getFazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "setor");
                serializer.text(apontamento.getSetor());
                serializer.endTag("", "setor");

                serializer.startTag("", "talhao");
                serializer.text(apontamento.getTalhao());
                serializer.endTag("", "talhao");

                serializer.startTag("", "periodo_producao");
                serializer.text(apontamento.getPeriodo_producao());
                serializer.endTag("", "periodo_producao");

                // tabela_valores and the two safra fields come before operacao and data in this
                // format.
                serializer.startTag("", "tabela_valores");
                serializer.text(apontamento.getTabelaValores());
                serializer.endTag("", "tabela_valores");

                serializer.startTag("", "codigo_safra");
                serializer.text(apontamento.getCodSafra());
                serializer.endTag("", "codigo_safra");

                serializer.startTag("", "descricao_safra");
                serializer.text(apontamento.getDscSafra());
                serializer.endTag("", "descricao_safra");

                serializer.startTag("", "operacao");
                serializer.text(apontamento.getOperacao());
                serializer.endTag("", "operacao");

                serializer.startTag("", "data");
                serializer.text(apontamento.getData());
                serializer.endTag("", "data");

                // The loop needs getPontos() to return a list; sendDataTareferios sets it only
                // when ponto rows exist.
                ArrayList<TarefeirosPonto> pontos = apontamento.getPontos();
                for (TarefeirosPonto ponto : pontos) {
                    serializer.startTag("", "pontos");

                    serializer.startTag("", "cod_funcionario");
                    serializer.text(ponto.getCod_Pessoa());
                    serializer.endTag("", "cod_funcionario");

                    serializer.startTag("", "nome_funcionario");
                    serializer.text(ponto.getNome());
                    serializer.endTag("", "nome_funcionario");

                    serializer.startTag("", "hora_inicial");
                    serializer.text(ponto.getHrInicial());
                    serializer.endTag("", "hora_inicial");

                    serializer.startTag("", "hora_final");
                    serializer.text(ponto.getHrFinal());
                    serializer.endTag("", "hora_final");

                    serializer.startTag("", "faltou");
                    // faltou, producao and valor_operacao are turned into text with
                    // String.valueOf, so booleans print as "true" or "false" and numbers in Java's
                    // default text form.
                    serializer.text(String.valueOf(ponto.getFaltou()));
                    serializer.endTag("", "faltou");

                    serializer.startTag("", "producao");
                    serializer.text(String.valueOf(ponto.getProducao()));
                    serializer.endTag("", "producao");

                    serializer.startTag("", "valor_operacao");
                    serializer.text(String.valueOf(ponto.getValorOperacao()));
                    serializer.endTag("", "valor_operacao");

                    serializer.startTag("", "unidade_medida_codigo");
                    // String.valueOf on an object prints "null" for a null reference instead of
                    // failing, so a missing unit code or description appears as that text.
                    serializer.text(String.valueOf(ponto.getCodUnidadeMedida()));
                    serializer.endTag("", "unidade_medida_codigo");

                    serializer.startTag("", "unidade_medida_descricao");
                    serializer.text(String.valueOf(ponto.getDscUnidadeMedida()));
                    serializer.endTag("", "unidade_medida_descricao");

                    serializer.endTag("", "pontos");
                }

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");
                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }
                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one registro with versao 3 per fuel transfer. origem and destino come from the point
     * fields, and both counters and litros get dot decimals with no null guard.
     */
    public String escreverXmlTransferenciaCombustivel(List<ApontamentoTransferenciaCombustivel> transferencia_combustivel, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoTransferenciaCombustivel apontamento;
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);

            for (int i = 0; i < transferencia_combustivel.size(); i++) {
                apontamento = transferencia_combustivel.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(3));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getFazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "data");
                serializer.text(apontamento.getData());
                serializer.endTag("", "data");

                serializer.startTag("", "hora");
                serializer.text(apontamento.getHora());
                serializer.endTag("", "hora");

                // The XML tags are origem and destino, while the model getters say PontoOrigem and
                // PontoDestino.
                serializer.startTag("", "origem");
                serializer.text(apontamento.getPontoOrigem());
                serializer.endTag("", "origem");

                serializer.startTag("", "destino");
                serializer.text(apontamento.getPontoDestino());
                serializer.endTag("", "destino");

                serializer.startTag("", "combustivel");
                serializer.text(apontamento.getCombustivel());
                serializer.endTag("", "combustivel");

                serializer.startTag("", "contador_inicial");
                serializer.text(apontamento.getContadorInicial().replace(",", "."));
                serializer.endTag("", "contador_inicial");

                serializer.startTag("", "contador_final");
                serializer.text(apontamento.getContadorFinal().replace(",", "."));
                serializer.endTag("", "contador_final");

                serializer.startTag("", "litros");
                serializer.text(apontamento.getLitros().replace(",", "."));
                serializer.endTag("", "litros");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }

                serializer.endTag("", "registro");

            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one registro with versao 3 per trough reading, with a currais block that is always
     * present and filled from t_leitura_cocho_curral by id_leitura_cocho.
     */
    public String escreverXmlLeituraCocho(List<ApontamentoLeituraDeCocho> leitura_cocho, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoLeituraDeCocho apontamento;
        StringWriter writer = new StringWriter();

        try {
            // Opened before setOutput, so this handle is already in place when the curral query
            // checks it.
            db = openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);
            for (int i = 0; i < leitura_cocho.size(); i++) {
                apontamento = leitura_cocho.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(3));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "fazenda");
                serializer.text(apontamento.getCod_fazenda());
                serializer.endTag("", "fazenda");

                serializer.startTag("", "data");
                serializer.text(apontamento.getData());
                serializer.endTag("", "data");

                serializer.startTag("", "hora");
                serializer.text(apontamento.getHora());
                serializer.endTag("", "hora");

                serializer.startTag("", "currais");
                if (db != null) {
                    // cod_curral, curral and nota are written as stored, with no decimal
                    // conversion on nota.
                    Cursor c = db.query("t_leitura_cocho_curral", new String[]{"_id", "id_leitura_cocho", "cod_curral", "curral", "nota"}, "id_leitura_cocho=" + apontamento.getCodigo(), null, null, null, null);
                    if (c.getCount() > 0) {

                        c.moveToFirst();
                        do {
                            serializer.startTag("", "item");

                            serializer.startTag("", "cod_curral");
                            serializer.text(c.getString(2));
                            serializer.endTag("", "cod_curral");

                            serializer.startTag("", "curral");
                            serializer.text(c.getString(3));
                            serializer.endTag("", "curral");

                            serializer.startTag("", "nota");
                            serializer.text(c.getString(4));
                            serializer.endTag("", "nota");

                            serializer.endTag("", "item");
                        } while (c.moveToNext());
                    }
                }
                serializer.endTag("", "currais");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }

                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one registro with versao 3 per rancher, one element per field in a fixed order, with
     * only nome_disp optional.
     */
    public String escreverXmlPecuarista(List<ApontamentoPecuarista> pecuarista, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoPecuarista apontamento;
        StringWriter writer = new StringWriter();

        try {
            db = openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);
            for (int i = 0; i < pecuarista.size(); i++) {
                apontamento = pecuarista.get(i);
                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(3));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "nome_pecuarista");
                serializer.text(apontamento.getNome_pecuarista());
                serializer.endTag("", "nome_pecuarista");

                serializer.startTag("", "tipo");
                serializer.text(apontamento.getTipo());
                serializer.endTag("", "tipo");

                serializer.startTag("", "cpf_cnpj");
                serializer.text(apontamento.getCpf_cnpj());
                serializer.endTag("", "cpf_cnpj");

                serializer.startTag("", "rg");
                serializer.text(apontamento.getRg());
                serializer.endTag("", "rg");

                serializer.startTag("", "inscricao_estadual");
                serializer.text(apontamento.getInscricao_estadual());
                serializer.endTag("", "inscricao_estadual");

                serializer.startTag("", "telefone_fixo");
                serializer.text(apontamento.getTelefone_fixo());
                serializer.endTag("", "telefone_fixo");

                serializer.startTag("", "celular");
                serializer.text(apontamento.getCelular());
                serializer.endTag("", "celular");

                serializer.startTag("", "email");
                serializer.text(apontamento.getEmail());
                serializer.endTag("", "email");

                serializer.startTag("", "estado_civil");
                serializer.text(apontamento.getEstado_civil());
                serializer.endTag("", "estado_civil");

                serializer.startTag("", "data_nasc");
                serializer.text(apontamento.getData_nasc());
                serializer.endTag("", "data_nasc");

                serializer.startTag("", "profissao");
                serializer.text(apontamento.getProfissao());
                serializer.endTag("", "profissao");

                serializer.startTag("", "codigo_banco");
                serializer.text(apontamento.getCodigo_banco());
                serializer.endTag("", "codigo_banco");

                serializer.startTag("", "banco");
                serializer.text(apontamento.getBanco());
                serializer.endTag("", "banco");

                serializer.startTag("", "agencia");
                serializer.text(apontamento.getAgencia());
                serializer.endTag("", "agencia");

                serializer.startTag("", "conta_corrente");
                serializer.text(apontamento.getConta_corrente());
                serializer.endTag("", "conta_corrente");

                serializer.startTag("", "vendedor");
                serializer.text(apontamento.getVendedor());
                serializer.endTag("", "vendedor");

                // The seller's phone goes out under the plain tag telefone, not telefone_vendedor.
                serializer.startTag("", "telefone");
                serializer.text(apontamento.getTelefone_vendedor());
                serializer.endTag("", "telefone");

                serializer.startTag("", "ender_cobranca");
                serializer.text(apontamento.getEnder_cobranca());
                serializer.endTag("", "ender_cobranca");

                serializer.startTag("", "nome_fazenda");
                serializer.text(apontamento.getNome_fazenda());
                serializer.endTag("", "nome_fazenda");

                serializer.startTag("", "ender_fazenda");
                serializer.text(apontamento.getEnder_fazenda());
                serializer.endTag("", "ender_fazenda");

                serializer.startTag("", "codigo_categoria");
                serializer.text(apontamento.getCodigo_categoria());
                serializer.endTag("", "codigo_categoria");

                serializer.startTag("", "codigo_qualidade");
                serializer.text(apontamento.getCodigo_qualidade());
                serializer.endTag("", "codigo_qualidade");

                serializer.startTag("", "oferta");
                // oferta is the only field converted with String.valueOf, because it is numeric.
                serializer.text(String.valueOf(apontamento.getOferta()));
                serializer.endTag("", "oferta");

                serializer.startTag("", "tipo_oportunidade");
                serializer.text(apontamento.getTipo_oportunidade());
                serializer.endTag("", "tipo_oportunidade");

                serializer.startTag("", "frete");
                serializer.text(apontamento.getFrete());
                serializer.endTag("", "frete");

                serializer.startTag("", "roteiro");
                serializer.text(apontamento.getRoteiro());
                serializer.endTag("", "roteiro");

                serializer.startTag("", "perfil");
                serializer.text(apontamento.getPerfil());
                serializer.endTag("", "perfil");

                serializer.startTag("", "atividade");
                serializer.text(apontamento.getAtividade());
                serializer.endTag("", "atividade");

                serializer.startTag("", "tamanho_fazenda");
                serializer.text(apontamento.getTamanho_fazenda());
                serializer.endTag("", "tamanho_fazenda");

                serializer.startTag("", "epoca_venda_inicial");
                serializer.text(apontamento.getEpoca_venda_inicial());
                serializer.endTag("", "epoca_venda_inicial");

                serializer.startTag("", "epoca_venda_final");
                serializer.text(apontamento.getEpoca_venda_final());
                serializer.endTag("", "epoca_venda_final");

                serializer.startTag("", "rebanho_efetivo");
                serializer.text(apontamento.getRebanho_efetivo());
                serializer.endTag("", "rebanho_efetivo");

                serializer.startTag("", "cod_dravavel");
                serializer.text(apontamento.getCod_dravavel());
                serializer.endTag("", "cod_dravavel");

                serializer.startTag("", "nome_usuario");
                serializer.text(apontamento.getNome_usuario());
                serializer.endTag("", "nome_usuario");

                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }

                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one registro with versao 7 per monitoring header, with a fitossanidades block of
     * items from t_apt_fitossanidade_itens when any exist. Text values pass through
     * ApontamentoFitossanidade.textoOuVazio.
     */
    public String escreverXmlFitossanidade(List<ApontamentoFitossanidade> fitossanidade, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        ApontamentoFitossanidade apontamento;
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);
            // Opened after the root tag and before the loop, so all headers share one handle for
            // the item queries.
            db = openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            for (int i = 0; i < fitossanidade.size(); i++) {

                apontamento = fitossanidade.get(i);
                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(7));

                serializer.startTag("", "cod_interno_apt");
                serializer.text(apontamento.getCodigoApontamento());
                serializer.endTag("", "cod_interno_apt");

                serializer.startTag("", "data_monitoramento");
                serializer.text(ApontamentoFitossanidade.textoOuVazio(apontamento.getData_monitoramento()));
                serializer.endTag("", "data_monitoramento");

                serializer.startTag("", "fazenda");
                serializer.text(ApontamentoFitossanidade.textoOuVazio(apontamento.getFazenda()));
                serializer.endTag("", "fazenda");

                serializer.startTag("", "periodo_producao");
                serializer.text(ApontamentoFitossanidade.textoOuVazio(apontamento.getPeriodo_producao()));
                serializer.endTag("", "periodo_producao");

                serializer.startTag("", "cod_inspetor");
                serializer.text(ApontamentoFitossanidade.textoOuVazio(apontamento.getCod_inspetor()));
                serializer.endTag("", "cod_inspetor");

                serializer.startTag("", "nome_inspetor");
                serializer.text(ApontamentoFitossanidade.textoOuVazio(apontamento.getNome_inspetor()));
                serializer.endTag("", "nome_inspetor");

                if (db != null) {
                    // Index 5 (cod_talhao) is written as talhao and index 2 (cod_fitossanidade) as
                    // fitossanidade. The name columns at 3 and 6 are selected but not written.
                    Cursor c = db.query("t_apt_fitossanidade_itens", new String[]{"_id", "cod_apt_fitossanidade", "cod_fitossanidade", "fitossanidade", "fase", "cod_talhao", "talhao", "medicao", "localizacao", "entrenos_brocados", "link_image"}, "cod_apt_fitossanidade=" + apontamento.getCodigo_fitosanidade(), null, null, null, null);
                    if (c.getCount() > 0) {

                        // The fitossanidades wrapper appears only when the header has items,
                        // unlike the currais and pesos wrappers in the other writers.
                        serializer.startTag("", "fitossanidades");
                        c.moveToFirst();

                        do {
                            serializer.startTag("", "item");

                            serializer.startTag("", "talhao");
                            serializer.text(ApontamentoFitossanidade.textoOuVazio(c.getString(5)));
                            serializer.endTag("", "talhao");

                            serializer.startTag("", "medicao");
                            serializer.text(ApontamentoFitossanidade.textoOuVazio(c.getString(7)));
                            serializer.endTag("", "medicao");

                            serializer.startTag("", "fitossanidade");
                            serializer.text(ApontamentoFitossanidade.textoOuVazio(c.getString(2)));
                            serializer.endTag("", "fitossanidade");

                            serializer.startTag("", "fase");
                            serializer.text(ApontamentoFitossanidade.textoOuVazio(c.getString(4)));
                            serializer.endTag("", "fase");

                            serializer.startTag("", "localizacao");
                            serializer.text(ApontamentoFitossanidade.textoOuVazio(c.getString(8)));
                            serializer.endTag("", "localizacao");

                            serializer.startTag("", "entrenos_brocados");
                            serializer.text(ApontamentoFitossanidade.textoOuVazio(c.getString(9)));
                            serializer.endTag("", "entrenos_brocados");

                            serializer.startTag("", "link_image");
                            serializer.text(ApontamentoFitossanidade.textoOuVazio(c.getString(10)));
                            serializer.endTag("", "link_image");

                            serializer.endTag("", "item");
                        } while (c.moveToNext());
                        serializer.endTag("", "fitossanidades");
                    }
                    // Closed whether or not rows were found, before moving to the next header.
                    c.close();
                }

                serializer.startTag("", "nome_usuario");
                serializer.text(ApontamentoFitossanidade.textoOuVazio(apontamento.getNome_usuario()));
                serializer.endTag("", "nome_usuario");

                // nome_disp alone keeps the skip-when-null rule instead of going through
                // textoOuVazio.
                if (apontamento.getNome_disp() != null) {
                    serializer.startTag("", "nome_disp");
                    serializer.text(apontamento.getNome_disp());
                    serializer.endTag("", "nome_disp");
                }

                serializer.startTag("", "cod_dravavel");
                serializer.text(ApontamentoFitossanidade.textoOuVazio(apontamento.getCod_dravavel()));
                serializer.endTag("", "cod_dravavel");

                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one registro with versao 6 per feeding, with camelCase element names that follow the
     * model's public fields and an itens block with one item per ItemAlimentacao.
     */
    public String escreverXmlAlimentacao(ArrayList<Alimentacao> alimentacoes, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        Alimentacao apontamento;
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);

            for (int i = 0; i < alimentacoes.size(); i++) {
                apontamento = alimentacoes.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(6));

                serializer.startTag("", "codeFazenda");
                serializer.text(apontamento.CodeFazenda);
                serializer.endTag("", "codeFazenda");

                serializer.startTag("", "codeSafra");
                serializer.text(apontamento.CodeSafra);
                serializer.endTag("", "codeSafra");

                serializer.startTag("", "codeRacao");
                serializer.text(apontamento.CodeRacao);
                serializer.endTag("", "codeRacao");

                serializer.startTag("", "codeResponsavel");
                serializer.text(apontamento.CodeResponsavel);
                serializer.endTag("", "codeResponsavel");

                serializer.startTag("", "data");
                // Data and Quantidade go through String.valueOf, while the code fields and Trato
                // are written directly.
                serializer.text(String.valueOf(apontamento.Data));
                serializer.endTag("", "data");

                serializer.startTag("", "itens");
                // Itens must not be null; an empty list gives an empty itens element.
                for (ItemAlimentacao item : apontamento.Itens) {
                    serializer.startTag("", "item");

                    serializer.startTag("", "codeCurral");
                    serializer.text(item.CodeCurral);
                    serializer.endTag("", "codeCurral");

                    serializer.startTag("", "quantidade");
                    serializer.text(String.valueOf(item.Quantidade));
                    serializer.endTag("", "quantidade");

                    serializer.startTag("", "codePasto");
                    serializer.text(item.CodePasto);
                    serializer.endTag("", "codePasto");

                    serializer.startTag("", "trato");
                    serializer.text(item.Trato);
                    serializer.endTag("", "trato");

                    serializer.endTag("", "item");
                }
                serializer.endTag("", "itens");
                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one registro with versao 7 per harvest bulletin: header fields, then equipamentos and
     * colaboradores blocks. Both wrappers are written even when the lists are null, and are then
     * empty.
     */
    public String escreverXmlBoletimColheita(ArrayList<BoletimColheita> boletins, String tag) {
        XmlSerializer serializer = Xml.newSerializer();
        BoletimColheita apontamento;
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            //<?xml version="1.0" encoding="UTF-8" ?>
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", tag);

            for (int i = 0; i < boletins.size(); i++) {
                apontamento = boletins.get(i);

                serializer.startTag("", "registro");
                serializer.attribute("", "versao", String.valueOf(7));

                serializer.startTag("", "numero");
                serializer.text(apontamento.getNumero());
                serializer.endTag("", "numero");

                serializer.startTag("", "codeFazenda");
                serializer.text(apontamento.getCodeFazenda());
                serializer.endTag("", "codeFazenda");

                serializer.startTag("", "codeSetor");
                serializer.text(apontamento.getCodeSetor());
                serializer.endTag("", "codeSetor");

                serializer.startTag("", "codeTalhao");
                serializer.text(apontamento.getCodeTalhao());
                serializer.endTag("", "codeTalhao");

                serializer.startTag("", "codePeriodoProducao");
                serializer.text(apontamento.getCodePeriodoProducao());
                serializer.endTag("", "codePeriodoProducao");

                serializer.startTag("", "codeVariedade");
                serializer.text(apontamento.getCodeVariedade());
                serializer.endTag("", "codeVariedade");

                serializer.startTag("", "codeTipoColheita");
                serializer.text(apontamento.getCodeTipoColheita());
                serializer.endTag("", "codeTipoColheita");

                serializer.startTag("", "dataInclusao");
                serializer.text(apontamento.getDataInclusao());
                serializer.endTag("", "dataInclusao");

                serializer.startTag("", "areaColhida");
                // Area, estimate and the start and end values are converted with String.valueOf;
                // the code and text fields are written directly.
                serializer.text(String.valueOf(apontamento.getAreaColhida()));
                serializer.endTag("", "areaColhida");

                serializer.startTag("", "estimativaUnHa");
                serializer.text(String.valueOf(apontamento.getEstimativaUnHa()));
                serializer.endTag("", "estimativaUnHa");

                serializer.startTag("", "observacoes");
                serializer.text(apontamento.getObservacoes());
                serializer.endTag("", "observacoes");

                serializer.startTag("", "usuario");
                serializer.text(apontamento.getNome_usuario());
                serializer.endTag("", "usuario");

                serializer.startTag("", "dataInicio");
                serializer.text(String.valueOf(apontamento.getDataInicio()));
                serializer.endTag("", "dataInicio");

                serializer.startTag("", "dataFim");
                serializer.text(String.valueOf(apontamento.getDataFim()));
                serializer.endTag("", "dataFim");

                serializer.startTag("", "horaInicio");
                serializer.text(String.valueOf(apontamento.getHoraInicio()));
                serializer.endTag("", "horaInicio");

                serializer.startTag("", "horaFim");
                serializer.text(String.valueOf(apontamento.getHoraFim()));
                serializer.endTag("", "horaFim");

                serializer.startTag("", "equipamentos");
                // A null equipment list is skipped, so the wrapper stays empty.
                if (apontamento.getEquipamentos() != null) {
                    for (BoletimEquipamento equipamento : apontamento.getEquipamentos()) {
                        serializer.startTag("", "equipamento");

                        serializer.startTag("", "codeEquipamento");
                        serializer.text(equipamento.getCodeEquipamento());
                        serializer.endTag("", "codeEquipamento");

                        serializer.startTag("", "codeImplemento");
                        serializer.text(equipamento.getCodeImplemento());
                        serializer.endTag("", "codeImplemento");

                        // Three implement codes are written for each equipment, from
                        // codeImplemento to codeImplemento3, followed by both horimetro readings.
                        serializer.startTag("", "codeImplemento2");
                        serializer.text(equipamento.getCodeImplemento2());
                        serializer.endTag("", "codeImplemento2");

                        serializer.startTag("", "codeImplemento3");
                        serializer.text(equipamento.getCodeImplemento3());
                        serializer.endTag("", "codeImplemento3");

                        serializer.startTag("", "horimetroInicial");
                        serializer.text(String.valueOf(equipamento.getHorimetroInicial()));
                        serializer.endTag("", "horimetroInicial");

                        serializer.startTag("", "horimetroFinal");
                        serializer.text(String.valueOf(equipamento.getHorimetroFinal()));
                        serializer.endTag("", "horimetroFinal");

                        serializer.endTag("", "equipamento");
                    }
                }
                serializer.endTag("", "equipamentos");

                serializer.startTag("", "colaboradores");
                // The same null check applies to the collaborator list; each collaborator carries
                // its hours and the equipment code it worked on.
                if (apontamento.getColaboradores() != null) {
                    for (BoletimColaborador colaborador : apontamento.getColaboradores()) {
                        serializer.startTag("", "colaborador");
                        serializer.startTag("", "codeColaborador");
                        serializer.text(colaborador.getCodeColaborador());
                        serializer.endTag("", "codeColaborador");

                        serializer.startTag("", "horaInicial");
                        serializer.text(colaborador.getHoraInicial());
                        serializer.endTag("", "horaInicial");

                        serializer.startTag("", "horaFinal");
                        serializer.text(colaborador.getHoraFinal());
                        serializer.endTag("", "horaFinal");

                        serializer.startTag("", "codeEquipamento");
                        serializer.text(colaborador.getCodeEquipamento());
                        serializer.endTag("", "codeEquipamento");
                        serializer.endTag("", "colaborador");
                    }
                }
                serializer.endTag("", "colaboradores");
                serializer.endTag("", "registro");
            }
            serializer.endTag("", tag);
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finishes the screen on the home item and returns true for every item, so no menu selection
     * is passed on to default handling.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem menuitem)
    {
        if(menuitem.getItemId()== android.R.id.home){

            finish();

        }
        return true;
    }

    /**
     * Button handler for the whole export. With a cutoff chosen, it shows a non-cancelable
     * progress dialog, clears exportacaoFalhou, calls the 22 exporters one after another on the
     * calling thread, then dismisses the dialog and shows an error or success alert. With no
     * cutoff it shows a warning and exports nothing.
     */
    public void sendDataExportarApontamentos(View view){

        // Looks up the same view as ed_data_exp through findViewById and reads it as a TextView.
        TextView data = (TextView) findViewById(R.id.ed_data_exp);
        // Empty text means no date was picked. This guard keeps converterData from returning 0 and
        // modificarFormatoData from leaving the file names without a date.
        if(!data.getText().toString().equals("")){

            // The dialog takes the clicked view's context and is neither cancelable nor dismissed
            // by outside taps, so it stays until pd.dismiss below.
            ProgressDialog pd = new ProgressDialog(view.getContext());
            pd.setMessage("Download APP...");
            pd.setCanceledOnTouchOutside(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setCancelable(false);
            pd.show();
            // Reset before the exporters so that the alert reflects only this run; any exporter's
            // handler may set it back to true.
            exportacaoFalhou = false;

            // The order is fixed: the SQL-selected XML types come first, then Alimentacao and
            // BoletimColheita, then the JSON types. Each writes its own file, so a type with
            // nothing pending simply produces none.
            sendDataAbastecimento(view);
            sendDataOperacoes_Agricolas(view);
            sendDataTareferios(view);
            sendDataRegistros_Climaticos(view);
            sendDataTransferenciaCombustivel(view);
            sendDataLeituraDeCocho(view);
            sendDataMapaPesagemAnimais(view);
            sendDataNascimento(view);
            sendDataMorte(view);
            sendDataPecuarista(view);
            sendDataVeiculoApoio(view);
            sendDataFitossanidade(view);
            // From here on each exporter takes its list from a model GetAll call rather than from
            // a cutoff-filtered query.
            sendDataAlimentacao(view);
            sendDataBoletimColheita(view);
            sendDataOrdemServicoOficina(view);
            sendDataLubrificacao(view);
            sendDataAtividadePecuaria(view);
            sendDataControlePortaria(view);
            sendDataDesembarqueAnimais(view);
            sendDataOportunidadeCompra(view);
            sendDataRegistroRefeicoes(view);
            sendManutencaoPneus(view);

            // Dismissed only after every exporter has returned, since they all run synchronously
            // in this method.
            pd.dismiss();
            // exportacaoFalhou picks the alert: ERROR_TYPE with TEXTO_AlgoDeuErrado if any handler
            // caught a failure, otherwise SUCCESS_TYPE. Success is shown even when no type had
            // pending rows and no file was written.
            SweetAlertDialog alertaExportacao = exportacaoFalhou
                    ? new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.TEXTO_AlgoDeuErrado))
                    : new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.AGRI_EXPORTAR_MENSAGEM_ArquivosExportados));
            // The confirm button only dismisses the alert; the activity stays open for another
            // export.
            alertaExportacao.setConfirmButton("Ok", sweetAlertDialog -> alertaExportacao.dismiss());
            alertaExportacao.show();
        }else {
            // Warning asking for the date; nothing is exported and exportacaoFalhou is left
            // unchanged.
            SweetAlertDialog alerta = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.AGRI_EXPORTAR_MENSAGEM_InformarData));
            alerta.setConfirmButton("Ok", sweetAlertDialog -> alerta.dismiss());
            alerta.show();
        }
    }
}
