/*
 * Runs a four-page form for recording a cattle weighing map: header data, a list of weighing rows
 * with running totals, and an optional receipt image. Rows live in memory as colon-joined strings
 * in numAllPesagem. inserirPesagem adds rows and the row adapter's delete button removes them, and
 * both recompute the totals shown in tv_total_animais_e_peso. Saving goes through confirmacao and
 * inserirNoBanco, which upload the image first when one was picked, then write one header row to
 * t_mapa_pesagem_animais and one detail row per weighing to t_mapa_pesagem_animais_pesos.
 * encerrarMapaPes stores the map the same way but marked "S", then builds XML with montarXML and
 * hands it to EnviarEmail.
 */
package br.Dravavel.B1Agri.View.Pecuaria.MapaPesagem;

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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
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
import br.Dravavel.B1Agri.Helpers.Interfaces.RetornoImagem;
import br.Dravavel.B1Agri.Helpers.Utils.CompatibilityPathUri;
import br.Dravavel.B1Agri.Helpers.Utils.EnviarEmail;
import br.Dravavel.B1Agri.Helpers.Utils.UploadImagem;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.ExportarActivity;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlSerializer;

/**
 * The pages are the four ConstraintLayouts lv1 to lv4, and the navigation methods always leave
 * exactly one of them visible. Methods that take a single View have the shape of click handlers.
 * Their View-less twins exist so onBackPressed can reuse the same page changes. All form state,
 * including the weighing rows and the order counter, lives in instance fields of this activity.
 */
public class MapaPesagemAnimaisActivity extends Activity {

    /**
     * Shows each weighing row string as it is and gives every row a delete button. It is only ever
     * built over numAllPesagem, so arr and numAllPesagem are the same list, and removing through
     * one removes from the other.
     */
    public class MyThumbnailAdapterPesagem extends ArrayAdapter<String> {
        ArrayList<String> arr;

        public MyThumbnailAdapterPesagem(Context context, int resource, ArrayList<String> itens) {
            super(context, resource, itens);
            this.arr = itens;
        }

        /**
         * Inflates a fresh row view on every call instead of reusing convertView. The delete
         * listener captures position; a removal is followed by notifyDataSetChanged, which redraws
         * the rows with their new positions.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = MapaPesagemAnimaisActivity.this.getLayoutInflater().inflate(R.layout.layout_list_novo, parent, false);
            TextView texto = convertView.findViewById(R.id.texto1);
            Button btnDeletar = convertView.findViewById(R.id.btnDeletar);
            btnDeletar.setOnClickListener(v -> {
                // Field 1 of "label:order:label:quantity:label:weight" is the row's order number.
                // It is pushed onto ordem_pesagem_del so that inserirPesagem gives it to the next
                // row added instead of raising the counter.
                String[] campos = MapaPesagemAnimaisActivity.this.numAllPesagem.get(position).toString().split(":");
                MapaPesagemAnimaisActivity.this.ordem_pesagem_del.add(campos[1]);
                MyThumbnailAdapterPesagem.this.arr.remove(position);
                MapaPesagemAnimaisActivity.this.thadapterPesagem.notifyDataSetChanged();
                // Totals are rebuilt from scratch over the remaining rows rather than subtracting
                // the deleted row, so they always match what the list shows.
                int totalAnimais = 0;
                double pesoBruto = 0.0D;
                if (MapaPesagemAnimaisActivity.this.numAllPesagem.size() > 0) {
                    MapaPesagemAnimaisActivity.this.tv_total_animais_e_peso.setText("");
                    // Position 0 is the placeholder and counts as "0%". Otherwise the description
                    // is cut at '%' and parsed, so a description "52%" gives 52, later divided by
                    // 100 to 0.52.
                    String rendimento = MapaPesagemAnimaisActivity.this.vs_rendimento_carcaca.getSelectedItemPosition() == 0 ? "0%" : String.valueOf(MapaPesagemAnimaisActivity.this.opcoes_rend_carcaca.get(MapaPesagemAnimaisActivity.this.vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao());
                    double fatorRendimento = Double.parseDouble(rendimento.split("%")[0]);

                    for(int i = 0; i < MapaPesagemAnimaisActivity.this.numAllPesagem.size(); ++i) {
                        String[] linha = MapaPesagemAnimaisActivity.this.numAllPesagem.get(i).toString().split(":");
                        // Fields 3 and 5 are quantity and weight. The indexes hold only while the
                        // translated labels contain no colon; a colon inside a label would shift
                        // every field.
                        totalAnimais += Integer.parseInt(linha[3].trim());
                        pesoBruto += Double.parseDouble(linha[5].trim());
                    }

                    double totalAnimaisDouble = totalAnimais;
                    fatorRendimento /= 100.0D;
                    // Example with rows of 2 animals at 450 and 3 animals at 600, yield 50%: 5
                    // animals, gross 1050.00, net 525.00, total 1050 / 15 * 0.5 = 35.00, average
                    // 1050 / 5 / 15 * 0.5 = 7.00. inserirPesagem uses the same formulas but puts a
                    // space instead of ": " after each label.
                    MapaPesagemAnimaisActivity.this.tv_total_animais_e_peso.setText(MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_TotaldeAnimais) + ": " + String.valueOf(totalAnimais) + "\n" + MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Pesototal) + ": " + String.format(" %.2f ", pesoBruto / 15.0D * fatorRendimento) + "\n" + MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Pesomédio) + ": " + String.format(" %.2f ", pesoBruto / totalAnimaisDouble / 15.0D * fatorRendimento) + "\n" + MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_PesoLíquidoKg) + ": " + String.format(" %.2f ", pesoBruto * fatorRendimento) + "\n" + MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_PesobrutoKg) + ": " + String.format(" %.2f ", pesoBruto));
                } else {
                    // Once the last row is gone, the recycled numbers and the counter are reset,
                    // so the next row added starts again at order 1.
                    MapaPesagemAnimaisActivity.this.tv_total_animais_e_peso.setText("");
                    MapaPesagemAnimaisActivity.this.ordem_pesagem_del.clear();
                    MapaPesagemAnimaisActivity.this.ordem_pesagem = 0;
                }

            });
            texto.setText(this.arr.get(position));
            return convertView;
        }
    }

    /**
     * Opened anew by inserirNoBanco and encerrarMapaPes on each save and closed at the end of it,
     * including on their error paths.
     */
    SQLiteDatabase db = null;
    Conexao conexao = new Conexao();
    ArrayList<Apontamento> opcoes_categoria;
    ArrayList<Apontamento> opcoes_rend_carcaca;
    ArrayAdapter<Apontamento> opcoesAdapter_rend_carcaca;
    Cursor cursor_categoria;
    Cursor cursor_rend_carcaca;
    Cursor cursor_pesagem;
    Cursor cursor_mapa;
    ContentValues cv;
    ContentValues cv2;
    /**
     * Null until the first inserirPesagem, then replaced by a new adapter on every row added.
     * limpaCampos calls clear() on it, so it expects at least one row to have been added before it
     * runs.
     */
    MapaPesagemAnimaisActivity.MyThumbnailAdapterPesagem thadapterPesagem = null;
    /**
     * Holds an empty entry followed by "1" to "500", built once in onCreate.
     */
    ArrayList<String> arrayList_ordem_pesagem;
    ArrayList<Apontamento> arrayList_qualidade;
    /**
     * Each entry is "Ordem label:order:Quantidade label:quantity:Peso label:weight", kept sorted
     * by order number, highest first. The save methods split these same strings to fill the detail
     * table.
     */
    ArrayList<String> numAllPesagem = new ArrayList();
    /**
     * Highest order number handed out so far. It is raised only when no recycled number waits in
     * ordem_pesagem_del, and limpaCampos or deleting every row resets it to 0.
     */
    int ordem_pesagem = 0;
    /**
     * Request code for the gallery chooser, matched in onActivityResult; the camera uses 100.
     */
    private static final int SELECT_PICTURE = 1;
    private ListView listaPesagem;
    TextView tv_total_animais_e_peso;
    /**
     * Written to the exportado column by inserirNoBanco; encerrarMapaPes writes "S" there instead.
     */
    String encerrar = "N";
    /**
     * Uri of the media store entry the camera writes into, kept here because onActivityResult
     * reads the photo back from it.
     */
    Uri foto;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * An empty string means no image. Both save paths upload only when it is non-empty.
     * onActivityResult sets it, and limpaCampos clears it.
     */
    private String selectedImagePath = "";
    /**
     * Base address placed in front of the name returned by the upload to form
     * link_imagem_servidor; an empty name leaves the stored link empty.
     */
    private String linkImgServidor = "https://app.pecuaria.example/uploads/mapa_pesagem/";
    /**
     * Assigned once in the static block at the end of the class, and passed to both UploadImagem
     * and EnviarEmail.
     */
    private static final String link_upload_arquivo;
    Uri selectedImageUri;
    ImageView img;
    private EditText ed_cpf_cnpj;
    private EditText ed_data_jejum;
    private Spinner vs_categoria;
    private Spinner vs_qualidade;
    private Spinner vs_rendimento_carcaca;
    private EditText ed_hora_final_pesagem;
    private EditText ed_hora_inicial_pesagem;
    private EditText ed_data_embarque;
    private EditText ed_hora_inicio;
    private EditText ed_qtd_animais;
    private EditText ed_peso_animais;
    private EditText ed_obs;
    private Spinner vs_ordem_pesagem;
    /**
     * Order numbers freed by deleting rows, reused last in first out. With rows 1 to 4 added and
     * then 2 and 4 deleted, the next rows get 4, then 2, then 5.
     */
    ArrayList<String> ordem_pesagem_del;
    private EditText ed_data_pesagem;
    private EditText edt_horaInicialEmbarque;
    private EditText edt_horaFinalEmbarque;
    private EditText edt_horaFinalJejum;
    String[] nome_usuario;
    private EditText ed_reg_oportunidade;
    /**
     * The four pages of the form; onCreate shows lv1 and hides the rest.
     */
    ConstraintLayout lv1;
    ConstraintLayout lv2;
    ConstraintLayout lv3;
    ConstraintLayout lv4;

