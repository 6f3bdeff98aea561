/*
 * Lists phytosanitary records from the local SQLite table, filtered by their export flag. A
 * spinner holds the flag value, "N" or "S", in the shared `condicao` field. Each selection re-runs
 * `listarRegistros`, which rebinds the list or, when nothing matches, shows an empty-state
 * message. Tapping a row opens the edit screen for that record's id. The print action hands the
 * current flag to the Bluetooth screen. Both of these actions close this screen.
 */
package br.Dravavel.B1Agri.View.Agricola.Fitossanidade;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.BluetoothConnectActivity;

import java.util.ArrayList;

public class FitossanidadeListarActivity extends Activity {
    Conexao conexao = new Conexao();
    private static final String BD = "bd_dravavel";
    private static final String TABELA = "t_apt_fitossanidade";
    private static final String COL_USUARIO = "nome_usuario";
    private static final String COL_PERIODO_PRODUCAO = "periodo_producao";
    private static final String COL_DATA_MONITORAMENTO = "data_monitoramento";
    private static final String COL_FAZENDA = "fazenda";
    private static final String COL_ENCERRAR = "encerrar";

    ArrayList<Apontamento> array_listar_apont;
    Spinner sp_tipo;
    Cursor cursor;
    TextView mensagem;
    Intent intent;
    /**
     * Current export-flag filter; it starts at "N" to match the spinner's first entry, so the
     * first listing and the spinner agree.
     */
    String condicao = "N";
    /**
     * Print button. It is enabled only while the current filter returns at least one row.
     */
    Button bt_imp_apontamentos;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitossanidade_listar);

        Window window = FitossanidadeListarActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        ImageView image = (ImageView) findViewById(R.id.img_agri_menu);
        image.setImageResource(R.drawable.img_agri_menu);

        // The table must exist before the first query, so this runs before `listarRegistros`.
        conexao.createTableOpAgricolas(this);
        listarRegistros(condicao);

        sp_tipo = (Spinner) findViewById(R.id.sp_listar_apont);

        // The entry with id "N" carries the not-exported text and comes first, in line with the
        // initial `condicao`.
        Apontamento a_exportados = new Apontamento();
        a_exportados.setId("N");
        a_exportados.setDescricao(getString(R.string.AGRI_FITO_MENSAGEM_NAOEXPORTADOS));

        Apontamento a_nao_exportados = new Apontamento();
        a_nao_exportados.setId("S");
        a_nao_exportados.setDescricao(getString(R.string.AGRI_FITO_MENSAGEM_EXPORTADOS));

        array_listar_apont = new ArrayList<>();
        array_listar_apont.add(a_exportados);
        array_listar_apont.add(a_nao_exportados);

        ArrayAdapter<Apontamento> dataAdapter = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, array_listar_apont);
        dataAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        sp_tipo.setSelected(true);
        sp_tipo.setAdapter(dataAdapter);
        sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int position, long arg3) {

                // Reads the id of the selected entry ("N" or "S"), stores it for `imprimirApont`
                // and reloads the list with it.
                condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();

                listarRegistros(condicao);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Builds the listing query and binds it to the list view. Example: with `condicao` "S" only
     * rows whose `exportado` is 'S' come back. A null cursor returns early and leaves the views as
     * they were.
     */
    public void listarRegistros(String condicao) {
        // `_id` must be selected because SimpleCursorAdapter requires that column. The CASE output
        // is aliased back to the `encerrar` name so the adapter's `from` array can find it. Any
        // value other than 'S', NULL included, reads as not closed.
        String query = "SELECT o._id,o." + COL_DATA_MONITORAMENTO + ",o." + COL_FAZENDA + ",o." +
                COL_PERIODO_PRODUCAO + ",  o." + COL_USUARIO + ", " +
                " CASE o." + COL_ENCERRAR + " WHEN 'S' THEN 'Apontamento encerrado' " +
                " ELSE 'Apontamento não encerrado' " +
                " END AS " + COL_ENCERRAR + " " +
                " FROM " + TABELA + " o " +
                " WHERE o.exportado = '" + condicao + "' ";
        cursor = conexao.ExecuteSql(FitossanidadeListarActivity.this, BD, query);

        if (cursor == null)
            return;

        if (cursor.getCount() != 0) {
            // Lets the activity manage the cursor's lifecycle. The click listener keeps reading
            // this same cursor through the `cursor` field.
            startManagingCursor(cursor);
            // Maps the five query columns, in order, to the five text lines of each row layout.
            String[] from = {COL_DATA_MONITORAMENTO, COL_FAZENDA, COL_PERIODO_PRODUCAO,
                    COL_USUARIO, COL_ENCERRAR};
            int[] to = {R.id.tv_oa_item_list_view_linha1,
                    R.id.tv_oa_item_list_view_linha2, R.id.tv_oa_item_list_view_linha3,
                    R.id.tv_oa_item_list_view_linha4, R.id.tv_oa_item_list_view_linha5};

            SimpleCursorAdapter adapter;
            adapter = new SimpleCursorAdapter(this,
                    R.layout.itens_listview_fitossanidade, cursor,
                    from, to);

            ListView lv = (ListView) findViewById(R.id.lv_layout_transferencia_combustivel);
            lv.setAdapter(adapter);

            mensagem = (TextView) findViewById(R.id.txt_mensagem);

            mensagem.setVisibility(TextView.GONE);
            lv.setVisibility(ListView.VISIBLE);

            // The row click listener is attached only when rows exist.
            lv.setOnItemClickListener(chamaAtividades());

            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            bt_imp_apontamentos.setEnabled(true);

        } else if (cursor.getCount() == 0) {
            ListView lv = (ListView) findViewById(R.id.lv_layout_transferencia_combustivel);
            lv.setVisibility(ListView.GONE);

            mensagem = (TextView) findViewById(R.id.txt_mensagem);
            mensagem.setVisibility(TextView.VISIBLE);
            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            bt_imp_apontamentos.setEnabled(false);
        }
    }

    /**
     * Sends the current filter to the Bluetooth screen with "FI" as the second parameter and two
     * empty trailing parameters. It then closes this screen.
     */
    public void imprimirApont(View view) {

        String[] param = new String[4];
        param[0] = condicao;
        param[1] = "FI";
        param[2] = "";
        param[3] = "";

        intent = new Intent(FitossanidadeListarActivity.this, BluetoothConnectActivity.class);
        intent.putExtra("parametros", param);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a simple dialog whose OK button has no listener, so pressing it only dismisses the
     * dialog.
     */
    public void alerta(String titulo, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(msg);
        builder.setNeutralButton("OK", null);
        builder.show();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int idItem = item.getItemId();

        if(idItem ==  android.R.id.home){
            finish();
        }

        return true;
    }

    public AdapterView.OnItemClickListener chamaAtividades() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int iVal, long id) {

                Intent intent = new Intent(getBaseContext(), FitossanidadeEditaActivity.class);
                // The adapter moves the cursor while binding rows; point it at the clicked row
                cursor.moveToPosition(iVal);
                // Column 0 is `_id`, so the edit screen receives the primary key of the tapped
                // row.
                intent.putExtra("id_fitossanidade", cursor.getInt(0));
                startActivity(intent);
                // Finishing here means returning from the edit screen does not come back to this
                // list.
                finish();
            }
        };
    }


}
