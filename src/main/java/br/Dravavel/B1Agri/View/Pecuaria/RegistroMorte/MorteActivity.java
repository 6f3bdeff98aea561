/*
 * Collects an animal death record through a two-page form and saves it to the local database.
 * onCreate fills four dropdowns from lookup tables, and the farm choice filters the animals
 * offered in the autocomplete. confirmacao matches the typed responsible person and animal against
 * the loaded lists, checks the required fields and asks for confirmation. inserirNoBanco(View)
 * then either uploads every listed image and waits for all callbacks through inserirNoArray, or
 * writes at once when there are no images. The final inserirNoBanco(list, context) writes one
 * t_morte row plus one t_apt_morte_imagem_links row per image, both keyed by the same morte_id,
 * and then resets the form with limpaCampos.
 */
package br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.RegistroMorte.RegistroMortesImagens;
import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.RegistroMorte.RegistroMortesImagensAdapter;
import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Interfaces.RetornoImagem;
import br.Dravavel.B1Agri.Helpers.Utils.CompatibilityPathUri;
import br.Dravavel.B1Agri.Helpers.Utils.UploadImagem;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Cadastros.Animal;
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.annimon.stream.Stream;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for recording an animal death. The record is written to the local database "bd_dravavel",
 * and any attached images are uploaded first. Request codes: 1 is the SISBOV scanner, 100 is the
 * camera and SELECT_PICTURE (2) is the gallery.
 */
public class MorteActivity extends Activity {

    /**
     * Opened on each call of inserirNoBanco(list, context) and closed there on both the success
     * path and the exception path.
     */
    SQLiteDatabase db = null;
    /**
     * Column values for the single t_morte row, rebuilt on each save.
     */
    ContentValues cv;
    /**
     * Column values for image link rows; one instance is reused for every image, and its keys are
     * overwritten on each loop pass.
     */
    ContentValues cv2;
    Conexao conexao = new Conexao();
    /**
     * Animals of the currently selected farm. It stays null until the farm spinner listener first
     * runs, and it is replaced with an empty list whenever the placeholder or nothing is selected.
     */
    List<Animal> lAnimais = null;
    List<Colaborador> lColaboradores = null;
    /**
     * Set by a dropdown click, by focus loss on the responsible field, or by confirmacao. Its
     * Codigo becomes cod_responsavel.
     */
    Colaborador ColaboradorSelecionado = null;
    /**
     * Source of the sisbov, chip, location, handling type and handling code columns written to
     * t_morte.
     */
    Animal AnimalSelecionado = null;
    Cursor cursor_fazenda ;
    /**
     * Each option list holds a placeholder at index 0 (added by brancoSpinner) followed by one
     * entry per table row, so a spinner position indexes the list directly.
     */
    ArrayList<Apontamento> opcoes_fazenda ;
    Cursor cursor_tipo_morte;
    ArrayList<Apontamento> opcoes_tipo_morte;
    Cursor cursor_ocorrencia;
    ArrayList<Apontamento> opcoes_ocorrencia;
    Cursor cursor_destino_pos_morte;
    ArrayList<Apontamento> opcoes_destino_pos_morte;
    TextView txtSisbov;
    TextView txtLocalizacao;
    private Spinner vs_fazenda ;
    private EditText ed_data ;
    private Spinner vs_tipo_morte;
    private Spinner vs_ocorrencia;
    private Spinner vs_destino_pos_morte;
    private EditText ed_obs ;
    RecyclerView mRecyclerView ;
    ConstraintLayout lv1, lv2;

    private RegistroMortesImagensAdapter mAdapter;
    ImageView img;
    TextView txtLastPicture;
    /**
     * Display number for the next attached image. It starts at 1, rises with each camera or
     * gallery result, and is reset by limpaCampos.
     */
    int numeroImg = 1;
    /**
     * Prefix added before each file name returned by an upload when the image link row is stored.
     */
    private String linkImgServidor = "http://app.fazenda-sync.example/uploads/apt_morte/";
    private AutoCompleteTextView autAnimal;
    private AutoCompleteTextView autResponsavel;

    private EditText ed_chip;
    private EditText ed_sisbov;

    String[] nome_usuario;

    /**
     * Backing list handed to the image adapter. It holds local file paths of images waiting for
     * upload, newest first.
     */
    ArrayList<RegistroMortesImagens> lLinksImagens = new ArrayList<RegistroMortesImagens>();
    /**
     * Upload results indexed by adapter position. Slots are padded with null until their upload
     * callback arrives.
     */
    ArrayList<RegistroMortesImagens> lLinks = new ArrayList<RegistroMortesImagens>();

