/*
 * Records a calf birth: a three-page form collects the farm, the mother, the birth data, the
 * calf's ids, and a destination and location, and each confirmed record becomes one row in
 * t_nascimento. Most pickers are spinners whose row 0 is a disabled grey placeholder, and the
 * validation treats position 0 as "not chosen". Choosing a farm loads that farm's females into the
 * mother autocomplete. Choosing a destination fills the location spinner from one of two tables.
 * lAnimais and AnimalSelecionado are shared by the farm listener, the autocomplete, the scanner
 * result and the insert, and the typed code is always checked against lAnimais before it is
 * accepted or saved.
 */
package br.Dravavel.B1Agri.View.Pecuaria.RegistroNascimento;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Cadastros.Animal;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte.Home_Scanner;

import com.annimon.stream.Stream;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;

//TELA DE APONTAMENTO DE Nascimento
public class NascimentoActivity extends Activity {

    /**
     * Opened only inside inserirNoBanco and closed there, on both the success path and the
     * exception path.
     */
    SQLiteDatabase db = null;
    /**
     * Creates tables and returns cursors; the lookups in onCreate and carregarSpinnerLocal all go
     * through this one instance.
     */
    Conexao conexao = new Conexao();

    /**
     * Label under the mother field showing her SISBOV; it is shown only once a female with a
     * non-empty SISBOV has been picked or scanned.
     */
    private TextView txtSisbov;
    private EditText ed_peso, ed_data_nasc, ed_sisbov_nascido, ed_chip_nascido, ed_obs;
    private AutoCompleteTextView autAnimal;
    private Spinner vs_fazenda, vs_tipo_parto, vs_tipo_sexo, vs_categoria, vs_destino, vs_local;
    /**
     * Filled from the "apontamento" string-array extra of the launching Intent.
     */
    String nome_usuario[];

    //CARREGA DADOS DO BANCO DE DADOS
    Cursor
            cursor_tipo_parto,
            cursor_categoria,
            cursor_local,
            cursor_fazenda;

    //ADAPTER DOS SPINNERS
    ArrayList<String> array_tipo_sexo;
    /**
     * Each list backs the spinner of the same name, so a spinner position is also an index into
     * its list. When a list has a placeholder, it sits at index 0 with an empty id.
     */
    ArrayList<Apontamento>
            opcoes_tipo_parto,
            opcoes_categoria,
            opcoes_local,
            opcoes_fazenda,
    arrayListDestino;


    //PÁGINAS DO FORMULÁRIO
    ConstraintLayout lv1, lv2, lv3;

    /**
     * Fills the read-only birth-date field as dd/MM/yyyy. DatePicker months are zero-based, so one
     * is added; e.g. day 5 and month index 2 give "05/03/" followed by the four-digit year.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataNasc = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String dia = String.valueOf(dayOfMonth);
            // Pads single digits with a leading zero so the text always has the same fixed width.
            dia = dia.length() == 1 ? "0" + dia : dia;
            String mes = String.valueOf(month + 1);
            mes = mes.length() == 1 ? "0" + mes : mes;
            String a = String.valueOf(year);
            String data = dia + "/" + mes + "/" + a;

            ed_data_nasc.setText(data);
        }
    };
    /**
     * Rebuilt for every insert attempt, so values from an earlier record never carry over.
     */
    ContentValues cv;
    /**
     * Females of the selected farm. The focus check, the item click, the scanner lookup and the
     * insert all match typed or scanned codes against this list, and it is replaced each time a
     * farm is chosen.
     */
    ArrayList<Animal> lAnimais = new ArrayList<>();
    /**
     * The mother chosen by a list click or a scan; inserirNoBanco re-derives it from the typed
     * code when it no longer agrees with the field.
     */
    Animal AnimalSelecionado = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById below, or every lookup would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(br.Dravavel.B1Agri.R.layout.layout_nascimento);

        //ESCUTA PRO BOTÃO VOLTAR
        Button btVoltar = (Button) findViewById(R.id.btVoltar);
        // Tapping this layout closes the screen with the same reverse animation as the back
        // button.
        ConstraintLayout clMsg = (ConstraintLayout) findViewById(R.id.clMsg);

