/*
 * Edits one operação agrícola record, picked by the _id passed in the "codigo" intent extra, along
 * with its talhão, equipamento, colaborador and insumo child rows in the local SQLite database
 * bd_dravavel. onCreate reads the main row and fills the pickers from lookup tables. Each child
 * row becomes one delimited string in a numAl* list, which a row adapter shows; a row's Select
 * button loads that string back into the edit fields, and the inserir* methods write the edited
 * values back over it. The seven ConstraintLayout pages lv1–lv7 work as a wizard with one page
 * visible at a time. inserirNoBanco parses the strings back into columns, updates the main row and
 * replaces the child rows; encerrar checks the record is complete before saving it with the
 * encerrar column set to "S".
 */
package br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.AutoCompleteUtils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.R;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements View.OnFocusChangeListener so that each autocomplete field can register the activity
 * itself as its focus listener. onFocusChange then routes to PerderFocoEditText.
 */
public class OperacoesAgricolasEditarActivity extends Activity implements View.OnFocusChangeListener {

    /**
     * Database handle opened in onCreate and opened again by inserirNoBanco, which closes it once
     * the save has run.
     */
    SQLiteDatabase db = null;

    /**
     * Each auxPosition* field holds the index of the list row whose Select button was last
     * pressed. 100 is the marker for no row selected. The matching inserir* method refuses to run
     * while the field is 100 and sets it back to 100 after it replaces a row.
     */
    int auxPositionTalhao  = 100;
    int auxPositionEquipamento  = 100;
    int auxPositionColaborador  = 100;
    int auxPositionInsumos  = 100;
    Button btnListView;
    Conexao conexao         = new Conexao();


    /******************** Operacoes Agricolas ********************/
    private Spinner vs_fazenda;
    private AutoCompleteTextView vs_setor;
    private AutoCompleteTextView vs_periodo_producao;
    private Spinner vs_equipe;
    private AutoCompleteTextView vs_operacao;
    private Spinner vs_turno;
    private EditText ed_dataInicial;
    private EditText ed_dataFinal;
    private EditText ed_horaInicial;
    private EditText ed_horaFinal;
    private EditText ed_justificativa;
    private EditText ed_dose;
    private EditText ed_recomendacao_tecnica;
    private EditText ed_TotalAplicado;
    private EditText ed_colaboradorHoraInicial;
    private EditText ed_colaboradorHoraFinal;
    private EditText ed_areaRealizada;


    /**
     * Filled in onCreate from Equipamento.GetAllImplementos. Each entry's Codigo becomes both the
     * id and the description of an opcoes_implemento option.
     */
    ArrayList<Equipamento> lImplementos = new ArrayList<>();

    /******************** Talhao ********************/
    private AutoCompleteTextView vs_talhao;
    private EditText ed_horimetroInicial;
    private EditText ed_horimetroFinal;


    /******************** Equipamento ********************/
    private AutoCompleteTextView vs_equipamento;
    private AutoCompleteTextView vs_implemento;

    /******************** Colaborador ********************/
    private AutoCompleteTextView vs_colaborador;
    private AutoCompleteTextView vs_insumos;

    /**
     * Row adapters for the four child lists. Each inserir* method replaces its adapter with a new
     * instance so the list view shows the edited string.
     */
    MyThumbnailAdapterTalhao thadapterTalhao         = null;
    MyThumbnailAdapterEquipamento thadapterEquipamento         = null;
    MyThumbnailAdapterColaborador thadapterColaborador         = null;
    MyThumbnailAdapterInsumo thadapterInsumo         = null;

    /**
     * One display string per child row, and these strings are also the data inserirNoBanco saves.
     * Formats are "cod:talhao | Área:area", "codEquip:equip | codImpl:impl | horIni:horFin",
     * "cod:colaborador | horaIni#horaFin" and "cod:insumo | dose:total". Any value the user left
     * empty is stored as "-".
     */
    ArrayList<String> numAlTalhao       = new ArrayList<>();
    ArrayList<String> numAlEquipamento  = new ArrayList<String>();
    ArrayList<String> numAlColaborador  = new ArrayList<String>();
    ArrayList<String> numAlInsumo       = new ArrayList<String>();

    /**
     * One ContentValues per table written by inserirNoBanco: cv for the main row, cv2 to cv5 for
     * talhões, equipamentos, colaboradores and insumos. The child ones are cleared after each
     * insert so keys from one row do not carry into the next.
     */
    ContentValues cv;
    ContentValues cv2;
    ContentValues cv3;
    ContentValues cv4;
    ContentValues cv5;
    Cursor cur;
    Cursor cursor_setor;
    Cursor cursor_fazenda;
    Cursor cursor_periodo_producao;
    Cursor cursor_equipe;
    Cursor cursor_operacao;
    Cursor cursor_colaborador;
    Cursor cursor_turno;
    Cursor cursor_talhao;
    Cursor cursor_equipamento;
    Cursor cursor_implemento;
    Cursor cursor_insumos;

    /**
     * Lookup options built from the selectDados cursors. Each spinner or autocomplete adapter is
     * built over the matching list, so a spinner position is also an index into that list.
     * inserirNoBanco relies on this.
     */
    ArrayList<Apontamento> opcoes_setor;
    ArrayList<Apontamento> opcoes_fazenda;
    ArrayList<Apontamento> opcoes_periodo_producao;
    ArrayList<Apontamento> opcoes_equipe;
    ArrayList<Apontamento> opcoes_operacao;
    ArrayList<Apontamento> opcoes_turno;
    ArrayList<Apontamento> opcoes_talhao;
    ArrayList<Apontamento> opcoes_equipamento;
    ArrayList<Apontamento> opcoes_colaborador;
    ArrayList<Apontamento> opcoes_insumos;
    ArrayList<Apontamento> opcoes_implemento;

    Cursor curTalhao;
    Cursor curEquipamento;
    Cursor curColaborador;
    Cursor curInsumo;

    /**
     * The seven wizard pages. Every navigation method sets all seven, leaving exactly one VISIBLE.
     */
    ConstraintLayout lv1,lv2,lv3,lv4,lv5,lv6,lv7;

    private ListView listaTalhao,listaEquipamento,listaColaborador,listaInsumo;
    ArrayAdapter<Apontamento> opcoesAdapter_talhao;
    ArrayAdapter<Apontamento> opcoesAdapter_equipamento;
    ArrayAdapter<Apontamento> opcoesAdapter_implemento;
    ArrayAdapter<Apontamento> opcoesAdapter_colaborador;

