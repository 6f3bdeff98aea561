/*
 * Runs a seven-page form that records one agricultural operation and saves it to the local SQLite
 * database. onCreate loads the lookup tables through Conexao and Equipamento into Apontamento
 * option lists, which back the spinners and autocomplete fields, and then shows page one. The
 * chama*Pagina methods check the current page and switch which of lv1 to lv7 is visible. The
 * inserir* methods append encoded text rows to the numAl lists for plots, equipment, workers and
 * inputs. confirmacaoGravacao and encerrar both end in inserirNoBanco, which writes one header row
 * and then parses the numAl strings back into child rows keyed by the header's id; encerrar first
 * requires that no "-" placeholders remain and sets the encerrar flag to "S".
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.AutoCompleteUtils;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento;
import br.Dravavel.B1Agri.Model.Cadastros.RecomendacaoTecnica;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.Adapters.AdapterColaborador;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.Adapters.AdapterEquipamento;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.Adapters.AdapterInsumo;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.Adapters.AdapterTalhao;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity para Apontamentos de Operações Agrícolas.
 * A tela é dividida em 7 páginas (lv_oa_1 a lv_oa_7), exibidas uma por vez.
 */

public class OperacoesAgricolasActivity extends Activity implements View.OnFocusChangeListener {


    /**
     * The date and time fields are disabled in onCreate, so when they are not empty their text
     * comes only from the picker listeners, as dd/MM/yyyy or HH:mm. The date checks depend on that
     * format: they split on "/" and parse with SimpleDateFormat("HH:mm").
     */
    private EditText ed_colaboradorData;
    private EditText ed_dataInicial;
    private EditText ed_dataFinal;
    private EditText ed_horaInicial;
    private EditText ed_horaFinal;
    private EditText ed_colaboradorHoraInicial;
    private EditText ed_colaboradorHoraFinal;
    /**
     * The Spinner fields (fazenda, equipe, turno) use position 0 as an unselectable hint. The
     * AutoCompleteTextView fields hold free text, which is checked against their option lists when
     * they lose focus and is later turned into a code by description lookup.
     */
    private Spinner vs_fazenda;
    private AutoCompleteTextView vs_setor;
    private AutoCompleteTextView vs_periodo_producao;
    private Spinner vs_equipe;
    private AutoCompleteTextView vs_operacao;
    private Spinner vs_turno;
    private AutoCompleteTextView vs_talhao;
    private EditText ed_areaRealizada;
    private AutoCompleteTextView vs_equipamento;
    private AutoCompleteTextView vs_implemento;
    private EditText ed_horimetroInicial;
    private EditText ed_horimetroFinal;
    private AutoCompleteTextView vs_colaborador;
    private EditText ed_justificativa;
    private AutoCompleteTextView vs_insumos;
    private EditText ed_dose;
    private EditText ed_TotalAplicado;
    /**
     * Despite the ed_ prefix this is a Spinner. It gets an adapter only in chamaSetimaPagina,
     * filled from lRecomendacoesTecnicas.
     */
    private Spinner ed_recomendacao_tecnica;

    /**
     * Option lists built once in onCreate. For fazenda, equipe and turno the list index equals the
     * spinner position, so inserirNoBanco reads the chosen entry with
     * get(getSelectedItemPosition()).
     */
    ArrayList<Apontamento> opcoes_fazenda;
    ArrayList<Apontamento> opcoes_setor;
    ArrayList<Apontamento> opcoes_periodo_producao;
    ArrayList<Apontamento> opcoes_equipe;
    ArrayList<Apontamento> opcoes_operacao;
    ArrayList<Apontamento> opcoes_talhao;
    ArrayList<Apontamento> opcoes_colaborador;
    ArrayList<Apontamento> opcoes_turno;
    ArrayList<Apontamento> opcoes_equipamento;
    ArrayList<Apontamento> opcoes_implemento;
    ArrayList<Apontamento> opcoes_insumos;

    /**
     * Stays null until chamaSetimaPagina runs with at least one plot added. inserirNoBanco checks
     * for null and for an empty list before reading the selected entry.
     */
    ArrayList<RecomendacaoTecnica> lRecomendacoesTecnicas;

    /**
     * Filled in onCreate from the string-array extra "apontamento" of the starting intent.
     */
    String[] nome_usuario;
    /**
     * Opened in each inserirNoBanco call with openOrCreateDatabase and closed at the end of that
     * same call's success path.
     */
    SQLiteDatabase db = null;
    Conexao conexao = new Conexao();

    /**
     * Each cursor is queried once in onCreate and read only there, to fill the matching opcoes_
     * list.
     */
    Cursor cursor_fazenda;
    Cursor cursor_setor;
    Cursor cursor_periodo_producao;
    Cursor cursor_equipe;
    Cursor cursor_operacao;
    Cursor cursor_turno;
    Cursor cursor_talhao;
    Cursor cursor_equipamento;
    Cursor cursor_implemento;
    Cursor cursor_colaborador;
    Cursor cursor_insumos;
    /**
     * One ContentValues per target table: cv for the header, cv2 for plots, cv3 for equipment, cv4
     * for workers and cv5 for inputs. All five are recreated on every save, and cv2 to cv5 are
     * cleared after each child row.
     */
    ContentValues cv;
    ContentValues cv2;
    ContentValues cv3;
    ContentValues cv4;
    ContentValues cv5;

    /**
     * Filled in onCreate, lEquipamentos from GetAllEquipamentos(false) and lImplementos from
     * GetAllImplementos. Only the Codigo of each entry is copied into the option lists.
     */
    List<Equipamento> lEquipamentos = null;
    List<Equipamento> lImplementos = null;

    /**
     * Each inserir* call replaces the adapter with a new one built over the whole numAl list, so
     * the ListView always shows every row added so far.
     */
    AdapterTalhao thadapterTalhao = null;
    AdapterEquipamento thadapterEquipamento = null;
    AdapterColaborador thadapterColaborador = null;
    AdapterInsumo thadapterInsumo = null;


    /**
     * Encoded row strings, one list per child table. Formats: plot "cod:text | Área:area",
     * equipment "cod:text | codImp:impl | hIni:hFin", worker "cod: text | hIni#hFin#data", input
     * "cod:text | dose:total". A "-" marks an empty optional value. inserirNoBanco, encerrar and
     * chamaSetimaPagina split on these same separators, so any change to a format in an inserir*
     * method must be mirrored there.
     */
    ArrayList<String> numAlTalhao = new ArrayList<String>();
    ArrayList<String> numAlEquipamento = new ArrayList<String>();
    ArrayList<String> numAlColaborador = new ArrayList<String>();
    ArrayList<String> numAlInsumo = new ArrayList<String>();

    /**
     * Value written to the header's "encerrar" column. It stays "N" for an ordinary save, becomes
     * "S" only in encerrar() just before saving, and limpaCampos sets it back to "N".
     */
    String encerrar = "N";
    /**
     * The seven form pages. Every page switch sets the visibility of all seven, so exactly one is
     * VISIBLE at a time, and onBackPressed relies on that to find the current page.
     */
    ConstraintLayout lv1, lv2, lv3, lv4, lv5, lv6, lv7;


    /**
     * Builds the whole screen once. It styles the window, wires the back controls, runs every
     * lookup query, fills the option lists, attaches adapters and focus listeners, and leaves only
     * page one visible. Every other handler uses fields and lists set here, so none of them can
     * run before this method completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operacoes_agricolas);


        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for a
        // custom status bar colour to show. setStatusBarColor exists only from Lollipop on, hence
        // the version check.
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(Color.parseColor("#346596"));
        }


        Button button_voltar = (Button) findViewById(R.id.btn_operacoes_agricolas_voltar);
        ConstraintLayout aViewVoltar = findViewById(R.id.layout_toolbar_voltar_app);


        // The toolbar area and the back button do the same thing: close the activity with the same
        // pair of transition animations that onBackPressed uses on page one.
        aViewVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
            }
        });
        button_voltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);

            }
        });
        ImageView imgAgriMenu = findViewById(R.id.img_agri_menu);
        imgAgriMenu.setImageResource(R.drawable.img_agri_menu);

        // Can be null when the intent carries no such extra; the later code in this class does not
        // read it.
        nome_usuario = getIntent().getStringArrayExtra("apontamento");

        /*****************        Consultas        ***************/
        cursor_fazenda = conexao.selectDados("t_fazenda", this);
        // Each selectDados call returns a cursor over the named table. The loops below read column
        // 1 as the id and column 2 as the description of each option.
        cursor_setor = conexao.selectDados("t_setor", this);
        cursor_periodo_producao = conexao.selectDados("t_periodo_prod", this);
        cursor_equipe = conexao.selectDados("t_equipe", this);
        cursor_operacao = conexao.selectDados("t_operacao", this);
        cursor_turno = conexao.selectDados("t_turno", this);
        cursor_equipamento = conexao.selectDados("t_equipamento", this);
        cursor_implemento = conexao.selectDados("t_implementos", this);
        cursor_colaborador = conexao.selectDados("t_colaborador", this);
        cursor_insumos = conexao.selectDados("t_insumos", this);
        cursor_talhao = conexao.selectDados("t_talhao", this);

        /*********************    EDITTEXTS     ****************************/
        ed_dataInicial = (EditText) findViewById(R.id.ed_operacoes_agricolas_data_inicial);
        // Disabled so the user can't type a free-form value. Only the picker dialogs opened by the
        // chama* methods write these fields, which keeps their text parseable by the date and time
        // checks.
        ed_dataInicial.setEnabled(false);
        ed_dataFinal = (EditText) findViewById(R.id.ed_operacoes_agricolas_data_final);
        ed_dataFinal.setEnabled(false);
        ed_horaInicial = (EditText) findViewById(R.id.ed_operacoes_agricolas_hora_inicial);
        ed_horaInicial.setEnabled(false);
        ed_horaFinal = (EditText) findViewById(R.id.ed_operacoes_agricolas_hora_final);
        ed_horaFinal.setEnabled(false);
        ed_colaboradorHoraInicial = (EditText) findViewById(R.id.ed_operacoes_agricolas_colaborador_hora_inicial);
        ed_colaboradorHoraInicial.setEnabled(false);
        ed_colaboradorHoraFinal = (EditText) findViewById(R.id.ed_operacoes_agricolas_colaborador_hora_final);
        ed_colaboradorHoraFinal.setEnabled(false);
        ed_colaboradorData = (EditText) findViewById(R.id.ed_data);
        ed_colaboradorData.setEnabled(false);
        ed_dose = (EditText) findViewById(R.id.ed_operacoes_agricolas_dose);
        ed_areaRealizada = (EditText) findViewById(R.id.ed_operacoes_agricolas_area_realizada);
        ed_horimetroInicial = (EditText) findViewById(R.id.ed_operacoes_agricolas_horimetro_inicial);
        ed_horimetroFinal = (EditText) findViewById(R.id.ed_operacoes_agricolas_horimetro_final);
        ed_justificativa = (EditText) findViewById(R.id.ed_operacoes_agricolas_justificativa);
        ed_TotalAplicado = (EditText) findViewById(R.id.ed_operacoes_agricolas_total_aplicado);
        // The recommendation spinner starts with no adapter. Before chamaSetimaPagina runs it has
        // no item to select.
        ed_recomendacao_tecnica = (Spinner) findViewById(R.id.ed_recomendacao_tecnica);

