/*
 * Records feed-bunk readings for pens, using a two-page screen whose behaviour depends on the
 * methodology code that ParametrosPecuaria returns. With code "C", the user picks a line and then
 * a pen, and adds typed readings ("E", "O", or "U" with a quantity). Any other code lists the pens
 * in treatment order and applies numeric scores through the static AdicionarNota, while code "S"
 * also runs a timer that refreshes the score total. The first page (lv1) holds the header: farm,
 * date, time, responsible, shift and confinement. The second page (lv2) collects the pen readings
 * into mAdapter. confirmacao validates the header and asks for confirmation, then salvar writes
 * one t_leitura_cocho row and one t_leitura_cocho_curral row per reading, linked by the header's
 * id. Several fields are static, so they outlive the activity instance; every close path (close
 * button, encerrar, back from page one) resets lCurraisOrdenados and curralSeleionado.
 */
package br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.Leitura_de_Cocho.LeituraCochoAdapter;
import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.Leitura_de_Cocho.NotasAdapter;
import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador;
import br.Dravavel.B1Agri.Model.Cadastros.Confinamento;
import br.Dravavel.B1Agri.Model.Cadastros.Curral;
import br.Dravavel.B1Agri.Model.Cadastros.ParametroPecuaria;
import br.Dravavel.B1Agri.Model.Cadastros.ParametrosPecuaria;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.annimon.stream.Stream;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

public class LeituraDeCochoActivity extends Activity implements Runnable {

