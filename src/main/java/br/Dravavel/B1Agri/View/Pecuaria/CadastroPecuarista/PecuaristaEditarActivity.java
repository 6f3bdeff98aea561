/*
 * Loads one t_pecuarista row from the local bd_dravavel SQLite database, using the id passed in
 * the intent. It fills a five-panel form with that row: text fields, a CPF/CNPJ radio pair and
 * eleven spinners. The edited values are written back to the same row. Spinner choices are read
 * back by position from the option lists built in onCreate, so each list must stay index-aligned
 * with its spinner, and index 0 holds a disabled placeholder that validation rejects. confirmacao
 * validates and saves through inserirNoBanco. encerrarCadPecuarista needs a network; it saves with
 * encerrar set to "S", stamps the row through update3, serializes it with montarXML and hands the
 * XML to EnviarEmailDadosPecuarista.
 */
package br.Dravavel.B1Agri.View.Pecuaria.CadastroPecuarista;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.EnviarEmailDadosPecuarista;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

/**
 * Keeps all form state in fields. onCreate must run before any save, page or reset method, because
 * those methods use the views, lists and id that onCreate assigns.
 */
public class PecuaristaEditarActivity extends Activity {
    /**
     * Opened read-write on bd_dravavel at the start of each save and closed at its end; it stays
     * null until the first save.
     */
    SQLiteDatabase db = null;
    /**
     * One helper per activity. It sets up the tables, runs the load and XML queries, and applies
     * the update3 stamp in the closing save.
     */
    Conexao conexao = new Conexao();
    /**
     * Stays empty until a radio button is checked. The listener set in onCreate fills it with the
     * CPF or CNPJ string resource. Both validations reject the empty value, and both saves write
     * it to the tipo column.
     */
    String tipo_selecionado = "";
    /**
     * Starts as "N". encerrarCadPecuarista switches it to "S" once its validation passes, and
     * nothing sets it back. A later inserirNoBanco in the same activity therefore also writes "S".
     */
    String encerrar = "N";
    /**
     * Rebuilt at the start of each save, so no column value from an earlier save carries over into
     * the next update.
     */
    ContentValues cv;
    /**
     * The five form panels. The page methods keep exactly one of them VISIBLE and the other four
     * GONE. onBackPressed reads their visibility to work out which page is current.
     */
    ConstraintLayout lv1;
    ConstraintLayout lv2;
    ConstraintLayout lv3;
    ConstraintLayout lv4;
    ConstraintLayout lv5;
    /**
     * Filled from the "apontamento" string-array extra of the launching intent in onCreate.
     */
    String[] nome_usuario;
    RadioButton rb_cpf;
    RadioButton rb_cnpj;
    RadioGroup radioG_tipo;
    /**
     * Option lists behind the spinners. The save methods call
     * get(spinner.getSelectedItemPosition()) on them, so each list must keep the same order and
     * size as the adapter built on it, and must not change after that adapter is set.
     */
    ArrayList<Apontamento> opcoes_categoria;
    ArrayList<Apontamento> opcoes_perfil;
    ArrayList<Apontamento> opcoes_atividade;
    ArrayList<Apontamento> opcoes_tamanho_faz;
    ArrayList<Apontamento> opcoes_rebanho_efetivo;
    ArrayList<Apontamento> opcoes_epoca_venda_inicial;
    ArrayList<Apontamento> opcoes_epoca_venda_final;
    /**
     * Built from t_bancos rows: placeholder first, then one entry per row, with the id from cursor
     * column 1 and the label from column 2.
     */
    ArrayList<Apontamento> opcoes_bancos;
    ArrayList<Apontamento> opcoes_frete;
    ArrayList<Apontamento> opcoes_tipo_oportunidade;
    /**
     * Fixed list of thirteen entries: a placeholder with an empty id, then twelve coded choices.
     * The saves store both the code, as cod_qualidade, and the label, as qualidade, of the
     * selected entry.
     */
    ArrayList<Apontamento> arrayList_qualidade;
    private EditText ed_nome_pecuarista;
    private EditText ed_cpf_cnpj;
    private EditText ed_rg;
    private EditText ed_tel_pecuarista;
    private EditText ed_celular;
    private EditText ed_email;
    private EditText ed_estado_civil;
    private EditText ed_data_nasc;
    private EditText ed_profissao;
    private EditText ed_agencia;
    private EditText ed_conta_corrente;
    private EditText ed_vendedor;
    private EditText ed_tel_vendedor;
    private EditText ed_ender_cobranca;
    private EditText ed_nome_fazenda;
    private EditText ed_end_fazenda;
    private EditText ed_oferta;
    private EditText ed_roteiro;
    private EditText ed_ie;
    private Spinner vs_tamanho_faz;
    private Spinner vs_perfil;
    private Spinner vs_atividade;
    private Spinner vs_rebanho_efetivo;
    private Spinner vs_categoria;
    private Spinner vs_bancos;
    private Spinner vs_frete;
    private Spinner vs_epoca_venda_inicial;
    private Spinner vs_epoca_venda_final;
    private Spinner vs_qualidade;
    private Spinner vs_tipo_oportunidade;
    /**
     * Both are read once in onCreate through conexao.selectDados and walked row by row to fill the
     * bank and category option lists.
     */
    Cursor cursor_bancos;
    Cursor cursor_categoria;
    /**
     * Holds the result of montarXML's query and is closed there once the document has been
     * written.
     */
    Cursor cursor_pecuarista;
    /**
     * Row id from the "id_pecuarista" intent extra, or 0 when the extra is absent. It goes into
     * the WHERE clause of the load query and of both updates, and is passed as text to montarXML
     * and to the email task.
     */
    int _id_pecuarista;