        //trava o teclado para nao abrir automaticamente
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        /*********************************    AUTOCOMPLETE     ***********************************************************************************/
        vs_fazenda = (Spinner) findViewById(R.id.sp_operacoes_agricolas_fazenda);
        // Setor, período, operação, talhão, equipamento, implemento, colaborador and insumos are
        // autocomplete fields. Each is matched against its own opcoes_ list and registered with
        // onFocusChange below.
        vs_setor = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_setor);
        vs_periodo_producao = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_periodo_producao);
        vs_equipe = (Spinner) findViewById(R.id.sp_operacoes_agricolas_equipe);
        vs_operacao = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_operacao);
        vs_turno = (Spinner) findViewById(R.id.sp_operacoes_agricolas_turno);
        vs_talhao = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_talhao);
        vs_equipamento = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_equipamento);
        vs_implemento = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_implementos);
        vs_colaborador = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_colaborador);
        vs_insumos = (AutoCompleteTextView) findViewById(R.id.sp_operacoes_agricolas_insumos);

        // Built before the hint check, so when t_fazenda is empty the list stays empty and the
        // spinner has no entries, not even the hint.
        opcoes_fazenda = new ArrayList<>();

        Apontamento hint;
        Apontamento item;
        // The hint is added before the data rows, so cursor row i lands at spinner position i + 1.
        // Position 0 is then the "nothing chosen" state that chamaSegundaPagina tests for.
        if (cursor_fazenda.getCount() > 0) {
            //setando valor 0 para evitar erro de ponteiro
            cursor_fazenda.moveToFirst();
            hint = new Apontamento();
            brancoSpinner(opcoes_fazenda, hint, getString(R.string.Fazenda));

            for (int i = 0; i < cursor_fazenda.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_fazenda.getString(1).toString());//Recebe o ID e converte pra String
                item.setDescricao(cursor_fazenda.getString(2).toString());
                opcoes_fazenda.add(item);
                //passando para o proximo registro
                cursor_fazenda.moveToNext();
            }

        }

        // No hint here: autocomplete lists only hold real options, because a hint entry would be
        // offered as a suggestion.
        opcoes_setor = new ArrayList<>();
        if (cursor_setor.getCount() > 0) {
            //setando valor 0 para evitar erro de ponteiro
            cursor_setor.moveToFirst();

            for (int i = 0; i < cursor_setor.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_setor.getString(1).toString());//Recebe o ID e converte pra String
                item.setDescricao(cursor_setor.getString(2).toString());
                opcoes_setor.add(item);
                //passando para o proximo registro
                cursor_setor.moveToNext();
            }

        }


        opcoes_periodo_producao = new ArrayList<>();
        if (cursor_periodo_producao.getCount() > 0) {
            //setando valor 0 para evitar erro de ponteiro
            cursor_periodo_producao.moveToFirst();
            for (int i = 0; i < cursor_periodo_producao.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_periodo_producao.getString(1).toString());//Recebe o ID e converte pra String
                item.setDescricao(cursor_periodo_producao.getString(2).toString());
                opcoes_periodo_producao.add(item);
                //passando para o proximo registro
                cursor_periodo_producao.moveToNext();
            }

        }

        // Same pattern as fazenda. The hint goes at position 0, and chamaTerceiraPagina rejects
        // position 0 as "no team chosen".
        opcoes_equipe = new ArrayList<>();
        if (cursor_equipe.getCount() > 0) {

            //setando valor 0 para evitar erro de ponteiro
            cursor_equipe.moveToFirst();
            hint = new Apontamento();
            brancoSpinner(opcoes_equipe, hint, getString(R.string.Equipe));

            for (int i = 0; i < cursor_equipe.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_equipe.getString(1).toString());//Recebe o ID e converte pra String
                item.setDescricao(cursor_equipe.getString(2).toString());
                opcoes_equipe.add(item);
                //passando para o proximo registro
                cursor_equipe.moveToNext();
            }

        }
        // Operation options are not hinted, and their description is built differently from the
        // other lists.
        opcoes_operacao = new ArrayList<>();
        if (cursor_operacao.getCount() > 0) {
            //setando valor 0 para evitar erro de ponteiro
            cursor_operacao.moveToFirst();
            for (int i = 0; i < cursor_operacao.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_operacao.getString(1).toString());//Recebe o ID e converte pra String
                // The description is "code - description", for example "15 - Plantio" for code 15.
                // inserirNoBanco later splits the chosen text on "-" to recover the code and the
                // name.
                item.setDescricao(cursor_operacao.getString(1) + " - " + cursor_operacao.getString(2).toString());
                opcoes_operacao.add(item);
                //passando para o proximo registro
                cursor_operacao.moveToNext();
            }

        }
        // Turno also gets a position-0 hint, which chamaTerceiraPagina checks.
        opcoes_turno = new ArrayList<>();
        if (cursor_turno.getCount() > 0) {

            //setando valor 0 para evitar erro de ponteiro
            cursor_turno.moveToFirst();
            hint = new Apontamento();

            brancoSpinner(opcoes_turno, hint, getString(R.string.Turno));

            for (int i = 0; i < cursor_turno.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_turno.getString(1).toString());//Recebe o ID e converte pra String
                item.setDescricao(cursor_turno.getString(2).toString());
                opcoes_turno.add(item);
                //passando para o proximo registro
                cursor_turno.moveToNext();
            }

        }
        // Plot options come from column 1 and column 2 of t_talhao, as for the other cursors;
        // chamaSetimaPagina later reuses only the code prefix of each added plot row.
        opcoes_talhao = new ArrayList<>();
        if (cursor_talhao.getCount() > 0) {
            cursor_talhao.moveToFirst();
            for (int i = 0; i < cursor_talhao.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_talhao.getString(1).toString());//Recebe o ID e converte pra String
                item.setDescricao(cursor_talhao.getString(2).toString());
                opcoes_talhao.add(item);
                //passando para o proximo registro
                cursor_talhao.moveToNext();
            }

        }

        // Equipment comes from the Equipamento model rather than a raw cursor. The id and the
        // description are both Codigo, so the user types and sees the equipment code.
        opcoes_equipamento = new ArrayList<>();

        lEquipamentos = new Equipamento(this).GetAllEquipamentos(false);
        for (int i = 0; i < lEquipamentos.size(); i++) {
            item = new Apontamento();
            item.setId(lEquipamentos.get(i).Codigo);
            item.setDescricao(lEquipamentos.get(i).Codigo);
            opcoes_equipamento.add(item);
        }


        opcoes_implemento = new ArrayList<>();
        lImplementos = new ArrayList<>();
        // Implements are read the same way through GetAllImplementos, again with Codigo as both id
        // and visible text.
        lImplementos = new Equipamento(this).GetAllImplementos();
        for (int i = 0; i < lImplementos.size(); i++) {
            item = new Apontamento();
            item.setId(lImplementos.get(i).Codigo);
            item.setDescricao(lImplementos.get(i).Codigo);
            opcoes_implemento.add(item);
        }


        // Worker options are read from t_colaborador with the same column layout.
        opcoes_colaborador = new ArrayList<>();
        if (cursor_colaborador.getCount() > 0) {

            cursor_colaborador.moveToFirst();
            for (int i = 0; i < cursor_colaborador.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_colaborador.getString(1).toString());//Recebe o ID e converte pra String
                item.setDescricao(cursor_colaborador.getString(2).toString());
                opcoes_colaborador.add(item);
                //passando para o proximo registro
                cursor_colaborador.moveToNext();
            }

        }
        // Input options are read from t_insumos with the same column layout.
        opcoes_insumos = new ArrayList<>();
        if (cursor_insumos.getCount() > 0) {

            //setando valor 0 para evitar erro de ponteiro
            cursor_insumos.moveToFirst();
            for (int i = 0; i < cursor_insumos.getCount(); i++) {
                item = new Apontamento();
                item.setId(cursor_insumos.getString(1).toString());//Recebe o ID e converte pra String
                item.setDescricao(cursor_insumos.getString(2).toString());
                opcoes_insumos.add(item);
                //passando para o proximo registro
                cursor_insumos.moveToNext();
            }

        }


        //o primeiro item do spinner e apenas uma dica e nao pode ser selecionado
        ArrayAdapter<Apontamento> alterar_fazenda = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fazenda) {
            // Makes the hint at position 0 unselectable in the drop-down, so the spinner stays at
            // 0 only until the user picks a real entry or limpaCampos resets it.
            @Override
            public boolean isEnabled(int position) {

                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            // Greys out the hint row and keeps real rows black, so position 0 reads as a prompt
            // rather than a value.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View rootView = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) rootView;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return rootView;

            }
        };
        // meu_novo_spinner is the closed-spinner view; meu_spinner_dropdown is used for the open
        // list rows.
        alterar_fazenda.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_fazenda.setAdapter(alterar_fazenda);

        // Plain adapter with no hint handling; ArrayAdapter filters suggestions with each
        // Apontamento's toString().
        ArrayAdapter<Apontamento> alterar_setor = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_setor);

        vs_setor.setAdapter(alterar_setor);
        vs_setor.setThreshold(1);//Número de caracteres que o usuário deve digitar antes de o autocomplete exibir uma lista de itens
        // Routes focus loss to onFocusChange, which clears text that PerderFocoEditText doesn't
        // accept for this list.
        vs_setor.setOnFocusChangeListener(this);

        ArrayAdapter<Apontamento> alterar_periodo_producao = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_periodo_producao);
        vs_periodo_producao.setAdapter(alterar_periodo_producao);
        vs_periodo_producao.setThreshold(1);//Número de caracteres que o usuário deve digitar antes de o autocomplete exibir uma lista de itens
        vs_periodo_producao.setOnFocusChangeListener(this);

        // Equipe gets the same disabled, grey hint at position 0 as fazenda.
        ArrayAdapter<Apontamento> alterar_equipe = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_equipe) {
            @Override
            public boolean isEnabled(int position) {

                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View rootView = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) rootView;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return rootView;

            }
        };
        alterar_equipe.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_equipe.setAdapter(alterar_equipe);

        ArrayAdapter<Apontamento> alterar_operacao = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_operacao);
        vs_operacao.setAdapter(alterar_operacao);
        vs_operacao.setThreshold(1);//Número de caracteres que o usuário deve digitar antes de o autocomplete exibir uma lista de itens
        vs_operacao.setOnFocusChangeListener(this);

        // Turno gets the same disabled, grey hint at position 0 as fazenda.
        ArrayAdapter<Apontamento> alterar_turno = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_turno) {
            @Override
            public boolean isEnabled(int position) {

                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View rootView = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) rootView;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return rootView;

            }
        };
        alterar_turno.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_turno.setAdapter(alterar_turno);

        // The remaining autocomplete fields repeat the setor setup, each with its own option list
        // and the shared focus listener.
        ArrayAdapter<Apontamento> alterar_talhao = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_talhao);
        vs_talhao.setAdapter(alterar_talhao);
        vs_talhao.setThreshold(1);//Número de caracteres que o usuário deve digitar antes de o autocomplete exibir uma lista de itens
        vs_talhao.setOnFocusChangeListener(this);

        ArrayAdapter<Apontamento> alterar_equipamento = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_equipamento);
        vs_equipamento.setAdapter(alterar_equipamento);
        vs_equipamento.setThreshold(1);//Número de caracteres que o usuário deve digitar antes de o autocomplete exibir uma lista de itens
        vs_equipamento.setOnFocusChangeListener(this);

        ArrayAdapter<Apontamento> alterar_implemento = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_implemento);
        vs_implemento.setAdapter(alterar_implemento);
        vs_implemento.setThreshold(1);//Número de caracteres que o usuário deve digitar antes de o autocomplete exibir uma lista de itens
        vs_implemento.setOnFocusChangeListener(this);

        ArrayAdapter<Apontamento> alterar_colaborador = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_colaborador);
        vs_colaborador.setAdapter(alterar_colaborador);
        vs_colaborador.setThreshold(1);//Número de caracteres que o usuário deve digitar antes de o autocomplete exibir uma lista de itens
        vs_colaborador.setOnFocusChangeListener(this);

        ArrayAdapter<Apontamento> alterar_insumos = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_insumos);
        vs_insumos.setAdapter(alterar_insumos);
        vs_insumos.setThreshold(1);//Número de caracteres que o usuário deve digitar antes de o autocomplete exibir uma lista de itens
        vs_insumos.setOnFocusChangeListener(this);

        /******************************  LAYOUTS DAS PAGINAS  ********************************/

        lv1 = (ConstraintLayout) findViewById(R.id.lv_oa_1);
        lv2 = (ConstraintLayout) findViewById(R.id.lv_oa_2);
        lv3 = (ConstraintLayout) findViewById(R.id.lv_oa_3);
        lv4 = (ConstraintLayout) findViewById(R.id.lv_oa_4);
        lv5 = (ConstraintLayout) findViewById(R.id.lv_oa_5);
        lv6 = (ConstraintLayout) findViewById(R.id.lv_oa_6);
        lv7 = (ConstraintLayout) findViewById(R.id.lv_oa_7);

        // Page one holds the dates, hours, farm, sector and production period. The user moves
        // forward only through the chama*Pagina checks.
        lv1.setVisibility(LinearLayout.VISIBLE);
        lv2.setVisibility(LinearLayout.GONE);
        lv3.setVisibility(LinearLayout.GONE);
        lv4.setVisibility(LinearLayout.GONE);
        lv5.setVisibility(LinearLayout.GONE);
        lv6.setVisibility(LinearLayout.GONE);
        lv7.setVisibility(LinearLayout.GONE);


    }

    /**
     * Appends a hint entry with an empty id and the label followed by " *". The item argument is
     * replaced by a new instance, so the object the caller passed is never the one added. For
     * example, brancoSpinner(opcoes_turno, hint, "Turno") adds an entry showing "Turno *" with id
     * "".
     */
    public void brancoSpinner(ArrayList<Apontamento> lista, Apontamento item, String string_id) {
        item = new Apontamento();
        item.setId("");//ID
        item.setDescricao(string_id + " *");//VALOR
        lista.add(item);
    }

