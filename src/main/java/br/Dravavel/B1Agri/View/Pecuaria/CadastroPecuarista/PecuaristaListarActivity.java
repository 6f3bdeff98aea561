/*
 * Lists producer records from t_pecuarista, filtered by the exportado flag, with a spinner that
 * switches between not exported ("N") and exported ("S"). onCreate prepares the table and status
 * bar, lists with the default "N", then builds the spinner, whose selection reruns listarRegistros
 * with the chosen flag. listarRegistros either binds the query cursor to the list and enables
 * printing, or shows the empty message and disables printing. Tapping a row reads its _id from the
 * shared cursor field and opens the edit screen, and the print button passes the current filter to
 * the Bluetooth screen; both close this activity.
 */
package br.Dravavel.B1Agri.View.Pecuaria.CadastroPecuarista;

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

public class PecuaristaListarActivity extends Activity {

    private static final String BD = "bd_dravavel";
    private static final String TABELA = "t_pecuarista";
    /**
     * Serves as the raw column inside the CASE and as the alias of its text result, so the adapter
     * mapping finds the computed label under the same name.
     */
    private static final String COL_ENCERRAR = "encerrar";
    private static final String COL_NOME = "nome";
    private static final String COL_CPF_CNPJ = "cpf_cnpj";
    private static final String COL_RG = "rg";
    private static final String COL_CELULAR = "celular";
    private static final String COL_EMAIL = "email";
    private static final String COL_ESTADO_CIVIL = "estado_civil";

