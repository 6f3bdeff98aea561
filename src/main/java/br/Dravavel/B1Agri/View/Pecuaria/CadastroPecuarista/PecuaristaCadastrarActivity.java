/*
 * Collects a cattle rancher's personal, bank, farm and sale data across five stacked form pages
 * and stores each completed form as one row of t_pecuarista in bd_dravavel. onCreate runs the
 * Conexao table calls, loads the bank and category lookups, builds the fixed option lists, and
 * gives every spinner a disabled gray placeholder at index 0 that validation treats as "not
 * chosen". Two save paths share the same field checks. confirmacao asks for confirmation and then
 * calls inserirNoBanco. encerrarCadPecuarista needs a network, inserts with encerrar "S", tags the
 * row, serializes it with montarXML and hands it to EnviarEmailDadosPecuarista. The form views,
 * option lists, tipo_selecionado and encerrar are activity fields shared by every step, so the
 * lists must be filled before any save indexes them by spinner position.
 */
package br.Dravavel.B1Agri.View.Pecuaria.CadastroPecuarista;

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
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.EnviarEmailDadosPecuarista;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

/**
 * Registration screen for cattle ranchers. It builds the lookup spinners, validates the form and
 * writes rows to t_pecuarista in the local "bd_dravavel" database. It can either save locally or
 * close and e-mail the record.
 */
public class PecuaristaCadastrarActivity extends Activity {

    /**
     * Form inputs bound once in onCreate. Both save paths read them with getText().toString().
     * After a successful insert in either path, limpaCampos sets every one of them back to an
     * empty string.
     */
    private EditText ed_nome_pecuarista, ed_cpf_cnpj, ed_rg, ed_tel_pecuarista, ed_celular, ed_email,
            ed_estado_civil, ed_data_nasc, ed_profissao, ed_agencia, ed_conta_corrente, ed_vendedor,
            ed_tel_vendedor, ed_ender_cobranca, ed_nome_fazenda, ed_end_fazenda, ed_oferta,
            ed_roteiro,ed_ie;
    /**
     * Each spinner's adapter is built over the matching opcoes_* list or arrayList_qualidade. A
     * save reads list.get(getSelectedItemPosition()), so each spinner must stay bound to the same
     * list that the save code indexes; otherwise the stored id or description belongs to a
     * different option.
     */
    private Spinner vs_categoria, vs_qualidade, vs_tipo_oportunidade, vs_frete, vs_perfil,
            vs_atividade, vs_tamanho_faz, vs_rebanho_efetivo, vs_bancos, vs_epoca_venda_inicial, vs_epoca_venda_final;

    /**
     * Opened with openOrCreateDatabase at the start of each insert and closed again inside that
     * method, so no connection is held between saves.
     */
    SQLiteDatabase db = null;
    /**
     * Replaced by a new ContentValues at the start of each insert, so values from one record never
     * carry into the next row.
     */
    ContentValues cv;
    /**
     * Handles the table calls, the lookup selects, the raw SQL reads and the row update; the
     * inserts themselves go through db instead.
     */
    Conexao conexao = new Conexao();
    /**
     * The two lookup cursors are read once in onCreate to fill the bank and category lists.
     * cursor_pecuarista holds the single-row result that montarXML serializes and then closes.
     */
    Cursor cursor_categoria, cursor_bancos, cursor_pecuarista;
    RadioGroup radioG_tipo;
    /**
     * The five form pages. The chama* methods keep exactly one of them VISIBLE, and onBackPressed
     * decides where to go by checking which page that is.
     */
    ConstraintLayout lv1, lv2, lv3, lv4, lv5;
    /**
     * String array taken from the "apontamento" intent extra in onCreate; null if the starting
     * intent did not carry it.
     */
    String[] nome_usuario;
    /**
     * Option lists behind the spinners. Each one starts with a placeholder at index 0, except the
     * bank and category lists when their cursor has no rows. That placeholder is why position 0
     * counts as "nothing chosen" in both validations.
     */
    ArrayList<Apontamento> arrayList_qualidade, opcoes_categoria, opcoes_tipo_oportunidade,
            opcoes_frete, opcoes_perfil, opcoes_atividade, opcoes_tamanho_faz, opcoes_rebanho_efetivo,opcoes_bancos,opcoes_epoca_venda_inicial,
            opcoes_epoca_venda_final;

    /**
     * Holds the CPF or CNPJ resource string once a radio button is checked; an empty value means
     * no choice yet, and both validations reject it. limpaCampos touches neither this field nor
     * the radio group, so the choice carries over into the next record.
     */
    String tipo_selecionado ="";
    /**
     * Written to the encerrar column of every inserted row: "N" for a plain save, "S" when the row
     * is saved through encerrarCadPecuarista.
     */
    String encerrar ="N";