    private static final String link_upload_arquivo = "http://app.fazenda-sync.example/upload_arquivo.php";
    private static final int SELECT_PICTURE = 2;
    private String selectedImagePath = "";
    Uri selectedImageUri;
    /**
     * Media store entry created in tirarFoto. It must survive until onActivityResult receives
     * request code 100, because the camera result intent is not read for the image location.
     */
    Uri foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_morte);

        // The status bar colour is set only from Lollipop on, because setStatusBarColor exists
        // only from that API level.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        txtSisbov = findViewById(R.id.txtSISBOV_MORTE);
        txtLocalizacao = findViewById(R.id.txtLocalizacao);
        // Both info lines stay hidden until an animal with a non-empty SISBOV or location is
        // chosen.
        txtLocalizacao.setVisibility(View.GONE);
        txtSisbov.setVisibility(View.GONE);
        autAnimal = findViewById(R.id.ed_manejo_morte);
        autResponsavel = findViewById(R.id.aut_responsavel_morte);

        Button btn_voltar = (Button) findViewById(R.id.btn_view_back_to_main);
        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.close);
        ImageView imgSisbov = (ImageView) findViewById(R.id.imgBarCode3);

        // voltar para a página inicial
        layout.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        //Botão voltar para pagina inicial
        btn_voltar.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });


        // botão para ler o SISBOV
        imgSisbov.setOnClickListener(view -> {
            // Request code 1 routes the scanned text to the SISBOV branch of onActivityResult.
            Intent intent = new Intent(MorteActivity.this, Home_Scanner.class);
            startActivityForResult(intent, 1);
        });

        // The tables are created before the lookup queries below read from them.
        conexao.createTableMorte(MorteActivity.this);
        conexao.createTableFazenda(MorteActivity.this);
        conexao.createTableTipoMorte(MorteActivity.this);
        conexao.createTableOcorrencia(MorteActivity.this);
        conexao.createTableDestinoPosMorte(MorteActivity.this);

        // In each cursor, column 1 is read as the option id and column 2 as its description when
        // the spinners are filled.
        cursor_fazenda = conexao.selectDados("t_fazenda", this);
        cursor_tipo_morte = conexao.selectDados("t_tipo_morte", this);
        cursor_ocorrencia = conexao.selectDados("t_ocorrencia", this);
        cursor_destino_pos_morte = conexao.selectDados("t_destino_pos_morte", this);

        // Collaborators are loaded once per screen. Both the autocomplete and confirmacao match
        // typed text against this list.
        lColaboradores = new Colaborador(this).GetAll();

        ArrayAdapter<Colaborador> dataAdapter = new ArrayAdapter<Colaborador>(this, R.layout.meu_spinner_dropdown, lColaboradores);
        autResponsavel.setAdapter(dataAdapter);
        // A threshold of 1 shows suggestions after the first typed character.
        autResponsavel.setThreshold(1);
        // When focus leaves the field, the text must equal some collaborator's toString, or it is
        // cleared. A selection is then picked by comparing the Nome field, so the previous
        // selection stays if no Nome matches.
        autResponsavel.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                if (Stream.of(lColaboradores)
                        .anyMatch(colaborador -> colaborador.toString().equals(autResponsavel.getText().toString()))) {
                    for (Colaborador c : lColaboradores) {
                        if (c.Nome.equals(autResponsavel.getText().toString())) {
                            ColaboradorSelecionado = new Colaborador();
                            ColaboradorSelecionado = c;
                            break;
                        }
                    }
                } else {
                    autResponsavel.setText("");
                }
            }
        });

        // A dropdown click takes the collaborator straight from the adapter, with no text
        // comparison.
        autResponsavel.setOnItemClickListener((adapterView, view, i, l) -> {
            ColaboradorSelecionado = dataAdapter.getItem(i);
        });


        nome_usuario = getIntent().getStringArrayExtra("apontamento");


        //inicialização dos componentes resource: xml
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ed_data = (EditText) findViewById(R.id.ed_morte_data);
        // The date field is disabled so that it can be filled only by mDateSetListenerData from
        // the date picker.
        ed_data.setEnabled(false);
        ed_data.setText("");
        ed_obs = (EditText) findViewById(R.id.ed_morte_obs);
        vs_fazenda = (Spinner) findViewById(R.id.sp_morte_fazenda);
        vs_tipo_morte = (Spinner) findViewById(R.id.sp_tipo_morte);
        vs_ocorrencia = (Spinner) findViewById(R.id.sp_morte_ocorrencia);
        vs_destino_pos_morte = (Spinner) findViewById(R.id.sp_destino_pos_morte);

        txtLastPicture = (TextView) findViewById(R.id.textView);
        mRecyclerView = (RecyclerView) findViewById(R.id.ListView);
        img = (ImageView) findViewById(R.id.img_comprovante);

        txtLastPicture.setVisibility(TextView.GONE);

        // The adapter is built over lLinksImagens. onActivityResult inserts into it and
        // inserirNoBanco(View) iterates its items for upload.
        mAdapter = new RegistroMortesImagensAdapter(lLinksImagens);

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MorteActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);

        //Carrega Spinners
        opcoes_fazenda = new ArrayList<Apontamento>();
        // The placeholder is added only when the table has rows, so an empty table leaves the
        // option list and the spinner empty.
        if (cursor_fazenda.getCount() > 0) {
            cursor_fazenda.moveToFirst();
            Apontamento aponta = new Apontamento();
            brancoSpinner(opcoes_fazenda, aponta, getString(R.string.Fazenda));
            // Each pass reads one row and advances the cursor. A table with 3 farms yields a list
            // of 4 entries, positions 1 to 3 being the farms.
            for (int x = 0; x < cursor_fazenda.getCount(); x++) {
                aponta = new Apontamento();
                aponta.setId(cursor_fazenda.getString(1).toString());
                aponta.setDescricao(cursor_fazenda.getString(2).toString());
                opcoes_fazenda.add(aponta);
                cursor_fazenda.moveToNext();
            }
        }
        if (opcoes_fazenda != null) {
            //Dropdown deslizante
            ArrayAdapter<Apontamento> dataSpinner = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_fazenda) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    // The placeholder row is drawn grey in the dropdown to set it apart from real
                    // options.
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    // Disabling position 0 keeps the placeholder from being picked in the
                    // dropdown, so it can only appear as the initial or reset selection.
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            // The closed spinner uses meu_novo_spinner while the open list uses
            // meu_spinner_dropdown.
            dataSpinner.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_fazenda.setAdapter(dataSpinner);
        }

        // Death types are loaded with the same placeholder-then-rows pattern as farms.
        opcoes_tipo_morte = new ArrayList<Apontamento>();
        if (cursor_tipo_morte.getCount() > 0) {
            cursor_tipo_morte.moveToFirst();
            Apontamento aponta = new Apontamento();
            brancoSpinner(opcoes_tipo_morte, aponta, getString(R.string.TipoMorte));
            for (int x = 0; x < cursor_tipo_morte.getCount(); x++) {
                aponta = new Apontamento();
                aponta.setId(cursor_tipo_morte.getString(1).toString());
                aponta.setDescricao(cursor_tipo_morte.getString(2).toString());
                opcoes_tipo_morte.add(aponta);
                cursor_tipo_morte.moveToNext();
            }
        }

        if (opcoes_tipo_morte != null) {
            //Dropdown deslizante
            ArrayAdapter<Apontamento> dataSpinner2 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_tipo_morte) {
                @Override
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
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            dataSpinner2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_tipo_morte.setAdapter(dataSpinner2);
        }

        // Occurrence options follow the same pattern; the placeholder text comes from the
        // occurrence string resource.
        opcoes_ocorrencia = new ArrayList<Apontamento>();
        if (cursor_ocorrencia.getCount() > 0) {
            cursor_ocorrencia.moveToFirst();
            Apontamento aponta = new Apontamento();
            brancoSpinner(opcoes_ocorrencia, aponta, getString(R.string.PECU_CADASTRO_RegistroDeMorte_Ocorrencia));

            for (int x = 0; x < cursor_ocorrencia.getCount(); x++) {
                aponta = new Apontamento();
                aponta.setId(cursor_ocorrencia.getString(1).toString());
                aponta.setDescricao(cursor_ocorrencia.getString(2).toString());
                opcoes_ocorrencia.add(aponta);
                cursor_ocorrencia.moveToNext();
            }
        }
        if (opcoes_ocorrencia != null) {
            //Dropdown deslizante
            ArrayAdapter<Apontamento> dataSpinner3 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_ocorrencia) {
                @Override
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

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            dataSpinner3.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_ocorrencia.setAdapter(dataSpinner3);
        }

        // Post-death destination options follow the same pattern, completing the four spinners
        // that confirmacao requires.
        opcoes_destino_pos_morte = new ArrayList<Apontamento>();
        if (cursor_destino_pos_morte.getCount() > 0) {
            cursor_destino_pos_morte.moveToFirst();
            Apontamento aponta = new Apontamento();
            brancoSpinner(opcoes_destino_pos_morte, aponta, getString(R.string.DestinoPosMorte));
            for (int x = 0; x < cursor_destino_pos_morte.getCount(); x++) {
                aponta = new Apontamento();
                aponta.setId(cursor_destino_pos_morte.getString(1).toString());
                aponta.setDescricao(cursor_destino_pos_morte.getString(2).toString());
                opcoes_destino_pos_morte.add(aponta);
                cursor_destino_pos_morte.moveToNext();
            }
        }

        if (opcoes_destino_pos_morte != null) {
            //Dropdown deslizante
            ArrayAdapter<Apontamento> dataSpinner4 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_destino_pos_morte) {
                @Override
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

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            dataSpinner4.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_destino_pos_morte.setAdapter(dataSpinner4);
        }

        // The two layouts are the form's two pages. lv1 and lv2 keep them for the page switch
        // methods and onBackPressed.
        ConstraintLayout nascimento_part1 = (ConstraintLayout) findViewById(R.id.lv_nasc_1);
        ConstraintLayout nascimento_part2 = (ConstraintLayout) findViewById(R.id.lv_nasc_2);
        lv1 = nascimento_part1;
        lv2 = nascimento_part2;
        nascimento_part1.setVisibility(View.VISIBLE);
        nascimento_part2.setVisibility(View.GONE);

        vs_fazenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a real farm clears the previous animal and reloads animals filtered by
                // that farm's id. For example, position 2 uses opcoes_fazenda.get(2).getId(), the
                // second table row, because index 0 is the placeholder.
                if (position != 0) {
                    // The animal selection is replaced with an empty Animal, so a stale animal
                    // from another farm cannot be saved.
                    AnimalSelecionado = new Animal();
                    autAnimal.setText("");
                    txtSisbov.setText("");
                    txtLocalizacao.setText("");
                    txtSisbov.setVisibility(View.GONE);
                    txtLocalizacao.setVisibility(View.GONE);
                    //Carrega Animais da fazenda selecionada
                    lAnimais = Animal.Companion.GetAnimaisFiltrados(view.getContext(),opcoes_fazenda.get(position).getId());

                    ArrayAdapter<Animal> dataAdapter = new ArrayAdapter<Animal>(MorteActivity.this, R.layout.meu_spinner_dropdown, lAnimais);
                    autAnimal.setAdapter(dataAdapter);
                    autAnimal.setThreshold(1);

                    // The click listener is registered again for each farm, so it reads from the
                    // adapter built for that farm.
                    autAnimal.setOnItemClickListener((adapterView, view1, i, l) -> {

                        AnimalSelecionado = new Animal();
                        AnimalSelecionado = dataAdapter.getItem(i);

                        // The SISBOV line appears only for a non-empty SISBOV. The location line
                        // uses the corral label when getManejo is "C" and the pasture label
                        // otherwise.
                        if (!AnimalSelecionado.getSISBOV().equals("")) {
                            txtSisbov.setText("SISBOV: " + AnimalSelecionado.getSISBOV());
                            txtSisbov.setVisibility(View.VISIBLE);
                        }

                        if (!AnimalSelecionado.getCurralCode().equals("")) {
                            if (AnimalSelecionado.getManejo().equals("C")) {
                                txtLocalizacao.setText(getString(R.string.Curral) + ": " + AnimalSelecionado.getCurralCode());
                            } else {
                                txtLocalizacao.setText(getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto) + ": " + AnimalSelecionado.getCurralCode());
                            }
                            txtLocalizacao.setVisibility(View.VISIBLE);
                        }


                    });
                } else {

                    // The placeholder gives an empty animal list, so the autocomplete offers
                    // nothing until a farm is chosen.
                    lAnimais = new ArrayList<>();
                    ArrayAdapter<Animal> dataAdapter = new ArrayAdapter<Animal>(MorteActivity.this, R.layout.meu_spinner_dropdown, lAnimais);
                    autAnimal.setAdapter(dataAdapter);
                    autAnimal.setText("");
                    txtSisbov.setText("");
                    txtLocalizacao.setText("");
                    txtSisbov.setVisibility(View.GONE);
                    txtLocalizacao.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                // This has the same effect as choosing the placeholder: no animals are offered and
                // the animal details are hidden.
                lAnimais = new ArrayList<>();

                //Carrega No Spinner...
                ArrayAdapter<Animal> dataAdapter = new ArrayAdapter<Animal>(MorteActivity.this, R.layout.meu_spinner_dropdown, lAnimais);
                autAnimal.setAdapter(dataAdapter);

                autAnimal.setText("");
                txtSisbov.setText("");
                txtLocalizacao.setText("");
                txtSisbov.setVisibility(View.GONE);
                txtLocalizacao.setVisibility(View.GONE);
            }
        });

        // When focus leaves the animal field, the text must equal some animal's handling code, and
        // the first match becomes the selection. Otherwise the text and the details are cleared.
        autAnimal.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                if (Stream.of(lAnimais)
                        .anyMatch(animal -> animal.getCodigoManejo().equals(autAnimal.getText().toString()))) {

                    for (Animal a : lAnimais) {
                        if (a.getCodigoManejo().equals(autAnimal.getText().toString())) {

                            AnimalSelecionado = new Animal();
                            AnimalSelecionado = a;
                            // Unlike the click listener, this sets the SISBOV text even when it is
                            // empty, but the line stays hidden in that case.
                            txtSisbov.setText("SISBOV: " + AnimalSelecionado.getSISBOV());
                            if (!AnimalSelecionado.getSISBOV().equals("")) {
                                txtSisbov.setVisibility(View.VISIBLE);
                            }
                            if (!AnimalSelecionado.getCurralCode().equals("")) {
                                txtLocalizacao.setVisibility(View.VISIBLE);
                                if (AnimalSelecionado.getManejo().equals("C")) {
                                    txtLocalizacao.setText(getString(R.string.Curral) + ": " + AnimalSelecionado.getCurralCode());
                                } else {
                                    txtLocalizacao.setText(getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto) + ": " + AnimalSelecionado.getCurralCode());
                                }
                            }

                            break;
                        }
                    }
                } else {
                    autAnimal.setText("");
                    txtSisbov.setText("");
                    txtLocalizacao.setText("");
                    txtSisbov.setVisibility(View.GONE);
                    txtLocalizacao.setVisibility(View.GONE);
                }
            }
        });


    }

    //adiciona o item inicial do spinner, marcado como obrigatório
    public void brancoSpinner(ArrayList<Apontamento> op, Apontamento oc, String descricao) {

        // The passed Apontamento is replaced, so the caller's instance is never added. The entry
        // has an empty id and the given description followed by " *".
        oc = new Apontamento();
        oc.setId("");
        oc.setDescricao(descricao + " *");
        op.add(oc);
    }

    //Método que obtem a Data do usuário, usando o celendário
    public void chamaCalendario(View v) {
        // onCreateDialog builds a date picker for id 0. Activity-managed dialogs are created once
        // per id, so later openings reuse the first picker.
        showDialog(0);
    }

    public void chamaCalendario2(View v) {
        showDialog(1);
    }

    public void chamaRelogio(View v) {
        showDialog(2);
    }

    //Método que direciona a tela do usuário para a segunda página.
    public void chamaSegundaPagina(View v) {
        // Moves from the first page to the second; onBackPressed reverses this.
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.VISIBLE);
    }

    public void chamaPrimeiraPagina(View v) {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    //limpa o campo1 e campo2 após a inserção
    public void limpaCampos(Context context) {

        // Every spinner goes back to the placeholder at 0, the image preview and all image lists
        // are emptied, and numbering restarts at 1.
        txtLastPicture.setVisibility(TextView.GONE);
        vs_fazenda.setSelection(0);
        ed_data.setText("");
        vs_tipo_morte.setSelection(0);
        vs_ocorrencia.setSelection(0);
        vs_destino_pos_morte.setSelection(0);
        ed_obs.setText("");
        img.setImageResource(0);
        selectedImagePath = "";
        numeroImg = 1;
        mAdapter.clear();
        lLinks.clear();
        lLinksImagens.clear();

        autAnimal.setText("");
        txtSisbov.setText("");
        autResponsavel.setText("");
        txtSisbov.setVisibility(View.GONE);
        txtLocalizacao.setVisibility(View.GONE);
        txtLocalizacao.setText("");

        // The selections are replaced with fresh empty objects rather than null.
        AnimalSelecionado = new Animal();
        ColaboradorSelecionado = new Colaborador();

        // Always ends on the first page, whichever page the save was started from.
        chamaPrimeiraPagina2();
    }

    //Guarda o link da imagem enviada e grava o registro quando todas as imagens foram enviadas
    public void inserirNoArray(String arquivo_local, Context context, int position) {

        // Called once per finished upload with the returned file name. The number is left empty
        // because only the URL is stored.
        RegistroMortesImagens a = new RegistroMortesImagens();
        a.setNumero("");
        a.setUrl_imagem(arquivo_local);

        // Pads with nulls so that callbacks can arrive in any order. With 3 images, if position 2
        // finishes first, lLinks becomes [null, null, a].
        while (lLinks.size() <= position) {
            lLinks.add(null);
        }
        lLinks.set(position, a);

        // The save runs only once the non-null count equals the adapter's item count. In the
        // 3-image example, after the third callback the count is 3 == 3 and the record is written.
        if (mAdapter.getItemCount() == Stream.of(lLinks).filter(l -> l != null).count()) {
            inserirNoBanco(lLinks, context);
        }
    }

    //METODO PARA INSERIR OS DADOS NO BANCO LOCAL
    public void inserirNoBanco(ArrayList<RegistroMortesImagens> lista, Context context) {
        // The database is opened by name on each save and closed before the form is cleared.
        db = this.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            cv = new ContentValues();

            //Transformar a data de ano/mes/dia em um valor Inteiro
            Calendar c = Calendar.getInstance();
            // Calendar months are zero-based, hence the + 1. Month and day are padded to two
            // digits, so the joined year-month-day integer sorts in date order.
            String ano = String.valueOf(c.get(Calendar.YEAR));
            String mes = String.format("%02d", c.get(Calendar.MONTH) + 1);
            String dia = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
            int DataAtual = Integer.parseInt(ano + mes + dia);

            // The timestamp string serves as morte_id in both the main row and every image row,
            // linking them.
            String dataBanco = Utils.DateTimeNow();

            //Inserindo dados no Banco Local
            cv.put("cod_fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getId()));
            cv.put("fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getDescricao()));
            cv.put("sisbov", AnimalSelecionado.getSISBOV());
            cv.put("chip", AnimalSelecionado.getChip());
            cv.put("cod_localizacao", AnimalSelecionado.getCurralCode());
            cv.put("tipo_manejo", AnimalSelecionado.getManejo());
            cv.put("manejo", AnimalSelecionado.getCodigoManejo());
            // The date is stored as text in the day/month/year form built by mDateSetListenerData.
            cv.put("data", ed_data.getText().toString());
            cv.put("cod_responsavel", ColaboradorSelecionado.Codigo);
            cv.put("cod_tipo_morte", String.valueOf(opcoes_tipo_morte.get(vs_tipo_morte.getSelectedItemPosition()).getId()));
            cv.put("tipo_morte", String.valueOf(opcoes_tipo_morte.get(vs_tipo_morte.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_ocorrencia", String.valueOf(opcoes_ocorrencia.get(vs_ocorrencia.getSelectedItemPosition()).getId()));
            cv.put("ocorrencia", String.valueOf(opcoes_ocorrencia.get(vs_ocorrencia.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_pos_morte", String.valueOf(opcoes_destino_pos_morte.get(vs_destino_pos_morte.getSelectedItemPosition()).getId()));
            cv.put("pos_morte", String.valueOf(opcoes_destino_pos_morte.get(vs_destino_pos_morte.getSelectedItemPosition()).getDescricao()));
            cv.put("obs", ed_obs.getText().toString());
            // A zero export date and "N" mark the row as not yet exported.
            cv.put("data_exportacao", 0);
            cv.put("exportado", "N");
            cv.put("tipo_apont", Parametros.getMorte());
            cv.put("nome_disp", DispositivoBluetooth.GetName(context));
            cv.put("nome_usuario", User.Usuario);
            cv.put("cod_dravavel", User.Usuario);
            cv.put("data_inclusao", DataAtual);
            cv.put("morte_id", (dataBanco));

            // Image rows are written before the main row. Each row stores the server prefix plus
            // the returned name. A failed insert is only logged, and an exception shows a toast,
            // while the main row is still attempted.
            if (lista.size() > 0) {
                if (lista != null) {

                    cv2 = new ContentValues();

                    try {

                        for (int i = 0; i < lista.size(); i++) {

                            cv2.put("url_imagem", linkImgServidor + lista.get(i).getUrl_imagem());
                            cv2.put("morte_id", (dataBanco));

                            long res;

                            res = db.insert("t_apt_morte_imagem_links", null, cv2);
                            if (res != -1) {
                                Log.e("Inserção", "SUCESSO");
                            } else {
                                Log.e("Inserção", "ERRO");
                            }

                        }

                    } catch (Exception erro) {
                        Toasty.error(this, "Erro ao inserir as imagens", Toast.LENGTH_SHORT, true).show();
                    }

                }

            }

            long res;
            // insert returns -1 on failure, which selects the error toast below.
            res = db.insert("t_morte", null, cv);

            // The database is closed and the form cleared whatever the insert result, so the
            // user's input is gone even when the insert failed.
            db.close();
            limpaCampos(context);

            if (res != -1) {

                chamaPrimeiraPagina2();

                Toasty.success(this, this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_DadosInseridos), Toast.LENGTH_SHORT, true).show();

            } else {

                Toasty.error(this, this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_NaoFoiPossivelInserir), Toast.LENGTH_SHORT, true).show();

            }
        } catch (Exception ex) {
            // Any exception while building or writing the row closes the database and shows the
            // generic error, and the form is left as it was.
            db.close();
            Toasty.error(this, this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_ErroInserirDadosRegistro), Toast.LENGTH_SHORT, true).show();
        }
    }

    // método principal de inserção dos dados, que aciona o inserirNoArray
    public void inserirNoBanco(View v) {

        // With images, a save needs connectivity. Without it, testarConexao shows a warning and
        // nothing is written or uploaded.
        try {

            if (mAdapter.getItemCount() != 0) {

                if (testarConexao()) {

                    // One upload task starts per adapter item, in parallel. Each callback passes
                    // its own index, so its result lands at the matching slot in lLinks.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {

                        // The loop index is copied because a lambda can only capture effectively
                        // final variables.
                        int finalI = i;
                        RetornoImagem callback = url -> {
                            inserirNoArray(url, v.getContext(), finalI);
                        };

                        UploadImagem uploadArquivo = new UploadImagem(this, callback);
                        // Passes the upload endpoint, the item's local path and the literal
                        // "registro_morte"; the callback receives the name that inserirNoArray
                        // stores.
                        uploadArquivo.execute(null, null, link_upload_arquivo, mAdapter.getItens().get(i).getUrl_imagem(), "registro_morte");
                    }
                }

            } else {

                // With no images, the record is written at once with an empty list, so no image
                // rows are inserted.
                lLinksImagens = new ArrayList<RegistroMortesImagens>();
                inserirNoBanco(lLinksImagens, v.getContext());
            }

        } catch (Exception erro) {
            // If starting the save throws, the form is cleared and the generic error is shown.
            limpaCampos(v.getContext());
            Toasty.error(this, this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_ErroInserirDadosRegistro), Toast.LENGTH_SHORT, true).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Retorna o usuário para a primeira pagina do formulário.
    public void chamaPrimeiraPagina2() {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // From the second page, back returns to the first page. From the first page, it closes
        // with the same transition as the close buttons.
        if (lv1.getVisibility() != View.VISIBLE) {
            chamaPrimeiraPagina2();
        } else {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // define a data atual da maquina
        switch (id) {
            case 0:
                // The picker opens on the current device date; month is zero-based, as
                // DatePickerDialog expects.
                final Calendar c = Calendar.getInstance();
                final int ano = c.get(Calendar.YEAR);
                final int mes = c.get(Calendar.MONTH);
                final int dia = c.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerData, ano, mes, dia);
        }
        return null;
    }

    //utilizado na data
    private DatePickerDialog.OnDateSetListener mDateSetListenerData = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String data;
            // Day and month are padded to two digits. Day 7 with monthOfYear 0 gives "07/01/"
            // followed by the year.
            String dia = String.valueOf(dayOfMonth);

            if (dia.length() == 1) {
                dia = "0" + dia;
            }

            String mes = String.valueOf(monthOfYear + 1);
            if (mes.length() == 1) {
                mes = "0" + mes;
            }

            String ano = String.valueOf(year);
            data = dia + "/" + mes + "/" + ano;
            ed_data.setText(data);
        }
    };

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // The home button finishes the screen; true is returned for every item, so no other
            // handler sees it.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    //Botão para enviar as informações.
    public void confirmacao(View view) {

        String msg;

        // The typed responsible text must equal some collaborator's toString, or it is cleared so
        // that the required-field check below catches it. If it differs from the current
        // selection, String.valueOf giving "null" for a null selection, the matching collaborator
        // is picked.
        if (!Stream.of(lColaboradores)
                .anyMatch(colaborador -> colaborador.toString().equals(autResponsavel.getText().toString()))) {
            autResponsavel.setText("");
        } else if (!autResponsavel.getText().toString().equals(String.valueOf(ColaboradorSelecionado))) {
            for (Colaborador c : lColaboradores) {
                if (c.toString().equals(autResponsavel.getText().toString())) {
                    ColaboradorSelecionado = c;
                    break;
                }
            }
        }

        // The same reconciliation is done for the animal, by handling code. A null or different
        // selection is replaced by the first animal whose code equals the text.
        if (!Stream.of(lAnimais)
                .anyMatch(animal -> animal.getCodigoManejo().equals(autAnimal.getText().toString()))) {
            autAnimal.setText("");
            txtSisbov.setText("");
            txtSisbov.setVisibility(View.GONE);
            txtLocalizacao.setText("");
            txtLocalizacao.setVisibility(View.GONE);
        } else if (AnimalSelecionado == null || !autAnimal.getText().toString().equals(AnimalSelecionado.getCodigoManejo())) {
            for (Animal a : lAnimais) {
                if (a.getCodigoManejo().equals(autAnimal.getText().toString())) {
                    AnimalSelecionado = a;
                    break;
                }
            }
        }

        // Verificação dos campos obrigatorios
        if (vs_fazenda.getSelectedItemPosition() == 0) {
            msg = this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_FazendaObrigatorio);
            Toasty.warning(this, msg, Toast.LENGTH_SHORT, true).show();

        } else if (String.valueOf(autAnimal.getText().toString()).equals("")) {
            msg = this.getString(R.string.APT_INDIVIDUAL_PECU_MANEJO_INVALIDO);
            Toasty.warning(this, msg, Toast.LENGTH_SHORT, true).show();

        } else if (String.valueOf(ed_data.getText().toString()).equals("")){
            msg = this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_DataObrigatorio);
            Toasty.warning(this, msg, Toast.LENGTH_SHORT, true).show();

        } else if (vs_tipo_morte.getSelectedItemPosition() == 0) {
            msg = this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_TipoDeMorteObrigatorio);
            Toasty.warning(this, msg, Toast.LENGTH_SHORT, true).show();

        } else if (vs_ocorrencia.getSelectedItemPosition() == 0) {
            msg = this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_OcorrenciaObrigatorio);
            Toasty.warning(this, msg, Toast.LENGTH_SHORT, true).show();

        } else if (vs_destino_pos_morte.getSelectedItemPosition() == 0) {
            msg = this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_DestinoObrigatorio);
            Toasty.warning(this, msg, Toast.LENGTH_SHORT, true).show();
        } else if (autResponsavel.getText().toString().equals("")){

            msg = this.getString(R.string.MENSAGEM_RESPONSAVEL_OBRIGATORIO);
            Toasty.warning(this, msg, Toast.LENGTH_SHORT, true).show();
        } else {

            // Saving happens only after the user confirms; the confirm button runs
            // inserirNoBanco(view) and then closes the dialog.
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_DesejaGravarRegistro));
            pDialog.setConfirmButton(this.getString(R.string.AGRI_ABAS_CADASTRO_gravar), sweetAlertDialog -> {
                inserirNoBanco(view);
                pDialog.dismiss();
            });
            pDialog.setCancelButton(this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), sweetAlertDialog -> {
                pDialog.dismiss();
            });
            pDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {

        // The scanner branch searches only the current farm's animals. A scanned value matches
        // when it equals "0" plus the stored SISBOV, so "0123" matches SISBOV "123".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Boolean encontrado = false;
            //TRATAMENTO DO RETORNO DO SCANNER
            if (intent.getStringExtra("Contents").length() > 0) {
                String mensagemScanner = this.getString(R.string.PECU_CADASTRO_RegistroDeMorte_Sisbov);
                Toasty.info(this, mensagemScanner + ": " + intent.getStringExtra("Contents"), Toast.LENGTH_SHORT, true).show();
            }

            String s = intent.getStringExtra("Contents");

            // On a match, the animal becomes the selection, its handling code fills the text
            // field, and the SISBOV and location lines are updated.
            for (int i = 0; i < lAnimais.size(); i++) {
                if (s.equals("0" + lAnimais.get(i).getSISBOV())) {
                    AnimalSelecionado = lAnimais.get(i);

                    if (!AnimalSelecionado.getSISBOV().equals("")) {
                        txtSisbov.setVisibility(View.VISIBLE);
                    }

                    txtSisbov.setText("SISBOV: " + AnimalSelecionado.getSISBOV());
                    autAnimal.setText(AnimalSelecionado.getCodigoManejo());
                    encontrado = true;
                    if (!AnimalSelecionado.getCurralCode().equals("")) {

                        txtLocalizacao.setVisibility(View.VISIBLE);

                        if (AnimalSelecionado.getManejo().equals("C")) {
                            txtLocalizacao.setText(getString(R.string.Curral) + ": " + AnimalSelecionado.getCurralCode());
                        } else {
                            txtLocalizacao.setText(getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto) + ": " + AnimalSelecionado.getCurralCode());
                        }
                    }
                    break;
                }
            }

            // An unmatched or empty scan shows a warning and hides the info lines, and the typed
            // animal text is kept.
            if (!encontrado) {
                Toasty.warning(this, this.getString(R.string.MSG_SISBOV_INVALIDO_OU_EM_BRANCO)).show();
                txtSisbov.setVisibility(View.GONE);
                txtLocalizacao.setVisibility(View.GONE);

            }
        } else if (resultCode == RESULT_OK) {

            txtLastPicture.setVisibility(TextView.VISIBLE);
            // retorno da camera
            if (requestCode == 100) {
                // The camera photo's file path is resolved from the media store entry created in
                // tirarFoto.
                selectedImagePath = getPath(foto);
                img.setImageURI(foto);

                RegistroMortesImagens a = new RegistroMortesImagens();
                a.setUrl_imagem(selectedImagePath);
                a.setNumero(String.valueOf(numeroImg));
                numeroImg++;

                // New images go to the head of the list, so the newest is listed first, and the
                // upload loop's index follows that order.
                mAdapter.insert(a, 0);
                mAdapter.notifyDataSetChanged();
            }

            // retorno da galeria
            if (requestCode == SELECT_PICTURE) {
                String selectedImagePath = null;
                // The helper for turning a gallery Uri into a file path is chosen by API level:
                // below 11, from 11 to 18, and 19 or above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    selectedImagePath = CompatibilityPathUri
                            .getRealPathFromURI_BelowAPI11(MorteActivity.this,
                                    intent.getData());
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    selectedImagePath = CompatibilityPathUri
                            .getRealPathFromURI_API11to18(MorteActivity.this,
                                    intent.getData());
                } else {
                    selectedImagePath = CompatibilityPathUri
                            .getRealPathFromURI_API19(this, intent.getData());
                }

                selectedImageUri = intent.getData();
                // The local variable shadows the field, so the field is assigned explicitly here.
                this.selectedImagePath = selectedImagePath;
                img.setImageURI(selectedImageUri);

                RegistroMortesImagens a = new RegistroMortesImagens();
                a.setUrl_imagem(selectedImagePath);
                a.setNumero(String.valueOf(numeroImg));
                numeroImg++;

                mAdapter.insert(a, 0);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    //  <-----abre camera->
    public void tirarFoto(View v) {


        try {
            Intent imageCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // The photo goes to a media store entry: Android 7 and later refuse a file:// link.
            foto = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            // The camera app writes the full image into the media store entry named by
            // EXTRA_OUTPUT.
            imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, foto);
            startActivityForResult(imageCapture, 100);

        } catch (Exception ex) {
            // Any failure while creating the entry or launching the camera ends in a generic error
            // toast.
            Toasty.error(this, getString(R.string.TEXTO_AlgoDeuErrado), Toast.LENGTH_SHORT, true).show();
        }

    }

    //  <-----abre galeria->
    public void selecionarImagem2(View v) {
        //intent se encarrega de selecionar as informações já existentes na máquina
        Intent intent1 = new Intent();
        // ACTION_GET_CONTENT with an image type, wrapped in a chooser, lets any app that supplies
        // images answer with SELECT_PICTURE.
        intent1.setType("image/*");
        intent1.setAction(Intent.ACTION_GET_CONTENT);

        //para abrir a galeria de imagem, sera criado um select_picture, depois sera jogado dentro do startactivityforresult
        startActivityForResult(Intent.createChooser(intent1, getString(R.string.PECU_MENSAGEM_MapaDePesagens_SelecionarImagem)), SELECT_PICTURE);
    }

    // obtém o caminho do arquivo a partir da Uri
    public String getPath(Uri uri) {
        // Returns null for a null Uri. Otherwise it reads the DATA column of the first row,
        // falling back to the Uri's own path when the query returns no cursor.
        if (uri == null) {
            return null;
        }

        String[] arq = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, arq, null, null, null);

        if (cursor != null) {
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        }

        return uri.getPath();
    }

    /**
     * Returns true only when an active network exists and is both available and connected.
     * Otherwise it warns the user, and any exception leaves the result false.
     */
    public boolean testarConexao() {
        boolean flg = false;
        try {
            ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                flg = true;

            } else {
                Toasty.warning(this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_NecessarioInternetParaRealizarUpload), Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception erro) {

        }
        return flg;
    }




}
