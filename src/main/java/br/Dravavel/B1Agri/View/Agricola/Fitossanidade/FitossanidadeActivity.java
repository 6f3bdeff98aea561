/*
 * Records phytosanitary monitoring in two on-screen pages: a header page (monitoring date, farm,
 * production period, inspector) and an item page (plot, pest or disease, phase, measurement, GPS
 * position, photo). Option lists are read from local SQLite tables through Conexao, and the phase
 * list is reloaded each time a pest or disease is picked. Added items collect in
 * itensFitossanidade. Saving hands each item's image path to UploadImagem; each callback goes
 * through inserirNoArray, which calls inserirNoBanco once every item has returned, and that writes
 * the header, then the item rows, then calls limpaCampos. The static mFotoUri and
 * selectedImagePath carry the chosen photo across the camera round trip and activity re-creation.
 */
package br.Dravavel.B1Agri.View.Agricola.Fitossanidade;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.Fitossanidade.MyThumbnailAdapterFitossanidade;
import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Interfaces.RetornoImagem;
import br.Dravavel.B1Agri.Helpers.Localizacao.MyTracer;
import br.Dravavel.B1Agri.Helpers.Utils.AutoCompleteUtils;
import br.Dravavel.B1Agri.Helpers.Utils.CompatibilityPathUri;
import br.Dravavel.B1Agri.Helpers.Utils.UploadImagem;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.ApontamentoFitossanidade;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.Fitossanidades;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnFocusChangeListener so the autocomplete fields can clear text that matches no
 * option when they lose focus.
 */
public class FitossanidadeActivity extends Activity implements View.OnFocusChangeListener {
    /**
     * Cursors over the local tables. Their column 1 is read as the id and column 2 as the
     * description, except for phases, which are read by their own column order.
     */
    Cursor cursor_talhao;
    Cursor cursor_fitossanidade;
    Cursor cursor_colaborador;
    Cursor cursor_fazenda;
    Cursor cursor_periodo_producao;
    Cursor cursor_fases;

    /**
     * Request code for the gallery chooser. The camera uses 100, and onActivityResult tells the
     * two apart by these values.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Static, so the output Uri handed to the camera survives the activity being destroyed and
     * recreated while the camera app is in front. onCreate reloads the preview from it.
     */
    public static  Uri mFotoUri;
    /**
     * Path of the photo for the next item. It is set in onActivityResult and attached to the item
     * in inserirItensFitossanidade, then reset to null so the next item starts without a photo.
     */
    private static String selectedImagePath = "";

    EditText edtNumeroPonto;
    EditText ed_medicao;
    EditText ed_dataMonitoramento;
    EditText txtLatitude;
    EditText txtLongitude;
    CardView cardCamera;
    CardView cardGaleria;
    ImageView imgPragaFito;
    /**
     * Holds "N" or "S". It is copied into the header by inserirNoBanco, set to "S" only by
     * encerrarFitossanidade, and put back to "N" by limpaCampos.
     */
    String encerrar = "N";

    CheckBox semOcorrencia;

    Spinner sp_fases;
    Spinner sp_fazenda;
    Spinner sp_fitossanidade;
    AutoCompleteTextView vs_periodo_producao;
    AutoCompleteTextView vs_talhao;
    AutoCompleteTextView sp_inspetor;

    /**
     * Backing lists for the spinners and autocomplete fields. For the farm, pest and phase
     * spinners, index 0 is a disabled placeholder, so a spinner position maps straight to an index
     * here.
     */
    ArrayList<Apontamento> opcoes_fitossanidade;
    ArrayList<Apontamento> opcoes_fazenda;
    ArrayList<Apontamento> opcoes_periodo_producao;
    ArrayList<Apontamento> opcoes_talhao;
    ArrayList<Apontamento> opcoes_colaborador;
    ArrayList<Apontamento> opcoes_fases;

    ListView listaItensFitossanidade;

    MyTracer mGPS;
    Location location;

    TextInputLayout entrenos;
    /**
     * Opened in inserirNoBanco and closed in its finally block. It is not held open between saves.
     */
    SQLiteDatabase db = null;
    /**
     * Id returned for the inserted header. Every item row stores it in cod_apt_fitossanidade as
     * the link to its header.
     */
    String id_fitossanidade;
    String Entrenos_brocados = "";
    private static final String link_upload_arquivo = "http://app.servidor.example/upload_arquivo.php";
    /**
     * Prefix put in front of an item's uploaded image name before it is stored in link_image.
     * Items without an image store an empty string.
     */
    private String linkImgServidor = "http://app.servidor.example/uploads/apt_fitossanidade/";

    Conexao conexao = new Conexao();

    /**
     * Inspector code and name. They are filled when a suggestion is clicked, may be replaced in
     * inserirNoBanco from the typed text, and are cleared by limpaCampos.
     */
    String CodigoInspetor = "";
    String NomeInspetor = "";

    MyThumbnailAdapterFitossanidade thadapterFitosssanidade = null;

    /**
     * Items added on the second page that wait to be saved. The list adapter is built over it, and
     * UploadImage reads image paths from it by index.
     */
    ArrayList<Fitossanidades> itensFitossanidade = new ArrayList<>();
    /**
     * Items returned by the upload callbacks. inserirNoBanco runs once its size equals the adapter
     * count, so it is replaced by a new empty list after a save or a failed save.
     */
    ArrayList<Fitossanidades> lFitossanidades = new ArrayList<>();

    /**
     * lv1 is the header page and lv2 the item page. Exactly one of them is visible at a time.
     */
    ConstraintLayout lv1;
    ConstraintLayout lv2;

    ImageView btnGetLocation;

    String[] nome_usuario;

