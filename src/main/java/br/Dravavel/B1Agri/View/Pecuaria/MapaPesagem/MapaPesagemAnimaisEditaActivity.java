/*
 * Edits one saved cattle weighing map. onCreate reads the header row and its weight lines from the
 * local SQLite database by the id in the launching intent, fills the form and three spinners, and
 * lists the weight lines. While editing, the weight lines live only in memory as colon-separated
 * strings in numAllPesagem; inserting or deleting a line changes that list and recomputes the
 * totals text. The form spans four layouts shown one at a time. inserirNoBanco and encerrarMapaPes
 * first upload the selected image, if any, then write the header row and replace all its weight
 * rows; encerrarMapaPes also marks the row exported, builds an XML document from the saved rows
 * and hands it to EnviarEmail.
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
import android.util.Log;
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

import br.Dravavel.B1Agri.Helpers.Interfaces.RetornoImagem;
import br.Dravavel.B1Agri.Helpers.Utils.CompatibilityPathUri;
import br.Dravavel.B1Agri.Helpers.Utils.EnviarEmail;
import br.Dravavel.B1Agri.Helpers.Utils.UploadImagem;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.ExportarActivity;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlSerializer;

/**
 * Activity whose fields are filled in onCreate and then shared by the click handlers, dialog
 * listeners and save methods below, so those handlers expect onCreate to have run first.
 */
public class MapaPesagemAnimaisEditaActivity extends Activity {

