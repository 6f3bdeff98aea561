/*
 * Collects one support-vehicle record over three panels (lv1, lv2, lv3) and saves it to the local
 * SQLite database "bd_dravavel". onCreate fills spinner and autocomplete option lists from lookup
 * cursors and from Equipamento. The first panel holds the header: farm, dates, production period,
 * team and operation, checked by chamaSegundaPagina. The second and third panels build pending
 * equipment and collaborator rows, kept as delimited strings in numAlEquipamento and
 * numAlColaborador. inserirNoBanco inserts the header into t_veiculo_apoio, then splits those
 * strings back into fields and inserts child rows linked to the header. confirmacaoGravacao saves
 * with the encerrar flag as it stands, while encerrar() validates completeness first and sets the
 * flag to "S".
 */
package br.Dravavel.B1Agri.View.Agricola.VeiculoApoio;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.AutoCompleteUtils;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnFocusChangeListener so the autocomplete fields registered in onCreate report focus
 * loss to onFocusChange, which runs PerderFocoEditText on the field's text.
 */
public class VeiculoApoioActivity extends Activity implements View.OnFocusChangeListener {
    /**
     * Date and hour fields are disabled in onCreate and filled only by the picker listeners below;
     * the two horimetro fields are typed by the user and may use a comma or a point as the decimal
     * mark.
     */
    private EditText ed_dataInicial, ed_dataFinal, ed_horaInicial, ed_horaFinal, ed_horimetroInicial, ed_horimetroFinal;
    private ListView listaEquipamento, listaColaborador;
    private AutoCompleteTextView vs_periodo_producao, vs_operacao, vs_equipamento, vs_implemento, vs_colaborador;
    private Spinner vs_fazenda, vs_equipe;
    /**
     * Lookup cursors opened in onCreate; for each, column 1 is read as the id and column 2 as the
     * description.
     */
    Cursor cursor_fazenda, cursor_periodo_producao, cursor_equipe, cursor_operacao, cursor_equipamento, cursor_implemento, cursor_colaborador;
    /**
     * Rebuilt on every inserirNoBanco call; cvEquipamentos and cvColaboradores are reused across
     * loop iterations and cleared after each insert.
     */
    ContentValues cvApoio, cvApoio2, cvEquipamentos, cvColaboradores, cvApoio5;
    /**
     * Opened at the start of inserirNoBanco and closed after the child inserts when no exception
     * occurs.
     */
    SQLiteDatabase db = null;
    Conexao conexao = new Conexao();
    /**
     * For fazenda and equipe, index 0 is the brancoSpinner placeholder whenever the source table
     * has rows, so a spinner position is also a valid index into the matching list. The other
     * lists back autocomplete fields and hold no placeholder.
     */
    ArrayList<Apontamento> opcoes_fazenda, opcoes_periodo_producao, opcoes_equipe, opcoes_operacao, opcoes_equipamento, opcoes_implemento, opcoes_colaborador;
    /**
     * Filled from the "apontamento" string-array extra of the starting intent.
     */
    String nome_usuario[];
    /**
     * Replaced with a new adapter each time a row is added, and read by the delete buttons so they
     * notify the adapter currently attached to the list.
     */
    MyThumbnailAdapterEquipamento thadapterEquipamento = null;
    MyThumbnailAdapterColaborador thadapterColaborador = null;
    /**
     * Pending equipment rows, each in the form "<id>:<equipment> | <id>:<implement> |
     * <start>:<end>", where a missing implement or final reading is "-". inserirNoBanco and
     * encerrar both parse this exact layout.
     */
    ArrayList<String> numAlEquipamento = new ArrayList();
    /**
     * Pending collaborator rows, each in the form "<id>:<name> | <start>#<end>". The hours use '#'
     * between them because each hour itself contains ':'.
     */
    ArrayList<String> numAlColaborador = new ArrayList();
    /**
     * The three panels of the form; the navigation methods keep exactly one of them visible.
     */
    ConstraintLayout lv1, lv2, lv3;
    /**
     * Equipment and implement lists supply the autocomplete options, with Codigo used as both the
     * id and the visible text.
     */
    List<Equipamento> lImplementos = null;
    List<Equipamento> lEquipamentos = null;
    /**
     * Written to the encerrar column on save. It holds "N" by default, is set to "S" only after
     * encerrar() passes all its checks, and is reset to "N" by limpaCampos.
     */
    String encerrar = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veiculo_apoio);

        // Clearing the translucent flag and drawing the system bar background are needed for
        // setStatusBarColor to have a visible effect; the color call itself exists only from API
        // 21, hence the version guard.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        final Button btnVoltar = (Button) findViewById(R.id.btn_voltar_gen);
        ConstraintLayout resetScreen = (ConstraintLayout) findViewById(R.id.btn_home);

        // The home area and the back button both close the screen with the same leave/enter
        // animation pair used by onBackPressed.
        resetScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_leave,R.anim.animation_enter);
            }
        });

        btnVoltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_leave,R.anim.animation_enter);
            }
        });

        ImageView bg = (ImageView) findViewById(R.id.img_agri_menu);
        bg.setImageResource(R.drawable.img_agri_menu);

        Intent it = getIntent();
        nome_usuario = it.getStringArrayExtra("apontamento");

        // Each table is prepared before the selectDados reads below open cursors over the lookup
        // tables.
        conexao.createTableVeiculoApoio(this);
        conexao.createTableVeiculoApoioEquipamentos(this);
        conexao.createTableVeiculoApoioColaboradores(this);
        conexao.createTableFazenda(this);
        conexao.createTablePeriodoProducao(this);
        conexao.createTableEquipe(this);
        conexao.createTableOperacao(this);
        conexao.createTableEquipamento(this);
        conexao.createTableImplementos(this);
        conexao.createTableColaborador(this);

        cursor_fazenda = conexao.selectDados("t_fazenda", this);
        cursor_periodo_producao = conexao.selectDados("t_periodo_prod", this);
        cursor_equipe = conexao.selectDados("t_equipe", this);
        cursor_operacao = conexao.selectDados("t_operacao", this);
        cursor_equipamento = conexao.selectDados("t_equipamento", this);
        cursor_implemento = conexao.selectDados("t_implementos", this);
        cursor_colaborador = conexao.selectDados("t_colaborador", this);

        // Disabling the date and hour fields keeps the text in the dd/MM/yyyy and HH:mm forms that
        // the picker listeners write; chamaSegundaPagina relies on splitting dates on '/'.
        ed_dataInicial = findViewById(R.id.ed_data_inicial);
        ed_dataInicial.setEnabled(false);

        ed_dataFinal = findViewById(R.id.ed_data_final);
        ed_dataFinal.setEnabled(false);

        ed_horaInicial = findViewById(R.id.ed_hora_inicial);
        ed_horaInicial.setEnabled(false);
        ed_horaFinal = findViewById(R.id.ed_hora_final);
        ed_horaFinal.setEnabled(false);

        ed_horimetroInicial = findViewById(R.id.ed_horimetro_inicial);
        ed_horimetroFinal = findViewById(R.id.ed_horimetro_final);

        // Keeps the soft keyboard closed when the screen opens, even though a text field may
        // receive focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        vs_fazenda = findViewById(R.id.spFazenda);
        vs_periodo_producao = findViewById(R.id.sp_periodo_producao);
        vs_equipe = findViewById(R.id.sp_equipe);
        vs_operacao = findViewById(R.id.sp_operacao);
        vs_equipamento = findViewById(R.id.sp_equipamento);
        vs_implemento = findViewById(R.id.sp_implementos);
        vs_colaborador = findViewById(R.id.sp_colaborador);

        // The placeholder is added only when the cursor has rows, so real rows start at index 1.
        // With an empty table the list stays empty and the spinner shows no items.
        opcoes_fazenda = new ArrayList<Apontamento>();
        if (cursor_fazenda.getCount() > 0) {
            cursor_fazenda.moveToFirst();
            Apontamento box1 = new Apontamento();
            brancoSpinner(opcoes_fazenda, box1, getString(R.string.Fazenda));

            // The loop is bounded by getCount and advances with moveToNext after each read,
            // starting from the row set by moveToFirst.
            for (int i = 0; i < cursor_fazenda.getCount(); i++) {
                Apontamento obj_frota = new Apontamento();
                obj_frota.setId(cursor_fazenda.getString(1).toString());
                obj_frota.setDescricao(cursor_fazenda.getString(2).toString());
                opcoes_fazenda.add(obj_frota);
                cursor_fazenda.moveToNext();
            }
        }

        // No placeholder is added here because this list backs an autocomplete field, where an
        // empty text means nothing was chosen.
        opcoes_periodo_producao = new ArrayList<Apontamento>();
        if (cursor_periodo_producao.getCount() > 0) {
            cursor_periodo_producao.moveToFirst();
            for (int i = 0; i < cursor_periodo_producao.getCount(); i++) {
                Apontamento obj_frota = new Apontamento();
                obj_frota.setId(cursor_periodo_producao.getString(1).toString());
                obj_frota.setDescricao(cursor_periodo_producao.getString(2).toString());
                opcoes_periodo_producao.add(obj_frota);
                cursor_periodo_producao.moveToNext();
            }
        }

        opcoes_equipe = new ArrayList<Apontamento>();
        if (cursor_equipe.getCount() > 0) {
            cursor_equipe.moveToFirst();
            Apontamento box2 = new Apontamento();
            brancoSpinner(opcoes_equipe, box2, getString(R.string.Equipe));

            for (int i = 0; i < cursor_equipe.getCount(); i++) {
                Apontamento obj_frota = new Apontamento();
                obj_frota.setId(cursor_equipe.getString(1).toString());
                obj_frota.setDescricao(cursor_equipe.getString(2).toString());
                opcoes_equipe.add(obj_frota);
                cursor_equipe.moveToNext();
            }
        }

        opcoes_operacao = new ArrayList<Apontamento>();
        if (cursor_operacao.getCount() > 0) {
            cursor_operacao.moveToFirst();
            for (int i = 0; i < cursor_operacao.getCount(); i++) {
                Apontamento obj_frota = new Apontamento();
                obj_frota.setId(cursor_operacao.getString(1).toString());
                obj_frota.setDescricao(cursor_operacao.getString(2).toString());
                opcoes_operacao.add(obj_frota);
                cursor_operacao.moveToNext();
            }
        }

        opcoes_equipamento = new ArrayList<Apontamento>();
        opcoes_equipamento = new ArrayList<Apontamento>();
        // Each equipment code becomes both id and description, so typed text is matched against
        // codes; the real database id is looked up later by ObtemIDPorDescricao.
        lEquipamentos = new Equipamento(this).GetAllEquipamentos(false);
        for (int i = 0; i < lEquipamentos.size(); i++) {
            Apontamento obj_frota = new Apontamento();
            obj_frota.setId(lEquipamentos.get(i).Codigo);
            obj_frota.setDescricao(lEquipamentos.get(i).Codigo);
            opcoes_equipamento.add(obj_frota);
        }

        opcoes_implemento = new ArrayList<Apontamento>();
        lImplementos = new ArrayList<Equipamento>();
        // Implements follow the same code-as-description scheme as equipment.
        lImplementos = new Equipamento(this).GetAllImplementos();
        for (int i = 0; i < lImplementos.size(); i++) {
            Apontamento obj_frota = new Apontamento();
            obj_frota.setId(lImplementos.get(i).Codigo);
            obj_frota.setDescricao(lImplementos.get(i).Codigo);
            opcoes_implemento.add(obj_frota);
        }

        // Collaborators come from the cursor like the other lookups, with column 1 as id and
        // column 2 as the displayed name.
        opcoes_colaborador = new ArrayList<Apontamento>();
        if (cursor_colaborador.getCount() > 0) {
            cursor_colaborador.moveToFirst();
            for (int i = 0; i < cursor_colaborador.getCount(); i++) {
                Apontamento obj_frota = new Apontamento();
                obj_frota.setId(cursor_colaborador.getString(1).toString());
                obj_frota.setDescricao(cursor_colaborador.getString(2).toString());
                opcoes_colaborador.add(obj_frota);
                cursor_colaborador.moveToNext();
            }
        }

        // Position 0 cannot be picked from the dropdown, yet the spinner still starts on it, so
        // chamaSegundaPagina reads a selected position of 0 as "no farm chosen".
        ArrayAdapter adapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fazenda) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown); // The drop down view
        // The spinner and opcoes_fazenda share indices, which inserirNoBanco uses to read the
        // selected farm's id and description.
        vs_fazenda.setAdapter(adapter);

        ArrayAdapter adapter2 = new ArrayAdapter(this, R.layout.meu_novo_spinner, opcoes_periodo_producao);
        vs_periodo_producao.setAdapter(adapter2);
        vs_periodo_producao.setThreshold(1); // will start working from first character
        // Leaving the field runs onFocusChange, which clears text that matches no option, so only
        // known periods remain when the form is saved.
        vs_periodo_producao.setOnFocusChangeListener(this);

        // Same placeholder handling as the farm spinner; position 0 means "no team chosen" in
        // chamaSegundaPagina.
        ArrayAdapter adapter3 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_equipe) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter3.setDropDownViewResource(R.layout.meu_spinner_dropdown); // The drop down view
        vs_equipe.setAdapter(adapter3);

        ArrayAdapter adapter4 = new ArrayAdapter(this, R.layout.meu_novo_spinner, opcoes_operacao);
        vs_operacao.setAdapter(adapter4);
        vs_operacao.setThreshold(1); // will start working from first character
        vs_operacao.setOnFocusChangeListener(this);

        // Equipment, implement and collaborator fields use the same threshold and focus check as
        // the period field; inserirEquipamento and inserirColaborador also run the check
        // themselves when their field still has focus.
        ArrayAdapter adapter5 = new ArrayAdapter(this, R.layout.meu_novo_spinner, opcoes_equipamento);
        vs_equipamento.setAdapter(adapter5);
        vs_equipamento.setThreshold(1); // will start working from first character
        vs_equipamento.setOnFocusChangeListener(this);

        ArrayAdapter adapter6 = new ArrayAdapter(this, R.layout.meu_novo_spinner, opcoes_implemento);
        vs_implemento.setAdapter(adapter6);
        vs_implemento.setThreshold(1); // will start working from first character
        vs_implemento.setOnFocusChangeListener(this);

        ArrayAdapter adapter7 = new ArrayAdapter(this, R.layout.meu_novo_spinner, opcoes_colaborador);
        vs_colaborador.setAdapter(adapter7);
        vs_colaborador.setThreshold(1); // will start working from first character
        vs_colaborador.setOnFocusChangeListener(this);

        lv1 = (ConstraintLayout) findViewById(R.id.lv_va_1);
        lv2 = (ConstraintLayout) findViewById(R.id.lv_va_2);
        lv3 = (ConstraintLayout) findViewById(R.id.lv_va_3);

        // The form always opens on the header panel.
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus loss triggers validation; gaining focus does nothing.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.sp_periodo_producao:
                    PerderFocoEditText(opcoes_periodo_producao, vs_periodo_producao);
                case R.id.sp_operacao:
                    PerderFocoEditText(opcoes_operacao, vs_operacao);
                case R.id.sp_equipamento:
                    PerderFocoEditText(opcoes_equipamento, vs_equipamento);
                case R.id.sp_implementos:
                    PerderFocoEditText(opcoes_implemento, vs_implemento);
                case R.id.sp_colaborador:
                    PerderFocoEditText(opcoes_colaborador, vs_colaborador);
            }
        }
    }

    /**
     * Appends a placeholder with an empty id and the given name followed by " *". The frota
     * argument is replaced by a new object, so the caller's instance is left unchanged.
     */
    public void brancoSpinner(ArrayList<Apontamento> opcoes_spinner, Apontamento frota, String nomeSpinner) {
        frota = new Apontamento();
        Apontamento obj_frota = frota;
        obj_frota.setId("");
        obj_frota.setDescricao(nomeSpinner + " *");
        opcoes_spinner.add(obj_frota);
    }

    /**
     * Builds one pending equipment row from the second panel's fields and appends it to
     * numAlEquipamento.
     */
    public void inserirEquipamento(View view) {
        // A field that still has focus has not yet gone through onFocusChange, so its text is
        // validated here before the emptiness checks read it.
        if (vs_equipamento.hasFocus()) {
            PerderFocoEditText(opcoes_equipamento, vs_equipamento);
        }

        if (vs_implemento.hasFocus()) {
            PerderFocoEditText(opcoes_implemento, vs_implemento);
        }

        // Equipment and initial horimetro are required; a lone "." is rejected as well, because it
        // is not a number.
        if((vs_equipamento.getText().toString().equals("")) || (ed_horimetroInicial.getText().toString().equals("")) || (ed_horimetroInicial.getText().toString().equals("."))) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Equipamentos_Horimetros_Obrigatorios), Toast.LENGTH_LONG).show();
        } else {
            String itemSelecionado1, itemSelecionado2,itemSelecionado3,itemSelecionado4;
            AutoCompleteUtils aUtils = new AutoCompleteUtils();

            listaEquipamento = (ListView) findViewById(R.id.lvEquipamento);

            // The implement is optional and stored as "-" when empty.
            if (vs_implemento.getText().toString().isEmpty()) {
                itemSelecionado2 = "-";
            } else {
                itemSelecionado2 = vs_implemento.getText().toString();
            }

            if (ed_horimetroInicial.getText().toString().isEmpty()) {
                itemSelecionado3 = "-";
            } else {
                itemSelecionado3 = ed_horimetroInicial.getText().toString().trim();
            }

            // A final reading is optional; empty or "." becomes "-", which skips the comparison
            // below and is later counted as missing by encerrar.
            if (ed_horimetroFinal.getText().toString().isEmpty() || ed_horimetroFinal.getText().toString().equals(".")) {
                itemSelecionado4 = "-";
            } else {
                itemSelecionado4 = ed_horimetroFinal.getText().toString();
            }

            if(!(itemSelecionado4.equals("-"))) {
                // An empty initial reading or a lone "." was already rejected above, so the text
                // reaching parseDouble has at least one other character. A decimal comma is read
                // as a point.
                double horimetroInicial = Double.parseDouble(itemSelecionado3.replace(",", "."));
                // The final reading must be strictly greater than the initial one: 100,5 and 120
                // gives 100.5 < 120 and is accepted, while 120 and 120 is rejected.
                if (Double.parseDouble(itemSelecionado4.replace(",", ".")) > horimetroInicial) {
                    // Commas are stripped before the id lookup. For equipment "TR01", no implement
                    // and readings 100 to 120, the row becomes "<id>:TR01 | <id>:- | 100:120".
                    itemSelecionado1 = aUtils.ObtemIDPorDescricao(vs_equipamento.getText().toString().replace(",", ""), "t_equipamento", view.getContext()) + ":" + vs_equipamento.getText().toString();
                    itemSelecionado2 = aUtils.ObtemIDPorDescricao(vs_implemento.getText().toString().replace(",", ""), "t_implementos", view.getContext()) + ":" + itemSelecionado2;
                    itemSelecionado3 = itemSelecionado3 + ":" + itemSelecionado4;
                    numAlEquipamento.add(itemSelecionado1 + " | " + itemSelecionado2 + " | " + itemSelecionado3);
                    // A new adapter over the same list redraws every pending row, including the
                    // one just added.
                    thadapterEquipamento = new MyThumbnailAdapterEquipamento(this, R.layout.list_row2, numAlEquipamento);
                    listaEquipamento.setAdapter(thadapterEquipamento);
                    // Inputs are cleared only after a row is accepted, so a rejected row keeps its
                    // values for correction.
                    vs_equipamento.setText("");
                    vs_implemento.setText("");
                    ed_horimetroInicial.setText("");
                    ed_horimetroFinal.setText("");
                } else {
                    Toast.makeText(VeiculoApoioActivity.this, getString(R.string.AGRI_VAP_MENSGEM_HoriInicialNãoPodeSerMaiorQueHoriFinal), Toast.LENGTH_LONG).show();
                }
            } else {
                // With no final reading the row ends in ":-", for example "100:-".
                itemSelecionado1 = aUtils.ObtemIDPorDescricao(vs_equipamento.getText().toString().replace(",", ""), "t_equipamento", view.getContext()) + ":" + vs_equipamento.getText().toString();
                itemSelecionado2 = aUtils.ObtemIDPorDescricao(vs_implemento.getText().toString().replace(",", ""), "t_implementos", view.getContext()) + ":" + itemSelecionado2;
                itemSelecionado3 = itemSelecionado3 + ":" + itemSelecionado4;
                numAlEquipamento.add(itemSelecionado1 + " | " + itemSelecionado2 + " | " + itemSelecionado3);
                thadapterEquipamento = new MyThumbnailAdapterEquipamento(this, R.layout.list_row2, numAlEquipamento);
                listaEquipamento.setAdapter(thadapterEquipamento);
                vs_equipamento.setText("");
                vs_implemento.setText("");
                ed_horimetroInicial.setText("");
                ed_horimetroFinal.setText("");
            }
        }
    }

    /**
     * Adds one pending collaborator row. A name and an initial hour are required; the final hour
     * may be left empty.
     */
    public void inserirColaborador(View view) throws ParseException {
        // Runs the option check now if the field still has focus, so an unknown name is cleared
        // and then caught by the empty check below.
        if (vs_colaborador.hasFocus()) {
            PerderFocoEditText(opcoes_colaborador, vs_colaborador);
        }

        if (vs_colaborador.getText().toString().trim().equals("")) {
            Toasty.warning(VeiculoApoioActivity.this, getString(R.string.AGRI_VAP_MENSAGEM_Colaborador), Toast.LENGTH_SHORT).show();
        } else if (!ed_horaInicial.getText().toString().equals("")) {
            String itemSelecionado1, itemSelecionado2, itemSelecionado3;
            AutoCompleteUtils aUtils = new AutoCompleteUtils();
            listaColaborador = (ListView) findViewById(R.id.lvColaborador);

            if (ed_horaInicial.getText().toString().isEmpty()) {
                itemSelecionado2 = "-";
            } else {
                itemSelecionado2 = ed_horaInicial.getText().toString().trim();
            }

            // A missing final hour is stored as "-" so encerrar can count it.
            if (ed_horaFinal.getText().toString().isEmpty()) {
                itemSelecionado3 = "-";
            } else {
                itemSelecionado3 = ed_horaFinal.getText().toString().trim();
            }

            itemSelecionado1 = aUtils.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",", ""), "t_colaborador", view.getContext()) + ":" + vs_colaborador.getText().toString();
            // Hours are joined with '#': initial 07:30 and no final hour gives "07:30#-", which
            // inserirNoBanco and encerrar later split on '#'.
            itemSelecionado2 = itemSelecionado2 + "#" + itemSelecionado3;
            numAlColaborador.add(itemSelecionado1 + " | " + itemSelecionado2);
            thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2, numAlColaborador);
            listaColaborador.setAdapter(thadapterColaborador);
            vs_colaborador.setText("");
            ed_horaInicial.setText("");
            ed_horaFinal.setText("");

        } else {
            Toasty.warning(VeiculoApoioActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraInicial), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Activity.showDialog builds the dialog through onCreateDialog the first time an id is used
     * and reuses that dialog afterwards; id 0 is the initial-date picker.
     */
    public void chamaCalendarioDataInicial(View view) {
        showDialog(0);
        showDialog(0);
    }

    /**
     * monthOfYear is zero-based, hence the +1. Day 5 with monthOfYear 2 gives "05/03/" followed by
     * the four-digit year.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataInicial = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String diatexto = String.valueOf(dayOfMonth);
            if (diatexto.length() == 1) {
                diatexto = "0" + diatexto;
            }
            String mestexto = String.valueOf(monthOfYear + 1);
            if (mestexto.length() == 1) {
                mestexto = "0" + mestexto;
            }
            String diamesano = diatexto + "/" + mestexto + "/" + String.valueOf(year);
            ed_dataInicial.setText(diamesano);
        }
    };

    /**
     * Id 1 opens the final-date picker.
     */
    public void chamaCalendarioDataFinal(View view) {
        showDialog(1);
        showDialog(1);
    }

    /**
     * Same dd/MM/yyyy formatting as the initial date, written to the final-date field.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataFinal = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String diatexto = String.valueOf(dayOfMonth);
            if (diatexto.length() == 1) {
                diatexto = "0" + diatexto;
            }
            String mestexto = String.valueOf(monthOfYear + 1);
            if (mestexto.length() == 1) {
                mestexto = "0" + mestexto;
            }
            String diamesano = diatexto + "/" + mestexto + "/" + String.valueOf(year);
            ed_dataFinal.setText(diamesano);
        }
    };

    /**
     * Id 2 opens the collaborator initial-hour picker.
     */
    public void chamaRelogioColaboradorHoraInicial(View view) {
        showDialog(2);
        showDialog(2);
    }

    /**
     * Hour and minute are zero-padded to HH:mm; hour 7 and minute 5 give "07:05".
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerColaboradorHoraInicial = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int ihora, int iminutos) {
            String horatexto = String.valueOf(ihora);
            if (horatexto.length() == 1) {
                horatexto = "0" + horatexto;
            }
            String minutotexto = String.valueOf(iminutos);
            if (minutotexto.length() == 1) {
                minutotexto = "0" + minutotexto;
            }
            String horaminuto = horatexto + ":" + minutotexto;
            ed_horaInicial.setText(horaminuto);
        }
    };

    /**
     * Id 3 opens the final-hour picker; onCreateDialog returns it for any id other than 0, 1 and
     * 2.
     */
    public void chamaRelogioColaboradorHoraFinal(View view) {
        showDialog(3);
        showDialog(3);
    }

    /**
     * Same HH:mm formatting, written to the final-hour field.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerColaboradorHoraFinal = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int ihora, int iminutos) {
            String horatexto = String.valueOf(ihora);
            if (horatexto.length() == 1) {
                horatexto = "0" + horatexto;
            }
            String minutotexto = String.valueOf(iminutos);
            if (minutotexto.length() == 1) {
                minutotexto = "0" + minutotexto;
            }
            String horaminuto = horatexto + ":" + minutotexto;
            ed_horaFinal.setText(horaminuto);
        }
    };

    /**
     * Validates the header panel and moves to the equipment panel. Only the first failing check is
     * reported.
     */
    public void chamaSegundaPagina(View view) throws ParseException {
        String dataInicialFormatada = "0", dataFinalFormatada = "0", data[];

        if (!ed_dataInicial.getText().toString().equals("")) {
            // Splitting dd/MM/yyyy on '/' gives [dd, MM, yyyy]. These are reordered to yyyyMMdd,
            // so integer order matches calendar order because the year digits come first.
            data = ed_dataInicial.getText().toString().split("/");
            dataInicialFormatada = data[2] + data[1] + data[0];
        }

        if (!ed_dataFinal.getText().toString().equals("")) {
            data = ed_dataFinal.getText().toString().split("/");
            dataFinalFormatada = data[2] + data[1] + data[0];
        }

        if (vs_fazenda.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Fazenda), Toast.LENGTH_LONG).show();
        } else if (Integer.parseInt(dataInicialFormatada) == 0) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Data), Toast.LENGTH_LONG).show();
        } else if ((Integer.parseInt(dataInicialFormatada) > Integer.parseInt(dataFinalFormatada)) && (Integer.parseInt(dataFinalFormatada) != 0)) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSGEM_DataInicialNãopodeserMaiorQueDataFinal), Toast.LENGTH_LONG).show();
        } else if (String.valueOf(vs_periodo_producao.getText().toString()).equals("")) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_PerioProducao), Toast.LENGTH_LONG).show();
        } else if (vs_equipe.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Equipe), Toast.LENGTH_LONG).show();
        } else if (String.valueOf(vs_operacao.getText().toString()).equals("")) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Operacao), Toast.LENGTH_LONG).show();
        } else {
            // All header checks passed, so the equipment panel is shown.
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.VISIBLE);
            lv3.setVisibility(View.GONE);
        }
    }

    /**
     * The collaborator panel opens only after at least one equipment row has been added.
     */
    public void chamaTerceiraPagina(View view) throws ParseException {
        if (numAlEquipamento.size() > 0){
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.GONE);
            lv3.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_OBRIGATORIOEQUIPAMENTOHORIMETRO), Toast.LENGTH_LONG).show();
        }
    }

    public void chamaPrimeiraPagina(View view) {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
    }

    /**
     * Opens the listing screen without extras; this form keeps its current state underneath.
     */
    public void chamaEdicao(View view) {
        Intent it = new Intent(this, VeiculoApoioListarActivity.class);
        startActivity(it);
    }

    /**
     * Resets every input, empties both pending lists, puts the flag back to "N" and returns to the
     * first panel. inserirNoBanco calls it after a successful header insert.
     */
    public void limpaCampos(View view) {
        ed_dataInicial.setText("");
        ed_dataFinal.setText("");
        ed_horaInicial.setText("");
        ed_horaFinal.setText("");
        vs_fazenda.setSelection(0);
        vs_periodo_producao.setText("");
        vs_equipe.setSelection(0);
        vs_operacao.setText("");
        vs_equipamento.setText("");
        ed_horimetroInicial.setText("");
        ed_horimetroFinal.setText("");
        vs_implemento.setText("");
        vs_colaborador.setText("");
        if (numAlEquipamento.size() > 0) {
            numAlEquipamento.clear();
        }
        if (numAlColaborador.size() > 0) {
            numAlColaborador.clear();
        }
        encerrar = "N";
        chamaPrimeiraPagina(view);
    }

    public void inserirNoBanco(View view) {
        // The database is opened for each save and closed after the child inserts.
        db = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            Calendar cal = Calendar.getInstance();
            final String mes = String.format("%02d", cal.get(Calendar.MONTH) + 1);
            final String dia = String.format("%02d", cal.get(Calendar.DATE));

            int data;
            // data_inclusao is today's date as a yyyyMMdd integer. Calendar.MONTH is zero-based,
            // so January becomes "01"; year Y, month index 0 and day 5 give Y0105.
            data = Integer.parseInt(String.valueOf(cal.get(Calendar.YEAR)) + mes + dia);

            cvApoio = new ContentValues();
            cvApoio2 = new ContentValues();
            cvEquipamentos = new ContentValues();
            cvColaboradores = new ContentValues();
            cvApoio5 = new ContentValues();

            AutoCompleteUtils aUtils = new AutoCompleteUtils();

            //Dados do objeto Apontamento
            cvApoio.put("cod_fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getId()));
            // Farm and team come from the spinner positions into their option lists. Period and
            // operation come from the typed text, whose id is looked up by description with commas
            // removed.
            cvApoio.put("fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getDescricao()));
            cvApoio.put("data_inicial", ed_dataInicial.getText().toString().trim());
            cvApoio.put("data_final", ed_dataFinal.getText().toString().trim());
            cvApoio.put("cod_periodo_producao", String.valueOf(aUtils.ObtemIDPorDescricao(vs_periodo_producao.getText().toString().replace(",", ""), "t_periodo_prod", view.getContext())));
            cvApoio.put("periodo_producao", String.valueOf(vs_periodo_producao.getText().toString().replace(",", "")));
            cvApoio.put("cod_equipe", String.valueOf(opcoes_equipe.get(vs_equipe.getSelectedItemPosition()).getId()));
            cvApoio.put("equipe", String.valueOf(opcoes_equipe.get(vs_equipe.getSelectedItemPosition()).getDescricao()));
            cvApoio.put("cod_operacao", String.valueOf(aUtils.ObtemIDPorDescricao(vs_operacao.getText().toString().replace(",", ""), "t_operacao", view.getContext())));
            cvApoio.put("operacao", String.valueOf(vs_operacao.getText().toString().replace(",", "")));
            cvApoio.put("data_inclusao", data);
            cvApoio.put("data_exportacao", 0);
            cvApoio.put("exportado", "N");
            cvApoio.put("tipo_apont", Parametros.getVeiculo_apoio());
            cvApoio.put("nome_usuario", User.Usuario);
            cvApoio.put("cod_dravavel", User.CodDravavel);
            // Holds "S" only when the save comes from encerrar()'s confirmation; otherwise it
            // holds "N".
            cvApoio.put("encerrar", encerrar);
            cvApoio.put("nome_disp", DispositivoBluetooth.GetName(view.getContext()));
            // The record's own identifier is taken from the current date and time through
            // Utils.DateTimeNow().
            cvApoio.put("veiculo_apoio_id", Utils.DateTimeNow());

            // SQLiteDatabase.insert returns -1 on failure; both child loops and the final message
            // depend on this value.
            long inseriu = db.insert("t_veiculo_apoio", null, cvApoio);

            Cursor c5 = null;
            if (db != null) {
                // Child rows are linked by reading the newest t_veiculo_apoio row (ordered by _id
                // descending). Its first column is taken as the id of the header just inserted
                // above, so they are written only when that insert succeeded.
                c5 = db.query("t_veiculo_apoio", null, null, null, null, null, "_id desc");
                if (c5 != null) {
                    c5.moveToFirst();
                }
            }

            // Each pending row is split on '|' into three parts, and each part on ':'. For
            // "12:TR01 | 7:- | 100:-" this gives equipment 12/TR01, implement 7/-,
            // horimetro_inicial 100 and horimetro_final "-".
            if (inseriu != -1 && numAlEquipamento.size() > 0) {
                for (int i = 0; i < numAlEquipamento.size(); i++) {
                    long inseriu3;
                    String itemSelecionado1;
                    String[] itemSeparado1, itemSeparado2;

                    itemSelecionado1 = numAlEquipamento.get(i).toString();
                    itemSeparado1 = itemSelecionado1.split("[|]");

                    itemSeparado2 = itemSeparado1[0].split("[:]");
                    cvEquipamentos.put("cod_equipamento", itemSeparado2[0].trim());
                    cvEquipamentos.put("equipamento", itemSeparado2[1].trim());

                    itemSeparado2 = itemSeparado1[1].split("[:]");
                    cvEquipamentos.put("cod_implemento", itemSeparado2[0].trim());
                    cvEquipamentos.put("implemento", itemSeparado2[1].trim());

                    itemSeparado2 = itemSeparado1[2].split("[:]");
                    // horimetro_final is put only when the third part splits into two pieces.
                    for (int j = 0; j < itemSeparado2.length; j++) {
                        if (j == 0) {
                            cvEquipamentos.put("horimetro_inicial", itemSeparado2[0].trim());
                        } else {
                            cvEquipamentos.put("horimetro_final", itemSeparado2[1].trim());
                        }
                    }

                    cvEquipamentos.put("id_veiculo_apoio", c5.getString(0));

                    inseriu3 = db.insert("t_veiculo_apoio_equipamentos", null, cvEquipamentos);

                    if (inseriu3 != -1) {
                        // A message is shown for each row, whether it was inserted or failed.
                        Toast.makeText(VeiculoApoioActivity.this, getString(R.string.AGRI_VAP_MENSAGEM_EquipamentosInseridos), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VeiculoApoioActivity.this, getString(R.string.AGRI_VAP_MENSAGEM_ErroAoInserirEquipamentos), Toast.LENGTH_SHORT).show();
                    }

                    // Clearing prevents keys from one row from carrying into the next row's
                    // insert.
                    cvEquipamentos.clear();
                }
            }

            // Collaborator rows split on '|' into name and hours; the hours part splits on '#'.
            // "5:Name | 07:30#-" gives cod 5, hora_inicial 07:30 and hora_final "-".
            if (inseriu != -1 && numAlColaborador.size() > 0) {
                for (int i = 0; i < numAlColaborador.size(); i++) {
                    long inseriu2;
                    String itemSelecionado1;
                    String[] itemSeparado1, itemSeparado3;

                    itemSelecionado1 = numAlColaborador.get(i).toString();
                    itemSeparado1 = itemSelecionado1.split("[|]");

                    itemSeparado3 = itemSeparado1[0].split("[:]");
                    cvColaboradores.put("cod_colaborador", itemSeparado3[0].trim());
                    cvColaboradores.put("colaborador", itemSeparado3[1].trim());

                    itemSeparado3 = itemSeparado1[1].split("[#]");
                    for (int j = 0; j < itemSeparado3.length; j++) {
                        if (j == 0) {
                            cvColaboradores.put("hora_inicial", itemSeparado3[0].trim());
                        } else {
                            cvColaboradores.put("hora_final", itemSeparado3[1].trim());
                        }
                    }

                    cvColaboradores.put("id_veiculo_apoio", c5.getString(0));

                    inseriu2 = db.insert("t_veiculo_apoio_colaboradores", null, cvColaboradores);

                    if (inseriu2 != -1) {
                        Toast.makeText(VeiculoApoioActivity.this, getString(R.string.AGRI_VAP_MENSAGEM_ColaboradoresInseridos), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VeiculoApoioActivity.this, getString(R.string.AGRI_VAP_MENSAGEM_ErroAoInserirColaborador), Toast.LENGTH_SHORT).show();
                    }

                    // Cleared for the same reason as the equipment values.
                    cvColaboradores.clear();
                }
            }

            db.close();

            // Inputs are cleared only when the header insert succeeded, so after a failure the
            // user keeps the entered data.
            if (inseriu != -1) {
                limpaCampos(view);
                Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_DadosVeiculosApoioInseridos) , Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_NaoFoiPossivelAtualizarApontamento), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception during the save, such as a split that yields fewer parts than
            // expected, ends in this single error message.
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_ErroAoInserirDadosVeiculos), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation to close the record. On "yes" it counts "-" placeholders in the
     * pending rows and saves with encerrar "S" only if nothing is missing; "cancel" saves nothing.
     */
    public void encerrar(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(VeiculoApoioActivity.this);
        dialog.setTitle(getString(R.string.AGRI_VAP_MENSAGEM_Aviso));
        dialog.setMessage(getString(R.string.AGRI_VAP_MENSAGEM_DesejaEncerrarApontamento));
        dialog.setPositiveButton(getString(R.string.AGRI_VAP_MENSAGEM_Sim), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String itemSelecionado1;
                String[] itemSeparado1, itemSeparado3;
                int contValidadorHorimetroInicial = 0, contValidadorHorimetroFinal = 0, contValidadorHoraInicial = 0, contValidadorHoraFinal = 0;

                // In each equipment row, part 2 is "start:end". A "-" start adds to the initial
                // counter and a "-" end adds to the final counter; "100:-" counts one missing
                // final reading.
                if (numAlEquipamento.size() > 0) {
                    for (int i = 0; i < numAlEquipamento.size(); i++) {
                        itemSelecionado1 = numAlEquipamento.get(i).toString();
                        itemSeparado1 = itemSelecionado1.split("[|]");

                        itemSeparado3 = itemSeparado1[2].split("[:]");
                        for (int j = 0; j < itemSeparado3.length; j++) {
                            if (j == 0) {
                                if (itemSeparado3[0].trim().equals("-")) {
                                    contValidadorHorimetroInicial++;
                                }
                            } else {
                                if (itemSeparado3[1].trim().equals("-")) {
                                    contValidadorHorimetroFinal++;
                                }
                            }
                        }
                    }
                }

                // Hours are counted the same way from the "start#end" part of each collaborator
                // row.
                for (int i = 0; i < numAlColaborador.size(); i++) {
                    itemSelecionado1 = numAlColaborador.get(i).toString();
                    itemSeparado1 = itemSelecionado1.split("[|]");

                    itemSeparado3 = itemSeparado1[1].split("[#]");
                    for (int j = 0; j < itemSeparado3.length; j++) {
                        if (j == 0) {
                            if (itemSeparado3[0].trim().equals("-")) {
                                contValidadorHoraInicial++;
                            }
                        } else {
                            if (itemSeparado3[1].trim().equals("-")) {
                                contValidadorHoraFinal++;
                            }
                        }
                    }
                }

                // Checks run in a fixed order and only the first failure is shown: final date,
                // missing horimetros, no collaborators, then missing hours. A missing count is
                // added to its message, for example 2 rows without a final reading.
                if (ed_dataFinal.getText().toString().equals("")) {
                    Toasty.warning(getApplicationContext(), getString(R.string.AGRI_VAP_MENSAGEM_DataFinal), Toast.LENGTH_LONG).show();
                } else if (contValidadorHorimetroInicial > 0) {
                    Toasty.warning(getApplicationContext(), getString(R.string.AGRI_VAP_MENSAGEM_HorimetroInicialFicouFaltando) + " " + contValidadorHorimetroInicial + " campo(s) Horímetro(s) Inicial", Toast.LENGTH_LONG).show();
                } else if (contValidadorHorimetroFinal > 0) {
                    Toasty.warning(getApplicationContext(), getString(R.string.AGRI_VAP_MENSAGEM_HorimetroFinalFicouFaltando) + " " + contValidadorHorimetroFinal + " campo(s) Horímetro(s) Final", Toast.LENGTH_LONG).show();
                } else if (numAlColaborador.size() == 0) {
                    Toasty.warning(getApplicationContext(), getString(R.string.AGRI_VAP_MENSAGEM_Colaborador), Toast.LENGTH_LONG).show();
                } else if (contValidadorHoraInicial > 0) {
                    Toasty.warning(getApplicationContext(), getString(R.string.AGRI_VAP_MENSAGEM_HoraInicialFicouFaltando) + " " + contValidadorHoraInicial + " campo(s) Hora Inicial", Toast.LENGTH_LONG).show();
                } else if (contValidadorHoraFinal > 0) {
                    Toasty.warning(getApplicationContext(), getString(R.string.AGRI_VAP_MENSAGEM_HoraFinalFicouFaltando) + " " + contValidadorHoraFinal + " campo(s) Hora Final", Toast.LENGTH_LONG).show();
                } else {
                    // The flag is set before the save because inserirNoBanco reads it into the
                    // encerrar column.
                    encerrar = "S";
                    inserirNoBanco(view);
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.AGRI_VAP_MENSAGEM_Cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onStart();
            }
        });
        dialog.show();
    }

    /**
     * Inflates the operacoes_agricolas menu; returning true lets it be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.operacoes_agricolas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pickers start at the current date or time. With is24HourView false the time picker displays
     * 12-hour time, yet the listener still receives hourOfDay from 0 to 23, so the fields hold
     * 24-hour HH:mm.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        int ano, mes, dia, hora, minuto;
        Calendar datahora = Calendar.getInstance();

        ano = datahora.get(Calendar.YEAR);
        mes = datahora.get(Calendar.MONTH);
        dia = datahora.get(Calendar.DAY_OF_MONTH);

        hora = datahora.get(Calendar.HOUR_OF_DAY);
        minuto = datahora.get(Calendar.MINUTE);

        if (id == 0) {
            return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerDataInicial, ano, mes, dia);
        } else if (id == 1) {
            return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerDataFinal, ano, mes, dia);
        } else if (id == 2) {
            return new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerColaboradorHoraInicial, hora, minuto, false);
        }
        return new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerColaboradorHoraFinal, hora, minuto, false);
    }

    /**
     * The home item closes the screen; true is returned for every item, so none reach the
     * superclass.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    /**
     * Requires at least one collaborator, then asks before saving. "OK" saves with the encerrar
     * flag as it currently stands, which is normally "N".
     */
    public void confirmacaoGravacao(View view) {
        if (numAlColaborador.size() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.AGRI_VAP_MENSAGEM_Colaborador), Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(VeiculoApoioActivity.this);
            dialog.setTitle(getString(R.string.AGRI_VAP_MENSAGEM_Confirmacao));
            dialog.setMessage(getString(R.string.AGRI_VAP_MENSAGEM_DesejaGravarRegistro));
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    inserirNoBanco(view);
                }
            });
            dialog.setNegativeButton(getString(R.string.AGRI_VAP_MENSAGEM_Cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onStart();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the pending equipment rows with a delete button each. A new row view is inflated for
     * every call, without reusing convertView.
     */
    public class MyThumbnailAdapterEquipamento extends ArrayAdapter<String> {
        ArrayList<String> arr;
        private TextView text;

        public MyThumbnailAdapterEquipamento(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            // arr is the same list passed in, which is numAlEquipamento, and ArrayAdapter keeps
            // that same list, so a delete also removes the row from what inserirNoBanco will save.
            this.arr = objects;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.layout_list_novo, parent, false);


            TextView label = (TextView) row.findViewById(R.id.texto1);

            Button delete = (Button) row.findViewById(R.id.btnDeletar);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is the one captured when this row was drawn; notifyDataSetChanged
                    // redraws every row, which refreshes the captured positions.
                    arr.remove(position);

                    thadapterEquipamento.notifyDataSetChanged();
                }
            });

            label.setText(arr.get(position));

            return (row);
        }
    }

    /**
     * Same behavior as the equipment adapter, but over numAlColaborador.
     */
    public class MyThumbnailAdapterColaborador extends ArrayAdapter<String> {
        ArrayList<String> arr;
        private TextView text;

        public MyThumbnailAdapterColaborador(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.arr = objects;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.layout_list_novo, parent, false);

            TextView label = (TextView) row.findViewById(R.id.texto1);

            Button delete = (Button) row.findViewById(R.id.btnDeletar);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    arr.remove(position);

                    // Notifies the adapter currently attached to the collaborator list, which is
                    // the latest one created by inserirColaborador.
                    thadapterColaborador.notifyDataSetChanged();
                }
            });

            label.setText(arr.get(position));

            return (row);

        }
    }

    /**
     * Removes text that matches no option. Text with commas is treated as a ", "-separated list in
     * which each unknown piece is blanked, and the field is rewritten only if something changed:
     * "A, X" with only A known becomes "A, ". Text without commas is cleared as a whole when it is
     * unknown.
     */
    public void PerderFocoEditText(ArrayList<Apontamento> opcoes_spinner, AutoCompleteTextView text) {
        String[] strArray;
        AutoCompleteUtils aUtils = new AutoCompleteUtils();

        if (text.getText().toString().indexOf(",") >= 0) {
            strArray = text.getText().toString().split(", ");
            if (strArray.length > 0) {
                boolean alterado = false;
                for (int i = 0; i <= strArray.length - 1; i++) {
                    if (aUtils.VerificaSeExisteConteudo(opcoes_spinner, strArray[i]) == false) {
                        strArray[i] = "";
                        alterado = true;
                    }
                }
                if (alterado)
                    text.setText(TextUtils.join(", ", strArray));
            }
        } else {
            // Replacing the whole text with "" leaves the field empty.
            if (aUtils.VerificaSeExisteConteudo(opcoes_spinner, text.getText().toString()) == false) {
                text.setText(text.getText().toString().replace(text.getText().toString(), ""));
            }
        }
    }

    /**
     * Same as chamaPrimeiraPagina but takes no View, so onBackPressed can call it.
     */
    public void chamaPrimeiraPagina2( ) {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
    }

    /**
     * Back steps through the panels: from the equipment panel to the header, from the collaborator
     * panel to the equipment panel (after re-validating the header), and from the header panel it
     * closes the screen.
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
        } else {
            finish();
            overridePendingTransition(R.anim.animation_leave,R.anim.animation_enter);
        }
    }

    /**
     * Repeats chamaSegundaPagina's checks for the back path. If a header check fails, the toast is
     * shown and the collaborator panel stays visible.
     */
    public void chamaSegundaPagina2( ) throws ParseException {
        String dataInicialFormatada = "0", dataFinalFormatada = "0", data[];

        if (!ed_dataInicial.getText().toString().equals("")) {
            data = ed_dataInicial.getText().toString().split("/");
            // Same dd/MM/yyyy to yyyyMMdd reordering as in chamaSegundaPagina, with "0" meaning no
            // date.
            dataInicialFormatada = data[2] + data[1] + data[0];
        }

        if (!ed_dataFinal.getText().toString().equals("")) {
            data = ed_dataFinal.getText().toString().split("/");
            dataFinalFormatada = data[2] + data[1] + data[0];
        }

        if (vs_fazenda.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Fazenda), Toast.LENGTH_LONG).show();
        } else if (Integer.parseInt(dataInicialFormatada) == 0) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Data), Toast.LENGTH_LONG).show();
        } else if ((Integer.parseInt(dataInicialFormatada) > Integer.parseInt(dataFinalFormatada)) && (Integer.parseInt(dataFinalFormatada) != 0)) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSGEM_DataInicialNãopodeserMaiorQueDataFinal), Toast.LENGTH_LONG).show();
        } else if (String.valueOf(vs_periodo_producao.getText().toString()).equals("")) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_PerioProducao), Toast.LENGTH_LONG).show();
        } else if (vs_equipe.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Equipe), Toast.LENGTH_LONG).show();
        } else if (String.valueOf(vs_operacao.getText().toString()).equals("")) {
            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_Operacao), Toast.LENGTH_LONG).show();
        } else {
            // Shows the equipment panel only when every header check passes.
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.VISIBLE);
            lv3.setVisibility(View.GONE);
        }
    }
}
