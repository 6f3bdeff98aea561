/*
 * Edits one saved support-vehicle entry, the t_veiculo_apoio row whose _id arrives in the "codigo"
 * extra, together with its equipment and worker rows, across three panels shown one at a time.
 * onCreate loads the header row and the lookup tables into choice lists, and turns the child rows
 * into delimited strings held in numAlEquipamento and numAlColaborador. A row's select button
 * copies an entry into the edit fields and records its index, and inserirEquipamento and
 * inserirColaborador then overwrite the entry at that index. Saving, through confirmacaoGravacao
 * or encerrar, reaches inserirNoBanco, which parses the same strings back into columns inside one
 * transaction.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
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

import br.Dravavel.B1Agri.Helpers.Utils.AutoCompleteUtils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the focus listener so that each autocomplete field, on losing focus, can be checked
 * against its option list by PerderFocoEditText.
 */
public class VeiculoApoioEditarActivity extends Activity implements View.OnFocusChangeListener {
    private EditText ed_dataInicial,ed_horimetroInicial;
    private EditText ed_dataFinal,ed_horimetroFinal;
    private EditText ed_horaInicial;
    private EditText ed_horaFinal;
    SQLiteDatabase db = null;
    /**
     * Index of the list entry chosen with a row's select button, or 100 when none is chosen. The
     * insert methods refuse to edit while the value is 100 and set it back to 100 after each edit,
     * so every edit needs a fresh selection.
     */
    int auxPositionEquipamento = 100,auxPositionColaborador = 100;
    AutoCompleteUtils objTrataDados;
    /**
     * cv holds the header columns, cv3 one equipment row and cv4 one worker row. cv3 and cv4 are
     * reused for every row and cleared after each insert, so no column from the previous row is
     * carried over.
     */
    ContentValues cv,cv2,cv3,cv4,cv5;
    /**
     * Lookup cursors from conexao.selectDados. Each one is read with column 1 as the code and
     * column 2 as the description.
     */
    Cursor cursor_fazenda,cursor_equipe,cursor_operacao,cursor_equipamento,cursor_colaborador,
            curEquipamento,curColaborador,cursor_apont_encerrado,cursor_periodo_producao,cursor_implemento;
    private ListView listaEquipamento,listaColaborador;
    private Spinner vs_fazenda,vs_equipe;
    private AutoCompleteTextView vs_operacao,vs_equipamento,vs_colaborador,vs_implemento,vs_periodo_producao;
    ConstraintLayout lv1, lv2, lv3;
    Conexao conexao = new Conexao();
    /**
     * Choice lists of code and description pairs. The farm and team lists start with a blank
     * entry, so a spinner position is also an index into its list, and inserirNoBanco relies on
     * this when it reads the selected code.
     */
    ArrayList<Apontamento> opcoes_fazenda,opcoes_equipamento,opcoes_colaborador
        ,opcoes_implemento,opcoes_periodo_producao,opcoes_equipe,opcoes_operacao;
    ArrayAdapter<Apontamento> opcoesAdapter_equipamento,opcoesAdapter_colaborador,opcoesAdapter_implemento;
    Cursor cur;
    MyThumbnailAdapterEquipamento thadapterEquipamento = null;
    MyThumbnailAdapterColaborador thadapterColaborador = null;
    /**
     * Equipment entries, one string per row, for example "7:EQ | 3:IMP | 120.5:130". A "-" marks a
     * reading that was not filled in. Descriptions must not contain ':' or '|', because every
     * reader splits on those characters.
     */
    ArrayList<String> numAlEquipamento = new ArrayList<String>();
    /**
     * Worker entries, for example "12:NAME | 07:00#16:30". The two times are split on '#' because
     * they contain ':' themselves. A "-" marks a missing time.
     */
    ArrayList<String> numAlColaborador = new ArrayList<String>();
    /**
     * param is the _id of the edited row and filters every query and write. encerrar is the value
     * saved to the encerrar column, and it becomes "S" only after the checks in encerrar pass.
     */
    String param,encerrar="N";
    /**
     * Value of the encerrar column as last read by verificarApontEncerrado. It stays empty when no
     * row matched.
     */
    String apont_encerrado="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veiculo_apoio_editar);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        // Both the cancel button and the layout bt7 leave the screen without saving anything.
        final Button bt6 = (Button) findViewById(R.id.bt_cancelar_e3);
        final ConstraintLayout bt7 = (ConstraintLayout) findViewById(R.id.bt_inciar_novo_e);
        bt6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) findViewById(R.id.img_agri_menu)).setImageResource(R.drawable.img_agri_menu);

        // The same database name is opened again by verificarApontEncerrado and inserirNoBanco,
        // because inserirNoBanco closes this handle after each save.
        db = openOrCreateDatabase(
                "bd_dravavel",
                Context.MODE_PRIVATE, null);
        param = getIntent().getStringExtra("codigo");
        cur = null;
        if (db != null) {
            // Loads the header row. The cursor is moved onto it only when a row came back.
            cur = db.query("t_veiculo_apoio", null, "_id=?", new String[]{param}, null, null, null);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
            }
        }
        // Columns are read by position, so these indexes follow the table's column order. Each
        // value is later matched against option descriptions, not codes.
        String v_data_inicial = cur.getString(1);
        String v_data_final = cur.getString(2);
        String v_cod_fazenda = cur.getString(4);
        String v_periodo_producao = cur.getString(6);
        String v_equipe = cur.getString(8);
        String v_operacao = cur.getString(10);
        cur.close();
        stopManagingCursor(cur);
        // These calls run before the selectDados queries below, which read the same tables.
        conexao.createTableVeiculoApoio(this);
        conexao.createTableVeiculoApoioColaboradores(this);
        conexao.createTableVeiculoApoioEquipamentos(this);
        conexao.createTableFazenda(this);
        conexao.createTablePeriodoProducao(this);
        conexao.createTableEquipe(this);
        conexao.createTableOperacao(this);
        conexao.createTableEquipamento(this);
        conexao.createTableImplementos(this);
        conexao.createTableColaborador(this);

        // Each cursor is copied once into an opcoes_ list, and the widgets then use only those
        // lists.
        cursor_fazenda = conexao.selectDados("t_fazenda", this);
        cursor_periodo_producao = conexao.selectDados("t_periodo_prod", this);
        cursor_equipe = conexao.selectDados("t_equipe", this);
        cursor_operacao = conexao.selectDados("t_operacao", this);
        cursor_equipamento = conexao.selectDados("t_equipamento", this);
        cursor_implemento = conexao.selectDados("t_implementos", this);
        cursor_colaborador = conexao.selectDados("t_colaborador", this);

        listaEquipamento = (ListView) findViewById(R.id.lvEquipamento);
        listaColaborador = (ListView) findViewById(R.id.lvColaborador);

        // The date fields are disabled, so their text comes only from the stored row and from the
        // date picker listeners, which write dd/MM/yyyy. The date checks split this text on '/'
        // and index three parts.
        ed_dataInicial = (EditText) findViewById(R.id.ed_data_inicial);
        ed_dataInicial.setText(v_data_inicial);
        ed_dataInicial.setEnabled(false);
        ed_dataFinal = (EditText) findViewById(R.id.ed_data_final);
        ed_dataFinal.setText(v_data_final);
        ed_dataFinal.setEnabled(false);
        // The hour fields are disabled too. Only the time picker listeners and a worker row's
        // select button fill them.
        ed_horaInicial = (EditText) findViewById(R.id.ed_hora_inicial);
        ed_horaInicial.setEnabled(false);
        ed_horaFinal = (EditText) findViewById(R.id.ed_hora_final);
        ed_horaFinal.setEnabled(false);
        // Readings are typed by hand. inserirEquipamento rejects an empty initial reading, or one
        // that is just "-" or ".".
        ed_horimetroInicial = (EditText) findViewById(R.id.ed_horimetro_inicial);
        ed_horimetroFinal = (EditText) findViewById(R.id.ed_horimetro_final);
        // Keeps the soft keyboard closed when the screen opens, even though editable fields exist.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //Spinner
        vs_fazenda=(Spinner)findViewById(R.id.spFazenda);
        vs_periodo_producao=(AutoCompleteTextView) findViewById(R.id.sp_periodo_producao);
        vs_equipe=(Spinner)findViewById(R.id.sp_equipe);
        vs_operacao=(AutoCompleteTextView) findViewById(R.id.sp_operacao);
        vs_equipamento=(AutoCompleteTextView) findViewById(R.id.sp_equipamento);
        vs_implemento=(AutoCompleteTextView) findViewById(R.id.sp_implementos);
        vs_colaborador=(AutoCompleteTextView) findViewById(R.id.sp_colaborador);

        // The blank placeholder is added only when the farm table has rows. An empty table leaves
        // the list, and so the spinner, with no entries at all.
        opcoes_fazenda=new ArrayList<Apontamento>();
        if(cursor_fazenda.getCount()>0) {
            cursor_fazenda.moveToFirst();
            Apontamento item=new Apontamento();
            brancoSpinner(opcoes_fazenda,item);
            //já popula o spinner com as informações vindas do cursor
            for(int i=0;i<cursor_fazenda.getCount();i++){
                Apontamento itemm=new Apontamento();
                itemm.setId(cursor_fazenda.getString(1).toString());
                itemm.setDescricao(cursor_fazenda.getString(2).toString());
                //inserir na lista
                opcoes_fazenda.add(itemm);
                //pula para o proximo elemento do cursor
                cursor_fazenda.moveToNext();
            }
        }
        // The autocomplete lists get no blank entry, since their text is typed rather than picked
        // by position.
        opcoes_periodo_producao=new ArrayList<Apontamento>();
        if(cursor_periodo_producao.getCount()>0) {
            cursor_periodo_producao.moveToFirst();
            //já popula a lista com as informações vindas do cursor
            for(int i=0;i<cursor_periodo_producao.getCount();i++){
                Apontamento itemm=new Apontamento();
                itemm.setId(cursor_periodo_producao.getString(1).toString());
                itemm.setDescricao(cursor_periodo_producao.getString(2).toString());
                //inserir na lista
                opcoes_periodo_producao.add(itemm);
                //pula para o proximo elemento do cursor
                cursor_periodo_producao.moveToNext();
            }
        }
        opcoes_equipe=new ArrayList<Apontamento>();
        if(cursor_equipe.getCount()>0) {
            cursor_equipe.moveToFirst();
            Apontamento item=new Apontamento();
            brancoSpinner(opcoes_equipe,item);
            //já popula o spinner com as informações vindas do cursor
            for(int i=0;i<cursor_equipe.getCount();i++){
                Apontamento itemm=new Apontamento();
                itemm.setId(cursor_equipe.getString(1).toString());
                itemm.setDescricao(cursor_equipe.getString(2).toString());
                //inserir na lista
                opcoes_equipe.add(itemm);
                //pula para o proximo elemento do cursor
                cursor_equipe.moveToNext();
            }
        }
        opcoes_operacao=new ArrayList<Apontamento>();
        if(cursor_operacao.getCount()>0) {
            cursor_operacao.moveToFirst();
            //já popula a lista com as informações vindas do cursor
            for(int i=0;i<cursor_operacao.getCount();i++){
                Apontamento itemm=new Apontamento();
                itemm.setId(cursor_operacao.getString(1).toString());
                itemm.setDescricao(cursor_operacao.getString(2).toString());
                //inserir na lista
                opcoes_operacao.add(itemm);
                //pula para o proximo elemento do cursor
                cursor_operacao.moveToNext();
            }
        }
        opcoes_equipamento=new ArrayList<Apontamento>();
        if(cursor_equipamento.getCount()>0) {
            cursor_equipamento.moveToFirst();
            //já popula a lista com as informações vindas do cursor
            for(int i=0;i<cursor_equipamento.getCount();i++){
                Apontamento itemm=new Apontamento();
                itemm.setId(cursor_equipamento.getString(1).toString());
                itemm.setDescricao(cursor_equipamento.getString(2).toString());
                //inserir na lista
                opcoes_equipamento.add(itemm);
                //pula para o proximo elemento do cursor
                cursor_equipamento.moveToNext();
            }
        }
        opcoes_implemento=new ArrayList<Apontamento>();
        if(cursor_implemento.getCount()>0) {
            cursor_implemento.moveToFirst();
            //já popula a lista com as informações vindas do cursor
            for(int i=0;i<cursor_implemento.getCount();i++){
                Apontamento itemm=new Apontamento();
                itemm.setId(cursor_implemento.getString(1).toString());
                itemm.setDescricao(cursor_implemento.getString(2).toString());
                //inserir na lista
                opcoes_implemento.add(itemm);
                //pula para o proximo elemento do cursor
                cursor_implemento.moveToNext();
            }
        }
        opcoes_colaborador=new ArrayList<Apontamento>();
        if(cursor_colaborador.getCount()>0) {
            cursor_colaborador.moveToFirst();
            //já popula a lista com as informações vindas do cursor
            for(int i=0;i<cursor_colaborador.getCount();i++){
                Apontamento itemm=new Apontamento();
                itemm.setId(cursor_colaborador.getString(1).toString());
                itemm.setDescricao(cursor_colaborador.getString(2).toString());
                //inserir na lista
                opcoes_colaborador.add(itemm);
                //pula para o proximo elemento do cursor
                cursor_colaborador.moveToNext();
            }
        }

        //Essa classe personalizada ele traz a formatação correta para o Spinner e suas  propriedades
        ArrayAdapter<Apontamento> aa = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_fazenda) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position){
                if(position == 0)
                {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else
                {
                    return true;
                }
            }
        };
        aa.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_fazenda.setAdapter(aa);
        // Selects the entry whose description equals the stored value. With no match the spinner
        // stays on the placeholder and chamaSegundaPagina asks for a farm; with repeated
        // descriptions the last match wins.
        for(int i=0;i<aa.getCount();i++){
            if(aa.getItem(i).getDescricao().equals(v_cod_fazenda)) {
                vs_fazenda.setSelection(i);
            }
        }

        // Plain adapter, because the period field is free text with suggestions. The stored value
        // is shown only when it equals one option's description; otherwise the field starts empty.
        ArrayAdapter<Apontamento> aa2 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_periodo_producao) ;
        vs_periodo_producao.setAdapter(aa2);
        // Suggestions appear from the first typed character.
        vs_periodo_producao.setThreshold(1);
        vs_periodo_producao.setOnFocusChangeListener(this);
        for(int i=0;i<aa2.getCount();i++){
            if(aa2.getItem(i).getDescricao().equals(v_periodo_producao)) {
                vs_periodo_producao.setText(v_periodo_producao);
            }
        }
        //Essa classe personalizada ele traz a formatação correta para o Spinner e suas  propriedades
        ArrayAdapter<Apontamento> aa3 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_equipe) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position){
                if(position == 0)
                {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else
                {
                    return true;
                }
            }
        };
        aa3.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_equipe.setAdapter(aa3);
        // Same matching as for the farm. No match leaves the placeholder, which chamaSegundaPagina
        // rejects.
        for(int i=0;i<aa3.getCount();i++){
            if(aa3.getItem(i).getDescricao().equals(v_equipe)) {
                vs_equipe.setSelection(i);
            }
        }
        ArrayAdapter<Apontamento> aa4 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_operacao) ;
        vs_operacao.setAdapter(aa4);
        //Neste caso isso fará com que se comece a sugerir a palavra digitada a partir do primeiro truncamento.
        vs_operacao.setThreshold(1);
        vs_operacao.setOnFocusChangeListener(this);
        // As with the period, the stored operation is shown only when it matches an option
        // description.
        for(int i=0;i<aa4.getCount();i++){
            if(aa4.getItem(i).getDescricao().equals(v_operacao)) {
                vs_operacao.setText(v_operacao);
            }
        }
        // The equipment, implement and worker fields start empty. They are filled by a list row's
        // select button or by typing, and their adapters are kept in fields.
        opcoesAdapter_equipamento = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_equipamento) ;
        vs_equipamento.setAdapter(opcoesAdapter_equipamento);
        vs_equipamento.setThreshold(1);
        vs_equipamento.setOnFocusChangeListener(this);

        opcoesAdapter_implemento = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_implemento) ;
        vs_implemento.setAdapter(opcoesAdapter_implemento);
        //Neste caso isso fará com que se comece a sugerir a palavra digitada a partir do primeiro truncamento.
        vs_implemento.setThreshold(1);
        vs_implemento.setOnFocusChangeListener(this);

        opcoesAdapter_colaborador = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_colaborador) ;
        vs_colaborador.setAdapter(opcoesAdapter_colaborador);
        //Neste caso isso fará com que se comece a sugerir a palavra digitada a partir do primeiro truncamento.
        vs_colaborador.setThreshold(1);
        vs_colaborador.setOnFocusChangeListener(this);

        curEquipamento = null;
        if (db != null) {
            // ifnull turns a NULL reading into a single space, so a missing reading does not show
            // up as the text null. After trim() in inserirNoBanco, such a value is saved as an
            // empty string.
            curEquipamento = db.query("t_veiculo_apoio_equipamentos", new String[]{"_id", "id_veiculo_apoio", "cod_equipamento", "equipamento",
                    "cod_implemento", "implemento", "ifnull(horimetro_inicial,' ') as horimetro_inicial",
                    "ifnull(horimetro_final,' ') as horimetro_final"}, "id_veiculo_apoio=?", new String[]{param}, null, null, null);
            if (curEquipamento.getCount() > 0) {
                curEquipamento.moveToFirst();
                do {
                    // Code 7, equipment EQ, implement 3, implement name IMP, and readings 120.5
                    // and NULL give "7:EQ | 3:IMP | 120.5: ".
                    numAlEquipamento.add(curEquipamento.getString(2) + ":" + curEquipamento.getString(3) +
                            " | " + curEquipamento.getString(4) + ":" + curEquipamento.getString(5) +
                            " | " + curEquipamento.getString(6) + ":" + curEquipamento.getString(7));
                } while (curEquipamento.moveToNext());
            }
        }
        // The adapter shares numAlEquipamento itself, so the insert methods change that list and
        // then build a new adapter to show the change.
        thadapterEquipamento = new MyThumbnailAdapterEquipamento(this, R.layout.list_row2, numAlEquipamento);
        listaEquipamento.setAdapter(thadapterEquipamento);

        curColaborador = null;
        if (db != null) {
            // Worker rows get the same treatment: NULL times become a single space through ifnull.
            curColaborador = db.query("t_veiculo_apoio_colaboradores", new String[]{"_id", "id_veiculo_apoio", "cod_colaborador", "colaborador",
                    "ifnull(hora_inicial,' ') as hora_inicial", "ifnull(hora_final,' ') as hora_final"}, "id_veiculo_apoio=?", new String[]{param}, null, null, null);
            if (curColaborador.getCount() > 0) {
                curColaborador.moveToFirst();
                do {
                    // Code 12, name NAME and times 07:00 and 16:30 give "12:NAME | 07:00#16:30".
                    numAlColaborador.add(curColaborador.getString(2) + ":" + curColaborador.getString(3) +
                            " | " + curColaborador.getString(4) + "#" + curColaborador.getString(5));
                } while (curColaborador.moveToNext());
            }
        }
        thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2, numAlColaborador);
        listaColaborador.setAdapter(thadapterColaborador);

        // lv1 is the first panel, and chamaSegundaPagina checks it before lv2 may be shown. Only
        // lv1 is visible at start, and every navigation method leaves exactly one panel visible.
        lv1 = (ConstraintLayout) findViewById(R.id.lv_va_1);
        lv2 = (ConstraintLayout) findViewById(R.id.lv_va_2);
        lv3 = (ConstraintLayout) findViewById(R.id.lv_va_3);
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        // Must run after param is set, because its query is filtered by param.
        verificarApontEncerrado();
    }
    /**
     * Reads the row's encerrar flag into apont_encerrado. It reopens the database when the handle
     * is missing or closed, which is the state inserirNoBanco leaves it in. If no row matches,
     * apont_encerrado keeps its earlier value.
     */
    public void verificarApontEncerrado(){
        String sql = "SELECT o.encerrar " +
                "  FROM t_veiculo_apoio o " +
                " WHERE o._id = ?";
        if (db == null || !db.isOpen()) {
            db = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        }
        cursor_apont_encerrado = db.rawQuery(sql, new String[]{param});
        if (cursor_apont_encerrado.getCount()>0) {
            cursor_apont_encerrado.moveToFirst();
            apont_encerrado = cursor_apont_encerrado.getString(0);
        }
    }
    /**
     * Appends an entry with empty code and description, which becomes index 0 of a spinner list.
     * It builds its own new item rather than adding the one it receives.
     */
    public void brancoSpinner(ArrayList<Apontamento> opcoes,Apontamento item){
        Apontamento itemm=new Apontamento();
        itemm.setId("");
        itemm.setDescricao("");
        //inserir na lista
        opcoes.add(itemm);
    }
    /**
     * Writes the edited equipment fields back over the list entry chosen earlier with a row's
     * select button. Nothing touches the database here; inserirNoBanco saves the list later. The
     * checks run in order: equipment and a usable initial reading, then a selected entry, then the
     * final reading against the initial one.
     */
    public void inserirEquipamento(View v) {
        // An initial reading of only "-" or "." is refused, because neither parses as a number in
        // the comparison below, and "-" would also count as a missing value.
        if(vs_equipamento.getText().toString().equals("")||ed_horimetroInicial.getText().toString().equals("")||
                ed_horimetroInicial.getText().toString().equals("-")||ed_horimetroInicial.getText().toString().equals(".")) {
            Toast.makeText(this,  getString(R.string.AGRI_VAP_MENSAGEM_Equipamentos_Horimetros_Obrigatorios), Toast.LENGTH_LONG).show();
        }else {
            if (auxPositionEquipamento == 100) {
                Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
            } else {
                String implem, horim_inicial, horim_final;
                // An empty implement is stored as "-" in the description slot. Its code slot gets
                // whatever ObtemIDPorDescricao returns for the empty text.
                if (vs_implemento.getText().toString().isEmpty()) {
                    implem = "-";
                } else {
                    implem = vs_implemento.getText().toString();
                }
                if (ed_horimetroInicial.getText().toString().isEmpty()) {
                    horim_inicial = "-";
                } else {
                    horim_inicial = ed_horimetroInicial.getText().toString().trim();
                }
                // An empty final reading, or just ".", becomes "-", meaning not yet read. encerrar
                // later counts such entries and refuses to close while any remain.
                if (ed_horimetroFinal.getText().toString().isEmpty()||ed_horimetroFinal.getText().toString().equals(".")) {
                    horim_final = "-";
                } else {
                    horim_final = ed_horimetroFinal.getText().toString().trim();
                }
                // With no final reading there is nothing to compare, so the entry is written
                // without the check.
                if (!horim_final.equals("-")) {
                    // The final reading must be strictly greater than the initial one. 120.5 then
                    // 130 is accepted; 130 then 130, or 130 then 120.5, is rejected. A decimal
                    // comma is read as a point.
                    if (Double.parseDouble(horim_final.replace(",", ".")) > Double.parseDouble(horim_inicial.replace(",", "."))) {
                        objTrataDados = new AutoCompleteUtils();
                        // Removing and then adding at the same index replaces the entry in place,
                        // keeping the order of both the list and the rows shown.
                        numAlEquipamento.remove(auxPositionEquipamento);
                        // Commas are stripped before the code lookup. The code goes in front of
                        // ':' and is saved by inserirNoBanco as cod_equipamento or cod_implemento.
                        numAlEquipamento.add(auxPositionEquipamento, objTrataDados.ObtemIDPorDescricao(vs_equipamento.getText().toString().replace(",", ""), "t_equipamento", v.getContext()) + ":" + vs_equipamento.getText().toString() +
                                " | " + objTrataDados.ObtemIDPorDescricao(vs_implemento.getText().toString().replace(",", ""), "t_implementos", v.getContext()) +
                                ":" + implem + " | " + horim_inicial + ":" + horim_final);
                        // A new adapter over the changed list makes the ListView redraw every row.
                        thadapterEquipamento = new MyThumbnailAdapterEquipamento(this, R.layout.list_row2, numAlEquipamento);
                        listaEquipamento.setAdapter(thadapterEquipamento);
                        vs_equipamento.setText("");
                        vs_implemento.setText("");
                        ed_horimetroInicial.setText("");
                        ed_horimetroFinal.setText("");
                        // The fields are cleared and the selection reset, so the next edit needs
                        // another select click.
                        auxPositionEquipamento = 100;
                    } else {
                        // Shown when the final reading is equal to or below the initial one. The
                        // entry and the fields are left as they were.
                        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSGEM_HoriInicialNãoPodeSerMaiorQueHoriFinal), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Same write as the branch above, with "-" as the final reading.
                    objTrataDados = new AutoCompleteUtils();
                    numAlEquipamento.remove(auxPositionEquipamento);
                    numAlEquipamento.add(auxPositionEquipamento, objTrataDados.ObtemIDPorDescricao(vs_equipamento.getText().toString().replace(",", ""), "t_equipamento", v.getContext()) + ":" + vs_equipamento.getText().toString() + " | " + objTrataDados.ObtemIDPorDescricao(vs_implemento.getText().toString().replace(",", ""), "t_implementos", v.getContext()) + ":" + implem + " | " + horim_inicial + ":" + horim_final);
                    thadapterEquipamento = new MyThumbnailAdapterEquipamento(this, R.layout.list_row2, numAlEquipamento);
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
     * Writes the edited worker and hours back over the entry chosen with a row's select button.
     * The times are compared only when the header's initial and final dates are the same day; when
     * the final date is later or empty, any times are accepted. ParseException comes only from the
     * HH:mm parse.
     */
    public void inserirColaborador(View v)throws  ParseException{
        if(vs_colaborador.getText().toString().equals("")){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Colaborador),Toast.LENGTH_LONG).show();
        }else {
            String hora_inicial, hora_final;
            // "0" stands for an empty date, so Integer.parseInt still works and the comparisons
            // below can tell that a date is missing.
            String strEditVeiculoApoio_DataInicial = "0", strEditVeiculoApoio_DataFinal = "0";
            if (ed_horaInicial.getText().toString().isEmpty()) {
                hora_inicial = "-";
            } else {
                hora_inicial = ed_horaInicial.getText().toString().trim();
            }

            if (ed_horaFinal.getText().toString().isEmpty()) {
                hora_final = "-";
            } else {
                hora_final = ed_horaFinal.getText().toString().trim();
            }
            // Turns DD/MM/YYYY into YYYYMMDD, so comparing the integers gives the same order as
            // comparing the dates.
            if (!ed_dataInicial.getText().toString().equals("")) {
                String[] n = ed_dataInicial.getText().toString().split("/");
                strEditVeiculoApoio_DataInicial = n[2] + n[1] + n[0];
            }
            if (!ed_dataFinal.getText().toString().equals("")) {
                String[] n = ed_dataFinal.getText().toString().split("/");
                strEditVeiculoApoio_DataFinal = n[2] + n[1] + n[0];
            }
            // A later final date, or none at all, goes straight to the selection check without
            // looking at the times.
            if (Integer.parseInt(strEditVeiculoApoio_DataFinal) > Integer.parseInt(strEditVeiculoApoio_DataInicial) || Integer.parseInt(strEditVeiculoApoio_DataFinal) == 0) {
                if (auxPositionColaborador == 100) {
                    Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
                } else {
                    objTrataDados = new AutoCompleteUtils();
                    numAlColaborador.remove(auxPositionColaborador);
                    numAlColaborador.add(auxPositionColaborador, objTrataDados.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",", ""), "t_colaborador", v.getContext()) + ":" + vs_colaborador.getText().toString() + " | " + hora_inicial + "#" + hora_final);
                    thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2, numAlColaborador);
                    listaColaborador.setAdapter(thadapterColaborador);
                    vs_colaborador.setText("");
                    ed_horaInicial.setText("");
                    ed_horaFinal.setText("");
                    auxPositionColaborador = 100;
                }
            } else if (Integer.parseInt(strEditVeiculoApoio_DataFinal) == Integer.parseInt(strEditVeiculoApoio_DataInicial)) {
                if (hora_inicial.equals("-")||hora_final.equals("-")) {
                    if (auxPositionColaborador == 100) {
                        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
                    } else {
                        objTrataDados = new AutoCompleteUtils();
                        numAlColaborador.remove(auxPositionColaborador);
                        numAlColaborador.add(auxPositionColaborador, objTrataDados.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",", ""), "t_colaborador", v.getContext()) + ":" + vs_colaborador.getText().toString() + " | " + hora_inicial + "#" + hora_final);
                        thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2, numAlColaborador);
                        listaColaborador.setAdapter(thadapterColaborador);
                        vs_colaborador.setText("");
                        ed_horaInicial.setText("");
                        ed_horaFinal.setText("");
                        auxPositionColaborador = 100;
                    }
                } else {
                    // Both times come from the picker listeners as zero-padded 24-hour text, which
                    // this pattern reads. 07:00 to 16:30 passes, 16:30 to 07:00 is refused with
                    // one message, and 07:00 to 07:00 is refused with another.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    Date Hora_inicial = formatter.parse(ed_horaInicial.getText().toString().trim());
                    Date Hora_final = formatter.parse(ed_horaFinal.getText().toString().trim());
                    if (Hora_final.getTime() > Hora_inicial.getTime()) {
                        if (auxPositionColaborador == 100) {
                            Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_SelecionarRegistro), Toast.LENGTH_SHORT).show();
                        } else {
                            objTrataDados = new AutoCompleteUtils();
                            numAlColaborador.remove(auxPositionColaborador);
                            numAlColaborador.add(auxPositionColaborador, objTrataDados.ObtemIDPorDescricao(vs_colaborador.getText().toString().replace(",", ""), "t_colaborador", v.getContext()) + ":" + vs_colaborador.getText().toString() + " | " + hora_inicial + "#" + hora_final);
                            thadapterColaborador = new MyThumbnailAdapterColaborador(this, R.layout.list_row2, numAlColaborador);
                            listaColaborador.setAdapter(thadapterColaborador);
                            vs_colaborador.setText("");
                            ed_horaInicial.setText("");
                            ed_horaFinal.setText("");
                            auxPositionColaborador = 100;
                        }
                    } else if (Hora_final.getTime() == Hora_inicial.getTime()) {
                        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_HoraFinalNãoDeveSerIgualHoraInicial), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_HoraFinalDeveSerMaiorQueHoraInicial), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Shows the managed dialog with id 0, which onCreateDialog builds as the initial-date picker.
     * Activity creates a managed dialog once per id and reuses it afterwards.
     */
    public void chamaCalendarioDataInicial(View v)
    {
        showDialog(0);
        showDialog(0);
    }

    /**
     * Listener for the initial-date picker. It writes dd/MM/yyyy, the form the date checks split
     * on '/'.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataInicial =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                    // monthOfYear counts from 0, hence the +1. dayOfMonth 5 with monthOfYear 0
                    // gives "05" and "01" after the padding below.
                    String dia = String.valueOf(dayOfMonth), mes = String.valueOf(monthOfYear+1);

                    //Formata o dia
                    if(dia.length() == 1)
                        dia = "0" + dia;
                    //Formata o mês
                    if(mes.length() == 1)
                        mes = "0" + mes;

                    String data = dia + "/" + mes + "/" + String.valueOf(year);

                    ed_dataInicial.setText(data);
                }
            };

    /**
     * Shows dialog id 1, the final-date picker, built by onCreateDialog.
     */
    public void chamaCalendarioDataFinal(View v)
    {
        showDialog(1);
        showDialog(1);
    }
    /**
     * Listener for the final-date picker. It uses the same zero-padded dd/MM/yyyy format as the
     * initial date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataFinal =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                    String dia = String.valueOf(dayOfMonth), mes = String.valueOf(monthOfYear+1);

                    //Formata o dia
                    if(dia.length() == 1)
                        dia = "0" + dia;
                    //Formata o mês
                    if(mes.length() == 1)
                        mes = "0" + mes;

                    String data = dia + "/" + mes + "/" + String.valueOf(year);

                    ed_dataFinal.setText(data);
                }
            };

    /**
     * Shows dialog id 2, the start-time picker, built by onCreateDialog.
     */
    public void chamaRelogioColaboradorHoraInicial(View v)
    {
        showDialog(2);
        showDialog(2);
    }
    /**
     * Start-time listener. hourOfDay runs 0 to 23 even when the dialog shows AM/PM, so the text is
     * always 24-hour: hour 7 and minute 5 give "07:05", the form the HH:mm parse in
     * inserirColaborador reads.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerColaboradorHoraInicial =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    int h = hourOfDay, m = minute;

                    String horaFormatada;
                    String minutosFormatados;

                    //mostra a hora
                    horaFormatada = String.valueOf(h);
                    if(horaFormatada.length()==1)
                        horaFormatada = "0" + horaFormatada;

                    //mostra os minutos
                    minutosFormatados = String.valueOf(m);
                    if(minutosFormatados.length()==1)
                        minutosFormatados = "0" + minutosFormatados;

                    //atualiza o EditText
                    ed_horaInicial.setText(horaFormatada	+ ":" + minutosFormatados);
                }
            };

    /**
     * Shows the end-time picker, which onCreateDialog builds for id 3 through its default case.
     */
    public void chamaRelogioColaboradorHoraFinal(View v)
    {
        showDialog(3);
        showDialog(3);
    }
    /**
     * End-time listener, with the same zero-padded 24-hour output as the start-time listener.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerColaboradorHoraFinal =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    int h = hourOfDay, m = minute;

                    String horaFormatada;
                    String minutosFormatados;

                    //mostra a hora
                    horaFormatada = String.valueOf(h);
                    if(horaFormatada.length()==1)
                        horaFormatada = "0" + horaFormatada;

                    //mostra os minutos
                    minutosFormatados = String.valueOf(m);
                    if(minutosFormatados.length()==1)
                        minutosFormatados = "0" + minutosFormatados;

                    //atualiza o EditText
                    ed_horaFinal.setText(horaFormatada	+ ":" + minutosFormatados);
                }
            };

    /**
     * Validates the first panel and shows the second only if every check passes. The first failing
     * check shows its own message and stops. The order is farm, initial date, date order, period,
     * team, operation.
     */
    public void chamaSegundaPagina(View v)throws  ParseException
    {

        String strEditVeiculoApoio_DataInicial="0",strEditVeiculoApoio_DataFinal="0";
        // An empty date field keeps "0", which marks a missing date in the checks below.
        if(!ed_dataInicial.getText().toString().equals("")){
            String[] n = ed_dataInicial.getText().toString().split("/");
            strEditVeiculoApoio_DataInicial = n[2]+n[1]+n[0];
        }
        if(!ed_dataFinal.getText().toString().equals("")){
            String[] n = ed_dataFinal.getText().toString().split("/");
            strEditVeiculoApoio_DataFinal = n[2]+n[1]+n[0];
        }

        if(vs_fazenda.getSelectedItemPosition()==0){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Fazenda),Toast.LENGTH_LONG).show();
        }else if(Integer.parseInt(strEditVeiculoApoio_DataInicial)==0){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Data),Toast.LENGTH_LONG).show();
        }else if(Integer.parseInt(strEditVeiculoApoio_DataInicial)>Integer.parseInt(strEditVeiculoApoio_DataFinal)&&Integer.parseInt(strEditVeiculoApoio_DataFinal)!=0){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSGEM_DataInicialNãopodeserMaiorQueDataFinal),Toast.LENGTH_LONG).show();
        }else if(String.valueOf(vs_periodo_producao.getText().toString()).equals("")){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_PerioProducao),Toast.LENGTH_LONG).show();
        }else if(vs_equipe.getSelectedItemPosition()==0){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Equipe),Toast.LENGTH_LONG).show();
        }else if(String.valueOf(vs_operacao.getText().toString()).equals("")){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Operacao),Toast.LENGTH_LONG).show();
        }else {
            lv1.setVisibility(View.GONE);//esconde
            lv2.setVisibility(View.VISIBLE);//mostra
            lv3.setVisibility(View.GONE);//esconde
        }
    }
    /**
     * Shows the first panel and hides the other two.
     */
    public void chamaPrimeiraPagina(View v)
    {
        lv1.setVisibility(View.VISIBLE);//mostra
        lv2.setVisibility(View.GONE);//esconde
        lv3.setVisibility(View.GONE);//esconde
    }
    /**
     * Shows the third panel without running any checks.
     */
    public void chamaTerceiraPagina(View v)
    {
        lv1.setVisibility(View.GONE);//esconde
        lv2.setVisibility(View.GONE);//esconde
        lv3.setVisibility(View.VISIBLE);//mostra
    }
    /**
     * Same as chamaPrimeiraPagina but without a View parameter, so onBackPressed can call it.
     */
    public void chamaPrimeiraPagina2()
    {
        lv1.setVisibility(View.VISIBLE);//mostra
        lv2.setVisibility(View.GONE);//esconde
        lv3.setVisibility(View.GONE);//esconde
    }
    public void onBackPressed() {
        // volta uma página; só fecha a tela a partir da primeira
        if (lv2.getVisibility()==0){
            chamaPrimeiraPagina2();
        }
        else if (lv3.getVisibility()==0){
            try {
                chamaSegundaPagina2();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else{
            finish();
        }
    }

    /**
     * Same checks and result as chamaSegundaPagina, but without a View parameter so onBackPressed
     * can call it. A change to one set of checks needs the same change in the other.
     */
    public void chamaSegundaPagina2()throws  ParseException
    {
        String strEditVeiculoApoio_DataInicial="0",strEditVeiculoApoio_DataFinal="0";
        if(!ed_dataInicial.getText().toString().equals("")){
            String[] n = ed_dataInicial.getText().toString().split("/");
            strEditVeiculoApoio_DataInicial = n[2]+n[1]+n[0];
        }
        if(!ed_dataFinal.getText().toString().equals("")){
            String[] n = ed_dataFinal.getText().toString().split("/");
            strEditVeiculoApoio_DataFinal = n[2]+n[1]+n[0];
        }

        if(vs_fazenda.getSelectedItemPosition()==0){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Fazenda),Toast.LENGTH_LONG).show();
        }else if(Integer.parseInt(strEditVeiculoApoio_DataInicial)==0){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Data),Toast.LENGTH_LONG).show();
        }else if(Integer.parseInt(strEditVeiculoApoio_DataInicial)>Integer.parseInt(strEditVeiculoApoio_DataFinal)&&Integer.parseInt(strEditVeiculoApoio_DataFinal)!=0){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSGEM_DataInicialNãopodeserMaiorQueDataFinal),Toast.LENGTH_LONG).show();
        }else if(String.valueOf(vs_periodo_producao.getText().toString()).equals("")){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_PerioProducao),Toast.LENGTH_LONG).show();
        }else if(vs_equipe.getSelectedItemPosition()==0){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Equipe),Toast.LENGTH_LONG).show();
        }else if(String.valueOf(vs_operacao.getText().toString()).equals("")){
            Toast.makeText(this,getString(R.string.AGRI_VAP_MENSAGEM_Operacao),Toast.LENGTH_LONG).show();
        }else {
            lv1.setVisibility(View.GONE);//esconde
            lv2.setVisibility(View.VISIBLE);//mostra
            lv3.setVisibility(View.GONE);//esconde
        }
    }

    /**
     * Clears the first-panel fields and the equipment, implement and worker text, then returns to
     * the first panel. The readings, hours and both entry lists are kept.
     */
    public void limpaCampos(View v){
        ed_dataInicial.setText("");
        ed_dataFinal.setText("");
        vs_fazenda.setSelection(0);
        vs_periodo_producao.setText("");
        vs_equipe.setSelection(0);
        vs_operacao.setText("");
        vs_equipamento.setText("");
        vs_implemento.setText("");
        vs_colaborador.setText("");
        chamaPrimeiraPagina(v);
    }
    /**
     * Saves the header and replaces the child rows for param. It is reached from
     * confirmacaoGravacao, and from encerrar after encerrar is set to "S". The database is
     * reopened here because the previous save closed it.
     */
    public void inserirNoBanco(View v)
    {
        db = this.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            int i=0;

            // data_inclusao is today's date as a yyyyMMdd integer. MONTH counts from 0, so month
            // index 2 gives "03", and day 9 gives "09".
            final Calendar c = Calendar.getInstance();
            int mes = c.get(Calendar.MONTH);
            String strMes_com_Zero_esquerda = String.format("%02d", mes + 1);
            int dia = c.get(Calendar.DAY_OF_MONTH);
            String strdia = String.format("%02d", dia);
            int ano = c.get(Calendar.YEAR);
            String stranos = String.valueOf(ano);//year
            String strCurrentDate = stranos + strMes_com_Zero_esquerda + strdia;
            int data_inclusao = Integer.parseInt(strCurrentDate);

            cv = new ContentValues();
            cv2 = new ContentValues();
            cv3 = new ContentValues();
            cv4 = new ContentValues();
            cv5 = new ContentValues();
            AutoCompleteUtils objTrataDados = new AutoCompleteUtils();

            cv.put("data_inicial", String.valueOf(ed_dataInicial.getText().toString()));
            cv.put("data_final", String.valueOf(ed_dataFinal.getText().toString()));
            // The spinner position indexes the option list directly, which works because the
            // placeholder sits at index 0 in both. The placeholder itself would save an empty code
            // and description.
            cv.put("cod_fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getId()));
            cv.put("fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_equipe", String.valueOf(opcoes_equipe.get(vs_equipe.getSelectedItemPosition()).getId()));
            cv.put("equipe", String.valueOf(opcoes_equipe.get(vs_equipe.getSelectedItemPosition()).getDescricao()));
            // Period and operation are saved as typed, with commas removed, and their codes come
            // from ObtemIDPorDescricao on that same text.
            cv.put("cod_periodo_producao", String.valueOf(objTrataDados.ObtemIDPorDescricao(vs_periodo_producao.getText().toString().replace(",", ""), "t_periodo_prod", v.getContext())));
            cv.put("periodo_producao", String.valueOf(vs_periodo_producao.getText().toString().replace(",", "")));
            cv.put("cod_operacao", String.valueOf(objTrataDados.ObtemIDPorDescricao(vs_operacao.getText().toString().replace(",", ""), "t_operacao", v.getContext())));
            cv.put("operacao", String.valueOf(vs_operacao.getText().toString().replace(",", "")));
            cv.put("data_inclusao", data_inclusao);
            // Every save resets the export columns: data_exportacao becomes 0 and exportado
            // becomes "N".
            cv.put("data_exportacao", 0);
            cv.put("exportado", "N");
            cv.put("tipo_apont", Parametros.getVeiculo_apoio());
            // This is "N" on a normal save, so saving an already closed entry reopens it, which
            // confirmacaoGravacao warns about. It is "S" when called from encerrar.
            cv.put("encerrar", encerrar);
            int result = -1;
            // The header update and the child rewrites run in one transaction. An exception thrown
            // before setTransactionSuccessful ends it in falhaGravacao without success, so none of
            // these writes stays.
            db.beginTransaction();
            result = db.update("t_veiculo_apoio", cv, "_id=?", new String[]{param});

            // Child rows are replaced only when the list has entries; an empty list leaves the
            // stored rows untouched. Rows are deleted and then inserted again from the strings,
            // not updated one by one.
            if (numAlEquipamento.size() > 0) {

                db.delete("t_veiculo_apoio_equipamentos", "id_veiculo_apoio=?", new String[]{param});
                for (i = 0; i < numAlEquipamento.size(); i++) {

                    // formato: cod_equipamento:equipamento | cod_implemento:implemento | horimetro_inicial:horimetro_final
                    String texto = String.valueOf(numAlEquipamento.get(i).toString());
                    // Splitting "7:EQ | 3:IMP | 120.5:130" on '|' gives three parts with
                    // surrounding spaces, which trim() removes after the ':' split.
                    String[] part = texto.split("[|]");

                    String[] partEquipamento = String.valueOf(part[0]).split("[:]");
                    String[] partImplemento = String.valueOf(part[1]).split("[:]");
                    // Limit -1 keeps a trailing empty piece, so "120.5:" still yields two parts
                    // and index 1 exists.
                    String[] partHorimetro = String.valueOf(part[2]).split("[:]", -1);

                    cv3.put("cod_equipamento", String.valueOf(partEquipamento[0].trim()));
                    cv3.put("equipamento", String.valueOf(partEquipamento[1].trim()));
                    cv3.put("cod_implemento", String.valueOf(partImplemento[0].trim()));
                    cv3.put("implemento", String.valueOf(partImplemento[1].trim()));
                    cv3.put("horimetro_inicial", String.valueOf(partHorimetro[0].trim()));
                    cv3.put("horimetro_final", String.valueOf(partHorimetro[1].trim()));

                    cv3.put("id_veiculo_apoio", param);
                    long resultInsert = db.insert("t_veiculo_apoio_equipamentos", null, cv3);
                    // One message is shown per row, whether the insert succeeded or failed. A
                    // failed insert does not stop the loop or the commit.
                    if (resultInsert != -1) {
                        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_EquipamentosAtualizadosComSucesso), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_ErroAoInserirEquipamentos), Toast.LENGTH_SHORT).show();
                    }
                    cv3.clear();
                }
            }
            if (numAlColaborador.size() > 0) {

                db.delete("t_veiculo_apoio_colaboradores", "id_veiculo_apoio=?", new String[]{param});
                for ( i = 0; i < numAlColaborador.size(); i++) {

                    // formato: cod_colaborador:colaborador | hora_inicial#hora_final
                    String texto = String.valueOf(numAlColaborador.get(i).toString());
                    String[] part = texto.split("[|]");

                    // Same parsing as for equipment: "12:NAME | 07:00#16:30" gives code 12, name
                    // NAME, start 07:00 and end 16:30.
                    String[] partColaborador = String.valueOf(part[0]).split("[:]", -1);
                    String[] partHorMinColaborador = String.valueOf(part[1]).split("[#]", -1);

                    cv4.put("cod_colaborador", String.valueOf(partColaborador[0].trim()));
                    cv4.put("colaborador", String.valueOf(partColaborador[1].trim()));
                    cv4.put("hora_inicial", String.valueOf(partHorMinColaborador[0].trim()));
                    cv4.put("hora_final", String.valueOf(partHorMinColaborador[1].trim()));

                    cv4.put("id_veiculo_apoio", param);
                    long resultInsert = db.insert("t_veiculo_apoio_colaboradores", null, cv4);
                    if (resultInsert != -1) {
                        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_ColaboradorAtualizadosComSucesso), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_ErroAoAtualizarColaborador), Toast.LENGTH_SHORT).show();
                    }
                    cv4.clear();
                }
            }
            // Marks success and then ends the transaction, which commits it. The handle is closed
            // afterwards, so any later database use must reopen it.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

            // result is the number of header rows updated; 0 means no row had this _id. The child
            // rows were committed either way, and result only picks the message and whether the
            // first panel is shown.
            if (result > 0) { //VERIFICA SE FOI ATUALIZADO COM SUCESSO.
                Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_DadosVeiculosApoioAtualizadosComSucesso), Toast.LENGTH_SHORT).show();
                chamaPrimeiraPagina(v);
            } else { //Caso dê erro ao atualizar.
                Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_ErroAoAtualizarApontamento), Toast.LENGTH_SHORT).show();
            }
        }catch (android.database.sqlite.SQLiteException e){
            falhaGravacao(e);
        }
        catch (Exception e){
            falhaGravacao(e);
        }
    }
    /**
     * Shared error path. It logs the exception, ends any open transaction without success so it is
     * rolled back, closes the database and shows the update-error message.
     */
    private void falhaGravacao(Exception e) {
        Log.e("script", "inserirNoBanco", e);
        if (db != null && db.isOpen()) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
        Toast.makeText(this, getString(R.string.AGRI_VAP_MENSAGEM_ErroAoAtualizarApontamento), Toast.LENGTH_SHORT).show();
    }
    /**
     * Counters of worker entries with a missing start or end time. They are reset and filled each
     * time the closing is confirmed.
     */
    int cont_hora_ini;
    int cont_hora_final;
    /**
     * Closes the entry, but only when apont_encerrado is "N", after a confirmation, and only if
     * every entry is complete. Any other value, including empty when no row was read, shows the
     * already-closed alert instead.
     */
    public void encerrar(View v){
        if(apont_encerrado.equals("N")) {
            final View v1 = v;
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getString(R.string.AGRI_VAP_MENSAGEM_Aviso));
            adb.setMessage(getString(R.string.AGRI_VAP_MENSAGEM_DesejaEncerrarApontamento));
            adb.setPositiveButton(getString(R.string.AGRI_VAP_MENSAGEM_Sim), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    cont_hora_ini = 0;
                    cont_hora_final = 0;
                    // A reading counts as missing only when it is written exactly as "-". One
                    // entry can add to both counters.
                    int cont_horimetro_ini=0,cont_horimetro_final=0;
                    if (numAlEquipamento.size() > 0) {
                        String[] part, partHorimetro;
                        for (int i = 0; i < numAlEquipamento.size(); i++) {
                            String texto = String.valueOf(numAlEquipamento.get(i).toString());
                            part = texto.split("[|]");
                            // part[2] holds the initial and final readings. The first pass checks
                            // index 0 and the second pass checks index 1.
                            partHorimetro = String.valueOf(part[2]).split("[:]");
                            for (int j = 0; j < partHorimetro.length; j++) {
                                if (j == 0) {
                                    if (partHorimetro[0].trim().equals("-")) {
                                        cont_horimetro_ini++;
                                    }
                                } else {
                                    if (partHorimetro[1].trim().equals("-")) {
                                        cont_horimetro_final++;
                                    }
                                }
                            }
                        }
                    }
                    String[] part, partHorMinColaborador;
                    // The same count for worker times, split on '#'.
                    for (int i = 0; i < numAlColaborador.size(); i++) {
                        String texto = String.valueOf(numAlColaborador.get(i).toString());
                        part = texto.split("[|]");
                        partHorMinColaborador = String.valueOf(part[1]).split("[#]");
                        for (int j=0;j<partHorMinColaborador.length;j++){
                            if(j==0){
                                Log.i("script","entrei no if a");
                                if(partHorMinColaborador[0].trim().equals("-")){
                                    cont_hora_ini++;
                                }
                            }else{
                                if(partHorMinColaborador[1].trim().equals("-")){
                                    cont_hora_final++;
                                }
                            }
                        }
                    }
                    // Checks run in order and only the first failure is shown, with its count: two
                    // entries without a final reading give the final-reading message with 2.
                    if(ed_dataFinal.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(),getString(R.string.AGRI_VAP_MENSAGEM_DataFinal),Toast.LENGTH_LONG).show();
                    }else if(cont_horimetro_ini>0){
                        Toast.makeText(getApplicationContext(),getString(R.string.AGRI_VAP_MENSAGEM_HorimetroInicialFicouFaltando)+" "+cont_horimetro_ini+" "+getString(R.string.AGRI_VAP_MENSAGEM_horimetroinicialficoufaltandoCampoHorimetroInicial),Toast.LENGTH_LONG).show();
                    }else if(cont_horimetro_final>0){
                        Toast.makeText(getApplicationContext(),getString(R.string.AGRI_VAP_MENSAGEM_HorimetroFinalFicouFaltando)+" "+cont_horimetro_final+" "+getString(R.string.AGRI_VAP_MENSAGEM_horimetrofinalficoufaltandoCampoHorimetroFinal),Toast.LENGTH_LONG).show();
                    }else if(cont_hora_ini>0){
                        Toast.makeText(getApplicationContext(),getString(R.string.AGRI_VAP_MENSAGEM_HoraInicialFicouFaltando)+" "+cont_hora_ini+" "+getString(R.string.AGRI_VAP_MENSAGEM_horainicialficoufaltandoCampoHoraInicial),Toast.LENGTH_LONG).show();
                    }else if(cont_hora_final>0){
                        Toast.makeText(getApplicationContext(),getString(R.string.AGRI_VAP_MENSAGEM_HoraFinalFicouFaltando)+" "+cont_hora_final+" "+getString(R.string.AGRI_VAP_MENSAGEM_horafinalficoufaltandoCampoHoraFinal),Toast.LENGTH_LONG).show();
                    }else{
                        // Every check passed, so the flag is set to "S" and the save path is the
                        // same as for a normal save.
                        encerrar="S";
                        inserirNoBanco(v1);
                    }
                }
            });
            adb.setNegativeButton(getString(R.string.AGRI_VAP_MENSAGEM_Não), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    onStart();//reinicia tela
                }
            });
            adb.show();
        } else {
            alertar(getString(R.string.AGRI_VAP_MENSAGEM_Aviso), getString(R.string.AGRI_VAP_MENSAGEM_EsteApontamentoJaFoiEncerrado));
        }
    }
    /**
     * Plain alert with one OK button that only closes it.
     */
    public void alertar(String title,String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setPositiveButton("Ok", null);
        adb.show();
    }
    /**
     * Builds the managed dialogs requested by showDialog: 0 is the initial date, 1 the final date,
     * 2 the start time, and any other id the end time. The pickers open on the current date and
     * time, and the false argument shows the clock in 12-hour style.
     */
    protected Dialog onCreateDialog(int id)
    {
        Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);
        int hora = c.get(Calendar.HOUR_OF_DAY);
        int minuto = c.get(Calendar.MINUTE);
        switch(id)
        {
            case 0:
                return new DatePickerDialog(this, mDateSetListenerDataInicial, ano, mes, dia);
            case 1:
                return new DatePickerDialog(this, mDateSetListenerDataFinal, ano, mes, dia);
            case 2:
                return new TimePickerDialog(this, mTimeSetListenerColaboradorHoraInicial, hora, minuto, false);
            default:
                return new TimePickerDialog(this, mTimeSetListenerColaboradorHoraFinal, hora, minuto, false);
        }
    }


    /**
     * The home button closes the screen. Every item is reported as handled by returning true.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: finish();
        }
        return true;
    }
    /**
     * Asks for confirmation before saving. At least one worker entry is required, but the
     * equipment list may be empty. When the entry is already closed, the message warns that saving
     * undoes the closing, since inserirNoBanco writes encerrar, which is "N" unless a closing
     * succeeded on this screen.
     */
    public void confirmacaoGravacao(View v){
        String mensagem;
        if (numAlColaborador.size()==0){
            Toast.makeText(getApplicationContext(), getString(R.string.AGRI_VAP_MENSAGEM_Colaborador), Toast.LENGTH_LONG).show();
        }else{
            if(apont_encerrado.equals("S")) {
                mensagem = getString(R.string.AGRI_VAP_MENSAGEM_EsteApontamentoJaFoiEncerradoSeVoceClicarNoBotaoSalvar) + getString(R.string.AGRI_VAP_MENSAGEM_EncerramentoSeraCancelado) + getString(R.string.AGRI_VAP_MENSAGEM_BastaClicarNoBotaoEncerrar);
            }else{
                mensagem = getString(R.string.AGRI_VAP_MENSAGEM_DesejaGravarRegistro);
            }
            final View v1 = v;
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getString(R.string.AGRI_VAP_MENSAGEM_Confirmacao));
            adb.setMessage(mensagem);
            adb.setPositiveButton(getString(R.string.AGRI_VAP_MENSAGEM_Sim), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    inserirNoBanco(v1);
                }
            });
            adb.setNegativeButton(getString(R.string.AGRI_VAP_MENSAGEM_Não), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    onStart();//reinicia tela
                }
            });
            adb.show();
        }
    }
    /**
     * Clears text that matches no option in info, as judged by VerificaSeExisteConteudo. Text with
     * commas is treated as several values separated by ", ": each unknown piece becomes empty and
     * the pieces are joined again, so "A, X" with X unknown becomes "A, ". Text without commas is
     * emptied whole when it does not match.
     */
    public void PerderFocoEditText(ArrayList<Apontamento> info,AutoCompleteTextView vs_elemento_fornecido){
        AutoCompleteUtils objTrataDados=new AutoCompleteUtils();
        if (vs_elemento_fornecido.getText().toString().indexOf(",")>=0) {
            String sql = vs_elemento_fornecido.getText().toString();
            String[] two = sql.split(", ");
            if (two.length > 0) {
                boolean alterado = false;
                for (int i = 0; i <= two.length - 1; i++) {
                    if (!objTrataDados.VerificaSeExisteConteudo(info, two[i])) {
                        two[i] = "";
                        alterado = true;
                    }
                }
                // The text is rewritten only when some piece was blanked, so valid multi-value
                // text keeps its cursor and layout.
                if (alterado)
                    vs_elemento_fornecido.setText(TextUtils.join(", ", two));
            }
        }else{
            if (!objTrataDados.VerificaSeExisteConteudo(info, vs_elemento_fornecido.getText().toString())) {
                // Replacing the whole text with "" leaves the field empty.
                vs_elemento_fornecido.setText(vs_elemento_fornecido.getText().toString().replace(vs_elemento_fornecido.getText().toString(), ""));
            }
        }
    }

    /**
     * Acts only when a field loses focus. The case for the view's id decides where the
     * PerderFocoEditText calls begin.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {

        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.sp_periodo_producao:
                    PerderFocoEditText(opcoes_periodo_producao,vs_periodo_producao);
                case R.id.sp_operacao:
                    PerderFocoEditText(opcoes_operacao,vs_operacao);
                case R.id.sp_equipamento:
                    PerderFocoEditText(opcoes_equipamento,vs_equipamento);
                case R.id.sp_implementos:
                    PerderFocoEditText(opcoes_implemento,vs_implemento);
                case R.id.sp_colaborador:
                    PerderFocoEditText(opcoes_colaborador,vs_colaborador);
                    break;
            }
        }
    }

    /**
     * List adapter for the worker entries; each row shows one entry and a select button. A new row
     * view is inflated on each call instead of reusing the old one.
     */
    public class MyThumbnailAdapterColaborador extends ArrayAdapter<String> {
        ArrayList<String> arr;
        private TextView text;
        public MyThumbnailAdapterColaborador(Context context, int tvRId, ArrayList<String> arr1){
            super(context, tvRId, arr1);
            arr = arr1;
        }
        public View getView(final int position, View v, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.list_row2, parent, false);
            TextView texto1sel = (TextView) row.findViewById(R.id.texto1sel);
            Button btnSelecionar = (Button) row.findViewById(R.id.btnSelecionar);

            // The select button copies the entry at this position into the edit fields and stores
            // the position in auxPositionColaborador, which inserirColaborador needs before it
            // will write.
            btnSelecionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String texto = String.valueOf(numAlColaborador.get(position).toString());
                    String[] part = texto.split("[|]");
                    String[] partColaborador = String.valueOf(part[0]).split("[:]");

                    // The name is put into the field only when it matches an option description.
                    // The last match wins, and no match leaves the field as it was.
                    for (int i = 0; i < opcoes_colaborador.size(); i++) {
                        if (opcoes_colaborador.get(i).getDescricao().equals(partColaborador[1].trim())) {
                            vs_colaborador.setText(partColaborador[1].trim());
                        }
                    }
                    // Times are split on '#', and a "-" becomes empty text in the hour fields.
                    String[] partHorMinColaborador = String.valueOf(part[1]).split("[#]");
                    for(int i=0;i<partHorMinColaborador.length;i++){
                        if(i==1){
                            ed_horaInicial.setText(partHorMinColaborador[0].trim().equals("-")?"":partHorMinColaborador[0].trim());
                        }else{
                            ed_horaFinal.setText(partHorMinColaborador[1].trim().equals("-")?"":partHorMinColaborador[1].trim());
                        }
                    }
                    auxPositionColaborador = position;
                }
            });
            // arr is the same list as numAlColaborador in every construction shown, so the row
            // text and the select button read the same entry.
            texto1sel.setText(arr.get(position));
            return  row;
        }
    }
    /**
     * List adapter for the equipment entries, with the same row layout and select button as the
     * worker adapter.
     */
    public class MyThumbnailAdapterEquipamento extends ArrayAdapter<String> {
        ArrayList<String> arr;
        private TextView text;
        public MyThumbnailAdapterEquipamento(Context context, int tvRId, ArrayList<String> arr1){
            super(context, tvRId, arr1);
            arr = arr1;
        }
        public View getView(final int position, View v, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.list_row2, parent, false);
            TextView texto1sel = (TextView) row.findViewById(R.id.texto1sel);
            Button btnSelecionar = (Button) row.findViewById(R.id.btnSelecionar);

            // The select button copies the equipment, implement and readings at this position into
            // the edit fields and stores the position in auxPositionEquipamento for
            // inserirEquipamento.
            btnSelecionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String texto = String.valueOf(numAlEquipamento.get(position).toString());
                    String[] part = texto.split("[|]");
                    String[] partEquipamento = String.valueOf(part[0]).split("[:]");

                    // Equipment and implement are each set only when their description matches an
                    // option. The last match wins, and no match leaves the field unchanged.
                    for (int i = 0; i < opcoes_equipamento.size(); i++) {
                        if (opcoes_equipamento.get(i).getDescricao().equals(partEquipamento[1].trim())) {
                            vs_equipamento.setText(partEquipamento[1].trim());
                        }
                    }

                    String[] partImplemento = String.valueOf(part[1]).split("[:]");
                    for (int i = 0; i < opcoes_implemento.size(); i++) {
                        if (opcoes_implemento.get(i).getDescricao().equals(partImplemento[1].trim())) {
                            vs_implemento.setText(partImplemento[1].trim());
                        }
                    }
                    // Readings are split on ':', and a "-" becomes empty text in the reading
                    // fields.
                    String[] partHorimetro = String.valueOf(part[2]).split("[:]");
                    for(int i=0;i<partHorimetro.length;i++){
                        if(i==1){
                            ed_horimetroInicial.setText(partHorimetro[0].trim().equals("-")?"":partHorimetro[0].trim());
                        }else{
                            ed_horimetroFinal.setText(partHorimetro[1].trim().equals("-")?"":partHorimetro[1].trim());
                        }
                    }
                    auxPositionEquipamento = position;
                }
            });
            // arr is the same list as numAlEquipamento in every construction shown, so the row
            // text matches the entry the button reads.
            texto1sel.setText(arr.get(position));
            return  row;
        }
    }
}