/************************************************************************************************************************/
//                                                     Metodo Inserir na Prox Tela (3)
/************************************************************************************************************************/

    public void inserirTalhao(View view) {

        // onFocusChange runs only when a field loses focus. A field that still has focus when the
        // add button is pressed is therefore checked here first, and text PerderFocoEditText
        // rejects is cleared before the empty check below.
        if (vs_talhao.hasFocus()) {
            PerderFocoEditText(opcoes_talhao, vs_talhao);
        }

        if (!vs_talhao.getText().toString().equals("")) {
            /*************************************************************************************************************************/
            AutoCompleteUtils utils = new AutoCompleteUtils();
            // Commas are stripped from the text before it is looked up by description in t_talhao
            // to get the numeric code.
            int cod_talhao = utils.ObtemIDPorDescricao(vs_talhao.getText().toString().replace(",", ""), "t_talhao", view.getContext());
            /*************************************************************************************************************************/

            ListView lvTalhao = (ListView) findViewById(R.id.lvTalhao);

            String varEdAreaRealizada;

            // Area is optional when adding. A missing area is stored as "-", and encerrar() counts
            // those placeholders and refuses to close the record while any remain.
            if (ed_areaRealizada.getText().toString().isEmpty()) {
                varEdAreaRealizada = "-";
            } else {
                varEdAreaRealizada = ed_areaRealizada.getText().toString();
            }
            // Example: code 12, text "Talhao 3" and an empty area give "12:Talhao 3 | Área:-".
            // inserirNoBanco splits this on "|" and then ":" to get code, name and area.
            numAlTalhao.add(cod_talhao + ":" + vs_talhao.getText().toString() + " | Área:" + varEdAreaRealizada);
            thadapterTalhao = new AdapterTalhao(this, this, R.layout.list_row2, numAlTalhao);
            lvTalhao.setAdapter(thadapterTalhao);

            //limpando
            ed_areaRealizada.setText("");
            // Both inputs are cleared so the next plot starts blank. The typed row stays only in
            // numAlTalhao.
            vs_talhao.setText("");

        } else {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Talhoes), Toast.LENGTH_LONG).show();
        }
    }

/************************************************************************************************************/
//                                                     Metodo Inserir na Prox Tela (4)
/************************************************************************************************************/

    public void inserirEquipamento(View view) {
        // Both the equipment and the implement field are checked here, because either may still
        // have focus and so may have skipped the focus-loss check.
        if (vs_equipamento.hasFocus()) {
            PerderFocoEditText(opcoes_equipamento, vs_equipamento);
        }
        if (vs_implemento.hasFocus()) {
            PerderFocoEditText(opcoes_implemento, vs_implemento);
        }

        // The starting hour-meter reading is required. The method returns before any lookup or
        // list change when it is missing.
        if (ed_horimetroInicial.getText().toString().equals("")) {
            Toasty.warning(this, getString(R.string.AGRI_AOPA_MENSAGEM_EquipHorimetro), Toast.LENGTH_SHORT).show();
            return;
        }
        // The final reading is optional, but when given it must be strictly greater than the
        // initial one. For example, inicial 120.5 with final 118, or both 120.5, shows the warning
        // and adds nothing. If either text fails to parse as a double, the exception is logged and
        // these two checks are skipped.
        if (!ed_horimetroFinal.getText().toString().equals("")) {
            try {
                double recebeHoriFinal = Double.parseDouble(ed_horimetroFinal.getText().toString());
                double recebeHoriInicial = Double.parseDouble(ed_horimetroInicial.getText().toString());
                if (recebeHoriInicial > recebeHoriFinal) {
                    Toasty.warning(this, getString(R.string.TEXT_HORI_NAO_PODE_MENOR), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (recebeHoriInicial == recebeHoriFinal) {
                    Toasty.warning(this, getString(R.string.TEXT_HORI_NAO_PODE_MENOR), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }
        // The equipment text and the initial reading must both be present for a row to be added.
        // The implement is optional.
        if (!vs_equipamento.getText().toString().equals("") && !ed_horimetroInicial.getText().toString().equals("")) {
            /*************************************************************************************************************************/
            AutoCompleteUtils utils = new AutoCompleteUtils();
            int cod_equipamento = utils.ObtemIDPorDescricao(vs_equipamento.getText().toString().replace(",", ""), "t_equipamento", view.getContext());
            int cod_implemento = utils.ObtemIDPorDescricao(vs_implemento.getText().toString().replace(",", ""), "t_implementos", view.getContext());
            /*************************************************************************************************************************/


            ListView lvEquipamento = (ListView) findViewById(R.id.lvEquipamento);

            String varimplemento;
            String var_horimetroInicial;
            String var_horimetroFinal;

            // An empty implement first becomes "-" and is then turned into "", so the row carries
            // an empty implement name rather than a placeholder. encerrar() does not count missing
            // implements.
            if (vs_implemento.getText().toString().isEmpty()) {
                varimplemento = "-";
            } else {
                varimplemento = vs_implemento.getText().toString();
            }
            if (varimplemento.equals("-")) {
                varimplemento = "";
            }

            if (ed_horimetroInicial.getText().toString().isEmpty()) {
                var_horimetroInicial = "-";
            } else {
                var_horimetroInicial = ed_horimetroInicial.getText().toString().trim();
            }

            // A missing final reading is stored as "-". encerrar() counts these and blocks closing
            // until a row with a final reading is present.
            if (!ed_horimetroFinal.getText().toString().isEmpty()) {
                var_horimetroFinal = ed_horimetroFinal.getText().toString();
            } else {
                var_horimetroFinal = "-";
            }

            // Example: equipment code 7 with text "TR01", implement code 3 with text "GR2",
            // readings 120.5 and empty give "7:TR01 | 3:GR2 | 120.5:-".
            numAlEquipamento.add(cod_equipamento + ":" + vs_equipamento.getText().toString() + " | " + cod_implemento + ":" + varimplemento + " | " + var_horimetroInicial + ":" + var_horimetroFinal);
            thadapterEquipamento = new AdapterEquipamento(this, this, R.layout.list_row2, numAlEquipamento);
            lvEquipamento.setAdapter(thadapterEquipamento);

            //limpando
            vs_equipamento.setText("");
            // All four inputs are cleared after a successful add, so each row needs a fresh entry
            // of every value.
            vs_implemento.setText("");
            ed_horimetroInicial.setText("");
            ed_horimetroFinal.setText("");
        } else {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_EquipHorimetro), Toast.LENGTH_LONG).show();
        }


    }


/************************************************************************************************************/
//                                              Metodo Inserir na Prox Tela (5)
/************************************************************************************************************/

    public void inserirColaborador(View view) throws ParseException {

        // Same focus pre-check as the other add methods, against the worker option list.
        if (vs_colaborador.hasFocus()) {
            PerderFocoEditText(opcoes_colaborador, vs_colaborador);
        }

        // Whitespace-only text counts as empty here, unlike the plot, equipment and input checks,
        // which compare the untrimmed text.
        if (!vs_colaborador.getText().toString().trim().equals("")) {

            //************************************************************************************************************************//

            String var_horaInicial;
            String var_horaFinal;
            // These hold the header dates as yyyyMMdd integers, with 0 meaning the field is empty.
            // They come from the page-one header fields, not from the worker's own date field.
            int dataInicial = 0;
            int dataFinal = 0;

            // Missing worker hours become "-" placeholders, which encerrar() counts.
            if (ed_colaboradorHoraInicial.getText().toString().isEmpty()) {
                var_horaInicial = "-";
            } else {
                var_horaInicial = ed_colaboradorHoraInicial.getText().toString().trim();
            }

            if (ed_colaboradorHoraFinal.getText().toString().isEmpty()) {
                var_horaFinal = "-";
            } else {
                var_horaFinal = ed_colaboradorHoraFinal.getText().toString().trim();
            }


            // The text "dd/MM/yyyy" is split on "/" and reassembled as year, month, day. For any
            // two such dates the later day therefore gives the larger integer, so plain integer
            // comparison orders them.
            if (!ed_dataInicial.getText().toString().equals("")) {
                String array_data_inicial[] = ed_dataInicial.getText().toString().split("/");
                String data_inicial = array_data_inicial[2] + array_data_inicial[1] + array_data_inicial[0];

                dataInicial = Integer.parseInt((data_inicial));

            }

            if (!ed_dataFinal.getText().toString().equals("")) {
                String array_data_final[] = ed_dataFinal.getText().toString().split("/");
                String data_final = array_data_final[2] + array_data_final[1] + array_data_final[0];

                dataFinal = Integer.parseInt((data_final));

            }

            int data_final = dataFinal;


            // When the header end date is later than the start date, or absent, the worker row is
            // accepted without comparing the worker's hours.
            if (data_final > dataInicial || data_final == 0) {


                AutoCompleteUtils utils = new AutoCompleteUtils();
                int cod_colaborador = utils.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",", ""), "t_colaborador", view.getContext());
                ListView lvColaborador = (ListView) findViewById(R.id.lvColaborador);

                // Example: code 15, text "NOME", start 07:00, no end hour and an empty date give
                // "15: NOME | 07:00#-#". The empty date after the last "#" is why inserirNoBanco
                // splits with limit -1.
                numAlColaborador.add(cod_colaborador + ": " + vs_colaborador.getText().toString() + " | " + var_horaInicial + "#" + var_horaFinal + "#" + ed_colaboradorData.getText().toString());
                thadapterColaborador = new AdapterColaborador(this, this, R.layout.list_row2, numAlColaborador);
                lvColaborador.setAdapter(thadapterColaborador);

                //limpando
                vs_colaborador.setText("");
                ed_colaboradorHoraInicial.setText("");
                ed_colaboradorHoraFinal.setText("");

            } else if (data_final == dataInicial) {

                // A same-day header needs both worker hours and the worker date. The hours are
                // compared as parsed HH:mm times: start 07:30 with end 07:15 shows the "must be
                // greater" message, and equal times show the "must not be equal" message.
                if (!ed_colaboradorHoraInicial.getText().toString().equals("") && !ed_colaboradorHoraFinal.getText().toString().equals("") && !ed_colaboradorData.getText().toString().equals("")) {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Date hora1 = format.parse(ed_colaboradorHoraInicial.getText().toString().trim());
                    Date hora2 = format.parse(ed_colaboradorHoraFinal.getText().toString().trim());

                    if (hora2.getTime() > hora1.getTime()) {
                        /*************************************************************************************************************************/

                        AutoCompleteUtils utils = new AutoCompleteUtils();
                        int cod_colaborador = utils.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",", ""), "t_colaborador", view.getContext());
                        ListView lvColaborador = (ListView) findViewById(R.id.lvColaborador);

                        // Same encoding as the other branch but without a space after the colon.
                        // inserirNoBanco trims each piece, so both forms store the same values.
                        numAlColaborador.add(cod_colaborador + ":" + vs_colaborador.getText().toString() + " | " + var_horaInicial + "#" + var_horaFinal + "#" + ed_colaboradorData.getText().toString());
                        thadapterColaborador = new AdapterColaborador(this, this, R.layout.list_row2, numAlColaborador);
                        lvColaborador.setAdapter(thadapterColaborador);

                        //limpando
                        vs_colaborador.setText("");
                        ed_colaboradorHoraInicial.setText("");
                        ed_colaboradorHoraFinal.setText("");
                    } else {
                        if (hora2.getTime() == hora1.getTime()) {
                            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoDeveSerIgualHoraInicial), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalDeveSerMaiorQueHoraInicial), Toast.LENGTH_LONG).show();
                        }
                    }

                }
            } else {
                // Reached when the header end date is earlier than the start date. Which message
                // appears depends only on whether the worker date is empty.
                if (ed_colaboradorData.getText().toString().equals("")) {

                    Toast.makeText(this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalDeveSerMaiorQueHoraInicial), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Shown when the worker field is empty, including after focus-loss clearing removed
            // text that was not accepted.
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Colaborador), Toast.LENGTH_LONG).show();
        }
    }