        //COR DA STATUS BAR
        @SuppressLint("ResourceType") Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //CASO A VERSÃO DO ANDROID FOR MAIOR OU IGUAL A LOLLIPOP ALTERA A COR
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21, which is why it sits behind the version
            // check.
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        clMsg.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        btVoltar.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        //ABRE PARA SCANNEAR O CÓDIGO DE BARRA
        ImageView ivSca = (ImageView) findViewById(R.id.imgBarCode2);
        // Request code 1 is the code that onActivityResult checks for a scanner reply.
        ivSca.setOnClickListener(v -> {
            Intent intent = new Intent(NascimentoActivity.this, Home_Scanner.class);
            startActivityForResult(intent, 1);
        });


        //CRIA O BANCO DE DADOS E TABELAS, SE NÃO EXISTIREM
        conexao.createTableNascimento(this);
        // The tables are ensured before the selects below, so the reads find them even on a first
        // run.
        conexao.createTableFazenda(this);
        conexao.createTableTipoParto(this);

        //SELEECIONA DOS DADOS DO BANCO DE DADOS
        cursor_fazenda = conexao.selectDados("t_fazenda", this);
        // Read only through columns 1 (id) and 2 (description) in the loops below.
        cursor_tipo_parto = conexao.selectDados("t_tipo_parto", this);
        cursor_categoria = conexao.selectDados("t_categoria", this);

        //PEGA OS DADOS DE APONTAMENTO ENVIADOS PELA TELA ANTERIOR
        nome_usuario = getIntent().getStringArrayExtra("apontamento");

        //DEIXA O FOCO DO ONCREATE SEM ACIONAR O TECLADO
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //bloqueia a edição direta da data de nascimento
        ed_data_nasc = (EditText) findViewById(R.id.ed_data_nasc);
        // Disabled so the date can only come from the picker, which keeps the text in the
        // dd/MM/yyyy form.
        ed_data_nasc.setEnabled(false);
        ed_data_nasc.setText("");

        ed_peso = (EditText) findViewById(R.id.ed_peso);
        ed_sisbov_nascido = (EditText) findViewById(R.id.ed_sisbov_nascido);
        ed_chip_nascido = (EditText) findViewById(R.id.ed_chip_nascido);
        ed_obs = (EditText) findViewById(R.id.ed_obs_nasc);
        autAnimal = (AutoCompleteTextView) findViewById(R.id.ed_manejo_morte);
        txtSisbov = (TextView) findViewById(R.id.txtSISBOV_MORTE2);
        vs_fazenda = (Spinner) findViewById(R.id.sp_nasc_fazenda);
        vs_tipo_parto = (Spinner) findViewById(R.id.sp_tipo_parto);
        vs_tipo_sexo = (Spinner) findViewById(R.id.sp_tipo_sexo);
        vs_destino = (Spinner) findViewById(R.id.sp_destino);
        vs_categoria = (Spinner) findViewById(R.id.sp_categoria);
        vs_local = (Spinner) findViewById(R.id.sp_local);

        //ADICIONA DADOS QUE SERAÕ UTILIZADOS NO SPINNER