    /**
     * Value written to the encerrar column on save. It stays "N" unless the encerrar dialog's
     * checks all pass, which sets it to "S" just before saving.
     */
    String encerrar = "N";
    /**
     * Closed flag of the stored record as read by verificarApontEncerrado. encerrar and
     * confirmacaoGravacao compare it with "N" and "S".
     */
    String apont_encerrado="";
    Cursor cursor_apont_encerrado;
    String aux;
    /**
     * The _id of the record being edited, taken from the "codigo" extra. Every query, update and
     * delete in the activity filters on it.
     */
    String param;
    AutoCompleteUtils objTrataDados;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operacoes_agricolas_editar);
        /*CHAMA A BARRA DE NOTIFICAÇÃO*/
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        /*FINAL CHAMA A BARRA DE NOTIFICAÇÃO*/


        //BOTÃO VOLTAR AO MENU
        Button btVoltarMenu = (Button) findViewById(R.id.bt_oae_botao_menu);

        ConstraintLayout bt_lv1 = (ConstraintLayout) findViewById(R.id.lv_oae_bt_lv1);
        // Both the layout button and bt_oae_botao_menu simply close the screen; nothing typed is
        // saved.
        bt_lv1.setOnClickListener((v) -> finish());

        btVoltarMenu.setOnClickListener(v -> finish());

        ImageView img = (ImageView) findViewById(R.id.img_agri_menu);
        img.setImageResource(br.Dravavel.B1Agri.R.drawable.img_agri_menu);

        // The same database name is opened again in verificarApontEncerrado and inserirNoBanco.
        this.db   = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);


        // Id recebido do item selecionado na lista

        param = getIntent().getStringExtra("codigo");

        // With fields left null the query returns every column of t_operacoes_agricolas, so the
        // getString calls below rely on the table's column order rather than on column names.
        String where = null;
        String table = "t_operacoes_agricolas";
        String[] fields = null;
        String orderBy = null;

        /******************** Operações agrícolas ********************/
        String data_inicial              = null;
        String data_final                = null;
        String hora_inicial              = null;
        String hora_final                = null;
        String cod_fazenda               = null;
        String fazenda                   = null;
        String cod_setor                 = null;
        String setor                     = null;
        String cod_periodo_producao      = null;
        String periodo_producao          = null;
        String cod_equipe                = null;
        String equipe                    = null;
        String cod_operacao              = null;
        String operacao                  = null;
        String cod_turno                 = null;
        String turno                     = null;
        String justificativa             = null;
        String recomendacao_tecnica      = null;


        cur = null;

        if (db != null) {

            where = "_id=?";
            // Selects the single main row whose _id equals param.
            cur = db.query(table, fields, where, new String[] { param }, null, null, orderBy);

            if (cur.getCount() > 0) {//Se o cursor tiver alguma linha

                cur.moveToFirst();

            }

            // Columns are read by position: 1 to 17 hold dates, hours, code/description pairs and
            // justificativa, and 26 holds recomendacao_tecnica. If columns are added or reordered
            // in the table, these indexes must change with them.
            data_inicial                  = cur.getString(1);
            data_final                    = cur.getString(2);
            hora_inicial                  = cur.getString(3);
            hora_final                    = cur.getString(4);
            cod_fazenda                   = cur.getString(5);
            fazenda                       = cur.getString(6);
            cod_setor                     = cur.getString(7);
            setor                         = cur.getString(8);
            cod_periodo_producao          = cur.getString(9);
            periodo_producao              = cur.getString(10);
            cod_equipe                    = cur.getString(11);
            equipe                        = cur.getString(12);
            cod_operacao                  = cur.getString(13);
            operacao                      = cur.getString(14);
            cod_turno                     = cur.getString(15);
            turno                         = cur.getString(16);
            justificativa                 = cur.getString(17);
            recomendacao_tecnica          = cur.getString(26);


        }

        // The cursor is closed here because the values have already been copied into the locals
        // above.
        cur.close();
        stopManagingCursor(cur);

        // These Conexao calls run before the selectDados reads of the same table names below.
        conexao.createTableOpAgricolas(this);
        conexao.createTableOpAgricolasTalhoes(this);
        conexao.createTableOpAgricolasEquipamentos(this);
        conexao.createTableOpAgricolasColaboradores(this);
        conexao.createTableOpAgricolasInsumos(this);
        conexao.createTableFazenda(this);
        conexao.createTableSetor(this);
        conexao.createTablePeriodoProducao(this);
        conexao.createTableEquipe(this);
        conexao.createTableOperacao(this);
        conexao.createTableTurno(this);
        conexao.createTableTalhao(this);
        conexao.createTableEquipamento(this);
        conexao.createTableImplementos(this);
        conexao.createTableColaborador(this);
        conexao.createTableInsumos(this);

        // Each lookup cursor is read the same way later: column 1 is the code and column 2 is the
        // description.
        cursor_fazenda            = conexao.selectDados("t_fazenda",this);
        cursor_setor              = conexao.selectDados("t_setor", this);
        cursor_periodo_producao   = conexao.selectDados("t_periodo_prod", this);
        cursor_equipe             = conexao.selectDados("t_equipe", this);
        cursor_operacao           = conexao.selectDados("t_operacao", this);
        cursor_turno              = conexao.selectDados("t_turno", this);
        cursor_equipamento        = conexao.selectDados("t_equipamento", this);
        cursor_implemento         = conexao.selectDados("t_implementos", this);
        cursor_colaborador        = conexao.selectDados("t_colaborador", this);
        cursor_insumos            = conexao.selectDados("t_insumos", this);
        cursor_talhao             = conexao.selectDados("t_talhao",this);
        listaTalhao           = (ListView) findViewById(R.id.lvTalhao);
        listaEquipamento      = (ListView) findViewById(R.id.lvEquipamento);
        listaColaborador      = (ListView) findViewById(R.id.lvColaborador);
        listaInsumo           = (ListView) findViewById(R.id.lvInsumo);

        /******************** Operações agrícolas ********************/

        this.ed_dataInicial        = (EditText) findViewById(R.id.ed_operacoes_agricolas_data_inicial);
        // Date and hour fields are disabled, so they can't be typed into; they are filled only by
        // the picker dialogs that onCreateDialog builds.
        this.ed_dataInicial.setText(data_inicial);
        this.ed_dataInicial.setEnabled(false);

        this.ed_dataFinal          = (EditText) findViewById(R.id.ed_operacoes_agricolas_data_final);
        this.ed_dataFinal.setText(data_final);
        this.ed_dataFinal.setEnabled(false);

        this.ed_horaInicial        = (EditText) findViewById(R.id.ed_operacoes_agricolas_hora_inicial);
        this.ed_horaInicial.setText(hora_inicial);
        this.ed_horaInicial.setEnabled(false);

        this.ed_horaFinal          = (EditText) findViewById(R.id.ed_operacoes_agricolas_hora_final);
        this.ed_horaFinal.setText(hora_final);
        this.ed_horaFinal.setEnabled(false);
        
        // The colaborador hours are also picker-only; mTimeSetListenerColaboradorHora* write them
        // as HH:mm.
        this.ed_colaboradorHoraInicial  = (EditText) findViewById(R.id.ed_operacoes_agricolas_colaborador_hora_inicial);
        this.ed_colaboradorHoraInicial.setEnabled(false);
        this.ed_colaboradorHoraFinal    = (EditText) findViewById(R.id.ed_operacoes_agricolas_colaborador_hora_final);
        this.ed_colaboradorHoraFinal.setEnabled(false);
        this.ed_dose               = (EditText) findViewById(R.id.ed_operacoes_agricolas_dose);
        this.ed_areaRealizada      = (EditText) findViewById(R.id.ed_operacoes_agricolas_area_realizada);
        this.ed_horimetroInicial   = (EditText) findViewById(R.id.ed_operacoes_agricolas_horimetro_inicial);
        this.ed_horimetroFinal     = (EditText) findViewById(R.id.ed_operacoes_agricolas_horimetro_final);
        this.ed_justificativa      = (EditText) findViewById(R.id.ed_operacoes_agricolas_justificativa);
        this.ed_justificativa.setText(justificativa);
        this.ed_recomendacao_tecnica      = (EditText) findViewById(R.id.ed_recomend_tecnica);
        this.ed_recomendacao_tecnica.setText(recomendacao_tecnica);

        this.ed_TotalAplicado      = (EditText) findViewById(R.id.ed_operacoes_agricolas_total_aplicado);


        // Keeps the soft keyboard closed when the screen opens, even though several editable
        // fields are on the first pages.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        /******************** Fim Operações agrícolas ********************/


        this.vs_fazenda               = (Spinner) findViewById(R.id.sp_operacoes_agricolas_fazenda);
        // fazenda, equipe and turno are spinners chosen by position. setor, período, operação,
        // talhão, equipamento, implemento, colaborador and insumo are typed autocomplete fields
        // resolved back to codes by description.
        this.vs_setor                 = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_setor);
        this.vs_periodo_producao      = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_periodo_producao);
        this.vs_equipe                = (Spinner) findViewById(R.id.sp_operacoes_agricolas_equipe);
        this.vs_operacao              = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_operacao);
        this.vs_turno                 = (Spinner) findViewById(R.id.sp_operacoes_agricolas_turno);
        this.vs_talhao                = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_talhao);
        this.vs_equipamento           = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_equipamento);
        this.vs_implemento            = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_implementos);
        this.vs_colaborador           = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_colaborador);
        this.vs_insumos               = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_insumos);


        // fazenda, equipe and turno get an empty first option from brancoSpinner, so position 0
        // means nothing chosen. Validation elsewhere tests getSelectedItemPosition()==0. The empty
        // option is added only when the table has rows.
        opcoes_fazenda            = new ArrayList<Apontamento>();
        if (cursor_fazenda.getCount() > 0) {


            cursor_fazenda.moveToFirst();
            Apontamento branco = new Apontamento();
            brancoSpinner(opcoes_fazenda, branco);

            // Walks the cursor row by row, building an Apontamento from the code in column 1 and
            // the description in column 2.
            for (int i=0; i < cursor_fazenda.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_fazenda.getString(1).toString());
                apontamento.setDescricao(cursor_fazenda.getString(2).toString());
                opcoes_fazenda.add(apontamento);
                cursor_fazenda.moveToNext();


            }
        }

        // Autocomplete lists have no empty option; an empty field text plays that role.
        opcoes_setor            = new ArrayList<Apontamento>();
        if (cursor_setor.getCount() > 0) {


            cursor_setor.moveToFirst();

            for (int i=0; i < cursor_setor.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_setor.getString(1).toString());
                apontamento.setDescricao(cursor_setor.getString(2).toString());
                opcoes_setor.add(apontamento);
                cursor_setor.moveToNext();


            }
        }

        opcoes_periodo_producao            = new ArrayList<Apontamento>();
        if (cursor_periodo_producao.getCount() > 0) {


            cursor_periodo_producao.moveToFirst();

            for (int i=0; i < cursor_periodo_producao.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_periodo_producao.getString(1).toString());
                apontamento.setDescricao(cursor_periodo_producao.getString(2).toString());
                opcoes_periodo_producao.add(apontamento);
                cursor_periodo_producao.moveToNext();

        

            }
        }

        opcoes_equipe            = new ArrayList<Apontamento>();
        if (cursor_equipe.getCount() > 0) {


            cursor_equipe.moveToFirst();
            Apontamento branco = new Apontamento();
            brancoSpinner(opcoes_equipe, branco);

            for (int i=0; i < cursor_equipe.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_equipe.getString(1).toString());
                apontamento.setDescricao(cursor_equipe.getString(2).toString());
                opcoes_equipe.add(apontamento);
                cursor_equipe.moveToNext();


            }
        }

        opcoes_operacao            = new ArrayList<Apontamento>();
        if (cursor_operacao.getCount() > 0) {


            cursor_operacao.moveToFirst();

            for (int i=0; i < cursor_operacao.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_operacao.getString(1).toString());
                apontamento.setDescricao(cursor_operacao.getString(2).toString());
                opcoes_operacao.add(apontamento);
                cursor_operacao.moveToNext();


            }
        }

        opcoes_turno            = new ArrayList<Apontamento>();
        if (cursor_turno.getCount() > 0) {


            cursor_turno.moveToFirst();
            Apontamento branco = new Apontamento();
            brancoSpinner(opcoes_turno, branco);

            for (int i=0; i < cursor_turno.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_turno.getString(1).toString());
                apontamento.setDescricao(cursor_turno.getString(2).toString());
                opcoes_turno.add(apontamento);
                cursor_turno.moveToNext();


            }
        }

        opcoes_talhao            = new ArrayList<Apontamento>();
        if (cursor_talhao.getCount() > 0) {


            cursor_talhao.moveToFirst();

            for (int i=0; i < cursor_talhao.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_talhao.getString(1).toString());
                apontamento.setDescricao(cursor_talhao.getString(2).toString());
                opcoes_talhao.add(apontamento);
                cursor_talhao.moveToNext();


            }
        }

        opcoes_equipamento           = new ArrayList<Apontamento>();
        if (cursor_equipamento.getCount() > 0) {


            cursor_equipamento.moveToFirst();

            for (int i=0; i < cursor_equipamento.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_equipamento.getString(1).toString());
                apontamento.setDescricao(cursor_equipamento.getString(2).toString());
                opcoes_equipamento.add(apontamento);
                cursor_equipamento.moveToNext();


            }
        }

        // Implementos do not come from cursor_implemento but from Equipamento.GetAllImplementos.
        // Each option uses the Codigo as both id and description, so the implemento field shows
        // and matches codes.
        opcoes_implemento           = new ArrayList<Apontamento>();
            lImplementos = new ArrayList<>();
            Equipamento objEquipamento = new Equipamento(this);
            lImplementos = objEquipamento.GetAllImplementos();
            for (int i=0; i < lImplementos.size(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(lImplementos.get(i).Codigo);
                apontamento.setDescricao(lImplementos.get(i).Codigo);
                opcoes_implemento.add(apontamento);
            }

        opcoes_colaborador           = new ArrayList<Apontamento>();
        if (cursor_colaborador.getCount() > 0) {


            cursor_colaborador.moveToFirst();

            for (int i=0; i < cursor_colaborador.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_colaborador.getString(1).toString());
                apontamento.setDescricao(cursor_colaborador.getString(2).toString());
                opcoes_colaborador.add(apontamento);
                cursor_colaborador.moveToNext();


            }
        }

        opcoes_insumos           = new ArrayList<Apontamento>();
        if (cursor_insumos.getCount() > 0) {


            cursor_insumos.moveToFirst();

            for (int i=0; i < cursor_insumos.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_insumos.getString(1).toString());
                apontamento.setDescricao(cursor_insumos.getString(2).toString());
                opcoes_insumos.add(apontamento);
                cursor_insumos.moveToNext();


            }
        }

        // meu_novo_spinner draws the closed spinner and meu_spinner_dropdown draws the open list.
        ArrayAdapter<Apontamento> opcoesAdapter_fazenda =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_novo_spinner,
                        opcoes_fazenda);
        opcoesAdapter_fazenda.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        this.vs_fazenda.setAdapter(opcoesAdapter_fazenda);

        // Selects the option whose description equals the stored fazenda name. If several match,
        // the last one wins; if none match, the spinner stays at position 0, the empty option.
        for (int i = 0; i < opcoesAdapter_fazenda.getCount(); i++) {

            if ( opcoesAdapter_fazenda.getItem(i).getDescricao().equals(fazenda) == true){
                vs_fazenda.setSelection(i);
            }

        }

        ArrayAdapter<Apontamento> opcoesAdapter_setor =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_spinner_dropdown,
                        opcoes_setor);
        // setThreshold(1) shows suggestions after a single typed character. Registering the
        // activity as focus listener makes onFocusChange clear text that matches no option.
        this.vs_setor.setAdapter(opcoesAdapter_setor);
        this.vs_setor.setThreshold(1);
        this.vs_setor.setOnFocusChangeListener(this);

        // The stored setor text is put back only if it matches an existing option's description,
        // so a value since removed from t_setor comes back as an empty field.
        for (int i = 0; i < opcoesAdapter_setor.getCount(); i++) {

            if ( opcoesAdapter_setor.getItem(i).getDescricao().equals(setor) == true){
                vs_setor.setText(setor);
            }

        }

        ArrayAdapter<Apontamento> opcoesAdapter_periodo_producao =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_spinner_dropdown,
                        opcoes_periodo_producao);
        this.vs_periodo_producao.setAdapter(opcoesAdapter_periodo_producao);
        this.vs_periodo_producao.setThreshold(1);
        this.vs_periodo_producao.setOnFocusChangeListener(this);

        for (int i = 0; i < opcoesAdapter_periodo_producao.getCount(); i++) {

            if ( opcoesAdapter_periodo_producao.getItem(i).getDescricao().equals(periodo_producao) == true){
                vs_periodo_producao.setText(periodo_producao);
            }

        }
        // Equipe follows the same pattern as fazenda: spinner with the empty first option,
        // preselected by description.
        ArrayAdapter<Apontamento> opcoesAdapter_equipe =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_novo_spinner,
                        opcoes_equipe);
        opcoesAdapter_equipe.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        this.vs_equipe.setAdapter(opcoesAdapter_equipe);

        for (int i = 0; i < opcoesAdapter_equipe.getCount(); i++) {

            if ( opcoesAdapter_equipe.getItem(i).getDescricao().equals(equipe) == true){
                vs_equipe.setSelection(i);
            }

        }

        ArrayAdapter<Apontamento> opcoesAdapter_operacao =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_spinner_dropdown,
                        opcoes_operacao);
        this.vs_operacao.setAdapter(opcoesAdapter_operacao);
        this.vs_operacao.setThreshold(1);
        this.vs_operacao.setOnFocusChangeListener(this);

        for (int i = 0; i < opcoesAdapter_operacao.getCount(); i++) {

            if ( opcoesAdapter_operacao.getItem(i).getDescricao().equals(operacao) == true){
                vs_operacao.setText(operacao);
            }

        }
        ArrayAdapter<Apontamento> opcoesAdapter_turno =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_novo_spinner,
                        opcoes_turno);
        opcoesAdapter_turno.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        this.vs_turno.setAdapter(opcoesAdapter_turno);

        for (int i = 0; i < opcoesAdapter_turno.getCount(); i++) {

            if ( opcoesAdapter_turno.getItem(i).getDescricao().equals(turno) == true){
                vs_turno.setSelection(i);
            }

        }

        // The talhão, equipamento, implemento and colaborador adapters are kept in fields, while
        // insumos uses a local one. These fields start empty: rows are chosen through the list
        // adapters' Select buttons.
        opcoesAdapter_talhao =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_spinner_dropdown,
                        opcoes_talhao);
        this.vs_talhao.setAdapter(opcoesAdapter_talhao);
        this.vs_talhao.setThreshold(1);
        this.vs_talhao.setOnFocusChangeListener(this);

        opcoesAdapter_equipamento =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_spinner_dropdown,
                        opcoes_equipamento);
        this.vs_equipamento.setAdapter(opcoesAdapter_equipamento);
        this.vs_equipamento.setThreshold(1);
        this.vs_equipamento.setOnFocusChangeListener(this);

        opcoesAdapter_implemento =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_spinner_dropdown,
                        opcoes_implemento);
        this.vs_implemento.setAdapter(opcoesAdapter_implemento);
        this.vs_implemento.setThreshold(1);
        this.vs_implemento.setOnFocusChangeListener(this);


        opcoesAdapter_colaborador =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_spinner_dropdown,
                        opcoes_colaborador);
        this.vs_colaborador.setAdapter(opcoesAdapter_colaborador);
        this.vs_colaborador.setThreshold(1);
        this.vs_colaborador.setOnFocusChangeListener(this);

        ArrayAdapter<Apontamento> opcoesAdapter_insumos =
                new ArrayAdapter<Apontamento>(this,
                        R.layout.meu_spinner_dropdown,
                        opcoes_insumos);
        this.vs_insumos.setAdapter(opcoesAdapter_insumos);
        this.vs_insumos.setThreshold(1);
        this.vs_insumos.setOnFocusChangeListener(this);



        curTalhao        = null;

        if (db != null) {


            where           = "id_operacoes_agricolas=?";
            table           = "t_operacoes_agricolas_talhoes";
            // ifnull(area,' ') turns a null area into a single space. Because that last piece is
            // not empty, String.split(":") in later parsing still returns a second element for it.
            fields          = new String[] {  "_id" , "id_operacoes_agricolas","cod_talhao","talhao", "ifnull(area,' ') as area" } ;
            curTalhao = db.query(table, fields, where, new String[] { param }, null, null, null);

            if (curTalhao.getCount() > 0) {//Se o cursor tiver alguma linha

                curTalhao.moveToFirst();

                do {

                    // Builds the display string "cod:talhao | Área:area". For example, code 12,
                    // name Norte and area 3.5 give "12:Norte | Área:3.5"; inserirNoBanco and the
                    // Select button split it on "|" and ":".
                    String talhao  = curTalhao.getString(2) + ":" +
                            curTalhao.getString(3) + " | "+
                            "Área:"+
                            curTalhao.getString(4);


                    numAlTalhao.add(talhao);

                }while(curTalhao.moveToNext());

            }
        }
        thadapterTalhao = new MyThumbnailAdapterTalhao(this, R.layout.list_row2,
                numAlTalhao);
        listaTalhao.setAdapter(thadapterTalhao);

        curEquipamento        = null;

        if (db != null) {


            where           = "id_operacoes_agricolas=?";
            table           = "t_operacoes_agricolas_equipamentos";
            // ifnull on the hour-meter columns keeps the trailing pieces non-empty for the same
            // split(":") reason as the area column.
            fields          = new String[] {  "_id" , "id_operacoes_agricolas","cod_equipamento","equipamento","cod_implemento","implemento", "ifnull(horimetro_inicial,' ') as horimetro_inicial", "ifnull(horimetro_final,' ') as horimetro_final" } ;
            curEquipamento = db.query(table, fields, where, new String[] { param }, null, null, null);

            if (curEquipamento.getCount() > 0) {//Se o cursor tiver alguma linha

                curEquipamento.moveToFirst();

                do {

                    // Gives "codEquip:equip | codImpl:impl | horIni:horFin", three "|"-separated
                    // parts that inserirNoBanco maps to six columns.
                    String equipamento  = curEquipamento.getString(2) + ":" +
                            curEquipamento.getString(3) + " | "+
                            curEquipamento.getString(4) + ":" +
                            curEquipamento.getString(5) + " | "+
                            curEquipamento.getString(6) + ":" +
                            curEquipamento.getString(7);


                    numAlEquipamento.add(equipamento);

                }while(curEquipamento.moveToNext());

            }
        }
        thadapterEquipamento = new MyThumbnailAdapterEquipamento(this, R.layout.list_row2,
                numAlEquipamento);
        listaEquipamento.setAdapter(thadapterEquipamento);

        curColaborador        = null;

        if (db != null) {


            where           = "id_operacoes_agricolas=?";
            table           = "t_operacoes_agricolas_colaboradores";
            // The hour columns default to a space so each colaborador string always has two pieces
            // after splitting on "#".
            fields          = new String[] {  "_id" , "id_operacoes_agricolas","cod_colaborador","colaborador","ifnull(hora_inicial,' ') as hora_inicial","ifnull(hora_final,' ') as hora_final" } ;
            curColaborador = db.query(table, fields, where, new String[] { param }, null, null, null);

            if (curColaborador.getCount() > 0) {//Se o cursor tiver alguma linha

                curColaborador.moveToFirst();

                do {

                    // The two hours are joined with "#" instead of ":" because the hours
                    // themselves hold colons. "07:30" and "12:00" become "07:30#12:00", which
                    // split("#") separates cleanly.
                    String colaborador  = curColaborador.getString(2) + ":" +
                            curColaborador.getString(3) + " | "+
                            curColaborador.getString(4) + "#" +
                            curColaborador.getString(5);


                    numAlColaborador.add(colaborador);

                }while(curColaborador.moveToNext());

            }
        }
        thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2,
                numAlColaborador);
        listaColaborador.setAdapter(thadapterColaborador);

        curInsumo        = null;

        if (db != null) {


            where           = "id_operacoes_agricolas=?";
            table           = "t_operacoes_agricolas_insumos";
            fields          = new String[] {  "_id" , "id_operacoes_agricolas","cod_insumo","insumo","ifnull(dose,' ') as dose","ifnull(total_aplicado,' ') as total_aplicado" } ;
            curInsumo = db.query(table, fields, where, new String[] { param }, null, null, null);

            if (curInsumo.getCount() > 0) {//Se o cursor tiver alguma linha

                curInsumo.moveToFirst();

                do {

                    // Gives "cod:insumo | dose:total"; dose and total use the second "|" part.
                    String insumo  = curInsumo.getString(2) + ":" +
                            curInsumo.getString(3) + " | "+
                            curInsumo.getString(4) + ":" +
                            curInsumo.getString(5);


                    numAlInsumo.add(insumo);

                }while(curInsumo.moveToNext());

            }
        }
        thadapterInsumo = new MyThumbnailAdapterInsumo(this, R.layout.list_row2,
                numAlInsumo);
        listaInsumo.setAdapter(thadapterInsumo);


        //OCULTAR E APARECER TELAS
        lv1=(ConstraintLayout)findViewById(R.id.lv_oae_1);
        lv2=(ConstraintLayout)findViewById(R.id.lv_oae_2);
        lv3=(ConstraintLayout)findViewById(R.id.lv_oae_3);
        lv4=(ConstraintLayout)findViewById(R.id.lv_oae_4);
        lv5=(ConstraintLayout)findViewById(R.id.lv_oae_5);
        lv6=(ConstraintLayout)findViewById(R.id.lv_oae_6);
        lv7=(ConstraintLayout)findViewById(R.id.lv_oae_7);
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
        lv6.setVisibility(View.GONE);
        lv7.setVisibility(View.GONE);

        // Reads the stored closed flag last, after the form is built, so encerrar and
        // confirmacaoGravacao can consult apont_encerrado.
        verificarApontEncerrado();
    }

    /**
     * Loads the encerrar column of the record being edited into apont_encerrado.
     */
    public void verificarApontEncerrado() {
        String sql="SELECT o.encerrar "+
                "  FROM t_operacoes_agricolas o "+
                " WHERE o._id = ?";
        // Uses a separate handle from the db field, opened by name.
        SQLiteDatabase banco = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        cursor_apont_encerrado = banco.rawQuery(sql, new String[] { param });

        // When no row matches param, apont_encerrado keeps its previous value, which is "" on
        // first use.
        if (cursor_apont_encerrado.getCount() > 0) {
            cursor_apont_encerrado.moveToFirst();
            apont_encerrado = cursor_apont_encerrado.getString(0);

        }
    }

    // Adiciona uma opção vazia no início da lista
    public void brancoSpinner(ArrayList<Apontamento> lista, Apontamento apontamento) {
        // Appends an entry with empty id and description. Callers run it on a freshly created
        // list, so the entry lands at index 0 and matches the position-0 checks.
        Apontamento branco = new Apontamento();
        branco.setId("");
        branco.setDescricao("");
        lista.add(branco);
    }

    /**
     * Replaces the selected talhão row with the values now in the talhão and area fields. It never
     * adds rows, so the list keeps the length it was loaded with in onCreate.
     */
    public void inserirTalhao(View view){

        // Empty talhão text is rejected before the selection check, so the user sees the talhão
        // message first.
        if(vs_talhao.getText().toString().equals("")){
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Talhoes), Toast.LENGTH_LONG).show();
        } else{

            // 100 means no Select button has been pressed since the last replacement.
            if(auxPositionTalhao == 100){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
            } else {
                String area_realizada   = "";

                // An empty area is stored as "-" so the string keeps its "Área:value" shape.
                // encerrar counts these placeholders as missing areas.
                if(ed_areaRealizada.getText().toString().isEmpty()){
                    area_realizada = "-";
                }else{
                    area_realizada = ed_areaRealizada.getText().toString();
                }

                //Sequencia usada para buscar o id_substituindo
                objTrataDados = new AutoCompleteUtils();
                // Removing the old row and inserting at the same index keeps the row's position,
                // so other selections and the list order stay aligned.
                numAlTalhao.remove(auxPositionTalhao);
                // Commas are stripped before the description is looked up in t_talhao; the
                // returned code plus ":" forms the first piece of the string.
                String item   = objTrataDados.ObtemIDPorDescricao(vs_talhao.getText().toString().replace(",",""),"t_talhao",view.getContext())+":";

                String talhao = item + vs_talhao.getText().toString()+ " | "+

                        "Área:"+
                        area_realizada;

                numAlTalhao.add(auxPositionTalhao, talhao);

                // A new adapter over the same list makes the list view redraw with the edited
                // string.
                thadapterTalhao = new MyThumbnailAdapterTalhao(this, R.layout.list_row2,   numAlTalhao);
                listaTalhao.setAdapter(thadapterTalhao);

                // Clears the fields and resets the selection marker, so pressing again without a
                // new Select shows the select-a-record message.
                ed_areaRealizada.setText("");
                vs_talhao.setText("");
                auxPositionTalhao = 100;
            }
        }
    }

    /**
     * Replaces the selected equipamento row after the hour-meter checks pass. Both readings are
     * required and the final reading must be strictly greater than the initial one.
     */
    public void inserirEquipamento(View view){

        // Rejects an empty equipment, an empty initial hour-meter or a literal "-" typed into it.
        // "-" is the placeholder for a missing value in the stored strings.
        if (vs_equipamento.getText().toString().equals("") || ed_horimetroInicial.getText().toString().equals("")  ||
                ed_horimetroInicial.getText().toString().equals("-") ){
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_EquipHorimetro), Toast.LENGTH_LONG).show();
        }else {
            if(!ed_horimetroInicial.getText().toString().equals("-")){
                if(auxPositionEquipamento == 100){
                    Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
                } else {
                    if(ed_horimetroInicial.getText().toString().equals("")){
                        Toasty.warning(this, getString(R.string.AGRI_AOPA_MENSAGEM_EquipHorimetro), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The final reading is required as well. It is checked before parsing so an
                    // empty field does not reach Double.parseDouble.
                    if(ed_horimetroFinal.getText().toString().equals("")){
                        Toasty.warning(this, getString(R.string.AGRI_AOPA_MENSAGEM_EquipHorimetro), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Double.parseDouble throws on text that is not numeric; a decimal comma such
                    // as "12,5" is read as a point before parsing.
                    double d_horimetro_inicial = Double.parseDouble(ed_horimetroInicial.getText().toString().replace(",", "."));
                    double d_horimetro_final = Double.parseDouble(ed_horimetroFinal.getText().toString().replace(",", "."));
                    // Equal readings get the same message as a smaller final reading. For example,
                    // 120 and 120 are rejected, while 120 and 120.5 pass.
                    if(d_horimetro_inicial > d_horimetro_final){
                        Toasty.warning(this, getString(R.string.TEXT_HORI_NAO_PODE_MENOR), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(d_horimetro_inicial == d_horimetro_final){
                        Toasty.warning(this, getString(R.string.TEXT_HORI_NAO_PODE_MENOR), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An empty implemento becomes "-" so the middle part still has the "cod:name"
                    // shape. The lookup below still runs on the empty text, and its result forms
                    // the code piece.
                    String implementos  = "";
                    if(vs_implemento.getText().toString().isEmpty()){
                        implementos = "-";
                    }else{
                        implementos = vs_implemento.getText().toString();
                    }

                    String horimetro_inicial  = "";
                    if(ed_horimetroInicial.getText().toString().isEmpty()){
                        horimetro_inicial = "-";
                    }else{
                        horimetro_inicial = ed_horimetroInicial.getText().toString().trim();
                    }

                    String horimetro_final  = "";

                    if(ed_horimetroFinal.getText().toString().isEmpty()){
                        horimetro_final = "-";
                    }else{
                        horimetro_final = ed_horimetroFinal.getText().toString().trim();
                    }



                    //Sequencia usada para buscar o id_substituindo
                    objTrataDados = new AutoCompleteUtils();
                    // Same remove-then-insert at the selected index as for talhões. The new string
                    // is "codEquip:equip | codImpl:impl | horIni:horFin".
                    numAlEquipamento.remove(auxPositionEquipamento);
                    String item    = objTrataDados.ObtemIDPorDescricao(vs_equipamento.getText().toString().replace(",",""),"t_equipamento",view.getContext())+":";
                    String item2   = objTrataDados.ObtemIDPorDescricao(vs_implemento.getText().toString().replace(",",""),"t_implementos",view.getContext())+":";
                    String equip   = item + vs_equipamento.getText().toString() + " | "+
                            item2 + implementos+" | "+
                            horimetro_inicial + ":" + horimetro_final;

                    numAlEquipamento.add(auxPositionEquipamento, equip);

                    thadapterEquipamento = new MyThumbnailAdapterEquipamento(this, R.layout.list_row2,
                            numAlEquipamento);
                    listaEquipamento.setAdapter(thadapterEquipamento);


                    vs_equipamento.setText("");
                    vs_implemento.setText("");
                    ed_horimetroInicial.setText("");
                    ed_horimetroFinal.setText("");
                    auxPositionEquipamento = 100;
                }
            }
        }
    }

    /**
     * Replaces the selected colaborador row. When the operation starts and ends on the same day
     * and both hours are filled, the worker's final hour must come after the initial one. Throws
     * ParseException if a filled hour field is not HH:mm.
     */
    public void inserirColaborador(View view) throws ParseException {

        if(vs_colaborador.getText().toString().equals("")) {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Colaborador), Toast.LENGTH_LONG).show();
        }else {

            String hora_inicial  = "";
            // Empty hours become "-" so the "#"-joined piece keeps two parts. encerrar later
            // counts these placeholders.
            if(ed_colaboradorHoraInicial.getText().toString().isEmpty()){
                hora_inicial = "-";
            }else{
                hora_inicial = ed_colaboradorHoraInicial.getText().toString().trim();
            }

            String hora_final  = "";
            if(ed_colaboradorHoraFinal.getText().toString().isEmpty()){
                hora_final = "-";
            }else{
                hora_final = ed_colaboradorHoraFinal.getText().toString().trim();
            }

            int data_inicial = 0;

            // Turns "dd/MM/yyyy" into the integer yyyyMMdd so dates compare as numbers. For
            // example, "05/03/yyyy" splits into [05, 03, yyyy] and becomes yyyy0305. An empty
            // field leaves 0.
            if(ed_dataInicial.getText().toString().equals("")){

            }else{
                String d  = "";
                String[] date = ed_dataInicial.getText().toString().split("/");
                d = date[2]+date[1]+date[0];
                data_inicial = Integer.parseInt(d);
            }

            int data_final = 0;

            if(ed_dataFinal.getText().toString().equals("")){

            }else{
                String d  = "";
                String[] date = ed_dataFinal.getText().toString().split("/");
                d = date[2]+date[1]+date[0];
                data_final = Integer.parseInt(d);

            }

            // A later final date, or no final date at all (0), lets the row be replaced without
            // comparing the hours.
            if(data_final > data_inicial ||data_final== 0){
                if(auxPositionColaborador == 100){
                    Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();

                } else {
                    objTrataDados = new AutoCompleteUtils();
                    // Same replacement sequence as below: find the code by description in
                    // t_colaborador, then write "cod:name | horaIni#horaFin" back at the selected
                    // index.
                    numAlColaborador.remove(auxPositionColaborador);
                    String item   = objTrataDados.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",",""),"t_colaborador",view.getContext())+":";
                    String colab  = item + vs_colaborador.getText().toString() + " | "+
                            hora_inicial+"#"+
                            hora_final;

                    numAlColaborador.add(auxPositionColaborador, colab);

                    thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2,
                            numAlColaborador);
                    listaColaborador.setAdapter(thadapterColaborador);

                    vs_colaborador.setText("");
                    ed_colaboradorHoraInicial.setText("");
                    ed_colaboradorHoraFinal.setText("");
                    auxPositionColaborador = 100;
                }

            }else if(data_final == data_inicial){

                // On a single-day operation, the hours are compared only when both are filled. If
                // either is the "-" placeholder, the row is replaced as it is.
                if(hora_inicial.equals("-") || hora_final.equals("-")) {
                    if(auxPositionColaborador == 100){
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
                    } else {
                        //Sequencia usada para buscar o id_substituindo
                        objTrataDados = new AutoCompleteUtils();
                        numAlColaborador.remove(auxPositionColaborador);
                        String item   = objTrataDados.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",",""),"t_colaborador",view.getContext())+":";
                        String colab  = item + vs_colaborador.getText().toString() + " | "+
                                hora_inicial+"#"+
                                hora_final;

                        numAlColaborador.add(auxPositionColaborador, colab);

                        thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2,
                                numAlColaborador);
                        listaColaborador.setAdapter(thadapterColaborador);

                        vs_colaborador.setText("");
                        ed_colaboradorHoraInicial.setText("");
                        ed_colaboradorHoraFinal.setText("");
                        auxPositionColaborador = 100;
                    }
                }else{
                    // Parsing with "HH:mm" places both times on the same reference day, so getTime
                    // compares them by time of day. "08:00" against "07:30" fails the check below.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date date1 = sdf.parse(ed_colaboradorHoraInicial.getText().toString().trim());
                    Date date2 = sdf.parse(ed_colaboradorHoraFinal.getText().toString().trim());
                    if(date2.getTime() > date1.getTime()){
                        if(auxPositionColaborador == 100){
                            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
                        } else {
                            //Sequencia usada para buscar o id_substituindo
                            objTrataDados = new AutoCompleteUtils();
                            numAlColaborador.remove(auxPositionColaborador);
                            String item   = objTrataDados.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",",""),"t_colaborador",view.getContext())+":";
                            String colab  = item + vs_colaborador.getText().toString() + " | "+
                                    hora_inicial+"#"+
                                    hora_final;

                            numAlColaborador.add(auxPositionColaborador, colab);

                            thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2,
                                    numAlColaborador);
                            listaColaborador.setAdapter(thadapterColaborador);

                            vs_colaborador.setText("");
                            ed_colaboradorHoraInicial.setText("");
                            ed_colaboradorHoraFinal.setText("");
                            auxPositionColaborador = 100;
                        }
                    }else if(date2.getTime() == date1.getTime()){
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoDeveSerIgualHoraInicial), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalDeveSerMaiorQueHoraInicial), Toast.LENGTH_LONG).show();
                    }


                }



            }

        }
    }

    /**
     * Replaces the selected insumo row. An empty dose or total is stored as "-", giving
     * "cod:insumo | dose:total".
     */
    public void inserirInsumo(View view){

        if (vs_insumos.getText().toString().equals("")){
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Insumo), Toast.LENGTH_LONG).show();
        } else {

            if(auxPositionInsumos == 100){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
            } else {
                String dose   = "";
                String total_aplicado   = "";
                if(ed_dose.getText().toString().isEmpty()){
                    dose = "-";
                }else{
                    dose = ed_dose.getText().toString();
                }

                if(ed_TotalAplicado.getText().toString().isEmpty()){
                    total_aplicado = "-";
                }else{
                    total_aplicado = ed_TotalAplicado.getText().toString();
                }

                //Sequencia usada para buscar o id_substituindo
                objTrataDados = new AutoCompleteUtils();
                // Same remove-then-insert at auxPositionInsumos as the other lists, so the row
                // keeps its place.
                numAlInsumo.remove(auxPositionInsumos);
                String item  = objTrataDados.ObtemIDPorDescricao(vs_insumos.getText().toString().replace(",",""),"t_insumos",view.getContext())+":";
                String insum = item + vs_insumos.getText().toString() + " | "+
                        dose+":"+
                        total_aplicado;

                numAlInsumo.add(auxPositionInsumos, insum);

                thadapterInsumo = new MyThumbnailAdapterInsumo(this, R.layout.list_row2,
                        numAlInsumo);
                listaInsumo.setAdapter(thadapterInsumo);

                vs_insumos.setText("");
                ed_dose.setText("");
                ed_TotalAplicado.setText("");
                auxPositionInsumos = 100;
            }
        }
    }



    /**
     * Receives the picked date and writes it as dd/MM/yyyy. DatePicker months are zero-based,
     * hence mes+1, and day and month are padded to two digits. Day 5 with mes 2 gives "05/03/"
     * plus the year, the format the date comparisons split on "/".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataInicial = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int ano, int mes, int dia) {
            String diaString            = String.valueOf(dia);
            if(diaString.length()==1){
                diaString        = "0"+diaString;
            }
            String mesString            = String.valueOf(mes+1);
            if(mesString.length()==1){
                mesString        = "0"+mesString;
            }
            String anoString             = String.valueOf(ano);
            String data                 = (diaString+"/"+mesString+"/"+anoString);

            ed_dataInicial.setText(data);
        }
    };

    /**
     * Same formatting as the initial-date listener, writing to ed_dataFinal.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataFinal = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int ano, int mes, int dia) {
            String diaString            = String.valueOf(dia);
            if(diaString.length()==1){
                diaString        = "0"+diaString;
            }
            String mesString            = String.valueOf(mes+1);
            if(mesString.length()==1){
                mesString        = "0"+mesString;
            }
            String anoString             = String.valueOf(ano);
            String data                 = (diaString+"/"+mesString+"/"+anoString);

            ed_dataFinal.setText(data);
        }
    };

    /**
     * Writes the picked time as zero-padded HH:mm. Hour 7 and minute 5 give "07:05", the pattern
     * the SimpleDateFormat checks parse. The hour arrives in 0–23 even though the dialog shows a
     * 12-hour clock.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraInicial = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hora, int minuto) {
            String  horaString              = String.valueOf(hora);
            if(horaString.length()==1){
                horaString        = "0"+horaString;
            }
            String  minutoString            = String.valueOf(minuto);
            if(minutoString.length()==1){
                minutoString        = "0"+minutoString;
            }
            String  hora_minuto             = horaString+":"+minutoString;

            ed_horaInicial.setText(hora_minuto);
        }
    };

    /**
     * Same HH:mm formatting for the operation's final hour.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraFinal = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hora, int minuto) {
            String  horaString              = String.valueOf(hora);
            if(horaString.length()==1){
                horaString        = "0"+horaString;
            }
            String  minutoString            = String.valueOf(minuto);
            if(minutoString.length()==1){
                minutoString        = "0"+minutoString;
            }
            String  hora_minuto             = horaString+":"+minutoString;

            ed_horaFinal.setText(hora_minuto);
        }
    };

    /**
     * Same HH:mm formatting, written to the colaborador's initial hour.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerColaboradorHoraInicial = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hora, int minuto) {
            String  horaString              = String.valueOf(hora);
            if(horaString.length()==1){
                horaString        = "0"+horaString;
            }
            String  minutoString            = String.valueOf(minuto);
            if(minutoString.length()==1){
                minutoString        = "0"+minutoString;
            }
            String  hora_minuto             = horaString+":"+minutoString;

            ed_colaboradorHoraInicial.setText(hora_minuto);
        }
    };

    /**
     * Same HH:mm formatting, written to the colaborador's final hour.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerColaboradorHoraFinal = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hora, int minuto) {
            String  horaString              = String.valueOf(hora);
            if(horaString.length()==1){
                horaString        = "0"+horaString;
            }
            String  minutoString            = String.valueOf(minuto);
            if(minutoString.length()==1){
                minutoString        = "0"+minutoString;
            }
            String  hora_minuto             = horaString+":"+minutoString;

            ed_colaboradorHoraFinal.setText(hora_minuto);
        }
    };



    /**
     * Dialog ids map to onCreateDialog: 0 initial date, 1 final date, 2 and 3 operation hours, 4
     * and 5 colaborador hours.
     */
    public void chamaCalendarioDataInicial(View view){
        showDialog(0);
        showDialog(0);
    }

    public void chamaCalendarioDataFinal(View view){
        showDialog(1);
        showDialog(1);
    }

    public void chamaRelogioHoraInicial(View view){
        showDialog(2);
        showDialog(2);
    }

    public void chamaRelogioHoraFinal(View view){
        showDialog(3);
        showDialog(3);
    }

    public void chamaRelogioColaboradorHoraInicial(View view){
        showDialog(4);
        showDialog(4);
    }

    public void chamaRelogioColaboradorHoraFinal(View view){
        showDialog(5);
        showDialog(5);
    }

    /**
     * Closes without saving; edits to the child lists exist only in memory and are lost.
     */
    public void cancelarDados(View view){

        finish();
    }


    /**
     * Moves from page 1 to page 2 only when the dates and hours are consistent. Dates are compared
     * as yyyyMMdd integers, and hours as HH:mm only when both dates are on the same day. Throws
     * ParseException if an hour field is not HH:mm.
     */
    public void chamaSegundaPagina(View view) throws ParseException {

        int data_inicial = 0;

        if(ed_dataInicial.getText().toString().equals("")){

        }else{
            String d  = "";
            String[] date = ed_dataInicial.getText().toString().split("/");
            d = date[2]+date[1]+date[0];

            data_inicial = Integer.parseInt(d);
        }

        int data_final = 0;

        if(ed_dataFinal.getText().toString().equals("")){

        }else{
            String d  = "";
            String[] date = ed_dataFinal.getText().toString().split("/");
            d = date[2]+date[1]+date[0];
            data_final = Integer.parseInt(d);

        }

        boolean ate_continuar = false;

        // A later or missing final date needs only the initial hour. For example, a final yyyy0306
        // against an initial yyyy0305 passes as long as hora inicial is filled.
        if(data_final > data_inicial ||data_final== 0){

            ate_continuar = true;
            if(ed_horaInicial.getText().toString().equals("")){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_DATAHORA), Toast.LENGTH_LONG).show();
                ate_continuar = false;
            }
        }else if(data_final == data_inicial){
            // On the same day, both hours are required and the initial one must be strictly
            // earlier. "10:00" to "10:00" is rejected.
            if(ed_horaInicial.getText().toString().equals("") || ed_horaFinal.getText().toString().equals("")){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraInicial), Toast.LENGTH_LONG).show();
                ate_continuar = false;
            }else{
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date date1 = sdf.parse(ed_horaInicial.getText().toString());
                Date date2 = sdf.parse(ed_horaFinal.getText().toString());
                if(date1.getTime() < date2.getTime()){
                    ate_continuar = true;
                }else{
                    Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoPodeSerMenorOuIgualHoraInicial), Toast.LENGTH_LONG).show();
                    ate_continuar = false;
                }


            }


        }else{
            // Reached when the final date is earlier than the initial date.
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoPodeSerMenorQueHoraInicial), Toast.LENGTH_LONG).show();
            ate_continuar = false;
        }


        // Only here does page 2 become visible; every failed check above has already shown its
        // message.
        if(ate_continuar==true){

            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.VISIBLE);
            lv3.setVisibility(View.GONE);
            lv4.setVisibility(View.GONE);
            lv5.setVisibility(View.GONE);
            lv6.setVisibility(View.GONE);
            lv7.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike the *2 variants used by the back key, the forward page methods below check nothing;
     * they only switch pages.
     */
    public void chamaPrimeiraPagina(View view){

        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
        lv6.setVisibility(View.GONE);
        lv7.setVisibility(View.GONE);

    }
    public void chamaTerceiraPagina(View view){
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.VISIBLE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
        lv6.setVisibility(View.GONE);
        lv7.setVisibility(View.GONE);

    }
    public void chamaQuartaPagina(View view){
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.VISIBLE);
        lv5.setVisibility(View.GONE);
        lv6.setVisibility(View.GONE);
        lv7.setVisibility(View.GONE);

    }
    /**
     * Declares ParseException but only switches pages.
     */
    public void chamaQuintaPagina(View view) throws ParseException {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.VISIBLE);
        lv6.setVisibility(View.GONE);
        lv7.setVisibility(View.GONE);
    }

    public void chamaSextaPagina(View view){
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
        lv6.setVisibility(View.VISIBLE);
        lv7.setVisibility(View.GONE);
    }

    public void chamaSetimaPagina(View view){
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
        lv6.setVisibility(View.GONE);
        lv7.setVisibility(View.VISIBLE);
    }
    /**
     * Opens the listing screen on top of this one; this activity is not finished.
     */
    public void chamaEdicao(View view){


        Intent d = new Intent(this, OperacoesAgricolasListarActivity.class);
        startActivity(d);


    }



    /**
     * Clears the header and editing fields and goes back to page 1. The numAl* lists and
     * ed_recomendacao_tecnica are left as they are, and nothing is written to the database.
     */
    public void limpaCampos(View view){

        ed_dataInicial.setText("");
        ed_dataFinal.setText("");
        ed_dose.setText("");
        ed_areaRealizada.setText("");
        ed_horaInicial.setText("");
        ed_horaFinal.setText("");
        vs_fazenda.setSelection(0);
        vs_setor.setText("");
        vs_talhao.setText("");
        vs_periodo_producao.setText("");
        vs_equipe.setSelection(0);
        vs_operacao.setText("");
        vs_turno.setSelection(0);
        vs_equipamento.setText("");
        ed_horimetroInicial.setText("");
        ed_horimetroFinal.setText("");
        vs_implemento.setText("");
        vs_colaborador.setText("");
        ed_colaboradorHoraInicial.setText("");
        ed_colaboradorHoraFinal.setText("");
        vs_insumos.setText("");
        ed_TotalAplicado.setText("");
        ed_justificativa.setText("");

        chamaPrimeiraPagina(view);
    }

    /**
     * Writes the form back to the database: it updates the main row by _id, then, for each child
     * list that has entries, deletes the stored child rows of this operation and reinserts one per
     * display string. Any exception is caught and shown as a generic error; the writes are not in
     * a transaction, so changes made before the exception remain.
     */
    public void inserirNoBanco(View view){

        this.db   = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        try {

            // data_inclusao is today's date as the integer yyyyMMdd. MONTH is zero-based, so month
            // index 2 becomes "03" after +1 and %02d padding.
            Calendar cal            = Calendar.getInstance();
            String mesStr           = String.format("%02d",(cal.get(Calendar.MONTH) + 1));
            String diaStr           = String.format("%02d",(cal.get(Calendar.DAY_OF_MONTH)));
            String dataEntradaStr   = String.valueOf(cal.get(Calendar.YEAR)) + mesStr + diaStr;
            int dataEntrada   =  Integer.parseInt(dataEntradaStr);

            cv              = new ContentValues();
            cv2              = new ContentValues();
            cv3              = new ContentValues();
            cv4              = new ContentValues();
            cv5              = new ContentValues();

            AutoCompleteUtils objTrataDados = new AutoCompleteUtils();

            cv.put("data_inicial", ed_dataInicial.getText().toString());
            cv.put("data_final", ed_dataFinal.getText().toString());
            cv.put("hora_inicial", ed_horaInicial.getText().toString());
            cv.put("hora_final", ed_horaFinal.getText().toString());
            cv.put("justificativa", ed_justificativa.getText().toString());
            // The spinner position indexes straight into the options list the adapter was built
            // from, so position 0 stores the empty code and description.
            cv.put("cod_fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getId()));
            cv.put("fazenda",     String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_equipe",  String.valueOf(opcoes_equipe.get(vs_equipe.getSelectedItemPosition()).getId()));
            cv.put("equipe",      String.valueOf(opcoes_equipe.get(vs_equipe.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_turno",   String.valueOf(opcoes_turno.get(vs_turno.getSelectedItemPosition()).getId()));
            cv.put("turno",       String.valueOf(opcoes_turno.get(vs_turno.getSelectedItemPosition()).getDescricao()));
            // Typed autocomplete values are saved as the description with commas removed, plus the
            // code that ObtemIDPorDescricao finds for that description.
            cv.put("cod_setor", String.valueOf(objTrataDados.ObtemIDPorDescricao(vs_setor.getText().toString().replace(",",""), "t_setor",view.getContext())));
            cv.put("setor", vs_setor.getText().toString().replace(",",""));
            cv.put("cod_periodo_producao", String.valueOf(objTrataDados.ObtemIDPorDescricao(vs_periodo_producao.getText().toString().replace(",",""), "t_periodo_prod",view.getContext())));
            cv.put("periodo_producao", vs_periodo_producao.getText().toString().replace(",",""));
            cv.put("cod_operacao", String.valueOf(objTrataDados.ObtemIDPorDescricao(vs_operacao.getText().toString().replace(",",""), "t_operacao",view.getContext())));
            cv.put("operacao", vs_operacao.getText().toString().replace(",",""));

            // Every save marks the record as not exported: data_exportacao 0 and exportado "N".
            // encerrar stores "N" or "S" according to the field above.
            cv.put("data_inclusao", dataEntrada);
            cv.put("data_exportacao", 0);
            cv.put("exportado", "N");
            cv.put("tipo_apont", Parametros.getOperacao_agricola());
            cv.put("encerrar", encerrar);
            cv.put("recomendacao_tecnica", String.valueOf(ed_recomendacao_tecnica.getText().toString()));


            String table_agri = "t_operacoes_agricolas";
            String param_agri = null;

            param_agri = param;

            // The returned count of changed rows chooses the final message; 0 means no row had
            // this _id.
            int retorno = db.update(table_agri, cv, "_id=?", new String[] { param_agri });


            // An empty list skips the delete, so stored child rows stay as they were. Otherwise
            // all existing talhões of the operation are removed and rebuilt from numAlTalhao.
            if(numAlTalhao.size() > 0) {
                String table_agri_talhao = "t_operacoes_agricolas_talhoes";
                String param_agri_talhao = null;

                param_agri_talhao = param;

                db.delete(table_agri_talhao, "id_operacoes_agricolas=?", new String[] { param_agri_talhao });
                for (int i = 0; i < numAlTalhao.size(); i++) {

                    String talhao   = numAlTalhao.get(i).toString();
                    // "12:Norte | Área:3.5" splits on "|" into "12:Norte " and " Área:3.5". The
                    // first splits on ":" into code and name; the second gives "3.5" as element 1.
                    // Both are trimmed.
                    String[] talhao_   = talhao.split("[|]");

                    String talh = talhao_[0];
                    String[] talh_   = talh.split("[:]");
                    cv2.put("cod_talhao", talh_[0].trim());
                    cv2.put("talhao", talh_[1].trim());

                    String talh2 = talhao_[1];
                    String[] talh2_   = talh2.split("[:]");
                    cv2.put("area", talh2_[1].toString().trim());


                    cv2.put("id_operacoes_agricolas", param_agri);


                    // db.insert returns -1 on failure, so a toast is shown for each row either
                    // way.
                    long l_idTalhao    = db.insert(table_agri_talhao, null, cv2);

                    if (l_idTalhao != -1) {//Se a variavel for diferente de -1, quer dizer que TALHÕES FOI INSERIDO no banco, senão deu algum erro, e mostra uma mensagem
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_TalhoesInseridos), Toast.LENGTH_SHORT).show();
                    } else {//Se for -1, deu erro
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirTalhoes), Toast.LENGTH_SHORT).show();
                    }

                    // Clearing cv2 keeps one row's values from leaking into the next insert.
                    cv2.clear();
                }
            }
            if(numAlEquipamento.size() > 0) {
                String table_agri_equipa = "t_operacoes_agricolas_equipamentos";
                String param_agri_equipa = null;

                param_agri_equipa = param;


                db.delete(table_agri_equipa, "id_operacoes_agricolas=?", new String[] { param_agri_equipa });

                for (int i = 0; i < numAlEquipamento.size(); i++) {

                    String equipFull   = numAlEquipamento.get(i).toString();
                    // Three "|" parts: code:name of the equipment, code:name of the implemento,
                    // and initial:final hour-meter. A "-" placeholder is stored as "-".
                    String[] equipFull_   = equipFull.split("[|]");

                    String equipFull2 = equipFull_[0];
                    String[] equipFull2_   = equipFull2.split("[:]");
                    cv3.put("cod_equipamento", equipFull2_[0].trim());
                    cv3.put("equipamento", equipFull2_[1].trim());

                    String equipFull3 = equipFull_[1];
                    String[] equipFull3_   = equipFull3.split("[:]");
                    cv3.put("cod_implemento", equipFull3_[0].trim());
                    cv3.put("implemento", equipFull3_[1].trim());

                    String equipFull4 = equipFull_[2];
                    String[] equipFull4_   = equipFull4.split("[:]");
                    cv3.put("horimetro_inicial", equipFull4_[0].trim());
                    cv3.put("horimetro_final", equipFull4_[1].trim());

                    cv3.put("id_operacoes_agricolas", param_agri);

                    long l_idEquipamento = db.insert(table_agri_equipa, null, cv3);


                    if (l_idEquipamento != -1) {//Se a variavel for diferente de -1, quer dizer que EQUIPAMENTOS FOI INSERIDO no banco, senão deu algum erro, e mostra uma mensagem
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_EquipamentosInseridos), Toast.LENGTH_SHORT).show();
                    } else {//Se for -1, deu erro
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirEquipamentos), Toast.LENGTH_SHORT).show();
                    }


                    cv3.clear();
                }
            }
            // Colaboradores are replaced the same way; the hours are split on "#" because each
            // hour holds a colon.
            if(numAlColaborador.size() > 0) {
                String table_agri_colab = "t_operacoes_agricolas_colaboradores";
                String param_agri_colab = null;

                param_agri_colab = param;

                db.delete(table_agri_colab, "id_operacoes_agricolas=?", new String[] { param_agri_colab });

                for (int i = 0; i < numAlColaborador.size(); i++) {

                    String colabFull   = numAlColaborador.get(i).toString();
                    String[] colabFull_   = colabFull.split("[|]");

                    String colabFull2 = colabFull_[0];
                    String[] colabFull2_   = colabFull2.split("[:]");
                    cv4.put("cod_colaborador", colabFull2_[0].trim());
                    cv4.put("colaborador", colabFull2_[1].trim());

                    String colabFull3 = colabFull_[1];
                    // " 07:30#12:00" gives "07:30" and "12:00" after trimming; a missing hour is
                    // saved as "-".
                    String[] colabFull3_   = colabFull3.split("[#]");
                    cv4.put("hora_inicial", colabFull3_[0].trim());
                    cv4.put("hora_final", colabFull3_[1].trim());

                    cv4.put("id_operacoes_agricolas", param_agri);

                    long l_idColaborador = db.insert(table_agri_colab, null, cv4);

                    if (l_idColaborador != -1) {//Se a variavel for diferente de -1, quer dizer que COLABORADORES FOI INSERIDO no banco, senão deu algum erro, e mostra uma mensagem
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_ColaboradorInseridos), Toast.LENGTH_SHORT).show();
                    } else {//Se for -1, deu erro
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirColaborador), Toast.LENGTH_SHORT).show();
                    }

                    cv4.clear();
                }
            }
            // Insumos follow the same pattern; the second "|" part is "dose:total".
            if(numAlInsumo.size() > 0) {
                String table_agri_insumo = "t_operacoes_agricolas_insumos";
                String param_agri_insumo = null;

                param_agri_insumo = param;

                db.delete(table_agri_insumo, "id_operacoes_agricolas=?", new String[] { param_agri_insumo });

                for (int i = 0; i < numAlInsumo.size(); i++) {

                    String insumoFull   = numAlInsumo.get(i).toString();
                    String[] insumoFull_   = insumoFull.split("[|]");

                    String insumoFull2 = insumoFull_[0];
                    String[] insumoFull2_   = insumoFull2.split("[:]");
                    cv5.put("cod_insumo",insumoFull2_[0].trim());
                    cv5.put("insumo", insumoFull2_[1].trim());

                    String insumoFull3 = insumoFull_[1];
                    String[] insumoFull3_   = insumoFull3.split("[:]");
                    cv5.put("dose", insumoFull3_[0].trim());
                    cv5.put("total_aplicado", insumoFull3_[1].trim());

                    cv5.put("id_operacoes_agricolas", param_agri);

                    long l_idInsumo = db.insert(table_agri_insumo, null, cv5);

                    if (l_idInsumo != -1) {//Se a variavel for diferente de -1, quer dizer que INSUMOS FOI INSERIDO no banco, senão deu algum erro, e mostra uma mensagem
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_InsumosInseridos), Toast.LENGTH_SHORT).show();
                    } else {//Se for -1, deu erro
                        Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirInsumos), Toast.LENGTH_SHORT).show();
                    }

                    cv5.clear();
                }
            }

            // The handle is closed before finish(), and the result toast is still shown after
            // finish() has been requested.
            db.close();
            finish();

            // retorno only reflects the main-row update; child insert results were already
            // reported one toast per row.
            if(retorno > 0){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_DadosOperacoesAgricolasInseridosComSucesso), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirApontamento), Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e){
            // Any exception during parsing or writing ends here. Writes done before it are kept.
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirDadosOperacoesAgricolas), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Closes the record. Records already closed get only an alert. Otherwise, after the user
     * confirms, it counts "-" placeholders in every child list, checks the header fields in a
     * fixed order, shows the first problem found, and saves with encerrar "S" only when nothing is
     * missing.
     */
    public void encerrar(View view){
        // Only a stored "N" opens the confirmation; "S" shows the already-closed alert.
        if(apont_encerrado.equals("N")){

            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle(getString(R.string.AGRI_AOPA_MENSAGEM_Aviso));
            dlg.setMessage(getString(R.string.AGRI_AOPA_MENSAGEM_DesejaRealmenteEncerrarApontamento));

            dlg.setPositiveButton(getString(R.string.AGRI_AOPA_MENSAGEM_Sim), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each counter counts rows whose value is the "-" placeholder. The count is
                    // put into the message, e.g. two talhões without area give 2.
                    int contador_talhoes       = 0;
                    int contador_horimetro_ini = 0;
                    int contador_horimetro_fin = 0;
                    int contador_hora_ini      = 0;
                    int contador_hora_fin      = 0;
                    int contador_dose          = 0;
                    int contador_ttl_aplicado  = 0;

                    // For talhões, element 1 of the "Área:value" part is compared, untrimmed, with
                    // "-".
                    for (int i = 0; i < numAlTalhao.size(); i++) {

                        String talhao   = numAlTalhao.get(i).toString();
                        String[] talhao_   = talhao.split("[|]");

                        Log.i("script","numAlTalhao = "+numAlTalhao.get(i).toString());

                        String talhao2  = talhao_[1];
                        String[] array_area =  talhao2.split("[:]");

                        Log.i("script","array_area = "+array_area[1]);

                        for (int j=0; j < array_area.length; j++) {
                            if(j==1){
                                if(array_area[1].equals("-")){
                                    Log.i("script","entrei no talhao");
                                    contador_talhoes++;
                                    Log.i("script","contador talhoes "+contador_talhoes);
                                }
                            }
                        }

                    }

                    // For equipment, piece 0 of the third part is the initial hour-meter and piece
                    // 1 the final one; each "-" counts separately.
                    if(numAlEquipamento.size() > 0) {
                        for (int i = 0; i < numAlEquipamento.size(); i++) {

                            String equip   = numAlEquipamento.get(i).toString();
                            String[] equip_   = equip.split("[|]");

                            String equip2 = equip_[2];
                            String[] equip2_   = equip2.split("[:]");

                            for (int j=0; j < equip2_.length; j++) {
                                if(j==0){
                                    if(equip2_[0].trim().equals("-")){
                                        contador_horimetro_ini++;
                                    }
                                }else{
                                    if(equip2_[1].trim().equals("-")){
                                        contador_horimetro_fin++;
                                    }
                                }
                            }

                        }
                    }

                    // For colaboradores, the "#"-separated hours are checked: piece 0 counts a
                    // missing initial hour, piece 1 a missing final hour.
                    for (int i = 0; i < numAlColaborador.size(); i++) {

                        String colaborador   = numAlColaborador.get(i).toString();
                        String[] colaborador_   = colaborador.split("[|]");

                        String colaborador2 = colaborador_[1];
                        String[] colaborador2_   = colaborador2.split("[#]");

                        for (int j=0; j < colaborador2_.length; j++) {
                            if(j==0){
                                Log.i("script","entrei no if a");
                                if(colaborador2_[0].trim().equals("-")){
                                    contador_hora_ini++;
                                }
                            }else{
                                if(colaborador2_[1].trim().equals("-")){
                                    contador_hora_fin++;
                                }
                            }
                        }

                    }

                    // For insumos, the "dose:total" part is split twice; dose is piece 0 and total
                    // aplicado piece 1.
                    if(numAlInsumo.size() > 0) {
                        for (int i = 0; i < numAlInsumo.size(); i++) {

                            String insumo   = numAlInsumo.get(i).toString();
                            String[] insumo_   = insumo.split("[|]");

                            String insumo2 = insumo_[1];
                            String[] insumo2_   = insumo2.split("[:]");

                            String insumo3 = insumo_[1];
                            String[] insumo3_   = insumo3.split("[:]");

                            for (int j=0; j < insumo2_.length; j++) {
                                if(j==0){
                                    if(insumo2_[0].trim().equals("-")){
                                        contador_dose++;
                                    }
                                }
                            }
                            for (int j=0; j < insumo3_.length; j++) {
                                if(j==1){
                                    if(insumo3_[1].trim().equals("-")){
                                        contador_ttl_aplicado++;
                                    }
                                }
                            }

                        }
                    }

                    // Checks run in this order and only the first failing one is reported. Header
                    // fields come first, then the placeholder counters.
                    if(ed_dataFinal.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_DATAFINAL), Toast.LENGTH_LONG).show();
                    }else if(ed_horaFinal.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinal), Toast.LENGTH_LONG).show();
                    }else if(vs_fazenda.getSelectedItemPosition()==0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_Fazenda), Toast.LENGTH_LONG).show();
                    }else if(String.valueOf(vs_setor.getText().toString()).equals("")){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_Setor), Toast.LENGTH_LONG).show();
                    }else if(String.valueOf(vs_periodo_producao.getText().toString()).equals("")){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_PeriodoProducao), Toast.LENGTH_LONG).show();
                    }else if(vs_equipe.getSelectedItemPosition()==0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_Equipe), Toast.LENGTH_LONG).show();
                    }else if(String.valueOf(vs_operacao.getText().toString()).equals("")){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_Operacao), Toast.LENGTH_LONG).show();
                    }else if(vs_turno.getSelectedItemPosition()==0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_Turno), Toast.LENGTH_LONG).show();
                    }else if (contador_talhoes>0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmAreaFicouFaltandoPreencher) +" "+contador_talhoes +" "+ getString(R.string.AGRI_AOPA_MENSAGEM_CamposArea), Toast.LENGTH_LONG).show();
                    }else if (contador_horimetro_ini>0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmHorimetroInicialFicouFaltandoPreencher) +" "+contador_horimetro_ini+" "+ getString(R.string.AGRI_VAP_MENSAGEM_horimetroinicialficoufaltandoCampoHorimetroInicial), Toast.LENGTH_LONG).show();
                    }else if (contador_horimetro_fin>0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmHorimetroFinalFicouFaltandoPreencher) +" "+contador_horimetro_fin+" "+ getString(R.string.AGRI_VAP_MENSAGEM_horimetrofinalficoufaltandoCampoHorimetroFinal), Toast.LENGTH_LONG).show();
                    }else if (contador_hora_ini>0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmHoraInicialFicouFaltandoPreencher) +" "+contador_hora_ini+" "+ getString(R.string.AGRI_VAP_MENSAGEM_horainicialficoufaltandoCampoHoraInicial), Toast.LENGTH_LONG).show();
                    }else if (contador_hora_fin>0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmHoraFinalFicouFaltandoPreencher) +" "+contador_hora_fin+" "+ getString(R.string.AGRI_VAP_MENSAGEM_horafinalficoufaltandoCampoHoraFinal), Toast.LENGTH_LONG).show();
                    }else if (contador_dose>0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmDoseFicouFaltandoPreencher) +" "+contador_dose+" "+ getString(R.string.AGRI_AOPA_MENSAGEM_CampoDose), Toast.LENGTH_LONG).show();
                    }else if (contador_ttl_aplicado>0){
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmTotalAplicadoFicouFaltandoPreencher) +" "+contador_ttl_aplicado+" "+ getString(R.string.AGRI_AOPA_MENSAGEM_CampoTotalAplicado), Toast.LENGTH_LONG).show();
                    }else{
                        // encerrar stays "S" for the rest of this screen's life, so a later save
                        // through confirmacaoGravacao also writes "S".
                        encerrar = "S";
                        inserirNoBanco(view);
                    }

                    // Hides the keyboard tied to the justificativa field whatever the outcome of
                    // the checks.
                    InputMethodManager imm =(InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
                    imm.hideSoftInputFromWindow(ed_justificativa.getWindowToken(),0);
                }
            });

            dlg.setNegativeButton(getString(R.string.AGRI_AOPA_MENSAGEGM_Não), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    onStart();
                }
            });
            dlg.show();
        }else{
            alertar(getString(R.string.AGRI_AOPA_MENSAGEM_Aviso),
                    getString(R.string.AGRI_AOPA_MENSAGEM_EsteApontamentoJaFoiEncerrado));
        }
    }

    /**
     * Shows a dialog with the given title and message and a single "Ok" button that just dismisses
     * it.
     */
    public void alertar(String titulo, String mensagem)
    {
        //Cria o gerador do AlertDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //define o titulo.
        builder.setTitle(titulo);
        //define a mensagem.
        builder.setMessage(mensagem);
        //define um botão como positivo.
        builder.setPositiveButton("Ok", null);
        //Exibe.
        builder.show();
    }

    /**
     * Inflates the operacoes_agricolas menu; returning true makes it visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.operacoes_agricolas, menu);
        return true;
    }

    /**
     * action_settings is consumed with no action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Creates the pickers for the ids used by the chama* methods. Each starts at the current date
     * or time. Activity caches managed dialogs per id, so this runs only the first time an id is
     * shown; later calls reuse the same dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendario = Calendar.getInstance();
        int ano             = calendario.get(Calendar.YEAR);
        int mes             = calendario.get(Calendar.MONTH);
        int dia             = calendario.get(Calendar.DAY_OF_MONTH);

        int hora            = calendario.get(Calendar.HOUR_OF_DAY);
        int minuto          = calendario.get(Calendar.MINUTE);

        // Ids 0 and 1 are date pickers, 2 to 4 are time pickers, and any other id falls through to
        // the colaborador final-hour picker. The false argument shows a 12-hour clock.
        if(id==0) {

            return new DatePickerDialog(
                    this, R.style.TimePickerTheme, mDateSetListenerDataInicial, ano, mes, dia);

        }else if(id==1){
            return new DatePickerDialog(
                    this, R.style.TimePickerTheme, mDateSetListenerDataFinal, ano, mes, dia);
        }else if(id==2){
            return new TimePickerDialog(
                    this, R.style.TimePickerTheme, mTimeSetListenerHoraInicial, hora, minuto, false);
        }else if(id==3){
            return new TimePickerDialog(
                    this, R.style.TimePickerTheme, mTimeSetListenerHoraFinal, hora, minuto, false);
        }else if(id==4){
            return new TimePickerDialog(
                    this, R.style.TimePickerTheme, mTimeSetListenerColaboradorHoraInicial, hora, minuto, false);
        }else{
            return new TimePickerDialog(
                    this, R.style.TimePickerTheme, mTimeSetListenerColaboradorHoraFinal, hora, minuto, false);
        }

    }


    // BOTÃO MENU SUPERIOR
    @Override
    public boolean onMenuItemSelected(int id, MenuItem item) {
        // Closes the screen when the home button is pressed. Returning true for every item means
        // no menu item reaches the default handling.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return true;
    }

    /*BOTÂO GRAVAR*/
    public void confirmacaoGravacao(View view) {

        // Checks the required header fields in order and reports only the first empty one.
        // Spinners count as empty at position 0, the blank option.
        if(String.valueOf(ed_dataInicial.getText().toString()).equals("")){//verificar se o editText data_inicial ta vazio
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_DATAINICIAL), Toast.LENGTH_SHORT).show();
        }else  if(String.valueOf(ed_dataFinal.getText().toString()).equals("")){//verificar se o editText data_final ta vazio
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_DATAFINAL), Toast.LENGTH_SHORT).show();
        }else  if(String.valueOf(ed_horaInicial.getText().toString()).equals("")){//verificar se o editText hora_inicial ta vazio
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraInicial), Toast.LENGTH_SHORT).show();
        }else  if(String.valueOf(ed_horaFinal.getText().toString()).equals("")){//verificar se o editText hora_final ta vazio
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinal), Toast.LENGTH_SHORT).show();
        }else  if(vs_fazenda.getSelectedItemPosition()==0 ){//verificar se a fazenda foi selecionada
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Fazenda), Toast.LENGTH_SHORT).show();
        }else  if(String.valueOf(vs_setor.getText().toString()).equals("")){//verificar se o setor ta vazio
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Setor), Toast.LENGTH_SHORT).show();
        }else  if(String.valueOf(vs_periodo_producao.getText().toString()).equals("")){//verificar se o periodo de producao ta vazio
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_PeriodoProducao), Toast.LENGTH_SHORT).show();
        }else  if(vs_equipe.getSelectedItemPosition()==0 ){//verificar se a equipe foi selecionada
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Equipe), Toast.LENGTH_SHORT).show();
        }else  if(String.valueOf(vs_operacao.getText().toString()).equals("")){//verificar se a operacao ta vazia
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Operacao), Toast.LENGTH_SHORT).show();
        }else  if(vs_turno.getSelectedItemPosition()==0 ){//verificar se o turno foi selecionado
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Turno), Toast.LENGTH_SHORT).show();
        }
        else {

            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle(getString(R.string.AGRI_AOPA_MENSAGEM_Confirmacao));

            String TextoMensagem = getString(R.string.AGRI_AOPA_MENSAGEM_DesejaGravarRegistro);
            // For a record already closed, the confirmation text explains that saving reopens it:
            // unless encerrar was set in this session, the save writes encerrar "N".
            if (apont_encerrado.equals("S")){
                TextoMensagem = getString(R.string.AGRI_AOPA_MENSAGEM_EsteApontamentoJaFoiEncerradoSeVoceClicarNoBotaoSalvar) +
                                getString(R.string.AGRI_AOPA_MENSAGEM_EncerramentoSeraCancelado) +
                                getString(R.string.AGRI_AOPA_MENSAGEM_BastaClicarNoBotaoEncerrar);
            }

            dlg.setMessage(TextoMensagem);
            dlg.setPositiveButton(getString(R.string.AGRI_AOPA_MENSAGEM_Sim), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saves with the current encerrar value and then hides the keyboard.
                    inserirNoBanco(view);
                    InputMethodManager imm =(InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
                    imm.hideSoftInputFromWindow(ed_justificativa.getWindowToken(),0);
                }
            });

            dlg.setNegativeButton(getString(R.string.AGRI_AOPA_MENSAGEGM_Não), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    onStart();
                }
            });
            dlg.show();
        }
    }


    /*VALIDAÇÃO DE AUTOCOMPLETE TEXT*/
    public void PerderFocoEditText(ArrayList<Apontamento> LS, AutoCompleteTextView campoOrigem) {
        // Clears autocomplete text that does not match the given options list. Text with commas is
        // handled piece by piece, each piece separated by ", ".
        AutoCompleteUtils objTrataDados = new AutoCompleteUtils();

        // With a comma, any piece that VerificaSeExisteConteudo cannot find is blanked and the
        // pieces are joined again. "Soja, XYZ" with XYZ unknown becomes "Soja, ".
        if (campoOrigem.getText().toString().indexOf(",") >= 0) {
            String array_campo[] = campoOrigem.getText().toString().split(", ");
            if (array_campo.length > 0) {
                boolean alterado = false;
                for (int i = 0; i <= array_campo.length - 1; i++) {
                    String campoAux = array_campo[i];
                    if (objTrataDados.VerificaSeExisteConteudo(LS, campoAux)) {} else {
                        array_campo[i] = "";
                        alterado = true;
                    }
                }
                // The text is rewritten only when a piece was blanked, so valid text keeps its
                // cursor and selection.
                if (alterado)
                    campoOrigem.setText(TextUtils.join(", ", array_campo));
            }
        } else {

            // Without commas, unmatched text is replaced by itself removed, which always leaves an
            // empty field.
            if (objTrataDados.VerificaSeExisteConteudo(LS, campoOrigem.getText().toString())) {} else {
                String Separador = campoOrigem.getText().toString();
                String StringAux = campoOrigem.getText().toString();
                StringAux = StringAux.replace(Separador, "");
                campoOrigem.setText(StringAux);
            }
        }

    }

    /**
     * Runs when a registered autocomplete field loses focus and validates it against its options
     * list; gaining focus does nothing. The case is chosen by the view id of the field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if(hasFocus==false){
            switch (v.getId()) {
                case R.id.sp_operacoes_agricolas_setor:
                    PerderFocoEditText(opcoes_setor,vs_setor);
                case R.id.sp_operacoes_agricolas_periodo_producao:
                    PerderFocoEditText(opcoes_periodo_producao,vs_periodo_producao);
                case R.id.sp_operacoes_agricolas_operacao:
                    PerderFocoEditText(opcoes_operacao,vs_operacao);
                case R.id.sp_operacoes_agricolas_equipamento:
                    PerderFocoEditText(opcoes_equipamento,vs_equipamento);
                case R.id.sp_operacoes_agricolas_implementos:
                    PerderFocoEditText(opcoes_implemento,vs_implemento);
                case R.id.sp_operacoes_agricolas_colaborador:
                    PerderFocoEditText(opcoes_colaborador,vs_colaborador);
                case R.id.sp_operacoes_agricolas_insumos:
                    PerderFocoEditText(opcoes_insumos,vs_insumos);
                case R.id.sp_operacoes_agricolas_talhao:
                    PerderFocoEditText(opcoes_talhao,vs_talhao);
                    break;
            }
        }
    }

    /**
     * The back key steps back one wizard page through the *2 methods, which run checks before
     * switching; on page 1 it closes the screen.
     */
    @Override
    public void onBackPressed() {
        //RECUPERA O FOCO DE TELA
        if(lv2.getVisibility()==View.VISIBLE){//SE TELA DOIS ESTIVER VISIVEL, QUANDO PRECIONAR O BOTÃO VOLTAR FÍSICO, IRÁ FOCAR NA TELA 1
            chamaPrimeiraPagina2();
        }else if (lv3.getVisibility()==View.VISIBLE){//SE TELA TRÊS ESTIVER VISIVEL, QUANDO PRECIONAR O BOTÃO VOLTAR FÍSICO, IRÁ FOCAR NA TELA 2
            try {
                chamaSegundaPagina2();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if (lv4.getVisibility()==View.VISIBLE){//SE TELA QUATRO ESTIVER VISIVEL, QUANDO PRECIONAR O BOTÃO VOLTAR FÍSICO, IRÁ FOCAR NA TELA 3
            chamaTerceiraPagina2();
        }else if (lv5.getVisibility()==View.VISIBLE){//SE TELA CINCO ESTIVER VISIVEL, QUANDO PRECIONAR O BOTÃO VOLTAR FÍSICO, IRÁ FOCAR NA TELA 4
            chamaQuartaPagina2();
        }else if (lv6.getVisibility()==View.VISIBLE){//SE TELA SEIS ESTIVER VISIVEL, QUANDO PRECIONAR O BOTÃO VOLTAR FÍSICO, IRÁ FOCAR NA TELA 5
            chamaQuintaPagina2();
        }else if (lv7.getVisibility()==View.VISIBLE){//SE TELA SETE ESTIVER VISIVEL, QUANDO PRECIONAR O BOTÃO VOLTAR FÍSICO, IRÁ FOCAR NA TELA 6
            chamaSextaPagina2();
        }else{//SE NÃO HOUVER TELA, QUANDO PRECIONAR O BOTÃO VOLTAR FÍSICO, IRÁ VOLTAR A ACTIVITY ANTERIOR
            finish();
        }
    }

    /**
     * Used by the back key from page 3. The date and hour checks are as in chamaSegundaPagina,
     * except that on the same day an empty final hour is accepted. Fazenda, setor and período must
     * also be filled. Throws ParseException on hours not in HH:mm.
     */
    public void chamaSegundaPagina2() throws ParseException {

        int data_inicial = 0;

        if(ed_dataInicial.getText().toString().equals("")){

        }else{
            String d  = "";
            String[] date = ed_dataInicial.getText().toString().split("/");
            d = date[2]+date[1]+date[0];

            data_inicial = Integer.parseInt(d);
        }

        int data_final = 0;

        if(ed_dataFinal.getText().toString().equals("")){

        }else{
            String d  = "";
            String[] date = ed_dataFinal.getText().toString().split("/");
            d = date[2]+date[1]+date[0];
            data_final = Integer.parseInt(d);

        }

        boolean ate_continuar = false;

        if(data_final > data_inicial ||data_final== 0){
            Log.i("script","entrei no data_final > data_inicial "+" data_final= "+data_final+" data_inicial = "+data_inicial );
            ate_continuar = true;
            if(ed_horaInicial.getText().toString().equals("")){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_DATAHORA), Toast.LENGTH_LONG).show();
                ate_continuar = false;
            }else{
                ate_continuar = true;
                Log.i("script","entrei no ed_horaInicial"+" data_final= "+data_final+" data_inicial = "+data_inicial );
            }
        }else if(data_final == data_inicial){
            // On the same day, only the initial hour is required here; the order is compared only
            // when both hours are present.
            if(ed_horaInicial.getText().toString().equals("")){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraInicial), Toast.LENGTH_LONG).show();
                ate_continuar = false;

            }else if(ed_horaFinal.getText().toString().equals("")){
                ate_continuar = true;
            }else{
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date date1 = sdf.parse(ed_horaInicial.getText().toString());
                Date date2 = sdf.parse(ed_horaFinal.getText().toString());
                if(date1.getTime() < date2.getTime()){
                    ate_continuar = true;
                }else{
                    Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoPodeSerMenorOuIgualHoraInicial), Toast.LENGTH_LONG).show();
                    ate_continuar = false;
                }


            }


        }else{
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoPodeSerMenorQueHoraInicial), Toast.LENGTH_LONG).show();
            ate_continuar = false;
        }


        // Page 2 is shown only if the dates pass and fazenda, setor and período are filled; the
        // first empty one is reported.
        if(ate_continuar==true){
            if(vs_fazenda.getSelectedItemPosition()==0){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Fazenda), Toast.LENGTH_LONG).show();

            }else  if(String.valueOf(vs_setor.getText().toString()).equals("")){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Setor), Toast.LENGTH_LONG).show();

            }else  if(String.valueOf(vs_periodo_producao.getText().toString()).equals("")){
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_PeriodoProducao), Toast.LENGTH_LONG).show();

            }else{
                lv1.setVisibility(View.GONE);
                lv2.setVisibility(View.VISIBLE);
                lv3.setVisibility(View.GONE);
                lv4.setVisibility(View.GONE);
                lv5.setVisibility(View.GONE);
                lv6.setVisibility(View.GONE);
                lv7.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back from page 6 goes to page 5 with no check.
     */
    public void chamaQuintaPagina2(){
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.VISIBLE);
        lv6.setVisibility(View.GONE);
        lv7.setVisibility(View.GONE);
    }

    /**
     * Back from page 7 returns to page 6 only when at least one colaborador row exists.
     */
    public void chamaSextaPagina2(){
        if (numAlColaborador.size()>0){
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.GONE);
            lv3.setVisibility(View.GONE);
            lv4.setVisibility(View.GONE);
            lv5.setVisibility(View.GONE);
            lv6.setVisibility(View.VISIBLE);
            lv7.setVisibility(View.GONE);
        }else{
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Colaborador), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back from page 5 returns to page 4 only when at least one talhão row exists.
     */
    public void chamaQuartaPagina2(){
        if (numAlTalhao.size()>0){
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.GONE);
            lv3.setVisibility(View.GONE);
            lv4.setVisibility(View.VISIBLE);
            lv5.setVisibility(View.GONE);
            lv6.setVisibility(View.GONE);
            lv7.setVisibility(View.GONE);
        }else{
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Talhao), Toast.LENGTH_LONG).show();
        }

    }

    public void chamaPrimeiraPagina2(){
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
        lv6.setVisibility(View.GONE);
        lv7.setVisibility(View.GONE);
    }

    /**
     * Back from page 4 returns to page 3 only when equipe, operação and turno are filled; the
     * first empty one is reported.
     */
    public void chamaTerceiraPagina2(){

        if(vs_equipe.getSelectedItemPosition()==0 ){//verificar se a equipe foi selecionada
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Equipe), Toast.LENGTH_LONG).show();

        }else if(String.valueOf(vs_operacao.getText().toString()).equals("")){

            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Operacao), Toast.LENGTH_LONG).show();

        }else if(vs_turno.getSelectedItemPosition()==0 ){
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Turno), Toast.LENGTH_LONG).show();

        }else{

            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.GONE);
            lv3.setVisibility(View.VISIBLE);
            lv4.setVisibility(View.GONE);
            lv5.setVisibility(View.GONE);
            lv6.setVisibility(View.GONE);
            lv7.setVisibility(View.GONE);
        }
    }

    /**
     * Draws each talhão string with a Select button. The button copies the row into the talhão and
     * area fields and stores the row index in auxPositionTalhao for inserirTalhao.
     */
    public class MyThumbnailAdapterTalhao extends ArrayAdapter<String> {
        private TextView text;
        ArrayList<String> arr;

        public MyThumbnailAdapterTalhao(Context context, int resourceId, ArrayList<String> arr) {
            super(context, resourceId, arr);
            this.arr = arr;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // a fresh listener tied to its own position.
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.list_row2, parent, false);
            TextView descricao = row.findViewById(R.id.texto1sel);

            Button bSelecionar = row.findViewById(R.id.btnSelecionar);
            bSelecionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Reads from numAlTalhao, the same list object passed in as arr, using the
                    // position captured when the row was drawn.
                    String talhao   = numAlTalhao.get(position).toString();
                    String[] talhao_   = talhao.split("[|]");

                    String talh = talhao_[0];
                    String[] talh_   = talh.split("[:]");

                    // The talhão name is put in the field only if it still matches an option
                    // description; otherwise the field keeps its previous text.
                    for (int i = 0; i < opcoes_talhao.size(); i++) {


                        if(opcoes_talhao.get(i).getDescricao().equals(talh_[1].trim()) == true){

                            vs_talhao.setText(talh_[1].trim());
                        }

                    }

                    String talh2 = talhao_[1];
                    String[] talh2_   = talh2.split("[:]");

                    // Element 1 of the "Área:value" part fills the area field, with the "-"
                    // placeholder shown as empty text.
                    for (int j=0; j < talh2_.length; j++) {

                        if (j == 1) {

                            if(talh2_.equals("") == false){
                                ed_areaRealizada.setText(talh2_[1].trim().equals("-") ? "" : talh2_[1].trim());
                            }

                        }
                    }

                    // Remembering the position is what lets inserirTalhao replace this row later.
                    auxPositionTalhao = position;

                }
            });

            // The text shown is the raw stored string, delimiters included.
            descricao.setText(arr.get(position));

            return row;
        }
    }

    /**
     * Same pattern for equipment rows. Select fills the equipment, implemento and both hour-meter
     * fields and records auxPositionEquipamento.
     */
    public class MyThumbnailAdapterEquipamento extends ArrayAdapter<String> {
        private TextView text;
        ArrayList<String> arr;

        public MyThumbnailAdapterEquipamento(Context context, int resourceId, ArrayList<String> arr) {
            super(context, resourceId, arr);
            this.arr = arr;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.list_row2, parent, false);
            TextView descricao = row.findViewById(R.id.texto1sel);

            Button bSelecionar = row.findViewById(R.id.btnSelecionar);
            bSelecionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Splits the three "|" parts; equipment and implemento names are set only when
                    // they match an option description.
                    String equip   = numAlEquipamento.get(position).toString();
                    String[] equip_   = equip.split("[|]");

                    String equip2 = equip_[0];
                    String[] equip2_   = equip2.split("[:]");

                    for (int i = 0; i < opcoes_equipamento.size(); i++) {
                        if(opcoes_equipamento.get(i).getDescricao().equals(equip2_[1].trim()) == true){
                            vs_equipamento.setText(equip2_[1].trim());
                        }
                    }

                    String equip3 = equip_[1];
                    String[] equip3_   = equip3.split("[:]");

                    for (int i = 0; i < opcoes_implemento.size(); i++) {
                        if(opcoes_implemento.get(i).getDescricao().equals(equip3_[1].trim()) == true){
                            vs_implemento.setText(equip3_[1].trim());
                        }
                    }

                    String equip4 = equip_[2];
                    String[] equip4_   = equip4.split("[:]");

                    // With two hour-meter pieces, both fields get filled over the two loop passes,
                    // each "-" turning into empty text.
                    for (int j=0; j < equip4_.length; j++) {

                        if (j == 1) {
                            ed_horimetroInicial.setText((equip4_[0].trim().equals("-") ? "" : equip4_[0].trim()));
                        }else{
                            ed_horimetroFinal.setText((equip4_[1].trim().equals("-") ? "" : equip4_[1].trim()));
                        }
                    }

                    auxPositionEquipamento = position;

                }
            });

            descricao.setText(arr.get(position));

            return row;
        }
    }

    /**
     * Same pattern for colaborador rows. Select fills the name and both hour fields and records
     * auxPositionColaborador.
     */
    public class MyThumbnailAdapterColaborador extends ArrayAdapter<String> {
        private TextView text;
        ArrayList<String> arr;

        public MyThumbnailAdapterColaborador(Context context, int resourceId, ArrayList<String> arr) {
            super(context, resourceId, arr);
            this.arr = arr;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.list_row2, parent, false);
            TextView descricao = row.findViewById(R.id.texto1sel);

            Button bSelecionar = row.findViewById(R.id.btnSelecionar);
            bSelecionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String colab   = numAlColaborador.get(position).toString();
                    String[] colab_   = colab.split("[|]");

                    String colab2 = colab_[0];
                    String[] colab2_   = colab2.split("[:]");

                    for (int i = 0; i < opcoes_colaborador.size(); i++) {
                        if(opcoes_colaborador.get(i).getDescricao().equals(colab2_[1].trim()) == true){
                            vs_colaborador.setText(colab2_[1].trim());
                        }
                    }

                    String colab3 = colab_[1];
                    // Splits on "#" because the hours contain colons.
                    String[] colab3_   = colab3.split("[#]");


                    // With both hours present, both hour fields are set across the two passes; a
                    // "-" becomes empty text.
                    for (int j=0; j < colab3_.length; j++) {

                        if (j == 1) {
                            ed_colaboradorHoraInicial.setText(colab3_[0].trim().equals("-") ? "" : colab3_[0].trim());
                        }else{
                            ed_colaboradorHoraFinal.setText(colab3_[1].trim().equals("-") ? "" : colab3_[1].trim());
                        }
                    }

                    auxPositionColaborador = position;

                }
            });

            descricao.setText(arr.get(position));

            return row;
        }
    }

    /**
     * Same pattern for insumo rows. Select fills the insumo, dose and total fields and records
     * auxPositionInsumos.
     */
    public class MyThumbnailAdapterInsumo extends ArrayAdapter<String> {
        private TextView text;
        ArrayList<String> arr;

        public MyThumbnailAdapterInsumo(Context context, int resourceId, ArrayList<String> arr) {
            super(context, resourceId, arr);
            this.arr = arr;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.list_row2, parent, false);
            TextView descricao = row.findViewById(R.id.texto1sel);

            Button bSelecionar = row.findViewById(R.id.btnSelecionar);
            bSelecionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String insumo   = numAlInsumo.get(position).toString();
                    String[] insumo_   = insumo.split("[|]");

                    String insumo2 = insumo_[0];
                    String[] insumo2_   = insumo2.split("[:]");

                    for (int i = 0; i < opcoes_insumos.size(); i++) {
                        if(opcoes_insumos.get(i).getDescricao().equals(insumo2_[1].trim()) == true){
                            vs_insumos.setText(insumo2_[1].trim());
                        }
                    }

                    String insumo3 = insumo_[1];
                    String[] insumo3_   = insumo3.split("[:]");


                    // The "dose:total" part fills the dose and total aplicado fields over two
                    // passes, with "-" shown as empty.
                    for (int j=0; j < insumo3_.length; j++) {

                        if (j == 1) {
                            ed_dose.setText(insumo3_[0].trim().equals("-") ? "" : insumo3_[0].trim());
                        }else{
                            ed_TotalAplicado.setText(insumo3_[1].trim().equals("-") ? "" : insumo3_[1].trim());
                        }
                    }

                    // Records which row inserirInsumo will replace.
                    auxPositionInsumos = position;

                }
            });

            descricao.setText(arr.get(position));

            return row;
        }
    }

}
