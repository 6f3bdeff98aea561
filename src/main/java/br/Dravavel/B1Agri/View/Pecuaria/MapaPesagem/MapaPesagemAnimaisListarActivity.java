/*
 * Lists weighing maps from t_mapa_pesagem_animais, filtered by their exportado flag, and opens one
 * on tap. onCreate makes sure the table exists and loads the not-exported ("N") rows. It also
 * fills a spinner whose choice is stored in condicao and reloads the list through listarRegistros.
 * Tapping a row opens the edit screen when the map is not exported or when the "opcao" extra is
 * "E", and the detail screen otherwise; in both cases this activity finishes. imprimirApont passes
 * the current filter to the Bluetooth screen.
 */
package br.Dravavel.B1Agri.View.Pecuaria.MapaPesagem;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.BluetoothConnectActivity;

import java.util.ArrayList;

public class MapaPesagemAnimaisListarActivity extends Activity {


    /**
     * Spinner entries in order: "N" at position 0 and "S" at position 1, so the selected position
     * picks the filter id.
     */
    ArrayList<Apontamento> array_listar_apont;

    /**
     * Current filter. It starts as "N" to match the first list load and the spinner's first entry,
     * and is read by imprimirApont and the click listener.
     */
    private String condicao = "N";

    TextView mensagem;

    /**
     * Latest list cursor. The click listener moves it to the tapped row, so it must be the cursor
     * behind the adapter.
     */
    Cursor cursor;

    Button bt_imp_apontamentos;

    private static final String TABELA = "t_mapa_pesagem_animais";
    private static final String COL_REG_OPORTU = "reg_oport";
    private static final String COL_DATA_JEJUM = "data_jejum";
    private static final String COL_DATA_EMBARQUE = "data_embarque";
    private static final String COL_HORA_INICIO = "hora_inicio";
    private static final String BD =  "bd_dravavel";

    private Spinner sp_tipo;

    Conexao conexao = new Conexao();
    Intent intent;
    /**
     * "opcao" intent extra; the value "E" sends every row to the edit screen.
     */
    String opcao = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_mapa_pesagem_animais_listar);

        opcao = this.getIntent().getStringExtra("opcao");

        // Creates the table before the first query below runs.
        conexao.createTableMapaPesagemAnimais(this);

        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        listarRegistros("N");

        sp_tipo = (Spinner) findViewById(R.id.sp_listar_mapa_pesagem_animais);

        Apontamento apontamento_nao_exportado = new Apontamento();
        apontamento_nao_exportado.setId("N");
        apontamento_nao_exportado.setDescricao(getString(R.string.PECU_NAOEXPORTADOS));

        Apontamento apontamento_exportado = new Apontamento();
        apontamento_exportado.setId("S");
        apontamento_exportado.setDescricao(getString(R.string.PECU_EXPORTADOS));

        array_listar_apont = new ArrayList<Apontamento>();

        array_listar_apont.add(apontamento_nao_exportado);
        array_listar_apont.add(apontamento_exportado);

        ArrayAdapter<Apontamento> adp = new ArrayAdapter<Apontamento>(MapaPesagemAnimaisListarActivity.this,R.layout.meu_novo_spinner, array_listar_apont);

        adp.setDropDownViewResource(R.layout.meu_spinner_dropdown);

        sp_tipo.setAdapter(adp);

        sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Also fires for the spinner's initial selection, so the "N" list can be loaded again
            // right after onCreate.
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();

                listarRegistros(condicao);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Queries the maps whose exportado equals condicao; the value is placed in the SQL between
     * quotes.
     */
    public void listarRegistros(String condicao){

        // m._id is selected because SimpleCursorAdapter needs a column named _id. The other four
        // columns fill the four row text views in the same order.
        String sql = "SELECT m._id,m.reg_oport, m.data_jejum,m.data_embarque,  m.hora_inicio "+
                " FROM t_mapa_pesagem_animais m "+
                " WHERE m.exportado = '"+condicao+"' " ;

        cursor = conexao.ExecuteSql(this, BD, sql);

        // A null cursor leaves the current views as they are.
        if (cursor == null) {
            return;
        }

        if (cursor.getCount() != 0) {

            // The activity manages the cursor's lifecycle, so it is not closed here.
            startManagingCursor(cursor);

            String[] camposExibir = {COL_REG_OPORTU,COL_DATA_JEJUM,COL_DATA_EMBARQUE,COL_HORA_INICIO};
            int[] idViews = {R.id.tv_item_list_view_linha1,R.id.tv_item_list_view_linha2, R.id.tv_item_list_view_linha3, R.id.tv_item_list_view_linha4};

            SimpleCursorAdapter adaptador = new SimpleCursorAdapter(this, R.layout.itens_listview_mapa_pesagem_animais, cursor, camposExibir, idViews);
            ListView listView = (ListView) findViewById(R.id.lv_listar_mapa_pesagem_animais);

            mensagem = ((TextView) findViewById(R.id.txt_mensagem));
            mensagem.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            AdapterView.OnItemClickListener list_chama_atividades = chamaAtividades();

            listView.setOnItemClickListener(list_chama_atividades);

            listView.setAdapter(adaptador);

            bt_imp_apontamentos=(Button) findViewById(R.id.bt_imp_apontamentos);
            bt_imp_apontamentos.setEnabled(true);

        } else {
            // With no rows, the list is hidden, the empty message is shown and the print button is
            // disabled, so an empty filter cannot be printed.
            if (cursor.getCount() == 0) {
                ListView listView = (ListView) findViewById(R.id.lv_listar_mapa_pesagem_animais);
                listView.setVisibility(View.GONE);
                mensagem = ((TextView) findViewById(R.id.txt_mensagem));
                mensagem.setVisibility(View.VISIBLE);
                bt_imp_apontamentos=(Button) findViewById(R.id.bt_imp_apontamentos);
                bt_imp_apontamentos.setEnabled(false);
            }
        }

    }

    /**
     * Sends the filter, a report code and two empty strings to BluetoothConnectActivity as one
     * string array, then closes this screen.
     */
    public void imprimirApont(View v){

        String[] parametros = new String[4];

        parametros[0] = condicao;
        parametros[1] = "LMP";
        parametros[2] = "";
        parametros[3] = "";

        intent = new Intent(this, BluetoothConnectActivity.class);

        intent.putExtra("parametros", parametros);

        startActivity(intent);

        finish();

    }

    public AdapterView.OnItemClickListener chamaAtividades() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the adapter leaves the cursor on the last bound row, not the clicked one
                cursor.moveToPosition(position);

                // The edit screen gets the id under "id_mapa_pes" and the detail screen under
                // "_id", so each target has its own key.
                if(opcao.equals("E") || condicao.equals("N")) {

                    Intent intentChamaAtividades = new Intent(getBaseContext(), MapaPesagemAnimaisEditaActivity.class);

                    intentChamaAtividades.putExtra("id_mapa_pes", cursor.getInt(0)); // id_mapa_pesagem

                    startActivity(intentChamaAtividades);

                    finish();
                }else{
                    Intent intentChamaAtividades = new Intent(getBaseContext(), MapaPesagemAnimaisDetalheActivity.class);

                    intentChamaAtividades.putExtra("_id", cursor.getInt(0)); // id_mapa_pesagem

                    startActivity(intentChamaAtividades);

                    finish();
                }
            }
        };

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        switch (item.getItemId()) {
            // Home closes the screen. Every item returns true, handled or not.
            case android.R.id.home:
                finish();
        }
        return true;
    }
}