    ArrayAdapter<Apontamento> opcoesAdapter_rend_carcaca;
    /**
     * Opened in onCreate only to read the weight lines and closed there again; each save method
     * reopens it into this same field before writing.
     */
    SQLiteDatabase db = null;
    /**
     * Helper whose ExecuteSql runs a raw query and returns a Cursor, used for the header row, the
     * category and yield lookups and the XML export; update3 is used after closing a map.
     */
    Conexao conexao = new Conexao();
    /**
     * Adapter over numAllPesagem; inserirPesagem replaces it with a new instance after each
     * insert, and the delete button calls notifyDataSetChanged on whichever instance is current.
     */
    MyThumbnailAdapterPesagem thadapterPesagem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mapa_pesagem_animais_edita);

        // Read-write open of the local database; it stays open only until the weight-line query
        // below finishes.
        db = openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null);
        listaPesagem = (ListView) findViewById(R.id.lvPesagem);

        // Colorindo a barra de status
        Window window = MapaPesagemAnimaisEditaActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default bar
        // colour; the flag changes above are applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        final Button button = (Button) findViewById(R.id.btnAlterar);

        ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.cl_alterar);

        // Both the cl_alterar area and the btnAlterar button simply finish the activity, so
        // nothing entered since the last save is written.
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //ESCONDER TECLADO QUANDO A ATIVIDADE INICIA
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Instancia componentes da tela
        ed_reg_oportunidade = (EditText) findViewById(R.id.ed_reg_oportunidade);
        ed_data_jejum = (EditText) findViewById(R.id.ed_data_jejum);
        ed_data_embarque = (EditText) findViewById(R.id.ed_data_embarque);
        ed_hora_inicio = (EditText) findViewById(R.id.ed_mapa_pesagem_hora);
        vs_categoria = (Spinner) findViewById(R.id.sp_mapa_pesagem_categoria);
        vs_qualidade = (Spinner) findViewById(R.id.sp_mapa_pesagem_qualidade);
        vs_rendimento_carcaca = (Spinner) findViewById(R.id.sp_mapa_pesagem_rendimento_carcaca);
        ed_obs = (EditText) findViewById(R.id.ed_observacoes);
        ed_qtd_animais = (EditText) findViewById(R.id.ed_qtd_animais);
        ed_peso_animais = (EditText) findViewById(R.id.ed_peso_animais);
        ed_data_pesagem = (EditText) findViewById(R.id.ed_data_pesagem);
        ed_hora_inicial_pesagem = (EditText) findViewById(R.id.ed_hora_inicial_pesagem);
        ed_hora_final_pesagem = (EditText) findViewById(R.id.ed_hora_final_pesagem);
        ed_cpf_cnpj = (EditText) findViewById(R.id.ed_cpf_cnpj);
        edt_horaInicialEmbarque = (EditText) findViewById(R.id.edt_horaInicialEmbarque);
        // The three embarkation and fasting hour fields are disabled and cleared, then refilled
        // from the stored row if one is found; their value is written back unchanged by both save
        // methods.
        edt_horaInicialEmbarque.setEnabled(false);
        edt_horaInicialEmbarque.setText("");
        edt_horaFinalEmbarque = (EditText) findViewById(R.id.edt_horaFinalEmbarque);
        edt_horaFinalEmbarque.setEnabled(false);
        edt_horaFinalEmbarque.setText("");
        edt_horaFinalJejum = (EditText) findViewById(R.id.edt_horaFinalJejum);
        edt_horaFinalJejum.setEnabled(false);
        edt_horaFinalJejum.setText("");

        img = (ImageView) findViewById(R.id.img_comprovante);

        String sql = "";
        // Defaults to 0 when the intent has no "id_mapa_pes" extra, and the queries below then run
        // with that 0.
        _id = getIntent().getIntExtra("id_mapa_pes", 0);
        // The id is concatenated into the SQL text. The column order fixes the indexes read below:
        // 0 reg_oport, 1 data_jejum, 2 data_embarque, 3 hora_inicio, 4 categoria, 5 cod_qualidade,
        // 6 rend_carcaca, 7 obs, 8 cpf_cnpj, 9 data_pesagem, 10 hora_final_pesagem, 11
        // hora_inicial_pesagem, 12 imagem, 13 to 15 the embarkation and fasting hours.
        sql = "SELECT m.reg_oport,m.data_jejum,m.data_embarque, " +
                "       m.hora_inicio,m.categoria,m.cod_qualidade, " +
                "       m.rend_carcaca,m.obs,m.cpf_cnpj,m.data_pesagem, " +
                "       m.hora_final_pesagem,m.hora_inicial_pesagem, " +
                "       m.imagem, " +
                "       m.horaInicialEmbarque, " +
                "       m.horaFinalEmbarque, " +
                "       m.horaFinalJejum " +
                " FROM t_mapa_pesagem_animais m " +
                " WHERE m._id = " + _id;

        cursor_mapa_pes = conexao.ExecuteSql(MapaPesagemAnimaisEditaActivity.this, "bd_dravavel", sql);

        sql = "SELECT c.codigo,c.descricao " +
                "  FROM t_categoria c ";

        cursor_categoria = conexao.ExecuteSql(MapaPesagemAnimaisEditaActivity.this, "bd_dravavel", sql);

        // rend needs an initial value because the else branch below sets only categoria and
        // qualidade, and Java requires rend to be assigned before the yield lookup reads it.
        String categoria, qualidade, rend="";
        if (cursor_mapa_pes.getCount() > 0) {
            // Seta os valores no layout
            ed_reg_oportunidade.setText(cursor_mapa_pes.getString(0));
            ed_cpf_cnpj.setText(cursor_mapa_pes.getString(8));

            ed_data_jejum.setText(cursor_mapa_pes.getString(1));
            ed_data_embarque.setText(cursor_mapa_pes.getString(2));
            ed_hora_inicio.setText(cursor_mapa_pes.getString(3));

            // The stored values are matched differently below: category by description, quality by
            // its code (column 5 is cod_qualidade), and carcass yield by its description text.
            categoria = cursor_mapa_pes.getString(4);
            qualidade = cursor_mapa_pes.getString(5);
            rend = cursor_mapa_pes.getString(6);

            ed_data_pesagem.setText(cursor_mapa_pes.getString(9));
            ed_hora_inicial_pesagem.setText(cursor_mapa_pes.getString(11));
            ed_hora_final_pesagem.setText(cursor_mapa_pes.getString(10));

            ed_obs.setText(cursor_mapa_pes.getString(7));
            Log.i("imprimir", "URI DA TB: "+Uri.parse(cursor_mapa_pes.getString(12)));
            // Keeping the stored path means a later save writes it back and, when it is not empty,
            // uploads that image again before saving.
            selectedImagePath = cursor_mapa_pes.getString(12);
            img.setImageURI(Uri.parse(cursor_mapa_pes.getString(12)));

            edt_horaInicialEmbarque.setText(cursor_mapa_pes.getString(13));
            edt_horaFinalEmbarque.setText(cursor_mapa_pes.getString(14));
            edt_horaFinalJejum.setText(cursor_mapa_pes.getString(15));
        } else {
            categoria = "";
            qualidade = "";
        }

        // The list is created even when t_categoria is empty; in that case it stays empty and gets
        // no placeholder row.
        opcoes_categoria = new ArrayList<>();
        if (cursor_categoria.getCount() > 0) {
            cursor_categoria.moveToFirst();

            // Vai adicionar em branco para o spinner,obrigando o usuário a escolher.
            Apontamento apt_b = new Apontamento();
            // The placeholder goes in before the table rows, so position 0 is the "choose a
            // category" entry with id "" and the label followed by " *".
            brancoSpinner(opcoes_categoria, apt_b, getString(R.string.Categoria));
            for (int i = 0; i < cursor_categoria.getCount(); i++) {
                Apontamento apt = new Apontamento();

                apt.setId(cursor_categoria.getString(0).toString());
                apt.setDescricao(cursor_categoria.getString(1).toString());

                opcoes_categoria.add(apt);

                cursor_categoria.moveToNext();
            }
        }

        if (opcoes_categoria != null) {
            // Disabling position 0 stops the placeholder from being picked from the dropdown, so
            // the only way back to it is setSelection(0), as limpaCampos does.
            ArrayAdapter<Apontamento> opcoesAdapter_categoria = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_categoria) {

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
                    // The cast assumes the root view of the dropdown row layout is a TextView; the
                    // placeholder row is drawn grey and all real rows black.
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        // Cinza
                        tv.setTextColor(Color.GRAY);
                    } else {
                        // Preto
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
            };
            opcoesAdapter_categoria.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_categoria.setAdapter(opcoesAdapter_categoria);
            // The loop does not stop at the first hit, so with duplicate descriptions the last
            // match is selected; with no match the spinner stays on its default position 0, the
            // placeholder.
            for (int i = 0; i < opcoesAdapter_categoria.getCount(); i++) {
                if (opcoesAdapter_categoria.getItem(i).getDescricao().equals(categoria)) {
                    vs_categoria.setSelection(i);
                }
            }
        }

        StringBuilder wherePesagem = new StringBuilder();
        curPesagem = null;

        if (db != null) {
            // Builds a filter like "id_mapa_pesagem=7" for map id 7, selecting all weight rows of
            // this map.
            wherePesagem.append("id_mapa_pesagem").append("=").append(_id);
            // Column indexes used below are 2 peso, 3 qtde_animais and 4 ordem_pesagem; no orderBy
            // is given, so rows arrive in the order SQLite returns them.
            curPesagem = db.query(
                    "t_mapa_pesagem_animais_pesos",
                    new String[]{"_id", "id_mapa_pesagem", "peso", "qtde_animais", "ordem_pesagem"},
                    wherePesagem.toString(),
                    null,
                    null,
                    null,
                    null);
            if (curPesagem.getCount() > 0) {
                curPesagem.moveToFirst();
                do {
                    // Each row becomes text such as "Ordem:3:Qtde:10:Peso:4500". Every other
                    // method splits on ":" and reads index 1 as order, 3 as quantity and 5 as
                    // weight, so none of those values may contain a colon.
                    numAllPesagem.add("Ordem:" + curPesagem.getString(4) + ":Qtde:" + curPesagem.getString(3) + ":Peso:" + curPesagem.getString(2));
                } while (curPesagem.moveToNext());
            }
            // Both are closed here; the save methods open the database again themselves.
            curPesagem.close();
            db.close();
        }

        // The adapter is built on numAllPesagem itself, so removals made through the adapter
        // change the same list the save methods iterate.
        thadapterPesagem = new MyThumbnailAdapterPesagem(MapaPesagemAnimaisEditaActivity.this, R.layout.list_row2, numAllPesagem);
        listaPesagem.setAdapter(thadapterPesagem);

        // onCreate never computes totals for the loaded lines, so this view keeps its layout text
        // until the first insert or delete.
        tv_total_animais_e_peso = (TextView) findViewById(R.id.tv_total_anim_pesos);

        // Quality placeholder at position 0, with empty id and description; unlike the other
        // spinners it is not built through brancoSpinner, so it shows no label.
        Apontamento apontamento_1 = new Apontamento();
        apontamento_1.setId("");
        apontamento_1.setDescricao("");

        Apontamento apontamento_2 = new Apontamento();
        // These short ids are what gets stored as cod_qualidade and exported; the descriptions
        // come from string resources and are stored as qualidade.
        apontamento_2.setId("P");
        apontamento_2.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_BoiPadrão));

        Apontamento apontamento_3 = new Apontamento();
        apontamento_3.setId("C");
        apontamento_3.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_BoiComum));

        Apontamento apontamento_4 = new Apontamento();
        apontamento_4.setId("R");
        apontamento_4.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_BoiRuim));

        Apontamento apontamento_5 = new Apontamento();
        apontamento_5.setId("BO");
        apontamento_5.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Bezerro));

        Apontamento apontamento_6 = new Apontamento();
        apontamento_6.setId("BA");
        apontamento_6.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Bezerra));

        Apontamento apontamento_7 = new Apontamento();
        apontamento_7.setId("G");
        apontamento_7.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Garrote));

        Apontamento apontamento_8 = new Apontamento();
        apontamento_8.setId("CI");
        apontamento_8.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Cruzamento));

        Apontamento apontamento_9 = new Apontamento();
        apontamento_9.setId("NN");
        apontamento_9.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_NovilhaNelore));

        Apontamento apontamento_10 = new Apontamento();
        apontamento_10.setId("NC");
        apontamento_10.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_NovilhaCruzada));

        Apontamento apontamento_11 = new Apontamento();
        apontamento_11.setId("NB");
        apontamento_11.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_NovilhaBoitel));

        Apontamento apontamento_12 = new Apontamento();
        apontamento_12.setId("V");
        apontamento_12.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Vaca));

        Apontamento apontamento_13 = new Apontamento();
        apontamento_13.setId("VG");
        apontamento_13.setDescricao(getString(R.string.PECU_MENSAGEM_MapaDePesagens_VacaGorda));

        // The order of the adds fixes the spinner positions, and the save methods index this list
        // by the selected position.
        arrayList_qualidade = new ArrayList<>();

        arrayList_qualidade.add(apontamento_1);
        arrayList_qualidade.add(apontamento_2);
        arrayList_qualidade.add(apontamento_3);
        arrayList_qualidade.add(apontamento_4);
        arrayList_qualidade.add(apontamento_5);
        arrayList_qualidade.add(apontamento_6);
        arrayList_qualidade.add(apontamento_7);
        arrayList_qualidade.add(apontamento_8);
        arrayList_qualidade.add(apontamento_9);
        arrayList_qualidade.add(apontamento_10);
        arrayList_qualidade.add(apontamento_11);
        arrayList_qualidade.add(apontamento_12);
        arrayList_qualidade.add(apontamento_13);

        ArrayAdapter<Apontamento> adapter_qualidade = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, arrayList_qualidade) {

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
                    // Cinza
                    tv.setTextColor(Color.GRAY);
                } else {
                    // Preto
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter_qualidade.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        vs_qualidade.setAdapter(adapter_qualidade);

        // Matched by id, so an empty stored quality selects the placeholder; a null stored value
        // matches nothing and the spinner stays at position 0.
        for (int i = 0; i < adapter_qualidade.getCount(); i++) {
            if (adapter_qualidade.getItem(i).getId().equals(qualidade)) {
                vs_qualidade.setSelection(i);
            }
        }

        // Only the description column is read, ordered by _id; the totals code later takes the
        // text before the first "%" as the yield percentage, for example "52%" gives 52.
        sql = "SELECT r.descricao AS porcentagem " +
                "  FROM t_rendimento_carcaca r " +
                " ORDER BY r._id ASC ";

        cursor_rend_carcaca = conexao.ExecuteSql(MapaPesagemAnimaisEditaActivity.this, "bd_dravavel", sql);

        opcoes_rend_carcaca = new ArrayList<>();
        if (cursor_rend_carcaca.getCount() > 0) {
            cursor_rend_carcaca.moveToFirst();
            Apontamento apt_b = new Apontamento();
            // The yield placeholder gets only a description, the label plus " *", and id "".
            brancoSpinner(opcoes_rend_carcaca, apt_b, getString(R.string.TELA_txtRendCarcaca));
            for (int i = 0; i < cursor_rend_carcaca.getCount(); i++) {
                Apontamento apt = new Apontamento();

                apt.setDescricao(cursor_rend_carcaca.getString(0).toString());

                opcoes_rend_carcaca.add(apt);

                cursor_rend_carcaca.moveToNext();
            }
        }

        if (opcoes_rend_carcaca != null) {
            // Same behaviour as the category adapter: position 0 is disabled in the dropdown and
            // drawn grey.
            ArrayAdapter<Apontamento> opcoesAdapter_rend_carcaca = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, opcoes_rend_carcaca) {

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
                        // Cinza
                        tv.setTextColor(Color.GRAY);
                    } else {
                        // Preto
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
            };
            opcoesAdapter_rend_carcaca.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_rendimento_carcaca.setAdapter(opcoesAdapter_rend_carcaca);
            // Matched against the stored rend_carcaca text, for example "52%"; with no match the
            // placeholder stays selected.
            for (int i = 0; i < opcoesAdapter_rend_carcaca.getCount(); i++) {
                if (opcoesAdapter_rend_carcaca.getItem(i).getDescricao().equals(rend)) {
                    vs_rendimento_carcaca.setSelection(i);
                }
            }
        }

        // Filled with "" followed by the numbers "1" to "500", giving 501 entries.
        arrayList_ordem_pesagem = new ArrayList<>();

        arrayList_ordem_pesagem.add("");

        for (int i = 1; i <= 500; i++) {
            arrayList_ordem_pesagem.add(String.valueOf(i));
        }

        // The four layouts act as the pages of the form; exactly one is visible at a time through
        // the chama*Pagina methods and onBackPressed.
        lv1 = (ConstraintLayout) findViewById(R.id.lv_mapa_1);
        lv2 = (ConstraintLayout) findViewById(R.id.lv_mapa_2);
        lv3 = (ConstraintLayout) findViewById(R.id.lv_mapa_3);
        lv4 = (ConstraintLayout) findViewById(R.id.lv_mapa_4);

        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);

        // ordem_pesagem becomes the highest order number among the loaded lines, so new lines
        // continue after it. Example: loaded orders 1, 2 and 5 give 5, and the next insert gets 6.
        // Index 1 of "Ordem:5:Qtde:..." split on ":" is "5".
        ordem_pesagem = 0;
        for (String itemPesagem : numAllPesagem) {
            ordem_pesagem = Math.max(ordem_pesagem, Integer.parseInt(itemPesagem.split(":")[1].trim()));
        }
    }

    /**
     * Row adapter for the weight list: each row shows one weight-line string and turns the row
     * button into a delete that removes the line and recomputes the totals.
     */
    public class MyThumbnailAdapterPesagem extends ArrayAdapter<String> {

        /**
         * Both places that build this adapter pass numAllPesagem, so arr and numAllPesagem refer
         * to the same list.
         */
        ArrayList<String> arr;

        public MyThumbnailAdapterPesagem(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            arr = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused.
            View itemView = getLayoutInflater().inflate(R.layout.list_row2, parent, false);

            TextView textView = (TextView) itemView.findViewById(R.id.texto1sel);

            Button btn = (Button) itemView.findViewById(R.id.btnSelecionar);
            btn.setText("Excluir");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured when this row view was built; that line's
                    // order number is pushed onto ordem_pesagem_del so the next insert reuses it
                    // instead of taking a new number.
                    String array = numAllPesagem.get(position).toString();
                    String[] partesArray = array.split(":");
                    ordem_pesagem_del.add(partesArray[1]);
                    // Removing from arr also shrinks numAllPesagem, since they are the same list,
                    // and the list view is then told to refresh.
                    arr.remove(position);
                    thadapterPesagem.notifyDataSetChanged();
                    if (numAllPesagem.size() > 0) {
                        tv_total_animais_e_peso.setText("");
                        // peso_bovino is a fixed divisor of 15 applied to the total and average
                        // weights below.
                        double peso_total = 0, fator_rend_carcaca = 0, peso_liquido = 0, peso_bovino = 15, peso_medio = 0;
                        int qtd_animais = 0;
                        // With the placeholder selected the percentage text is "0%", so the factor
                        // is 0 and every derived value except the gross weight comes out 0.
                        String porcentagem_rend = vs_rendimento_carcaca.getSelectedItemPosition() == 0 ? "0%" : String.valueOf(opcoes_rend_carcaca.get(vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao());
                        // Takes the text before the first "%": "52%" gives "52", parsed to 52.0.
                        fator_rend_carcaca = Double.parseDouble(porcentagem_rend.split("%")[0]);
                        for (int i = 0; i < numAllPesagem.size(); i++) {
                            String arraySoma = numAllPesagem.get(i).toString();
                            String[] partesArraySoma = arraySoma.split(":");
                            qtd_animais = qtd_animais + Integer.parseInt(partesArraySoma[3].trim());
                            peso_total = peso_total + Double.parseDouble(partesArraySoma[5].trim());
                        }

                        // Example with lines of 10 animals at 4500 and 5 animals at 2400 and a 52%
                        // yield: the sum is 6900 over 15 animals, average (6900/15)/15*0.52 is
                        // about 15.95, net 6900*0.52 = 3588, gross 6900, and total (6900/15)*0.52
                        // = 239.2.
                        peso_medio = ((peso_total / qtd_animais) / peso_bovino) * (fator_rend_carcaca / 100);
                        peso_liquido = peso_total * (fator_rend_carcaca / 100);
                        double peso_bruto = peso_total;
                        peso_total = (peso_total / peso_bovino) * (fator_rend_carcaca / 100);

                        // Each label is followed by ": " here, while inserirPesagem writes the
                        // same labels with no separator.
                        tv_total_animais_e_peso.setText(getString(R.string.PECU_MENSAGEM_MapaDePesagens_TotaldeAnimais)+": " + String.valueOf(qtd_animais) + "\n" +
                                getString(R.string.PECU_MENSAGEM_MapaDePesagens_Pesototal)+": " + String.format(" %.2f",peso_total) + "\n" +
                                getString(R.string.PECU_MENSAGEM_MapaDePesagens_Pesomédio)+": " + String.format(" %.2f",peso_medio) + "\n" +
                                getString(R.string.PECU_MENSAGEM_MapaDePesagens_PesoLíquidoKg)+": " + String.format(" %.2f ",peso_liquido) + "\n" +
                                getString(R.string.PECU_MENSAGEM_MapaDePesagens_PesobrutoKg)+": " + String.format(" %.2f ",peso_bruto));
                    } else {
                        // When the last line is deleted the reuse stack and the counter are reset,
                        // so the next insert starts again at order 1.
                        tv_total_animais_e_peso.setText("");
                        ordem_pesagem_del.clear();
                        ordem_pesagem = 0;
                    }
                }
            });

            textView.setText(arr.get(position));
            return itemView;
        }
    }

    private ListView listaPesagem;
    private EditText ed_reg_oportunidade;
    private EditText ed_qtd_animais;
    private EditText ed_peso_animais;
    private EditText ed_obs;
    private EditText ed_cpf_cnpj;

    private EditText edt_horaInicialEmbarque;
    private EditText edt_horaFinalEmbarque;
    private EditText edt_horaFinalJejum;

    TextView tv_total_animais_e_peso;
    /**
     * Weight lines being edited, one "label:order:label:quantity:label:weight" string each; it is
     * the only source the save methods use to rewrite t_mapa_pesagem_animais_pesos.
     */
    ArrayList<String> numAllPesagem = new ArrayList<String>();
    /**
     * Stack of order numbers freed by deletions; inserirPesagem takes from its end before issuing
     * a new number.
     */
    ArrayList<String> ordem_pesagem_del = new ArrayList<String>();
    /**
     * Highest order number issued so far; it is raised only when no freed number is waiting to be
     * reused.
     */
    int ordem_pesagem = 0;

    ArrayAdapter<String> opcoesAdapter_ordem_pesagem;
    ArrayList<String> arrayList_ordem_pesagem;

    Cursor cursor_mapa, cursor_pes, cursor_categoria, cursor_mapa_pes, cursor_rend_carcaca, curPesagem;

    ArrayList<Apontamento> opcoes_categoria, opcoes_rend_carcaca;
    ArrayList<Apontamento> arrayList_qualidade;

    private Spinner vs_rendimento_carcaca, vs_qualidade, vs_categoria, vs_ordem_pesagem;

    /**
     * Id of the map being edited, read from the intent and used in every query, update and delete
     * in this activity.
     */
    int _id;

    /**
     * Value sets for the header row and for one weight row; cv2 is cleared after each insert so it
     * can be reused for the next row.
     */
    ContentValues cv, cv2;

    int auxPositionPesagem = 500;

    ConstraintLayout lv1, lv2, lv3, lv4;

    /**
     * Adds one weight line from the quantity and weight fields, giving it a reused or new order
     * number, re-sorts the list, rebuilds the adapter and recomputes the totals.
     */
    public void inserirPesagem(View view) {
        // An empty field is read as "0", which the check below then rejects; non-numeric text
        // makes the parse throw.
        String qtd_animais = ed_qtd_animais.getText().toString().equals("") ? "0" : ed_qtd_animais.getText().toString();
        Double peso_animais = Double.parseDouble(ed_peso_animais.getText().toString().equals("") ? "0" : ed_peso_animais.getText().toString());

        // Rejects the entry when either value is zero, for example quantity 0 with weight 100, or
        // quantity 3 with weight 0; quantity 3 with weight 100 passes both tests and is added.
        if ((Integer.parseInt(qtd_animais) <= 0 && peso_animais >= 0) || (Integer.parseInt(qtd_animais) >= 0 && peso_animais <= 0)) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidadedeanimais), Toast.LENGTH_LONG).show();
        } else {
            // New lines are accepted only while the highest issued order number is at most 500;
            // otherwise the limit message is shown.
            if (ordem_pesagem <= 500) {
                if (!ed_peso_animais.getText().toString().equals("") && !ed_qtd_animais.getText().toString().equals("")) {
                    tv_total_animais_e_peso.setText("");
                    listaPesagem = (ListView) findViewById(R.id.lvPesagem);
                    ed_peso_animais = (EditText) findViewById(R.id.ed_peso_animais);
                    // Freed numbers are reused last-in first-out: after deleting order 3 and then
                    // order 5 the stack is [3, 5], so the next insert gets 5 and the one after it
                    // gets 3.
                    if (ordem_pesagem_del.size() > 0) {
                        // The labels come from string resources, but only the positions between
                        // colons are parsed later, so a label containing ":" would shift the
                        // indexes 1, 3 and 5.
                        numAllPesagem.add(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Ordem)+":" + ordem_pesagem_del.get(ordem_pesagem_del.size() - 1) + ":"+getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidade)+":" + ed_qtd_animais.getText().toString() + ":"+getString(R.string.PECU_MENSAGEM_MapaDePesagens_Peso)+":" + ed_peso_animais.getText().toString());
                        ordem_pesagem_del.remove(ordem_pesagem_del.size() - 1);
                    } else {
                        ordem_pesagem++;
                        numAllPesagem.add(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Ordem)+":" + String.valueOf(ordem_pesagem) + ":"+getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidade)+":" + ed_qtd_animais.getText().toString() + ":"+getString(R.string.PECU_MENSAGEM_MapaDePesagens_Peso)+":" + ed_peso_animais.getText().toString());
                    }

                    // Sorts by order number in descending order: compare returns -1 when item1 has
                    // the larger number, so comparing orders 2 and 5 returns 1 and places 5 first.
                    Comparator<String> comparador = new Comparator<String>() {
                        @Override
                        public int compare(String item1, String item2) {
                            String[] stringItem1 = item1.split(":");
                            String[] stringItem2 = item2.split(":");
                            int intItem1 = Integer.valueOf(stringItem1[1]);
                            int intItem2 = Integer.valueOf(stringItem2[1]);
                            return intItem1 >= intItem2 ? (intItem1 > intItem2 ? -1 : 0) : 1;
                        }
                    };
                    Collections.sort(numAllPesagem, comparador);

                    // A new adapter is created over the same list and set on the view, which also
                    // redraws the newly sorted rows.
                    thadapterPesagem = new MyThumbnailAdapterPesagem(MapaPesagemAnimaisEditaActivity.this, R.layout.list_row2, numAllPesagem);
                    listaPesagem.setAdapter(thadapterPesagem);

                    // CALCULO DO PESO MEDIO E PESO TOTAL EM TEMPO REAL QUANDO ADICIONA UM ITEM
                    double peso_total = 0, fator_rend_carcaca = 0, peso_liquido = 0, peso_bovino = 15, peso_medio = 0;
                    int qtd_animais_all = 0;
                    String porcentagem_rend = vs_rendimento_carcaca.getSelectedItemPosition() == 0 ? "0%" : String.valueOf(opcoes_rend_carcaca.get(vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao());
                    fator_rend_carcaca = Double.parseDouble(porcentagem_rend.split("%")[0]);
                    for (int i = 0; i < numAllPesagem.size(); i++) {
                        String arraySoma = numAllPesagem.get(i).toString();
                        String[] partesArraySoma = arraySoma.split(":");
                        qtd_animais_all = qtd_animais_all + Integer.parseInt(partesArraySoma[3].trim());
                        peso_total = peso_total + Double.parseDouble(partesArraySoma[5].trim());
                    }
                    // Only the weight field is cleared; the quantity stays, so consecutive lines
                    // with the same head count need just a new weight.
                    ed_peso_animais.setText("");
                    peso_medio = ((peso_total / qtd_animais_all) / peso_bovino) * (fator_rend_carcaca / 100);
                    peso_liquido = peso_total * (fator_rend_carcaca / 100);
                    double peso_bruto = peso_total;
                    peso_total = (peso_total / peso_bovino) * (fator_rend_carcaca / 100);
                    // Same formulas and worked example as in the delete handler; here each label
                    // is joined straight to its number with no separator.
                    tv_total_animais_e_peso.setText(getString(R.string.PECU_MENSAGEM_MapaDePesagens_TotaldeAnimais) + String.valueOf(qtd_animais_all) + "\n"+getString(R.string.PECU_MENSAGEM_MapaDePesagens_Pesototal) + String.format("%.2f", peso_total) + "\n"+getString(R.string.PECU_MENSAGEM_MapaDePesagens_Pesomédio) + String.format("%.2f", peso_medio) + "\n"+getString(R.string.PECU_MENSAGEM_MapaDePesagens_PesoLíquidoKg) + String.format("%.2f", peso_liquido)+"\n"+getString(R.string.PECU_MENSAGEM_MapaDePesagens_PesobrutoKg) + String.format("%.2f", peso_bruto));
                }else{
                    Toast.makeText(MapaPesagemAnimaisEditaActivity.this,getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidadedeanimaisepesosãocamposobrigatórios),Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(MapaPesagemAnimaisEditaActivity.this,getString(R.string.PECU_MENSAGEM_MapaDePesagens_Limitedepesagemultrapassado),Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Closes the map: it needs an active network, asks for confirmation, checks the required
     * fields in a fixed order and shows the first one missing, then uploads the image if a path is
     * set and saves through encerrarMapaPes(String).
     */
    public void encerrarMapaPes(View view) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(MapaPesagemAnimaisEditaActivity.this.CONNECTIVITY_SERVICE);

                // An absent, unavailable or disconnected active network stops the action with a
                // message before any dialog appears.
                if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {
                    Toast.makeText(this,getString(R.string.PECU_MENSAGEM_MapaDePesagens_NecessarioConexao), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MapaPesagemAnimaisEditaActivity.this);
                    alertDialog.setTitle(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Aviso));
                    alertDialog.setMessage(getString(R.string.PECU_MENSAGEM_MapaDePesagens_DesejaRealmenteEncerrar));
                    alertDialog.setPositiveButton(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Sim), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Checks run in this order and only the first failing field is
                            // reported; unlike confirmacao, closing also requires at least one
                            // weight line.
                            if (String.valueOf(ed_reg_oportunidade.getText().toString()).equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_RegistroOportunidadeObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (String.valueOf(ed_cpf_cnpj.getText().toString()).equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_CPFCNPJObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (String.valueOf(ed_data_jejum.getText().toString()).equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataJejumObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (String.valueOf(ed_data_embarque.getText().toString()).equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataEmbarqueObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (String.valueOf(ed_hora_inicio.getText().toString()).equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraInicioObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (vs_categoria.getSelectedItemPosition() == 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_CategoriaObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (numAllPesagem.size() <= 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_ObrigatorioAdicionarLinha), Toast.LENGTH_SHORT).show();
                            } else if (vs_qualidade.getSelectedItemPosition() == 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_QualidadeObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (vs_rendimento_carcaca.getSelectedItemPosition() == 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_RendimentoObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (String.valueOf(ed_data_pesagem.getText().toString()).equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataPesagemObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (String.valueOf(ed_hora_inicial_pesagem.getText().toString()).equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraInicialPesagemObrigatorio), Toast.LENGTH_SHORT).show();
                            } else if (String.valueOf(ed_hora_final_pesagem.getText().toString()).equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraFinalPesagemObrigatorio), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // With a stored or newly chosen image the save waits for the
                                // upload, whose callback passes the name it reports on to
                                // encerrarMapaPes; with no image the save runs at once with an
                                // empty name.
                                if(!selectedImagePath.equals("")){
                                    RetornoImagem interfaceDialog = new RetornoImagem() {
                                        @Override
                                        public void retorno(String nome) {
                                            encerrarMapaPes(nome);
                                        }
                                    };
                                    try{
                                        // Arguments are two nulls, the upload endpoint, the local
                                        // image path and the "mapa_pesagem" folder name; the
                                        // RetornoImagem callback above then continues the save.
                                        new UploadImagem(MapaPesagemAnimaisEditaActivity.this, interfaceDialog)
                                                .execute(null, null,
                                                        "http://app.mapas.example/upload_arquivo.php",
                                                        selectedImagePath,
                                                        "mapa_pesagem");
                                    } catch (Exception e){
                                        // Only exceptions thrown while starting the upload task
                                        // reach this message; a failure inside the task does not
                                        // pass through here.
                                        Toast.makeText(getApplicationContext(),getString(R.string.PECU_MENSAGEM_MapaDePesagens_TivemosProblemasParaEnviarImagem),Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    encerrarMapaPes("");
                                }
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Cancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Cancel calls the onStart lifecycle method directly and changes no
                            // data.
                            onStart();
                        }
                    });
                    alertDialog.show();
                }
            } catch (Exception e){

            }
    }

    /**
     * Writes the form to the stored row with exportado "S", replaces its weight rows and, when the
     * update result is not -1, renames the export through update3, goes back to page one and sends
     * the XML through EnviarEmail.
     */
    public void encerrarMapaPes(String novoNomeImg) {
        // onCreate closed the database, so it is reopened here and closed again on both the
        // success and the exception paths.
        db = openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null);
        try {
            cv = new ContentValues();
            cv.put("reg_oport", String.valueOf(ed_reg_oportunidade.getText()));
            cv.put("cpf_cnpj", String.valueOf(ed_cpf_cnpj.getText()));
            cv.put("data_jejum", ed_data_jejum.getText().toString());
            cv.put("data_embarque", ed_data_embarque.getText().toString());
            cv.put("hora_inicio", ed_hora_inicio.getText().toString());
            // The selected position indexes the backing list directly, which works because each
            // adapter was built on that same list with the placeholder at index 0.
            cv.put("cod_categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getId()));
            cv.put("categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getId()));
            cv.put("qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getDescricao()));
            cv.put("rend_carcaca", String.valueOf(opcoes_rend_carcaca.get(vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao()));
            cv.put("data_pesagem", ed_data_pesagem.getText().toString());
            cv.put("hora_final_pesagem", ed_hora_final_pesagem.getText().toString());
            cv.put("hora_inicial_pesagem", ed_hora_inicial_pesagem.getText().toString());
            cv.put("obs", ed_obs.getText().toString());
            cv.put("imagem", selectedImagePath);
            cv.put("exportado", "S");
            // The server link is the fixed upload folder prefix followed by the returned file
            // name, and stays empty when no upload took place.
            cv.put("link_imagem_servidor", (novoNomeImg.equals("") ? "" : linkImgServidor + novoNomeImg));// Setar o link no servidor onde vai estar a imagem
            cv.put("novo_nome_img", novoNomeImg);

            cv.put("horaInicialEmbarque", edt_horaInicialEmbarque.getText().toString());
            cv.put("horaFinalEmbarque", edt_horaFinalEmbarque.getText().toString());
            cv.put("horaFinalJejum", edt_horaFinalJejum.getText().toString());

            // The _id filter is concatenated into the where clause; resultado is compared with -1
            // below to decide between the success and failure messages.
            long resultado = db.update("t_mapa_pesagem_animais", cv, "_id =" + _id, null);

            // Every existing weight row of the map is deleted and the in-memory lines are inserted
            // again, so lines deleted on screen disappear from the table too; positions 1, 3 and 5
            // of each string give order, quantity and weight.
            if (numAllPesagem.size() > 0) {
                // Deleta itens para depois serem inseridos novamente.
                db.delete("t_mapa_pesagem_animais_pesos", "id_mapa_pesagem" + "=" + _id, null);
                // Insere peso
                cv2 = new ContentValues();
                for (int i = 0; i < numAllPesagem.size(); i++) {
                    String array = numAllPesagem.get(i).toString();
                    String[] partesArray = array.split(":");
                    cv2.put("ordem_pesagem", partesArray[1].trim());
                    cv2.put("qtde_animais", partesArray[3].trim());
                    cv2.put("peso", partesArray[5].trim());
                    cv2.put("id_mapa_pesagem", _id);
                    db.insert("t_mapa_pesagem_animais_pesos", null, cv2);
                    cv2.clear();
                }
            }
            db.close();
            if (resultado != -1) {
                ExportarActivity export = new ExportarActivity();
                // ExportarActivity is instantiated only to call converterData on the embarkation
                // date; the value passed has the form "mapa_pesagem-" + id + "-" + converted date.
                conexao.update3(getApplicationContext(), "t_mapa_pesagem_animais", "_id=" + _id, "mapa_pesagem" + "-" + _id + "-" + export.converterData(ed_data_embarque.getText().toString()));
                chamaPrimeiraPagina(null);

                EnviarEmail email = new EnviarEmail(MapaPesagemAnimaisEditaActivity.this, novoNomeImg);

                // montarXML reads back the rows just written, so it has to run after the update
                // and the inserts above; the image path and new name go to EnviarEmail with it.
                email.execute(String.valueOf(_id), montarXML(String.valueOf(_id)), "http://app.mapas.example/upload_arquivo.php", selectedImagePath);

                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_DadosInseridos), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_NaoFoiPossivelInserirApontamento), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // On any exception the database is closed and a generic error is shown; rows written
            // before the failure are not rolled back.
            db.close();
            Toast.makeText(getApplicationContext(), getString(R.string.PECU_MENSAGEM_MapaDePesagens_ErroAoInserirDadosMapaDeAnimais), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the export XML for one map id: it reads the header row and its weight rows with two
     * raw queries and writes the elements in a fixed order, with the weight items nested in pesos.
     */
    public String montarXML(String returno) {

        String sqlReg = "";
        String sqlPesos = "";

        // Indexes used below: 0 reg_oport, 1 data_jejum, 2 data_embarque, 3 hora_inicio, 4
        // cod_categoria, 5 cod_qualidade, 6 rend_carcaca, 7 obs, 8 and 9 the device fields, 10
        // cod_interno_apt, 11 cpf_cnpj, 12 data_pesagem, 13 hora_final_pesagem, 14
        // hora_inicial_pesagem, 15 link_imagem_servidor, 16 to 18 the embarkation and fasting
        // hours.
        sqlReg = "SELECT m.reg_oport,m.data_jejum,m.data_embarque,m.hora_inicio,m.cod_categoria, " +
                "  m.cod_qualidade,m.rend_carcaca,m.obs,m.cod_dravavel,m.nome_disp, " +
                "  m.cod_interno_apt,m.cpf_cnpj,m.data_pesagem,m.hora_final_pesagem, " +
                "  m.hora_inicial_pesagem, " +
                "  m.link_imagem_servidor, " +
                "  m.horaInicialEmbarque, " +
                "  m.horaFinalEmbarque, " +
                "  m.horaFinalJejum " +
                "  FROM t_mapa_pesagem_animais m " +
                " WHERE m._id = " + returno;

        // Weight columns come back as 0 peso, 1 qtde_animais and 2 ordem_pesagem.
        sqlPesos = "SELECT m.peso,m.qtde_animais, m.ordem_pesagem " +
                " FROM t_mapa_pesagem_animais_pesos m " +
                " WHERE m.id_mapa_pesagem = " + returno;

        cursor_mapa = conexao.ExecuteSql(MapaPesagemAnimaisEditaActivity.this, "bd_dravavel", sqlReg);
        cursor_pes = conexao.ExecuteSql(MapaPesagemAnimaisEditaActivity.this, "bd_dravavel", sqlPesos);

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);

            // start DOCUMENT
            xmlSerializer.startDocument("ISO-8859-1", true);

            // open tag: <mapa_pesagem_animais>
            xmlSerializer.startTag("", "mapa_pesagem_animais");

            // open tag: <registro>
            xmlSerializer.startTag("", "registro");

            // cod_interno_apt
            xmlSerializer.startTag("", "cod_interno_apt");
            xmlSerializer.text(cursor_mapa.getString(10));
            xmlSerializer.endTag("", "cod_interno_apt");

            // reg_oport
            xmlSerializer.startTag("", "reg_oportunidade");
            xmlSerializer.text(cursor_mapa.getString(0));
            xmlSerializer.endTag("", "reg_oportunidade");

            // cpf_cnpj
            xmlSerializer.startTag("", "cpf_cnpj");
            xmlSerializer.text(cursor_mapa.getString(11));
            xmlSerializer.endTag("", "cpf_cnpj");

            // data_embarque
            xmlSerializer.startTag("", "data_embarque");
            xmlSerializer.text(cursor_mapa.getString(2));
            xmlSerializer.endTag("", "data_embarque");

            // hora_inicial_embarque
            xmlSerializer.startTag("", "hora_inicial_embarque");
            xmlSerializer.text(cursor_mapa.getString(16));
            xmlSerializer.endTag("", "hora_inicial_embarque");

            // hora_final_embarque
            xmlSerializer.startTag("", "hora_final_embarque");
            xmlSerializer.text(cursor_mapa.getString(17));
            xmlSerializer.endTag("", "hora_final_embarque");

            // data_jejum
            xmlSerializer.startTag("", "data_jejum");
            xmlSerializer.text(cursor_mapa.getString(1));
            xmlSerializer.endTag("", "data_jejum");

            // hora_inicial_jejum
            xmlSerializer.startTag("", "hora_inicial_jejum");
            // The hora_inicial_jejum element is filled from the hora_inicio column, index 3.
            xmlSerializer.text(cursor_mapa.getString(3));
            xmlSerializer.endTag("", "hora_inicial_jejum");

            // hora_final_jejum
            xmlSerializer.startTag("", "hora_final_jejum");
            xmlSerializer.text(cursor_mapa.getString(18));
            xmlSerializer.endTag("", "hora_final_jejum");

            // open tag: <pesos>
            xmlSerializer.startTag("", "pesos");

            // One item element with order, quantity and weight is written per weight row; with no
            // rows the pesos element stays empty.
            if (cursor_pes.getCount() > 0) {
                do {
                    // ITEM
                    xmlSerializer.startTag("", "item");

                    // ordem_pesagem
                    xmlSerializer.startTag("", "ordem_pesagem");
                    xmlSerializer.text(cursor_pes.getString(2));
                    xmlSerializer.endTag("", "ordem_pesagem");

                    // qtde_animais
                    xmlSerializer.startTag("", "qtde_animais");
                    xmlSerializer.text(cursor_pes.getString(1));
                    xmlSerializer.endTag("", "qtde_animais");

                    // peso
                    xmlSerializer.startTag("", "peso");
                    // Decimal commas become dots, so a stored weight "4500,5" is exported as
                    // "4500.5".
                    xmlSerializer.text(cursor_pes.getString(0).replace(",", "."));
                    xmlSerializer.endTag("", "peso");

                    xmlSerializer.endTag("", "item");
                } while (cursor_pes.moveToNext());
            }

            // close tag: </pesos>
            xmlSerializer.endTag("", "pesos");

            // categoria
            xmlSerializer.startTag("", "categoria");
            // The categoria element carries cod_categoria, the category code, not its description.
            xmlSerializer.text(cursor_mapa.getString(4));
            xmlSerializer.endTag("", "categoria");

            // cod_qualidade
            xmlSerializer.startTag("", "cod_qualidade");
            xmlSerializer.text(cursor_mapa.getString(5));
            xmlSerializer.endTag("", "cod_qualidade");

            // rend_carcaca
            xmlSerializer.startTag("", "rend_carcaca");
            xmlSerializer.text(cursor_mapa.getString(6));
            xmlSerializer.endTag("", "rend_carcaca");

            // data_pesagem
            xmlSerializer.startTag("", "data_pesagem");
            xmlSerializer.text(cursor_mapa.getString(12));
            xmlSerializer.endTag("", "data_pesagem");

            // hora_inicial_pesagem
            xmlSerializer.startTag("", "hora_inicial_pesagem");
            xmlSerializer.text(cursor_mapa.getString(14));
            xmlSerializer.endTag("", "hora_inicial_pesagem");

            // hora_final_pesagem
            xmlSerializer.startTag("", "hora_final_pesagem");
            xmlSerializer.text(cursor_mapa.getString(13));
            xmlSerializer.endTag("", "hora_final_pesagem");

            // obs
            xmlSerializer.startTag("", "obs");
            xmlSerializer.text(cursor_mapa.getString(7));
            xmlSerializer.endTag("", "obs");

            // cod_dravavel
            xmlSerializer.startTag("", "cod_dravavel");
            xmlSerializer.text(cursor_mapa.getString(8));
            xmlSerializer.endTag("", "cod_dravavel");

            // nome_disp
            xmlSerializer.startTag("", "nome_disp");
            xmlSerializer.text(cursor_mapa.getString(9));
            xmlSerializer.endTag("", "nome_disp");

            // link_imagem
            xmlSerializer.startTag("", "link_imagem");
            xmlSerializer.text(cursor_mapa.getString(15));
            xmlSerializer.endTag("", "link_imagem");

            xmlSerializer.endTag("", "registro");

            xmlSerializer.endTag("", "mapa_pesagem_animais");
            xmlSerializer.endDocument();

            // The cursors are closed only on the success path; on an exception the method throws
            // before reaching this line.
            cursor_pes.close();
            cursor_mapa.close();

            return writer.toString();
        } catch (Exception e) {
            // Any serializer or cursor error is rethrown unchecked, so in encerrarMapaPes it lands
            // in that method's catch block.
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills apt as a placeholder with id "" and the given label followed by " *", then appends it
     * to arr; callers use it before adding real rows so it sits at index 0.
     */
    public void brancoSpinner(ArrayList<Apontamento> arr, Apontamento apt, String descricao) {
        // Vai adicionar em branco para o spinner,obrigando o usuário a escolher.
        apt.setId("");
        apt.setDescricao(descricao + " *");
        arr.add(apt);
    }

    //ANIMACAO DO LAYOUT COMEÇA AQUI
    public void chamaSegundaPagina(View view) {
        // Moves from page one to page two only when the selected yield entry has a non-empty
        // description; otherwise it shows the required-field message and stays.
        if(!opcoes_rend_carcaca.get(vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao().equals("")) {
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.VISIBLE);
        }
        else{
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this,getString(R.string.PECU_MENSAGEM_MapaDePesagens_Rendimentocarcaçaobrigatório),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No-argument twin of chamaSegundaPagina, used by onBackPressed to step back from page three;
     * it also hides pages three and four.
     */
    public void chamaSegundaPagina2(){
        if(!opcoes_rend_carcaca.get(vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao().equals("")) {
            lv1.setVisibility(View.GONE);
            lv2.setVisibility(View.VISIBLE);
            lv3.setVisibility(View.GONE);
            lv4.setVisibility(View.GONE);
        }else{
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this,getString(R.string.PECU_MENSAGEM_MapaDePesagens_Rendimentocarcaçaobrigatório),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes a View so it fits the click-handler signature; both save methods call it with null
     * after a successful write.
     */
    public void chamaPrimeiraPagina(View view) {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
    }

    /**
     * No-argument twin used by onBackPressed to return from page two.
     */
    public void chamaPrimeiraPagina2() {
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.GONE);
    }

    /**
     * Shows page three with no checks.
     */
    public void chamaTerceiraPagina(View view) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.VISIBLE);
        lv4.setVisibility(View.GONE);
    }

    /**
     * No-argument twin used by onBackPressed to return from page four.
     */
    public void chamaTerceiraPagina2() {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.VISIBLE);
        lv4.setVisibility(View.GONE);
    }

    /**
     * Shows page four with no checks.
     */
    public void chamaQuartaPagina(View view) {
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.GONE);
        lv3.setVisibility(View.GONE);
        lv4.setVisibility(View.VISIBLE);
    }

    //ANIMACAO DO LAYOUT TERMINA AQUI

    public void limpaCampos(View v) {
        // Clears the header fields, returns the three spinners to their placeholders, empties the
        // weight list and resets the order counters; CPF/CNPJ, the weighing date and hours, the
        // weight field and the image are left as they are.
        ed_reg_oportunidade.setText("");
        ed_data_jejum.setText("");
        ed_data_embarque.setText("");
        ed_hora_inicio.setText("");

        ed_qtd_animais.setText("");
        vs_categoria.setSelection(0);
        vs_qualidade.setSelection(0);
        vs_rendimento_carcaca.setSelection(0);
        ed_obs.setText("");
        numAllPesagem.clear();
        thadapterPesagem.notifyDataSetChanged();
        ordem_pesagem_del.clear();
        ordem_pesagem = 0;

        tv_total_animais_e_peso.setText("");

        chamaPrimeiraPagina(v);
    }

    //INICIO DO USO DA CAMERA

    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for the gallery chooser; the camera uses the literal 100 both when started and
     * in onActivityResult.
     */
    private static final int SELECT_PICTURE = 1;
    private static final String link_upload_arquivo = "http://app.mapas.example/upload_arquivo.php";
    Uri selectedImageUri;
    /**
     * Media store entry created before the camera starts; kept in a field because onActivityResult
     * reads it rather than the result intent.
     */
    Uri foto;
    ImageView img;
    String[] nome_usuario;
    // image path
    private String selectedImagePath = "";
    /**
     * Prefix joined to the uploaded file name to form link_imagem_servidor.
     */
    private String linkImgServidor = "http://app.mapas.example/uploads/mapa_pesagem/";

    /**
     * Saves without closing: at least one weight line is required, and with an image set the save
     * runs only after a successful connectivity check and the upload callback; without a
     * connection testarConexao shows its message and nothing is saved.
     */
    public void inserirNoBanco(View view) {
        if(numAllPesagem.size()>0) {
            if (!selectedImagePath.equals("")) {
                if (testarConexao()) {
                    RetornoImagem interfaceDialog = new RetornoImagem() {
                        @Override
                        public void retorno(String nome) {
                            inserirNoBanco(nome);
                        }
                    };
                    new UploadImagem(MapaPesagemAnimaisEditaActivity.this, interfaceDialog)
                            .execute(null, null,
                                    "http://app.mapas.example/upload_arquivo.php",
                                    selectedImagePath,
                                    "mapa_pesagem");
                }
            } else {
                inserirNoBanco("");
            }
        }else{
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this,getString(R.string.PECU_MENSAGEM_MapaDePesagens_ObrigatorioUmaLinha),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same header and weight-row writes as encerrarMapaPes(String), but with exportado "N" and no
     * export rename, XML or e-mail step.
     */
    public void inserirNoBanco(String novoNomeImg) {
        String linkImagemServ = "";
        db = openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null);
        try {
            cv = new ContentValues();
            cv.put("reg_oport", String.valueOf(ed_reg_oportunidade.getText()));
            cv.put("cpf_cnpj", String.valueOf(ed_cpf_cnpj.getText()));
            cv.put("data_jejum", ed_data_jejum.getText().toString());
            cv.put("data_embarque", ed_data_embarque.getText().toString());
            cv.put("hora_inicio", ed_hora_inicio.getText().toString());
            cv.put("cod_categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getId()));
            cv.put("categoria", String.valueOf(opcoes_categoria.get(vs_categoria.getSelectedItemPosition()).getDescricao()));
            cv.put("cod_qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getId()));
            cv.put("qualidade", String.valueOf(arrayList_qualidade.get(vs_qualidade.getSelectedItemPosition()).getDescricao()));
            cv.put("rend_carcaca", String.valueOf(opcoes_rend_carcaca.get(vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao()));
            cv.put("data_pesagem", ed_data_pesagem.getText().toString());
            cv.put("hora_inicial_pesagem", ed_hora_inicial_pesagem.getText().toString());
            cv.put("hora_final_pesagem", ed_hora_final_pesagem.getText().toString());
            cv.put("obs", ed_obs.getText().toString());
            cv.put("imagem", selectedImagePath);
            cv.put("exportado", "N");
            cv.put("novo_nome_img", novoNomeImg);
            linkImagemServ = (novoNomeImg.equals("") ? "" : linkImgServidor + novoNomeImg);
            cv.put("link_imagem_servidor", linkImagemServ);
            cv.put("horaInicialEmbarque", edt_horaInicialEmbarque.getText().toString());
            cv.put("horaFinalEmbarque", edt_horaFinalEmbarque.getText().toString());
            cv.put("horaFinalJejum", edt_horaFinalJejum.getText().toString());

            // Updates the existing row by _id; this screen never inserts a new header row.
            long resultado = db.update("t_mapa_pesagem_animais", cv, "_id =" + _id, null);

            // Weight rows are replaced just as when closing: delete all rows of this map, then
            // insert one row per in-memory line.
            if (numAllPesagem.size() > 0) {
                // Deleta itens para depois serem inseridos novamente.
                db.delete("t_mapa_pesagem_animais_pesos", "id_mapa_pesagem" + "=" + _id, null);
                // Insere peso
                cv2 = new ContentValues();
                for (int i = 0; i < numAllPesagem.size(); i++) {
                    String array = numAllPesagem.get(i).toString();
                    String[] partesArray = array.split(":");
                    cv2.put("ordem_pesagem", partesArray[1].trim());
                    cv2.put("qtde_animais", partesArray[3].trim());
                    cv2.put("peso", partesArray[5].trim());
                    cv2.put("id_mapa_pesagem", _id);
                    db.insert("t_mapa_pesagem_animais_pesos", null, cv2);
                    cv2.clear();
                }
            }
            db.close();
            if (resultado != -1) {
                chamaPrimeiraPagina(null);
                Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_DadosInseridos), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_NaoFoiPossivelInserirApontamento), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            db.close();
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_ErroAoInserirDadosMapaDeAnimais), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The settings item is consumed without any action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private EditText ed_data_jejum;
    private EditText ed_data_embarque;
    private EditText ed_data_pesagem;

    private EditText ed_hora_inicio;
    private EditText ed_hora_inicial_pesagem;
    private EditText ed_hora_final_pesagem;

    public void chamaCalendario(View v) {
        // The id selects the dialog in onCreateDialog: 0 fasting date, 1 embarkation date, 2 start
        // hour, 3 weighing date, 4 final weighing hour, 5 initial weighing hour; showDialog
        // creates each id's dialog once and reuses it afterwards.
        showDialog(0);
    }

    public void chamaCalendario2(View v) {
        showDialog(1);
    }

    public void chamaRelogio(View v) {
        showDialog(2);
    }

    public void chamaCalendarioDataPesagem(View v) {
        showDialog(3);
    }

    public void chamaRelogioHoraFinalPesagem(View v) {
        showDialog(4);
    }

    public void chamaRelogioHoraInicialPesagem(View v) {
        showDialog(5);
    }

    /**
     * Writes the picked date as dd/MM/yyyy: day and month are zero-padded and the month gets 1
     * added because DatePicker months start at 0, so dayOfMonth 5 and monthOfYear 2 give "05/03".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataJejum = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {

            String aux_dia="";
            String aux_mes="";

            aux_dia=String.valueOf(dayOfMonth);
            aux_dia=aux_dia.length()==1?"0"+aux_dia:aux_dia;

            aux_mes=String.valueOf(monthOfYear+1);
            aux_mes=aux_mes.length()==1?"0"+aux_mes:aux_mes;

            String dat = aux_dia + "/" + (aux_mes) + "/" + String.valueOf(year);

            ed_data_jejum.setText(dat);
        }
    };
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataEmbarque = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {


            String aux_dia="";
            String aux_mes="";

            aux_dia=String.valueOf(dayOfMonth);
            aux_dia=aux_dia.length()==1?"0"+aux_dia:aux_dia;

            aux_mes=String.valueOf(monthOfYear+1);
            aux_mes=aux_mes.length()==1?"0"+aux_mes:aux_mes;

            String dat = aux_dia + "/" + (aux_mes) + "/" + String.valueOf(year);

            ed_data_embarque.setText(dat);
        }
    };

    /**
     * Same date formatting as the two listeners above, written into the weighing date field.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerDataPesagem = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {


            String aux_dia="";
            String aux_mes="";

            aux_dia=String.valueOf(dayOfMonth);
            aux_dia=aux_dia.length()==1?"0"+aux_dia:aux_dia;

            aux_mes=String.valueOf(monthOfYear+1);
            aux_mes=aux_mes.length()==1?"0"+aux_mes:aux_mes;


            String dat = aux_dia + "/" + (aux_mes) + "/" + String.valueOf(year);

            ed_data_pesagem.setText(dat);
        }
    };

    /**
     * Writes the time as zero-padded 24-hour HH:mm, for example hour 9 minute 7 gives "09:07",
     * even though the dialog is shown in 12-hour mode.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraFinalPesagem = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            String aux_hora="";
            String aux_min="";

            aux_hora=String.valueOf(hourOfDay);
            aux_hora=aux_hora.length()==1?"0"+aux_hora:aux_hora;

            aux_min=String.valueOf(minute);
            aux_min=aux_min.length()==1?"0"+aux_min:aux_min;

            String hor = aux_hora + ":" + aux_min;

            ed_hora_final_pesagem.setText(hor);
        }
    };

    private TimePickerDialog.OnTimeSetListener mTimeSetListenerHoraInicialPesagem = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            String aux_hora="";
            String aux_min="";

            aux_hora=String.valueOf(hourOfDay);
            aux_hora=aux_hora.length()==1?"0"+aux_hora:aux_hora;

            aux_min=String.valueOf(minute);
            aux_min=aux_min.length()==1?"0"+aux_min:aux_min;

            String hor = aux_hora + ":" + aux_min;

            ed_hora_inicial_pesagem.setText(hor);
        }
    };

    /**
     * Same time formatting, written into the start hour field ed_hora_inicio.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            String aux_hora="";
            String aux_min="";

            aux_hora=String.valueOf(hourOfDay);
            aux_hora=aux_hora.length()==1?"0"+aux_hora:aux_hora;

            aux_min=String.valueOf(minute);
            aux_min=aux_min.length()==1?"0"+aux_min:aux_min;

            String hor = aux_hora + ":" + aux_min;

            ed_hora_inicio.setText(hor);
        }
    };
    //ESSE CODIGO É PARA RECUPERAR O CALENDARIO DO SISTEMA
    @Override
    protected Dialog onCreateDialog(int id) {
        // obtain the current date
        Calendar calendar = Calendar.getInstance();
        // Each dialog opens on the current date or time, read when the dialog is first created.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (id == 0)
            return new DatePickerDialog(MapaPesagemAnimaisEditaActivity.this, R.style.TimePickerTheme,
                    mDateSetListenerDataJejum, // listener
                    year, month, day);

        if (id == 1)
            return new DatePickerDialog(MapaPesagemAnimaisEditaActivity.this, R.style.TimePickerTheme,
                    mDateSetListenerDataEmbarque, // listener
                    year, month, day);

        if (id == 2)
            return new TimePickerDialog(MapaPesagemAnimaisEditaActivity.this, R.style.TimePickerTheme,
                    mTimeSetListener, // listener
                    hour, minute, false);

        if (id == 3)
            return new DatePickerDialog(MapaPesagemAnimaisEditaActivity.this, R.style.TimePickerTheme,
                    mDateSetListenerDataPesagem, // listener
                    year, month, day);

        if (id == 4)
            return new TimePickerDialog(MapaPesagemAnimaisEditaActivity.this, R.style.TimePickerTheme,
                    mTimeSetListenerHoraFinalPesagem, // listener
                    hour, minute, false);

        // Any id not matched above, including 5, gets the initial weighing hour picker.
        return new TimePickerDialog(MapaPesagemAnimaisEditaActivity.this, R.style.TimePickerTheme,
                mTimeSetListenerHoraInicialPesagem, // listener
                hour, minute, false);
    }

    /**
     * Home finishes the activity; the method returns true for every item and never calls super, so
     * all menu selections count as handled here.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        final int id;
        id = item.getItemId();
        if (id == android.R.id.home) {
            // Definir para onde vai a Activity ao clicar no botão
            // Button Back
            finish();
        }
        return true;
    }

    /**
     * Validates the required fields in order and shows the first one missing, then asks for
     * confirmation before calling inserirNoBanco; the yield check here compares the selected
     * description with "", and weight lines are checked later by inserirNoBanco itself.
     */
    public void confirmacao(final View v) {

        if (String.valueOf(ed_reg_oportunidade.getText().toString()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_RegistroOportunidadeObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_cpf_cnpj.getText().toString()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_CPFCNPJObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_data_jejum.getText().toString()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataJejumObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_data_embarque.getText().toString()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataEmbarqueObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_hora_inicio.getText().toString()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraInicialJejumObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (vs_categoria.getSelectedItemPosition() == 0) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_CategoriaObrigatorio), Toast.LENGTH_SHORT).show();
        }
        else if (vs_qualidade.getSelectedItemPosition() == 0) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_QualidadeObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(opcoes_rend_carcaca.get(vs_rendimento_carcaca.getSelectedItemPosition()).getDescricao()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_Rendimentocarcaçaobrigatório), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_data_pesagem.getText().toString()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_DataPesagemObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_hora_inicial_pesagem.getText().toString()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraInicialPesagemObrigatorio), Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(ed_hora_final_pesagem.getText().toString()).equals("")) {
            Toast.makeText(MapaPesagemAnimaisEditaActivity.this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_HoraFinalPesagemObrigatorio), Toast.LENGTH_SHORT).show();
        } else {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MapaPesagemAnimaisEditaActivity.this);
            alertDialog.setTitle(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Confirmacao));
            alertDialog.setMessage(getString(R.string.PECU_MENSAGEM_MapaDePesagens_DesejaGravarRegistro));
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {

                    inserirNoBanco(v);
                }
            });
            alertDialog.setNegativeButton(getString(R.string.PECU_MENSAGEM_MapaDePesagens_Cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {

                    // Cancel calls onStart directly and leaves the data unchanged.
                    onStart();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Opens a chooser for any image content; the result comes back with request code
     * SELECT_PICTURE.
     */
    public void selecionarImagem(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.PECU_MENSAGEM_MapaDePesagens_SelecionarImagem)), SELECT_PICTURE);
    }

    public void tirarFoto(View view) {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes to a media store entry: Android 7 and later refuse a file:// link.
        foto = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, foto);
        // Request code 100 is the one onActivityResult matches for the camera; the photo is
        // written to the foto entry, so the result intent is not read.
        startActivityForResult(cameraintent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, leave the previous image and
        // path in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The stored path is the file path resolved from the media store entry, while the
                // preview is loaded from the content URI.
                selectedImagePath = getPath(foto);
                img.setImageURI(foto);
            }
            if (requestCode == SELECT_PICTURE) {
                String path;
                // CompatibilityPathUri has one helper per API range (below 11, 11 to 18, 19 and
                // up) for turning the returned URI into a file path.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk < 11) {
                    path = CompatibilityPathUri.getRealPathFromURI_BelowAPI11(this, data.getData());
                } else if (sdk < 19) {
                    path = CompatibilityPathUri.getRealPathFromURI_API11to18(this, data.getData());
                } else {
                    path = CompatibilityPathUri.getRealPathFromURI_API19(this, data.getData());
                }
                // The preview uses the content URI, while the path saved to the table and used for
                // upload is the resolved file path.
                selectedImageUri = data.getData();
                selectedImagePath = path;
                img.setImageURI(selectedImageUri);
            }
        }
    }

    /**
     * Resolves a media URI to the DATA column of its row; it returns null for a null URI and falls
     * back to the URI's own path when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        }
        return uri.getPath();
    }

    /**
     * Returns true only when an active network is available and connected; otherwise it shows the
     * upload-needs-internet message, and any exception also gives false without a message.
     */
    public boolean testarConexao() {

        boolean conectado = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(MapaPesagemAnimaisEditaActivity.this.CONNECTIVITY_SERVICE);

            if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {
                Toast.makeText(this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_NecessarioInternetParaRealizarUpload), Toast.LENGTH_LONG).show();
            } else {
                conectado = true;
            }
        } catch (Exception e){

        }
        return conectado;
    }

    /**
     * Back steps one page toward the first one: from two to one, three to two, four to three; only
     * on page one does it finish the activity, discarding unsaved edits.
     */
    @Override
    public void onBackPressed() {

        if(lv2.getVisibility()==View.VISIBLE) {
            chamaPrimeiraPagina2();
        } else if(lv3.getVisibility()==View.VISIBLE){
            chamaSegundaPagina2();
        } else if(lv4.getVisibility()==View.VISIBLE){
            chamaTerceiraPagina2();

        } else {
            finish();
        }
    }
}