    /**
     * Sets up everything once: the tables are created if needed, the category, quality and carcass
     * yield spinners get a placeholder at index 0, and only the first page is shown.
     * ordem_pesagem_del is created last, so no delete or insert handler may run before onCreate
     * has finished.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_mapa_pesagem_animais);
        Window window = this.getWindow();
        // Window flags are adjusted before the status bar colour is set; setStatusBarColor exists
        // only from API 21, hence the version check.
        window.clearFlags(67108864);
        window.addFlags(-2147483648);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        Button btnVoltar = this.findViewById(R.id.btn_voltar);
        ConstraintLayout tituloToolbar = this.findViewById(R.id.ly_tituloToolbar);
        // Tapping the toolbar title always leaves the activity, whatever page is visible, while
        // onBackPressed steps back one page first.
        tituloToolbar.setOnClickListener(v -> {
            this.finish();
            this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });
        btnVoltar.setOnClickListener(v -> {
            this.finish();
            this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });
        // The tables must exist before selectDados reads t_categoria just below.
        this.conexao.createTableMapaPesagemAnimais(this);
        this.conexao.createTableCategoria(this);
        this.conexao.createTablePesagem(this);
        this.cursor_categoria = this.conexao.selectDados("t_categoria", this);

        this.nome_usuario = this.getIntent().getStringArrayExtra("apontamento");
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The date and time fields are disabled so that only the picker dialogs fill them; the
        // listeners near the end write into them with setText.
        this.ed_data_jejum = (EditText)this.findViewById(R.id.ed_data_jejum);
        this.ed_data_jejum.setEnabled(false);
        this.ed_data_jejum.setText("");
        this.ed_data_embarque = (EditText)this.findViewById(R.id.ed_data_embarque);
        this.ed_data_embarque.setEnabled(false);
        this.ed_data_embarque.setText("");
        this.ed_data_pesagem = (EditText)this.findViewById(R.id.ed_data_pesagem);
        this.ed_data_pesagem.setEnabled(false);
        this.ed_data_pesagem.setText("");
        this.ed_hora_inicio = (EditText)this.findViewById(R.id.ed_mapa_pesagem_hora);
        this.ed_hora_inicio.setEnabled(false);
        this.ed_hora_inicio.setText("");
        this.ed_hora_final_pesagem = (EditText)this.findViewById(R.id.ed_hora_final_pesagem);
        this.ed_hora_final_pesagem.setEnabled(false);
        this.ed_hora_final_pesagem.setText("");
        this.ed_hora_inicial_pesagem = (EditText)this.findViewById(R.id.ed_hora_inicial_pesagem);
        this.ed_hora_inicial_pesagem.setEnabled(false);
        this.ed_hora_inicial_pesagem.setText("");
        this.edt_horaInicialEmbarque = (EditText)this.findViewById(R.id.edt_horaInicialEmbarque);
        this.edt_horaInicialEmbarque.setEnabled(false);
        this.edt_horaInicialEmbarque.setText("");
        this.edt_horaFinalEmbarque = (EditText)this.findViewById(R.id.edt_horaFinalEmbarque);
        this.edt_horaFinalEmbarque.setEnabled(false);
        this.edt_horaFinalEmbarque.setText("");
        this.edt_horaFinalJejum = (EditText)this.findViewById(R.id.edt_horaFinalJejum);
        this.edt_horaFinalJejum.setEnabled(false);
        this.edt_horaFinalJejum.setText("");
        this.ed_reg_oportunidade = (EditText)this.findViewById(R.id.ed_reg_oportunidade);
        this.ed_cpf_cnpj = (EditText)this.findViewById(R.id.ed_cpf_cnpj);
        this.ed_qtd_animais = (EditText)this.findViewById(R.id.ed_qtd_animais);
        this.ed_peso_animais = (EditText)this.findViewById(R.id.ed_peso_animais);
        this.ed_obs = (EditText)this.findViewById(R.id.ed_observacoes);
        this.vs_categoria = (Spinner)this.findViewById(R.id.sp_mapa_pesagem_categoria);
        this.vs_qualidade = (Spinner)this.findViewById(R.id.sp_mapa_pesagem_qualidade);
        this.vs_rendimento_carcaca = (Spinner)this.findViewById(R.id.sp_mapa_pesagem_rendimento_carcaca);
        this.img = (ImageView)this.findViewById(R.id.img_comprovante);
        this.tv_total_animais_e_peso = (TextView)this.findViewById(R.id.tv_total_anim_pesos);
        this.opcoes_categoria = new ArrayList();
        // Category rows supply the id in column 1 and the description in column 2. The placeholder
        // is added only when the table has rows, so with an empty table the list stays empty and
        // has no index 0 entry.
        if (this.cursor_categoria.getCount() > 0) {
            this.cursor_categoria.moveToFirst();
            Apontamento apontamentoCategoria = new Apontamento();
            this.brancoSpinner(this.opcoes_categoria, apontamentoCategoria, this.getString(R.string.Categoria));

            for(int i = 0; i < this.cursor_categoria.getCount(); ++i) {
                Apontamento item = new Apontamento();
                item.setId(this.cursor_categoria.getString(1).toString());
                item.setDescricao(this.cursor_categoria.getString(2).toString());
                this.opcoes_categoria.add(item);
                this.cursor_categoria.moveToNext();
            }
        }

        if (this.opcoes_categoria != null) {
            // Position 0 is drawn grey in the drop-down and isEnabled blocks choosing it, which is
            // why the validation treats selected position 0 as nothing chosen.
            ArrayAdapter adapterCategoria = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, this.opcoes_categoria) {
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView textView = (TextView)view;
                    if (position == 0) {
                        textView.setTextColor(Color.GRAY);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }

                    return view;
                }

                public boolean isEnabled(int position) {
                    return position != 0;
                }
            };
            adapterCategoria.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            this.vs_categoria.setAdapter(adapterCategoria);
        }

        // Fixed quality list with short codes such as P, C, BO or VG and translated names. The
        // code goes to cod_qualidade, which is what montarXML sends.
        Apontamento qualidadeVazia = new Apontamento();
        qualidadeVazia.setId("");
        qualidadeVazia.setDescricao("");
        Apontamento boiPadrao = new Apontamento();
        boiPadrao.setId("P");
        boiPadrao.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_BoiPadrão));
        Apontamento boiComum = new Apontamento();
        boiComum.setId("C");
        boiComum.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_BoiComum));
        Apontamento boiRuim = new Apontamento();
        boiRuim.setId("R");
        boiRuim.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_BoiRuim));
        Apontamento bezerro = new Apontamento();
        bezerro.setId("BO");
        bezerro.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Bezerro));
        Apontamento bezerra = new Apontamento();
        bezerra.setId("BA");
        bezerra.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Bezerra));
        Apontamento garrote = new Apontamento();
        garrote.setId("G");
        garrote.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Garrote));
        Apontamento cruzamento = new Apontamento();
        cruzamento.setId("CI");
        cruzamento.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Cruzamento));
        Apontamento novilhaNelore = new Apontamento();
        novilhaNelore.setId("NN");
        novilhaNelore.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_NovilhaNelore));
        Apontamento novilhaCruzada = new Apontamento();
        novilhaCruzada.setId("NC");
        novilhaCruzada.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_NovilhaCruzada));
        Apontamento novilhaBoitel = new Apontamento();
        novilhaBoitel.setId("NB");
        novilhaBoitel.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_NovilhaBoitel));
        Apontamento vaca = new Apontamento();
        vaca.setId("V");
        vaca.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Vaca));
        Apontamento vacaGorda = new Apontamento();
        vacaGorda.setId("VG");
        vacaGorda.setDescricao(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_VacaGorda));
        // qualidadeVazia first gets an empty description, then this prompt text; its id stays ""
        // and it sits at index 0 as the placeholder.
        qualidadeVazia.setRef1("");
        qualidadeVazia.setDescricao(this.getString(R.string.PECU_CADASTRO_Qualidade) + " *");
        this.arrayList_qualidade = new ArrayList();
        this.arrayList_qualidade.add(qualidadeVazia);
        this.arrayList_qualidade.add(boiPadrao);
        this.arrayList_qualidade.add(boiComum);
        this.arrayList_qualidade.add(boiRuim);
        this.arrayList_qualidade.add(bezerro);
        this.arrayList_qualidade.add(bezerra);
        this.arrayList_qualidade.add(garrote);
        this.arrayList_qualidade.add(cruzamento);
        this.arrayList_qualidade.add(novilhaNelore);
        this.arrayList_qualidade.add(novilhaCruzada);
        this.arrayList_qualidade.add(novilhaBoitel);
        this.arrayList_qualidade.add(vaca);
        this.arrayList_qualidade.add(vacaGorda);
        ArrayAdapter adapterQualidade = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, this.arrayList_qualidade) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView)view;
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }

                return view;
            }

            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        adapterQualidade.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        this.vs_qualidade.setAdapter(adapterQualidade);
        // Only the description column is read, in _id order. inserirPesagem parses the text before
        // '%' as a number, so each description must start with one, as in "52%".
        this.cursor_rend_carcaca = this.conexao.ExecuteSql(this, "bd_dravavel", "SELECT r.descricao AS porcentagem   FROM t_rendimento_carcaca r  ORDER BY r._id ASC ");
        this.opcoes_rend_carcaca = new ArrayList();
        if (this.cursor_rend_carcaca.getCount() > 0) {
            this.cursor_rend_carcaca.moveToFirst();
            Apontamento apontamentoRendimento = new Apontamento();
            this.brancoSpinner(this.opcoes_rend_carcaca, apontamentoRendimento, this.getString(R.string.PECU_CADASTRO_MapaDePesagens_Rendimento));

            for(int i = 0; i < this.cursor_rend_carcaca.getCount(); ++i) {
                Apontamento item = new Apontamento();
                item.setDescricao(this.cursor_rend_carcaca.getString(0).toString());
                this.opcoes_rend_carcaca.add(item);
                this.cursor_rend_carcaca.moveToNext();
            }
        }

        if (this.opcoes_rend_carcaca != null) {
            ArrayAdapter adapterRendimento = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, this.opcoes_rend_carcaca) {
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView textView = (TextView)view;
                    if (position == 0) {
                        textView.setTextColor(Color.GRAY);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }

                    return view;
                }

                public boolean isEnabled(int position) {
                    return position != 0;
                }
            };
            adapterRendimento.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            this.vs_rendimento_carcaca.setAdapter(adapterRendimento);
        }

        ArrayList<String> ordens = new ArrayList();
        this.arrayList_ordem_pesagem = ordens;
        ordens.add("");

        // The ceiling of 500 matches the counter check in inserirPesagem.
        for(int i = 1; i <= 500; ++i) {
            this.arrayList_ordem_pesagem.add(String.valueOf(i));
        }

        this.lv1 = (ConstraintLayout)this.findViewById(R.id.lv_mapa_1);
        this.lv2 = (ConstraintLayout)this.findViewById(R.id.lv_mapa_2);
        this.lv3 = (ConstraintLayout)this.findViewById(R.id.lv_mapa_3);
        this.lv4 = (ConstraintLayout)this.findViewById(R.id.lv_mapa_4);
        // Starts on page 1; the navigation methods below switch pages by changing visibility only,
        // so no entered data is lost.
        this.lv1.setVisibility(View.VISIBLE);
        this.lv2.setVisibility(View.GONE);
        this.lv3.setVisibility(View.GONE);
        this.lv4.setVisibility(View.GONE);
        this.ordem_pesagem_del = new ArrayList();
    }

    /**
     * Opens a chooser for any image type; the result comes back in onActivityResult under
     * SELECT_PICTURE.
     */
    public void selecionarImagem(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        this.startActivityForResult(Intent.createChooser(intent, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_SelecionarImagem)), SELECT_PICTURE);
    }

