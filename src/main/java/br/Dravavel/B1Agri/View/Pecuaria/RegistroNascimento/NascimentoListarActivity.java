/*
 * Lists birth records from the t_nascimento table, filtered by whether their exportado column is
 * "N" or "S", and passes the current filter on to BluetoothConnectActivity. onCreate colors the
 * status bar, makes sure the table exists, shows the "N" rows, then fills a spinner with the two
 * filter choices. Each selection stores its id in condicao and reruns listarRegistros. That method
 * binds the rows and enables the button, or shows the empty message and disables it. imprimirApont
 * sends condicao with the code "LNA" and closes this screen.
 */
package br.Dravavel.B1Agri.View.Pecuaria.RegistroNascimento;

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

public class NascimentoListarActivity extends Activity
{
    Intent intent;
    TextView mensagem;
    ArrayList<Apontamento> array_listar_apont;
    Button bt_imp_apontamentos;

    private Spinner sp_tipo;
    /**
     * Filter id of the current spinner entry, starting at "N"; imprimirApont sends it so the
     * request matches what the list shows.
     */
    private String condicao = "N";

    private static final String BD = "bd_dravavel";
    Conexao conexao = new Conexao();
    private static final String TABELA = "t_nascimento";
    /**
     * These names must match the selected column names, because SimpleCursorAdapter resolves each
     * one in the cursor by name.
     */
    private static final String COL_SISBOV_FEMEA = "sisbov_femea";
    private static final String COL_CHIP_FEMEA = "chip_femea";
    private static final String COL_FAZENDA = "fazenda";
    private static final String COL_DATA_NASC = "data_nasc";
    private static final String COL_TIPO_PARTO = "tipo_parto";
    private static final String COL_TIPO_SEXO= "tipo_sexo";
    private static final String COL_PESO= "peso";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nascimento_listar);

        // The translucent flag must be cleared and system bar backgrounds enabled for the status
        // bar color to appear; setStatusBarColor exists only from API 21.
        Window window = NascimentoListarActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21)
        window.setStatusBarColor(Color.parseColor("#346596"));
        // Cria a tabela caso não exista
        conexao.createTableNascimento(this);

        // Lista todos os registros na tabela de acordo com filtro "Exportado"
        listarRegistros("N");


        sp_tipo = (Spinner) findViewById(R.id.sp_listar_nasc);

        // "N" and "S" are compared directly with the exportado column; the adding order makes them
        // spinner positions 0 and 1.
        Apontamento apontamento_0 = new Apontamento();
        apontamento_0.setId("N");
        apontamento_0.setDescricao(getString(R.string.PECU_MENSAGEM_RegistroNascimento_NaoExportados));
        Apontamento apontamento_1 = new Apontamento();
        apontamento_1.setId("S");
        apontamento_1.setDescricao(getString(R.string.PECU_MENSAGEM_RegistroNascimento_Exportados));
        array_listar_apont = new ArrayList<Apontamento>();
        array_listar_apont.add(apontamento_0);
        array_listar_apont.add(apontamento_1);


        ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(this,R.layout.meu_novo_spinner,array_listar_apont);
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        // Once laid out the spinner normally reports position 0 as selected, so the "N" rows are
        // usually loaded again right after onCreate.
        sp_tipo.setAdapter(adapter);


        sp_tipo.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int positon, long id)
                    {
                        // Reads the index from the spinner instead of the callback parameter; both
                        // hold the same position inside this listener.
                        condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();
                        listarRegistros(condicao);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView)
                    {

                    }
                });
    }

    /**
     * The filter value is written between single quotes into the SQL; the callers here pass only
     * "N" or "S".
     */
    public void listarRegistros(String exportado)
    {
        // _id is selected because cursor adapters require a column of that name to work.
        String query = "SELECT n._id," +
                "n.fazenda, " +
                "n.sisbov_femea," +
                "n.chip_femea," +
                "n.data_nasc, " +
                " n.tipo_parto,"+
                "n.tipo_sexo,"+
                "n.peso "+
                " FROM t_nascimento n " +
                " WHERE n.exportado = '"+exportado+"' ";


        // If ExecuteSql yields null the method stops, so the views keep whatever state the last
        // successful call set.
        Cursor cursor = conexao.ExecuteSql(this,BD, query);

        if (cursor == null)
            return;

        if (cursor.getCount() != 0)
        {
            // The activity takes over the cursor so it is deactivated and closed with the
            // activity's lifecycle.
            startManagingCursor(cursor);
            // Pairing is by position: fazenda fills linha1, sisbov_femea linha2, chip_femea
            // linha3, data_nasc linha4, tipo_parto linha5, tipo_sexo linha6 and peso linha7.
            String[] nomeCampos = new String[] { COL_FAZENDA, COL_SISBOV_FEMEA, COL_CHIP_FEMEA, COL_DATA_NASC, COL_TIPO_PARTO, COL_TIPO_SEXO, COL_PESO };
            int[] idViews = new int[] { R.id.tv_item_list_view_linha1, R.id.tv_item_list_view_linha2,R.id.tv_item_list_view_linha3,R.id.tv_item_list_view_linha4,R.id.tv_item_list_view_linha5,R.id.tv_item_list_view_linha6,R.id.tv_item_list_view_linha7 };

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.itens_listview_nascimento, cursor,
                    nomeCampos, idViews);

            ListView lv_ctrl_nasc_lancados = (ListView) findViewById(R.id.lv_listar_nasc);
            mensagem = (TextView) this.findViewById(R.id.txt_mensagem);
            mensagem.setVisibility(View.GONE);
            lv_ctrl_nasc_lancados.setVisibility(View.VISIBLE);
            lv_ctrl_nasc_lancados.setAdapter(adapter);

            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            bt_imp_apontamentos.setEnabled(true);

        }
        else if (cursor.getCount() == 0)
        {
            // With no rows the list is hidden, the message made visible and the button disabled so
            // nothing can be passed on.
            ListView lv_ctrl_nasc_lancados = (ListView) findViewById(R.id.lv_listar_nasc);
            lv_ctrl_nasc_lancados.setVisibility(View.GONE);


            mensagem = (TextView) this.findViewById(R.id.txt_mensagem);
            mensagem.setVisibility(View.VISIBLE);


            bt_imp_apontamentos = (Button)findViewById(R.id.bt_imp_apontamentos);
            bt_imp_apontamentos.setEnabled(false);

        }
    }
    /**
     * Public with a View argument so the layout can wire it as a click handler. It sends condicao,
     * the code "LNA" and two empty strings, then finish drops this list from the back stack.
     */
    public void imprimirApont(View v)
    {
        String [] parametros = {condicao,"LNA","",""};
        intent = new Intent(this, BluetoothConnectActivity.class);
        intent.putExtra("parametros", parametros);
        startActivity(intent);
        this.finish();
    }
    /**
     * The home item closes the screen; true is returned for all items, so every selection is
     * reported as handled.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }


}