/************************************************************************************************************/
//                                     Metodo Inserir na Prox Tela (6)
/************************************************************************************************************/

    public void inserirInsumo(View view) {

        // Same focus pre-check as the other add methods, against the input option list.
        if (vs_insumos.hasFocus()) {
            PerderFocoEditText(opcoes_insumos, vs_insumos);
        }

        if (!vs_insumos.getText().toString().equals("")) {
            /*************************************************************************************************************************/
            AutoCompleteUtils utils = new AutoCompleteUtils();
            // Commas are stripped from the text before it is looked up by description in
            // t_insumos.
            int cod_insumo = utils.ObtemIDPorDescricao(vs_insumos.getText().toString().replace(",", ""), "t_insumos", view.getContext());
            /*************************************************************************************************************************/

            String var_dose;
            String var_TotalAplicado;

            // Dose and total applied are both optional. Empty values become "-", which encerrar()
            // counts separately for dose and for total.
            if (ed_dose.getText().toString().isEmpty()) {
                var_dose = "-";
            } else {
                var_dose = ed_dose.getText().toString();
            }

            if (!ed_TotalAplicado.getText().toString().isEmpty()) {
                var_TotalAplicado = ed_TotalAplicado.getText().toString();
            } else {
                var_TotalAplicado = "-";
            }


            ListView lvInsumo = (ListView) findViewById(R.id.lvInsumo);
            // Example: code 4, text "INS", dose 1.5 and no total give "4:INS | 1.5:-".
            numAlInsumo.add(cod_insumo + ":" + vs_insumos.getText().toString() + " | " + var_dose + ":" + var_TotalAplicado);
            thadapterInsumo = new AdapterInsumo(this, this, R.layout.list_row2, numAlInsumo);
            lvInsumo.setAdapter(thadapterInsumo);

            //limpando
            vs_insumos.setText("");
            // The three input fields are cleared together, so each row's dose and total are
            // entered fresh.
            ed_dose.setText("");
            ed_TotalAplicado.setText("");
        } else {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Insumo), Toast.LENGTH_LONG).show();
        }

    }


/************************************************************************************************************/
//                                                   Calendario/Relogio
/************************************************************************************************************/

    //data inicial
    public void chamaCalendarioDataInicial(View view) {

        // Opens the date picker that onCreateDialog builds for id 0. Ids 0 to 6 are, in order:
        // header start date, header end date, header start hour, header end hour, worker start
        // hour, worker end hour and worker date.
        showDialog(0);
        showDialog(0);
    }

    //data final
    public void chamaCalendarioDataFinal(View view) {

        // Id 1 is the header end date picker, which writes ed_dataFinal.
        showDialog(1);
        showDialog(1);
    }

    //hora inicial
    public void chamaRelogioHoraInicial(View view) {
        // Id 2 is the header start-hour picker, which writes ed_horaInicial.
        showDialog(2);
        showDialog(2);

    }

    //horafinal
    public void chamaRelogioHoraFinal(View view) {
        // Id 3 is the header end-hour picker, which writes ed_horaFinal.
        showDialog(3);
        showDialog(3);
    }

    //hora inicial colaborador
    public void chamaRelogioColaboradorHoraInicial(View view) {
        // Id 4 is the worker start-hour picker.
        showDialog(4);
        showDialog(4);

    }

    //hora final colaborador
    public void chamaRelogioColaboradorHoraFinal(View view) {
        // Id 5 is the worker end-hour picker.
        showDialog(5);
        showDialog(5);
    }

    //data colaborador
    public void chamaCalendarioColaboradorData(View view) {
        // Id 6 falls into the final else of onCreateDialog and opens the worker date picker.
        showDialog(6);
        showDialog(6);
    }

