/*
 * Lists trough readings from t_leitura_cocho, filtered by the exportado flag, with a spinner that
 * switches between not exported ("N") and exported ("S"). onCreate prepares the table and status
 * bar, lists with the default "N", then builds the spinner, whose selection reruns listarRegistros
 * with the chosen flag. listarRegistros either binds the query cursor to the list and enables
 * printing, or shows the empty message and disables printing. Rows are display only here; the
 * print button passes the current filter to the Bluetooth screen and closes this activity.
 */
package br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho;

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

public class LeituraDeCochoListarActivity extends Activity {

    private static final String BD = "bd_dravavel";

    private static final String COL_FAZENDA = "fazenda";
    private static final String COL_DATA = "data";
    private static final String COL_HORA = "hora";
    private static final String COL_USUARIO = "nome_usuario";
    private static final String COL_NOME_DISP = "nome_disp";


    Conexao conexao = new Conexao();
    TextView mensagem;
    /**
     * Starts as "N", matching the first spinner entry, so the first listing agrees with the
     * initial spinner choice.
     */
    private String condicao = "N";
    private Spinner sp_tipo;
    ArrayList<Apontamento> array_listar_apont;
    Button bt_imp_apontamentos;
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_leitura_de_cocho_listar);
        conexao.createTableLeituraCocho(LeituraDeCochoListarActivity.this);//cria a estrutura da tabela no banco de dados
        //configura a status bar do celular
        Window window = this.getWindow();
        // The translucent flag is cleared and the bar-background flag set so the colour below is
        // drawn; setStatusBarColor needs API 21, hence the guard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        //chama o metodo listar registros
        listarRegistros(condicao);

        //Spinner Configuracoes
        sp_tipo = (Spinner) findViewById(R.id.sp_listar_leitura_cocho);


        // Entry ids are the values compared with exportado; list order fixes the index read in the
        // listener (0 is "N", 1 is "S").
        Apontamento ap1 = new Apontamento();
        ap1.setId("N");
        ap1.setDescricao(getString(R.string.PECU_LEITURADECOCHO_LISTAR_NaoExportados));
        Apontamento ap2 = new Apontamento();
        ap2.setId("S");
        ap2.setDescricao(getString(R.string.PECU_LEITURADECOCHO_LISTAR_Exportados));

        array_listar_apont = new ArrayList<>();

        array_listar_apont.add(ap1);
        array_listar_apont.add(ap2);

        ArrayAdapter<Apontamento> adapter = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, array_listar_apont);
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        sp_tipo.setAdapter(adapter);

        // A spinner usually reports its initial selection once laid out, so the list is normally
        // queried again with "N" after onCreate.
        sp_tipo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Example: picking the second entry gives index 1 and id "S", reloading exported
                // readings only; the field is updated so imprimirApont sends the same filter.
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
        String tb = " l._id," + " l." + COL_FAZENDA + ", " + " l." + COL_DATA + "," + " l." + COL_HORA + ", " + " l." + COL_USUARIO + "," + " l." + COL_NOME_DISP + " ";
        // l._id is selected because SimpleCursorAdapter needs an _id column even though it is not
        // displayed; the filter value is placed between quotes in the SQL text.
        String selectQuery = "SELECT " + tb + " " +
                " FROM t_leitura_cocho l " +
                " WHERE l.exportado = '" + condicao + "' ";

        // The cursor is local because, with no row-click handler here, nothing reads it after it
        // is bound.
        Cursor cursor = conexao.ExecuteSql(this, BD, selectQuery);

        // On a null result the list, message and button keep their previous state.
        if (cursor == null) {
            return;
        }

        if (cursor.getCount() != 0) {
            // The cursor's lifecycle is tied to this activity. The from and to arrays below pair
            // by index (fazenda fills linha1 through nome_disp filling linha5), so both must keep
            // the same length and order.
            startManagingCursor(cursor);

            //obtem o nome dos campos cadastrados no banco de dados
            String[] from = new String[]
                    {COL_FAZENDA, COL_DATA, COL_HORA,COL_USUARIO, COL_NOME_DISP};

            //popula os campos na lista
            int[] to = new int[]
                    {
                            R.id.tv_item_list_view_linha1,
                            R.id.tv_item_list_view_linha2,
                            R.id.tv_item_list_view_linha3,
                            R.id.tv_item_list_view_linha4,
                            R.id.tv_item_list_view_linha5,
                    };

            //método responsável por gerar as colunas
            SimpleCursorAdapter cursorAdapter =
                    new SimpleCursorAdapter(this, R.layout.itens_listview_leitura_cocho, cursor, from, to);

            //chama o componente listview
            ListView Listar = (ListView) findViewById(R.id.lv_listar_leitura_cocho);

            mensagem = (TextView) findViewById(R.id.txt_mensagem);
            mensagem.setVisibility(View.GONE);
            Listar.setVisibility(View.VISIBLE);

            Listar.setAdapter(cursorAdapter);

            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            // Printing is enabled only when at least one reading matches the filter.
            bt_imp_apontamentos.setEnabled(true);

        } else if (cursor.getCount() == 0) {
            // Reached only for an empty result: the list is hidden, the message shown and printing
            // disabled.
            ListView Listar = (ListView) findViewById(R.id.lv_listar_leitura_cocho);
            mensagem = (TextView) findViewById(R.id.txt_mensagem);
            Listar.setVisibility(View.GONE);
            mensagem.setVisibility(View.VISIBLE);
            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            bt_imp_apontamentos.setEnabled(false);
        }

    }

    public void imprimirApont(View view) {
        //seta os parametros (tipo, descricao, fazenda, data)
        String[] parametros = new String[]{condicao, "LLC", "", ""};

        // Passes the current filter first, then the fixed tag "LLC" and two empty strings, to the
        // Bluetooth screen, then closes this list.
        intent = new Intent(LeituraDeCochoListarActivity.this, BluetoothConnectActivity.class);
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

}