        //DADOS FIXOS////////////////////////////////////////////////////////////////////////////////////////
        //TIPO SEXO
        array_tipo_sexo = new ArrayList<String>();
        // Row 0 is the placeholder title with " *" marking a required field; the adapter below
        // disables it, and confirmacao rejects position 0.
        array_tipo_sexo.add(getString(R.string.PECU_CADASTRO_RegistroNascimento_Tipodosexo) + " *");
        array_tipo_sexo.add(getString(R.string.PECU_MENSAGEM_RegistroNascimento_Macho));
        array_tipo_sexo.add(getString(R.string.PECU_MENSAGEM_RegistroNascimento_Femea));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.meu_novo_spinner, array_tipo_sexo) {

            // Greys out row 0 in the open dropdown so the placeholder looks different from the
            // real choices.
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

            // Returning false for row 0 keeps the user from picking the placeholder in the
            // dropdown; it is still shown as the initial selection.
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        arrayAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_tipo_sexo.setAdapter(arrayAdapter);

        // Destino uses fixed codes: "C" and "P" are what the destino listener passes on, and
        // carregarSpinnerLocal maps them to tables.
        Apontamento apontamentoCurral = new Apontamento();
        Apontamento apontamentoPasto = new Apontamento();
        Apontamento apontamentoLimpar = new Apontamento();

        //DESTINO//////////////////////////////////////////////////////////////////////////////////////////
        apontamentoLimpar.setId("");
        apontamentoLimpar.setDescricao("");

        apontamentoCurral.setId("C");
        apontamentoCurral.setDescricao(getString(R.string.PECU_MENSAGEM_RegistroNascimento_Curral));
        apontamentoPasto.setId("P");
        apontamentoPasto.setDescricao(getString(R.string.PECU_MENSAGEM_RegistroNascimento_Pasto));
        arrayListDestino = new ArrayList<>();
        // The placeholder has an empty id, so the destino listener does not load locations while
        // it is selected.
        Apontamento apontamento = new Apontamento();
        apontamento.setRef1("");
        apontamento.setId("");
        apontamento.setDescricao(getString(R.string.PECU_CADASTRO_RegistroNascimento_Destino));
        arrayListDestino.add(apontamento);
        arrayListDestino.add(apontamentoCurral);
        arrayListDestino.add(apontamentoPasto);
        ArrayAdapter<Apontamento> arrayAdapterDestino = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, arrayListDestino) {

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

            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        arrayAdapterDestino.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_destino.setAdapter(arrayAdapterDestino);

        vs_destino.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Reads the id of the selected destination; the spinner position indexes
                // arrayListDestino directly.
                String str = String.valueOf(arrayListDestino.get(vs_destino.getSelectedItemPosition()).getId());

                if (!str.equals("")) {
                    str = String.valueOf(arrayListDestino.get(vs_destino.getSelectedItemPosition()).getId());
                    // Rebuilds the location spinner on each change, which also resets the chosen
                    // location to its placeholder.
                    carregarSpinnerLocal(str);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //ADICIONA DADOS QUE SERAÕ UTILIZADOS NO SPINNER

        //DADOS CARREGADOS DO BANCO///////////////////////////////////////////////////////////////////////
        //CATEGORIA
        opcoes_categoria = new ArrayList<>();
        // On an empty cursor the list stays empty, with no placeholder row, so the spinner gets an
        // empty adapter.
        if (cursor_categoria.getCount() > 0) {
            cursor_categoria.moveToFirst();
            // The instance passed here is not used; brancoSpinner appends a fresh placeholder of
            // its own.
            Apontamento apontamento1 = new Apontamento();
            brancoSpinner(opcoes_categoria, apontamento1, getString(R.string.Categoria));

            // Walks every row once, turning column 1 into the id and column 2 into the label,
            // after the placeholder.
            for (int i = 0; i < cursor_categoria.getCount(); i++) {
                Apontamento apontamento2 = new Apontamento();
                apontamento2.setId(cursor_categoria.getString(1).toString());
                apontamento2.setDescricao(cursor_categoria.getString(2).toString());
                opcoes_categoria.add(apontamento2);
                cursor_categoria.moveToNext();
            }
        }
        if (opcoes_categoria != null) {
            ArrayAdapter<Apontamento> arrayAdapter2 = new ArrayAdapter<Apontamento>(
                    this, R.layout.meu_novo_spinner, opcoes_categoria) {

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

                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            arrayAdapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_categoria.setAdapter(arrayAdapter2);
        }
        //FAZENDA
        opcoes_fazenda = new ArrayList<>();
        // Builds the farm list the same way: placeholder first, then one entry per cursor row.
        if (cursor_fazenda.getCount() > 0) {
            cursor_fazenda.moveToFirst();
            Apontamento apontamento1 = new Apontamento();
            brancoSpinner(opcoes_fazenda, apontamento1, getString(R.string.Fazenda));

            for (int i = 0; i < cursor_fazenda.getCount(); i++) {
                Apontamento apontamento2 = new Apontamento();
                apontamento2.setId(cursor_fazenda.getString(1).toString());
                apontamento2.setDescricao(cursor_fazenda.getString(2).toString());
                opcoes_fazenda.add(apontamento2);
                cursor_fazenda.moveToNext();
            }
        }
        if (opcoes_fazenda != null) {
            ArrayAdapter<Apontamento> arrayAdapter2 = new ArrayAdapter<Apontamento>(
                    this, R.layout.meu_novo_spinner, opcoes_fazenda) {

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

                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            arrayAdapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_fazenda.setAdapter(arrayAdapter2);

        }
        //TIPO DE PARTO ///////////////////////////////////////////////////////////////////////////////////////
        opcoes_tipo_parto = new ArrayList<>();
        // Same pattern for birth types: one placeholder row, then the cursor rows in query order.
        if (cursor_tipo_parto.getCount() > 0) {
            cursor_tipo_parto.moveToFirst();
            Apontamento apontamento1 = new Apontamento();
            brancoSpinner(opcoes_tipo_parto, apontamento1, getString(R.string.TipoParto));

            for (int i = 0; i < cursor_tipo_parto.getCount(); i++) {
                Apontamento apontamento2 = new Apontamento();
                apontamento2.setId(cursor_tipo_parto.getString(1).toString());
                apontamento2.setDescricao(cursor_tipo_parto.getString(2).toString());
                opcoes_tipo_parto.add(apontamento2);
                cursor_tipo_parto.moveToNext();
            }
        }
        if (opcoes_tipo_parto != null) {
            ArrayAdapter<Apontamento> arrayAdapter2 = new ArrayAdapter<Apontamento>(
                    this, R.layout.meu_novo_spinner, opcoes_tipo_parto) {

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

                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            arrayAdapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_tipo_parto.setAdapter(arrayAdapter2);
        }

        // Three pages of the same form; exactly one is made visible at a time by the chamaXPagina
        // methods.
        lv1 = (ConstraintLayout) findViewById(R.id.lv_nasc_1);
        lv2 = (ConstraintLayout) findViewById(R.id.lv_nasc_2);
        lv3 = (ConstraintLayout) findViewById(R.id.lv_nasc_3);

        // The form always opens on page one with the SISBOV label hidden.
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        txtSisbov.setVisibility(View.GONE);

        //CARREGA AS FÊMEAS DA FAZENDA SELECIONADA
        vs_fazenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Choosing a farm replaces lAnimais with that farm's females and rebinds the
            // autocomplete. Any previously typed mother is cleared so that it cannot belong to a
            // different farm.
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    txtSisbov.setVisibility(View.GONE);

                    // Position 0 is the placeholder, so no animals are loaded for it.
                    String str_fazenda = String.valueOf(position);
                    if (!str_fazenda.equals("0")) {
                        lAnimais = new ArrayList<>();
                        autAnimal.setText("");
                        // Looks up only animals with sex "F" on the selected farm's id, since the
                        // spinner position also indexes opcoes_fazenda.
                        lAnimais = Animal.Companion.GetAllBySexo(NascimentoActivity.this, "F", opcoes_fazenda.get(position).getId());
                        ArrayAdapter<Animal> LitAdapter = new ArrayAdapter<>(NascimentoActivity.this, R.layout.meu_spinner_dropdown, lAnimais);

                        autAnimal.setAdapter(LitAdapter);
                        // A threshold of 1 starts showing suggestions after the first character
                        // typed.
                        autAnimal.setThreshold(1);
                    }
                } catch (Exception e) {
                    // If the load fails, the field falls back to an empty animal list, so no typed
                    // code can pass the focus check.
                    txtSisbov.setVisibility(View.GONE);

                    lAnimais = new ArrayList<>();
                    autAnimal.setText("");
                    ArrayAdapter<Animal> LitAdapter = new ArrayAdapter<>(NascimentoActivity.this, R.layout.meu_spinner_dropdown, lAnimais);
                    autAnimal.setAdapter(LitAdapter);
                    autAnimal.setThreshold(1);

                    // Reinstalls the same leave-focus check as the one set after this listener.
                    autAnimal.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus == false) {

                            if (!Stream.of(lAnimais).anyMatch(animal -> animal.getCodigoManejo().equals(autAnimal.getText().toString()))) {
                                autAnimal.setText("");
                                txtSisbov.setVisibility(View.GONE);
                                txtSisbov.setText("");
                            }

                        }
                    });
                }
            }

            // With nothing selected, the animal list is emptied and the field is reset, just as in
            // the failure branch.
            public void onNothingSelected(AdapterView<?> arg0) {
                txtSisbov.setVisibility(View.GONE);

                lAnimais = new ArrayList<>();
                autAnimal.setText("");
                ArrayAdapter<Animal> LitAdapter = new ArrayAdapter<>(NascimentoActivity.this, R.layout.meu_spinner_dropdown, lAnimais);
                autAnimal.setAdapter(LitAdapter);
                autAnimal.setThreshold(1);

                autAnimal.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus == false) {

                        if (!Stream.of(lAnimais).anyMatch(animal -> animal.getCodigoManejo().equals(autAnimal.getText().toString()))) {
                            autAnimal.setText("");
                            txtSisbov.setText("");
                            txtSisbov.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
        // When the field loses focus, any text that is not the CodigoManejo of an animal in
        // lAnimais is wiped along with the SISBOV label, so free text never stays in the field.
        autAnimal.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus == false) {

                if (!Stream.of(lAnimais).anyMatch(animal -> animal.getCodigoManejo().equals(autAnimal.getText().toString()))) {
                    autAnimal.setText("");
                    txtSisbov.setText("");
                    txtSisbov.setVisibility(View.GONE);
                }

            }
        });
        // Picking a suggestion records the animal and shows its SISBOV. The label is made visible
        // only when that SISBOV is non-empty.
        autAnimal.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            AnimalSelecionado = new Animal();
            // The adapter filters as the user types, so the female is the row the list showed.
            AnimalSelecionado = (Animal) parent.getItemAtPosition(position);
            // The label text is set even when the SISBOV is empty; it just stays hidden in that
            // case.
            txtSisbov.setText("SISBOV: " + AnimalSelecionado.getSISBOV());
            if (!AnimalSelecionado.getSISBOV().equals(""))
                txtSisbov.setVisibility(View.VISIBLE);

        });

    }

    /**
     * Refills the location spinner for a destination code. "P" reads t_talhao and any other value
     * reads t_curral, and only these two fixed names are ever put into the SQL text.
     */
    public void carregarSpinnerLocal(String pstr) {
        String tab = "";
        String sql;

        if (pstr.equals("P")) {
            tab = "t_talhao";
        } else {
            tab = "t_curral";
        }

        // This query selects just codigo and descricao, so below they are columns 0 and 1, not 1
        // and 2 as with the selectDados cursors.
        sql = "SELECT c.codigo,c.descricao FROM " + tab + " c";
        cursor_local = conexao.ExecuteSql(this, "bd_dravavel", sql);
        opcoes_local = new ArrayList<>();

        // No rows leaves opcoes_local empty, without a placeholder.
        if (cursor_local.getCount() > 0) {
            cursor_local.moveToFirst();
            Apontamento apontamento1 = new Apontamento();
            brancoSpinner(opcoes_local, apontamento1, getString(R.string.PECU_CADASTRO_RegistroNascimento_Local));

            for (int i = 0; i < cursor_local.getCount(); i++) {
                Apontamento apontamento2 = new Apontamento();
                apontamento2.setId(cursor_local.getString(0).toString());
                apontamento2.setDescricao(cursor_local.getString(1).toString());
                opcoes_local.add(apontamento2);
                cursor_local.moveToNext();
            }
        }
        if (opcoes_local != null) {
            ArrayAdapter<Apontamento> arrayAdapter2 = new ArrayAdapter<Apontamento>(
                    this, R.layout.meu_novo_spinner, opcoes_local) {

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

                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            arrayAdapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            // Setting a new adapter shows row 0 again, so the location must be chosen anew after
            // each destination change.
            vs_local.setAdapter(arrayAdapter2);

        }
    }

    /*para colocar a opção em branco do spinner em tempo de execução */
    public void brancoSpinner(ArrayList<Apontamento> varlista, Apontamento varok, String title) {
        // Appends a new placeholder entry with an empty id and the title followed by " *"; e.g.
        // title "X" becomes the row "X *".
        varok = new Apontamento();
        varok.setId("");
        varok.setDescricao(title + " *");
        varlista.add(varok);
    }

    /*funções click dos botões para abrir os dialogs*/
    public void chamaCalendario(View view) {
        // Dialog id 0 is the birth-date picker built in onCreateDialog.
        showDialog(0);
    }

    public void chamaCalendario2(View view) {
        showDialog(1);
    }

    public void chamaRelogio(View view) {
        showDialog(2);
    }

    //CHAMA LAYOUTS
    public void chamaSegundaPagina(View view) {
        // Page navigation just toggles visibility; entered values stay in their views across
        // pages.
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.VISIBLE);
        lv3.setVisibility(View.GONE);
    }

    /**
     * Same as chamaSegundaPagina, but without a View parameter, for calls from onBackPressed.
     */
    public void chamaSegundaPagina2() {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.VISIBLE);
        lv3.setVisibility(View.GONE);
    }

    public void chamaPrimeiraPagina(View view) {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
    }

    public void chamaTerceiraPagina(View view) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every input to its placeholder or empty text and returns to page one.
     * AnimalSelecionado is not reset here, but inserirNoBanco checks it against the typed code
     * before using it.
     */
    public void limpaCampos(View view) {
        vs_fazenda.setSelection(0);
        ed_data_nasc.setText("");
        vs_tipo_parto.setSelection(0);
        vs_tipo_sexo.setSelection(0);
        ed_peso.setText("");
        ed_sisbov_nascido.setText("");
        ed_chip_nascido.setText("");
        vs_destino.setSelection(0);
        vs_local.setSelection(0);
        vs_categoria.setSelection(0);
        ed_obs.setText("");
        autAnimal.setText("");
        txtSisbov.setVisibility(View.GONE);
        chamaPrimeiraPagina(view);

    }

    //INSERE DADOS NO BANCO DE DADOS
    public void inserirNoBanco(View view) {
        //CRIA OU ABRE BANCO DE DADOS
        String bd = "bd_dravavel";
        // MODE_PRIVATE opens the same "bd_dravavel" database that carregarSpinnerLocal queries.
        db = this.openOrCreateDatabase(bd, MODE_PRIVATE, null);

        try {

            cv = new ContentValues();
            Calendar c = Calendar.getInstance();
            // The day and month are zero-padded to two digits, so the concatenation below always
            // gives eight digits.
            String dia = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
            String mes = String.format("%02d", (c.get(Calendar.MONTH) + 1));

            // Builds the include date as the number yyyyMMdd; e.g. month index 2 and day 5 append
            // "03" and "05" after the year.
            @SuppressLint("DefaultLocale") int dt_incl = Integer.parseInt(String.valueOf(c.get(Calendar.YEAR)) +
                    mes +
                    dia);

            //MANDA OS DADOS PARA O CONTENTVALUES
            //CÓDIGO FAZENDA
            cv.put("cod_fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getId()));
            // Farm id and name are both read from opcoes_fazenda at the spinner's position.
            cv.put("fazenda", String.valueOf(opcoes_fazenda.get(vs_fazenda.getSelectedItemPosition()).getDescricao()));

            //SISBOV DA FEMEA
            String codigoFemea = autAnimal.getText().toString();
            // The last picked animal is kept only while it is still in lAnimais and its code
            // equals the typed text. Otherwise the first animal in lAnimais whose CodigoManejo
            // matches the text is looked up, which covers codes typed without clicking a
            // suggestion.
            if (AnimalSelecionado == null || !lAnimais.contains(AnimalSelecionado) || !AnimalSelecionado.getCodigoManejo().equals(codigoFemea))
                AnimalSelecionado = Stream.of(lAnimais).filter(animal -> animal.getCodigoManejo().equals(codigoFemea)).findFirst().orElse(null);

            // The mother is stored by her SISBOV and chip, taken from the resolved animal.
            cv.put("sisbov_femea", AnimalSelecionado.getSISBOV());
            cv.put("chip_femea", AnimalSelecionado.getChip());

            //DATA DO NASCIMENTO
            cv.put("data_nasc", ed_data_nasc.getText().toString());
            //TIPO DE PARTO/////////////
            cv.put("cod_tipo_parto", String.valueOf(opcoes_tipo_parto.get(vs_tipo_parto.getSelectedItemPosition()).getId()));
            // Just below, sex and destination are stored by their shown text, not by an id, so the
            // saved value follows the string resources.
            cv.put("tipo_parto", String.valueOf(opcoes_tipo_parto.get(vs_tipo_parto.getSelectedItemPosition()).getDescricao()));
            //TIPO DE SEXO
            cv.put("tipo_sexo", String.valueOf(array_tipo_sexo.get(vs_tipo_sexo.getSelectedItemPosition())));
            //PESO
            cv.put("peso", String.valueOf(ed_peso.getText().toString()));
            //SISBOV DO NASCIDO
            cv.put("sisbov_nascido", ed_sisbov_nascido.getText().toString());
            //CHIP DO NASCIDO/////////////
            cv.put("chip_nascido", ed_chip_nascido.getText().toString());
            //DESTINO
            cv.put("destino", String.valueOf(arrayListDestino.get(vs_destino.getSelectedItemPosition()).getDescricao()));
            //CÓDIGO CATEGORIA
            cv.put("cod_categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getId()));
            // Category id and label come from the same list entry, so the two columns always
            // agree.
            cv.put("categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getDescricao()));
            //CÓDIGO LOCAL/////////////
            cv.put("cod_local", String.valueOf(opcoes_local.get(vs_local.getSelectedItemPosition()).getId()));

            // opcoes_local exists only after a destination has been chosen; confirmacao requires
            // one before calling this method.
            cv.put("local", String.valueOf(opcoes_local.get(vs_local.getSelectedItemPosition()).getDescricao()));
            //OBSERVAÇÃO
            cv.put("obs", ed_obs.getText().toString());
            // Starts unexported: "N" and a zero export date mark a row that has not been sent yet.
            cv.put("data_exportacao", 0);
            cv.put("exportado", "N"); /* "S" OU "N"*/
            // The current date-time from Utils is used as this record's identifier.
            cv.put("nascimento_id", Utils.DateTimeNow());
            cv.put("tipo_apont", Parametros.getNascimento());
            //DISPOSITIVO DE APONTAMENTO
            cv.put("nome_disp", DispositivoBluetooth.GetName(view.getContext()));
            //USUARIO
            cv.put("nome_usuario", User.Usuario);
            // The same logged-in user value is written to both user columns.
            cv.put("cod_dravavel", User.Usuario);
            cv.put("data_inclusao", dt_incl);

            // SQLiteDatabase.insert returns -1 on failure, which chooses between the success path
            // and the error message.
            long id = db.insert("t_nascimento", null, cv);
            db.close();
            if (id != -1) {
                // The form is cleared only after a successful insert, so a failed attempt keeps
                // what the user entered.
                limpaCampos(view);
                Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_DadosInseridosComSucesso), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_NaoFoiPossivelInserirApontamento), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Any exception while reading the selections or inserting ends here, and the database
            // is closed before the error toast.
            Log.i("imprimir", e.getLocalizedMessage().toString());
            db.close();
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_ErroAoInserirDadosNascimento), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * action_settings is consumed without any action; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*selecionar calendario*/
    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);
        // Only id 0 builds a dialog here; for any other id null is returned.
        if (id == 0) {
            return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerDataNasc, ano, mes, dia);
        }
        return null;
    }

    /*fecha a tela ao clicar no botão home*/
    @SuppressLint("WrongConstant")
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Home finishes the screen; the method returns true for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }


        return true;
    }

    //CONFIRMAÇÃO SE DESEJA REALMENTE INSERIR NO BANCO
    public void confirmacao(View view) {

        // Runs the same code check as the leave-focus listener first, because the field may still
        // have focus, so typed text that matches no female fails the mother test below.
        if (!Stream.of(lAnimais).anyMatch(animal -> animal.getCodigoManejo().equals(autAnimal.getText().toString()))) {
            autAnimal.setText("");
            txtSisbov.setText("");
            txtSisbov.setVisibility(View.GONE);
        }


        // Checks run in form order, and only the first missing field produces a toast, so the user
        // fixes one field at a time.
        if (vs_fazenda.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_FazendaObrigatorio), Toast.LENGTH_SHORT).show();

        } else if (autAnimal.getText().toString().equals("")) {
            Toast.makeText(this, getString(R.string.APT_INDIVIDUAL_PECU_MANEJO_INVALIDO), Toast.LENGTH_SHORT).show();

        } else if (String.valueOf(ed_data_nasc.getText().toString()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_DataDoNascimentoObrigatorio), Toast.LENGTH_SHORT).show();

        } else if (vs_tipo_parto.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_TipoPartoObrigatorio), Toast.LENGTH_SHORT).show();

        } else if (vs_tipo_sexo.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_TipoDoSexoObrigatorio), Toast.LENGTH_SHORT).show();

        } else if (String.valueOf(ed_sisbov_nascido.getText().toString()).equals("") && String.valueOf(ed_chip_nascido.getText().toString()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_NecessarioPreencherSisbovNascido), Toast.LENGTH_SHORT).show();

        } else if (vs_destino.getSelectedItemPosition() == 0 || arrayListDestino.get(vs_destino.getSelectedItemPosition()).getDescricao().equals("")) {
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_DestinoObrigatorio), Toast.LENGTH_SHORT).show();

        } else if (vs_local.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_LocalObrigatorio), Toast.LENGTH_SHORT).show();

        } else if (vs_categoria.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_MENSAGEM_RegistroNascimento_CategoriaObrigatorio), Toast.LENGTH_SHORT).show();

        } else {

            // Only a fully valid form reaches the dialog; OK saves the record using the same view
            // that was clicked.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.PECU_MENSAGEM_RegistroNascimento_Confirmacao));
            builder.setMessage(getString(R.string.PECU_MENSAGEM_RegistroNascimento_DesejaGravarRegistro));

            /*Botão p/ cadastrar*/
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    inserirNoBanco(view);
                }
            });
            /*Botão p/ cancelar*/
            builder.setNegativeButton(getString(R.string.PECU_MENSAGEM_RegistroNascimento_Cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onStart();
                }
            });
            builder.show();
        }

    }

    /**
     * Leaves lv3 untouched; onBackPressed calls it only when lv2 is the visible page.
     */
    public void chamaPrimeiraPagina2() {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /* voltar para trás quando clicar no botão retornar (presente no aparelho) */
    @Override
    public void onBackPressed() {
        // Back moves one page back (2 to 1, 3 to 2) and closes the screen only from page one.
        if (lv2.getVisibility() == View.VISIBLE) {
            chamaPrimeiraPagina2();
        } else if (lv3.getVisibility() == View.VISIBLE) {
            chamaSegundaPagina2();
        } else {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        }
    }

    //RECEBE O SISBOV LIDO PELO SCANNER E SELECIONA A FÊMEA CORRESPONDENTE
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Handles only the scanner started with request code 1 and only a RESULT_OK reply; other
        // replies change nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Stays false unless a female in lAnimais matches, which chooses the warning
                // below.
                Boolean achou = false;

                //CASO TENHA LIDO ALGUM CÓDIGO MOSTRA UMA MENSAGEM COM ELE
                if (i.getStringExtra("Contents").length() > 0)
                    Toasty.info(this, getString(R.string.PECU_CADASTRO_RegistroDeMorte_Sisbov) + ": " + i.getStringExtra("Contents"), Toast.LENGTH_SHORT, true).show();

                // The scanned text matches an animal only when it equals "0" followed by that
                // animal's SISBOV; e.g. a SISBOV of "123" matches the scan "0123".
                String str_sisbov = i.getStringExtra("Contents");
                int itotal = lAnimais.size();

                for (int k = 0; k < itotal; k++) {
                    // The search covers only the currently loaded females, so a farm has to be
                    // selected for a scan to find anything.
                    if (str_sisbov.equals("0" + lAnimais.get(k).getSISBOV())) {
                        AnimalSelecionado = lAnimais.get(k);

                        if (!AnimalSelecionado.getSISBOV().equals(""))
                            txtSisbov.setVisibility(View.VISIBLE);

                        txtSisbov.setText("SISBOV: " + AnimalSelecionado.getSISBOV());
                        // Writes the matched animal's CodigoManejo into the field, so a later
                        // focus check and the insert resolve to the same female.
                        autAnimal.setText(AnimalSelecionado.getCodigoManejo());
                        achou = true;
                        break;
                    }
                }

                // A code that matches no loaded female shows a warning and hides the label, but
                // leaves the field's current text as it is.
                if (!achou)
                {
                    Toasty.warning(this, getString(R.string.MSG_SISBOV_INVALIDO_OU_EM_BRANCO)).show();
                    txtSisbov.setVisibility(View.GONE); }
            }
        }
    }
}