    public void tirarFoto(View view) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The photo goes to a media store entry: Android 7 and later refuse a file:// link.
            this.foto = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent.putExtra("output", this.foto);
            // Request code 100 tells onActivityResult this is a camera shot. The path is read back
            // from foto there, not from the returned Intent.
            this.startActivityForResult(intent, 100);
        } catch (Exception e) {
            // Any exception from the media store insert or from launching the camera ends with a
            // toast, and no image is set.
            Toast.makeText(this, this.getString(R.string.TEXTO_AlgoDeuErrado), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * -1 is Activity.RESULT_OK, so a cancelled pick changes nothing. For the camera the path comes
     * from getPath on foto. For the gallery, CompatibilityPathUri picks a helper by API level.
     * Both cases show the image in img and store its path for the upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            String caminho;
            if (requestCode == 100) {
                caminho = this.getPath(this.foto);
                this.selectedImagePath = caminho;
                this.img.setImageURI(this.foto);
            }

            if (requestCode == SELECT_PICTURE) {
                if (Build.VERSION.SDK_INT < 11) {
                    caminho = CompatibilityPathUri.getRealPathFromURI_BelowAPI11(this, data.getData());
                } else if (Build.VERSION.SDK_INT < 19) {
                    caminho = CompatibilityPathUri.getRealPathFromURI_API11to18(this, data.getData());
                } else {
                    caminho = CompatibilityPathUri.getRealPathFromURI_API19(this, data.getData());
                }

                Uri uri = data.getData();
                this.selectedImageUri = uri;
                this.selectedImagePath = caminho;
                this.img.setImageURI(uri);
            }

        }
    }

    /**
     * Reads the "_data" column of the Uri's first row, with managedQuery tying the cursor to the
     * activity lifecycle. When the query gives no cursor, the Uri's own path is returned; a null
     * Uri yields null.
     */
    public String getPath(Uri uri) {
        String caminho = null;
        if (uri == null) {
            return null;
        } else {
            String[] projecao = new String[]{"_data"};
            Cursor cursor = this.managedQuery(uri, projecao, null, null, null);
            if (cursor != null) {
                int indiceColuna = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                caminho = cursor.getString(indiceColuna);
                return caminho;
            } else {
                return uri.getPath();
            }
        }
    }

    /**
     * Validates the entered quantity and weight, appends one row string, re-sorts the list,
     * rebuilds the adapter and recomputes the totals.
     */
    public void inserirPesagem(View view) {
        int quantidade;
        // An empty field counts as 0, so the check below rejects it instead of letting parseInt
        // throw on "".
        if (this.ed_qtd_animais.getText().toString().equals("")) {
            quantidade = 0;
        } else {
            quantidade = Integer.parseInt(this.ed_qtd_animais.getText().toString());
        }

        String pesoTexto;
        if (!this.ed_peso_animais.getText().toString().equals("")) {
            pesoTexto = this.ed_peso_animais.getText().toString();
        } else {
            pesoTexto = "0";
        }

        Double peso = Double.parseDouble(pesoTexto);
        // Examples: quantity 0 with weight 300 matches the first clause and quantity 5 with weight
        // 0 matches the second, so both show the toast; quantity 5 with weight 300 matches neither
        // and goes on.
        if (quantidade <= 0 && peso >= 0.0D || quantidade >= 0 && peso <= 0.0D) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidadedeanimais), Toast.LENGTH_LONG).show();
            return;
        }

        // Compares the number given out last, before this row is added.
        if (this.ordem_pesagem > 500) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Limitedepesagemultrapassado), Toast.LENGTH_LONG).show();
        } else {
            if (this.ed_peso_animais.getText().toString().equals("") || this.ed_qtd_animais.getText().toString().equals("")) {
                Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidadedeanimaisepesosãocamposobrigatórios), Toast.LENGTH_LONG).show();
                return;
            } else {
                this.tv_total_animais_e_peso.setText("");
                this.listaPesagem = (ListView)this.findViewById(R.id.lvPesagem);
                this.ed_peso_animais = (EditText)this.findViewById(R.id.ed_peso_animais);
                // A recycled number is taken from the end of ordem_pesagem_del and removed there;
                // only without one does the counter grow.
                if (this.ordem_pesagem_del.size() > 0) {
                    this.numAllPesagem.add(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Ordem) + ":" + this.ordem_pesagem_del.get(this.ordem_pesagem_del.size() - 1) + ":" + this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidade) + ":" + this.ed_qtd_animais.getText().toString() + ":" + this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Peso) + ":" + this.ed_peso_animais.getText().toString());
                    this.ordem_pesagem_del.remove(this.ordem_pesagem_del.size() - 1);
                } else {
                    ++this.ordem_pesagem;
                    this.numAllPesagem.add(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Ordem) + ":" + String.valueOf(this.ordem_pesagem) + ":" + this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidade) + ":" + this.ed_qtd_animais.getText().toString() + ":" + this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Peso) + ":" + this.ed_peso_animais.getText().toString());
                }

                // ordena as linhas pela ordem de pesagem, em ordem decrescente
                Comparator<String> comparador = (primeira, segunda) -> {
                    // Order numbers are compared as ints, so 10 sorts above 9, unlike a plain
                    // string sort. A non-numeric field 1 would throw NumberFormatException.
                    String[] camposPrimeira = primeira.split(":");
                    String[] camposSegunda = segunda.split(":");
                    int ordemPrimeira = Integer.valueOf(camposPrimeira[1]);
                    int ordemSegunda = Integer.valueOf(camposSegunda[1]);
                    if (ordemPrimeira < ordemSegunda) {
                        return 1;
                    } else {
                        return ordemPrimeira <= ordemSegunda ? 0 : -1;
                    }
                };
                Collections.sort(this.numAllPesagem, comparador);
                // A new adapter over numAllPesagem is set each time instead of notifying the old
                // one.
                this.thadapterPesagem = new MapaPesagemAnimaisActivity.MyThumbnailAdapterPesagem(this, R.layout.list_row2, this.numAllPesagem);
                this.listaPesagem.setAdapter(this.thadapterPesagem);
                // Only the weight field is cleared, so the same quantity stays filled in for the
                // next row.
                this.ed_peso_animais.setText("");
                // Same yield parsing as the delete handler: the placeholder gives "0%" and a
                // factor of 0.
                String rendimento = this.vs_rendimento_carcaca.getSelectedItemPosition() == 0 ? "0%" : String.valueOf(this.opcoes_rend_carcaca.get(this.vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao());
                double fatorRendimento = Double.parseDouble(rendimento.split("%")[0]);
                int totalAnimais = 0;
                double pesoBruto = 0.0D;

                for(int i = 0; i < this.numAllPesagem.size(); ++i) {
                    String[] linha = this.numAllPesagem.get(i).toString().split(":");
                    totalAnimais += Integer.parseInt(linha[3].trim());
                    pesoBruto += Double.parseDouble(linha[5].trim());
                }

                double totalAnimaisDouble = totalAnimais;
                fatorRendimento /= 100.0D;
                // Example with a single row of 10 animals at 3000 and the yield still on the
                // placeholder: factor 0, so total, average and net all show 0.00 while gross shows
                // 3000.00.
                this.tv_total_animais_e_peso.setText(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_TotaldeAnimais) + " " + String.valueOf(totalAnimais) + "\n" + this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Pesototal) + " " + String.format("%.2f", pesoBruto / 15.0D * fatorRendimento) + "\n" + this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Pesomédio) + " " + String.format("%.2f", pesoBruto / totalAnimaisDouble / 15.0D * fatorRendimento) + "\n" + this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_PesoLíquidoKg) + " " + String.format("%.2f", pesoBruto * fatorRendimento) + "\n" + this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_PesobrutoKg) + " " + String.format("%.2f", pesoBruto));
            }
        }
    }

    /**
     * Ignores the Apontamento passed in and appends a new one with id "" and the description plus
     * " *", meant to sit at index 0 of the list.
     */
    public void brancoSpinner(ArrayList<Apontamento> lista, Apontamento apontamento, String descricao) {
        apontamento = new Apontamento();
        apontamento.setId("");
        apontamento.setDescricao(descricao + " *");
        lista.add(apontamento);
    }

    /**
     * Moves to page 2 only when the selected yield entry has a non-empty description; otherwise a
     * toast is shown and page 1 stays.
     */
    public void chamaSegundaPagina(View view) {
        if (this.opcoes_rend_carcaca.get(this.vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao().equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Rendimentocarcaçaobrigatório), Toast.LENGTH_LONG).show();
        } else {
            this.lv1.setVisibility(View.GONE);
            this.lv2.setVisibility(View.VISIBLE);
            this.lv3.setVisibility(View.GONE);
            this.lv4.setVisibility(View.GONE);
        }
    }

    /**
     * Same as chamaSegundaPagina without a View, used by onBackPressed when page 3 is showing.
     */
    public void chamaSegundaPagina2() {
        if (this.opcoes_rend_carcaca.get(this.vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao().equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Rendimentocarcaçaobrigatório), Toast.LENGTH_LONG).show();
        } else {
            this.lv1.setVisibility(View.GONE);
            this.lv2.setVisibility(View.VISIBLE);
            this.lv3.setVisibility(View.GONE);
            this.lv4.setVisibility(View.GONE);
        }
    }

    /**
     * Shows page 1 and hides the others; limpaCampos calls it after resetting the form.
     */
    public void chamaPrimeiraPagina(View view) {
        this.lv1.setVisibility(View.VISIBLE);
        this.lv2.setVisibility(View.GONE);
        this.lv3.setVisibility(View.GONE);
        this.lv4.setVisibility(View.GONE);
    }

    /**
     * View-less copy used by onBackPressed from page 2.
     */
    public void chamaPrimeiraPagina2() {
        this.lv1.setVisibility(View.VISIBLE);
        this.lv2.setVisibility(View.GONE);
        this.lv3.setVisibility(View.GONE);
        this.lv4.setVisibility(View.GONE);
    }

    /**
     * Shows page 3 and hides the others.
     */
    public void chamaTerceiraPagina(View view) {
        this.lv1.setVisibility(View.GONE);
        this.lv2.setVisibility(View.GONE);
        this.lv3.setVisibility(View.VISIBLE);
        this.lv4.setVisibility(View.GONE);
    }

    /**
     * View-less copy used by onBackPressed from page 4.
     */
    public void chamaTerceiraPagina3() {
        this.lv1.setVisibility(View.GONE);
        this.lv2.setVisibility(View.GONE);
        this.lv3.setVisibility(View.VISIBLE);
        this.lv4.setVisibility(View.GONE);
    }

    /**
     * Shows page 4 and hides the others.
     */
    public void chamaQuartaPagina(View view) {
        this.lv1.setVisibility(View.GONE);
        this.lv2.setVisibility(View.GONE);
        this.lv3.setVisibility(View.GONE);
        this.lv4.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every input, the row list, recycled numbers, counter, image and totals, then returns
     * to page 1. The saves call it with null, which chamaPrimeiraPagina never reads.
     * thadapterPesagem.clear() empties numAllPesagem again, since the adapter wraps that same
     * list.
     */
    public void limpaCampos(View view) {
        this.ed_reg_oportunidade.setText("");
        this.ed_cpf_cnpj.setText("");
        this.ed_data_jejum.setText("");
        this.ed_data_embarque.setText("");
        this.ed_data_pesagem.setText("");
        this.ed_hora_inicial_pesagem.setText("");
        this.ed_hora_final_pesagem.setText("");
        this.ed_hora_inicio.setText("");
        this.ed_qtd_animais.setText("");
        this.vs_categoria.setSelection(0);
        this.vs_qualidade.setSelection(0);
        this.vs_rendimento_carcaca.setSelection(0);
        this.ed_obs.setText("");
        this.numAllPesagem.clear();
        this.ordem_pesagem_del.clear();
        this.thadapterPesagem.clear();
        this.tv_total_animais_e_peso.setText("");
        this.img.setImageResource(0);
        this.selectedImagePath = "";
        this.ordem_pesagem = 0;
        this.edt_horaInicialEmbarque.setText("");
        this.edt_horaFinalEmbarque.setText("");
        this.edt_horaFinalJejum.setText("");
        this.chamaPrimeiraPagina(view);
    }

    /**
     * Writes the header row with exportado taken from encerrar, then one detail row per weighing.
     * The Context is used only for the device name. Any exception closes the database and shows an
     * error toast.
     */
    public void inserirNoBanco(String novoNomeImg, Context context) {
        this.db = this.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        int dataInclusao;
        try {
            this.cv = new ContentValues();
            Calendar calendario = Calendar.getInstance();
            String mes = String.format("%02d", calendario.get(Calendar.MONTH) + 1);
            String dia = String.format("%02d", calendario.get(Calendar.DAY_OF_MONTH));
            // Year, two-digit month and two-digit day are concatenated and parsed as one int; for
            // example the ninth day of month 3 adds "0309" after the year.
            dataInclusao = Integer.parseInt(String.valueOf(calendario.get(Calendar.YEAR)) + mes + dia);
            this.cv.put("reg_oport", String.valueOf(this.ed_reg_oportunidade.getText()));
            this.cv.put("data_jejum", this.ed_data_jejum.getText().toString());
            this.cv.put("data_embarque", this.ed_data_embarque.getText().toString());
            this.cv.put("hora_inicio", this.ed_hora_inicio.getText().toString());
            // Spinner positions index straight into the lists built in onCreate; a selection left
            // at 0 stores the placeholder's empty id and its prompt text.
            this.cv.put("cod_categoria", String.valueOf(this.opcoes_categoria.get(this.vs_categoria.getSelectedItemPosition()).getId()));
            this.cv.put("categoria", String.valueOf(this.opcoes_categoria.get(this.vs_categoria.getSelectedItemPosition()).getDescricao()));
            this.cv.put("cod_qualidade", String.valueOf(this.arrayList_qualidade.get(this.vs_qualidade.getSelectedItemPosition()).getId()));
            this.cv.put("qualidade", String.valueOf(this.arrayList_qualidade.get(this.vs_qualidade.getSelectedItemPosition()).getDescricao()));
            this.cv.put("rend_carcaca", String.valueOf(this.opcoes_rend_carcaca.get(this.vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao()));
            this.cv.put("obs", this.ed_obs.getText().toString());
            // 0 marks the row as not yet exported, paired with exportado "N" from encerrar.
            this.cv.put("data_exportacao", 0);
            this.cv.put("exportado", this.encerrar);
            this.cv.put("tipo_apont", Parametros.getMapa_pesagem_animais());
            this.cv.put("nome_disp", DispositivoBluetooth.GetName(context));
            this.cv.put("nome_usuario", User.Usuario);
            this.cv.put("cod_dravavel", User.CodDravavel);
            this.cv.put("data_inclusao", dataInclusao);
            this.cv.put("cpf_cnpj", String.valueOf(this.ed_cpf_cnpj.getText()));
            this.cv.put("data_pesagem", this.ed_data_pesagem.getText().toString());
            this.cv.put("hora_final_pesagem", this.ed_hora_final_pesagem.getText().toString());
            this.cv.put("hora_inicial_pesagem", this.ed_hora_inicial_pesagem.getText().toString());
            this.cv.put("imagem", this.selectedImagePath);
            this.cv.put("novo_nome_img", novoNomeImg);
            String linkImagem = "";
            // An empty name means no image was uploaded, and the link stays "".
            if (!novoNomeImg.equals("")) {
                linkImagem = this.linkImgServidor + novoNomeImg;
            }

            this.cv.put("link_imagem_servidor", linkImagem);
            this.cv.put("horaInicialEmbarque", this.edt_horaInicialEmbarque.getText().toString());
            this.cv.put("horaFinalEmbarque", this.edt_horaFinalEmbarque.getText().toString());
            this.cv.put("horaFinalJejum", this.edt_horaFinalJejum.getText().toString());
            String timestamp = Utils.DateTimeNow();
            // mapa_pesagem_id holds the timestamp from Utils.DateTimeNow; the detail rows are tied
            // to the header by _id instead.
            this.cv.put("mapa_pesagem_id", timestamp);
            // insert returns -1 on failure. That result decides the toast below, and the detail
            // rows are written only when it succeeded.
            long resultado = this.db.insert("t_mapa_pesagem_animais", null, this.cv);
            Cursor cursor = null;
            if (this.db != null) {
                // Re-reads the table newest _id first and takes column 0 of the first row as the
                // header id. This assumes _id is the first column and that no other row was
                // inserted in between.
                cursor = this.db.query("t_mapa_pesagem_animais", null, null, null, null, null, "_id desc");
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            }

            this.cv2 = new ContentValues();

            // Each row string is split at ':' and fields 1, 3 and 5 are trimmed into order,
            // quantity and weight. cv2 is cleared after each insert so no value carries over, and
            // the result of each detail insert is not checked.
            for(int i = 0; resultado != -1L && i < this.numAllPesagem.size(); ++i) {
                String[] campos = this.numAllPesagem.get(i).toString().split(":");
                this.cv2.put("ordem_pesagem", campos[1].trim());
                this.cv2.put("qtde_animais", campos[3].trim());
                this.cv2.put("peso", campos[5].trim());
                this.cv2.put("id_mapa_pesagem", cursor.getString(0));
                this.db.insert("t_mapa_pesagem_animais_pesos", null, this.cv2);
                this.cv2.clear();
            }

            // The database is closed before limpaCampos runs, and only a successful header insert
            // clears the form.
            this.db.close();
            if (resultado != -1L) {
                this.limpaCampos(null);
                Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DadosInseridos), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_NaoFoiPossivelInserirApontamento), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Closes the database and reports the error; the form is kept as it was.
            this.db.close();
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_ErroAoInserirDadosMapaDeAnimais), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires at least one weighing row. With an image chosen, it uploads first and saves only
     * inside the callback. Offline with an image, nothing is stored, and testarConexao has already
     * shown its toast.
     */
    public void inserirNoBanco(View v) {
        if (this.numAllPesagem.size() > 0) {
            if (!this.selectedImagePath.equals("")) {
                if (this.testarConexao()) {
                    // The callback passes the name it receives to the save, which builds
                    // link_imagem_servidor from it.
                    RetornoImagem ri = new RetornoImagem() {
                        @Override
                        public void retorno(String novoNomeImg) {
                            MapaPesagemAnimaisActivity.this.inserirNoBanco(novoNomeImg, v.getContext());
                        }
                    };
                    // encerrarMapaPes passes the same five arguments, so both paths upload in the
                    // same way.
                    new UploadImagem(this, ri).execute(
                            null,
                            null,
                            link_upload_arquivo,
                            this.selectedImagePath,
                            "mapa_pesagem"
                    );
                }
            } else {
                // Without an image, no upload or connection is needed, and the row is saved with
                // an empty name and link.
                this.inserirNoBanco("", v.getContext());
            }
        } else {
            Toast.makeText(MapaPesagemAnimaisActivity.this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_ObrigatorioAdicionarLinha), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same header and detail inserts as inserirNoBanco but with exportado "S"; on success it also
     * tags the row, builds the XML and starts EnviarEmail. Any exception, including one from
     * montarXML, closes the database and shows an error toast.
     */
    public void encerrarMapaPes(String novoNomeImg, Context context) {
        String idMapa = "";
        this.db = this.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        try {
            this.cv = new ContentValues();
            Calendar calendario = Calendar.getInstance();
            String mes = String.format("%02d", calendario.get(Calendar.MONTH) + 1);
            String dia = String.format("%02d", calendario.get(Calendar.DAY_OF_MONTH));
            int dataInclusao = Integer.parseInt(String.valueOf(calendario.get(Calendar.YEAR)) + mes + dia);
            this.cv.put("reg_oport", String.valueOf(this.ed_reg_oportunidade.getText()));
            this.cv.put("data_jejum", this.ed_data_jejum.getText().toString());
            this.cv.put("data_embarque", this.ed_data_embarque.getText().toString());
            this.cv.put("hora_inicio", this.ed_hora_inicio.getText().toString());
            this.cv.put("cod_categoria", String.valueOf(this.opcoes_categoria.get(this.vs_categoria.getSelectedItemPosition()).getId()));
            this.cv.put("categoria", String.valueOf(this.opcoes_categoria.get(this.vs_categoria.getSelectedItemPosition()).getDescricao()));
            this.cv.put("cod_qualidade", String.valueOf(this.arrayList_qualidade.get(this.vs_qualidade.getSelectedItemPosition()).getId()));
            this.cv.put("qualidade", String.valueOf(this.arrayList_qualidade.get(this.vs_qualidade.getSelectedItemPosition()).getDescricao()));
            this.cv.put("rend_carcaca", String.valueOf(this.opcoes_rend_carcaca.get(this.vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao()));
            this.cv.put("obs", this.ed_obs.getText().toString());
            this.cv.put("data_exportacao", 0);
            // Marked "S" outright, unlike inserirNoBanco, which takes the value from encerrar.
            this.cv.put("exportado", "S");
            this.cv.put("tipo_apont", Parametros.getMapa_pesagem_animais());
            this.cv.put("nome_disp", DispositivoBluetooth.GetName(context));
            this.cv.put("nome_usuario", User.Usuario);
            this.cv.put("cod_dravavel", User.CodDravavel);
            this.cv.put("data_inclusao", dataInclusao);
            this.cv.put("cpf_cnpj", String.valueOf(this.ed_cpf_cnpj.getText()));
            this.cv.put("data_pesagem", this.ed_data_pesagem.getText().toString());
            this.cv.put("hora_final_pesagem", this.ed_hora_final_pesagem.getText().toString());
            this.cv.put("hora_inicial_pesagem", this.ed_hora_inicial_pesagem.getText().toString());
            this.cv.put("imagem", this.selectedImagePath);
            String linkImagem = "";
            if (!novoNomeImg.equals("")) {
                linkImagem = this.linkImgServidor + novoNomeImg;
            }

            this.cv.put("link_imagem_servidor", linkImagem);
            this.cv.put("novo_nome_img", novoNomeImg);
            this.cv.put("horaInicialEmbarque", this.edt_horaInicialEmbarque.getText().toString());
            this.cv.put("horaFinalEmbarque", this.edt_horaFinalEmbarque.getText().toString());
            this.cv.put("horaFinalJejum", this.edt_horaFinalJejum.getText().toString());
            String timeStamp = Utils.DateTimeNow();
            this.cv.put("mapa_pesagem_id", timeStamp);
            // The detail loop, the tagging and the sending all depend on this result not being -1.
            long resultado = this.db.insert("t_mapa_pesagem_animais", null, this.cv);
            Cursor cursor = null;
            if (this.db != null) {
                cursor = this.db.query("t_mapa_pesagem_animais", null, null, null, null, null, "_id desc");
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            }

            this.cv2 = new ContentValues();

            for(int i = 0; resultado != -1L && i < this.numAllPesagem.size(); ++i) {
                String[] campos = this.numAllPesagem.get(i).toString().split(":");
                this.cv2.put("ordem_pesagem", campos[1].trim());
                this.cv2.put("qtde_animais", campos[3].trim());
                this.cv2.put("peso", campos[5].trim());
                this.cv2.put("id_mapa_pesagem", cursor.getString(0));
                this.db.insert("t_mapa_pesagem_animais_pesos", null, this.cv2);
                this.cv2.clear();
            }

            this.db.close();
            if (resultado != -1L) {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DadosInseridos), Toast.LENGTH_SHORT).show();
                // The newest _id is fetched again through Conexao. It is used to build
                // "mapa_pesagem-<id>-<date>", where the date is the embarque date run through
                // ExportarActivity.converterData, and update3 applies that value to the row with
                // that _id.
                Cursor cursorUltimo = this.conexao.ExecuteSql(this.getApplicationContext(), "bd_dravavel", "SELECT m._id   FROM t_mapa_pesagem_animais m   ORDER BY _id DESC LIMIT 1 ");
                if (cursorUltimo.getCount() > 0) {
                    idMapa = cursorUltimo.getString(0);
                    ExportarActivity eA = new ExportarActivity();
                    String data = String.valueOf(eA.converterData(this.ed_data_embarque.getText().toString()));
                    this.conexao.update3(this.getApplicationContext(), "t_mapa_pesagem_animais", "_id=" + idMapa, "mapa_pesagem-" + idMapa + "-" + data);
                }
                // The XML is built from the rows just written, not from the form. The arguments,
                // selectedImagePath included, are evaluated before limpaCampos clears the form and
                // the path. idMapa stays "" if the lookup found no row.
                new EnviarEmail(this, novoNomeImg).execute(idMapa, this.montarXML(idMapa), link_upload_arquivo, this.selectedImagePath);
                this.limpaCampos(null);
            } else {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_NaoFoiPossivelInserirApontamento), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            this.db.close();
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_ErroAoInserirDadosMapaPesagens), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A connection is required before the dialog even opens, since closing a map sends it out. The
     * dialog's Yes button checks the fields one at a time and stops at the first missing one with
     * its toast; the network check is not repeated there.
     */
    public void encerrarMapaPes(View view) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
                Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_NecessarioConexao), Toast.LENGTH_LONG).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Aviso));
            builder.setMessage(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DesejaRealmenteEncerrar));
            builder.setPositiveButton(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Sim), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The checks run in a fixed order: registration, CPF/CNPJ, jejum date, start
                    // hour, category, at least one row, quality, yield, weighing date, the
                    // weighing hours, then the embarque and jejum end hours. This list is longer
                    // than the one in confirmacao.
                    if (String.valueOf(MapaPesagemAnimaisActivity.this.ed_reg_oportunidade.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_RegistroOportunidadeObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.ed_cpf_cnpj.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_CPFCNPJObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.ed_data_jejum.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataJejumObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.ed_data_embarque.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataEmbarqueObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.ed_hora_inicio.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraInicioObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (MapaPesagemAnimaisActivity.this.vs_categoria.getSelectedItemPosition() == 0) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_CategoriaObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (MapaPesagemAnimaisActivity.this.numAllPesagem.size() <= 0) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_ObrigatorioAdicionarLinha), Toast.LENGTH_SHORT).show();
                    } else if (MapaPesagemAnimaisActivity.this.vs_qualidade.getSelectedItemPosition() == 0) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_QualidadeObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (MapaPesagemAnimaisActivity.this.vs_rendimento_carcaca.getSelectedItemPosition() == 0) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_RendimentoObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.ed_data_pesagem.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataPesagemObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.ed_hora_inicial_pesagem.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraInicialPesagemObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.ed_hora_final_pesagem.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraFinalPesagemObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.edt_horaInicialEmbarque.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraInicialEmbarqueObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.edt_horaFinalEmbarque.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraFinalEmbarqueObrigatorio), Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(MapaPesagemAnimaisActivity.this.edt_horaFinalJejum.getText().toString()).equals("")) {
                        Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraFinalJejumObrigatorio), Toast.LENGTH_SHORT).show();
                    } else {
                        // With an image, the map is stored only after the upload's callback fires;
                        // without one, it is stored at once with an empty name.
                        if (!MapaPesagemAnimaisActivity.this.selectedImagePath.equals("")) {
                            RetornoImagem retornoImagem = new RetornoImagem() {
                                public void retorno(String novoNomeImg) {
                                    MapaPesagemAnimaisActivity.this.encerrarMapaPes(novoNomeImg, view.getContext());
                                }
                            };

                            try {
                                new UploadImagem(MapaPesagemAnimaisActivity.this, retornoImagem).execute(new String[]{null, null, MapaPesagemAnimaisActivity.link_upload_arquivo, MapaPesagemAnimaisActivity.this.selectedImagePath, "mapa_pesagem"});
                            } catch (Exception e) {
                                Toast.makeText(MapaPesagemAnimaisActivity.this.getApplicationContext(), MapaPesagemAnimaisActivity.this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_TivemosProblemasParaEnviarImagem), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            MapaPesagemAnimaisActivity.this.encerrarMapaPes("", view.getContext());
                        }

                    }
                }
            });
            builder.setNegativeButton(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling calls onStart directly and leaves the form untouched.
                    MapaPesagemAnimaisActivity.this.onStart();
                }
            });
            builder.show();
        } catch (Exception e) {
            // Any exception while checking the network or building the dialog is swallowed, so the
            // button then does nothing visible.
            ;
        }

    }

    /**
     * Builds the XML from the stored rows for idMapa rather than from the form. The column order
     * in sqlMapa fixes every getString index below, so adding or moving a column in that SELECT
     * shifts them all.
     */
    public String montarXML(String idMapa) {
        String sqlMapa = "SELECT m.reg_oport,m.data_jejum,m.data_embarque,m.hora_inicio,m.cod_categoria,   m.cod_qualidade,m.rend_carcaca,m.obs,m.cod_dravavel,m.nome_disp,   m.cod_interno_apt,m.cpf_cnpj,m.data_pesagem,m.hora_final_pesagem,   m.hora_inicial_pesagem, m.link_imagem_servidor,   m.horaInicialEmbarque,   m.horaFinalEmbarque,   m.horaFinalJejum   FROM t_mapa_pesagem_animais m  WHERE m._id = " + idMapa;
        // idMapa is pasted into both WHERE clauses, and the detail rows are matched on
        // id_mapa_pesagem, which inserirNoBanco and encerrarMapaPes fill with the header _id.
        String sqlPesagem = "SELECT m.peso,m.qtde_animais, m.ordem_pesagem  FROM t_mapa_pesagem_animais_pesos m  WHERE m.id_mapa_pesagem = " + idMapa;
        this.cursor_mapa = this.conexao.ExecuteSql(this, "bd_dravavel", sqlMapa);
        this.cursor_pesagem = this.conexao.ExecuteSql(this, "bd_dravavel", sqlPesagem);
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            // Declares ISO-8859-1 encoding with standalone set to true, while the text itself is
            // written to a StringWriter.
            serializer.startDocument("ISO-8859-1", true);
            serializer.startTag("", "mapa_pesagem_animais");
            serializer.startTag("", "registro");
            // The registro element carries the attribute versao="3".
            serializer.attribute("", "versao", String.valueOf(3));
            serializer.startTag("", "cod_interno_apt");
            serializer.text(this.cursor_mapa.getString(10));
            serializer.endTag("", "cod_interno_apt");
            serializer.startTag("", "reg_oportunidade");
            serializer.text(this.cursor_mapa.getString(0));
            serializer.endTag("", "reg_oportunidade");
            serializer.startTag("", "cpf_cnpj");
            serializer.text(this.cursor_mapa.getString(11));
            serializer.endTag("", "cpf_cnpj");
            serializer.startTag("", "data_embarque");
            serializer.text(this.cursor_mapa.getString(2));
            serializer.endTag("", "data_embarque");
            serializer.startTag("", "hora_inicial_embarque");
            serializer.text(this.cursor_mapa.getString(16));
            serializer.endTag("", "hora_inicial_embarque");
            serializer.startTag("", "hora_final_embarque");
            serializer.text(this.cursor_mapa.getString(17));
            serializer.endTag("", "hora_final_embarque");
            serializer.startTag("", "data_jejum");
            serializer.text(this.cursor_mapa.getString(1));
            serializer.endTag("", "data_jejum");
            serializer.startTag("", "hora_inicial_jejum");
            // Column 3 is hora_inicio, which the form stores as the start hour and which is sent
            // as hora_inicial_jejum.
            serializer.text(this.cursor_mapa.getString(3));
            serializer.endTag("", "hora_inicial_jejum");
            serializer.startTag("", "hora_final_jejum");
            serializer.text(this.cursor_mapa.getString(18));
            serializer.endTag("", "hora_final_jejum");
            serializer.startTag("", "pesos");
            // The loop reads the current row before advancing, so it relies on ExecuteSql
            // returning the cursor already on its first row; with no rows, pesos stays empty.
            if (this.cursor_pesagem.getCount() > 0) {
                do {
                    serializer.startTag("", "item");
                    serializer.startTag("", "ordem_pesagem");
                    serializer.text(this.cursor_pesagem.getString(2));
                    serializer.endTag("", "ordem_pesagem");
                    serializer.startTag("", "qtde_animais");
                    serializer.text(this.cursor_pesagem.getString(1));
                    serializer.endTag("", "qtde_animais");
                    serializer.startTag("", "peso");
                    // Decimal commas become dots, so a stored weight "12,5" is sent as "12.5".
                    serializer.text(this.cursor_pesagem.getString(0).replace(",", "."));
                    serializer.endTag("", "peso");
                    serializer.endTag("", "item");
                } while(this.cursor_pesagem.moveToNext());
            }

            serializer.endTag("", "pesos");
            serializer.startTag("", "categoria");
            // Column 4 is cod_categoria, so the category code, not its description, goes into the
            // categoria element.
            serializer.text(this.cursor_mapa.getString(4));
            serializer.endTag("", "categoria");
            serializer.startTag("", "cod_qualidade");
            serializer.text(this.cursor_mapa.getString(5));
            serializer.endTag("", "cod_qualidade");
            serializer.startTag("", "rend_carcaca");
            serializer.text(this.cursor_mapa.getString(6));
            serializer.endTag("", "rend_carcaca");
            serializer.startTag("", "data_pesagem");
            serializer.text(this.cursor_mapa.getString(12));
            serializer.endTag("", "data_pesagem");
            serializer.startTag("", "hora_inicial_pesagem");
            serializer.text(this.cursor_mapa.getString(14));
            serializer.endTag("", "hora_inicial_pesagem");
            serializer.startTag("", "hora_final_pesagem");
            serializer.text(this.cursor_mapa.getString(13));
            serializer.endTag("", "hora_final_pesagem");
            serializer.startTag("", "obs");
            serializer.text(this.cursor_mapa.getString(7));
            serializer.endTag("", "obs");
            serializer.startTag("", "cod_dravavel");
            serializer.text(this.cursor_mapa.getString(8));
            serializer.endTag("", "cod_dravavel");
            serializer.startTag("", "nome_disp");
            serializer.text(this.cursor_mapa.getString(9));
            serializer.endTag("", "nome_disp");
            serializer.startTag("", "link_imagem");
            serializer.text(this.cursor_mapa.getString(15));
            serializer.endTag("", "link_imagem");
            serializer.endTag("", "registro");
            serializer.endTag("", "mapa_pesagem_animais");
            serializer.endDocument();
            // The cursors are closed only after a complete document. Any failure is rethrown as a
            // RuntimeException, which the catch in encerrarMapaPes turns into its error toast.
            this.cursor_pesagem.close();
            this.cursor_mapa.close();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the list activity with opcao "E".
     */
    public void editarMapaPesagem(View v) {
        Intent i = new Intent(this, MapaPesagemAnimaisListarActivity.class);
        i.putExtra("opcao", "E");
        this.startActivity(i);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for action_settings without doing anything else; other items go to the
        // superclass.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    /**
     * Fills the jejum date as dd/MM/yyyy. The picker's month is zero-based, so it is raised by one
     * first: day 5 with picker month 2 gives "05/03/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataJejum = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker picker, int ano, int mes, int dia) {
            ++mes;
            String texto = String.valueOf(dia);
            String diaTexto;
            if (texto.length() == 1) {
                diaTexto = "0" + texto;
            } else {
                diaTexto = texto;
            }

            texto = String.valueOf(mes);
            if (texto.length() == 1) {
                texto = "0" + texto;
            }

            texto = diaTexto + "/" + texto + "/" + String.valueOf(ano);
            MapaPesagemAnimaisActivity.this.ed_data_jejum.setText(texto);
        }
    };
    /**
     * Same format as the jejum listener, written to the weighing date field.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataPesagem = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker picker, int ano, int mes, int dia) {
            ++mes;
            String texto = String.valueOf(dia);
            String diaTexto;
            if (texto.length() == 1) {
                diaTexto = "0" + texto;
            } else {
                diaTexto = texto;
            }

            texto = String.valueOf(mes);
            if (texto.length() == 1) {
                texto = "0" + texto;
            }

            texto = diaTexto + "/" + texto + "/" + String.valueOf(ano);
            MapaPesagemAnimaisActivity.this.ed_data_pesagem.setText(texto);
        }
    };
    /**
     * Same format again, written to the embarque date field. converterData later reads this text
     * in encerrarMapaPes.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataEmbarque = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker picker, int ano, int mes, int dia) {
            ++mes;
            String texto = String.valueOf(dia);
            String diaTexto;
            if (texto.length() == 1) {
                diaTexto = "0" + texto;
            } else {
                diaTexto = texto;
            }

            texto = String.valueOf(mes);
            if (texto.length() == 1) {
                texto = "0" + texto;
            }

            texto = diaTexto + "/" + texto + "/" + String.valueOf(ano);
            MapaPesagemAnimaisActivity.this.ed_data_embarque.setText(texto);
        }
    };

    /**
     * Each button opens a dialog by a fixed id: 0 jejum date, 1 embarque date, 2 start hour, 3
     * weighing date, 4 and 5 final and initial weighing hour, 6 to 8 embarque start, embarque end
     * and jejum end hours.
     */
    public void chamaCalendario(View view) {
        this.showDialog(0);
    }

    public void chamaCalendario2(View view) {
        this.showDialog(1);
    }

    public void chamaRelogio(View view) {
        this.showDialog(2);
    }

    public void chamaCalendarioDataPesagem(View view) {
        this.showDialog(3);
    }

    public void chamaRelogioHoraFinalPesagem(View view) {
        this.showDialog(4);
    }

    public void chamaRelogioHoraInicialPesagem(View view) {
        this.showDialog(5);
    }

    public void horaInicalEmbarque(View view) {
        this.showDialog(6);
    }

    public void horaFinalEmbarque(View view) {
        this.showDialog(7);
    }

    public void horaFinalJejum(View view) {
        this.showDialog(8);
    }

    /**
     * showDialog calls this only the first time an id is used and then reuses that dialog, so each
     * picker opens on the date or time current when it was first created. Ids outside 0 to 8
     * return null.
     */
    protected Dialog onCreateDialog(int id) {
        Calendar calendario = Calendar.getInstance();
        int ano = calendario.get(Calendar.YEAR);
        int mes = calendario.get(Calendar.MONTH);
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        int hora = calendario.get(Calendar.HOUR_OF_DAY);
        int minuto = calendario.get(Calendar.MINUTE);
        if (id == 0) {
            return new DatePickerDialog(this, R.style.TimePickerTheme, this.mDateSetListenerDataJejum, ano, mes, dia);
        } else if (id == 1) {
            return new DatePickerDialog(this, R.style.TimePickerTheme, this.mDateSetListenerDataEmbarque, ano, mes, dia);
        } else if (id == 2) {
            // The time pickers are built with 24-hour view set to false, so they show AM/PM, but
            // onTimeSet still receives the hour from 0 to 23.
            return new TimePickerDialog(this, R.style.TimePickerTheme, this.mTimeSetListener, hora, minuto, false);
        } else if (id == 3) {
            return new DatePickerDialog(this, R.style.TimePickerTheme, this.mDateSetListenerDataPesagem, ano, mes, dia);
        } else if (id == 4) {
            return new TimePickerDialog(this, R.style.TimePickerTheme, this.mTimeSetListenerHoraFinalPesagem, hora, minuto, false);
        } else if (id == 5) {
            return new TimePickerDialog(this, R.style.TimePickerTheme, this.mTimeSetListenerHoraInicialPesagem, hora, minuto, false);
        } else if (id == 6) {
            return new TimePickerDialog(this, R.style.TimePickerTheme, this.mTimeSetListenerHoraInicialEmbarque, hora, minuto, false);
        } else if (id == 7) {
            return new TimePickerDialog(this, R.style.TimePickerTheme, this.mTimeSetListenerHoraFinalEmbarque, hora, minuto, false);
        } else {
            return id == 8 ? new TimePickerDialog(this, R.style.TimePickerTheme, this.mTimeSetListenerHoraFinalJejum, hora, minuto, false) : null;
        }
    }

    /**
     * Up navigation finishes the activity, and every item is reported as handled by returning
     * true.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }

        return true;
    }

    /**
     * Writes HH:mm into the start hour field, padding each part to two digits: hour 9 and minute 5
     * give "09:05", and 2:05 PM arrives as 14 and gives "14:05".
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker picker, int hora, int minuto) {
            String texto = String.valueOf(hora);
            String horaTexto;
            if (texto.length() == 1) {
                horaTexto = "0" + texto;
            } else {
                horaTexto = texto;
            }

            String minutoTexto = String.valueOf(minuto);
            texto = minutoTexto;
            if (minutoTexto.length() == 1) {
                texto = "0" + minutoTexto;
            }

            horaTexto = horaTexto + ":" + texto;
            MapaPesagemAnimaisActivity.this.ed_hora_inicio.setText(horaTexto);
        }
    };
    /**
     * Same HH:mm formatting, written to the final weighing hour.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraFinalPesagem = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker picker, int hora, int minuto) {
            String texto = String.valueOf(hora);
            String horaTexto;
            if (texto.length() == 1) {
                horaTexto = "0" + texto;
            } else {
                horaTexto = texto;
            }

            String minutoTexto = String.valueOf(minuto);
            texto = minutoTexto;
            if (minutoTexto.length() == 1) {
                texto = "0" + minutoTexto;
            }

            horaTexto = horaTexto + ":" + texto;
            MapaPesagemAnimaisActivity.this.ed_hora_final_pesagem.setText(horaTexto);
        }
    };
    /**
     * Same HH:mm formatting, written to the initial weighing hour.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraInicialPesagem = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker picker, int hora, int minuto) {
            String texto = String.valueOf(hora);
            String horaTexto;
            if (texto.length() == 1) {
                horaTexto = "0" + texto;
            } else {
                horaTexto = texto;
            }

            String minutoTexto = String.valueOf(minuto);
            texto = minutoTexto;
            if (minutoTexto.length() == 1) {
                texto = "0" + minutoTexto;
            }

            horaTexto = horaTexto + ":" + texto;
            MapaPesagemAnimaisActivity.this.ed_hora_inicial_pesagem.setText(horaTexto);
        }
    };
    /**
     * Same HH:mm formatting, written to the embarque start hour.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraInicialEmbarque = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker picker, int hora, int minuto) {
            String texto = String.valueOf(hora);
            String horaTexto;
            if (texto.length() == 1) {
                horaTexto = "0" + texto;
            } else {
                horaTexto = texto;
            }

            String minutoTexto = String.valueOf(minuto);
            texto = minutoTexto;
            if (minutoTexto.length() == 1) {
                texto = "0" + minutoTexto;
            }

            horaTexto = horaTexto + ":" + texto;
            MapaPesagemAnimaisActivity.this.edt_horaInicialEmbarque.setText(horaTexto);
        }
    };
    /**
     * Same HH:mm formatting, written to the embarque end hour.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraFinalEmbarque = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker picker, int hora, int minuto) {
            String texto = String.valueOf(hora);
            String horaTexto;
            if (texto.length() == 1) {
                horaTexto = "0" + texto;
            } else {
                horaTexto = texto;
            }

            String minutoTexto = String.valueOf(minuto);
            texto = minutoTexto;
            if (minutoTexto.length() == 1) {
                texto = "0" + minutoTexto;
            }

            horaTexto = horaTexto + ":" + texto;
            MapaPesagemAnimaisActivity.this.edt_horaFinalEmbarque.setText(horaTexto);
        }
    };
    /**
     * Same HH:mm formatting, written to the jejum end hour.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraFinalJejum = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker picker, int hora, int minuto) {
            String texto = String.valueOf(hora);
            String horaTexto;
            if (texto.length() == 1) {
                horaTexto = "0" + texto;
            } else {
                horaTexto = texto;
            }

            String minutoTexto = String.valueOf(minuto);
            texto = minutoTexto;
            if (minutoTexto.length() == 1) {
                texto = "0" + minutoTexto;
            }

            horaTexto = horaTexto + ":" + texto;
            MapaPesagemAnimaisActivity.this.edt_horaFinalJejum.setText(horaTexto);
        }
    };

    /**
     * Checks the header fields in order and stops at the first empty one with a toast. Unlike
     * encerrarMapaPes, it does not require the initial weighing hour or the embarque and jejum end
     * hours. OK then calls inserirNoBanco, which checks for weighing rows itself.
     */
    public void confirmacao(View view) {
        if (String.valueOf(this.ed_reg_oportunidade.getText().toString()).equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_RegistroOportunidadeObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(this.ed_cpf_cnpj.getText().toString()).equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_CPFCNPJObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(this.ed_data_jejum.getText().toString()).equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataJejumObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(this.ed_data_embarque.getText().toString()).equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataEmbarqueObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(this.ed_hora_inicio.getText().toString()).equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraInicialJejumObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (this.vs_categoria.getSelectedItemPosition() == 0) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_CategoriaObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (this.vs_qualidade.getSelectedItemPosition() == 0) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_QualidadeObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (this.vs_rendimento_carcaca.getSelectedItemPosition() == 0) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Rendimentocarcaçaobrigatório), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(this.ed_data_pesagem.getText().toString()).equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataPesagemObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(this.ed_hora_final_pesagem.getText().toString()).equals("")) {
            Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraFinalPesagemObrigatorio), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Confirmacao));
            builder.setMessage(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_DesejaGravarRegistro));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MapaPesagemAnimaisActivity.this.inserirNoBanco(view);
                }
            });
            builder.setNegativeButton(this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only calls onStart directly; the form keeps its values.
                    MapaPesagemAnimaisActivity.this.onStart();
                }
            });
            builder.show();
        }

    }

    /**
     * Returns true only when active network info exists and reports both available and connected;
     * on false it shows the upload toast. An exception returns false without a toast.
     */
    public boolean testarConexao() {
        boolean conectado = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
                Toast.makeText(this, this.getString(R.string.PECU_MENSAGEM_MapaDePesagens_NecessarioInternetParaRealizarUpload), Toast.LENGTH_LONG).show();
                return false;
            }

            conectado = true;
        } catch (Exception e) {
            ;
        }

        return conectado;
    }

    public void onBackPressed() {
        // 0 is View.VISIBLE, so Back steps one page backward: page 2 to 1, page 3 to 2 (through
        // the yield check), and page 4 to 3. Only on page 1 does it leave the activity.
        if (this.lv2.getVisibility() == 0) {
            this.chamaPrimeiraPagina2();
        } else if (this.lv3.getVisibility() == 0) {
            this.chamaSegundaPagina2();
        } else if (this.lv4.getVisibility() == 0) {
            this.chamaTerceiraPagina3();
        } else {
            this.finish();
            this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        }
    }

    static {
        // link_upload_arquivo is assigned here once, when the class is loaded.
        link_upload_arquivo = "https://app.pecuaria.example/upload_arquivo.php";
    }
}