    Conexao conexao = new Conexao();
    /**
     * Holds the latest query result; the row-click listener reads ids from it, so it must be the
     * same cursor the adapter was given.
     */
    Cursor cursor;
    TextView mensagem;
    /**
     * Starts as "N", matching the first spinner entry, so the first listing and the initial
     * spinner choice agree.
     */
    private String condicao = "N";
    private Spinner sp_tipo;
    ArrayList<Apontamento> array_listar_apont;
    Button bt_imp_apontamentos;
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listar_pecuarista);
        conexao.createCadastroPecuarista(PecuaristaListarActivity.this);//cria a estrutura da tabela no banco de dados
        //configura a status bar do celular
        Window window = this.getWindow();
        // The translucent flag is cleared and the bar-background flag set so the colour set below
        // is actually drawn; setStatusBarColor exists only from API 21, hence the guard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        //chama o metodo listar registros
        listarRegistros(condicao);


        //Spinner Configuracoes
        sp_tipo = (Spinner) findViewById(R.id.sp_listar_pecuarista);


        // Each entry's id is the value compared with the exportado column; list order fixes the
        // index read back in the listener (0 is "N", 1 is "S").
        Apontamento ap1 = new Apontamento();
        ap1.setId("N");
        ap1.setDescricao(getString(R.string.PECU_PECUARISTA_LISTAR_NaoExportados));
        Apontamento ap2 = new Apontamento();
        ap2.setId("S");
        ap2.setDescricao(getString(R.string.PECU_PECUARISTA_LISTAR_Exportados));

        array_listar_apont = new ArrayList<>();

        array_listar_apont.add(ap1);
        array_listar_apont.add(ap2);

        ArrayAdapter<Apontamento> adapter = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, array_listar_apont);
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        sp_tipo.setAdapter(adapter);

        // A spinner usually reports its initial selection once laid out, so the list is normally
        // queried again with "N" right after onCreate.
        sp_tipo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Example: picking the second entry gives index 1 and id "S", and the list reloads
                // with exported rows only; the field is updated as well so imprimirApont sends the
                // same filter.
                condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();
                //chama o metodo listar registros
                listarRegistros(condicao);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    //método para carregar os valores dos registros cadastros na tabela.
    public void listarRegistros(String condicao) {

        //seleção dos campos
        String tb = " n._id," + " n." + COL_NOME + "," + " n." + COL_CPF_CNPJ + " , n." + COL_RG + "," + " n." + COL_CELULAR + " , n." + COL_EMAIL + "," + " n." + COL_ESTADO_CIVIL;
        // n._id is selected because SimpleCursorAdapter needs an _id column, and it comes first so
        // the click listener can read it with getInt(0). Any encerrar value other than 'S', null
        // included, yields the not-closed label. The filter value is placed between quotes in the
        // SQL text.
        String selectQuery = "SELECT " + tb + " ," +
                " CASE n." + COL_ENCERRAR + " WHEN 'S' THEN 'Apontamento encerrado' " +
                " ELSE 'Apontamento não encerrado' END AS " + COL_ENCERRAR + " " +
                " FROM " + TABELA + " n " +
                " WHERE n.exportado = '" + condicao + "' ";

        cursor = conexao.ExecuteSql(this, BD, selectQuery);

        // On a null result the list, message and button keep their previous state.
        if (cursor == null) {
            return;
        }

        if (cursor.getCount() != 0) {
            // The cursor's lifecycle is tied to this activity. The from and to arrays below pair
            // by index (nome fills linha1 through encerrar filling linha7), so both must keep the
            // same length and order.
            startManagingCursor(cursor);

            //obtem o nome dos campos cadastrados no banco de dados
            String[] from = new String[]
                    {COL_NOME, COL_CPF_CNPJ, COL_RG, COL_CELULAR, COL_EMAIL, COL_ESTADO_CIVIL,COL_ENCERRAR};

            //popula os campos na lista
            int[] to = new int[]
                    {
                            R.id.tv_item_list_view_linha1,
                            R.id.tv_item_list_view_linha2,
                            R.id.tv_item_list_view_linha3,
                            R.id.tv_item_list_view_linha4,
                            R.id.tv_item_list_view_linha5,
                            R.id.tv_item_list_view_linha6,
                            R.id.tv_item_list_view_linha7,
                    };

            //método responsável por gerar as colunas
            SimpleCursorAdapter cursorAdapter =
                    new SimpleCursorAdapter(this, R.layout.itens_listview_pecuarista, cursor, from, to);

            //chama o componente listview
            ListView Listar = (ListView) findViewById(R.id.lv_listar_pecuarista);

            mensagem = (TextView) findViewById(R.id.txt_mensagem);
            mensagem.setVisibility(View.GONE);
            Listar.setVisibility(View.VISIBLE);

            // The listener reads the cursor field, which at this point holds this query's rows.
            Listar.setOnItemClickListener(chamaAtividades());

            Listar.setAdapter(cursorAdapter);

            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            // Printing is enabled only when at least one row matches the filter.
            bt_imp_apontamentos.setEnabled(true);

        } else if (cursor.getCount() == 0) {
            // Reached only for an empty result: the list is hidden, the empty message is shown and
            // printing is disabled.
            ListView Listar = (ListView) findViewById(R.id.lv_listar_pecuarista);
            mensagem = (TextView) findViewById(R.id.txt_mensagem);
            Listar.setVisibility(View.GONE);
            mensagem.setVisibility(View.VISIBLE);
            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            bt_imp_apontamentos.setEnabled(false);
        }

    }

    public void imprimirApont(View view) {
        //seta os parametros (tipo, descricao, fazenda, data)
        String[] parametros = new String[]{condicao, "LPE", "", ""};

        // Passes the current filter first, then the fixed tag "LPE" and two empty strings, to the
        // Bluetooth screen, then closes this list.
        intent = new Intent(PecuaristaListarActivity.this, BluetoothConnectActivity.class);
        intent.putExtra("parametros", parametros);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Every menu item is reported as handled; only the home item closes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    public AdapterView.OnItemClickListener chamaAtividades() {

        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Intent TelaEditar = new Intent(getBaseContext(), PecuaristaEditarActivity.class);

                // posiciona o cursor na linha clicada antes de ler o id
                cursor.moveToPosition(arg2);
                // arg2 is the tapped position in the same cursor the adapter shows, and column 0
                // is n._id, so the editor receives that row's record id.
                TelaEditar.putExtra("id_pecuarista", cursor.getInt(0));
                startActivity(TelaEditar);
                PecuaristaListarActivity.this.finish();

            }
        };
    }

}