    /**
     * Builds both pages: status bar colour, back handlers, view lookups, option lists loaded from
     * the database, adapters and listeners. It then restores a pending photo, if there is one, and
     * shows its page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitossanidade);

        Window window = getWindow();
        // The status bar colour can only be set from API 21, which is why that call is guarded.
        // The flags are needed for the colour to be drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        Button btn = (Button) findViewById(R.id.btn_enviar_apontamento_layout_apontamento_auao_abate_pagina2);
        ConstraintLayout relativeBack = findViewById(R.id.layout_back_cadastro_guia_abate_materia_prima_pagina_1);
        // Both the back area and the button close the screen with the same exit animation, without
        // saving anything.
        relativeBack.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });
        btn.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        ImageView img = findViewById(R.id.img_agri_menu);
        img.setImageResource(R.drawable.img_agri_menu);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = this.getIntent();
        // String array read from the launching intent's "apontamento" extra.
        this.nome_usuario = intent.getStringArrayExtra("apontamento");

        final Button btnEditar = (Button) findViewById(R.id.btnEditar);
        btnEditar.setVisibility(View.VISIBLE);

        // Each table is read in full. The rows become Apontamento lists in the loops below.
        cursor_fazenda = conexao.selectDados("t_fazenda", this);
        cursor_periodo_producao = conexao.selectDados("t_periodo_prod", this);
        cursor_talhao = conexao.selectDados("t_talhao", this);
        cursor_fitossanidade = conexao.selectDados("t_fitossanidade", this);
        cursor_colaborador = conexao.selectDados("t_colaborador", this);
        ed_dataMonitoramento = (EditText) findViewById(R.id.ed_data_monitoramento);
        // Disabled so the date cannot be typed. It is filled only by the date picker's listener,
        // in dd/MM/yyyy form.
        ed_dataMonitoramento.setEnabled(false);

        ed_medicao = (EditText) findViewById(R.id.ed_medicao);
        // Touching the measurement field first checks the plot text and clears it if it matches no
        // plot. Returning false lets the touch go on to normal focus and editing.
        ed_medicao.setOnTouchListener((view, motionEvent) -> {
            IsValidTalhaoText();

            return false;
        });
        sp_fazenda = (Spinner) findViewById(R.id.spFazenda);

        sp_fitossanidade = (Spinner) findViewById(R.id.sp_fitossanidade);
        sp_fases = (Spinner) findViewById(R.id.sp_fases);
        sp_inspetor = (AutoCompleteTextView) findViewById(R.id.sp_inspetor);
        vs_periodo_producao = (AutoCompleteTextView) findViewById(R.id.sp_periodo_producao);
        vs_talhao = (AutoCompleteTextView) findViewById(R.id.sp_talhao);
        btnGetLocation = (ImageView) findViewById(R.id.btnGetLocation);

        txtLongitude = (EditText) findViewById(R.id.txtLongitude);
        txtLatitude = (EditText) findViewById(R.id.txtLatitude);
        entrenos = (TextInputLayout) findViewById(R.id.entrenos);
        cardCamera = (CardView) findViewById(R.id.cardViewCamera);
        cardGaleria = (CardView) findViewById(R.id.cardViewGaleria);
        imgPragaFito = (ImageView) findViewById(R.id.imgPragaFito);
        semOcorrencia = (CheckBox) findViewById(R.id.checkBox);
        edtNumeroPonto = (EditText) findViewById(R.id.edt_pontos);

        cardGaleria.setOnClickListener(view -> onGaleryCardPress());

        cardCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onCardCameraPress();
            }
        });


        opcoes_fazenda = new ArrayList<Apontamento>();
        // The placeholder is added inside this check, so a farm table with no rows gives an empty
        // spinner with no placeholder at all.
        if (cursor_fazenda.getCount() > 0) {
            cursor_fazenda.moveToFirst();
            Apontamento apontamento;
            apontamento = new Apontamento();

            // Adds the disabled "Fazenda *" entry at index 0, ahead of the real rows.
            // chamaSegundaPagina then rejects position 0 as "no farm chosen".
            brancoSpinner(opcoes_fazenda, apontamento, getString(R.string.Fazenda));

            for (int i = 0; i < cursor_fazenda.getCount(); i++) {
                apontamento = new Apontamento();
                // Column 1 is used as the id and column 2 as the text the adapter shows, through
                // the Apontamento's own text form.
                apontamento.setId(cursor_fazenda.getString(1).toString());
                apontamento.setDescricao(cursor_fazenda.getString(2).toString());
                opcoes_fazenda.add(apontamento);
                cursor_fazenda.moveToNext();
            }
        }

        // The production period and plot lists get no placeholder, because they feed autocomplete
        // fields, where empty text means nothing is chosen.
        opcoes_periodo_producao = new ArrayList<Apontamento>();
        if (cursor_periodo_producao.getCount() > 0) {
            cursor_periodo_producao.moveToFirst();
            for (int i = 0; i < cursor_periodo_producao.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_periodo_producao.getString(1).toString());
                apontamento.setDescricao(cursor_periodo_producao.getString(2).toString());
                opcoes_periodo_producao.add(apontamento);
                cursor_periodo_producao.moveToNext();
            }
        }

        opcoes_fitossanidade = new ArrayList<Apontamento>();
        if (cursor_fitossanidade.getCount() > 0) {
            cursor_fitossanidade.moveToFirst();
            for (int i = 0; i < cursor_fitossanidade.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_fitossanidade.getString(1).toString());
                apontamento.setDescricao(cursor_fitossanidade.getString(2).toString());
                opcoes_fitossanidade.add(apontamento);
                cursor_fitossanidade.moveToNext();
            }
        }

        opcoes_talhao = new ArrayList<Apontamento>();
        if (cursor_talhao.getCount() > 0) {
            cursor_talhao.moveToFirst();
            for (int i = 0; i < cursor_talhao.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_talhao.getString(1).toString());
                apontamento.setDescricao(cursor_talhao.getString(2).toString());
                opcoes_talhao.add(apontamento);
                cursor_talhao.moveToNext();
            }
        }

        // The spinner adapter disables position 0 and greys it in the dropdown, so the placeholder
        // shows in the closed spinner but cannot be picked.
        if (opcoes_fazenda != null) {
            ArrayAdapter<Apontamento> colunasAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fazenda) {

                @Override
                public boolean isEnabled(int position) {
                    // A disabled item cannot be clicked in the dropdown, so the user can never
                    // choose the placeholder after a real entry.
                    if (position == 0)
                        return false;
                    else
                        return true;
                }

                // Only the dropdown rows are recoloured. The closed spinner view keeps the
                // layout's own colour.
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }

                    return mView;
                }
            };
            colunasAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fazenda.setAdapter(colunasAdapter);
        }
        //Lista periodo de producao
        if (opcoes_periodo_producao != null) {
            ArrayAdapter<Apontamento> colunasAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_periodo_producao);

            vs_periodo_producao.setAdapter(colunasAdapter);
            // Suggestions appear after one typed character. Focus loss is sent to onFocusChange,
            // which clears text that matches no period.
            vs_periodo_producao.setThreshold(1);
            vs_periodo_producao.setOnFocusChangeListener(this);
        }
        //lista fitossanidade
        if (opcoes_fitossanidade != null) {
            // As with the measurement field, touching the pest spinner first checks the plot text.
            sp_fitossanidade.setOnTouchListener((view, motionEvent) -> {
                IsValidTalhaoText();
                return false;
            });

            Apontamento apontamento = new Apontamento();
            apontamento.setId("");
            apontamento.setDescricao(getString(R.string.Fitossanidade) + " *");
            apontamento.setRef1("");
            // The placeholder goes in at index 0, after the rows were added, which shifts every
            // real entry up by one to match its spinner position.
            opcoes_fitossanidade.add(0, apontamento);

            ArrayAdapter<Apontamento> colunasAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fitossanidade) {

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0)
                        return false;
                    else
                        return true;
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }

                    return mView;
                }
            };
            colunasAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fitossanidade.setAdapter(colunasAdapter);

            // Choosing a real entry reloads the phase spinner with the phases for that entry's id.
            // The placeholder at position 0 is skipped, so the phase list stays as it was.
            sp_fitossanidade.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (position != 0) {
                        carregarFases(opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getId().trim());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
        } else {
            Apontamento apontamento = new Apontamento();
            apontamento.setId("");
            apontamento.setDescricao(getString(R.string.Fitossanidade) + " *");
            apontamento.setRef1("");
            opcoes_fitossanidade.add(0, apontamento);

            ArrayAdapter<Apontamento> colunasAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fitossanidade) {

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0)
                        return false;
                    else
                        return true;
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }

                    return mView;
                }
            };
            colunasAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fitossanidade.setAdapter(colunasAdapter);

            sp_fitossanidade.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (position != 0) {
                        carregarFases(opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getId().trim());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
        }
        //Lista talhao
        if (opcoes_talhao != null) {
            // Plot suggestions come from t_talhao descriptions. IsValidTalhaoText later compares
            // the typed plot text against this same list.
            ArrayAdapter<Apontamento> colunasAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_talhao);
            vs_talhao.setAdapter(colunasAdapter);
            vs_talhao.setThreshold(1);
            vs_talhao.setOnFocusChangeListener(this);
        }
        //Lista colaborador
        opcoes_colaborador = new ArrayList<Apontamento>();
        // The inspector adapter and its listeners are attached only when t_colaborador has rows.
        // Otherwise the field accepts text with no suggestions.
        if (cursor_colaborador.getCount() > 0) {
            cursor_colaborador.moveToFirst();
            for (int i = 0; i < cursor_colaborador.getCount(); i++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_colaborador.getString(1));
                apontamento.setDescricao(cursor_colaborador.getString(2));
                opcoes_colaborador.add(apontamento);
                cursor_colaborador.moveToNext();
            }
            ArrayAdapter<Apontamento> colunasAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_spinner_dropdown, opcoes_colaborador);
            sp_inspetor.setAdapter(colunasAdapter);
            sp_inspetor.setThreshold(1);
            sp_inspetor.setOnFocusChangeListener(this);
            // The inspector code and name are set when a suggestion is picked from the list, and
            // are resolved again from the typed text when the record is saved.
            sp_inspetor.setOnItemClickListener((adapter, v, position, id) -> {
                Object selectedItem = adapter.getItemAtPosition(position);
                if (selectedItem != null){
                    Apontamento bancoSelecionado = (Apontamento) selectedItem;
                   CodigoInspetor = bancoSelecionado.getId();
                    NomeInspetor = bancoSelecionado.getDescricao();
                }
            });
        }
        //Metodo qeu RETORNA LATITUDE E LONGITUDE
        mGPS = new MyTracer(this);

        // The screen always opens on the header page unless a pending photo Uri is found below.
        lv1 = findViewById(R.id.lv_va_1);
        lv2 = findViewById(R.id.lv_va_2);
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);

        // A photo Uri left from a camera round trip means the user was on the item page. The
        // preview is restored and that page is shown. A failure while resolving the path only
        // shows a warning.
        if (mFotoUri != null){
            try {
                selectedImagePath = getPath(mFotoUri);
                imgPragaFito.setImageURI(mFotoUri);
                imgPragaFito.setVisibility(View.VISIBLE);
                lv1.setVisibility(View.GONE);
                lv2.setVisibility(View.VISIBLE);

            }catch (Exception err){
                Toasty.warning(FitossanidadeActivity.this,getString(R.string.IMAGE_ERRO_FETCH),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the phase spinner for one pest or disease code. It queries t_fases, maps each row
     * to an Apontamento and puts a disabled "Fase *" entry at index 0.
     */
    public void carregarFases(String codigo_fitossanidade){
        // An empty code is queried as "0" instead of an empty string.
        if (codigo_fitossanidade.isEmpty()){
            codigo_fitossanidade = "0";
        }
        // Single quotes in the code are doubled so the value stays inside the quoted SQL literal,
        // for example O'X becomes 'O''X'.
        String sql = "SELECT f.codigoFitossanidade,f.descricao, f.codigo FROM t_fases f WHERE f.codigoFitossanidade = '"+codigo_fitossanidade.replace("'", "''")+"'";
        Log.i("mensagem",codigo_fitossanidade);
        cursor_fases = conexao.ExecuteSql(this,"bd_dravavel",sql);
        Log.i("mensagem","cursor "+ cursor_fases.getCount());
        // The spinner is looked up again and gets a new adapter, so a phase chosen earlier is
        // dropped and the selection goes back to the placeholder.
        sp_fases = (Spinner) findViewById(R.id.sp_fases);
        opcoes_fases = new ArrayList<Apontamento>();
        if (cursor_fases.getCount() > 0) {
            cursor_fases.moveToFirst();

            for (int i = 0; i < cursor_fases.getCount(); i++) {
                Apontamento apontamento;
                apontamento = new Apontamento();
                // Column order follows the SELECT: 2 (codigo) is the id, 1 (descricao) is the
                // shown text, and 0 (codigoFitossanidade) goes into ref1.
                apontamento.setId(cursor_fases.getString(2));
                apontamento.setDescricao(cursor_fases.getString(1));
                apontamento.setRef1(cursor_fases.getString(0));
                opcoes_fases.add(apontamento);
                cursor_fases.moveToNext();
            }
        }
        if (opcoes_fases != null){
            Apontamento apontamento = new Apontamento();
            apontamento.setId("");
            apontamento.setDescricao(getString(R.string.AGRI_CADASTRO_FITO_Fase) + " *");
            apontamento.setRef1("");
            // The placeholder is added even when the query returns no rows. The spinner then holds
            // only "Fase *", and inserirItensFitossanidade rejects that position unless "sem
            // ocorrência" is checked.
            opcoes_fases.add(0, apontamento);
            ArrayAdapter<Apontamento> colunasAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fases) {

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0)
                        return false;
                    else
                        return true;
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }

                    return mView;
                }
            };
            colunasAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fases.setAdapter(colunasAdapter);

            // Touching the phase spinner first checks the plot text, like the other item fields.
            sp_fases.setOnTouchListener((view, motionEvent) -> {
                IsValidTalhaoText();
                return false;
            });
        }else {
            Apontamento apontamento = new Apontamento();
            apontamento.setId("");
            apontamento.setDescricao(getString(R.string.AGRI_CADASTRO_FITO_Fase) + " *");
            apontamento.setRef1("");
            opcoes_fases.add(0, apontamento);
            ArrayAdapter<Apontamento> colunasAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fases) {

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0)
                        return false;
                    else
                        return true;
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }

                    return mView;
                }
            };
            colunasAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fases.setAdapter(colunasAdapter);

            sp_fases.setOnTouchListener((view, motionEvent) -> {
                IsValidTalhaoText();
                return false;
            });
        }

    }

    /**
     * Appends a placeholder whose description is the label plus " *" and whose id is empty. The
     * Apontamento passed in is replaced by a new one, so the caller's object is never changed.
     */
    public void brancoSpinner(ArrayList<Apontamento> labels, Apontamento apontamento, String descricao) {
        apontamento = new Apontamento();
        apontamento.setId("");
        apontamento.setDescricao(descricao + " *");
        labels.add(apontamento);
    }

    /**
     * Checks the item page, builds one Fitossanidades from it, appends it to itensFitossanidade,
     * rebuilds the list, clears the item fields, and fills the GPS fields again for the next
     * point. On a failed check it shows a warning and changes nothing else.
     */
    public void inserirItensFitossanidade(View view){
        try {
            // Tries to fill the coordinate fields from the tracer and lock them. If no location is
            // available, the exception is caught and only a warning is shown, so the fields keep
            // whatever the user typed.
            location = mGPS.getLocation();
            txtLongitude.setText(String.valueOf(location.getLongitude()));
            txtLatitude.setText(String.valueOf(location.getLatitude()));
            txtLongitude.setEnabled(false);
            txtLatitude.setEnabled(false);
        } catch (Exception e) {
            e.getStackTrace();
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_MENSAGEM_NaoAchouLocal),Toast.LENGTH_LONG).show();
        }
        String medicao = "";
        if (!ed_medicao.getText().toString().isEmpty() && !ed_medicao.getText().toString().equals(".")){
            String valor = ed_medicao.getText().toString();
            double valorD = Double.parseDouble(valor);
        }
        // With "sem ocorrência" checked, the measurement is stored as "0" whatever was typed.
        // Otherwise the raw text is used.
        if(semOcorrencia.isChecked() == true){
            medicao = "0";
        }else{
            medicao = ed_medicao.getText().toString();
        }

        String valorFase = "";
        // The phase is stored by its description, not its code, and is left empty when "sem
        // ocorrência" is checked.
        if(semOcorrencia.isChecked()== false){
            valorFase = String.valueOf(sp_fases.getSelectedItemPosition() != -1 ? opcoes_fases.get(sp_fases.getSelectedItemPosition()).getDescricao().trim() : "");
        }else {
            valorFase = "";
        }
        // The entrenos text is copied as typed. Empty input gives an empty string.
        if (String.valueOf(entrenos.getEditText().getText()).length() == 0){
            Entrenos_brocados = "";
        }else{
            Entrenos_brocados = String.valueOf(entrenos.getEditText().getText());
        }
        // The checks run in this order and only the first failure is reported: plot matches a
        // known plot, measurement is not a lone ".", a pest is chosen (position 0 is the
        // placeholder), then a phase is chosen unless "sem ocorrência" is checked.
        if (!IsValidTalhaoText()){
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Talhao),Toast.LENGTH_LONG).show();
        }else if(medicao.equals(".")){
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_MENSAGEM_DigiteUmValorValido),Toast.LENGTH_LONG).show();
        }else if (sp_fitossanidade.getSelectedItemPosition() == 0){
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Fitossanidade),Toast.LENGTH_LONG).show();
        }else if (sp_fases.getSelectedItemPosition() == 0 && semOcorrencia.isChecked() == false){
            // A phase is required only when an occurrence is being recorded.
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.TEXTO_MENSAGEM_ErroInserirFasesApontamentoFitossanidade),Toast.LENGTH_LONG).show();
        }else{
            // The point number is optional and stays an empty string when the field is blank.
            String numero_ponto = "";
            if(!edtNumeroPonto.getText().toString().equals("")){
                numero_ponto = edtNumeroPonto.getText().toString();
            }
            AutoCompleteUtils autoComplete = new AutoCompleteUtils();

            if(semOcorrencia.isChecked()== false){
                valorFase = String.valueOf(sp_fases.getSelectedItemPosition() != -1 ? opcoes_fases.get(sp_fases.getSelectedItemPosition()).getDescricao().trim() : "");
            }
            listaItensFitossanidade = findViewById(R.id.lv_layout_transferencia_combustivel);
            // A new Location starts at latitude and longitude 0.0. They are overwritten only when
            // both text fields hold values, so an item entered with no coordinates is stored as
            // "0.0 0.0".
            location = new Location("gps");
            if(!txtLatitude.getText().toString().isEmpty() && !txtLongitude.getText().toString().isEmpty()){
                location.setLatitude(Double.parseDouble(txtLatitude.getText().toString()));
                location.setLongitude(Double.parseDouble(txtLongitude.getText().toString()));
            }
            // Both branches build the same item. A null image path is passed as an empty string,
            // so the item always carries a non-null path, which later code compares with "".
            if(selectedImagePath == null){
                // The pest id is looked up again from its description, with commas removed,
                // through AutoCompleteUtils. The description itself is stored alongside it,
                // trimmed but with its commas kept.
                itensFitossanidade.add(new Fitossanidades(vs_talhao.getText().toString().trim(),medicao.trim(),String.valueOf(autoComplete.ObtemIDPorDescricao(String.valueOf(opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getDescricao().trim().replace(",","")),"t_fitossanidade",view.getContext())),String.valueOf(opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getDescricao().trim()),valorFase,location,Entrenos_brocados,"",numero_ponto));
            }else{
                itensFitossanidade.add(new Fitossanidades(vs_talhao.getText().toString().trim(),medicao.trim(),String.valueOf(autoComplete.ObtemIDPorDescricao(String.valueOf(opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getDescricao().trim().replace(",","")),"t_fitossanidade",view.getContext())),String.valueOf(opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getDescricao().trim()),valorFase,location,Entrenos_brocados,selectedImagePath,numero_ponto));
            }

            // A new adapter is built over the whole item list on every add, so the list view shows
            // all pending items including the new one.
            thadapterFitosssanidade = new MyThumbnailAdapterFitossanidade(this, R.layout.layout_list_novo,itensFitossanidade);
            listaItensFitossanidade.setAdapter(thadapterFitosssanidade);
            // Moving the pest spinner back to 0 does not trigger carregarFases, because its
            // listener ignores position 0. The phase list stays loaded for the last pest chosen.
            vs_talhao.setText("");
            sp_fitossanidade.setSelection(0);
            sp_fases.setSelection(0);
            ed_medicao.setText("");
            entrenos.getEditText().setText("");
            txtLongitude.setEnabled(true);
            txtLatitude.setEnabled(true);
            txtLongitude.setText("");
            txtLatitude.setText("");
            edtNumeroPonto.setText("");

            // Clears both the path and the static Uri, so the next item has no photo and a
            // re-created activity does not bring this one back.
            selectedImagePath = null;
            mFotoUri = null;
            imgPragaFito.setImageURI(null);
            imgPragaFito.setVisibility(View.GONE);

            // Refills the coordinates for the next item. A failure here is ignored without a
            // warning.
            try {
                location = mGPS.getLocation();
                txtLongitude.setText(String.valueOf(location.getLongitude()));
                txtLatitude.setText(String.valueOf(location.getLatitude()));
                txtLongitude.setEnabled(false);
                txtLatitude.setEnabled(false);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    /**
     * Opens the managed dialog with id 0, which onCreateDialog builds as a date picker.
     */
    public void chamaDataMonitoramento(View view) {
        showDialog(0);
        showDialog(0);

    }

    /**
     * Writes the picked date into the date field as dd/MM/yyyy, padding day and month to two
     * digits.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataMonitoramento = (view, year, monthOfYear, dayOfMonth) -> {
        String dia = String.valueOf(dayOfMonth);
        dia = dia.length() == 1 ? ("0" + dia) : dia;

        // The picker's month is zero-based, so it is raised by one before padding. A monthOfYear
        // of 0 gives "01", and a dayOfMonth of 5 gives "05".
        String mes = String.valueOf(monthOfYear + 1);
        mes = mes.length() == 1 ? ("0" + mes) : mes;

        String ano = String.valueOf(year);
        String data_monitoramento = dia + "/" + mes + "/" + ano;
        ed_dataMonitoramento.setText(data_monitoramento);
    };

    /**
     * Checks the header page before showing the item page. It also tries to fill the coordinate
     * fields first, so they are ready on the item page.
     */
    public void chamaSegundaPagina(View view){
        try {
            location = mGPS.getLocation();
            txtLongitude.setText(String.valueOf(location.getLongitude()));
            txtLatitude.setText(String.valueOf(location.getLatitude()));
            txtLongitude.setEnabled(false);
            txtLatitude.setEnabled(false);
        } catch (Exception e) {
            e.getStackTrace();
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_MENSAGEM_NaoAchouLocal),Toast.LENGTH_LONG).show();
        }
         // Checks run in order: date, farm (position 0 is the placeholder), production period
         // text, inspector text. Only the first missing field gets a warning.
         if (ed_dataMonitoramento.getText().toString().equals("")){
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_CADASTRO_dataMonitoramento),Toast.LENGTH_LONG).show();
        }else if(sp_fazenda.getSelectedItemPosition() == 0){
             Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_CADASTRO_Fazenda),Toast.LENGTH_LONG).show();
        }
        else if (String.valueOf(vs_periodo_producao.getText().toString()).equals("")){
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_CADASTRO_PeriodoProducao),Toast.LENGTH_LONG).show();
        }
        else if (String.valueOf(sp_inspetor.getText().toString()).equals("")){
            Toasty.warning(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_CADASTRO_Inspetor),Toast.LENGTH_LONG).show();
        } else {
            // Showing the item page hides the header page. The header values stay in their fields
            // and are read again when saving.
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the header page. It is called by limpaCampos after a save.
     */
    public void chamaPrimeiraPagina() {

        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /**
     * Same page switch as chamaPrimeiraPagina. It is called by onBackPressed when the item page is
     * visible.
     */
    public void chamaPrimeiraPagina2() {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /**
     * Opens the list screen for existing records. This screen stays underneath and keeps its
     * state.
     */
    public void chamaEdicao(View view) {
        Intent it = new Intent(this, FitossanidadeListarActivity.class);
        startActivity(it);
    }

    /**
     * Resets the header fields and the pending items after a successful save. It is called from
     * inserirNoBanco once the header and items have been written.
     */
    public void limpaCampos() {
        ed_dataMonitoramento.setText("");
        sp_fazenda.setSelection(0);
        vs_periodo_producao.setText("");
        sp_inspetor.setText("");
        // The inspector code and name are cleared along with the text, so a new record cannot
        // inherit the previous inspector.
        CodigoInspetor = "";
        NomeInspetor = "";
        if (itensFitossanidade.size() > 0) {
            itensFitossanidade.clear();
        }
        imgPragaFito.setVisibility(View.GONE);
        // Resets the close flag, so the next save is not marked closed unless
        // encerrarFitossanidade sets it again.
        encerrar = "N";
        // A new empty collection list, so the next save counts upload callbacks from zero.
        lFitossanidades = new ArrayList<Fitossanidades>();
        chamaPrimeiraPagina();
        // Clears the list view's adapter as well as itensFitossanidade, so the second page shows
        // no items.
        thadapterFitosssanidade.clear();
    }

    /**
     * Writes the header and then each item, using the header id as the link. Any exception shows a
     * generic error and keeps the entered data. The finally block closes the database.
     */
    public void inserirNoBanco(Context context,ArrayList<Fitossanidades> itensFitossanidade) {
        // Opens the same database name that carregarFases queries through Conexao. The handle is
        // closed in finally whether the save succeeds or fails.
        db = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            // Today's date from the device clock is used for data_monitoramento. The date picked
            // on screen goes separately into data_banco.
            Calendar c = Calendar.getInstance();
            String mes = String.format("%02d", (c.get(Calendar.MONTH) + 1));
            String dia = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
            String ano = String.valueOf(c.get(Calendar.YEAR));

            String data_banco = ed_dataMonitoramento.getText().toString().trim();
            // Farm id and description are read by spinner position, which lines up with
            // opcoes_fazenda because of the placeholder at index 0.
            String fazenda = String.valueOf(opcoes_fazenda.get(sp_fazenda.getSelectedItemPosition()).getId());
            String desc_fazenda = String.valueOf(opcoes_fazenda.get(sp_fazenda.getSelectedItemPosition()).getDescricao());

            // The production period is found by exact match between the typed text and a
            // description.
            List<Apontamento> lista = Stream.of(opcoes_periodo_producao)
                    .filter(r -> r.getDescricao().equals(vs_periodo_producao.getText().toString()))
                    .collect(Collectors.toList());
            // If no description matches, get(0) throws. The catch then shows the generic error and
            // the entered data is kept.
            String periodo_producao = lista.get(0).getId();
            // The period description is stored with its commas removed.
            String desc_periodo_producao = String.valueOf(vs_periodo_producao.getText().toString().replace(",",""));
            List<Apontamento> inspetores = Stream.of(opcoes_colaborador)
                    .filter(r -> r.getDescricao().equals(sp_inspetor.getText().toString()))
                    .collect(Collectors.toList());
            // The typed inspector text takes over only when it matches a known description and
            // differs from the name taken at the last click. Otherwise the code and name from the
            // click stay.
            if (inspetores.size() > 0 && !sp_inspetor.getText().toString().equals(NomeInspetor)) {
                CodigoInspetor = inspetores.get(0).getId();
                NomeInspetor = inspetores.get(0).getDescricao();
            }
            // Joins the year, two-digit month and two-digit day into one integer in yyyyMMdd form,
            // so month 3 and day 7 appear as "03" and "07" inside the number.
            String data_monitoramento = String.valueOf(Integer.parseInt(ano + mes + dia));

            // Fixed starting values for a new header: not yet exported ("0") and not finalised
            // ("N").
            String exportado_web = "0";
            String finalizado = "N";
            String unidade_medida_talhao = Parametros.getFitossanidade();
            String login_inclusao = User.Usuario;
            String matricula_inspetor = CodigoInspetor;
            String nome_inspetor = NomeInspetor;
            // A local copy of the field, read at save time, so a header is marked "S" only when
            // this save came from encerrarFitossanidade.
            String encerrar = this.encerrar;
            String dispositivo = DispositivoBluetooth.GetName(context);
            String dateTime_apontamento = Utils.DateTimeNow();

            // Inserts the header first. Its returned id is needed by every item row below.
            id_fitossanidade = Fitossanidades.InserirCabecalhoFitossanidade(db,data_banco,fazenda,desc_fazenda,periodo_producao,desc_periodo_producao,data_monitoramento,exportado_web,finalizado,unidade_medida_talhao,login_inclusao,User.CodDravavel,matricula_inspetor,nome_inspetor,encerrar,dispositivo,dateTime_apontamento);

            //Loop para inserir todos os itens do array
            for (int i = 0; i < itensFitossanidade.size(); i++) {
                ContentValues contentValsFitossanidade = new ContentValues();
                contentValsFitossanidade.put("cod_talhao", itensFitossanidade.get(i).getTalhao());
                contentValsFitossanidade.put("talhao", itensFitossanidade.get(i).getTalhao());
                contentValsFitossanidade.put("medicao", itensFitossanidade.get(i).getMedicao());
                contentValsFitossanidade.put("fitossanidade", itensFitossanidade.get(i).getDescFitossanidade()); //descricao
                contentValsFitossanidade.put("cod_fitossanidade", itensFitossanidade.get(i).getFitossanidade()); //codigo
                contentValsFitossanidade.put("fase", itensFitossanidade.get(i).getFase());
                // Location is stored as longitude, then latitude, separated by one space.
                contentValsFitossanidade.put("localizacao", itensFitossanidade.get(i).getLocalizacao().getLongitude() + " " + itensFitossanidade.get(i).getLocalizacao().getLatitude());
                contentValsFitossanidade.put("entrenos_brocados", itensFitossanidade.get(i).getEntrenos());
                contentValsFitossanidade.put("numero_ponto", itensFitossanidade.get(i).getNumeroPonto());
                contentValsFitossanidade.put("cod_apt_fitossanidade", id_fitossanidade);
                // Items with no uploaded image store an empty link. Otherwise the upload path is
                // joined to the server prefix.
                if(itensFitossanidade.get(i).getLinkImage().equals(""))
                    contentValsFitossanidade.put("link_image", "");
                else
                    contentValsFitossanidade.put("link_image", linkImgServidor+itensFitossanidade.get(i).getLinkImage());
                // insert returns -1 on failure. A success or error toast is shown for each row,
                // and the loop goes on either way.
                long resultFitossanidades = db.insert("t_apt_fitossanidade_itens", null, contentValsFitossanidade);

                if (resultFitossanidades != -1) {
                    Toasty.success(context,context.getString(R.string.AGRI_FITO_MENSAGEM_ItensFitossanidadeInseridosComSucesso),Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(context,context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoInserirItensFitossanidade),Toast.LENGTH_SHORT).show();
                }
            }

            // Runs once all rows are written, with the inspector name and header id. limpaCampos
            // is reached only if no earlier step threw.
            ApontamentoFitossanidade.FinalizaApontamentoEnviaEmail(this,NomeInspetor,conexao,id_fitossanidade);
            limpaCampos();
        } catch (Exception e) {
            // Any failure drops the collected items, so a later save collects them again from
            // fresh callbacks. itensFitossanidade and the screen fields are left as they were.
            lFitossanidades = new ArrayList<Fitossanidades>();
            Toasty.error(FitossanidadeActivity.this,getString(R.string.AGRI_FITO_MENSAGEM_ErroaoInserirDadosdoApontamento),Toast.LENGTH_SHORT).show();
        } finally {
            db.close();
        }
    }

    /**
     * Starts one UploadImagem per pending item. Each one reports back through inserirNoArray with
     * that item's index, and the database write happens only after the last callback. If
     * checkConnection returns false, nothing is started and nothing is saved.
     */
    public void UploadImage(Context context)
    {
        try{
            boolean IsExistImage = checkConnection();
            if (IsExistImage) {
                // Index i is used for both the adapter and itensFitossanidade, so the two must
                // hold the same items in the same order.
                for(int i =0; i < thadapterFitosssanidade.GetCountItens();i++) {
                    int id = i;
                    // A copy of i is needed because a lambda can capture only effectively final
                    // locals. It keeps each callback tied to its own item.
                    RetornoImagem  retornoImagem  = path -> inserirNoArray(path,context,id);
                    UploadImagem uploadImagem = new UploadImagem(this,retornoImagem);
                    // The URL, the item's image path and the target folder name go to UploadImagem
                    // as execute arguments. The first two arguments are passed as null.
                    uploadImagem.execute(null, null, link_upload_arquivo,itensFitossanidade.get(i).getImagePatch(),"fitossanidade");
                }
            }
        }catch (Exception err){
            Toasty.error(this,"Erro ao enviar imagens para o servidor "+err.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the path returned for one item, sets it as that item's image link, and places the item
     * at its index in lFitossanidades. When the count equals the adapter's count, the whole
     * collection is saved.
     */
    public void inserirNoArray(String path,Context context,int position){

        Fitossanidades model = new Fitossanidades();
        model = thadapterFitosssanidade.getItem(position);
        model.setLinkImage(path);
        // Inserting at the item's own index keeps the saved order the same as the screen order.
        lFitossanidades.add(position,model);
        // The save starts only when every item has reported back. Until then the method only
        // collects.
        if(thadapterFitosssanidade.GetCountItens() == lFitossanidades.size()){
            inserirNoBanco(context,lFitossanidades);
        }
    }

    /**
     * Asks for confirmation and then saves the record marked as closed. The dialog is dismissed
     * whichever branch runs.
     */
    public void encerrarFitossanidade(View view) {
        SweetAlertDialog mensagemEncerrarFitossanidade = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.PECU_CADASTRO_RegistroDeMorte_DesejaGravarRegistro));

        mensagemEncerrarFitossanidade.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar), sweetAlertDialog -> {
            // An empty item list is refused with a warning before anything is uploaded.
            if(itensFitossanidade.size() == 0){
                Toasty.warning(getApplicationContext(),getString(R.string.AGRI_FITO_CADASTRO_NecessarioAdicionar),Toast.LENGTH_LONG).show();
            }else{
                // The close flag is set only after the connection check passes, so a refused check
                // leaves the record open.
                if(checkConnection()){
                    encerrar = "S";
                    UploadImage(view.getContext());
                }
            }
            mensagemEncerrarFitossanidade.dismiss();
        });
            mensagemEncerrarFitossanidade.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), sweetAlertDialog -> {
            mensagemEncerrarFitossanidade.dismiss();
        });
        mensagemEncerrarFitossanidade.show();
    }

    /**
     * Id 0 is the only dialog built. It is a date picker opened on today's date, and any other id
     * returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar cal = Calendar.getInstance();
        int ano = cal.get(Calendar.YEAR);
        int mes = cal.get(Calendar.MONTH);
        int dia = cal.get(Calendar.DAY_OF_MONTH);
        int hora = cal.get(Calendar.HOUR_OF_DAY);
        int minuto = cal.get(Calendar.MINUTE);


        switch (id) {
            case 0:
                return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerDataMonitoramento, ano, mes, dia);

            default:
                break;
        }
        return null;
    }
    /**
     * The home button closes the screen. True is returned for every item, so other menu items get
     * no further handling.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    /**
     * Saves without setting the close flag. The header therefore takes whatever value encerrar
     * already holds, which is "N" after a reset.
     */
    public void confirmacaoGravacao(View view) {

        if(itensFitossanidade.size() == 0){
            Toasty.warning(getApplicationContext(),getString(R.string.AGRI_FITO_CADASTRO_NecessarioAdicionar),Toast.LENGTH_LONG).show();
        }else {
            SweetAlertDialog dialog = new SweetAlertDialog(this,SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.PECU_CADASTRO_RegistroDeMorte_DesejaGravarRegistro));
            dialog.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar), sweetAlertDialog -> {
                UploadImage(this);
                dialog.dismiss();
            });
            dialog.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), SweetAlertDialog::dismiss);
            dialog.show();
        }
    }

    /**
     * Clears the field when its text matches none of the option descriptions, leaving only valid
     * choices or empty text.
     */
    public  void PerderFocoEditText(ArrayList<Apontamento> list,AutoCompleteTextView textView){
        AutoCompleteUtils autoComplete = new AutoCompleteUtils();
        if (!autoComplete.VerificaSeExisteConteudo(list,textView.getText().toString())) {
            textView.setText("");
        }
    }

    /**
     * Returns true only when the plot text matches a known plot description. A non-matching text
     * is cleared before false is returned.
     */
    public boolean IsValidTalhaoText()
    {
        AutoCompleteUtils autoComplete = new AutoCompleteUtils();
        if (!vs_talhao.getText().equals("")) {
            if(autoComplete.VerificaSeExisteConteudo(opcoes_talhao,vs_talhao.getText().toString())){
                return true;
            }else{
                // Replacing the whole text with "" empties the field. The user then has to pick
                // again from the suggestions.
                vs_talhao.setText(vs_talhao.getText().toString().replace(vs_talhao.getText().toString(),""));
            }
        }
        return false;
    }

    /**
     * Runs only when a field loses focus. It clears the period or inspector text when it matches
     * no known option. Clearing the inspector text does not reset CodigoInspetor.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            switch(view.getId()) {
                case R.id.sp_periodo_producao:
                    AutoCompleteUtils autoCompleteUtils1 = new AutoCompleteUtils();
                    if (!autoCompleteUtils1.VerificaSeExisteConteudo(opcoes_periodo_producao, vs_periodo_producao.getText().toString())) {
                        vs_periodo_producao.setText("");
                    }

                case R.id.sp_inspetor:
                    AutoCompleteUtils autoCompleteUtils = new AutoCompleteUtils();
                    if (!autoCompleteUtils.VerificaSeExisteConteudo(opcoes_colaborador, sp_inspetor.getText().toString())) {
                        sp_inspetor.setText("");
                    }

            }
        }
    }

    /**
     * Back on the item page returns to the header page and keeps all data. Back on the header page
     * closes the screen.
     */
    @Override
    public void onBackPressed(){
        if(lv1.getVisibility() != View.VISIBLE){
            chamaPrimeiraPagina2();
        }else{
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        }
    }

    /**
     * Creates an empty MediaStore image entry, then starts the camera with that Uri as its output.
     * The photo is written there and picked up under request code 100.
     */
    public void onCardCameraPress() {
        try {
            // Cria o nome do arquivo
            String fileName = "AGRI_FITO_" + System.currentTimeMillis() + ".jpg";

            // Cria os parâmetros do arquivo
            ContentValues values = new ContentValues();
            // The title uses the current time in milliseconds, so each capture gets a different
            // name.
            values.put(MediaStore.Images.Media.TITLE, fileName);

            // Insere o arquivo na galeria de imagens e adquire a uri de referência
            mFotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            //cria a abertura da câmera
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full image to this Uri, and the result
            // intent is not used to carry it.
            it.putExtra(MediaStore.EXTRA_OUTPUT, mFotoUri);
            startActivityForResult(it, 100);
            imgPragaFito.setVisibility(View.GONE);

        } catch (Exception err) {

        }
    }

    /**
     * The preview is cleared on pause. onCreate or onActivityResult sets it again from mFotoUri
     * when a photo is pending.
     */
    @Override
    protected void onPause() {
        imgPragaFito.setImageURI(null);
        imgPragaFito.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Opens a chooser for any image. The result comes back under SELECT_PICTURE.
     */
    public void onGaleryCardPress() {
        Intent intent = new Intent();

        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, getString(R.string.PECU_MENSAGEM_MapaDePesagens_SelecionarImagem)), SELECT_PICTURE);
        imgPragaFito.setVisibility(View.GONE);
    }

    /**
     * Returns false for an empty list. Items with no image set the result to true. The first item
     * that has an image decides by network state: it returns true when a connected network exists,
     * and otherwise shows a warning and stops the loop.
     */
    public boolean checkConnection() {

        boolean retornoSemInternet = false;
        for (int i = 0; i < itensFitossanidade.size(); i++) {
            if(!itensFitossanidade.get(i).getImagePatch().equals("")){
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // The active network must exist, be available and be connected. A missing network
                // counts as offline.
                if (connMgr.getActiveNetworkInfo() != null
                        && connMgr.getActiveNetworkInfo().isAvailable()
                        && connMgr.getActiveNetworkInfo().isConnected()) {
                    return true;
                }
                Toasty.warning(FitossanidadeActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_NecessarioInternetParaRealizarUpload), Toast.LENGTH_LONG, true).show();
                break;
            }else{
                retornoSemInternet = true;
            }
        }
        return retornoSemInternet;
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled camera or chooser leaves the
     * previous photo state as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            if (requestCode == SELECT_PICTURE) {
                try {
                    // First tries the MediaStore DATA column. When that gives null, it falls back
                    // to the helper for the running API level.
                    selectedImagePath = getRealPathFromUri(this, data.getData());
                    if (selectedImagePath == null) {
                        if (Build.VERSION.SDK_INT < 11)
                            selectedImagePath = CompatibilityPathUri.getRealPathFromURI_BelowAPI11(this, data.getData());

                            // SDK >= 11 && SDK < 19
                        else if (Build.VERSION.SDK_INT < 19)
                            selectedImagePath = CompatibilityPathUri.getRealPathFromURI_API11to18(this, data.getData());

                            // SDK >= 19 (Android 4.4)
                        else
                            selectedImagePath = CompatibilityPathUri.getRealPathFromURI_API19(this, data.getData());

                        // No path from any method is turned into an exception, so the catch shows
                        // the fetch warning and the preview is not updated.
                        if (selectedImagePath == null) {
                            throw new Exception("patch nulo");
                        }
                    }
                    // The preview uses the content Uri, while selectedImagePath keeps the file
                    // path used for the upload.
                    mFotoUri = data.getData();
                        imgPragaFito.setImageURI(mFotoUri);
                        imgPragaFito.setVisibility(View.VISIBLE);
                }
                catch (Exception err)
                {
                    Toasty.warning(FitossanidadeActivity.this,getString(R.string.IMAGE_ERRO_FETCH),Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 100) {
                try{
                    // The camera wrote into mFotoUri, so its file path is read from there.
                    selectedImagePath = getPath(mFotoUri);
                    imgPragaFito.setImageURI(mFotoUri);

                    imgPragaFito.setVisibility(View.VISIBLE);
                }catch (Exception err)
                {
                    Toasty.warning(FitossanidadeActivity.this,getString(R.string.IMAGE_ERRO_FETCH),Toast.LENGTH_SHORT).show();
                }
            } else
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * Metodos para pegar o patch correto dependendo da versao
     * */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Asks only for the DATA column, which holds the file path of a MediaStore image.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            // The cursor is closed even when reading the column throws, and the exception still
            // reaches the caller.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the DATA column for the Uri. If the query returns no cursor, it falls back to the
     * Uri's own path.
     */
    private String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery gives the cursor to the activity to manage, so it is not closed here.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }else {

            return uri.getPath();
        }
    }

    /**
     * Saves the pending camera Uri under "file_uri", so it can be restored if the process is
     * recreated while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("file_uri",mFotoUri);
    }

    /**
     * Restores the camera Uri saved under "file_uri". It may be null when no capture was pending.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFotoUri = savedInstanceState.getParcelable("file_uri");
    }
}