    /**
     * Shared by the static AdicionarNota and the timer Task; it holds every reading taken on this
     * screen, newest first because each insert goes to position 0.
     */
    public static LeituraCochoAdapter mAdapter;
    /**
     * Pen spinner for score mode; AdicionarNota reads its selection and moves it to the next pen.
     */
    public static Spinner sp_curral;
    public static Spinner spnCurrais;
    /**
     * Line spinner for mode "C"; position 0 is a disabled hint, and choosing any other position
     * reloads the pen spinner.
     */
    public static Spinner spnLinha;
    /**
     * First page with the header fields; onBackPressed uses its visibility to decide whether to go
     * back a page or close.
     */
    ConstraintLayout lv1;
    /**
     * Second page; in mode "C" it is the LayoutCochoLimpo view, otherwise lv_lc_2.
     */
    ConstraintLayout lv2;
    Button btn_inserirNota;
    private Spinner spnFazenda;
    public static TextView txtNotas;
    private TextView txtListItems;
    Button btn_Salvar;
    Cursor cursor_fazenda;
    private EditText ed_data;
    private EditText ed_hora;
    /**
     * Filled from the "apontamento" intent extra in onCreate.
     */
    String[] nome_usuario;
    ContentValues cv;
    ContentValues cv2;
    SQLiteDatabase db = null;
    EditText edQuantidade;
    EditText edObservacoes;
    RecyclerView rcvCurrais;
    androidx.recyclerview.widget.RecyclerView rcvNotas;
    Conexao conexao = new Conexao();
    EditText edTrato;
    AutoCompleteTextView autResponsavel;
    private Spinner spnTurno;
    ArrayList<String> lTurnos = new ArrayList<String>();
    private Spinner spnConfinamento;
    /**
     * Replaced in onCreate by the stored parameters; its methodology code picks layouts, lists and
     * the save path.
     */
    ParametrosPecuaria mParametros = new ParametrosPecuaria();
    ArrayList<String> lLeituras = new ArrayList<>();
    ArrayList<Colaborador> lResponsaveis = new ArrayList<Colaborador>();
    ArrayList<Confinamento> lConfinamentos = new ArrayList<Confinamento>();
    String tipoLeitura = "";
    /**
     * Collaborator resolved from the autocomplete text; its Codigo is stored as cod_responsavel by
     * salvar.
     */
    Colaborador ResponsavelSeleiconado = new Colaborador();
    /**
     * Pens in treatment order for score mode. Spinner positions of sp_curral index straight into
     * it, so the two must stay in the same order.
     */
    public static ArrayList<ClasseAuxiliadoraCurral> lCurraisOrdenados = new ArrayList<>();
    /**
     * Working object that AdicionarNota fills and inserts. A new instance replaces it after each
     * insert, so the inserted item is not changed later.
     */
    public static ClasseAuxiliadoraCurral curralSeleionado = new ClasseAuxiliadoraCurral();
    /**
     * Backing list handed to mAdapter.
     */
    ArrayList<ClasseAuxiliadoraCurral> Leituras_de_Cocho = new ArrayList<ClasseAuxiliadoraCurral>();
    /**
     * Score options shown as buttons in rcvNotas, outside mode "C".
     */
    ArrayList<ParametroPecuaria> NotasLeituraCocho = new ArrayList<>();
    /**
     * Farm entries whose positions match spnFazenda, with the hint at index 0, so salvar can index
     * it by the selected position.
     */
    private ArrayList<Apontamento> opcoes_fazenda;
    ArrayList<String> numAllCurral = new ArrayList<>();
    private NotasAdapter mAdapterNota;
    /**
     * Distinct line codes in first-seen order, plus a hint entry at index 0.
     */
    ArrayList<Linha> lLinhas = new ArrayList<Linha>();
    /**
     * In mode "C" these are the pens of the selected line, indexed by spnCurrais position;
     * otherwise all pens in treatment order.
     */
    ArrayList<Curral> lCurrais = new ArrayList<Curral>();
    /**
     * Every pen in mode "C"; its size is the cap on how many readings can be added.
     */
    ArrayList<Curral> AllCurrais = new ArrayList<Curral>();
    /**
     * Created only in mode "S" and cancelled in onDestroy.
     */
    private java.util.Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_leitura_de_cocho);

        // The parameters are read first because the timer, the layouts and the list sources below
        // all branch on the methodology code.
        mParametros = ParametrosPecuaria.Companion.GetParametros(this);

        // In mode "S" a repeating timer refreshes the score count every 0.5 s. It is cancelled
        // in onDestroy.
        if(mParametros.getMetodologiaLeituraCocho().equals("S")) Timer();

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        tipoLeitura = mParametros.getMetodologiaLeituraCocho();

        //Controle de Layouts
        lv1 = (ConstraintLayout) findViewById(R.id.lv_lc_1);
        // Mode "C" uses a different second-page layout, which has the quantity and observation
        // fields.
        if (mParametros.getMetodologiaLeituraCocho().equals("C")) {
            lv2 = findViewById(R.id.LayoutCochoLimpo);

        }else lv2 = findViewById(R.id.lv_lc_2);

        //Instanciando controles da tela
        sp_curral = (Spinner) findViewById(R.id.sp_curral);
        btn_inserirNota = (Button) findViewById(R.id.botaoFinalizar);
        txtNotas = (TextView) findViewById(R.id.textView3);

        // Mode "S" binds the pen list to rcCurrais; the other modes bind it to recyclerView.
        if(mParametros.getMetodologiaLeituraCocho().equals("S")) {
            rcvCurrais = (RecyclerView) findViewById(R.id.rcCurrais);
        }else {
            rcvCurrais = (RecyclerView) findViewById(R.id.recyclerView);
        }

        spnLinha = (Spinner)findViewById(R.id.spn_linha);
        spnCurrais = (Spinner) findViewById(R.id.spn_curral);
        btn_Salvar = (Button)findViewById(R.id.btn_Confirmar);
        txtListItems = (TextView)findViewById(R.id.txt_list_items);
        rcvNotas = (androidx.recyclerview.widget.RecyclerView) findViewById(R.id.rcNotas);
        spnTurno = (Spinner)findViewById(R.id.spn_turno_leitura);
        edTrato = (EditText)findViewById(R.id.ed_trato);
        autResponsavel = (AutoCompleteTextView)findViewById(R.id.autResponsavelLeituraCocho);
        spnConfinamento = (Spinner)findViewById(R.id.spn_confinamento);
        edQuantidade = (EditText)findViewById(R.id.ed_quantidade);
        edObservacoes = (EditText)findViewById(R.id.ed_OBS);

        //Setando Layout inicial
        lv1.setVisibility(View.VISIBLE);
        // The screen always opens on the header page.
        lv2.setVisibility(View.GONE);

        //Preenchendo spnConfinamento
        lConfinamentos = Confinamento.Companion.GetAll(this);
        Confinamento confinamento = new Confinamento();
        confinamento.setDescricao(getString(R.string.Confinamento) + " *");
        // The hint entry goes at index 0, so spinner positions match lConfinamentos. confirmacao
        // rejects position 0, and salvar then reads the chosen item's code by position.
        lConfinamentos.add(0,confinamento);
        ArrayAdapter<Confinamento> dataAdapter = new ArrayAdapter<Confinamento>(this, R.layout.meu_novo_spinner,  lConfinamentos){
            @Override
            public boolean isEnabled(int position) {
                // Disable the first item from Spinner
                // First item will be use for hint
                return position != 0;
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
        dataAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnConfinamento.setAdapter(dataAdapter);

        //Oreenchendo os Turnos
        lTurnos.add("D - " + getString(R.string.TURNO_LEITURA_DIURNA));
        // Entries start with "D - " and "N - ". After the hint is inserted, position 1 is day and
        // position 2 is night, which salvar maps to "D" and "N".
        lTurnos.add("N - " + getString(R.string.TURNO_LEITURA_NOTURNA));

        //Adicionando valor hits
        lTurnos.add(0 ,getString(R.string.PECU_TURNO_LEITURA_COCHO) + " *");

        ArrayAdapter<String> TurnoAdapter = new ArrayAdapter<String>(this, R.layout.meu_novo_spinner,  lTurnos){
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

            @Override
            public boolean isEnabled(int position) {
                // Disable the first item from Spinner
                // First item will be use for hint
                return position != 0;
            }
        };
        TurnoAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnTurno.setAdapter(TurnoAdapter);

        //Popular autResponsavel
        lResponsaveis = new Colaborador(this).GetAll();

        ArrayAdapter<Colaborador> adapter2 = new ArrayAdapter<Colaborador>(this, R.layout.meu_spinner_dropdown, lResponsaveis);
        autResponsavel.setAdapter(adapter2);
        // Suggestions appear after the first typed character.
        autResponsavel.setThreshold(1);
        // When focus leaves the field, text that exactly matches a collaborator keeps that
        // collaborator, and any other text is cleared. Clearing the text leaves the previous
        // ResponsavelSeleiconado in place, but confirmacao still rejects an empty field.
        autResponsavel.setOnFocusChangeListener((view, focus) -> {
            if (!focus) {
                //Verificando se existe algum colaborador para setar ou limpar
                if (Stream.of(lResponsaveis).anyMatch(c -> c.toString().equals(autResponsavel.getText().toString()))) {

                    for (Colaborador colaborador : lResponsaveis) {
                        if (colaborador.Nome.equals(autResponsavel.getText().toString())) {
                            ResponsavelSeleiconado = new Colaborador();
                            ResponsavelSeleiconado = colaborador;
                            break;
                        }
                    }
                } else {
                    autResponsavel.setText("");
                }
            }
        });

        // Picking a suggestion sets the collaborator straight from the adapter, without the text
        // comparison.
        autResponsavel.setOnItemClickListener((parent, view, position, id) -> ResponsavelSeleiconado = adapter2.getItem(position));

        mAdapter = new LeituraCochoAdapter(Leituras_de_Cocho, this);
        rcvCurrais.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rcvCurrais.setLayoutManager(layoutManager);

        // Score buttons are built only outside mode "C". If loading them fails, a warning toast
        // appears and rcvNotas gets no adapter.
        if (!mParametros.getMetodologiaLeituraCocho().equals("C")) {
            //Google flexbox
            try {
                //Ordenando array de notas
                new ParametroPecuaria();
                NotasLeituraCocho = ParametroPecuaria.Companion.GetAll(this);

                //Ordenando os valores do array
                Double[] parametro = new Double[NotasLeituraCocho.size()];
                for (int xx = 0; xx < NotasLeituraCocho.size(); xx++) {
                    parametro[xx] = NotasLeituraCocho.get(xx).getNota();
                }

                Arrays.sort(parametro);

                //Adiciona neste array os valores ordenados
                for (int a = 0; a < parametro.length; a++) {
                    // Each write-back is guarded, and the first failure is logged and stops the
                    // loop.
                    try {
                        NotasLeituraCocho.get(a).setNota(parametro[a]);
                    } catch (Exception ex) {
                        Logger.Write("erro: " + ex.getMessage());
                        break;
                    }
                }
                Arrays.sort(new List[]{NotasLeituraCocho});

                //Adaptador
                mAdapterNota = new NotasAdapter(LeituraDeCochoActivity.this, NotasLeituraCocho);
                rcvNotas.setAdapter(mAdapterNota);

                // The score buttons flow in rows, wrap onto new lines and are centred.
                FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
                manager.setFlexDirection(FlexDirection.ROW);
                manager.setAlignItems(AlignItems.CENTER);
                manager.setFlexWrap(FlexWrap.WRAP);
                manager.setJustifyContent(JustifyContent.CENTER);
                rcvNotas.setLayoutManager(manager);
            }catch (Exception ex){Toasty.warning(this, getString(R.string.FALHA_NOTAS)).show();}
        }

            //region Botões de voltar e fechar
            Button btnClose = (Button)findViewById(R.id.btn_close_leitura_de_cocho);
            final ConstraintLayout btnBack = (ConstraintLayout)findViewById(R.id.btn_back_leitura_de_cocho);

            // The static pen list and working pen are reset after finish() because static fields
            // survive into the next instance of this activity.
            View.OnClickListener bntCloseListener = v -> {
                finish();
                lCurraisOrdenados = new ArrayList<>();
                curralSeleionado = new ClasseAuxiliadoraCurral();
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
            };

            btnClose.setOnClickListener(bntCloseListener);
            btnBack.setOnClickListener(bntCloseListener);
            //endregion

            conexao.createTableFazenda(this);
            conexao.createTableCurral(this);
            conexao.createTableLeituraCochoCurral(LeituraDeCochoActivity.this);
            cursor_fazenda = conexao.selectDados("t_fazenda", this);

            //Preenchendo a lista de currirais ordenada
            if (!mParametros.getMetodologiaLeituraCocho().equals("C")) {
                // Score path: pens come back in treatment order and are wrapped with code, name
                // and order.
                lCurrais = new Curral().GetAllOrdenados(this);

                lCurraisOrdenados = new ArrayList<>();
                for (int y = 0; y < lCurrais.size(); y++) {
                    ClasseAuxiliadoraCurral classeAux = new ClasseAuxiliadoraCurral();
                    classeAux.setCodigoCurral(lCurrais.get(y).Codigo);
                    classeAux.setDescricaoCurral(lCurrais.get(y).Nome);
                    // A non-numeric OrdemTrato makes parseInt throw here, and onCreate does not
                    // catch it.
                    classeAux.setOrdemCurral(Integer.parseInt(lCurrais.get(y).OrdemTrato));
                    // Inserting each pen at index 0 reverses the list, and the reverse below
                    // restores it. For example, A, B, C becomes C, B, A and then A, B, C again.
                    lCurraisOrdenados.add(0, classeAux);
                }

                Collections.reverse(lCurraisOrdenados); // inverter ordem da lista

                //Arranjo setando os dados no spinner
                ArrayAdapter<ClasseAuxiliadoraCurral> dadosSpinnerCurrais = new ArrayAdapter<ClasseAuxiliadoraCurral>(this, R.layout.meu_novo_spinner, lCurraisOrdenados);
                dadosSpinnerCurrais.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                sp_curral.setAdapter(dadosSpinnerCurrais);
                // The first pen in treatment order is preselected, so the first score goes to it.
                sp_curral.setSelection(0);
            }else{
                //Preenchendo Spinner

                //Adicionando array de linhas
                lCurrais = new Curral().GetAll(this);

                for(int i = 0; i < lCurrais.size(); i++){
                    boolean adiciona = true;

                    for(Linha linha : lLinhas){
                        if(linha.getCodigo().equals(lCurrais.get(i).Linha)){
                            adiciona = false;
                            break;
                        }
                    }

                    if(adiciona){
                        lLinhas.add(new Linha(lCurrais.get(i).Linha));
                    }
                }

                //Adicionando value hits
                lLinhas.add(0, new Linha(getString(R.string.PECU_CADASTRO_LeituraCocho_Linha) + " *"));

                ArrayAdapter<Linha> adapterLinhas = new ArrayAdapter<Linha>(this, R.layout.meu_novo_spinner, lLinhas){
                    @Override
                    public boolean isEnabled(int position) {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        return position != 0;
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
                adapterLinhas.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                spnLinha.setAdapter(adapterLinhas);

                //Setando os itens ao Spinner
                LimpaCurral();

                spnLinha.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
                        // The hint row loads nothing and leaves the pen spinner as it was.
                        if (position == 0) {
                            return;
                        }
                        // Loads only the chosen line's pens in treatment order. This replaces
                        // lCurrais, which InserirLeitura and PularCurral index by spnCurrais
                        // position.
                        lCurrais = new Curral().GetAllOrdenadosByLine(parent.getContext(), lLinhas.get(position).getCodigo());
                        // This adapter has no hint row, so position 0 is a real pen and is
                        // selected straight away.
                        ArrayAdapter<Curral> dadosSpinnerCurrais = new ArrayAdapter<Curral>(parent.getContext(), R.layout.meu_novo_spinner, lCurrais) {};

                        dadosSpinnerCurrais.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                        spnCurrais.setAdapter(dadosSpinnerCurrais);

                        spnCurrais.setSelection(0);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        LimpaCurral();
                    }
                });


                //Lista com todos os currais
                AllCurrais = new Curral().GetAll(this);

                // The save button stays hidden until the first reading is inserted.
                btn_Salvar.setVisibility(View.GONE);
                txtListItems.setVisibility(View.VISIBLE);
            }

        //Recuperando nome do usuário
        nome_usuario = getIntent().getStringArrayExtra("apontamento");

        //Abrindo teclado somente quando clicado
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //region Inicializando controles
        ed_data = (EditText)findViewById(R.id.ed_leitura_cocho_data);
        // Date and time cannot be typed; only the picker listeners below fill them.
        ed_data.setEnabled(false);
        ed_data.setText("");

        ed_hora = (EditText)findViewById(R.id.ed_leitura_cocho_hora);
        ed_hora.setEnabled(false);
        ed_hora.setText("");

        spnFazenda = (Spinner) findViewById(R.id.sp_leitura_cocho_faz);

        opcoes_fazenda = new ArrayList<Apontamento>();
        //Logic to set Hint text in Spinner
        if (cursor_fazenda.getCount()>0){
            cursor_fazenda.moveToFirst();

            Apontamento mostrarDialog = new Apontamento();
            brancoSpinner(opcoes_fazenda, mostrarDialog, getString(R.string.Fazenda));

            for (int f = 0; f < cursor_fazenda.getCount();f++){

                // Rows with a null first column are skipped. Columns 1 and 2 supply the farm id
                // and description.
                if (cursor_fazenda.getString(0)==null){
                    cursor_fazenda.moveToNext();
                }
                else {
                    Apontamento item = new Apontamento();
                    item.setId(cursor_fazenda.getString(1).toString());
                    item.setDescricao(cursor_fazenda.getString(2).toString());
                    opcoes_fazenda.add(item);
                    cursor_fazenda.moveToNext();
                }
            }
        }

        if (opcoes_fazenda!=null){
            ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,  opcoes_fazenda){
                @Override
                public boolean isEnabled(int position) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return position != 0;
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
            adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            spnFazenda.setAdapter(adapter);
        }

        //endregion
    }

    /**
     * Puts a hint-only adapter on the pen spinner, so no pen can be chosen until a line is
     * selected.
     */
    public void LimpaCurral()
    {
        ArrayList<String> lista = new ArrayList<>();
        lista.add(0, getString(R.string.Curral) + " *");

        ArrayAdapter<String> dadosSpinnerCurrais = new ArrayAdapter<String>(this, R.layout.meu_novo_spinner, lista)
        {
            @Override
            public boolean isEnabled(int position) {
                // Disable the first item from Spinner
                // First item will be use for hint
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        dadosSpinnerCurrais.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnCurrais.setAdapter(dadosSpinnerCurrais);
    }

    /**
     * Clears the per-reading inputs. InserirLeitura calls it in its finally block, so the fields
     * are emptied on every exit, including validation failures.
     */
    public void limparCamposCochoLimpo()
    {
        edQuantidade.setText("");
        edObservacoes.setText("");
    }

    /**
     * Moves the pen spinner to the next pen of the line without recording anything. It stops with
     * a warning when every pen already has a reading, or when the selected pen is the last of its
     * line. With three pens selected at index 2, xx becomes 3, which equals the size, so the
     * warning shows.
     */
    public void PularCurral(View view)
    {
        int index_curral = spnCurrais.getSelectedItemPosition();
        ClasseAuxiliadoraCurral classeAux = new ClasseAuxiliadoraCurral();

        // lCurrais is indexed by spinner position. This works because the line listener builds the
        // pen spinner from the same list.
        classeAux.setCodigoCurral(lCurrais.get(index_curral).Codigo);

        if(mAdapter.getItemCount() == AllCurrais.size())
        {
            Toasty.warning(this, "Você já aplicou nota a todos os currias.").show();
            return;
        }
        else
        {
            for (int i = 0; i < lCurrais.size(); i++)
            {
                if(classeAux.getCodigoCurral().equals(lCurrais.get(i).Codigo))
                {
                    int xx = i + 1;
                    if(xx == lCurrais.size())
                    {
                        Toasty.warning(this, "Fim da lista de currais da linha: " + lCurrais.get(i).Linha).show();
                        return;
                    }

                    spnCurrais.setSelection(xx);
                    return;
                }
            }
        }
    }

    /**
     * Adds one mode-"C" reading for the selected pen. The checks run in order: a line is chosen,
     * the line has pens, a quantity is given when required, the cap of AllCurrais has not been
     * reached, and the pen has not been read yet. The reading goes to the top of mAdapter, and
     * then the spinner moves to the next pen.
     */
    public void InserirLeitura(String tipoLeitura, Boolean exigeQuantidade) {
        try{
            ClasseAuxiliadoraCurral classeAux = new ClasseAuxiliadoraCurral();
            if (spnLinha.getSelectedItemPosition() == 0) {
                Toasty.warning(this, getString(R.string.TEXT_FIM_LINHA_OBRIGATORIO)).show();
                return;
            }

            if(lCurrais.size() == 0)
            {
                Toasty.warning(this, getString(R.string.TEXT_NAO_FORAM_ENCONTRADOS_CURRAIS)).show();
                return;
            }

            int index_curral = spnCurrais.getSelectedItemPosition();

            // When a quantity is required, a non-numeric value makes parseDouble throw. The catch
            // below only logs it, so no reading is added and no toast appears.
            if(exigeQuantidade) {
                if (edQuantidade.getText().toString().equals("")) {
                    Toasty.warning(this, getString(R.string.MENSAGEM_QUANTIDADE_OBRIGATORIO)).show();
                    return;
                }

                classeAux.setQuantidade(Double.parseDouble(edQuantidade.getText().toString()));
            }

            classeAux.setLeitura(tipoLeitura);
            classeAux.setCodigoCurral(lCurrais.get(index_curral).Codigo);
            classeAux.setDescricaoCurral(lCurrais.get(index_curral).Nome);
            classeAux.setLinha(lCurrais.get(index_curral).Linha);

            if(!edObservacoes.getText().toString().equals(""))
            {
                classeAux.setObservacoes(edObservacoes.getText().toString());
            }

            // The cap compares the reading count with the total pen count across all lines, not
            // with the selected line.
            if(mAdapter.getItemCount() != AllCurrais.size()) {
                boolean adiciona = true;

                // Duplicates are found by pen code against every reading already in the adapter,
                // so each pen can hold only one reading of any type.
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (classeAux.getCodigoCurral().equals(mAdapter.getItens().get(i).getCodigoCurral())) {
                        Toasty.warning(this, getString(R.string.TEXT_FIM_CURRAL_JA_ADICIONADO)).show();
                        adiciona = false;
                        break;
                    }
                }
                if (adiciona) mAdapter.insert(classeAux, 0);

                // Runs even when a duplicate was rejected, as long as the cap has not been
                // reached.
                btn_Salvar.setVisibility(View.VISIBLE);
                txtListItems.setVisibility(View.GONE);


            } else {
                Toasty.warning(this, getString(R.string.TEXT_FIM_CURRAIS_NOTAS_APLICADAS)).show();
                return;
            }

            Utils.hideKeyboard(this);

            //Seleciona o próximo curral da linha
            for (int i = 0; i < lCurrais.size(); i++) {
                if (classeAux.getCodigoCurral().equals(lCurrais.get(i).Codigo)) {
                    int xx = i + 1;
                    if (xx == lCurrais.size()) {
                        Toasty.warning(this, getString(R.string.TEXT_FIM_LISTA_CURRAIS_LINHA) + lCurrais.get(i).Linha).show();
                        return;
                    }

                    spnCurrais.setSelection(xx);
                    return;
                }
            }
        }catch (Exception ex) {
            Logger.Write(ex.getMessage());
        }finally
        {
            limparCamposCochoLimpo();
        }
    }

    /**
     * Records type "E" with no quantity.
     */
    public void AdicionarLambido(View view)
    {
        InserirLeitura("E", false);
    }

    /**
     * Records type "O" with no quantity.
     */
    public void AdicionarSobras(View view) {
        InserirLeitura("O", false);
    }

    /**
     * Records type "U"; it is the only type that requires a quantity.
     */
    public void AdicionarLeitura(View view)
    {
        try
        {
            InserirLeitura("U", true);
        }catch (Exception ex) {}
    }

    @Override
    public void run() {

    }

    /**
     * The first run comes 500 ms after the call and then every 500 ms, on the timer's own thread.
     */
    public void Timer()
    {
        mTimer = new java.util.Timer();
        //0.5 segundos
        mTimer.schedule(new LeituraDeCochoActivity.Task(), 500, 500);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }

    /**
     * Hops to the UI thread before touching txtNotas, because TimerTask.run executes on the Timer
     * thread.
     */
    class Task extends TimerTask {
        public void run() {
            LeituraDeCochoActivity.this.runOnUiThread(new Runnable() {

                public void run() {
                    txtNotas.setText("Lista de notas aplicadas - Total: " + mAdapter.getItemCount());
                }
            });
        }
    }

    /**
     * Applies a score to the pen selected in sp_curral and then preselects the next pen. It uses
     * only static fields, so onCreate must have filled lCurraisOrdenados, sp_curral, mAdapter and
     * txtNotas first. It refuses when every pen is scored or when the pen already has a score.
     */
    public static void AdicionarNota(Context view, Double nota)
    {
        //Verificando se tem alguns currais adicionados
        curralSeleionado.setCodigoCurral(lCurraisOrdenados.get(sp_curral.getSelectedItemPosition()).getCodigoCurral());

        // The loop body runs only when readings exist, so the first score always skips both
        // checks.
        for (int i = 0; i < mAdapter.getItemCount(); i++)
        {
            if(mAdapter.getItemCount() >= lCurraisOrdenados.size())
            {
                Toasty.info(view, "Você já aplicou suas notas para todos os currais.", Toasty.LENGTH_SHORT, true).show();
                return;
            }

            if (curralSeleionado.getCodigoCurral().equals(mAdapter.getItens().get(i).getCodigoCurral()))
            {
                Toasty.info(view, "Você já aplicou nota para este curral", Toasty.LENGTH_SHORT, true).show();
                return;
            }
        }

        if(mAdapter.getItemCount() < lCurraisOrdenados.size())
        {
            // The selected code is located again in the ordered list to get its index i. That
            // index is used to find the pen that follows it.
            for (int i = 0; i < lCurraisOrdenados.size(); i++)
            {
                if (curralSeleionado.getCodigoCurral().equals(lCurraisOrdenados.get(i).getCodigoCurral()))
                {
                    curralSeleionado.setDescricaoCurral(lCurraisOrdenados.get(i).getDescricaoCurral());
                    curralSeleionado.setNotaCurral(nota);
                    curralSeleionado.setLeitura("S");
                    mAdapter.insert(curralSeleionado, 0);

                    txtNotas.setVisibility(View.VISIBLE);
                    txtNotas.setText(view.getString(R.string.PECU_TOTAL_NOTAS) + mAdapter.getItemCount());

                    // A fresh object replaces the one just inserted. Filling the next pen's data
                    // into the old object would change the row already in the adapter.
                    curralSeleionado = new ClasseAuxiliadoraCurral();

                    //Seta para a proxima posição do Array e aplica nota
                    try {
                        int proximo = i + 1;

                        // After the last pen, proximo equals the list size, so get throws. The
                        // empty catch swallows it, leaving the spinner where it is and
                        // curralSeleionado blank. With three pens, scoring index 2 gives proximo
                        // 3.
                        curralSeleionado.setCodigoCurral(lCurraisOrdenados.get(proximo).getCodigoCurral());
                        curralSeleionado.setDescricaoCurral(lCurraisOrdenados.get(proximo).getDescricaoCurral());
                        curralSeleionado.setOrdemCurral(lCurraisOrdenados.get(proximo).getOrdemCurral());
                        //E seta o próximo curral
                        sp_curral.setSelection(proximo);
                    } catch (Exception ex) { }

                    break;
                }
            }
        }
        else {
            Toasty.info(view, "Você já aplicou suas notas para todos os currais.", Toasty.LENGTH_SHORT, true).show();
            return;
        }
    }

    /**
     * Adds the hint entry with an empty id. onCreate calls it on an empty list, so the hint lands
     * at index 0.
     */
    public void brancoSpinner(ArrayList<Apontamento> apontamento, Apontamento item, String dialog) //Adiciona o item de dica (não selecionável) no início da lista
    {
        Apontamento hints = new Apontamento();
        hints.setId("");
        hints.setDescricao(dialog + " *");
        apontamento.add(hints);
    }

    /**
     * showDialog(0) leads to onCreateDialog building the date picker.
     */
    public void chamaCalendario(View view)
    {
        showDialog(0);
        showDialog(0);
    }

    /**
     * showDialog(1) leads to onCreateDialog building the time picker.
     */
    public void chamaRelogio(View view)
    {
        showDialog(1);
        showDialog(1);
    }

    /**
     * Switches to the readings page without checking the header; confirmacao runs the checks.
     */
    public void chamaSegundaPagina(View view)
    {
        lv2.setVisibility(View.VISIBLE);
        lv1.setVisibility(View.GONE);
    }

    public void chamaPrimeiraPagina(View view)
    {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /**
     * Same as chamaPrimeiraPagina, for onBackPressed, which has no View to pass.
     */
    public void chamaPrimeiraPagina2()
    {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /**
     * Also resets the static pen state, like the close button, so a new instance starts clean.
     */
    public void encerrar (View view)
    {
        finish();
        lCurraisOrdenados = new ArrayList<>();
        curralSeleionado = new ClasseAuxiliadoraCurral();
    }

    /**
     * Resets the header and readings after a successful save or on request, and returns to the
     * first page. In mode "C" the save button is hidden again until a new reading is added.
     */
    public void limpaCampos (View view)
    {
        spnFazenda.setSelection(0);
        ed_data.setText("");
        ed_hora.setText("");
        mAdapter.clear();
        sp_curral.setSelection(0);
        spnTurno.setSelection(0);
        spnConfinamento.setSelection(0);
        autResponsavel.setText("");
        edTrato.setText("");
        numAllCurral.clear();
        limparCamposCochoLimpo();
        mAdapter.clear();
        chamaPrimeiraPagina(view);
        if(mParametros.getMetodologiaLeituraCocho().equals("C")) {
            btn_Salvar.setVisibility(View.GONE);
            txtListItems.setVisibility(View.VISIBLE);
        }

        spnLinha.setSelection(0);
        spnCurrais.setSelection(0);
    }

    /**
     * Writes the header row and then one child row per reading in mAdapter. It reports success
     * only when the header insert returned a row id.
     */
    public void salvar(View view)
    {
        db = this.openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null);

        try
        {
            //Banco de Dados
            cv = new ContentValues();

            //Pegando a data atual
            Calendar calendario = Calendar.getInstance();
            // data_inclusao packs the current date into an integer as year, then zero-padded
            // month, then zero-padded day. For month index 2 and day 7, the suffix is 0307.
            String mes = String.format("%02d", calendario.get(Calendar.MONTH) + 1);
            String dia = String.format("%02d", calendario.get(Calendar.DAY_OF_MONTH));
            int data_atual = Integer.parseInt(String.valueOf(calendario.get(Calendar.YEAR)) + mes + dia);

            //Gravação dados para t_leituraCocho
            cv.put("data", ed_data.getText().toString());
            cv.put("hora", ed_hora.getText().toString());
            cv.put("data_inclusao", data_atual);
            cv.put("data_exportacao",0);
            cv.put("exportado","N");
            cv.put("tipo_apont", Parametros.getLeitura_cocho());
            cv.put("nome_disp", DispositivoBluetooth.GetName(view.getContext()));
            // The farm, confinement and shift are read by spinner position. confirmacao has
            // already rejected the hint at position 0.
            cv.put("cod_fazenda", String.valueOf(opcoes_fazenda.get(spnFazenda.getSelectedItemPosition()).getId()));
            cv.put("fazenda", String.valueOf(opcoes_fazenda.get(spnFazenda.getSelectedItemPosition()).getDescricao()));
            cv.put("nome_usuario",  User.Usuario);
            cv.put("cod_dravavel", User.Usuario);
            cv.put("leitura_cocho_id", Utils.DateTimeNow());
            cv.put("metodologia", mParametros.getMetodologiaLeituraCocho());
            cv.put("cod_confinamento", lConfinamentos.get(spnConfinamento.getSelectedItemPosition()).getCodigo());

            //Pegando valor do turno
            if(spnTurno.getSelectedItemPosition() == 1) cv.put("turno_leitura", "D");
            else cv.put("turno_leitura", "N");

            cv.put("cod_responsavel", ResponsavelSeleiconado.Codigo);
            // An empty or non-numeric trato throws here, before any insert, so nothing is written
            // and the catch shows the error toast.
            cv.put("trato", Integer.parseInt(edTrato.getText().toString()));

            //Executando a query no banco de dados
            long rowid = db.insert("t_leitura_cocho", null, cv);
            Cursor c = null;

            if (db != null) {
                // The header id is taken from the row with the highest _id, not from rowid, so the
                // child rows are written only when the insert succeeded.
                c = db.query("t_leitura_cocho", null, null, null, null, null, "_id desc");

                if (c != null) {
                    c.moveToFirst();
                }
            }

            // One ContentValues is reused for every reading; each put overwrites the same keys
            // before its insert.
            cv2 = new ContentValues();

            // Every reading is written whatever its mode. Fields a mode never set are stored as
            // the getters return them.
            for (int i = 0; rowid != -1 && i < mAdapter.getItemCount(); i++) {
                ClasseAuxiliadoraCurral classeAux = mAdapter.getItens().get(i);
                cv2.put("cod_curral", classeAux.getCodigoCurral());
                cv2.put("curral", classeAux.getDescricaoCurral());
                cv2.put("nota", classeAux.getNotaCurral());
                cv2.put("quantidade", classeAux.getQuantidade());
                cv2.put("observacoes", classeAux.getObservacoes());
                cv2.put("leitura", classeAux.getLeitura());
                cv2.put("id_leitura_cocho", c.getString(0));

                db.insert("t_leitura_cocho_curral", null, cv2);
            }

            // The database is closed before limpaCampos clears the adapter that the child rows
            // were read from.
            db.close();

            if(rowid != -1){
                Toasty.success(this, getString(R.string.PECU_Mensagem_LeituraCocho_DadosInseridos), Toasty.LENGTH_SHORT).show();
                limpaCampos(view);
            }
            else{
                Toasty.error(this, getString(R.string.PECU_Mensagem_LeituraCocho_NaoFoiPossivelInserirApontamento), Toasty.LENGTH_LONG).show();
            }
        }catch (Exception ex)
        {
            // The catch also closes the database, so the handle is released on failure.
            db.close();
            Toasty.error(this, getString(R.string.PECU_Mensagem_LeituraCocho_ErroAoInserirLeituraDeCocho), Toasty.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by showDialog; Activity keeps the dialog for each id, so it is built once per id with
     * the date or time of that first call. Id 0 gives the date picker and any other id gives a
     * 12-hour time picker.
     */
    protected Dialog onCreateDialog(int id)
    {
        final Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);

        int hora = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        if (id == 0){
            DatePickerDialog picker = new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener, ano, mes, dia);
            return picker;

        }else{
            TimePickerDialog picker = new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListener, hora, min, false);
            return picker;
        }
    }

    /**
     * Writes the date as dd/MM/yyyy. monthOfYear is zero-based, so 2 becomes "03".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int yearSelected,
                              int monthOfYear, int dayOfMonth) {
            String dia = String.valueOf(dayOfMonth);
            if (dia.length()==1){
                dia = "0" + dia;
            }

            String mes = String.valueOf(monthOfYear+1);
            if (mes.length()==1){
                mes = "0" + mes;
            }
            ed_data.setText(dia + "/" + mes + "/" + yearSelected);
        }

    };

    /**
     * Writes the time as HH:mm using the picker's 0–23 hour; hour 9 and minute 7 give "09:07".
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            String sethora = String.valueOf(hour);
            if (sethora.length()==1){
                sethora = "0" + sethora;
            }
            String setmin = String.valueOf(minute);
            if (setmin.length()==1){
                setmin = "0" + setmin;
            }

            ed_hora.setText(sethora + ":" + setmin);
        }
    };

    /**
     * Validates the header and readings, then asks before saving, and the confirm button calls
     * salvar. The order of checks sets which single warning appears: farm, date, time,
     * responsible, shift, confinement, then at least one reading.
     */
    public void confirmacao(final View view)
    {
        //Verificando se existe algum colaborador para setar ou limpar
        if (Stream.of(lResponsaveis).anyMatch(c -> c.toString().equals(autResponsavel.getText().toString()))) {
            for (Colaborador colaborador : lResponsaveis) {
                if (colaborador.Nome.equals(autResponsavel.getText().toString())) {
                    ResponsavelSeleiconado = new Colaborador();
                    ResponsavelSeleiconado = colaborador;
                    break;
                }
            }
        } else {
            autResponsavel.setText("");
        }

        if (spnFazenda.getSelectedItemPosition()==0)
        {
            Toasty.warning(LeituraDeCochoActivity.this, getString(R.string.PECU_Mensagem_LeituraCocho_FazendaObrigatorio)).show();
            return;
        }

        if (String.valueOf(ed_data.getText().toString()).equals(""))
        {
            Toasty.warning(LeituraDeCochoActivity.this, getString(R.string.PECU_Mensagem_LeituraCocho_DataObrigatorio)).show();
            return;
        }

        else if (String.valueOf(ed_hora.getText().toString()).equals(""))
        {
            Toasty.warning(LeituraDeCochoActivity.this, getString(R.string.PECU_Mensagem_LeituraCocho_HoraObrigatorio)).show();
            return;
        }

        else if(autResponsavel.getText().toString().equals(""))
        {
            Toasty.warning(LeituraDeCochoActivity.this, getString(R.string.MENSAGEM_RESPONSAVEL_OBRIGATORIO)).show();
            return;
        }

        else if(spnTurno.getSelectedItemPosition() == 0)
        {
            Toasty.warning(LeituraDeCochoActivity.this, getString(R.string.AGRI_TRF_MENSAGEGM_Turno)).show();
            return;
        }

        else if(spnConfinamento.getSelectedItemPosition() == 0)
        {
            Toasty.warning(LeituraDeCochoActivity.this, getString(R.string.Confinamento) + " *").show();
            return;
        }


        else if(mAdapter.getItemCount() == 0)
        {
            // Mode "S" shows a message about missing pens; the other modes show one about missing
            // readings.
            if(mParametros.getMetodologiaLeituraCocho().equals("S")) Toasty.warning(LeituraDeCochoActivity.this, getString(R.string.PECU_FALTA_CURRAIS)).show();
            else Toasty.warning(LeituraDeCochoActivity.this, getString(R.string.PECU_FALTA_LEITURA)).show();

            return;
        }

        SweetAlertDialog pDialog = new SweetAlertDialog(LeituraDeCochoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.PECU_CADASTRO_RegistroDeMorte_DesejaGravarRegistro));
        pDialog.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar), sweetAlertDialog -> {
            salvar(view);
            pDialog.dismiss();
        });

        pDialog.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), sweetAlertDialog -> pDialog.dismiss());
        pDialog.show();
    }

    @Override
    public void onBackPressed()
    {
        // Back from the readings page returns to the header page. Back from the header page closes
        // the screen and resets the static pen state.
        if (lv1.getVisibility() != View.VISIBLE) {
            chamaPrimeiraPagina2();
        }
        else {
            finish();
            lCurraisOrdenados = new ArrayList<>();
            curralSeleionado = new ClasseAuxiliadoraCurral();
        }

        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }
}