    /**
     * Builds the whole screen in a fixed order. First come window styling and back handlers, then
     * table setup and reads, view lookup, the radio listener, loading the row and presetting the
     * radio. Each spinner then gets its own block: build the option list, wrap it in an adapter
     * with a disabled hint at position 0, and select the stored value. Panel 1 is shown last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.layout_pecuarista_editar);

        // Clears status bar translucency and asks the window to draw system bar backgrounds, so
        // the color set below is actually painted.
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, hence the version check; older devices keep
        // their default status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        //Seta botão voltar no header
        Button btBack = findViewById(R.id.imageButton);
        //Seta botão voltar no bottom nav
        ConstraintLayout lv_back_bttom_Nav = findViewById(R.id.lv_botao_voltar_bottom_nav);
        // Both on-screen back controls close the screen with the same custom transition that
        // onBackPressed uses when panel 1 is showing.
        lv_back_bttom_Nav.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        btBack.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });



        // These Conexao calls run before any of the selects below, which read t_categoria,
        // t_bancos and t_pecuarista.
        conexao.createCadastroPecuarista(this);
        conexao.createTableCategoria(this);
        conexao.createTableBancos(this);

        // In both cursors, column 1 of each row becomes the option id and column 2 its label, in
        // the loops further down.
        cursor_categoria = conexao.selectDados("t_categoria", this);
        cursor_bancos = conexao.selectDados("t_bancos", this);

        // Without the extra the id is 0. If no row has the requested id, the load query returns
        // nothing and every spinner preset falls back to empty.
        _id_pecuarista = getIntent().getIntExtra("id_pecuarista", 0);
        // The getString indices below depend on this column order: 0 _id, 1 nome, 2 tipo, 3
        // cpf_cnpj, 4 rg, 5 inscricao_estadual, 12 banco, 20 cod_categoria, 21 cod_qualidade, 32
        // codigo_banco. Adding or moving a column shifts every later index.
        String sql = "" +
                "SELECT l._id,l.nome,l.tipo,l.cpf_cnpj,l.rg,l.inscricao_estadual,   " +
                "l.tel_pecuarista,l.celular,l.email,l.estado_civil,l.data_nasc,  " +
                "l.profissao,l.banco,l.agencia,l.conta_corrente, l.vend_encarregado,  " +
                "l.tel_vendedor,l.ender_cobranca, l.nome_fazenda,l.ender_fazenda,  " +
                "l.cod_categoria,l.cod_qualidade,l.oferta,l.tipo_oport,l.frete,l.roteiro,  " +
                "l.perfil,l.atividade,l.tamanho_fazenda,l.rebanho_efetivo,l.epoca_venda_inicial,  " +
                "l.epoca_venda_final,l.codigo_banco  " +

                "FROM t_pecuarista l  " +

                "WHERE l._id = " + _id_pecuarista;

        // Runs against bd_dravavel, the same database that both save methods open by name.
        Cursor cursor_registro = conexao.ExecuteSql(this, "bd_dravavel", sql);

        nome_usuario = getIntent().getStringArrayExtra("apontamento");

        // Stored values used to preset the radio group and the spinners. The else branch below
        // sets every one of them to empty when no row matched.
        String v_tipo_cad;
        String v_codigo_categoria = "";
        String v_codigo_qualidade = "";
        String v_tipo_oportunidade;
        String v_frete;
        String v_perfil;
        String v_atividade;
        String v_tamanho_fazenda;
        String v_epoca_venda_inicial = "";
        String v_epoca_venda_final = "";
        String v_rebanho_efetivo;
        String v_banco = "";

        // Keeps the soft keyboard hidden when the screen opens, even though the first panel starts
        // with text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //id campos texto
        ed_nome_pecuarista = (EditText) findViewById(R.id.ed_nome_pecuarista);
        ed_cpf_cnpj = (EditText) findViewById(R.id.ed_cpf_cnpj);
        ed_rg = (EditText) findViewById(R.id.ed_rg);
        ed_tel_pecuarista = (EditText) findViewById(R.id.ed_telefone_fixo);
        ed_celular = (EditText) findViewById(R.id.ed_celular);
        ed_email = (EditText) findViewById(R.id.ed_email);
        ed_estado_civil = (EditText) findViewById(R.id.ed_estado_civil);
        ed_data_nasc = (EditText) findViewById(R.id.ed_data_nasc);
        // Disabled so the birth date can only be filled through the date picker, whose listener
        // writes dd/MM/yyyy text into this field.
        ed_data_nasc.setEnabled(false);
        ed_profissao = (EditText) findViewById(R.id.ed_profissao);
        ed_agencia = (EditText) findViewById(R.id.ed_agencia);
        ed_conta_corrente = (EditText) findViewById(R.id.ed_conta_corrente);
        ed_vendedor = (EditText) findViewById(R.id.ed_vendedor_encarregado);
        ed_tel_vendedor = (EditText) findViewById(R.id.ed_tel_vend_encarregado);
        ed_ender_cobranca = (EditText) findViewById(R.id.ed_endeco_cobranca);
        ed_nome_fazenda = (EditText) findViewById(R.id.ed_nome_fazenda);
        ed_end_fazenda = (EditText) findViewById(R.id.ed_endereco_fazenda);
        ed_oferta = (EditText) findViewById(R.id.ed_oferta);
        ed_roteiro = (EditText) findViewById(R.id.ed_roteiro);
        ed_ie = (EditText) findViewById(R.id.ed_ie);

        //id campos spinner
        vs_categoria = (Spinner) findViewById(R.id.sp_categoria);
        vs_qualidade = (Spinner) findViewById(R.id.sp_qualidade);
        vs_tipo_oportunidade = (Spinner) findViewById(R.id.sp_tipo_oportunidade);
        vs_frete = (Spinner) findViewById(R.id.sp_frete_por_conta);
        vs_perfil = (Spinner) findViewById(R.id.sp_perfil);
        vs_atividade = (Spinner) findViewById(R.id.sp_atividade);
        vs_tamanho_faz = (Spinner) findViewById(R.id.sp_tamanho_faz);
        vs_rebanho_efetivo = (Spinner) findViewById(R.id.sp_rebanho_efetivo);
        vs_bancos = (Spinner) findViewById(R.id.sp_banco);
        vs_epoca_venda_inicial = (Spinner) findViewById(R.id.sp_epoca_venda_inicial);
        vs_epoca_venda_final = (Spinner) findViewById(R.id.sp_epoca_venda_final);

        //id radiogroup e radiobuttons
        radioG_tipo = (RadioGroup) findViewById(R.id.radioGroup_tipo);
        rb_cpf = (RadioButton) findViewById(R.id.rb_cpf);
        rb_cnpj = (RadioButton) findViewById(R.id.rb_cnpj);

        // Registered before the stored type is applied below, so the setChecked call there fires
        // this listener and fills tipo_selecionado for an existing record. If no button ends up
        // checked, the value stays empty.
        radioG_tipo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; any other id leaves tipo_selecionado
                // unchanged.
                switch (i) {
                    case R.id.rb_cpf:
                        // Stores the resource text, not the button's own text. onCreate presets
                        // the group by comparing the buttons' text with the stored tipo, so a
                        // record reopens checked only if both hold the same words.
                        tipo_selecionado = getString(R.string.PECU_CADASTRO_PECUARISTA_CPF);
                        break;
                    case R.id.rb_cnpj:
                        tipo_selecionado = getString(R.string.PECU_CADASTRO_PECUARISTA_CNPJ);
                        break;
                }
            }
        });

        // When the query matched a row, its values fill the text fields and the preset variables.
        // Otherwise the else branch blanks every preset.
        if (cursor_registro.getCount() > 0) {
            ed_nome_pecuarista.setText(cursor_registro.getString(1));
            v_tipo_cad = cursor_registro.getString(2);
            ed_cpf_cnpj.setText(cursor_registro.getString(3));
            ed_rg.setText(cursor_registro.getString(4));
            // Column 5 is inscricao_estadual, which sits between rg and the phone numbers in the
            // select list.
            ed_ie.setText(cursor_registro.getString(5));
            ed_tel_pecuarista.setText(cursor_registro.getString(6));
            ed_celular.setText(cursor_registro.getString(7));
            ed_email.setText(cursor_registro.getString(8));
            ed_estado_civil.setText(cursor_registro.getString(9));
            ed_data_nasc.setText(cursor_registro.getString(10));
            ed_profissao.setText(cursor_registro.getString(11));
            // Reads index 32, codigo_banco, rather than banco at 12, because the bank spinner is
            // matched by option id, not by label.
            v_banco = cursor_registro.getString(32);
            ed_agencia.setText(cursor_registro.getString(13));
            ed_conta_corrente.setText(cursor_registro.getString(14));
            ed_vendedor.setText(cursor_registro.getString(15));
            ed_tel_vendedor.setText(cursor_registro.getString(16));
            ed_ender_cobranca.setText(cursor_registro.getString(17));
            ed_nome_fazenda.setText(cursor_registro.getString(18));
            ed_end_fazenda.setText(cursor_registro.getString(19));
            // Category and quality are kept as codes and matched later against option ids. The
            // remaining spinner presets are kept as label text and matched by description.
            v_codigo_categoria = cursor_registro.getString(20);
            v_codigo_qualidade = cursor_registro.getString(21);
            ed_oferta.setText(cursor_registro.getString(22));
            // Indices 23 to 31 follow the select list: tipo_oport, frete, roteiro, perfil,
            // atividade, tamanho_fazenda, rebanho_efetivo, epoca_venda_inicial, epoca_venda_final.
            v_tipo_oportunidade = cursor_registro.getString(23);
            v_frete = cursor_registro.getString(24);
            ed_roteiro.setText(cursor_registro.getString(25));
            v_perfil = cursor_registro.getString(26);
            v_atividade = cursor_registro.getString(27);
            v_tamanho_fazenda = cursor_registro.getString(28);
            v_rebanho_efetivo = cursor_registro.getString(29);
            v_epoca_venda_inicial = cursor_registro.getString(30);
            v_epoca_venda_final = cursor_registro.getString(31);
        } else {

            // With empty presets, quality resolves to its placeholder, whose id is empty.
            // Description-matched spinners find no match, because every placeholder label ends in
            // " *", so they keep their default position 0.
            v_tipo_cad = "";
            v_banco = "";
            v_codigo_categoria = "";
            v_codigo_qualidade = "";
            v_tipo_oportunidade = "";
            v_frete = "";
            v_perfil = "";
            v_atividade = "";
            v_tamanho_fazenda = "";
            v_rebanho_efetivo = "";
            v_epoca_venda_inicial = "";
            v_epoca_venda_final = "";
        }

        // The radio text, trimmed, must equal the stored tipo exactly. A stored value that matches
        // neither button leaves the group unchecked and tipo_selecionado empty, so saving is
        // blocked until the user picks one.
        if (rb_cpf.getText().toString().trim().equals(v_tipo_cad)) {
            rb_cpf.setChecked(true);
        } else if (rb_cnpj.getText().toString().trim().equals(v_tipo_cad)) {
            rb_cnpj.setChecked(true);
        }

        //Popular campo de bancos ###########################################################################
        opcoes_bancos = new ArrayList<>();

        // With no bank rows the list stays empty: no placeholder is added, and the adapter below
        // has nothing to show.
        if (cursor_bancos.getCount() > 0) {
            cursor_bancos.moveToFirst();

            Apontamento ag = new Apontamento();
            // The placeholder goes in first so it takes position 0, which the adapter disables and
            // validation treats as no bank chosen.
            brancoSpinner(opcoes_bancos, ag, getString(R.string.Banco));

            // Walks every row once, moving forward after each read. A cursor of n rows leaves the
            // list with n + 1 entries, placeholder included.
            for (int ba = 0; ba < cursor_bancos.getCount(); ba++) {
                Apontamento apontamento = new Apontamento();
                // getString(1) becomes the bank id that codigo_banco stores, and getString(2) the
                // label that banco stores.
                apontamento.setId(cursor_bancos.getString(1).toString());
                apontamento.setDescricao(cursor_bancos.getString(2).toString());

                opcoes_bancos.add(apontamento);

                cursor_bancos.moveToNext();
            }
        }

        if (opcoes_bancos != null) {
            // Anonymous ArrayAdapter that shows whatever Apontamento.toString returns. It
            // overrides isEnabled and getDropDownView so the hint at position 0 cannot be picked
            // and is drawn differently. Every spinner below gets a copy of this adapter shape.
            ArrayAdapter<Apontamento> ArrayDataClasse = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_bancos) {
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
                    // The row view is cast to TextView, which works because ArrayAdapter built
                    // with only a layout resource expects that layout to be a TextView.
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
            // The closed spinner uses meu_novo_spinner, while rows in the open dropdown use
            // meu_spinner_dropdown.
            ArrayDataClasse.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_bancos.setAdapter(ArrayDataClasse);

            // Selects the entry whose id equals the stored bank code. The loop does not stop at a
            // match, so with duplicate ids the last one wins. An empty code picks the placeholder;
            // a null code matches nothing and leaves position 0.
            for (int i = 0; i < ArrayDataClasse.getCount(); i++) {
                if (ArrayDataClasse.getItem(i).getId().equals(v_banco)) {
                    vs_bancos.setSelection(i);
                }
            }
        }

        //Popular campo de categoria ###########################################################################
        opcoes_categoria = new ArrayList<>();

        // Same construction as the bank list, fed from t_categoria, with the Categoria string as
        // the placeholder hint.
        if (cursor_categoria.getCount() > 0) {
            cursor_categoria.moveToFirst();

            Apontamento ag = new Apontamento();

            brancoSpinner(opcoes_categoria, ag, getString(R.string.Categoria));

            for (int ca = 0; ca < cursor_categoria.getCount(); ca++) {
                Apontamento apontamento = new Apontamento();
                apontamento.setId(cursor_categoria.getString(1).toString());
                apontamento.setDescricao(cursor_categoria.getString(2).toString());

                opcoes_categoria.add(apontamento);

                cursor_categoria.moveToNext();
            }
        }

        if (opcoes_categoria != null) {
            ArrayAdapter<Apontamento> ArrayDataClasse = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_categoria) {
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
            ArrayDataClasse.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_categoria.setAdapter(ArrayDataClasse);

            // Matched by id against cod_categoria. Without a match the spinner stays on position
            // 0, and validation will ask for a category.
            for (int i = 0; i < ArrayDataClasse.getCount(); i++) {
                if (ArrayDataClasse.getItem(i).getId().equals(v_codigo_categoria)) {
                    vs_categoria.setSelection(i);
                }
            }
        }

        //Popular campo de qualidade ###########################################################################
        Apontamento ap_qual_0 = new Apontamento();
        ap_qual_0.setId("");
        // The placeholder label is the Qualidade string with " *" appended, the same shape
        // brancoSpinner gives the other hints.
        ap_qual_0.setDescricao(getString(R.string.PECU_CADASTRO_Qualidade) + " *");

        Apontamento ap_qual_1 = new Apontamento();
        ap_qual_1.setId("P");
        ap_qual_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_BoiPadrão));

        Apontamento ap_qual_2 = new Apontamento();
        ap_qual_2.setId("C");
        ap_qual_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_BoiComum));

        Apontamento ap_qual_3 = new Apontamento();
        ap_qual_3.setId("R");
        ap_qual_3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_BoiRuim));

        Apontamento ap_qual_4 = new Apontamento();
        ap_qual_4.setId("BO");
        ap_qual_4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Bezerro));

        Apontamento ap_qual_5 = new Apontamento();
        ap_qual_5.setId("BA");
        ap_qual_5.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Bezerra));

        Apontamento ap_qual_6 = new Apontamento();
        ap_qual_6.setId("G");
        ap_qual_6.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Garrote));

        Apontamento ap_qual_7 = new Apontamento();
        ap_qual_7.setId("CI");
        ap_qual_7.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_CruzamentoIndustrial));

        Apontamento ap_qual_8 = new Apontamento();
        ap_qual_8.setId("NN");
        ap_qual_8.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_NovilhaNelore));

        Apontamento ap_qual_9 = new Apontamento();
        ap_qual_9.setId("NC");
        ap_qual_9.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_NovilhaCruzada));

        Apontamento ap_qual_10 = new Apontamento();
        ap_qual_10.setId("NB");
        ap_qual_10.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_NovilhaBoitel));

        Apontamento ap_qual_11 = new Apontamento();
        ap_qual_11.setId("V");
        ap_qual_11.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Vaca));

        Apontamento ap_qual_12 = new Apontamento();
        ap_qual_12.setId("VG");
        ap_qual_12.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_VacaGorda));

        // Insertion order is the spinner's position order. Saving reads this list by position, so
        // inserting an entry shifts later positions but still saves a matching code and label.
        arrayList_qualidade = new ArrayList<>();
        arrayList_qualidade.add(ap_qual_0);
        arrayList_qualidade.add(ap_qual_1);
        arrayList_qualidade.add(ap_qual_2);
        arrayList_qualidade.add(ap_qual_3);
        arrayList_qualidade.add(ap_qual_4);
        arrayList_qualidade.add(ap_qual_5);
        arrayList_qualidade.add(ap_qual_6);
        arrayList_qualidade.add(ap_qual_7);
        arrayList_qualidade.add(ap_qual_8);
        arrayList_qualidade.add(ap_qual_9);
        arrayList_qualidade.add(ap_qual_10);
        arrayList_qualidade.add(ap_qual_11);
        arrayList_qualidade.add(ap_qual_12);

        ArrayAdapter<Apontamento> ArrayDataClasse = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, arrayList_qualidade) {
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
        ArrayDataClasse.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_qualidade.setAdapter(ArrayDataClasse);

        // Matched by code: a stored "VG" selects position 12, and an empty code selects the
        // placeholder at 0.
        for (int i = 0; i < ArrayDataClasse.getCount(); i++) {
            if (ArrayDataClasse.getItem(i).getId().equals(v_codigo_qualidade)) {
                vs_qualidade.setSelection(i);
            }
        }


        //Popular campo de tipo oportunidade ###########################################################################

        Apontamento ap_top_0 = new Apontamento();
        ap_top_0.setId("");
        ap_top_0.setDescricao("");

        Apontamento ap_top_0_2 = new Apontamento();
        ap_top_0_2.setId("");
        ap_top_0_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_TipoOportunidade) + " *");

        Apontamento ap_top_1 = new Apontamento();
        ap_top_1.setId("");
        ap_top_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Compra));

        Apontamento ap_top_2 = new Apontamento();
        ap_top_2.setId("");
        ap_top_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Parceria));

        Apontamento ap_top_3 = new Apontamento();
        ap_top_3.setId("");
        ap_top_3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Boitel));

        Apontamento ap_top_4 = new Apontamento();
        ap_top_4.setId("");
        ap_top_4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Fixa));

        // The placeholder ap_top_0_2 is added first by hand rather than through brancoSpinner,
        // with the same " *" suffix. The list ends with five entries.
        opcoes_tipo_oportunidade = new ArrayList<>();
        opcoes_tipo_oportunidade.add(ap_top_0_2);
        opcoes_tipo_oportunidade.add(ap_top_1);
        opcoes_tipo_oportunidade.add(ap_top_2);
        opcoes_tipo_oportunidade.add(ap_top_3);
        opcoes_tipo_oportunidade.add(ap_top_4);

        ArrayAdapter<Apontamento> ArrayDataClasse_20 = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_tipo_oportunidade) {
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
        ArrayDataClasse_20.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_tipo_oportunidade.setAdapter(ArrayDataClasse_20);

        // Matched on description, since every id here is empty. A stored label equal to the Compra
        // string, for instance, selects position 1.
        for (int i = 0; i < ArrayDataClasse_20.getCount(); i++) {
            if (ArrayDataClasse_20.getItem(i).getDescricao().equals(v_tipo_oportunidade)) {
                vs_tipo_oportunidade.setSelection(i);
            }
        }


        //Popular campo de frete por conta ###########################################################################
        Apontamento ap0 = new Apontamento();
        ap0.setId("");
        ap0.setDescricao("");

        Apontamento ap0_1 = new Apontamento();
        ap0_1.setId("");
        ap0_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Comprador));

        Apontamento ap0_2 = new Apontamento();
        ap0_2.setId("");
        ap0_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Vendedor));

        opcoes_frete = new ArrayList<>();

        Apontamento ap0_0 = new Apontamento();
        ap0_0.setId("");
        ap0_0.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_FretePorConta) + " *");

        // ap0_0 is added first so the placeholder sits at position 0, even though it is built
        // after the two real choices.
        opcoes_frete.add(ap0_0);
        opcoes_frete.add(ap0_1);
        opcoes_frete.add(ap0_2);

        ArrayAdapter<Apontamento> ArrayDataClasse_16 = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_frete) {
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
        ArrayDataClasse_16.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_frete.setAdapter(ArrayDataClasse_16);

        for (int i = 0; i < ArrayDataClasse_16.getCount(); i++) {
            // A stored frete label selects position 1 or 2. Anything else, including an empty
            // value, leaves the spinner on position 0.
            if (ArrayDataClasse_16.getItem(i).getDescricao().equals(v_frete)) {
                vs_frete.setSelection(i);
            }
        }


        //Popular campo de perfil ###########################################################################

        Apontamento ap1 = new Apontamento();
        ap1.setId("");
        ap1.setDescricao("");

        Apontamento ap1_0 = new Apontamento();
        ap1_0.setId("");
        ap1_0.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Produtor));

        Apontamento ap1_1 = new Apontamento();
        ap1_1.setId("");
        ap1_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Corretor));

        Apontamento ap1_2 = new Apontamento();
        ap1_2.setId("");
        ap1_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Comerciante));

        opcoes_perfil = new ArrayList<>();
        Apontamento ag_0 = new Apontamento();
        // brancoSpinner runs on the still-empty list, so its placeholder lands at position 0
        // before the three labels.
        brancoSpinner(opcoes_perfil, ag_0, getString(R.string.PECU_CADASTRO_PECUARISTA_Perfil));

        opcoes_perfil.add(ap1_0);
        opcoes_perfil.add(ap1_1);
        opcoes_perfil.add(ap1_2);

        ArrayAdapter<Apontamento> ArrayDataClasse_1 = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_perfil) {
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
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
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

        ArrayDataClasse_1.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_perfil.setAdapter(ArrayDataClasse_1);

        for (int i = 0; i < ArrayDataClasse_1.getCount(); i++) {
            if (ArrayDataClasse_1.getItem(i).getDescricao().equals(v_perfil)) {
                vs_perfil.setSelection(i);
            }
        }

        //Popular campo de atividade ###########################################################################

        Apontamento ap2 = new Apontamento();
        ap2.setId("");
        ap2.setDescricao("");

        Apontamento ap2_0 = new Apontamento();
        ap2_0.setId("");
        ap2_0.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Cria));

        Apontamento ap2_1 = new Apontamento();
        ap2_1.setId("");
        ap2_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Recria));

        Apontamento ap2_2 = new Apontamento();
        ap2_2.setId("");
        ap2_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Engorda));

        Apontamento ap2_3 = new Apontamento();
        ap2_3.setId("");
        ap2_3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Confinamento));

        Apontamento ap2_4 = new Apontamento();
        ap2_4.setId("");
        ap2_4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_SemiConfinamento));

        Apontamento ap2_5 = new Apontamento();
        ap2_5.setId("");
        ap2_5.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto));

        Apontamento ap2_6 = new Apontamento();
        ap2_6.setId("");
        ap2_6.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_CriaInseminação));

        Apontamento ap2_7 = new Apontamento();
        ap2_7.setId("");
        ap2_7.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Todos));

        opcoes_atividade = new ArrayList<>();

        Apontamento ag_2 = new Apontamento();
        brancoSpinner(opcoes_atividade, ag_2, getString(R.string.PECU_CADASTRO_PECUARISTA_Atividade));

        opcoes_atividade.add(ap2_0);
        opcoes_atividade.add(ap2_1);
        opcoes_atividade.add(ap2_2);
        opcoes_atividade.add(ap2_3);
        opcoes_atividade.add(ap2_4);
        opcoes_atividade.add(ap2_5);
        opcoes_atividade.add(ap2_6);
        opcoes_atividade.add(ap2_7);

        ArrayAdapter<Apontamento> ArrayDataClasse_2 = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_atividade) {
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
        ArrayDataClasse_2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_atividade.setAdapter(ArrayDataClasse_2);

        for (int i = 0; i < ArrayDataClasse_2.getCount(); i++) {
            if (ArrayDataClasse_2.getItem(i).getDescricao().equals(v_atividade)) {
                vs_atividade.setSelection(i);
            }
        }


        //Popular campo de TAMANHO FAZENDA ###########################################################################

        Apontamento ap3_0 = new Apontamento();
        ap3_0.setId("");
        ap3_0.setDescricao("");

        Apontamento ap3_1 = new Apontamento();
        ap3_1.setId("");
        ap3_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Ate100ha));

        Apontamento ap3_2 = new Apontamento();
        ap3_2.setId("");
        ap3_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Ate500ha));

        Apontamento ap3_3 = new Apontamento();
        ap3_3.setId("");
        ap3_3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Acima500ha));

        opcoes_tamanho_faz = new ArrayList<>();

        Apontamento ag_3 = new Apontamento();
        // Placeholder first, then the three size bands at positions 1 to 3.
        brancoSpinner(opcoes_tamanho_faz, ag_3, getString(R.string.PECU_CADASTRO_PECUARISTA_TamanhoFazenda));

        opcoes_tamanho_faz.add(ap3_1);
        opcoes_tamanho_faz.add(ap3_2);
        opcoes_tamanho_faz.add(ap3_3);

        ArrayAdapter<Apontamento> ArrayDataClasse_3 = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_tamanho_faz) {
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
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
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
        ArrayDataClasse_3.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_tamanho_faz.setAdapter(ArrayDataClasse_3);

        for (int i = 0; i < ArrayDataClasse_3.getCount(); i++) {
            if (ArrayDataClasse_3.getItem(i).getDescricao().equals(v_tamanho_fazenda)) {
                vs_tamanho_faz.setSelection(i);
            }
        }


        //Popular campo de REBANHO EFETIVO ###########################################################################

        Apontamento ap4_0 = new Apontamento();
        ap4_0.setId("");
        ap4_0.setDescricao("");

        Apontamento ap4_1 = new Apontamento();
        ap4_1.setId("");
        ap4_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_0a500PequenoPorte));

        Apontamento ap4_2 = new Apontamento();
        ap4_2.setId("");
        ap4_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_501a1000MédioPorte));

        Apontamento ap4_3 = new Apontamento();
        ap4_3.setId("");
        ap4_3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_1001acimaGrandePorte));

        opcoes_rebanho_efetivo = new ArrayList<>();

        Apontamento ag_4 = new Apontamento();
        // The hint uses the RebanhoEfetivo string; as with the other lists, brancoSpinner must run
        // before any band is added.
        brancoSpinner(opcoes_rebanho_efetivo, ag_4, getString(R.string.PECU_CADASTRO_PECUARISTA_RebanhoEfetivo));

        opcoes_rebanho_efetivo.add(ap4_1);
        opcoes_rebanho_efetivo.add(ap4_2);
        opcoes_rebanho_efetivo.add(ap4_3);

        ArrayAdapter<Apontamento> ArrayDataClasse_4 = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_rebanho_efetivo) {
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
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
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
        ArrayDataClasse_4.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_rebanho_efetivo.setAdapter(ArrayDataClasse_4);

        for (int i = 0; i < ArrayDataClasse_4.getCount(); i++) {
            if (ArrayDataClasse_4.getItem(i).getDescricao().equals(v_rebanho_efetivo)) {
                vs_rebanho_efetivo.setSelection(i);
            }
        }


        //Popular campo de ÉPOCA DE VENDA INICIAL ###########################################################################

        Apontamento ap5_0 = new Apontamento();
        ap5_0.setId("");
        ap5_0.setDescricao("");

        Apontamento ap5_1 = new Apontamento();
        ap5_1.setId("");
        ap5_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Janeiro));

        Apontamento ap5_2 = new Apontamento();
        ap5_2.setId("");
        ap5_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Fevereiro));

        Apontamento ap5_3 = new Apontamento();
        ap5_3.setId("");
        ap5_3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Março));

        Apontamento ap5_4 = new Apontamento();
        ap5_4.setId("");
        ap5_4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Abril));

        Apontamento ap5_5 = new Apontamento();
        ap5_5.setId("");
        ap5_5.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Maio));

        Apontamento ap5_6 = new Apontamento();
        ap5_6.setId("");
        ap5_6.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Junho));

        Apontamento ap5_7 = new Apontamento();
        ap5_7.setId("");
        ap5_7.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Julho));

        Apontamento ap5_8 = new Apontamento();
        ap5_8.setId("");
        ap5_8.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Agosto));

        Apontamento ap5_9 = new Apontamento();
        ap5_9.setId("");
        ap5_9.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Setembro));

        Apontamento ap5_10 = new Apontamento();
        ap5_10.setId("");
        ap5_10.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Outubro));

        Apontamento ap5_11 = new Apontamento();
        ap5_11.setId("");
        ap5_11.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Novembro));

        Apontamento ap5_12 = new Apontamento();
        ap5_12.setId("");
        ap5_12.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Dezembro));

        opcoes_epoca_venda_inicial = new ArrayList<>();

        Apontamento ag_5 = new Apontamento();
        // Uses the TEXTO_EpocaVendaInicial string, not a PECU_ key, as the hint text.
        brancoSpinner(opcoes_epoca_venda_inicial, ag_5, getString(R.string.TEXTO_EpocaVendaInicial));

        opcoes_epoca_venda_inicial.add(ap5_1);
        opcoes_epoca_venda_inicial.add(ap5_2);
        opcoes_epoca_venda_inicial.add(ap5_3);
        opcoes_epoca_venda_inicial.add(ap5_4);
        opcoes_epoca_venda_inicial.add(ap5_5);
        opcoes_epoca_venda_inicial.add(ap5_6);
        opcoes_epoca_venda_inicial.add(ap5_7);
        opcoes_epoca_venda_inicial.add(ap5_8);
        opcoes_epoca_venda_inicial.add(ap5_9);
        opcoes_epoca_venda_inicial.add(ap5_10);
        opcoes_epoca_venda_inicial.add(ap5_11);
        opcoes_epoca_venda_inicial.add(ap5_12);

        ArrayAdapter<Apontamento> ArrayDataClasse_5 = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_epoca_venda_inicial) {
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
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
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
        ArrayDataClasse_5.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_epoca_venda_inicial.setAdapter(ArrayDataClasse_5);

        // A stored month label picks the same position in this list. The final-month spinner below
        // uses an identical list built separately.
        for (int i = 0; i < ArrayDataClasse_5.getCount(); i++) {
            if (ArrayDataClasse_5.getItem(i).getDescricao().equals(v_epoca_venda_inicial)) {
                vs_epoca_venda_inicial.setSelection(i);
            }
        }


        //Popular campo de ÉPOCA DE VENDA FINAL ###########################################################################

        Apontamento ap6_0 = new Apontamento();
        ap6_0.setId("");
        ap6_0.setDescricao("");

        Apontamento ap6_1 = new Apontamento();
        ap6_1.setId("");
        ap6_1.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Janeiro));

        Apontamento ap6_2 = new Apontamento();
        ap6_2.setId("");
        ap6_2.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Fevereiro));

        Apontamento ap6_3 = new Apontamento();
        ap6_3.setId("");
        ap6_3.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Março));

        Apontamento ap6_4 = new Apontamento();
        ap6_4.setId("");
        ap6_4.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Abril));

        Apontamento ap6_5 = new Apontamento();
        ap6_5.setId("");
        ap6_5.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Maio));

        Apontamento ap6_6 = new Apontamento();
        ap6_6.setId("");
        ap6_6.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Junho));

        Apontamento ap6_7 = new Apontamento();
        ap6_7.setId("");
        ap6_7.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Julho));

        Apontamento ap6_8 = new Apontamento();
        ap6_8.setId("");
        ap6_8.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Agosto));

        Apontamento ap6_9 = new Apontamento();
        ap6_9.setId("");
        ap6_9.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Setembro));

        Apontamento ap6_10 = new Apontamento();
        ap6_10.setId("");
        ap6_10.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Outubro));

        Apontamento ap6_11 = new Apontamento();
        ap6_11.setId("");
        ap6_11.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Novembro));

        Apontamento ap6_12 = new Apontamento();
        ap6_12.setId("");
        ap6_12.setDescricao(getString(R.string.PECU_CADASTRO_PECUARISTA_Dezembro));

        opcoes_epoca_venda_final = new ArrayList<>();

        Apontamento ag_6 = new Apontamento();
        // Uses TEXTO_EpocaVendaFinal as its hint, so the two season spinners show different
        // placeholder text.
        brancoSpinner(opcoes_epoca_venda_final, ag_6, getString(R.string.TEXTO_EpocaVendaFinal));

        opcoes_epoca_venda_final.add(ap6_1);
        opcoes_epoca_venda_final.add(ap6_2);
        opcoes_epoca_venda_final.add(ap6_3);
        opcoes_epoca_venda_final.add(ap6_4);
        opcoes_epoca_venda_final.add(ap6_5);
        opcoes_epoca_venda_final.add(ap6_6);
        opcoes_epoca_venda_final.add(ap6_7);
        opcoes_epoca_venda_final.add(ap6_8);
        opcoes_epoca_venda_final.add(ap6_9);
        opcoes_epoca_venda_final.add(ap6_10);
        opcoes_epoca_venda_final.add(ap6_11);
        opcoes_epoca_venda_final.add(ap6_12);

        ArrayAdapter<Apontamento> ArrayDataClasse_6 = new ArrayAdapter<Apontamento>(PecuaristaEditarActivity.this, R.layout.meu_novo_spinner, opcoes_epoca_venda_final) {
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
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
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
        ArrayDataClasse_6.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_epoca_venda_final.setAdapter(ArrayDataClasse_6);

        for (int i = 0; i < ArrayDataClasse_6.getCount(); i++) {
            if (ArrayDataClasse_6.getItem(i).getDescricao().equals(v_epoca_venda_final)) {
                vs_epoca_venda_final.setSelection(i);
            }
        }


        // Panel views are looked up last, and lv1 starts visible, so each fresh onCreate opens on
        // the first page.
        lv1 = (ConstraintLayout) findViewById(R.id.lv_cad_pecuarista_1);
        lv2 = (ConstraintLayout) findViewById(R.id.lv_cad_pecuarista_2);
        lv3 = (ConstraintLayout) findViewById(R.id.lv_cad_pecuarista_3);
        lv4 = (ConstraintLayout) findViewById(R.id.lv_cad_pecuarista_4);
        lv5 = (ConstraintLayout) findViewById(R.id.lv_cad_pecuarista_5);

        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Closing save. Connectivity is checked first, and only an active, available, connected
     * network leads to a yes/no dialog. All validation, the update, the code stamp and the XML
     * hand-off run inside the Yes handler. Without a network only a long toast is shown and
     * nothing is saved.
     */
    public void encerrarCadPecuarista(View v) {

        try {
            ConnectivityManager manager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is called three times; a null result short-circuits before
            // isAvailable or isConnected is reached.
            if (manager.getActiveNetworkInfo() != null &&
                    manager.getActiveNetworkInfo().isAvailable() &&
                    manager.getActiveNetworkInfo().isConnected()) {
                // The checks run only after the user presses Yes, so an empty field is reported
                // after the confirmation, not before the dialog appears.
                AlertDialog.Builder builder = new AlertDialog.Builder(PecuaristaEditarActivity.this);
                builder.setTitle(getString(R.string.PECU_CADASTRO_PECUARISTA_Aviso));
                builder.setMessage(getString(R.string.PECU_CADASTRO_PECUARISTA_DesejaRealmenteEncerrarApontamento));

                builder.setPositiveButton(getString(R.string.PECU_CADASTRO_PECUARISTA_Sim), new DialogInterface.OnClickListener() {
                    // Mirrors confirmacao field for field, in the same order, and stops at the
                    // first empty field or placeholder spinner with its own toast. Email, landline
                    // and state registration are not required.
                    public void onClick(DialogInterface dialog, int which) {
                        //##################################################campo vazio
                        if (String.valueOf(ed_nome_pecuarista.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_NomePecuaristaObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Rejects the save when no radio button has been checked since onCreate,
                        // even if the CPF/CNPJ text is filled.
                        if (tipo_selecionado.equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_SelecioneCPFOUCNPJ), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_cpf_cnpj.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_CPFCNPJObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_rg.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_RGObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_celular.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_CelularCampoObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_estado_civil.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_EstadoCivilObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_data_nasc.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_DataNascimentoObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_profissao.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ProfissaoObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Spinner checks test position 0, the placeholder each list puts first,
                        // rather than inspecting the option text.
                        if (vs_bancos.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_BancoObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_agencia.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_AgenciaObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_conta_corrente.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ContaCorrenteObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_vendedor.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_VendedorEncarregadoObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_tel_vendedor.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_TelefoneVendedorObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_ender_cobranca.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_EnderecoCobrancaObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_nome_fazenda.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_NomeDaFazendaObrigatorio), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_end_fazenda.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_EndereçodaFazendaéobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_categoria.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Categoriaécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_qualidade.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Qualidadeécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (String.valueOf(ed_oferta.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_OfertaQuantidadeMédiaPesoécampoobrigató), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_tipo_oportunidade.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_TipoOportunidadeécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_frete.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Freteécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }


                        if (String.valueOf(ed_roteiro.getText().toString().trim()).equals("")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Roteiroécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_perfil.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Perfilécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_atividade.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Atividadeécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_tamanho_faz.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_TamanhoFazendaécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_rebanho_efetivo.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_RebanhoEfetivoécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_epoca_venda_inicial.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ÉpocadeVendaInicialécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (vs_epoca_venda_final.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ÉpocadeVendaFinalécampoobrigatório), Toast.LENGTH_SHORT).show();
                            return;
                        }


                        //##################################################campo vazio

                        encerrar = "S";

                        // encerrar has just been set to "S", after every check passed, so a
                        // rejected attempt leaves it at "N". The database is then opened
                        // read-write by name.
                        db = openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null);

                        try {

                            cv = new ContentValues();
                            // Builds a yyyyMMdd stamp. MONTH is zero-based, so one is added, and
                            // month and day are padded to two digits: month index 2 and day 7 give
                            // "03" and "07". The eight-digit result fits in an int for parseInt.
                            Calendar now = Calendar.getInstance();
                            String mes = String.format("%02d", now.get(Calendar.MONTH) + 1);
                            String dia = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
                            String data = String.valueOf(now.get(Calendar.YEAR)) + mes + dia;

                            Integer data_insercao_registro = Integer.parseInt(data);

                            // Text columns come straight from the widgets. Spinner columns read
                            // the option lists by selected position, so these lines rely on each
                            // list matching its adapter.
                            cv.put("nome", ed_nome_pecuarista.getText().toString());
                            cv.put("cpf_cnpj", ed_cpf_cnpj.getText().toString());
                            cv.put("rg", ed_rg.getText().toString());
                            cv.put("tel_pecuarista", String.valueOf(ed_tel_pecuarista.getText().toString()));
                            cv.put("celular", String.valueOf(ed_celular.getText().toString()));
                            cv.put("email", String.valueOf(ed_email.getText().toString()));
                            cv.put("estado_civil", ed_estado_civil.getText().toString());
                            cv.put("data_nasc", String.valueOf(ed_data_nasc.getText().toString()));
                            cv.put("profissao", ed_profissao.getText().toString());

                            // The bank option saves its id as codigo_banco and its label as banco.
                            // onCreate presets the spinner from codigo_banco when the record is
                            // reopened.
                            cv.put("codigo_banco", String.valueOf(opcoes_bancos.get(vs_bancos.getSelectedItemPosition()).getId()));
                            cv.put("banco", String.valueOf(opcoes_bancos.get(vs_bancos.getSelectedItemPosition()).getDescricao()));

                            cv.put("agencia", ed_agencia.getText().toString());
                            cv.put("conta_corrente", ed_conta_corrente.getText().toString());
                            cv.put("vend_encarregado", ed_vendedor.getText().toString());
                            cv.put("tel_vendedor", String.valueOf(ed_tel_vendedor.getText().toString()));
                            cv.put("ender_cobranca", ed_ender_cobranca.getText().toString());
                            cv.put("nome_fazenda", ed_nome_fazenda.getText().toString());
                            cv.put("ender_fazenda", ed_end_fazenda.getText().toString());

                            // Category saves id and label like the bank does; quality then stores
                            // the code and label of the selected arrayList_qualidade entry.
                            cv.put("cod_categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getId()));
                            cv.put("categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getDescricao()));

                            cv.put("cod_qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getId()));
                            cv.put("qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getDescricao()));


                            cv.put("oferta", ed_oferta.getText().toString());
                            // These spinners store only their label text, which is also what
                            // onCreate matches on when the record is reopened.
                            cv.put("tipo_oport", String.valueOf(opcoes_tipo_oportunidade.get(vs_tipo_oportunidade.getSelectedItemPosition()).getDescricao()));
                            cv.put("frete", String.valueOf(opcoes_frete.get(vs_frete.getSelectedItemPosition()).getDescricao()));
                            cv.put("roteiro", ed_roteiro.getText().toString());
                            cv.put("perfil", String.valueOf(opcoes_perfil.get(vs_perfil.getSelectedItemPosition()).getDescricao()));

                            cv.put("atividade", String.valueOf(opcoes_atividade.get(vs_atividade.getSelectedItemPosition()).getDescricao()));
                            cv.put("tamanho_fazenda", String.valueOf(opcoes_tamanho_faz.get(vs_tamanho_faz.getSelectedItemPosition()).getDescricao()));
                            cv.put("epoca_venda_inicial", String.valueOf(opcoes_epoca_venda_inicial.get(vs_epoca_venda_inicial.getSelectedItemPosition()).getDescricao()));
                            cv.put("epoca_venda_final", String.valueOf(opcoes_epoca_venda_final.get(vs_epoca_venda_final.getSelectedItemPosition()).getDescricao()));
                            cv.put("rebanho_efetivo", String.valueOf(opcoes_rebanho_efetivo.get(vs_rebanho_efetivo.getSelectedItemPosition()).getDescricao()));
                            cv.put("inscricao_estadual", ed_ie.getText().toString());
                            cv.put("tipo", tipo_selecionado);
                            // encerrar is always "S" at this point in this path.
                            cv.put("encerrar", encerrar);

                            // Updates only the row whose _id is this record's id;
                            // SQLiteDatabase.update returns the number of rows it changed.
                            long linha_inserida = db.update("t_pecuarista", cv, "_id =" + _id_pecuarista, null);

                            if (linha_inserida != -1) {
                                // On success the form returns to panel 1 before the toast and the
                                // follow-up steps.
                                chamaPrimeiraPagina(v);
                                // Next, update3 receives "pecuarista-" + id + "-" + stamp; for id
                                // 12 that is pecuarista-12- followed by the eight stamp digits.
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_PECUARISTA_DadosAtualizados), Toast.LENGTH_SHORT).show();


                                // The record's code is set before the XML is built, as the
                                // register screen's close does.
                                conexao.update3(getApplicationContext(), "t_pecuarista", "_id=" + _id_pecuarista, "pecuarista" + "-" + _id_pecuarista + "-" + data);

                                // The task receives two strings: the record id, and the XML that
                                // montarXML reads back from the row just updated and stamped.
                                EnviarEmailDadosPecuarista enviarEmailDadosPecuarista = new EnviarEmailDadosPecuarista(PecuaristaEditarActivity.this);
                                String[] parametros = {String.valueOf(_id_pecuarista), montarXML(String.valueOf(_id_pecuarista))};

                                // execute passes both strings to EnviarEmailDadosPecuarista in
                                // array order, id first and XML second.
                                enviarEmailDadosPecuarista.execute(parametros);


                                // Closed after the XML is built; montarXML reads through conexao
                                // rather than through this handle.
                                db.close();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_Nãofoipossívelinseriroapontamento), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any failure while building values, updating or serializing lands
                            // here. montarXML wraps its own errors in RuntimeException, so those
                            // also end in this toast.
                            db.close();
                            Toast.makeText(getApplicationContext(), getString(R.string.PECU_CADASTRO_PECUARISTA_ErroaoinserirdadosPecuaria), Toast.LENGTH_SHORT).show();

                        }

                    }
                });

                // Cancel calls onStart directly and saves nothing; the form keeps the values
                // already entered.
                builder.setNegativeButton(getString(R.string.PECU_CADASTRO_PECUARISTA_Cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onStart();

                    }
                });

                builder.show();
            } else {
                // Without connectivity the closing save is refused outright; the local save
                // through confirmacao has no such check.
                Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Énecessárioconexãocomainternetparaenvia),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {

        }


    }

    /**
     * Re-reads the record by id and returns it as XML text: one pecuarista root, one registro
     * child, one element per column. Element names differ from column names: nome becomes
     * nome_pecuarista, tel_pecuarista telefone_fixo, vend_encarregado vendedor, tel_vendedor
     * telefone, cod_categoria codigo_categoria. Any serializer or cursor error is rethrown as
     * RuntimeException.
     */
    public String montarXML(String _id_pecuarista) {
        // Indices used below: 29 nome_usuario, 30 nome_disp, 31 cod_dravavel, 32
        // epoca_venda_final, 33 inscricao_estadual, 34 tipo, 35 codigo_banco, 36 cod_interno_apt.
        // The columns are read out of select order.
        String sql = "" +
                "SELECT l._id,l.nome,l.cpf_cnpj,l.rg,  " +
                "l.tel_pecuarista,l.celular,l.email,l.estado_civil,l.data_nasc,  " +
                "l.profissao,l.banco,l.agencia,l.conta_corrente,  " +
                "l.vend_encarregado,l.tel_vendedor,l.ender_cobranca,  " +
                "l.nome_fazenda,l.ender_fazenda,l.cod_categoria,  " +
                "l.cod_qualidade,l.oferta,l.tipo_oport,l.frete,  " +
                "l.roteiro,l.perfil,l.atividade,l.tamanho_fazenda,  " +
                "l.epoca_venda_inicial,l.rebanho_efetivo,l.nome_usuario,  " +
                "l.nome_disp,l.cod_dravavel,l.epoca_venda_final,l.inscricao_estadual,  " +
                "l.tipo,l.codigo_banco,l.cod_interno_apt  " +

                "FROM t_pecuarista l  " +

                "WHERE l._id = " + _id_pecuarista;

        // Runs through conexao on bd_dravavel. Called from encerrarCadPecuarista, it sees the row
        // after both the save and update3 have written to it.
        cursor_pecuarista = conexao.ExecuteSql(this, "bd_dravavel", sql);

        // Output goes to an in-memory StringWriter, so ISO-8859-1 appears only in the XML header;
        // the returned String keeps Java characters as they are.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            // Writes the XML declaration with standalone set to true before the root tag.
            xmlSerializer.startDocument("ISO-8859-1", true);
            xmlSerializer.startTag("", "pecuarista");
            xmlSerializer.startTag("", "registro");
            // cod_interno_apt is emitted first, although it is the last column in the select.
            xmlSerializer.startTag("", "cod_interno_apt");
            xmlSerializer.text(cursor_pecuarista.getString(36));
            xmlSerializer.endTag("", "cod_interno_apt");
            xmlSerializer.startTag("", "nome_pecuarista");
            xmlSerializer.text(cursor_pecuarista.getString(1));
            xmlSerializer.endTag("", "nome_pecuarista");
            // tipo carries the CPF or CNPJ label that the save took from tipo_selecionado.
            xmlSerializer.startTag("", "tipo");
            xmlSerializer.text(cursor_pecuarista.getString(34));
            xmlSerializer.endTag("", "tipo");
            xmlSerializer.startTag("", "cpf_cnpj");
            xmlSerializer.text(cursor_pecuarista.getString(2));
            xmlSerializer.endTag("", "cpf_cnpj");
            xmlSerializer.startTag("", "rg");
            xmlSerializer.text(cursor_pecuarista.getString(3));
            xmlSerializer.endTag("", "rg");
            xmlSerializer.startTag("", "inscricao_estadual");
            xmlSerializer.text(cursor_pecuarista.getString(33));
            xmlSerializer.endTag("", "inscricao_estadual");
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
            // codigo_banco comes before the bank label; both were taken from the same selected
            // option at save time.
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
            // Only the category and quality codes are sent; the categoria and qualidade label
            // columns written by the saves are not selected here.
            xmlSerializer.startTag("", "codigo_categoria");
            xmlSerializer.text(cursor_pecuarista.getString(18));
            xmlSerializer.endTag("", "codigo_categoria");
            xmlSerializer.startTag("", "codigo_qualidade");
            xmlSerializer.text(cursor_pecuarista.getString(19));
            xmlSerializer.endTag("", "codigo_qualidade");
            xmlSerializer.startTag("", "oferta");
            xmlSerializer.text(cursor_pecuarista.getString(20));
            xmlSerializer.endTag("", "oferta");
            // These elements carry the label text the spinners saved, not codes, because those
            // spinners have empty ids.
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
            xmlSerializer.startTag("", "tamanho_fazenda");
            xmlSerializer.text(cursor_pecuarista.getString(26));
            xmlSerializer.endTag("", "tamanho_fazenda");
            xmlSerializer.startTag("", "epoca_venda_inicial");
            xmlSerializer.text(cursor_pecuarista.getString(27));
            xmlSerializer.endTag("", "epoca_venda_inicial");

            // Written right after epoca_venda_inicial although selected at 32, which keeps the two
            // season months next to each other in the output.
            xmlSerializer.startTag("", "epoca_venda_final");
            xmlSerializer.text(cursor_pecuarista.getString(32));
            xmlSerializer.endTag("", "epoca_venda_final");


            xmlSerializer.startTag("", "rebanho_efetivo");
            xmlSerializer.text(cursor_pecuarista.getString(28));
            xmlSerializer.endTag("", "rebanho_efetivo");


            //cod_dravavel
            xmlSerializer.startTag("", "cod_dravavel");
            // cod_dravavel (31) is written before nome_usuario (29) and nome_disp (30).
            xmlSerializer.text(cursor_pecuarista.getString(31));
            xmlSerializer.endTag("", "cod_dravavel");
            xmlSerializer.startTag("", "nome_usuario");
            xmlSerializer.text(cursor_pecuarista.getString(29));
            xmlSerializer.endTag("", "nome_usuario");
            xmlSerializer.startTag("", "nome_disp");
            xmlSerializer.text(cursor_pecuarista.getString(30));
            xmlSerializer.endTag("", "nome_disp");
            // Closing registro, then pecuarista, then ending the document completes the text in
            // the writer before toString reads it.
            xmlSerializer.endTag("", "registro");
            xmlSerializer.endTag("", "pecuarista");
            xmlSerializer.endDocument();


            // Closed on the success path, just before the text is returned.
            cursor_pecuarista.close();

            return writer.toString();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Appends one placeholder with an empty id and the given text followed by " *". It adds at the
     * end of the list, so callers invoke it on an empty list to put the placeholder at position 0,
     * where the adapters disable it and validation rejects it.
     */
    public void brancoSpinner(
            ArrayList<Apontamento> arrayList,
            Apontamento apontamento,
            String text) {
        //#################################################### Branco no inicio da lista
        apontamento = new Apontamento();
        apontamento.setId("");
        apontamento.setDescricao(text + " *");
        arrayList.add(apontamento);
        //#################################################### Branco no inicio da lista
    }

    /**
     * Formats the picked date as dd/MM/yyyy. monthOfYear is zero-based, so one is added, and
     * single-digit day and month get a leading zero: day 5 and month index 8 give "05" and "09".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataNasc = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            String sDay = String.valueOf(dayOfMonth);
            String sMonth = String.valueOf(monthOfYear + 1);
            if (sDay.length() == 1) sDay = "0" + dayOfMonth;
            if (sMonth.length() == 1) sMonth = "0" + (monthOfYear + 1);

            String selectedDate = sDay + "/" + sMonth + "/" + String.valueOf(year);

            ed_data_nasc.setText(selectedDate);
        }
    };

    /**
     * Opens the managed dialog with id 0, which onCreateDialog turns into the birth-date picker.
     * The View parameter gives it the click-handler signature.
     */
    public void chamaCalendarioDataNasc(View v) {
        showDialog(0);

    }

    /**
     * Each page method sets one panel VISIBLE and the other four GONE. Variants taking a View have
     * the click-handler signature; the no-argument variants do the same work and are called from
     * onBackPressed.
     */
    public void chamaSegundaPagina(View v) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.VISIBLE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Same visibility as chamaSegundaPagina; onBackPressed uses it when panel 3 is showing.
     */
    public void chamaSegundaPagina2() {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.VISIBLE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    public void chamaTerceiraPagina(View v) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.VISIBLE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Same visibility as chamaTerceiraPagina; onBackPressed uses it when panel 4 is showing.
     */
    public void chamaTerceiraPagina2() {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.VISIBLE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    public void chamaQuartaPagina(View v) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.VISIBLE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Same visibility as chamaQuartaPagina; onBackPressed uses it when panel 5 is showing.
     */
    public void chamaQuartaPagina2() {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.VISIBLE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Panel 5 is the last page, so back navigation never lands on it, and it has no no-argument
     * variant.
     */
    public void chamaQuintaPagina(View v) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.VISIBLE);
    }

    /**
     * Also called after a successful save in both save paths, to return to the first panel.
     */
    public void chamaPrimeiraPagina(View v) {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Same visibility as chamaPrimeiraPagina; onBackPressed uses it when panel 2 is showing.
     */
    public void chamaPrimeiraPagina2() {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
        lv5.setVisibility(View.GONE);
    }

    /**
     * Blanks every text field, puts every spinner back on position 0 and returns to panel 1. The
     * radio group, tipo_selecionado and encerrar keep their values, and nothing is written to the
     * database.
     */
    public void limpaCampos(View v) {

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

        // Position 0 is the placeholder, so after this reset every spinner check fails until the
        // user makes a new choice.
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
        chamaPrimeiraPagina(v);

    }

    /**
     * Plain save: writes the same columns as encerrarCadPecuarista to this record's row, including
     * the current encerrar value, but sends nothing and runs no update3. It does no validation
     * itself; confirmacao runs the checks before calling it.
     */
    public void inserirNoBanco(View v) {
        // Opened outside the try, so a failure to open skips the catch below and propagates to the
        // dialog's click handler.
        db = openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null);

        try {

            cv = new ContentValues();
            cv.put("nome", ed_nome_pecuarista.getText().toString());
            cv.put("cpf_cnpj", ed_cpf_cnpj.getText().toString());
            cv.put("rg", ed_rg.getText().toString());
            cv.put("tel_pecuarista", String.valueOf(ed_tel_pecuarista.getText().toString()));
            cv.put("celular", String.valueOf(ed_celular.getText().toString()));
            cv.put("email", String.valueOf(ed_email.getText().toString()));
            cv.put("estado_civil", ed_estado_civil.getText().toString());
            cv.put("data_nasc", String.valueOf(ed_data_nasc.getText().toString()));
            cv.put("profissao", ed_profissao.getText().toString());
            // Spinner columns are read by selected position; a position outside a list throws and
            // ends in the catch below with the error toast.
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
            cv.put("tamanho_fazenda", String.valueOf(opcoes_tamanho_faz.get(vs_tamanho_faz.getSelectedItemPosition()).getDescricao()));
            cv.put("epoca_venda_inicial", String.valueOf(opcoes_epoca_venda_inicial.get(vs_epoca_venda_inicial.getSelectedItemPosition()).getDescricao()));
            cv.put("epoca_venda_final", String.valueOf(opcoes_epoca_venda_final.get(vs_epoca_venda_final.getSelectedItemPosition()).getDescricao()));
            cv.put("rebanho_efetivo", String.valueOf(opcoes_rebanho_efetivo.get(vs_rebanho_efetivo.getSelectedItemPosition()).getDescricao()));
            cv.put("inscricao_estadual", ed_ie.getText().toString());
            cv.put("tipo", tipo_selecionado);
            cv.put("encerrar", encerrar);

            // update reports how many rows changed. The handle is closed before the result is
            // checked, so both outcomes leave it closed.
            long linha_inserida = db.update("t_pecuarista", cv, "_id =" + _id_pecuarista, null);

            db.close();

            if (linha_inserida != -1) {
                chamaPrimeiraPagina(v);
                Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Dadosinseridoscomsucesso), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Nãofoipossívelinseriroapontamento), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            db.close();
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_ErroaoinserirdadosPecuaria), Toast.LENGTH_SHORT).show();

        }
        //FIM Salva no banco
    }

    /**
     * Serves showDialog: id 0 gets a DatePickerDialog in R.style.TimePickerTheme that starts on
     * today's date, and other ids get null. The platform keeps a created managed dialog for reuse,
     * so the starting date is set when the dialog is first built.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        //Construiremos o dialog
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);

        switch (id) {
            case 0:
                // The dialog opens on the year, month and day computed above; the chosen date
                // comes back through mDateSetListenerDataNasc.
                return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerDataNasc, mYear, mMonth, mDay);

        }
        return null;
    }

    /**
     * Validates the form in a fixed order, stopping at the first missing value with a toast, then
     * asks for confirmation. OK runs inserirNoBanco with the same View; Cancel only calls onStart.
     * No network is needed on this path.
     */
    public void confirmacao(View v) {
        //##################################################campo vazio
        if (String.valueOf(ed_nome_pecuarista.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_NomePecuaristaObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (tipo_selecionado.equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_SelecioneCPFOUCNPJ), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_cpf_cnpj.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_CPFCNPJObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_rg.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_RGObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_celular.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_CelularCampoObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_estado_civil.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_EstadoCivilObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_data_nasc.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_DataNascimentoObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_profissao.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_ProfissaoObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_bancos.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_BancoObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_agencia.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_AgenciaObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_conta_corrente.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_ContaCorrenteObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_vendedor.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_VendedorEncarregadoObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_tel_vendedor.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_TelefoneVendedorObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_ender_cobranca.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_EnderecoCobrancaObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_nome_fazenda.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_NomeDaFazendaObrigatorio), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_end_fazenda.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_EndereçodaFazendaéobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_categoria.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Categoriaécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_qualidade.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Qualidadeécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (String.valueOf(ed_oferta.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_OfertaQuantidadeMédiaPesoécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_tipo_oportunidade.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_TipoOportunidadeécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_frete.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Freteécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }


        if (String.valueOf(ed_roteiro.getText().toString().trim()).equals("")) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Roteiroécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_perfil.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Perfilécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_atividade.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_Atividadeécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_tamanho_faz.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_TamanhoFazendaécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_rebanho_efetivo.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_RebanhoEfetivoécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vs_epoca_venda_inicial.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_ÉpocadeVendaInicialécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }

        // The two season spinners are checked independently; nothing here compares the starting
        // month with the final one.
        if (vs_epoca_venda_final.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.PECU_CADASTRO_PECUARISTA_ÉpocadeVendaFinalécampoobrigatório), Toast.LENGTH_SHORT).show();
            return;
        }


        //##################################################



        AlertDialog.Builder builder = new AlertDialog.Builder(PecuaristaEditarActivity.this);
        builder.setTitle(getString(R.string.PECU_CADASTRO_PECUARISTA_Confirmação));
        builder.setMessage(getString(R.string.PECU_CADASTRO_PECUARISTA_Desejagravaroregistro));

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // v is confirmacao's argument, passed on so inserirNoBanco can hand it to
                // chamaPrimeiraPagina after a successful update.
                inserirNoBanco(v);
            }
        });

        builder.setNegativeButton(getString(R.string.PECU_CADASTRO_PECUARISTA_Cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onStart();

            }
        });

        builder.show();

    }

    /**
     * Steps back one panel by checking lv2 to lv5 in order. Only on panel 1 does it finish the
     * activity, using the same transition as the on-screen back controls.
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