    /**
     * Builds the whole screen in one pass: table calls, lookup reads, view binding, spinner
     * adapters and the first-page layout. Every option list is complete before this method
     * returns, which the save paths rely on because they index those lists directly with spinner
     * positions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cad_pecuarista_activity);

        // The three Conexao table calls run before the selectDados reads below, which query
        // t_categoria and t_bancos.
        conexao.createCadastroPecuarista(this);
        conexao.createTableCategoria(this);
        conexao.createTableBancos(this);

        // The loops further down read column 1 of each row as the option id and column 2 as its
        // description. Any change to the column order of t_categoria or t_bancos shifts what is
        // saved as code and name.
        cursor_categoria = conexao.selectDados("t_categoria",this);
        cursor_bancos = conexao.selectDados("t_bancos",this);

        nome_usuario = getIntent().getStringArrayExtra("apontamento");

        // SOFT_INPUT_STATE_HIDDEN keeps the soft keyboard closed when the screen opens; it appears
        // only once a text field takes focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Window window = this.getWindow();

        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint its own status bar. setStatusBarColor exists only from Lollipop, hence the
        // version check around it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS para mudar cor da barra
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //mudando a cor da status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        // The toolbar button and the whole toolbar layout both finish the activity with the same
        // animation pair. Unlike onBackPressed, they close the screen from any page, discarding
        // unsaved input.
        final Button button = (Button) findViewById(R.id.btn_voltar_cad_pecuarista);
        final ConstraintLayout v_voltar_toolbar = (ConstraintLayout) findViewById(R.id.constraint_cad_pecuarista_toolbar);
        v_voltar_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // overridePendingTransition must follow finish() so the exit uses these two
                // animations instead of the default transition.
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
            }
        });

        // Binds each text field. The ids in R.id must match the layout
        // layout_cad_pecuarista_activity set above, or findViewById returns null and the first
        // access fails.
        ed_nome_pecuarista = findViewById(R.id.ed_nome_pecuarista);
        ed_cpf_cnpj = findViewById(R.id.ed_cpf_cnpj);
        ed_rg = findViewById(R.id.ed_rg);
        ed_tel_pecuarista = findViewById(R.id.ed_telefone_fixo);
        ed_celular = findViewById(R.id.ed_celular);
        ed_email = findViewById(R.id.ed_email);
        ed_estado_civil = findViewById(R.id.ed_estado_civil);
        ed_data_nasc = findViewById(R.id.ed_data_nasc);
        // The birth-date field is disabled, so it can only be filled through the date picker and
        // mDateSetListenerDataNasc. It is emptied here so validation sees "" until a date is
        // chosen.
        ed_data_nasc.setEnabled(false);
        ed_data_nasc.setText("");
        ed_profissao = findViewById(R.id.ed_profissao);
        ed_agencia = findViewById(R.id.ed_agencia);
        ed_conta_corrente = findViewById(R.id.ed_conta_corrente);
        ed_vendedor = findViewById(R.id.ed_vendedor_encarregado);
        ed_tel_vendedor = findViewById(R.id.ed_tel_vend_encarregado);
        ed_ender_cobranca = findViewById(R.id.ed_endeco_cobranca);
        ed_nome_fazenda = findViewById(R.id.ed_nome_fazenda);
        ed_end_fazenda = findViewById(R.id.ed_endereco_fazenda);
        ed_oferta = findViewById(R.id.ed_oferta);
        ed_roteiro = findViewById(R.id.ed_roteiro);
        ed_ie = findViewById(R.id.ed_ie);

        vs_categoria = findViewById(R.id.sp_categoria);
        vs_qualidade = findViewById(R.id.sp_qualidade);
        vs_tipo_oportunidade = findViewById(R.id.sp_tipo_oportunidade);
        vs_frete = findViewById(R.id.sp_frete_por_conta);
        vs_perfil = findViewById(R.id.sp_perfil);
        vs_atividade = findViewById(R.id.sp_atividade);
        vs_tamanho_faz = findViewById(R.id.sp_tamanho_faz);
        vs_rebanho_efetivo = findViewById(R.id.sp_rebanho_efetivo);
        vs_bancos= findViewById(R.id.sp_banco);
        vs_epoca_venda_inicial= findViewById(R.id.sp_epoca_venda_inicial);
        vs_epoca_venda_final= findViewById(R.id.sp_epoca_venda_final);
        radioG_tipo = findViewById(R.id.radioGroup_tipo);
        // Keeps tipo_selecionado in step with the radio group. A checked id other than rb_cpf or
        // rb_cnpj leaves the previous value as it was.
        radioG_tipo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioG, int checkedId) {
                // The stored value is the resource text, so the tipo column and the tipo XML
                // element hold the label in the device's language rather than a fixed code.
                if (checkedId == R.id.rb_cpf) {
                    tipo_selecionado = getString(R.string.PECU_CADASTRO_PECUARISTA_CPF);
                } else if (checkedId == R.id.rb_cnpj) {
                    tipo_selecionado = getString(R.string.PECU_CADASTRO_PECUARISTA_CNPJ);
                }
            }
        });

        // Builds the bank list: the placeholder first, then one item per cursor row. With an empty
        // cursor, neither the placeholder nor any row is added and the list stays empty. For
        // example, 3 bank rows give 4 items: the placeholder at 0 and the banks at positions 1 to
        // 3.
        opcoes_bancos = new ArrayList<>();
        if (cursor_bancos.getCount() > 0) {
            // moveToFirst comes before the loop. The loop then runs getCount times and calls
            // moveToNext after each row, so every row is read exactly once.
            cursor_bancos.moveToFirst();
            Apontamento apt = new Apontamento();
            this.brancoSpinner(opcoes_bancos,apt,getString(R.string.Banco));
            for (int i = 0; i < cursor_bancos.getCount(); i++) {
                Apontamento aponta = new Apontamento();
                aponta.setId(cursor_bancos.getString(1).toString());
                aponta.setDescricao(cursor_bancos.getString(2).toString());
                opcoes_bancos.add(aponta);
                cursor_bancos.moveToNext();
            }
        }
        // opcoes_bancos was assigned just above, so this check always passes and the adapter is
        // set even over an empty list.
        if (opcoes_bancos != null) {
            // The same adapter pattern is repeated for every spinner. isEnabled(0) returning false
            // makes the placeholder unpickable in the dropdown, and getDropDownView paints it
            // gray, while the closed spinner still starts on position 0 and shows it as the
            // prompt.
            ArrayAdapter arrayAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_bancos) {
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // super builds the row from meu_spinner_dropdown. The cast to TextView relies
                    // on that layout's root being a TextView, which ArrayAdapter already requires
                    // when no text view id is passed.
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
            };

            // Sets the dropdown row layout; the closed spinner keeps using meu_novo_spinner from
            // the constructor.
            arrayAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_bancos.setAdapter(arrayAdapter);
        }

        // The category list follows the same rules as the bank list: placeholder at 0 and rows
        // after it, or an empty list when t_categoria has no rows.
        opcoes_categoria = new ArrayList<>();
        if (cursor_categoria.getCount() > 0) {
            cursor_categoria.moveToFirst();
            Apontamento apont0 = new Apontamento();
            this.brancoSpinner(opcoes_categoria,apont0,getString(R.string.Categoria));
            for (int i = 0; i < cursor_categoria.getCount(); i++) {
                Apontamento aponta = new Apontamento();
                // The category id goes to cod_categoria and the description to categoria. Only the
                // id reaches the XML, as codigo_categoria.
                aponta.setId(cursor_categoria.getString(1).toString());
                aponta.setDescricao(cursor_categoria.getString(2).toString());
                opcoes_categoria.add(aponta);
                cursor_categoria.moveToNext();
            }
        }
        if (opcoes_categoria != null) {
            ArrayAdapter arrayAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_categoria) {
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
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
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
            };

            arrayAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_categoria.setAdapter(arrayAdapter);
        }

        // Quality options carry short code ids, which are saved in cod_qualidade and sent as
        // codigo_qualidade, while the description goes to qualidade. apont1 is the placeholder:
        // empty id and a " *" marker after the label.
        Apontamento apont1 = new Apontamento();
        apont1.setId("");
        apont1.setDescricao(getString(R.string.PECU_CADASTRO_Qualidade)+" *");

        Apontamento apont2 = new Apontamento();
        apont2.setId("P");
        apont2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_BoiPadrão));

        Apontamento apont3 = new Apontamento();
        apont3.setId("C");
        apont3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_BoiComum));

        Apontamento apont4 = new Apontamento();
        apont4.setId("R");
        apont4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_BoiRuim));

        Apontamento apont5 = new Apontamento();
        apont5.setId("BO");
        apont5.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Bezerro));

        Apontamento apont6 = new Apontamento();
        apont6.setId("BA");
        apont6.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Bezerra));

        Apontamento apont7 = new Apontamento();
        apont7.setId("G");
        apont7.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Garrote));

        Apontamento apont8 = new Apontamento();
        apont8.setId("CI");
        apont8.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_CruzamentoIndustrial));

        Apontamento apont9 = new Apontamento();
        apont9.setId("NN");
        apont9.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_NovilhaNelore));

        Apontamento apont10 = new Apontamento();
        apont10.setId("NC");
        apont10.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_NovilhaCruzada));

        Apontamento apont11 = new Apontamento();
        apont11.setId("NB");
        apont11.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_NovilhaBoitel));

        Apontamento apont12 = new Apontamento();
        apont12.setId("V");
        apont12.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Vaca));

        Apontamento apont13 = new Apontamento();
        apont13.setId("VG");
        apont13.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_VacaGorda));

        // Add order fixes the positions: apont1 at 0 through apont13 at 12. For example, picking
        // position 4 saves id "BO" with the Bezerro description.
        arrayList_qualidade = new ArrayList<>();
        arrayList_qualidade.add(apont1);
        arrayList_qualidade.add(apont2);
        arrayList_qualidade.add(apont3);
        arrayList_qualidade.add(apont4);
        arrayList_qualidade.add(apont5);
        arrayList_qualidade.add(apont6);
        arrayList_qualidade.add(apont7);
        arrayList_qualidade.add(apont8);
        arrayList_qualidade.add(apont9);
        arrayList_qualidade.add(apont10);
        arrayList_qualidade.add(apont11);
        arrayList_qualidade.add(apont12);
        arrayList_qualidade.add(apont13);


        // The adapter wraps arrayList_qualidade itself, so position n in the spinner is element n
        // of that list when the save reads it back.
        ArrayAdapter arrayAdapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,arrayList_qualidade) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_qualidade.setAdapter(arrayAdapter);

        Apontamento tipo_oport0 = new Apontamento();
        tipo_oport0.setId("");
        tipo_oport0.setDescricao("");


        // Every tipo de oportunidade option has an empty id, so the save stores the description in
        // tipo_oport. That text comes from getString, so it follows the device's language
        // resources.
        Apontamento tipo_oport1 = new Apontamento();
        tipo_oport1.setId("");
        tipo_oport1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Compra));

        Apontamento tipo_oport2 = new Apontamento();
        tipo_oport2.setId("");
        tipo_oport2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Parceria));

        Apontamento tipo_oport3 = new Apontamento();
        tipo_oport3.setId("");
        tipo_oport3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Boitel));

        Apontamento tipo_oport4 = new Apontamento();
        tipo_oport4.setId("");
        tipo_oport4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Fixa));


        opcoes_tipo_oportunidade = new ArrayList<>();

        // The placeholder is built inline here instead of through brancoSpinner, with the same
        // empty id and " *" suffix, and is added first so it sits at index 0.
        Apontamento tipo_oport00 = new Apontamento();
        tipo_oport00.setId("");
        tipo_oport00.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_TipoOportunidade)+" *");
        opcoes_tipo_oportunidade.add(tipo_oport00);

        opcoes_tipo_oportunidade.add(tipo_oport1);
        opcoes_tipo_oportunidade.add(tipo_oport2);
        opcoes_tipo_oportunidade.add(tipo_oport3);
        opcoes_tipo_oportunidade.add(tipo_oport4);

        // The adapter order is placeholder, Compra, Parceria, Boitel, Fixa, so position 2 saves
        // the Parceria label.
        ArrayAdapter arrayAdapter2 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_tipo_oportunidade) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_tipo_oportunidade.setAdapter(arrayAdapter2);

        Apontamento frete0 = new Apontamento();
        frete0.setId("");
        frete0.setDescricao("");

        // The frete options also have empty ids, so the frete column receives the Comprador or
        // Vendedor description text.
        Apontamento frete1 = new Apontamento();
        frete1.setId("");
        frete1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Comprador));

        Apontamento frete2 = new Apontamento();
        frete2.setId("");
        frete2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Vendedor));


        // Layout of this list: placeholder at 0, comprador at 1, vendedor at 2. Only positions 1
        // and 2 pass validation.
        opcoes_frete = new ArrayList<>();

        Apontamento frete00 = new Apontamento();
        frete00.setId("");
        frete00.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_FretePorConta)+" *");
        opcoes_frete.add(frete00);

        opcoes_frete.add(frete1);
        opcoes_frete.add(frete2);

        ArrayAdapter arrayAdapter3 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_frete) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter3.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_frete.setAdapter(arrayAdapter3);

        Apontamento perfil0 = new Apontamento();
        perfil0.setId("");
        perfil0.setDescricao("");


        // The perfil options have empty ids as well, and the save stores their description.
        Apontamento perfil1 = new Apontamento();
        perfil1.setId("");
        perfil1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Produtor));

        Apontamento perfil2 = new Apontamento();
        perfil2.setId("");
        perfil2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Corretor));

        Apontamento perfil3 = new Apontamento();
        perfil3.setId("");
        perfil3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Comerciante));


        opcoes_perfil = new ArrayList<>();

        // brancoSpinner is called while the list is still empty, so its placeholder lands at index
        // 0, ahead of the three perfil options.
        Apontamento perfo = new Apontamento();
        this.brancoSpinner(opcoes_perfil,perfo,getString(R.string.PECU_CADASTRO_PECUARISTA_Perfil));

        opcoes_perfil.add(perfil1);
        opcoes_perfil.add(perfil2);
        opcoes_perfil.add(perfil3);

        ArrayAdapter arrayAdapter4 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_perfil) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter4.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_perfil.setAdapter(arrayAdapter4);

        Apontamento ativida0 = new Apontamento();
        ativida0.setId("");
        ativida0.setDescricao("");


        // The atividade options carry empty ids, and the atividade column gets the chosen label
        // text.
        Apontamento ativida1 = new Apontamento();
        ativida1.setId("");
        ativida1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Cria));

        Apontamento ativida2 = new Apontamento();
        ativida2.setId("");
        ativida2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Recria));

        Apontamento ativida3 = new Apontamento();
        ativida3.setId("");
        ativida3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Engorda));

        Apontamento ativida4 = new Apontamento();
        ativida4.setId("");
        ativida4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Confinamento));

        Apontamento ativida5 = new Apontamento();
        ativida5.setId("");
        ativida5.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_SemiConfinamento));

        Apontamento ativida6 = new Apontamento();
        ativida6.setId("");
        ativida6.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto));

        Apontamento ativida7 = new Apontamento();
        ativida7.setId("");
        ativida7.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_CriaInseminação));

        Apontamento ativida8 = new Apontamento();
        ativida8.setId("");
        ativida8.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Todos));


        opcoes_atividade = new ArrayList<>();

        Apontamento Ativop = new Apontamento();
        this.brancoSpinner(opcoes_atividade,(Apontamento) Ativop,getString(R.string.PECU_CADASTRO_PECUARISTA_Atividade));

        opcoes_atividade.add(ativida1);
        opcoes_atividade.add(ativida2);
        opcoes_atividade.add(ativida3);
        opcoes_atividade.add(ativida4);
        opcoes_atividade.add(ativida5);
        opcoes_atividade.add(ativida6);
        opcoes_atividade.add(ativida7);
        opcoes_atividade.add(ativida8);

        ArrayAdapter arrayAdapter5 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_atividade) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter5.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_atividade.setAdapter(arrayAdapter5);



        Apontamento tamz0 = new Apontamento();
        tamz0.setId("");
        tamz0.setDescricao("");


        // These options have non-empty ids, and tamanho_fazenda is saved from getId. The stored
        // value is therefore a fixed key such as "ate500ha", independent of the label language.
        Apontamento tamz1 = new Apontamento();
        tamz1.setId("ate100ha");
        tamz1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Ate100ha));

        Apontamento tamz2 = new Apontamento();
        tamz2.setId("ate500ha");
        tamz2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Ate500ha));

        Apontamento tamz3 = new Apontamento();
        tamz3.setId("acima500ha");
        tamz3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Acima500ha));


        opcoes_tamanho_faz = new ArrayList<>();
        Apontamento tamz00 = new Apontamento();
        // The placeholder goes in first so the three sizes sit at positions 1, 2 and 3.
        this.brancoSpinner(opcoes_tamanho_faz,tamz00,getString(R.string.PECU_CADASTRO_PECUARISTA_TamanhoFazenda));

        opcoes_tamanho_faz.add(tamz1);
        opcoes_tamanho_faz.add(tamz2);
        opcoes_tamanho_faz.add(tamz3);

        ArrayAdapter arrayAdapter6 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_tamanho_faz) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter6.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_tamanho_faz.setAdapter(arrayAdapter6);

        Apontamento reban0 = new Apontamento();
        reban0.setId("");
        reban0.setDescricao("");


        // Herd-size ids such as "medioPorte" are what the rebanho_efetivo column and the XML
        // receive; the labels are display only.
        Apontamento reban1 = new Apontamento();
        reban1.setId("pequenoPorte");
        reban1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_0a500PequenoPorte));

        Apontamento reban2 = new Apontamento();
        reban2.setId("medioPorte");
        reban2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_501a1000MédioPorte));

        Apontamento reban3 = new Apontamento();
        reban3.setId("grandePorte");
        reban3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_1001acimaGrandePorte));


        opcoes_rebanho_efetivo = new ArrayList<>();
        Apontamento reban00 = new Apontamento();
        this.brancoSpinner(opcoes_rebanho_efetivo,reban00,getString(R.string.PECU_CADASTRO_PECUARISTA_RebanhoEfetivo));

        opcoes_rebanho_efetivo.add(reban1);
        opcoes_rebanho_efetivo.add(reban2);
        opcoes_rebanho_efetivo.add(reban3);

        ArrayAdapter arrayAdapter7 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_rebanho_efetivo) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter7.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_rebanho_efetivo.setAdapter(arrayAdapter7);

        Apontamento epoca0 = new Apontamento();
        epoca0.setId("");
        epoca0.setDescricao("");

        // The month ids are fixed month names that the save writes to epoca_venda_inicial and
        // epoca_venda_final, whatever language the label uses.
        Apontamento epoca1 = new Apontamento();
        epoca1.setId("Janeiro");
        epoca1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Janeiro));

        Apontamento epoca2 = new Apontamento();
        epoca2.setId("Fevereiro");
        epoca2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Fevereiro));

        Apontamento epoca3 = new Apontamento();
        epoca3.setId("Marco");
        epoca3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Março));

        Apontamento epoca4 = new Apontamento();
        epoca4.setId("Abril");
        epoca4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Abril));

        Apontamento epoca5 = new Apontamento();
        epoca5.setId("Maio");
        epoca5.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Maio));

        Apontamento epoca6 = new Apontamento();
        epoca6.setId("Junho");
        epoca6.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Junho));

        Apontamento epoca7 = new Apontamento();
        epoca7.setId("Julho");
        epoca7.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Julho));

        Apontamento epoca8 = new Apontamento();
        epoca8.setId("Agosto");
        epoca8.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Agosto));

        Apontamento epoca9 = new Apontamento();
        epoca9.setId("Setembro");
        epoca9.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Setembro));

        Apontamento epoca10 = new Apontamento();
        epoca10.setId("Outubro");
        epoca10.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Outubro));

        Apontamento epoca11 = new Apontamento();
        epoca11.setId("Novembro");
        epoca11.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Novembro));

        Apontamento epoca12 = new Apontamento();
        epoca12.setId("Dezembro");
        epoca12.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Dezembro));

        // The same epoca1 to epoca12 objects go into both month lists, so a change to one item
        // shows in both spinners. In either list, position 3 maps to epoca3 with id "Marco".
        opcoes_epoca_venda_inicial = new ArrayList<>();
        Apontamento epoca00 = new Apontamento();
        this.brancoSpinner(opcoes_epoca_venda_inicial,epoca00,getString(R.string.TEXTO_EpocaVendaInicial));
        opcoes_epoca_venda_inicial.add(epoca1);
        opcoes_epoca_venda_inicial.add(epoca2);
        opcoes_epoca_venda_inicial.add(epoca3);
        opcoes_epoca_venda_inicial.add(epoca4);
        opcoes_epoca_venda_inicial.add(epoca5);
        opcoes_epoca_venda_inicial.add(epoca6);
        opcoes_epoca_venda_inicial.add(epoca7);
        opcoes_epoca_venda_inicial.add(epoca8);
        opcoes_epoca_venda_inicial.add(epoca9);
        opcoes_epoca_venda_inicial.add(epoca10);
        opcoes_epoca_venda_inicial.add(epoca11);
        opcoes_epoca_venda_inicial.add(epoca12);


        // Adapter for the initial month. The final-month adapter below wraps its own list but the
        // same item objects.
        ArrayAdapter arrayAdapter8 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_epoca_venda_inicial) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter8.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_epoca_venda_inicial.setAdapter(arrayAdapter8);

        // This list also gets its own placeholder from brancoSpinner first, so positions 1 to 12
        // line up with months one to twelve exactly as in the initial list.
        opcoes_epoca_venda_final = new ArrayList<>();
        Apontamento epoca01 = new Apontamento();
        this.brancoSpinner(opcoes_epoca_venda_final,epoca01,getString(R.string.TEXTO_EpocaVendaFinal));
        opcoes_epoca_venda_final.add(epoca1);
        opcoes_epoca_venda_final.add(epoca2);
        opcoes_epoca_venda_final.add(epoca3);
        opcoes_epoca_venda_final.add(epoca4);
        opcoes_epoca_venda_final.add(epoca5);
        opcoes_epoca_venda_final.add(epoca6);
        opcoes_epoca_venda_final.add(epoca7);
        opcoes_epoca_venda_final.add(epoca8);
        opcoes_epoca_venda_final.add(epoca9);
        opcoes_epoca_venda_final.add(epoca10);
        opcoes_epoca_venda_final.add(epoca11);
        opcoes_epoca_venda_final.add(epoca12);


        ArrayAdapter arrayAdapter9 = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_epoca_venda_final) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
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
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter9.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_epoca_venda_final.setAdapter(arrayAdapter9);



        // The five page containers are bound last. The form then opens on page one, with the other
        // four set to GONE so they take no layout space.
        lv1 = findViewById(R.id.lv_cad_pecuarista_1);
        lv2 = findViewById(R.id.lv_cad_pecuarista_2);
        lv3 = findViewById(R.id.lv_cad_pecuarista_3);
        lv4 = findViewById(R.id.lv_cad_pecuarista_4);
        lv5 = findViewById(R.id.lv_cad_pecuarista_5);

        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);


    }

    /**
     * Saves the form as a closed record and sends it on. Steps: connectivity check, confirmation
     * dialog, validation inside the Yes handler, insert with encerrar "S", id lookup and row
     * update, form reset, XML build and send. Validation runs only after the user confirms, the
     * opposite order to confirmacao.
     */
    public void encerrarCadPecuarista(final View view) {
        try {

            // Requires an active network that is both available and connected; otherwise only the
            // toast in the else branch appears and nothing is saved.
            final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {


                // The dialog's positive button carries the whole save. Closing the dialog any
                // other way saves nothing.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getString(R.string.PECU_CADASTRO_PECUARISTA_Aviso));
                alertDialogBuilder.setMessage(getString(R.string.PECU_CADASTRO_PECUARISTA_DesejaRealmenteEncerrarApontamento));
                alertDialogBuilder.setPositiveButton(getString(R.string.PECU_CADASTRO_PECUARISTA_Sim), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int whichButton) {

                                // The checks run top to bottom and stop at the first empty text
                                // field or placeholder spinner, showing that field's message. The
                                // fixed phone, e-mail and state registration fields are not
                                // checked, so they may be saved empty.
                                if (String.valueOf(ed_nome_pecuarista.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_NomePecuaristaObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (tipo_selecionado.equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_SelecioneCPFOUCNPJ), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_cpf_cnpj.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_CPFCNPJObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_rg.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_RGObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_celular.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_CelularCampoObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_estado_civil.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_EstadoCivilObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_data_nasc.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_DataNascimentoObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_profissao.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ProfissaoObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (vs_bancos.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_BancoObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_agencia.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_AgenciaObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_conta_corrente.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ContaCorrenteObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_vendedor.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_VendedorEncarregadoObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_tel_vendedor.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_TelefoneVendedorObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_ender_cobranca.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_EnderecoCobrancaObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_nome_fazenda.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_NomeDaFazendaObrigatorio), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_end_fazenda.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_EndereçodaFazendaéobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (vs_categoria.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Categoriaécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (vs_qualidade.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Qualidadeécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_oferta.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_OfertaQuantidadeMédiaPesoécampoobrigató), Toast.LENGTH_SHORT).show();
                                } else if (vs_tipo_oportunidade.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_TipoOportunidadeécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (vs_frete.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Freteécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(ed_roteiro.getText().toString().trim()).equals("")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Roteiroécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (vs_perfil.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Perfilécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (vs_atividade.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Atividadeécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (vs_tamanho_faz.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_TamanhoFazendaécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else if (vs_rebanho_efetivo.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_RebanhoEfetivoécampoobrigatório), Toast.LENGTH_SHORT).show();
                                }
                                else if (vs_epoca_venda_inicial.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ÉpocadeVendaInicialécampoobrigatório), Toast.LENGTH_SHORT).show();
                                }
                                 else if (vs_epoca_venda_final.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ÉpocadeVendaFinalécampoobrigatório), Toast.LENGTH_SHORT).show();
                                } else {
                                    // encerrar is a field, not a local; limpaCampos sets it back
                                    // to "N" after the closing save.
                                    encerrar="S";
                                    // A fresh connection is opened for this insert; the branches
                                    // below close it.
                                    db = PecuaristaCadastrarActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
                                    try {
                                        cv = new ContentValues();

                                        // Builds the creation date as yyyyMMdd. Calendar.MONTH is
                                        // zero-based, so 1 is added, and month and day are padded
                                        // to two digits; month index 2 and day 5 become "03" and
                                        // "05". The eight-digit result parsed as an int stays
                                        // below Integer.MAX_VALUE, 2147483647.
                                        final Calendar c = Calendar.getInstance();
                                        String mMonth = String.format("%02d", (c.get(Calendar.MONTH) + 1));
                                        String mDay = String.format("%02d", (c.get(Calendar.DAY_OF_MONTH)));
                                        String data_criacao = String.valueOf(c.get(Calendar.YEAR)) + mMonth + mDay;

                                        int data_inclusao = Integer.parseInt(data_criacao);


                                        // Text values are stored as typed, without the trim used
                                        // in validation, so leading or trailing spaces reach the
                                        // row.
                                        cv.put("nome", ed_nome_pecuarista.getText().toString());
                                        cv.put("cpf_cnpj", ed_cpf_cnpj.getText().toString());
                                        cv.put("rg", ed_rg.getText().toString());
                                        cv.put("tel_pecuarista", String.valueOf(ed_tel_pecuarista.getText().toString()));
                                        cv.put("celular", String.valueOf(ed_celular.getText().toString()));
                                        cv.put("email", String.valueOf(ed_email.getText().toString()));
                                        cv.put("estado_civil", ed_estado_civil.getText().toString());
                                        cv.put("data_nasc", String.valueOf(ed_data_nasc.getText().toString()));
                                        cv.put("profissao", ed_profissao.getText().toString());
                                        // Bank and category store both the id and the description
                                        // of the selected item. Validation has ruled out position
                                        // 0, so these reads point at real options.
                                        cv.put("codigo_banco", String.valueOf(opcoes_bancos.get(vs_bancos.getSelectedItemPosition()).getId()));
                                        cv.put("banco", String.valueOf(opcoes_bancos.get(vs_bancos.getSelectedItemPosition()).getDescricao()));
                                        cv.put("agencia", ed_agencia.getText().toString());
                                        cv.put("conta_corrente", ed_conta_corrente.getText().toString());
                                        cv.put("vend_encarregado", ed_vendedor.getText().toString());
                                        cv.put("tel_vendedor", String.valueOf(ed_tel_vendedor.getText().toString()));
                                        cv.put("ender_cobranca", ed_ender_cobranca.getText().toString());
                                        cv.put("nome_fazenda", ed_nome_fazenda.getText().toString());
                                        cv.put("ender_fazenda", ed_end_fazenda.getText().toString());
                                        cv.put("cod_categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getId()));
                                        cv.put("categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getDescricao()));
                                        // Quality keeps its short code in cod_qualidade and the
                                        // display text in qualidade, both taken from the same
                                        // selected element.
                                        cv.put("cod_qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getId()));
                                        cv.put("qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getDescricao()));
                                        cv.put("oferta", ed_oferta.getText().toString());
                                        // tipo_oport, frete, perfil and atividade store the
                                        // description because their ids are all empty;
                                        // tamanho_fazenda, the two sale months and rebanho_efetivo
                                        // store the id.
                                        cv.put("tipo_oport", String.valueOf(opcoes_tipo_oportunidade.get(vs_tipo_oportunidade.getSelectedItemPosition()).getDescricao()));
                                        cv.put("frete", String.valueOf(opcoes_frete.get(vs_frete.getSelectedItemPosition()).getDescricao()));
                                        cv.put("roteiro", ed_roteiro.getText().toString());
                                        cv.put("perfil", String.valueOf(opcoes_perfil.get(vs_perfil.getSelectedItemPosition()).getDescricao()));
                                        cv.put("atividade", String.valueOf(opcoes_atividade.get(vs_atividade.getSelectedItemPosition()).getDescricao()));
                                        cv.put("tamanho_fazenda", String.valueOf(opcoes_tamanho_faz.get(vs_tamanho_faz.getSelectedItemPosition()).getId()));
                                        cv.put("epoca_venda_inicial", String.valueOf(opcoes_epoca_venda_inicial.get(vs_epoca_venda_inicial.getSelectedItemPosition()).getId()));
                                        cv.put("epoca_venda_final", String.valueOf(opcoes_epoca_venda_final.get(vs_epoca_venda_final.getSelectedItemPosition()).getId()));
                                        cv.put("rebanho_efetivo", String.valueOf(opcoes_rebanho_efetivo.get(vs_rebanho_efetivo.getSelectedItemPosition()).getId()));
                                        // Every new row starts with data_exportacao 0 and
                                        // exportado "N", in both save paths.
                                        cv.put("data_exportacao", 0);
                                        cv.put("exportado", "N");
                                        // tipo_apont, nome_disp and cadastro_pecuarista_id take
                                        // whatever Parametros.getCad_pecuarista,
                                        // DispositivoBluetooth.GetName and Utils.DateTimeNow
                                        // return when the insert runs.
                                        cv.put("tipo_apont", Parametros.getCad_pecuarista());
                                        cv.put("nome_disp", DispositivoBluetooth.GetName(view.getContext()));
                                        // The same user value fills both nome_usuario and
                                        // cod_dravavel.
                                        cv.put("nome_usuario", User.Usuario);
                                        cv.put("cod_dravavel", User.Usuario);
                                        cv.put("data_inclusao", data_inclusao);
                                        cv.put("inscricao_estadual", ed_ie.getText().toString());
                                        cv.put("tipo", tipo_selecionado);
                                        cv.put("encerrar", encerrar);
                                        cv.put("cadastro_pecuarista_id", Utils.DateTimeNow());

                                        // SQLiteDatabase.insert returns the new row id, or -1 on
                                        // failure. Only a result other than -1 leads to the tag,
                                        // the reset and the send.
                                        long inserido = db.insert("t_pecuarista", null, cv);
                                        String cod_insercao="";

                                        if (inserido != -1) {
                                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Dadosinseridoscomsucesso), Toast.LENGTH_SHORT).show();

                                            // Reads back the row with the largest _id and treats
                                            // it as the row just inserted. That id drives the
                                            // update, the XML query and the send.
                                            final String SQL = "SELECT m._id  " +
                                                    " FROM t_pecuarista m  " +
                                                    " ORDER BY m._id DESC LIMIT 1 ";

                                            Cursor resultados = conexao.ExecuteSql(getApplicationContext(), "bd_dravavel", SQL);
                                            if (resultados.getCount() > 0) {
                                                cod_insercao = resultados.getString(0);
                                                // Builds "pecuarista-<id>-<yyyyMMdd>". For example,
                                                // id 42 gives "pecuarista-42-" followed by the
                                                // eight-digit date, which is passed to update3 with
                                                // the where clause "_id=42".
                                                String nomeApt = "pecuarista" + "-" + cod_insercao+"-"+data_inclusao;
                                                conexao.update3(getApplicationContext(), "t_pecuarista", "_id=" + cod_insercao, nomeApt);

                                            }

                                            // Clearing the form before montarXML does not change
                                            // the XML, because montarXML reads the saved row from
                                            // the database, not the form. This call also sets
                                            // encerrar back to "N".
                                            limpaCampos(view);

                                            EnviarEmailDadosPecuarista enviarEmail = new EnviarEmailDadosPecuarista(PecuaristaCadastrarActivity.this);
                                            // The sender receives two arguments: the row id, and
                                            // the XML that montarXML builds for that same id.
                                            enviarEmail.execute(cod_insercao, montarXML(cod_insercao));

                                            db.close();

                                        } else {
                                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Nãofoipossívelinseriroapontamento), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        // Any exception in the block closes the database and shows
                                        // the generic error toast. That includes a
                                        // RuntimeException thrown by montarXML after the row was
                                        // already inserted.
                                        db.close();
                                        Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ErroaoinserirdadosMapaPesagemdeAnimais_), Toast.LENGTH_SHORT).show();
                                    }
                               }
                    }
                });
                alertDialogBuilder.setNegativeButton(getString(R.string.PECU_CADASTRO_PECUARISTA_Cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        onStart();
                    }
                });
                // The dialog is only shown here; everything after the confirmation runs later,
                // inside its button listeners.
                alertDialogBuilder.show();

            } else {
                // Offline branch: the user is told a connection is needed, and the form keeps its
                // contents.
                Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Énecessárioconexãocomainternetparaenvia), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads one t_pecuarista row by _id and writes it as an ISO-8859-1 XML document with root
     * pecuarista, holding a single registro element. The element order differs from the column
     * order, and several element names differ from the column names, so each getString index must
     * be checked against the select list rather than against its place in the output. Any
     * serializer or cursor error is rethrown as RuntimeException for the caller to handle.
     */
    public String montarXML(String cod_inserido) {

        // The order of this column list is the contract for every getString index below. For
        // example, epoca_venda_final is 32 and inscricao_estadual is 33 because they were appended
        // after cod_dravavel. The id is concatenated straight into the SQL text, so cod_inserido
        // must be a plain numeric row id.
        final String SQL_pecuarista = "SELECT l._id,l.nome,l.cpf_cnpj,l.rg,  l.tel_pecuarista" +
                ",l.celular,l.email,l.estado_civil,l.data_nasc,  l.profissao,l.banco,l.agencia" +
                ",l.conta_corrente,  l.vend_encarregado,l.tel_vendedor,l.ender_cobranca,  l" +
                ".nome_fazenda,l.ender_fazenda,l.cod_categoria,  l.cod_qualidade,l.oferta,l" +
                ".tipo_oport,l.frete,  l.roteiro,l.perfil,l.atividade,l.tamanho_fazenda,  l" +
                ".epoca_venda_inicial,l.rebanho_efetivo,l.nome_usuario,  l.nome_disp,l" +
                ".cod_dravavel,l.epoca_venda_final,l.inscricao_estadual,  " +
                "l.tipo,l.codigo_banco,l.cod_interno_apt  FROM t_pecuarista l" +
                "  WHERE l._id = " + cod_inserido;
        // The result goes into the cursor_pecuarista field, which is closed at the end of this
        // method once every column has been read.
        cursor_pecuarista = conexao.ExecuteSql(PecuaristaCadastrarActivity.this, "bd_dravavel", SQL_pecuarista);

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            // All output collects in the StringWriter, which becomes the method's return value.
            xmlSerializer.setOutput(writer);
            // The second argument, true, writes standalone="yes" in the XML declaration, and the
            // encoding string declares ISO-8859-1.
            xmlSerializer.startDocument("ISO-8859-1", true);
            // Empty namespace strings put every tag in no namespace; each startTag below has a
            // matching endTag with the same name.
            xmlSerializer.startTag("", "pecuarista");

            xmlSerializer.startTag("", "registro");

            // cod_interno_apt is column 36, last in the select list but first in the XML. Neither
            // insert puts a value for it, so its text depends on what is written to the row
            // afterwards.
            xmlSerializer.startTag("", "cod_interno_apt");
            xmlSerializer.text(cursor_pecuarista.getString(36));
            xmlSerializer.endTag("", "cod_interno_apt");

            xmlSerializer.startTag("", "nome_pecuarista");
            xmlSerializer.text(cursor_pecuarista.getString(1));
            xmlSerializer.endTag("", "nome_pecuarista");

            // Column 34 is tipo, the CPF or CNPJ label saved from tipo_selecionado.
            xmlSerializer.startTag("", "tipo");
            xmlSerializer.text(cursor_pecuarista.getString(34));
            xmlSerializer.endTag("", "tipo");

            xmlSerializer.startTag("", "cpf_cnpj");
            xmlSerializer.text(cursor_pecuarista.getString(2));
            xmlSerializer.endTag("", "cpf_cnpj");

            xmlSerializer.startTag("", "rg");
            xmlSerializer.text(cursor_pecuarista.getString(3));
            xmlSerializer.endTag("", "rg");

            // Column 33 is inscricao_estadual, a field that is not validated, so this element may
            // be empty.
            xmlSerializer.startTag("", "inscricao_estadual");
            xmlSerializer.text(cursor_pecuarista.getString(33));
            xmlSerializer.endTag("", "inscricao_estadual");

            // The telefone_fixo element is filled from tel_pecuarista, column 4, so the element
            // name differs from the column.
            xmlSerializer.startTag("", "telefone_fixo");
            xmlSerializer.text(cursor_pecuarista.getString(4));
            xmlSerializer.endTag("", "telefone_fixo");

            xmlSerializer.startTag("", "celular");
            xmlSerializer.text(cursor_pecuarista.getString(5));
            xmlSerializer.endTag("", "celular");

            xmlSerializer.startTag("", "email");
            xmlSerializer.text(cursor_pecuarista.getString(6));
            xmlSerializer.endTag("", "email");

            xmlSerializer.startTag("", "estado_civil");
            xmlSerializer.text(cursor_pecuarista.getString(7));
            xmlSerializer.endTag("", "estado_civil");

            xmlSerializer.startTag("", "data_nasc");
            xmlSerializer.text(cursor_pecuarista.getString(8));
            xmlSerializer.endTag("", "data_nasc");

            xmlSerializer.startTag("", "profissao");
            xmlSerializer.text(cursor_pecuarista.getString(9));
            xmlSerializer.endTag("", "profissao");

            // codigo_banco, column 35, is written just before banco, column 10, so the bank code
            // and name sit together even though they are far apart in the query.
            xmlSerializer.startTag("", "codigo_banco");
            xmlSerializer.text(cursor_pecuarista.getString(35));
            xmlSerializer.endTag("", "codigo_banco");

            xmlSerializer.startTag("", "banco");
            xmlSerializer.text(cursor_pecuarista.getString(10));
            xmlSerializer.endTag("", "banco");

            xmlSerializer.startTag("", "agencia");
            xmlSerializer.text(cursor_pecuarista.getString(11));
            xmlSerializer.endTag("", "agencia");

            xmlSerializer.startTag("", "conta_corrente");
            xmlSerializer.text(cursor_pecuarista.getString(12));
            xmlSerializer.endTag("", "conta_corrente");

            // vendedor comes from vend_encarregado, column 13, and the next element, telefone,
            // from tel_vendedor, column 14.
            xmlSerializer.startTag("", "vendedor");
            xmlSerializer.text(cursor_pecuarista.getString(13));
            xmlSerializer.endTag("", "vendedor");

            xmlSerializer.startTag("", "telefone");
            xmlSerializer.text(cursor_pecuarista.getString(14));
            xmlSerializer.endTag("", "telefone");

            xmlSerializer.startTag("", "ender_cobranca");
            xmlSerializer.text(cursor_pecuarista.getString(15));
            xmlSerializer.endTag("", "ender_cobranca");

            xmlSerializer.startTag("", "nome_fazenda");
            xmlSerializer.text(cursor_pecuarista.getString(16));
            xmlSerializer.endTag("", "nome_fazenda");

            xmlSerializer.startTag("", "ender_fazenda");
            xmlSerializer.text(cursor_pecuarista.getString(17));
            xmlSerializer.endTag("", "ender_fazenda");

            // Only the category and quality codes, columns 18 and 19, go into the XML; their
            // descriptions are not selected.
            xmlSerializer.startTag("", "codigo_categoria");
            xmlSerializer.text(cursor_pecuarista.getString(18));
            xmlSerializer.endTag("", "codigo_categoria");

            xmlSerializer.startTag("", "codigo_qualidade");
            xmlSerializer.text(cursor_pecuarista.getString(19));
            xmlSerializer.endTag("", "codigo_qualidade");

            xmlSerializer.startTag("", "oferta");
            xmlSerializer.text(cursor_pecuarista.getString(20));
            xmlSerializer.endTag("", "oferta");

            // tipo_oportunidade comes from tipo_oport, column 21, which holds the saved
            // description text, since those options have no ids.
            xmlSerializer.startTag("", "tipo_oportunidade");
            xmlSerializer.text(cursor_pecuarista.getString(21));
            xmlSerializer.endTag("", "tipo_oportunidade");

            xmlSerializer.startTag("", "frete");
            xmlSerializer.text(cursor_pecuarista.getString(22));
            xmlSerializer.endTag("", "frete");

            xmlSerializer.startTag("", "roteiro");
            xmlSerializer.text(cursor_pecuarista.getString(23));
            xmlSerializer.endTag("", "roteiro");

            xmlSerializer.startTag("", "perfil");
            xmlSerializer.text(cursor_pecuarista.getString(24));
            xmlSerializer.endTag("", "perfil");

            xmlSerializer.startTag("", "atividade");
            xmlSerializer.text(cursor_pecuarista.getString(25));
            xmlSerializer.endTag("", "atividade");

            // Column 26 holds the size key saved from getId, such as "acima500ha", not the label.
            xmlSerializer.startTag("", "tamanho_fazenda");
            xmlSerializer.text(cursor_pecuarista.getString(26));
            xmlSerializer.endTag("", "tamanho_fazenda");

            xmlSerializer.startTag("", "epoca_venda_inicial");
            xmlSerializer.text(cursor_pecuarista.getString(27));
            xmlSerializer.endTag("", "epoca_venda_inicial");

            xmlSerializer.startTag("", "epoca_venda_final");
            // Column 32 is epoca_venda_final, listed after cod_dravavel in the query but written
            // here beside the initial sale month.
            xmlSerializer.text(cursor_pecuarista.getString(32));
            xmlSerializer.endTag("", "epoca_venda_final");

            // Column 28 holds the rebanho key, written after the final sale month even though it
            // precedes that column in the query.
            xmlSerializer.startTag("", "rebanho_efetivo");
            xmlSerializer.text(cursor_pecuarista.getString(28));
            xmlSerializer.endTag("", "rebanho_efetivo");

            xmlSerializer.startTag("", "cod_dravavel");
            // Column 31 is cod_dravavel, which holds the same user value as nome_usuario at 29.
            xmlSerializer.text(cursor_pecuarista.getString(31));
            xmlSerializer.endTag("", "cod_dravavel");

            xmlSerializer.startTag("", "nome_usuario");
            xmlSerializer.text(cursor_pecuarista.getString(29));
            xmlSerializer.endTag("", "nome_usuario");

            // Column 30 is the device name saved from DispositivoBluetooth.GetName at insert time.
            xmlSerializer.startTag("", "nome_disp");
            xmlSerializer.text(cursor_pecuarista.getString(30));
            xmlSerializer.endTag("", "nome_disp");

            // Tags close in reverse order of opening, registro then pecuarista; endDocument then
            // finishes the output.
            xmlSerializer.endTag("", "registro");
            xmlSerializer.endTag("", "pecuarista");
            xmlSerializer.endDocument();

            cursor_pecuarista.close();
            cursor_pecuarista.close();

            // Returns the whole document as one string, ready to pass to the sender.
            return writer.toString();
        } catch (Exception e) {
            // Wraps the checked exceptions the serializer can throw, so the method can return a
            // String without a throws clause.
            throw new RuntimeException(e);
        }

    }

    /**
     * Appends a placeholder item to the list: empty id and the given text followed by " *". A
     * fresh Apontamento is created inside, so the object the caller passes is replaced and left
     * unchanged. Call it while the list is still empty so the placeholder sits at index 0.
     */
    public void brancoSpinner(ArrayList<Apontamento> opcoesApt, Apontamento apt, String texto) {
        apt = new Apontamento();
        apt.setId("");
        apt.setDescricao(texto+" *");
        opcoesApt.add(apt);
    }

    /**
     * Opens dialog id 0, which onCreateDialog maps to the birth-date picker; the Activity's
     * managed-dialog mechanism creates it on the first call and reuses it afterwards.
     */
    public void chamaCalendarioDataNasc(View view) {
        showDialog(0);
    }

    /**
     * Page 2 only. This variant takes a View so it matches the signature of a click handler;
     * chamaSegundaPagina2 does the same without one, for onBackPressed.
     */
    public void chamaSegundaPagina(View view) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.VISIBLE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * No-argument twin used by onBackPressed when stepping back from page 3.
     */
    public void chamaSegundaPagina2() {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.VISIBLE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Page 3 only, for click handlers; chamaTerceiraPagina2 is the copy that onBackPressed calls
     * when leaving page 4.
     */
    public void chamaTerceiraPagina(View view) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.VISIBLE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    public void chamaTerceiraPagina2() {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.VISIBLE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Page 4 only. Its no-argument twin below is what onBackPressed uses when leaving page 5.
     */
    public void chamaQuartaPagina(View view) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.VISIBLE);
        lv5.setVisibility(View.GONE);
    }

    public void chamaQuartaPagina2() {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.VISIBLE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Page 5, the last page. There is no no-argument twin, since no page follows it for
     * onBackPressed to step back from.
     */
    public void chamaQuintaPagina(View view) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to page one. limpaCampos calls this after every successful save, so a new record
     * always starts at the top.
     */
    public void chamaPrimeiraPagina(View view) {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * No-argument copy used by onBackPressed when the user is on page 2.
     */
    public void chamaPrimeiraPagina2() {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Resets the form for a new record. Every text field is emptied, every spinner goes back to
     * its placeholder at position 0, encerrar returns to "N", and page one is shown. The radio
     * group and tipo_selecionado are left as they are.
     */
    public void limpaCampos(View view) {
        encerrar = "N";
        ed_nome_pecuarista.setText("");
        ed_cpf_cnpj.setText("");
        ed_rg.setText("");
        ed_ie.setText("");
        ed_tel_pecuarista.setText("");
        ed_celular.setText("");
        ed_email.setText("");
        ed_estado_civil.setText("");
        ed_data_nasc.setText("");
        ed_profissao.setText("");
        ed_agencia.setText("");
        ed_conta_corrente.setText("");
        ed_vendedor.setText("");
        ed_tel_vendedor.setText("");
        ed_ender_cobranca.setText("");
        ed_nome_fazenda.setText("");
        ed_end_fazenda.setText("");
        ed_oferta.setText("");
        ed_roteiro.setText("");
        // setSelection(0) puts each spinner back on its placeholder, the state both validations
        // reject until the user picks again.
        vs_categoria.setSelection(0);
        vs_qualidade.setSelection(0);
        vs_tipo_oportunidade.setSelection(0);
        vs_frete.setSelection(0);
        vs_perfil.setSelection(0);
        vs_atividade.setSelection(0);
        vs_tamanho_faz.setSelection(0);
        vs_rebanho_efetivo.setSelection(0);
        vs_bancos.setSelection(0);
        vs_epoca_venda_inicial.setSelection(0);
        vs_epoca_venda_final.setSelection(0);
        // The view parameter is passed through only because chamaPrimeiraPagina takes one; the
        // method does not read it.
        chamaPrimeiraPagina(view);
    }

    /**
     * Inserts the form as a new t_pecuarista row using the current encerrar value, which is "N"
     * outside the closing flow. It does not validate; confirmacao does that before
     * calling it. The database is closed before the result toast in both outcomes.
     */
    public void inserirNoBanco(View view) {
        // Opens its own connection, independent of the one in encerrarCadPecuarista; each path
        // closes what it opened.
        db = PecuaristaCadastrarActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
        try {
            cv = new ContentValues();

            // Same yyyyMMdd calculation as the closing flow: zero-based month plus 1, with month
            // and day padded to two digits.
            final Calendar c = Calendar.getInstance();
            String mMonth = String.format("%02d", (c.get(Calendar.MONTH) + 1));
            String mDay = String.format("%02d", (c.get(Calendar.DAY_OF_MONTH)));
            String data_criacao = String.valueOf(c.get(Calendar.YEAR)) + mMonth + mDay;

            int data_inclusao = Integer.parseInt(data_criacao);

            // The column set matches the closing flow value for value; the rows differ only in
            // what encerrar holds at insert time.
            cv.put("nome", ed_nome_pecuarista.getText().toString());
            cv.put("cpf_cnpj", ed_cpf_cnpj.getText().toString());
            cv.put("rg", ed_rg.getText().toString());
            cv.put("tel_pecuarista", String.valueOf(ed_tel_pecuarista.getText().toString()));
            cv.put("celular", String.valueOf(ed_celular.getText().toString()));
            cv.put("email", String.valueOf(ed_email.getText().toString()));
            cv.put("estado_civil", ed_estado_civil.getText().toString());
            cv.put("data_nasc", String.valueOf(ed_data_nasc.getText().toString()));
            cv.put("profissao", ed_profissao.getText().toString());
            cv.put("codigo_banco", String.valueOf(opcoes_bancos.get(vs_bancos.getSelectedItemPosition()).getId()));
            cv.put("banco", String.valueOf(opcoes_bancos.get(vs_bancos.getSelectedItemPosition()).getDescricao()));
            cv.put("agencia", ed_agencia.getText().toString());
            cv.put("conta_corrente", ed_conta_corrente.getText().toString());
            cv.put("vend_encarregado", ed_vendedor.getText().toString());
            cv.put("tel_vendedor", String.valueOf(ed_tel_vendedor.getText().toString()));
            cv.put("ender_cobranca", ed_ender_cobranca.getText().toString());
            cv.put("nome_fazenda", ed_nome_fazenda.getText().toString());
            cv.put("ender_fazenda", ed_end_fazenda.getText().toString());
            cv.put("cod_categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getId()));
            cv.put("categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getId()));
            cv.put("qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getDescricao()));
            cv.put("oferta", ed_oferta.getText().toString());
            cv.put("tipo_oport", String.valueOf(opcoes_tipo_oportunidade.get(vs_tipo_oportunidade.getSelectedItemPosition()).getDescricao()));
            cv.put("frete", String.valueOf(opcoes_frete.get(vs_frete.getSelectedItemPosition()).getDescricao()));
            cv.put("roteiro", ed_roteiro.getText().toString());
            cv.put("perfil", String.valueOf(opcoes_perfil.get(vs_perfil.getSelectedItemPosition()).getDescricao()));
            cv.put("atividade", String.valueOf(opcoes_atividade.get(vs_atividade.getSelectedItemPosition()).getDescricao()));
            cv.put("tamanho_fazenda", String.valueOf(opcoes_tamanho_faz.get(vs_tamanho_faz.getSelectedItemPosition()).getId()));
            cv.put("epoca_venda_inicial", String.valueOf(opcoes_epoca_venda_inicial.get(vs_epoca_venda_inicial.getSelectedItemPosition()).getId()));
            cv.put("epoca_venda_final", String.valueOf(opcoes_epoca_venda_final.get(vs_epoca_venda_final.getSelectedItemPosition()).getId()));
            cv.put("rebanho_efetivo", String.valueOf(opcoes_rebanho_efetivo.get(vs_rebanho_efetivo.getSelectedItemPosition()).getId()));
            cv.put("data_exportacao", 0);
            cv.put("exportado", "N");
            cv.put("tipo_apont", Parametros.getCad_pecuarista());
            // The device name comes from the passed view's context, which is why confirmacao hands
            // its clicked view through to this method.
            cv.put("nome_disp", DispositivoBluetooth.GetName(view.getContext()));
            cv.put("nome_usuario", User.Usuario);
            cv.put("cod_dravavel", User.Usuario);
            cv.put("data_inclusao", data_inclusao);
            cv.put("inscricao_estadual", ed_ie.getText().toString());
            cv.put("tipo", tipo_selecionado );
            cv.put("encerrar", encerrar);
            cv.put("cadastro_pecuarista_id", Utils.DateTimeNow() );

            // Inserts the cv field built just above, the same object stored in this.cv.
            long inserido = db.insert("t_pecuarista", null, this.cv);

            db.close();
            // On success the form is cleared and the user stays on this screen, now on page one.
            // Nothing is sent, unlike the closing flow.
            if (inserido != -1) {
                limpaCampos(view);
                Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Dadosinseridoscomsucesso), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Nãofoipossívelinseriroapontamento), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception while building or inserting closes the database and shows this path's
            // own error toast.
            db.close();
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_ErroaoinserirdadosNascimento_), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats the chosen date as dd/MM/yyyy. monthOfYear is zero-based, so 1 is added, and a
     * single-digit day or month gets a leading zero. For example, day 7 and monthOfYear 8 give
     * "07/09/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataNasc = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String dia, mes, ano;

            dia = String.valueOf(dayOfMonth);
            mes = String.valueOf(monthOfYear + 1);
            if (dia.length() == 1) {
                dia = "0" + dia;
            }
            if (mes.length() == 1) {
                mes = "0" + mes;
            }
            ano = String.valueOf(year);

            String dataResultado = dia + "/" + mes + "/" + ano;
            ed_data_nasc.setText(dataResultado);
        }
    };

    /**
     * Called through showDialog. Id 0 returns a DatePickerDialog with the TimePickerTheme style,
     * opening on the current year, month and day; any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        switch (id) {
            case 0:
                return new DatePickerDialog(this, R.style.TimePickerTheme,
                        mDateSetListenerDataNasc, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Validates first, then asks for confirmation; only OK reaches inserirNoBanco. It checks the
     * same fields in the same order as encerrarCadPecuarista but needs no network, and saves
     * encerrar as it stands, which is "N" outside the closing flow.
     */
    public void confirmacao(final View view) {

        if (String.valueOf(ed_nome_pecuarista.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_NomePecuaristaObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (tipo_selecionado.equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_SelecioneCPFOUCNPJ), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_cpf_cnpj.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_CPFCNPJObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_rg.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_RGObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_celular.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_CelularCampoObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_estado_civil.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_EstadoCivilObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_data_nasc.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_DataNascimentoObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_profissao.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_ProfissaoObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (vs_bancos.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_BancoObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_agencia.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_AgenciaObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_conta_corrente.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_ContaCorrenteObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_vendedor.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_VendedorEncarregadoObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_tel_vendedor.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_TelefoneVendedorObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_ender_cobranca.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_EnderecoCobrancaObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_nome_fazenda.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_NomeDaFazendaObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_end_fazenda.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_EndereçodaFazendaéobrigatório), Toast.LENGTH_SHORT).show();
        } else if (vs_categoria.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_Categoriaécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (vs_qualidade.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_Qualidadeécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_oferta.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_OfertaQuantidadeMédiaPesoécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (vs_tipo_oportunidade.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_TipoOportunidadeécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (vs_frete.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_Freteécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_roteiro.getText().toString().trim()).equals("")) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_Roteiroécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (vs_perfil.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_Perfilécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (vs_atividade.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_Atividadeécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (vs_tamanho_faz.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_TamanhoFazendaécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else if (vs_rebanho_efetivo.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_RebanhoEfetivoécampoobrigatório), Toast.LENGTH_SHORT).show();
        }
        else if (vs_epoca_venda_inicial.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_ÉpocadeVendaInicialécampoobrigatório), Toast.LENGTH_SHORT).show();
        }
        else if (vs_epoca_venda_final.getSelectedItemPosition() == 0) {
            Toast.makeText(PecuaristaCadastrarActivity.this, getString(R.string.PECU_CADASTRO_PECUARISTA_ÉpocadeVendaFinalécampoobrigatório), Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when every required field is filled and every required spinner is past
            // its placeholder.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.PECU_CADASTRO_PECUARISTA_Confirmação));
            builder.setMessage(getString(R.string.PECU_CADASTRO_PECUARISTA_Desejagravaroregistro));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Passes the originally clicked view, not the dialog, so inserirNoBanco can
                    // read a context from it for the device name and pass it on to limpaCampos.
                    inserirNoBanco(view);
                }
            });
            builder.setNegativeButton(getString(R.string.PECU_CADASTRO_PECUARISTA_Cancelar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    onStart();
                }
            });
            builder.show();
        }
    }

    /**
     * Opens PecuaristaListarActivity without extras. This screen stays on the back stack, with its
     * form contents, underneath it.
     */
    public void listarPecuarista(View view) {
        startActivity(new Intent(this, PecuaristaListarActivity.class));
    }

    /**
     * Steps back one page instead of leaving, so page 4 goes to 3 and page 2 goes to 1. Only on
     * page one does it finish, with the same animation pair as the toolbar.
     */
    @Override
    public void onBackPressed() {
        if (lv2.getVisibility() == View.VISIBLE) {
            chamaPrimeiraPagina2();
        } else if (lv3.getVisibility() == View.VISIBLE) {
            chamaSegundaPagina2();
        } else if (lv4.getVisibility() == View.VISIBLE) {
            chamaTerceiraPagina2();
        } else if (lv5.getVisibility() == View.VISIBLE) {
            chamaQuartaPagina2();
        } else {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        }
    }

}