/************************************************************************************************************/
//                                          Trocas de Paginas da Activity
/************************************************************************************************************/


    // proxima pagina da activity
    public void chamaSegundaPagina(View view) throws ParseException {

        // test collects the result of the date and hour checks. The farm, sector and period checks
        // run only when it ends up true.
        boolean test = false;

        //trasforma as datas em inteiros no formato yyyymmdd
        int dataInicial = 0;
        int dataFinal = 0;

        // Converts both header dates to yyyyMMdd integers, as in inserirColaborador, so they can
        // be compared as numbers; 0 means empty.
        if (!ed_dataInicial.getText().toString().equals("")) {
            String array_data_inicial[] = ed_dataInicial.getText().toString().split("/");
            String data_inicial = array_data_inicial[2] + array_data_inicial[1] + array_data_inicial[0];

            dataInicial = Integer.parseInt((data_inicial));

        }

        if (!ed_dataFinal.getText().toString().equals("")) {
            String array_data_final[] = ed_dataFinal.getText().toString().split("/");
            String data_final = array_data_final[2] + array_data_final[1] + array_data_final[0];

            dataFinal = Integer.parseInt((data_final));

        }
        int data_final = dataFinal;

        // End date absent or later: only the start hour is required, and the end hour isn't
        // checked against it.
        if (data_final > dataInicial || data_final == 0) {

            test = true;
            Log.i("script", "entrei no data_final > data_inicial  data_final= " + data_final + " data_inicial = " + dataInicial);
            if (ed_horaInicial.getText().toString().equals("")) {
                test = false;
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_DATAHORA), Toast.LENGTH_LONG).show();
            } else {
                Log.i("script", "entrei no ed_horaInicial data_final= " + data_final + " data_inicial = " + dataInicial);
                test = true;
            }
        } else if (data_final == dataInicial) {
            // Equal integers here mean both dates are set to the same day, because an empty end
            // date is handled by the first branch. Only the start hour is required. If both hours
            // are set, the start must be strictly earlier, so 08:00 to 08:00 is rejected. A
            // missing end hour alone passes.
            test = false;
            if (!ed_horaInicial.getText().toString().equals("") && !ed_horaFinal.getText().toString().equals("")) {
                test = true;
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                Date hora1 = format.parse(ed_horaInicial.getText().toString());
                Date hora2 = format.parse(ed_horaFinal.getText().toString());

                if (hora1.getTime() < hora2.getTime()) {
                    test = true;
                } else {
                    test = false;
                    Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoPodeSerMenorOuIgualHoraInicial), Toast.LENGTH_LONG).show();
                }
            } else if (ed_horaInicial.getText().toString().equals("")) {
                test = false;
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraInicial), Toast.LENGTH_LONG).show();
            } else {
                test = true;
            }
        } else {
            // The end date is earlier than the start date, so the page is refused with no further
            // checks.
            test = false;
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoPodeSerMenorQueHoraInicial), Toast.LENGTH_LONG).show();
        }

        // Position 0 of the farm spinner is the hint, so 0 means no farm was chosen. Sector and
        // period only need non-empty text here; bad text was already cleared on focus loss.
        if (test) {
            if (vs_fazenda.getSelectedItemPosition() == 0) {

                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Fazenda), Toast.LENGTH_LONG).show();
            } else if (String.valueOf(vs_setor.getText().toString()).equals("")) {
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Setor), Toast.LENGTH_LONG).show();
            } else if (String.valueOf(vs_periodo_producao.getText().toString()).equals("")) {
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_PeriodoProducao), Toast.LENGTH_LONG).show();
            } else {

                lv1.setVisibility(LinearLayout.GONE);
                lv2.setVisibility(LinearLayout.VISIBLE);
                lv3.setVisibility(LinearLayout.GONE);
                lv4.setVisibility(LinearLayout.GONE);
                lv5.setVisibility(LinearLayout.GONE);
                lv6.setVisibility(LinearLayout.GONE);
                lv7.setVisibility(LinearLayout.GONE);

            }
        }
    }

    /**
     * Same checks and page switch as chamaSegundaPagina, without a View parameter, so
     * onBackPressed can call it from page three. A change to one version's rules needs the same
     * change in the other.
     */
    public void chamaSegundaPagina2() throws ParseException {

        boolean test = false;

        //trasforma as datas em inteiros no formato yyyymmdd
        int dataInicial = 0;
        int dataFinal = 0;

        if (!ed_dataInicial.getText().toString().equals("")) {
            String array_data_inicial[] = ed_dataInicial.getText().toString().split("/");
            String data_inicial = array_data_inicial[2] + array_data_inicial[1] + array_data_inicial[0];

            dataInicial = Integer.parseInt((data_inicial));

        }

        if (!ed_dataFinal.getText().toString().equals("")) {
            String array_data_final[] = ed_dataFinal.getText().toString().split("/");
            String data_final = array_data_final[2] + array_data_final[1] + array_data_final[0];

            dataFinal = Integer.parseInt((data_final));

        }
        int data_final = dataFinal;

        if (data_final > dataInicial || data_final == 0) {

            test = true;
            Log.i("script", "entrei no data_final > data_inicial  data_final= " + data_final + " data_inicial = " + dataInicial);
            if (ed_horaInicial.getText().toString().equals("")) {
                test = false;
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_DATAHORA), Toast.LENGTH_LONG).show();
            } else {
                Log.i("script", "entrei no ed_horaInicial data_final= " + data_final + " data_inicial = " + dataInicial);
                test = true;
            }
        } else if (data_final == dataInicial) {
            test = false;
            if (!ed_horaInicial.getText().toString().equals("") && !ed_horaFinal.getText().toString().equals("")) {
                test = true;
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                Date hora1 = format.parse(ed_horaInicial.getText().toString());
                Date hora2 = format.parse(ed_horaFinal.getText().toString());

                if (hora1.getTime() < hora2.getTime()) {
                    test = true;
                } else {
                    test = false;
                    Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoPodeSerMenorOuIgualHoraInicial), Toast.LENGTH_LONG).show();
                }
            } else if (ed_horaInicial.getText().toString().equals("")) {
                test = false;
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraInicial), Toast.LENGTH_LONG).show();
            } else {
                test = true;
            }
        } else {
            test = false;
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoPodeSerMenorQueHoraInicial), Toast.LENGTH_LONG).show();
        }

        if (test) {
            if (vs_fazenda.getSelectedItemPosition() == 0) {

                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Fazenda), Toast.LENGTH_LONG).show();
            } else if (String.valueOf(vs_setor.getText().toString()).equals("")) {
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Setor), Toast.LENGTH_LONG).show();
            } else if (String.valueOf(vs_periodo_producao.getText().toString()).equals("")) {
                Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_PeriodoProducao), Toast.LENGTH_LONG).show();
            } else {

                lv1.setVisibility(LinearLayout.GONE);
                lv2.setVisibility(LinearLayout.VISIBLE);
                lv3.setVisibility(LinearLayout.GONE);
                lv4.setVisibility(LinearLayout.GONE);
                lv5.setVisibility(LinearLayout.GONE);
                lv6.setVisibility(LinearLayout.GONE);
                lv7.setVisibility(LinearLayout.GONE);

            }
        }
    }


    //voltar para primeira pagina
    public void chamaPrimeiraPagina(View view) {
        // Goes back to page one with no checks. The entered values and lists are kept.
        lv1.setVisibility(LinearLayout.VISIBLE);
        lv2.setVisibility(LinearLayout.GONE);
        lv3.setVisibility(LinearLayout.GONE);
        lv4.setVisibility(LinearLayout.GONE);
        lv5.setVisibility(LinearLayout.GONE);
        lv6.setVisibility(LinearLayout.GONE);
        lv7.setVisibility(LinearLayout.GONE);
    }

    //voltar para primeira pagina
    public void chamaPrimeiraPagina2() {
        // View-less copy used by onBackPressed when page two is showing.
        lv1.setVisibility(LinearLayout.VISIBLE);
        lv2.setVisibility(LinearLayout.GONE);
        lv3.setVisibility(LinearLayout.GONE);
        lv4.setVisibility(LinearLayout.GONE);
        lv5.setVisibility(LinearLayout.GONE);
        lv6.setVisibility(LinearLayout.GONE);
        lv7.setVisibility(LinearLayout.GONE);
    }


    //proxima pagina da activity
    public void chamaTerceiraPagina(View view) {

        // Page two needs a team and a shift chosen (spinner position other than the hint at 0) and
        // operation text.
        if (vs_equipe.getSelectedItemPosition() == 0) {

            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Equipe), Toast.LENGTH_LONG).show();
        } else if (String.valueOf(vs_operacao.getText().toString()).equals("")) {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Operacao), Toast.LENGTH_LONG).show();
        } else if (vs_turno.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Turno), Toast.LENGTH_LONG).show();
        } else {

            lv1.setVisibility(LinearLayout.GONE);
            lv2.setVisibility(LinearLayout.GONE);
            lv3.setVisibility(LinearLayout.VISIBLE);
            lv4.setVisibility(LinearLayout.GONE);
            lv5.setVisibility(LinearLayout.GONE);
            lv6.setVisibility(LinearLayout.GONE);
            lv7.setVisibility(LinearLayout.GONE);

        }
    }

    /**
     * View-less copy of chamaTerceiraPagina, used by onBackPressed from page four. It repeats the
     * same three checks.
     */
    public void chamaTerceiraPagina2() {
        if (vs_equipe.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Equipe), Toast.LENGTH_LONG).show();
        } else if (String.valueOf(vs_operacao.getText().toString()).equals("")) {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Operacao), Toast.LENGTH_LONG).show();
        } else if (vs_turno.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Turno), Toast.LENGTH_LONG).show();
        } else {
            lv1.setVisibility(LinearLayout.GONE);
            lv2.setVisibility(LinearLayout.GONE);
            lv3.setVisibility(LinearLayout.VISIBLE);
            lv4.setVisibility(LinearLayout.GONE);
            lv5.setVisibility(LinearLayout.GONE);
            lv6.setVisibility(LinearLayout.GONE);
            lv7.setVisibility(LinearLayout.GONE);
        }
    }


    public void chamaQuartaPagina(View view) {
        // Page three can only be left forward once at least one plot has been added with
        // inserirTalhao.
        if (numAlTalhao.size() > 0) {
            lv1.setVisibility(LinearLayout.GONE);
            lv2.setVisibility(LinearLayout.GONE);
            lv3.setVisibility(LinearLayout.GONE);
            lv4.setVisibility(LinearLayout.VISIBLE);
            lv5.setVisibility(LinearLayout.GONE);
            lv6.setVisibility(LinearLayout.GONE);
            lv7.setVisibility(LinearLayout.GONE);
        } else {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Talhao), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * View-less copy used by onBackPressed from page five, with the same plot requirement.
     */
    public void chamaQuartaPagina2() {
        if (numAlTalhao.size() > 0) {
            lv1.setVisibility(LinearLayout.GONE);
            lv2.setVisibility(LinearLayout.GONE);
            lv3.setVisibility(LinearLayout.GONE);
            lv4.setVisibility(LinearLayout.VISIBLE);
            lv5.setVisibility(LinearLayout.GONE);
            lv6.setVisibility(LinearLayout.GONE);
            lv7.setVisibility(LinearLayout.GONE);
        } else {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Talhao), Toast.LENGTH_LONG).show();
        }
    }

    public void chamaQuintaPagina(View view) {

        // Equipment is optional, so page four moves on with no check.
        lv1.setVisibility(LinearLayout.GONE);
        lv2.setVisibility(LinearLayout.GONE);
        lv3.setVisibility(LinearLayout.GONE);
        lv4.setVisibility(LinearLayout.GONE);
        lv5.setVisibility(LinearLayout.VISIBLE);
        lv6.setVisibility(LinearLayout.GONE);
        lv7.setVisibility(LinearLayout.GONE);
    }

    /**
     * View-less copy used by onBackPressed from page six.
     */
    public void chamaQuintaPagina2() {

        lv1.setVisibility(LinearLayout.GONE);
        lv2.setVisibility(LinearLayout.GONE);
        lv3.setVisibility(LinearLayout.GONE);
        lv4.setVisibility(LinearLayout.GONE);
        lv5.setVisibility(LinearLayout.VISIBLE);
        lv6.setVisibility(LinearLayout.GONE);
        lv7.setVisibility(LinearLayout.GONE);
    }

    public void chamaSextaPagina(View view) {

        // At least one worker row is required before page five can be left forward.
        if (numAlColaborador.size() > 0) {
            lv1.setVisibility(LinearLayout.GONE);
            lv2.setVisibility(LinearLayout.GONE);
            lv3.setVisibility(LinearLayout.GONE);
            lv4.setVisibility(LinearLayout.GONE);
            lv5.setVisibility(LinearLayout.GONE);
            lv6.setVisibility(LinearLayout.VISIBLE);
            lv7.setVisibility(LinearLayout.GONE);
        } else {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Colaborador), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * View-less copy used by onBackPressed from page seven, with the same worker requirement.
     */
    public void chamaSextaPagina2() {
        if (numAlColaborador.size() > 0) {
            lv1.setVisibility(LinearLayout.GONE);
            lv2.setVisibility(LinearLayout.GONE);
            lv3.setVisibility(LinearLayout.GONE);
            lv4.setVisibility(LinearLayout.GONE);
            lv5.setVisibility(LinearLayout.GONE);
            lv6.setVisibility(LinearLayout.VISIBLE);
            lv7.setVisibility(LinearLayout.GONE);
        } else {
            Toast.makeText(this, getString(R.string.AGRI_AOPA_MENSAGEM_Colaborador), Toast.LENGTH_LONG).show();
        }
    }

    public void chamaSetimaPagina(View view) {

        // Inputs are optional, so page six moves on with no check. Before showing page seven, this
        // method loads the technical recommendations that match the chosen farm, period, sector
        // and plots.
        AutoCompleteUtils utils = new AutoCompleteUtils();
        String cod_periodo_producao = String.valueOf(utils.ObtemIDPorDescricao(vs_periodo_producao.getText().toString().replace(",", ""), "t_periodo_prod", this));
        String cod_setor = String.valueOf(utils.ObtemIDPorDescricao(vs_setor.getText().toString().replace(",", ""), "t_setor", this));
        // The farm code is the id of the entry at the selected spinner position. Position 0 was
        // already refused in chamaSegundaPagina.
        String cod_fazenda = String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getId());

        // Without plots no recommendations are loaded, and the spinner keeps whatever adapter it
        // had before.
        if (numAlTalhao.size() > 0) {
            ArrayList<String> cod_talhoes = new ArrayList<>();

            // Each plot code is the text before the first ":" of the part before "|". For example,
            // "12:Talhao 3 | Área:-" gives "12".
            for (int i = 0; i < numAlTalhao.size(); i++) {
                String dados = numAlTalhao.get(i).toString();

                String result[] = dados.split("[|]");
                String result2[] = result[0].split("[:]");

                cod_talhoes.add(result2[0].trim());
            }

            // GetAll receives the farm, period and sector codes plus every plot code. Its result
            // replaces any earlier list, so revisiting page seven reloads it.
            lRecomendacoesTecnicas = RecomendacaoTecnica.GetAll(this, cod_fazenda, cod_periodo_producao, cod_setor, cod_talhoes);
            // Uses the same hint pattern as the farm spinner: position 0 is grey and can't be
            // selected in the drop-down.
            ArrayAdapter<RecomendacaoTecnica> alterar_recomendacao_tecnica = new ArrayAdapter<RecomendacaoTecnica>(this, R.layout.meu_novo_spinner, lRecomendacoesTecnicas) {
                @Override
                public boolean isEnabled(int position) {

                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View rootView = super.getDropDownView(position, convertView, parent);

                    TextView tv = (TextView) rootView;
                    if (position == 0) {
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return rootView;

                }
            };
            ed_recomendacao_tecnica.setAdapter(alterar_recomendacao_tecnica);
        }

        lv1.setVisibility(LinearLayout.GONE);
        lv2.setVisibility(LinearLayout.GONE);
        lv3.setVisibility(LinearLayout.GONE);
        lv4.setVisibility(LinearLayout.GONE);
        lv5.setVisibility(LinearLayout.GONE);
        lv6.setVisibility(LinearLayout.GONE);
        lv7.setVisibility(LinearLayout.VISIBLE);
    }


/************************************************************************************************************/
//                                                 Abrir Listagem
/************************************************************************************************************/

    public void chamaEdicao(View view) {

        // Opens the listing screen without passing any extra data. This activity stays underneath
        // with its entered values intact.
        Intent chamaOperacoesAgricolasListar = new Intent(this, OperacoesAgricolasListarActivity.class);
        startActivity(chamaOperacoesAgricolasListar);
    }


/************************************************************************************************************/
//Apaga todos os campos digitados
/************************************************************************************************************/

    public void limpaCampos(View view) {

        // Resets every input to empty or to spinner position 0, clears the four row lists,
        // restores encerrar to "N" and returns to page one. The worker date field isn't cleared
        // here; inserirNoBanco clears it itself.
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
        // Selects position 0 of the recommendation spinner, the hint row of its hint-style adapter
        // when one is attached.
        ed_recomendacao_tecnica.setSelection(0);

        // The lists are emptied in place; the adapters created in the inserir* methods were built
        // over these same list objects.
        if (numAlTalhao.size() > 0) {
            numAlTalhao.clear();
        }
        if (numAlEquipamento.size() > 0) {
            numAlEquipamento.clear();
        }
        if (numAlColaborador.size() > 0) {
            numAlColaborador.clear();
        }
        if (numAlInsumo.size() > 0) {
            numAlInsumo.clear();
        }

        // Brings the next save back to an ordinary, non-closing record.
        encerrar = "N";
        chamaPrimeiraPagina(view);

    }

/************************************************************************************************************/
//Pega os dados digitados e insere no banco


    public void inserirNoBanco(View view) {
        // Writes the header from the page-one and page-two fields, then writes one child row per
        // entry in each numAl list, using the header's id as the key. It shows a toast for each
        // child row and one overall result. On success the form is reset through limpaCampos; any
        // exception shows a single generic error toast.
        db = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        try {

            // data_inclusao is today's date as a yyyyMMdd integer, the same shape the date checks
            // use.
            Calendar data = Calendar.getInstance();

            // Calendar.MONTH is zero-based, hence the + 1. Month and day are padded to two digits
            // so that concatenating year, month and day always gives eight digits.
            String mes = String.format("%02d", (data.get(Calendar.MONTH) + 1));
            String dia = String.format("%02d", data.get(Calendar.DAY_OF_MONTH));
            int ano = data.get(Calendar.YEAR);
            int data_inclusao = Integer.parseInt(ano + mes + dia);


            // Fresh ContentValues on every save, so no value from an earlier save carries over.
            cv = new ContentValues();
            cv2 = new ContentValues();
            cv3 = new ContentValues();
            cv4 = new ContentValues();
            cv5 = new ContentValues();

            /*************************************************************************************************************************/
            AutoCompleteUtils utils = new AutoCompleteUtils();
            // Sector and period codes are looked up again from the current text, the same way
            // chamaSetimaPagina does.
            String txt_cod_periodo_producao = String.valueOf(utils.ObtemIDPorDescricao(vs_periodo_producao.getText().toString().replace(",", ""), "t_periodo_prod", view.getContext()));
            String txt_cod_setor = String.valueOf(utils.ObtemIDPorDescricao(vs_setor.getText().toString().replace(",", ""), "t_setor", view.getContext()));
            // Despite its name, cod_fazenda holds the description of the selected farm and goes to
            // the "fazenda" column; the id goes to "cod_fazenda" on the next lines.
            String cod_fazenda = String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getDescricao());
            /*************************************************************************************************************************/
            cv.put("data_inicial", ed_dataInicial.getText().toString().trim());
            // The header dates and hours are stored as displayed, dd/MM/yyyy and HH:mm text, not
            // as the yyyyMMdd integers used for comparison.
            cv.put("data_final", ed_dataFinal.getText().toString().trim());
            cv.put("hora_inicial", ed_horaInicial.getText().toString().trim());
            cv.put("hora_final", ed_horaFinal.getText().toString().trim());
            cv.put("justificativa", ed_justificativa.getText().toString().trim());
            cv.put("cod_fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getId()));
            cv.put("fazenda", cod_fazenda);
            // Team and shift are read by spinner position. chamaTerceiraPagina refused the hint at
            // position 0 before the user could reach the save button.
            cv.put("cod_equipe", String.valueOf(opcoes_equipe.get(vs_equipe.getSelectedItemPosition()).getId()));
            cv.put("equipe", String.valueOf(opcoes_equipe.get(vs_equipe.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_turno", String.valueOf(opcoes_turno.get(vs_turno.getSelectedItemPosition()).getId()));
            cv.put("turno", String.valueOf(opcoes_turno.get(vs_turno.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_setor", txt_cod_setor);
            // Sector and period names are stored with commas removed, matching the text used for
            // their code lookup.
            cv.put("setor", String.valueOf(vs_setor.getText().toString().replace(",", "")));
            cv.put("cod_periodo_producao", txt_cod_periodo_producao);
            cv.put("periodo_producao", String.valueOf(vs_periodo_producao.getText().toString().replace(",", "")));
            // The operation text "code - description" is split on "-". For example, "15 - Plantio"
            // gives code "15" and name "Plantio".
            String[] operacao = vs_operacao.getText().toString().split("-");
            String cod_operacao = operacao[0].trim().replace(",", "");
            cv.put("cod_operacao", cod_operacao);
            cv.put("operacao", operacao[1].trim().replace(",", ""));
            cv.put("data_inclusao", data_inclusao);
            // The header starts with data_exportacao 0 and exportado "N".
            cv.put("data_exportacao", 0);
            cv.put("exportado", "N");
            // tipo_apont comes from Parametros, and the user name and code come from the static
            // User fields.
            cv.put("tipo_apont", Parametros.getOperacao_agricola());
            cv.put("nome_usuario", User.Usuario);
            cv.put("cod_dravavel", User.CodDravavel);

            // "S" only when called from encerrar(), otherwise "N".
            cv.put("encerrar", encerrar);


            // The recommendation column is set only after page seven has loaded a non-empty list.
            // It takes the Numero of the entry at the spinner's selected position.
            if (lRecomendacoesTecnicas != null) {

                if (lRecomendacoesTecnicas.size() > 0) {
                    cv.put("recomendacao_tecnica", String.valueOf(lRecomendacoesTecnicas.get(ed_recomendacao_tecnica.getSelectedItemPosition()).Numero));
                }
            }


            // operacao_agricola_id is taken from Utils.DateTimeNow(), and nome_disp from
            // DispositivoBluetooth.GetName for this context.
            cv.put("operacao_agricola_id", Utils.DateTimeNow());
            cv.put("nome_disp", DispositivoBluetooth.GetName(view.getContext()));
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. Every child block
            // below checks this value and writes nothing when the header failed.
            long num_linhas_tabela = db.insert("t_operacoes_agricolas", null, cv);//insere valores dentro da tabela
            //query para consultar o id
            Cursor cursor = null;
            if (db != null) {
                // The first row ordered by _id desc is taken as the header just inserted. Its
                // column 0 is the foreign key for every child row below, which are written only
                // when the header insert succeeded.
                cursor = db.query("t_operacoes_agricolas", null, null, null, null, null, "_id desc");
                if (cursor != null) {
                    cursor.moveToFirst();

                }
            }

/*********************************************************************************************************************************/

            if (num_linhas_tabela != -1 && numAlTalhao.size() > 0) {
                // Example: "12:Talhao 3 | Área:5" splits into "12:Talhao 3 " and " Área:5". The
                // first gives code "12" and name "Talhao 3"; the second gives [" Área", "5"], and
                // area is put only when that second piece exists.
                for (int i = 0; i < numAlTalhao.size(); i++) {
                    String dados = numAlTalhao.get(i).toString();

                    String result[] = dados.split("[|]");

                    String result2[] = result[0].split("[:]");
                    cv2.put("cod_talhao", result2[0].trim());
                    cv2.put("talhao", result2[1].trim());

                    String array_area[] = result[1].split("[:]");

                    for (int y = 0; y < array_area.length; y++) {

                        if (y == 1) {
                            cv2.put("area", array_area[1].toString().trim());
                        }
                    }

                    // Links the plot row to the header, using column 0 of the row the cursor above
                    // points at.
                    cv2.put("id_operacoes_agricolas", cursor.getString(0));

                    long num_linhas_tabela2 = db.insert("t_operacoes_agricolas_talhoes", null, cv2);//insere valores dentro da tabela

                    // One toast per child row, so the user sees a success or error message for
                    // each plot.
                    if (num_linhas_tabela2 != -1) {
                        Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_TalhoesInseridos), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirTalhoes), Toast.LENGTH_SHORT).show();

                    }

                    // Clearing matters because "area" is put only when present. Without it, a plot
                    // with no area piece would keep the previous plot's value.
                    cv2.clear();// limpa
                }
            }
            /*********************************************************************************************************************************/
            if (num_linhas_tabela != -1 && numAlEquipamento.size() > 0) {

                // Example: "7:TR01 | 3:GR2 | 120.5:-" gives equipment 7/TR01, implement 3/GR2,
                // horimetro_inicial "120.5" and horimetro_final "-". The placeholder is stored as
                // text.
                for (int i = 0; i < numAlEquipamento.size(); i++) {
                    String dados = numAlEquipamento.get(i).toString();

                    String result[] = dados.split("[|]");
                    String result2[] = result[0].split("[:]");
                    cv3.put("cod_equipamento", result2[0].trim());
                    cv3.put("equipamento", result2[1].trim());

                    String result4[] = result[1].split("[:]");
                    // For a row added without an implement, the implement text is an empty string
                    // after trim.
                    cv3.put("cod_implemento", result4[0].trim());
                    cv3.put("implemento", result4[1].trim());

                    String result5[] = result[2].split("[:]");
                    for (int y = 0; y < result5.length; y++) {

                        if (y == 0) {
                            cv3.put("horimetro_inicial", result5[0].trim());
                        } else {

                            cv3.put("horimetro_final", result5[1].trim());
                        }
                    }

                    cv3.put("id_operacoes_agricolas", cursor.getString(0));

                    // Each equipment row is written separately and reported with its own toast,
                    // like the plot rows.
                    long num_linhas_tabela3 = db.insert("t_operacoes_agricolas_equipamentos", null, cv3);//insere valores dentro da tabela
                    if (num_linhas_tabela3 != -1) {
                        Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_EquipamentosInseridos), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirEquipamentos), Toast.LENGTH_SHORT).show();
                    }

                    // Cleared so one equipment row's readings can't appear on the next.
                    cv3.clear();// limpa
                }
            }
            /*********************************************************************************************************************************/

            if (num_linhas_tabela != -1 && numAlColaborador.size() > 0) {

                // Example: "15: NOME | 07:00#-#" splits into " 15", " NOME" and " 07:00#-#".
                // Splitting the last part on "#" with limit -1 gives ["07:00", "-", ""], so index
                // 2 exists even when the worker date is empty.
                for (int i = 0; i < numAlColaborador.size(); i++) {
                    String dados = numAlColaborador.get(i).toString();

                    String result[] = dados.split("[|]");

                    String result2[] = result[0].split("[:]");
                    cv4.put("cod_colaborador", result2[0].trim());
                    cv4.put("colaborador", result2[1].trim());

                    String result3[] = result[1].split("[#]", -1);

                    // The worker date is stored as picked, dd/MM/yyyy, or as an empty string.
                    cv4.put("data_operacao", result3[2].trim());

                    // Index 0 fills hora_inicial. Every later index writes hora_final from index
                    // 1, so the stored end hour is always piece 1.
                    for (int y = 0; y < result3.length; y++) {

                        if (y == 0) {
                            cv4.put("hora_inicial", result3[0].trim());
                        } else {
                            cv4.put("hora_final", result3[1].trim());
                        }
                    }

                    cv4.put("id_operacoes_agricolas", cursor.getString(0));

                    // Written once per worker row, with the header id from the cursor.
                    long num_linhas_tabela4 = db.insert("t_operacoes_agricolas_colaboradores", null, cv4);//insere valores dentro da tabela

                    if (num_linhas_tabela4 != -1) {
                        Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_ColaboradorInseridos), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirColaborador), Toast.LENGTH_SHORT).show();
                    }

                    cv4.clear();// limpa
                }
            }
            /*********************************************************************************************************************************/
            if (num_linhas_tabela != -1 && numAlInsumo.size() > 0) {

                // Example: "4:INS | 1.5:-" gives code "4", name "INS", dose "1.5" and
                // total_aplicado "-".
                for (int i = 0; i < numAlInsumo.size(); i++) {
                    String dados = numAlInsumo.get(i).toString();

                    String result[] = dados.split("[|]");

                    String result2[] = result[0].split("[:]");
                    cv5.put("cod_insumo", result2[0].trim());
                    cv5.put("insumo", result2[1].trim());

                    // Index 0 is the dose and index 1 the total applied, written the same way as
                    // the equipment readings.
                    String result3[] = result[1].split("[:]");

                    for (int y = 0; y < result3.length; y++) {

                        if (y == 0) {
                            cv5.put("dose", result3[0].trim());
                        } else {
                            cv5.put("total_aplicado", result3[1].trim());
                        }
                    }

                    cv5.put("id_operacoes_agricolas", cursor.getString(0));

                    long num_linhas_tabela5 = db.insert("t_operacoes_agricolas_insumos", null, cv5);//insere valores dentro da tabela

                    if (num_linhas_tabela5 != -1) {
                        Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_InsumosInseridos), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirInsumos), Toast.LENGTH_SHORT).show();
                    }

                    // Cleared so one input's dose and total don't leak into the next row.
                    cv5.clear();// limpa
                }
            }

            // Both the database and the id cursor are closed after the child writes that use
            // cursor.getString(0).
            db.close();
            cursor.close();

            // The worker date isn't part of limpaCampos, so it is cleared here after every save
            // attempt that reaches this point.
            ed_colaboradorData.setText("");


            // Success depends only on the header insert. Child failures were already reported row
            // by row, and the form is still reset.
            if (num_linhas_tabela != -1) {

                limpaCampos(view);


                Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_DadosOperacoesAgricolasInseridosComSucesso), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirApontamento), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {

            // Any exception from parsing, lookup or writing lands here, with one generic error
            // toast. The form is left as it was.
            Toast.makeText(OperacoesAgricolasActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirDadosOperacoesAgricolas), Toast.LENGTH_SHORT).show();
        }

    }//final do metodo


    /**
     * Asks for confirmation, then checks that the record can be closed. A final date and a final
     * hour are required, and no "-" placeholder may remain in plot areas, hour-meter readings,
     * worker hours, doses or totals. Only then is encerrar set to "S" and the record saved.
     */
    public void encerrar(final View view1) {
        AlertDialog.Builder aExcluir = new AlertDialog.Builder(this);
        aExcluir.setTitle(getString(R.string.AGRI_AOPA_MENSAGEM_Aviso));
        aExcluir.setMessage(getString(R.string.AGRI_AOPA_MENSAGEM_DesejaRealmenteEncerrarApontamento));
        aExcluir.setPositiveButton(getString(R.string.AGRI_AOPA_MENSAGEM_Sim), (dialog, which) -> {

            // Counts plots whose area piece is "-". Example: two plots added without an area give
            // cont_area 2, and the message reads "... 2 campo(s) área".
            int cont_area = 0;

            for (int i = 0; i < numAlTalhao.size(); i++) {
                String dados = numAlTalhao.get(i).toString();

                String result[] = dados.split("[|]");

                Log.i("script", "numAlTalhao = " + numAlTalhao.get(i).toString());

                String array_area[] = result[1].split("[:]");

                Log.i("script", "array_area = " + array_area[1]);

                for (int y = 0; y < array_area.length; y++) {
                    if (y == 1) {
                        if (array_area[1].equals("-")) {
                            Log.i("script", "entrei no talhao");
                            cont_area += 1;
                            Log.i("script", "contador talhoes " + cont_area);
                        }
                    }

                }
            }

            // Counts equipment rows with "-" as the initial and as the final reading, from the
            // third "|" piece of each row.
            int cont_hori_inicial = 0;
            int cont_hori_final = 0;
            if (numAlEquipamento.size() > 0) {

                for (int i = 0; i < numAlEquipamento.size(); i++) {
                    String dados = numAlEquipamento.get(i).toString();
                    String result[] = dados.split("[|]");
                    String result5[] = result[2].split("[:]");
                    for (int y = 0; y < result5.length; y++) {

                        if (y == 0) {
                            if (result5[0].trim().equals("-")) {
                                cont_hori_inicial += 1;
                            }
                        } else {
                            if (result5[1].trim().equals("-")) {
                                cont_hori_final += 1;
                            }
                        }
                    }
                }
            }
            // Here the "#" split has no limit, so an empty trailing date is dropped. Only indexes
            // 0 and 1 are tested, for missing start and end hours.
            int cont_hora_ini = 0;
            int cont_hora_fin = 0;
            if (numAlColaborador.size() > 0) {

                for (int i = 0; i < numAlColaborador.size(); i++) {
                    String dados = numAlColaborador.get(i).toString();

                    String result[] = dados.split("[|]");

                    String result3[] = result[1].split("[#]");

                    for (int y = 0; y < result3.length; y++) {

                        if (y == 0) {
                            Log.i("script", "entrei no if a");
                            if (result3[0].trim().equals("-")) {
                                Log.i("script", "entrei array hora cont_hora_ini= " + cont_hora_ini);
                                cont_hora_ini += 1;
                            }
                        } else {
                            if (result3[1].trim().equals("-")) {
                                cont_hora_fin += 1;
                            }
                        }
                    }
                }
            }

            // Both arrays come from the same "dose:total" piece. Index 0 is tested for a missing
            // dose and index 1 for a missing total.
            int cont_dose = 0;
            int cont_total_aplicado = 0;
            if (numAlInsumo.size() > 0) {

                for (int i = 0; i < numAlInsumo.size(); i++) {
                    String dados = numAlInsumo.get(i).toString();

                    String result[] = dados.split("[|]");

                    String result3[] = result[1].split("[:]");
                    String result4[] = result[1].split("[:]");

                    for (int y = 0; y < result3.length; y++) {

                        if (y == 0) {
                            if (result3[0].trim().equals("-")) {
                                cont_dose += 1;
                            }
                        }
                    }

                    for (int y = 0; y < result4.length; y++) {

                        if (y == 1) {
                            if (result4[1].trim().equals("-")) {
                                cont_total_aplicado += 1;
                            }
                        }
                    }
                }
            }

            // The checks run in a fixed order and only the first failure is reported, so the user
            // fixes one kind of gap per attempt.
            if (ed_dataFinal.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_DATAFINAL), Toast.LENGTH_LONG).show();
            } else if (ed_horaFinal.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinal), Toast.LENGTH_LONG).show();
            } else if (cont_area > 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmAreaFicouFaltandoPreencher) + " " + cont_area + " campo(s) área", Toast.LENGTH_LONG).show();
            } else if (cont_hori_inicial > 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmHorimetroInicialFicouFaltandoPreencher) + " " + cont_hori_inicial + " campo(s) Horímetro(s) Inicial", Toast.LENGTH_LONG).show();
            } else if (cont_hori_final > 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmHorimetroFinalFicouFaltandoPreencher) + " " + cont_hori_final + " campo(s) Horímetro(s) Final", Toast.LENGTH_LONG).show();
            } else if (cont_hora_ini > 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmHoraInicialFicouFaltandoPreencher) + " " + cont_hora_ini + " campo(s) Hora Inicial", Toast.LENGTH_LONG).show();
            } else if (cont_hora_fin > 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmHoraFinalFicouFaltandoPreencher) + " " + cont_hora_fin + " campo(s) Hora Final", Toast.LENGTH_LONG).show();
            } else if (cont_dose > 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmDoseFicouFaltandoPreencher) + " " + cont_dose + " campo(s) Dose(s)", Toast.LENGTH_LONG).show();
            } else if (cont_total_aplicado > 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.AGRI_AOPA_MENSAGEM_EmTotalAplicadoFicouFaltandoPreencher) + " " + cont_total_aplicado + " campo(s) Total Aplicado", Toast.LENGTH_LONG).show();
            } else {
                // Saving through inserirNoBanco; on success limpaCampos sets the flag back to "N".
                encerrar = "S";
                inserirNoBanco(view1);
            }

            // The keyboard is hidden after the handler runs, whether or not the save happened.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ed_justificativa.getWindowToken(), 0);

        });
        // Cancelling calls onStart directly and saves nothing.
        aExcluir.setNegativeButton(getString(R.string.AGRI_AOPA_MENSAGEM_Cancelar), (dialog, which) -> onStart());
        aExcluir.show();
    }//fim encerrar

    /***************************************acoes da action bar*******************************/
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.operacoes_agricolas, menu);
        // Inflates the operacoes_agricolas menu into the action bar.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the Activity's managed-dialog mechanism the first time showDialog is used with an
     * id. That dialog is then reused, so its default date or time is the moment it was first
     * created.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {

        //variaveis q vem do calendario
        Calendar c = Calendar.getInstance();
        // The current date and time are the picker defaults. Calendar.MONTH is zero-based, which
        // is the form DatePickerDialog expects.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hora = c.get(Calendar.HOUR_OF_DAY);
        int minuto = c.get(Calendar.MINUTE);

        // data inicial
        if (id == 0) {

            //retorna a data atual se nao for modificada
            return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerDataInicial, year, month, day);
        }
        //data final
        if (id == 1) {

            //retorna a data atual se nao for modificada
            return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerDataFinal, year, month, day);
        }
        //hora inicial
        if (id == 2) {

            //retorna a hora atual se nao for modificada
            return new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerHoraInicial, hora, minuto, false);
        }
        //hora final
        if (id == 3) {

            //retorna a hora atual se nao for modificada
            return new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerHoraFinal, hora, minuto, false);
        }
        //colaborador hora inicial
        if (id == 4) {

            //retorna a hora atual se nao for modificada
            return new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerColaboradorHoraInicial, hora, minuto, false);
        }
        //colaborador hora final
        if (id == 5) {

            //retorna a hora atual se nao for modificada
            return new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerColaboradorHoraFinal, hora, minuto, false);
        }
        //colaborador data
        else {

            //retorna a data atual se nao for modificada
            return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener, year, month, day);
        }
    }

    // listener de data e hora para usar no calendario e relogio
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Formats the worker date as dd/MM/yyyy. monthOfYear is zero-based, so day 5 with
        // monthOfYear 8 gives "05/09/" followed by the year.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            String dia = String.valueOf(dayOfMonth);
            if (dia.length() == 1) {
                dia = "0" + dia;
            }
            String mes = String.valueOf((monthOfYear + 1));
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            ed_colaboradorData.setText(String.format("%s/%s/%s", dia, mes, String.valueOf(year)));
        }
    };


    //data inicial

    private DatePickerDialog.OnDateSetListener mDateSetListenerDataInicial = new DatePickerDialog.OnDateSetListener() {

        // Same formatting for the header start date. The split("/") checks depend on the
        // day-month-year order written here.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            String dia = String.valueOf(dayOfMonth);
            if (dia.length() == 1) {
                dia = "0" + dia;
            }
            String mes = String.valueOf((monthOfYear + 1));
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            String data = (dia + "/" + mes + "/" + String.valueOf(year));
            ed_dataInicial.setText(data);
        }
    };


    //data final

    private DatePickerDialog.OnDateSetListener mDateSetListenerDataFinal = new DatePickerDialog.OnDateSetListener() {

        // Same formatting for the header end date, which encerrar() requires before closing.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            String dia = String.valueOf(dayOfMonth);
            if (dia.length() == 1) {
                dia = "0" + dia;
            }
            String mes = String.valueOf((monthOfYear + 1));
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            String data = (dia + "/" + mes + "/" + String.valueOf(year));
            ed_dataFinal.setText(data);
        }
    };


    // listener para hora

    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraInicial = new TimePickerDialog.OnTimeSetListener() {
        // hora is 0 to 23 even though the dialog shows a 12-hour clock, so hour 7 and minute 5
        // give "07:05". That matches the SimpleDateFormat("HH:mm") parsing in the hour checks.
        public void onTimeSet(TimePicker view, int hora, int minuto) {
            String hr = String.valueOf(hora);
            if (hr.length() == 1) {
                hr = "0" + hr;
            }
            String min = String.valueOf(minuto);
            if (min.length() == 1) {
                min = "0" + min;
            }
            String tempo = (hr + ":" + min);
            ed_horaInicial.setText(tempo);
        }
    };

    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraFinal = new TimePickerDialog.OnTimeSetListener() {
        // Same HH:mm formatting for the header end hour.
        public void onTimeSet(TimePicker view, int hora, int minuto) {
            String hr = String.valueOf(hora);
            if (hr.length() == 1) {
                hr = "0" + hr;
            }
            String min = String.valueOf(minuto);
            if (min.length() == 1) {
                min = "0" + min;
            }
            String tempo = (hr + ":" + min);
            ed_horaFinal.setText(tempo);
        }
    };


    private TimePickerDialog.OnTimeSetListener mTimeSetListenerColaboradorHoraInicial = new TimePickerDialog.OnTimeSetListener() {
        // Same HH:mm formatting for the worker start hour used in the worker row.
        public void onTimeSet(TimePicker view, int hora, int minuto) {
            String hr = String.valueOf(hora);
            if (hr.length() == 1) {
                hr = "0" + hr;
            }
            String min = String.valueOf(minuto);
            if (min.length() == 1) {
                min = "0" + min;
            }
            String tempo = (hr + ":" + min);
            ed_colaboradorHoraInicial.setText(tempo);
        }
    };

    private TimePickerDialog.OnTimeSetListener mTimeSetListenerColaboradorHoraFinal = new TimePickerDialog.OnTimeSetListener() {
        // Same HH:mm formatting for the worker end hour.
        public void onTimeSet(TimePicker view, int hora, int minuto) {
            String hr = String.valueOf(hora);
            if (hr.length() == 1) {
                hr = "0" + hr;
            }
            String min = String.valueOf(minuto);
            if (min.length() == 1) {
                min = "0" + min;
            }
            String tempo = (hr + ":" + min);
            ed_colaboradorHoraFinal.setText(tempo);
        }
    };


    /***************************    voltar    *******************/

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The home item closes the activity. Every item returns true, so none reaches the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    /************************************************************************************************************/
//                                                     Inserir no banco
/************************************************************************************************************/

    public void confirmacaoGravacao(final View view) {
        // Confirms an ordinary save. inserirNoBanco runs with encerrar as currently set, which is
        // "N" unless encerrar() has changed it.
        AlertDialog.Builder aGravar = new AlertDialog.Builder(this);
        aGravar.setTitle(getString(R.string.AGRI_AOPA_MENSAGEM_Confirmacao));
        aGravar.setMessage(getString(R.string.AGRI_AOPA_MENSAGEM_DesejaGravarRegistro));
        aGravar.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The save runs first, and the keyboard is hidden afterwards.
                inserirNoBanco(view);

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(ed_justificativa.getWindowToken(), 0);

            }
        });
        aGravar.setNegativeButton(getString(R.string.AGRI_AOPA_MENSAGEM_Cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling calls onStart directly and writes nothing.
                onStart();

            }
        });
        aGravar.show();
    }


    /**
     * Empties the field when VerificaSeExisteConteudo returns false for its text against the given
     * list. Only text the helper accepts for that list survives, and that text is later turned
     * into a code by description lookup.
     */
    public void PerderFocoEditText(ArrayList<Apontamento> lista, AutoCompleteTextView campo) {

        AutoCompleteUtils utils = new AutoCompleteUtils();

        if (!utils.VerificaSeExisteConteudo(lista, campo.getText().toString())) {
            campo.setText("");

        }


    }

    /**
     * Acts only on focus loss. When one of the registered autocomplete fields loses focus,
     * PerderFocoEditText is called with its matching option list. Focus gain does nothing.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            switch (view.getId()) {
                case R.id.sp_operacoes_agricolas_setor:
                    PerderFocoEditText(opcoes_setor, vs_setor);
                case R.id.sp_operacoes_agricolas_periodo_producao:
                    PerderFocoEditText(opcoes_periodo_producao, vs_periodo_producao);
                case R.id.sp_operacoes_agricolas_operacao:
                    PerderFocoEditText(opcoes_operacao, vs_operacao);
                case R.id.sp_operacoes_agricolas_equipamento:
                    PerderFocoEditText(opcoes_equipamento, vs_equipamento);
                case R.id.sp_operacoes_agricolas_implementos:
                    PerderFocoEditText(opcoes_implemento, vs_implemento);
                case R.id.sp_operacoes_agricolas_colaborador:
                    PerderFocoEditText(opcoes_colaborador, vs_colaborador);
                case R.id.sp_operacoes_agricolas_insumos:
                    PerderFocoEditText(opcoes_insumos, vs_insumos);
                case R.id.sp_operacoes_agricolas_talhao:
                    PerderFocoEditText(opcoes_talhao, vs_talhao);

            }
        }
    }

    /**
     * Back steps one page toward the start instead of leaving. Going back from page three or later
     * reuses the forward check of the earlier page, so back is refused, with that page's message,
     * while its requirement isn't met. On page one the activity finishes with the same animation
     * as the toolbar back controls.
     */
    @Override
    public void onBackPressed() {
        if (lv2.getVisibility() == View.VISIBLE) {
            chamaPrimeiraPagina2();
        } else if (lv3.getVisibility() == View.VISIBLE) {
            try {
                chamaSegundaPagina2();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (lv4.getVisibility() == View.VISIBLE) {
            chamaTerceiraPagina2();
        } else if (lv5.getVisibility() == View.VISIBLE) {
            chamaQuartaPagina2();
        } else if (lv6.getVisibility() == View.VISIBLE) {
            chamaQuintaPagina2();
        } else if (lv7.getVisibility() == View.VISIBLE) {
            chamaSextaPagina2();
        } else {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        }
    }
}//fim da Class
