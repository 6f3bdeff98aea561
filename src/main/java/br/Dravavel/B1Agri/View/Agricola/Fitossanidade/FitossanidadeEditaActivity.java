/*
 * Edits one saved field-monitoring record and its item rows, chosen by the integer extra
 * "id_fitossanidade". onCreate reads the header row from t_apt_fitossanidade and its items from
 * t_apt_fitossanidade_itens, and fills the pickers from the farm, production-period, plot, pest
 * and employee tables. The screen has two pages: lv1 holds the header fields and lv2 holds the
 * item entry form and list. New items go only into the in-memory itensFitossanidade list, together
 * with an optional GPS point and picked image, until inserirNoBanco updates the header and
 * rewrites every item row in one transaction. Closing the record runs the same save with encerrar
 * set to "S" and calls FinalizaApontamentoEnviaEmail only after that save succeeds.
 */
package br.Dravavel.B1Agri.View.Agricola.Fitossanidade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.Fitossanidade.MyThumbnailAdapterFitossanidade;
import br.Dravavel.B1Agri.Helpers.Localizacao.MyTracer;
import br.Dravavel.B1Agri.Helpers.Utils.AutoCompleteUtils;
import br.Dravavel.B1Agri.Helpers.Utils.CompatibilityPathUri;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.ApontamentoFitossanidade;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.Fitossanidades;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity listens to focus changes itself, so the period and inspector autocompletes can drop
 * text that matches no option when they lose focus.
 */
public class FitossanidadeEditaActivity extends Activity implements View.OnFocusChangeListener {
    /**
     * The lookup cursors come from Conexao in onCreate and are read once to build the option
     * lists. cursor_fitossanidade is walked again by carregarOpcoesFitossanidade.
     */
    Cursor cursor_apt_fitossanidade;
    Cursor cursor_fazenda;
    Cursor cursor_periodo_producao;
    Cursor cursor_talhao;
    Cursor cursor_fitossanidade;
    Cursor cursor_fases;
    Cursor curItensFito;
    Cursor cursor_colaborador;
    /**
     * Opened in onCreate to read the items and closed there. inserirNoBanco opens it again for its
     * own transaction.
     */
    SQLiteDatabase db = null;
    ContentValues cv, cv2, cv3, cv4, cv5;
    Conexao conexao = new Conexao();
    /**
     * Primary key of the record being edited, from the "id_fitossanidade" extra. It defaults to 0
     * when the extra is absent, and it keys both the header update and the item delete and
     * reinsert.
     */
    int _id;
    TextInputLayout entrenos;
    /**
     * Code and name of the inspector. They start from the saved record and change when a
     * suggestion is picked or when inserirNoBanco matches typed text. NomeInspetor is also passed
     * to FinalizaApontamentoEnviaEmail.
     */
    String CodigoInspetor = "";
    String NomeInspetor = "";

    private static final int SELECT_PICTURE = 1;
    private EditText ed_dataMonitoramento, ed_medicao, txtLongitude, txtLatitude, edtNumeroPonto;
    ImageView btnGetLocation, imgPragaFito;
    Location location;
    CardView cardCamera, cardGaleria;
    ArrayList<Apontamento> opcoes_fazenda;
    ArrayList<Apontamento> opcoes_periodo_producao;
    ArrayList<Apontamento> opcoes_talhao;
    ArrayList<Apontamento> opcoes_fitossanidade;
    ArrayList<Apontamento> opcoes_fases;
    ArrayList<Apontamento> opcoes_colaborador;
    String[] nome_usuario;
    private Spinner sp_fazenda, sp_fitossanidade, sp_fitossanidade2, sp_fases;
    private AutoCompleteTextView sp_inspetor;
    /**
     * lv1 is the header page and lv2 the item page. Exactly one of them is visible at a time.
     */
    ConstraintLayout lv1, lv2;
    ListView listaItensFitossanidade;
    private AutoCompleteTextView vs_talhao, vs_periodo_producao;
    /**
     * Working copy of the record's items: it is loaded from the database in onCreate, extended by
     * inserirItensFitossanidade, and written back in full by inserirNoBanco.
     */
    ArrayList<Fitossanidades> itensFitossanidade = new ArrayList<Fitossanidades>();
    MyThumbnailAdapterFitossanidade thadapterFitosssanidade = null;
    ArrayList<String> numAlFitossanidade = new ArrayList<String>();

    /**
     * Value written to the encerrar column: "N" for a plain save, and "S" only while
     * encerrarFitossanidade runs its save.
     */
    String encerrar = "N";
    /**
     * Set to true only when inserirNoBanco commits. encerrarFitossanidade reads it right after the
     * save to decide whether to finalize.
     */
    boolean gravado = false;
    /**
     * Filled by onActivityResult from the camera or the gallery branch.
     */
    private String selectedImagePath = "";
    /**
     * Set only by the gallery branch of onActivityResult. Its string form becomes the image link
     * of each item added while it is set, and an empty link is stored when it is null.
     */
    Uri selectedImageUri;
    /**
     * Media store entry created by onCardCameraPress before the camera starts. onActivityResult
     * reads it back for request code 100.
     */
    Uri foto;
    int auxPositionFitossanidade = 100;
    String faseSelecionada = "";
    String Entrenos_brocados = "";

    /**
     * GPS helper that btnGetLocation asks for the current position.
     */
    MyTracer mGPS;

    /**
     * The order matters here: the header cursor is read before the period and inspector pickers
     * are built, because their saved codes choose the text that is shown. The items are loaded
     * before the list adapter is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitossanidade);
        // Clearing the translucent flag and requesting system bar drawing lets the custom status
        // bar colour show. That colour is applied only on Lollipop and later, where
        // setStatusBarColor exists.
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        Button btn_sair = (Button) findViewById(R.id.btn_sair);
        ConstraintLayout img_sair = (ConstraintLayout) findViewById(R.id.ly_toolbar_btn_sair);

        img_sair.setOnClickListener(view -> {
            finish();
        });

        btn_sair.setOnClickListener(view -> {
            finish();
        });

        ImageView img_agri_menu = (ImageView) findViewById(R.id.img_agri_menu);
        img_agri_menu.setImageResource(R.drawable.img_agri_menu);

        entrenos = (TextInputLayout) findViewById(R.id.entrenos);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Same database file that inserirNoBanco opens later.
        db = this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
        Button btnEditar = (Button) findViewById(R.id.btnEditar);
        btnEditar.setVisibility(View.GONE);
        // nome_usuario is read from the "apontamento" extra here. No other code in this class
        // reads it.
        _id = this.getIntent().getIntExtra("id_fitossanidade", 0);
        nome_usuario = this.getIntent().getStringArrayExtra("apontamento");
        String sqlstr = "";
        // Header columns by index: 1 is the date, 2 the farm code, 3 the period code, 4 the period
        // text and 5 the inspector code.
        sqlstr = "SELECT l._id,l.data_monitoramento,l.cod_fazenda,l.cod_periodo_producao, "
                + " l.periodo_producao, "
                + " l.cod_inspetor " +
                " FROM t_apt_fitossanidade l " +
                " WHERE l._id = " + _id;
        cursor_apt_fitossanidade = conexao.ExecuteSql(this, "bd_dravavel", sqlstr);

        // Lookup rows are read with column 1 as the code and column 2 as the description in the
        // loops below.
        cursor_fazenda = conexao.selectDados("t_fazenda", this);
        cursor_periodo_producao = conexao.selectDados("t_periodo_prod", this);
        cursor_talhao = conexao.selectDados("t_talhao", this);
        cursor_fitossanidade = conexao.selectDados("t_fitossanidade", this);
        cursor_colaborador = conexao.selectDados("t_colaborador", this);


        ed_dataMonitoramento = (EditText) findViewById(R.id.ed_data_monitoramento);
        ed_medicao = (EditText) findViewById(R.id.ed_medicao);
        btnGetLocation = (ImageView) findViewById(R.id.btnGetLocation);
        txtLongitude = (EditText) findViewById(R.id.txtLongitude);
        txtLatitude = (EditText) findViewById(R.id.txtLatitude);
        edtNumeroPonto = (EditText) findViewById(R.id.edt_pontos);

        // Touching the measurement field first checks the plot text, which clears the plot when it
        // matches no option. Returning false lets the touch still reach the field.
        ed_medicao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IsValidTalhaoText();
                return false;
            }
        });

        mGPS = new MyTracer(this);

        // Takes a fix from MyTracer, shows it in the coordinate fields and locks them so the
        // values stay as read. Any exception, including having no fix, leaves the fields unchanged
        // and shows a "location not found" message.
        btnGetLocation.setOnClickListener(v -> {
            Location gpsLocation = null;
            try {
                gpsLocation = mGPS.getLocation();
                location = gpsLocation;
                txtLongitude.setText(String.valueOf(gpsLocation.getLongitude()));
                txtLatitude.setText(String.valueOf(location.getLatitude()));
                txtLongitude.setEnabled(false);
                txtLatitude.setEnabled(false);
            }
            catch (Exception e) {
                e.getStackTrace();
                Toast.makeText(this, getString(R.string.AGRI_FITO_MENSAGEM_NaoAchouLocal), Toast.LENGTH_LONG).show();
            }
        });

        listaItensFitossanidade = (ListView)findViewById(R.id.lv_layout_transferencia_combustivel);

        String cod_fazenda="",cod_periodo="", periodo="";

        // When no header row matches _id, the date stays empty and the codes stay "". The period
        // and inspector fields then get no preset text.
        if (cursor_apt_fitossanidade.getCount() > 0) {
            ed_dataMonitoramento.setText(cursor_apt_fitossanidade.getString(1));
            cod_fazenda = cursor_apt_fitossanidade.getString(2);
            cod_periodo = cursor_apt_fitossanidade.getString(3);
            periodo = cursor_apt_fitossanidade.getString(4);
            CodigoInspetor = cursor_apt_fitossanidade.getString(5);
        }

        sp_fazenda = (Spinner) findViewById(R.id.spFazenda);
        sp_fases = (Spinner) findViewById(R.id.sp_fases);
        sp_fitossanidade = (Spinner) findViewById(R.id.sp_fitossanidade);
        vs_periodo_producao = (AutoCompleteTextView) findViewById(R.id.sp_periodo_producao);
        vs_talhao = (AutoCompleteTextView) findViewById(R.id.sp_talhao);
        sp_inspetor = (AutoCompleteTextView) findViewById(R.id.sp_inspetor);
        cardCamera = (CardView) findViewById(R.id.cardViewCamera);
        cardGaleria = (CardView) findViewById(R.id.cardViewGaleria);
        imgPragaFito = (ImageView) findViewById(R.id.imgPragaFito);

        cardGaleria.setOnClickListener(view -> {
            onGaleryCardPress();
        });

        cardCamera.setOnClickListener(view -> {
            onCardCameraPress();
        });

        // Farm options get a placeholder at index 0, so spinner position n maps to
        // opcoes_fazenda.get(n). The placeholder is added only when the table has rows.
        opcoes_fazenda = new ArrayList<Apontamento>();
        if (cursor_fazenda.getCount() > 0) {
            cursor_fazenda.moveToFirst();
            Apontamento opcaoEmBranco = new Apontamento();

            // The placeholder has id "" and the text "<label> *". Every position-0 check in this
            // class relies on it.
            brancoSpinner(opcoes_fazenda,opcaoEmBranco, getString(R.string.Fazenda));

            for (int i = 0; i < cursor_fazenda.getCount(); i++) {
                Apontamento codeOpcao = new Apontamento();
                codeOpcao.setId(cursor_fazenda.getString(1).toString());
                codeOpcao.setDescricao(cursor_fazenda.getString(2).toString());
                opcoes_fazenda.add(codeOpcao);
                cursor_fazenda.moveToNext();
            }
        }

        // Period options have no placeholder, because they feed an autocomplete, not a spinner.
        opcoes_periodo_producao = new ArrayList<Apontamento>();
        if (cursor_periodo_producao.getCount() > 0) {
            cursor_periodo_producao.moveToFirst();
            for (int i = 0; i < cursor_periodo_producao.getCount(); i++) {
                Apontamento codeOpcao = new Apontamento();
                codeOpcao.setId(cursor_periodo_producao.getString(1).toString());
                codeOpcao.setDescricao(cursor_periodo_producao.getString(2).toString());
                opcoes_periodo_producao.add(codeOpcao);
                cursor_periodo_producao.moveToNext();
            }
        }

        opcoes_fitossanidade = new ArrayList<Apontamento>();
        if (cursor_fitossanidade.getCount() > 0) {
            cursor_fitossanidade.moveToFirst();
            Apontamento opcaoEmBranco = new Apontamento();

            brancoSpinner(opcoes_fitossanidade,opcaoEmBranco, getString(R.string.Fitossanidade));

            for (int i = 0; i < cursor_fitossanidade.getCount(); i++) {
                Apontamento codeOpcao = new Apontamento();
                codeOpcao.setId(cursor_fitossanidade.getString(1).toString());
                codeOpcao.setDescricao(cursor_fitossanidade.getString(2).toString());
                opcoes_fitossanidade.add(codeOpcao);
                cursor_fitossanidade.moveToNext();
            }
        }

        opcoes_talhao = new ArrayList<Apontamento>();
        if (cursor_talhao.getCount() > 0) {
            cursor_talhao.moveToFirst();
            for (int i = 0; i < cursor_talhao.getCount(); i++) {
                Apontamento codeOpcao = new Apontamento();
                codeOpcao.setId(cursor_talhao.getString(1).toString());
                codeOpcao.setDescricao(cursor_talhao.getString(2).toString());
                opcoes_talhao.add(codeOpcao);
                cursor_talhao.moveToNext();
            }
        }

        if (opcoes_fazenda != null ) {

            // Position 0 is greyed and disabled in the dropdown, so the placeholder can be shown
            // but not picked again.
            final ArrayAdapter<Apontamento>adapter_fazenda = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fazenda){
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView  = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView)mView;
                    if(position == 0){
                        mTextView.setTextColor(Color.GRAY);
                    }
                    else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }
                // A disabled position 0 keeps the user from choosing the placeholder from the
                // list. It can still be set in code with setSelection(0).
                @Override
                public boolean isEnabled(int position){
                    if(position == 0)
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            };

            adapter_fazenda.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fazenda.setAdapter(adapter_fazenda);

        }

        // With threshold 1, suggestions appear after one typed character. Focus loss is handled in
        // onFocusChange.
        if (opcoes_periodo_producao != null ) {

            final ArrayAdapter<Apontamento>adapter_periodo_producao = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, opcoes_periodo_producao);
            vs_periodo_producao.setAdapter(adapter_periodo_producao);

            vs_periodo_producao.setThreshold(1);
            vs_periodo_producao.setOnFocusChangeListener(this);

            // Shows the saved period text only when its saved code is still among the options. For
            // example, a saved code "7" with no option "7" leaves the field empty.
            for (int i = 0; i < adapter_periodo_producao.getCount(); i++) {
                Apontamento obj = adapter_periodo_producao.getItem(i);
                if (obj.getId().equals(cod_periodo)){
                    vs_periodo_producao.setText(periodo);
                }
            }
        }

        if (opcoes_fitossanidade != null ) {

            final ArrayAdapter<Apontamento>adapter_fitossanidade = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fitossanidade){
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView  = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView)mView;
                    if(position == 0){
                        mTextView.setTextColor(Color.GRAY);
                    }
                    else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }
                @Override
                public boolean isEnabled(int position){
                    if(position == 0)
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            };

            adapter_fitossanidade.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fitossanidade.setAdapter(adapter_fitossanidade);
            // Touching the pest spinner validates the plot first, the same as the measurement
            // field.
            sp_fitossanidade.setOnTouchListener((v, event) -> {
                IsValidTalhaoText();
                return false;
            });
            // Each selection, including the initial one, reloads the phase list for the chosen
            // pest. The placeholder has id "", which carregarFases queries as "0".
            sp_fitossanidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String codigoFitossanidade = opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getId();
                    carregarFases(codigoFitossanidade);
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        // Plot options feed IsValidTalhaoText, which accepts only text found in opcoes_talhao.
        if (opcoes_talhao != null ) {

            final ArrayAdapter<Apontamento>adapter_talhao = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, opcoes_talhao);
            vs_talhao.setAdapter(adapter_talhao);
            vs_talhao.setThreshold(1);
            vs_talhao.setOnFocusChangeListener(this);

        }

        curItensFito = null;
        if (db!=null) {
            // The filter compares cod_apt_fitossanidade with _id written as text, so only this
            // record's items are loaded.
            curItensFito = db.query("t_apt_fitossanidade_itens",
                    new String[]{"_id",
                            "cod_apt_fitossanidade",
                            "cod_fitossanidade",
                            "fitossanidade",
                            "fase",
                            "cod_talhao",
                            "talhao",
                            "medicao",
                            "entrenos_brocados",
                            "localizacao",
                            "link_image",
                            "numero_ponto"},
                    "cod_apt_fitossanidade" + "='" + String.valueOf(_id) + "'",
                    null,
                    null,
                    null,
                    null
            );
            if (curItensFito.getCount()>0){
                curItensFito.moveToFirst();
                do {
                    AutoCompleteUtils autoCompleteUtils = new AutoCompleteUtils();
                    // Argument order maps columns talhao code, medicao, cod_fitossanidade,
                    // fitossanidade, fase, localizacao, entrenos, link_image, numero_ponto; it
                    // matches the order used when adding a new item in inserirItensFitossanidade.
                    // The stored location text and image link are kept as they are.
                    itensFitossanidade.add(new Fitossanidades(
                                    curItensFito.getString(5)
                                    , curItensFito.getString(7)
                                    , curItensFito.getString(2)
                                    , curItensFito.getString(3)
                                    , curItensFito.getString(4)
                                    , curItensFito.getString(9)
                                    , curItensFito.getString(8)
                                    , curItensFito.getString(10)
                                    , curItensFito.getString(11)
                            )
                    );
                }while(curItensFito.moveToNext());
            }
            // The item cursor and the database are closed once the rows have been copied into
            // itensFitossanidade.
            curItensFito.close();
            db.close();
        }
        // The adapter shares the itensFitossanidade list, and later additions rebuild it with
        // list_row2.
        thadapterFitosssanidade=new MyThumbnailAdapterFitossanidade(
                this
                ,R.layout.layout_list_novo,itensFitossanidade
        );
        listaItensFitossanidade.setAdapter(thadapterFitosssanidade);

        opcoes_colaborador = new ArrayList<Apontamento>();

        // Builds the inspector options and finds the name that matches the saved inspector code in
        // the same pass. NomeInspetor stays "" if no row matches.
        if (cursor_colaborador.getCount() > 0) {
            cursor_colaborador.moveToFirst();


            for (int i = 0; i < cursor_colaborador.getCount(); i++) {
                Apontamento codeOpcao = new Apontamento();
                codeOpcao.setId(cursor_colaborador.getString(1).toString());
                codeOpcao.setDescricao(cursor_colaborador.getString(2).toString());
                if (CodigoInspetor.equals(cursor_colaborador.getString(1))){
                    NomeInspetor = cursor_colaborador.getString(2);
                }
                opcoes_colaborador.add(codeOpcao);
                cursor_colaborador.moveToNext();
            }

            // The inspector autocomplete shows suggestions from the first typed character. Focus
            // loss drops names that match no option.
            final ArrayAdapter<Apontamento>adapter_colaboador = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, opcoes_colaborador);
            sp_inspetor.setAdapter(adapter_colaboador);
            sp_inspetor.setThreshold(1);
            sp_inspetor.setOnFocusChangeListener(this);

            sp_inspetor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Object item = parent.getItemAtPosition(position);
                    if (item != null) {
                        // Picking a suggestion sets CodigoInspetor; a name typed without picking is
                        // resolved when the record is saved.
                        CodigoInspetor = ((Apontamento)item).getId();
                        NomeInspetor = ((Apontamento)item).getDescricao();
                    }

                }
            });

            // Shows the resolved name only when the saved code is among the employees.
            for (int i = 0; i < adapter_colaboador.getCount(); i++) {
                Apontamento obj = adapter_colaboador.getItem(i);
                if (obj.getId().equals(CodigoInspetor)){
                    sp_inspetor.setText(NomeInspetor);
                }
            }

        }

        // The screen always opens on the header page.
        lv1 = (ConstraintLayout) findViewById(R.id.lv_va_1);
        lv2 = (ConstraintLayout) findViewById(R.id.lv_va_2);
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /**
     * Builds the pest options again from cursor_fitossanidade and installs a plain adapter with
     * the same reload-phases listener. This adapter has no disabled placeholder row.
     */
    public void carregarOpcoesFitossanidade() {
        opcoes_fitossanidade = new ArrayList<Apontamento>();
        Apontamento apontamento = new Apontamento();
        if (cursor_fitossanidade.getCount() > 0) {
            cursor_fitossanidade.moveToFirst();
            Apontamento codeOpcao = new Apontamento();

            brancoSpinner(opcoes_fitossanidade, codeOpcao, getString(R.string.Fitossanidade));

            for (int i = 0; i < cursor_fitossanidade.getCount(); i++) {
                codeOpcao = new Apontamento();
                codeOpcao.setId(cursor_fitossanidade.getString(1).toString());
                codeOpcao.setDescricao(cursor_fitossanidade.getString(2).toString());
                opcoes_fitossanidade.add(codeOpcao);
                cursor_fitossanidade.moveToNext();
            }
        }

        // opcoes_fitossanidade was just assigned, so this block always runs, even when the table
        // is empty.
        if (opcoes_fitossanidade != null) {
            final ArrayAdapter<Apontamento> adapter = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, opcoes_fitossanidade);
            adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fitossanidade.setAdapter(adapter);
            sp_fitossanidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String codigoFitossanidade = opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getId();
                    carregarFases(codigoFitossanidade);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Loads the phases of one pest from t_fases into sp_fases, replacing the previous options. For
     * example, pest code "12" selects rows whose codigoFitossanidade is "12".
     */
    public void carregarFases(String codigoFitossanidade) {

        StringBuilder sqlalAl = new StringBuilder();
        // An empty code, which is the placeholder, is queried as "0".
        sqlalAl.append("SELECT f.codigoFitossanidade,f.descricao, f.codigo FROM t_fases f WHERE f.codigoFitossanidade = '"
                + (codigoFitossanidade.isEmpty() ? "0" : codigoFitossanidade)).append("'");

        cursor_fases = conexao.ExecuteSql(this, "bd_dravavel", sqlalAl.toString());

        opcoes_fases = new ArrayList<>();
        // The placeholder comes first, at the position inserirItensFitossanidade rejects as "no
        // phase chosen", as in FitossanidadeActivity.carregarFases.
        brancoSpinner(opcoes_fases, null, getString(R.string.AGRI_CADASTRO_FITO_Fase));

        // Each option uses column 0, the pest code, as its id and column 1 as its text. Only the
        // text is used when an item is added.
        sp_fases = (Spinner) findViewById(R.id.sp_fases);
        if (cursor_fases.getCount() > 0) {
            cursor_fases.moveToFirst();

            for (int i = 0; i < cursor_fases.getCount(); i++) {
                Apontamento codeOpcao = new Apontamento();
                codeOpcao.setId(cursor_fases.getString(0).toString());
                codeOpcao.setDescricao(cursor_fases.getString(1).toString());
                opcoes_fases.add(codeOpcao);
                cursor_fases.moveToNext();
            }
        }

        if (opcoes_fases != null) {

            final ArrayAdapter<Apontamento> adapter_fases = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, opcoes_fases);

            adapter_fases.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            sp_fases.setAdapter(adapter_fases);
            // Touching the phase spinner validates the plot text first, and returning false lets
            // the spinner still open.
            sp_fases.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    IsValidTalhaoText();
                    return false;
                }
            });

        }

    }

    /**
     * Appends a placeholder option with id "" and the text mensagem + " *". The Obj argument is
     * replaced by a new object, so callers may pass null and their own object is never changed.
     */
    public void brancoSpinner (ArrayList<Apontamento> objs,Apontamento Obj, String mensagem){
        Obj = new Apontamento();
        Obj.setId("");
        Obj.setDescricao(mensagem + " *");
        objs.add(Obj);
    }

    /**
     * Checks the item form and adds one item to the in-memory list. Nothing is written to the
     * database here. The checks stop at the first failure, in this order: plot, a lone ".",
     * measurement not above zero, pest placeholder, phase placeholder.
     */
    public void inserirItensFitossanidade(View v)
    {

        // An empty field or a lone "." leaves medicao at 0. For example, "" gives 0 and is
        // rejected as empty, while "0.5" gives 0.5 and passes.
        double medicao = 0;
        if (!ed_medicao.getText().toString().isEmpty() && !ed_medicao.getText().toString().equals(".")){
            medicao = Double.parseDouble(ed_medicao.getText().toString());
        }

        String medicaoString = ed_medicao.getText().toString();

        // Entrenos text is optional and is stored as "" when blank.
        if (String.valueOf(entrenos.getEditText().getText()).length() == 0) {
            Entrenos_brocados = "";
        }
        else {
            Entrenos_brocados = String.valueOf(entrenos.getEditText().getText());
        }

        // IsValidTalhaoText also clears a plot text that is not an option, so the field is empty
        // when this message shows.
        if (!IsValidTalhaoText()){
            Toast.makeText(this, getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Talhao), Toast.LENGTH_LONG).show();
        }
        else if (medicaoString.equals(".")) {
            Toast.makeText(this, getString(R.string.AGRI_FITO_MENSAGEM_DigiteUmValorValido), Toast.LENGTH_LONG).show();
        }
        else if (medicao <= 0) {
            Toast.makeText(this, getString(R.string.AGRI_FITO_MENSAGEM_MediçãoVazio), Toast.LENGTH_LONG).show();
        }
        else if (sp_fitossanidade.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Fitossanidade), Toast.LENGTH_LONG).show();
        }
        else if (sp_fases.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.TEXTO_MENSAGEM_ErroInserirFasesApontamentoFitossanidade), Toast.LENGTH_LONG).show();
        }
        else {

            // Each item stores the plot text, the measurement, the pest id looked up by its
            // description with commas removed, the pest and phase descriptions, the location,
            // entrenos, the image link and the point number.
            AutoCompleteUtils autoCompleteUtils = new AutoCompleteUtils();

            listaItensFitossanidade = (ListView)findViewById(R.id.lv_layout_transferencia_combustivel);
            Fitossanidades fitossanidades;

            // Without both coordinates the item gets a fresh "gps" Location at 0,0; with both, it
            // gets a "gps" Location built from the latitude and longitude text.
            if (txtLatitude.getText().toString().isEmpty() || txtLongitude.getText().toString().isEmpty()) {
                location = new Location("gps");
            } else {
                location = new Location("gps");
                try {
                    location.setLatitude(Double.parseDouble(txtLatitude.getText().toString()));
                    location.setLongitude(Double.parseDouble(txtLongitude.getText().toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(this, getString(R.string.AGRI_FITO_MENSAGEM_DigiteUmValorValido), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // The point number is optional and is kept as "" when empty.
            String numPonto = "";
            if (edtNumeroPonto.getText().toString().equals("")){
                numPonto = "";
            }else{
                numPonto = edtNumeroPonto.getText().toString();
            }

            itensFitossanidade.add(
                    fitossanidades = new Fitossanidades(
                            vs_talhao.getText().toString().trim()
                            , ed_medicao.getText().toString().trim()
                            , String.valueOf(autoCompleteUtils.ObtemIDPorDescricao(String.valueOf(opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getDescricao().trim().replace(",","")), "t_fitossanidade", v.getContext()))
                            , String.valueOf(opcoes_fitossanidade.get(sp_fitossanidade.getSelectedItemPosition()).getDescricao().trim())
                            , String.valueOf(sp_fases.getSelectedItemPosition() != -1 ? opcoes_fases.get(sp_fases.getSelectedItemPosition()).getDescricao().trim() : "")
                            , location
                            , Entrenos_brocados
                            , selectedImageUri != null ? selectedImageUri.toString() : ""
                            , numPonto
                    )
            );

            // HasLocation is set only when both coordinates are non-zero. For example, latitude
            // -15.8 with longitude 0 stays without a location, like the empty 0,0 case.
            if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                itensFitossanidade.get(itensFitossanidade.size()-1).HasLocation=true;
            }
            // Rebuilding the adapter on the same list makes the new item appear.
            thadapterFitosssanidade=new MyThumbnailAdapterFitossanidade(this
                    ,R.layout.list_row2, itensFitossanidade);
            listaItensFitossanidade.setAdapter(thadapterFitosssanidade);

            // Plot, pest, phase, measurement and coordinates are reset for the next item.
            // Entrenos, point number and the chosen image are kept and carry over to it.
            vs_talhao.setText("");
            sp_fitossanidade.setSelection(0);
            sp_fases.setSelection(0);
            ed_medicao.setText("");
            txtLongitude.setEnabled(true);
            txtLatitude.setEnabled(true);
            txtLongitude.setText("");
            txtLatitude.setText("");

        }
    }

    /**
     * showDialog(0) opens the DatePickerDialog built by onCreateDialog for id 0.
     */
    public void chamaDataMonitoramento(View v){
        showDialog(0);
        showDialog(0);
    }

    /**
     * Moves to the item page only when date, farm, period and inspector are filled. The first
     * empty field, in that order, shows its message instead.
     */
    public void chamaSegundaPagina(View v){

        if (ed_dataMonitoramento.getText().toString().equals(""))
        {
            Toast.makeText(this, getString(R.string.AGRI_FITO_CADASTRO_dataMonitoramento), Toast.LENGTH_LONG).show();
        } else if (sp_fazenda.getSelectedItemPosition() == 0)
        {
            Toast.makeText(this, getString(R.string.AGRI_FITO_CADASTRO_Fazenda), Toast.LENGTH_LONG).show();
        } else if (String.valueOf(vs_periodo_producao.getText().toString()).equals(""))
        {   Toast.makeText(this, getString(R.string.AGRI_FITO_CADASTRO_PeriodoProducao), Toast.LENGTH_LONG).show();
        } else if (String.valueOf(sp_inspetor.getText().toString()).equals(""))
        {   Toast.makeText(this, getString(R.string.AGRI_FITO_CADASTRO_Inspetor), Toast.LENGTH_LONG).show();
        }else {
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns to the header page. limpaCampos calls it after a successful save.
     */
    public void chamaPrimeiraPagina(View v){
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /**
     * Opens the record list screen without closing this one.
     */
    public void chamaEdicao(View v)
    {
        Intent nova_tela3 = new Intent(this, FitossanidadeListarActivity.class);
        startActivity(nova_tela3);
    }

    /**
     * Writes the header and then replaces all item rows, inside one transaction. Any exception
     * skips setTransactionSuccessful, so endTransaction rolls back both the header and the items.
     */
    public void inserirNoBanco(View v) {
        db = this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
        db.beginTransaction();
        gravado = false;

        try {
            cv = new ContentValues();

            cv.put("data_monitoramento", ed_dataMonitoramento.getText().toString().trim());
            // The farm code and name come from the spinner position, so index 0 writes the
            // placeholder's "" id.
            cv.put("cod_fazenda", String.valueOf(opcoes_fazenda.get(sp_fazenda.getSelectedItemPosition()).getId()));
            cv.put("fazenda", String.valueOf(opcoes_fazenda.get(sp_fazenda.getSelectedItemPosition()).getDescricao()));
            // The period code is the id of the first option whose description equals the typed
            // text exactly. With no match, get(0) throws, and the save is rolled back with the
            // error message.
            String codigoPeriodoProdutivo = Stream.of(opcoes_periodo_producao).filter(x -> x.getDescricao().equals(vs_periodo_producao.getText().toString())).collect(Collectors.toList()).get(0).getId();
            cv.put("cod_periodo_producao", codigoPeriodoProdutivo);
            cv.put("periodo_producao", String.valueOf(vs_periodo_producao.getText().toString().replace(",","")));
            // An inspector name typed without picking a suggestion is resolved here.
            for (Apontamento inspetor : opcoes_colaborador) {
                if (inspetor.getDescricao().equals(sp_inspetor.getText().toString()) && !sp_inspetor.getText().toString().equals(NomeInspetor)) {
                    CodigoInspetor = inspetor.getId();
                    NomeInspetor = inspetor.getDescricao();
                    break;
                }
            }
            // If the typed inspector name matches no option, the code from the record or the last
            // pick is written.
            cv.put("cod_inspetor", CodigoInspetor);
            cv.put("encerrar", encerrar);

            // An update that changes no row, for example when _id is 0 and there is no such
            // record, counts as a failure and aborts the save.
            long result = db.update("t_apt_fitossanidade",cv, "_id" + " ="+_id,null);
            if (result == -1 || result == 0) {
                throw new Exception("Erro na atualização do apontamento");
            }

            // setTransactionSuccessful is reached only inside this branch. Both callers refuse an
            // empty list before they get here.
            if (itensFitossanidade.size() > 0) {
                // Every stored item of this record is deleted and the current list is written in
                // its place, so items dropped from the list disappear too.
                db.delete("t_apt_fitossanidade_itens"
                        , "cod_apt_fitossanidade" + "=" + _id, null);
                // gravado becomes true only after the transaction is marked successful. The actual
                // commit happens in endTransaction.
                if (Fitossanidades.InsereLinhas(this, db, String.valueOf(_id), itensFitossanidade) == true) {
                    db.setTransactionSuccessful();
                    gravado = true;
                    Toast.makeText(this, getString(R.string.AGRI_FITO_MENSAGEM_DadosApontamentosAtualizadosComSucesso), Toast.LENGTH_SHORT).show();
                    limpaCampos(v);
                } else {
                    Toast.makeText(this, getString(R.string.AGRI_FITO_MENSAGEM_NãoFoiPossivelAtualizaroApontamento), Toast.LENGTH_LONG).show();
                    throw new Exception("Erro na atualizações das linhas");
                }
            }

        } catch (Exception ex) {
            // The exception message goes to the app log, and gravado stays false.
            Toast.makeText(this, getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento), Toast.LENGTH_SHORT).show();
            Logger.Write(ex.getMessage());


        } finally {
            db.endTransaction();

        }
    }

    /**
     * Resets the item entry fields and returns to the header page. The items stay in the list.
     */
    public void limpaCampos(View v)
    {
        vs_talhao.setText("");
        sp_fitossanidade.setSelection(0);
        sp_fases.setSelection(0);
        ed_medicao.setText("");
        chamaPrimeiraPagina(v);
    }

    /**
     * Same as chamaPrimeiraPagina, but without the View argument, for calls from code.
     */
    public void chamaPrimeiraPagina2(){
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /**
     * From the item page, Back returns to the header page, and from the header page it closes the
     * activity.
     */
    @Override
    public void onBackPressed()
    {
            if (lv1.getVisibility() != View.VISIBLE) {
                chamaPrimeiraPagina2();
            } else {
                FitossanidadeEditaActivity.this.finish();
            }
    }

    /**
     * Asks for confirmation before closing the record.
     */
    public void encerrarFitossanidade(View view)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Aviso));
        alertDialog.setMessage(getString(R.string.AGRI_FITO_CADASTRO_EncerrarApontamentoFitossanidade));

        alertDialog.setPositiveButton(getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Sim),
                (dialog, which) -> {
                    // A record cannot be closed without items. Closing saves first and calls
                    // FinalizaApontamentoEnviaEmail only when the save succeeded.
                    if (itensFitossanidade.size() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.AGRI_FITO_CADASTRO_NecessarioAdicionar), Toast.LENGTH_LONG).show();
                    } else {
                        // encerrar is "S" only for this save and goes back to "N" if the save
                        // fails. This way a later plain save does not write "S" without
                        // finalizing.
                        encerrar = "S";
                        inserirNoBanco(view);
                        if (gravado) {
                            ApontamentoFitossanidade.FinalizaApontamentoEnviaEmail(this, NomeInspetor, conexao, String.valueOf(_id));
                        } else {
                            encerrar = "N";
                        }
                    }
                });

        alertDialog.setNegativeButton(getString(R.string.AGRI_FITO_CADASTRO_Cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        onStart();
                    }
                });
        alertDialog.show();
    }

    /**
     * Only id 0 builds a dialog: a date picker that opens on today's date. Any other id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        int ano_atual = c.get(Calendar.YEAR);
        int mes_atual = c.get(Calendar.MONTH);
        int dia_atual = c.get(Calendar.DAY_OF_MONTH);
        int hora_atual = c.get(Calendar.HOUR_OF_DAY);
        int minuto_atual = c.get(Calendar.MINUTE);

        switch (id) {
            case 0:
                return new DatePickerDialog(this, mDateSetListenerDataMonitoramento, ano_atual,mes_atual, dia_atual);
        }
        return null;
    }

    /**
     * Writes the picked date as dd/MM/yyyy. The month from the picker starts at 0, so 1 is added.
     * For example, day 5 with month index 2 gives "05" and "03".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataMonitoramento =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int ano_selecionado, int mes_selecionado,
                                      int dia_selecionado) {
                    String dia = String.valueOf(dia_selecionado);
                    if (dia.length() == 1) {
                        dia = "0" + dia;}
                    String mes = String.valueOf(mes_selecionado + 1);
                    if (mes.length() == 1) {
                        mes = "0" + mes;}
                    String data = dia + "/" + mes + "/" + ano_selecionado;

                    ed_dataMonitoramento.setText(data);
                }
            };

    /**
     * The home button closes the activity. Every menu item is reported as handled.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        switch(item.getItemId()) {
            case android.R.id.home:
                FitossanidadeEditaActivity.this.finish();
        }
        return true;
    }

    /**
     * Refuses to save a record with no items. Otherwise it asks for confirmation and then runs
     * inserirNoBanco with encerrar unchanged.
     */
    public void confirmacaoGravacao(View view) {
        if (itensFitossanidade.size() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.AGRI_FITO_CADASTRO_NecessarioAdicionar), Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.AGRI_FITO_CADASTRO_Confirmacao));
            alertDialog.setMessage(getString(R.string.AGRI_FITO_CADASTRO_DesejaRealmenteGravar));
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    inserirNoBanco(view);
                }

            });

            alertDialog.setNegativeButton(getString(R.string.AGRI_FITO_CADASTRO_Cancelar),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onStart();
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Clears each comma-separated part of the text that is not among opcoes. For example, "A, B"
     * where only "A" is an option becomes "A, " after the join.
     */
    public void PerderFocoEditText(ArrayList<Apontamento> opcoes, AutoCompleteTextView editText){
        AutoCompleteUtils au = new AutoCompleteUtils();
        if (!TextUtils.isEmpty(editText.getText())){
            // The split is on ", " (comma and space), the same separator the join puts back.
            String[] texto = editText.getText().toString().split(", ");

            if (texto.length > 0) {
                boolean alterado = false;
                for (int i = 0; i <= texto.length - 1; i++) {
                    if (!au.VerificaSeExisteConteudo(opcoes, texto[i])) {
                        texto[i] = "";
                        alterado = true;
                    }
                }
                // setText runs only when a part was removed, so valid text keeps its cursor
                // position.
                if (alterado)
                    editText.setText(TextUtils.join(", ", texto));
            }
        }else{
            if (!au.VerificaSeExisteConteudo(opcoes, editText.getText().toString())) {
                String text_faz = editText.getText().toString();
                editText.setText(editText.getText().toString().replace(text_faz, ""));
            }
        }
    }


    /**
     * Returns true only when the plot text matches an entry in opcoes_talhao. Non-matching text is
     * cleared and false is returned, and an empty field also gives false.
     */
    public boolean IsValidTalhaoText(){
        AutoCompleteUtils au = new AutoCompleteUtils();
        if (!vs_talhao.getText().equals("")) {
            if (au.VerificaSeExisteConteudo(opcoes_talhao, vs_talhao.getText().toString())) {
                return true;
            } else {
                String text_faz = vs_talhao.getText().toString();
                // Replacing the whole text with "" empties the field.
                vs_talhao.setText(vs_talhao.getText().toString().replace(text_faz, ""));
                return false;
            }
        }else {
            return false;
        }
    }


    /**
     * When either field loses focus, it is checked against its own option list.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.sp_periodo_producao:
                if (!hasFocus) {
                    PerderFocoEditText(opcoes_periodo_producao, vs_periodo_producao);
                }
                // falls through: the inspector field is validated as well
            case R.id.sp_inspetor:
                if (!hasFocus) {
                    PerderFocoEditText(opcoes_colaborador, sp_inspetor);
                }
                break;
        }
    }

    /**
     * Starts the camera with request code 100, writing the photo to the media store entry foto.
     * Any failure shows a generic error message.
     */
    public void onCardCameraPress(){
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo goes to a media store entry: Android 7 and later refuse a file:// link.
            foto = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, foto);
            startActivityForResult(intent, 100);
        }
        catch (Exception e) {
            Toast.makeText(this, getString(R.string.TEXTO_AlgoDeuErrado), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user pick any image through a chooser. The result returns with request code
     * SELECT_PICTURE.
     */
    public void onGaleryCardPress() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.PECU_MENSAGEM_MapaDePesagens_SelecionarImagem)), SELECT_PICTURE);
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. It returns null
     * for a null URI and uri.getPath() when the query returns no cursor.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return uri.getPath();
    }

    /**
     * Handles only RESULT_OK. Request code 100 is the camera photo in foto, and SELECT_PICTURE is
     * the gallery pick in data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            // The camera branch shows the photo and records its path, but it does not change
            // selectedImageUri.
            if (requestCode == 100) {
                selectedImagePath = getPath(foto);
                imgPragaFito.setImageURI(foto);
                imgPragaFito.setVisibility(View.VISIBLE);
            }

            if (requestCode == SELECT_PICTURE) {

                // The path helper is chosen by API level: below 11, 11 through 18, and 19 or
                // later.
                String tempPath = "";
                if(Build.VERSION.SDK_INT<11) {
                    tempPath = CompatibilityPathUri.getRealPathFromURI_BelowAPI11(this, data.getData());
                }
                else if(Build.VERSION.SDK_INT<19) {
                    tempPath = CompatibilityPathUri.getRealPathFromURI_API11to18(this, data.getData());
                }
                else {
                    tempPath = CompatibilityPathUri.getRealPathFromURI_API19(this, data.getData());
                }

                // From this point, items added store this URI as their image link.
                selectedImageUri = data.getData();
                selectedImagePath = tempPath;
                imgPragaFito.setImageURI(selectedImageUri);
                imgPragaFito.setVisibility(View.VISIBLE);
            }
        }
    }
}
