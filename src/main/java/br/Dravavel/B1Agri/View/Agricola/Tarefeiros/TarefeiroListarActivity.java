package br.Dravavel.B1Agri.View.Agricola.Tarefeiros;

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

/**
 * Lists recorded task entries, filtered by export status, and hands the shown set to the printer
 * connection screen.
 */
public class TarefeiroListarActivity extends Activity {

    private static final String TABELA = "t_tarefeiros";
    private static final String BD = "bd_dravavel";
    private static final String COL_DATA = "data";
    private static final String COL_OPERACAO = "operacao";
    private static final String COL_TALHAO = "talhao";
    private static final String COL_FAZENDA = "fazenda";
    private static final String COL_USUARIO = "nome_usuario";
    private static final String COL_SETOR = "setor";
    /**
     * Controle da situação, ou seja, se ainda não foi exportado ou se já foi exportado.
     */
    String condicao = "N";
    ArrayList<Apontamento> array_listar_apont;
    TextView mensagem;
    Button bt_imp_apontamentos;
    Spinner sp_tipo;
    Intent intent;
    Conexao conexao = new Conexao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarefeiro_tela_listar);
        // Table is created before any listing, so the first query has a table to read.
        conexao.createTableTarefeiros(TarefeiroListarActivity.this);

        Window window = TarefeiroListarActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        ImageView Icon = (ImageView) findViewById(R.id.img_agri_menu);
        Icon.setImageResource(R.drawable.img_agri_menu);

        // Por padrão, vem a opção de todos não exportados.
        listarRegistros("N");

        sp_tipo = (Spinner) findViewById(R.id.sp_listar_tarefeiro);

        // Textos que ficarão no spinner - (1) se não exportado, (2) se exportado.
        Apontamento ap_nao_exportados = new Apontamento();
        ap_nao_exportados.setId("N");
        ap_nao_exportados.setDescricao(TarefeiroListarActivity.this.getString(R.string.AGRI_TRF_MENSAGEM_NAOEXPORTADOS));

        Apontamento ap_exportados = new Apontamento();
        ap_exportados.setId("S");
        ap_exportados.setDescricao(TarefeiroListarActivity.this.getString(R.string.AGRI_TRF_MENSAGEM_EXPORTADOS));

        array_listar_apont = new ArrayList<Apontamento>();
        array_listar_apont.add(ap_nao_exportados);
        array_listar_apont.add(ap_exportados);

        ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, array_listar_apont);
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);

        sp_tipo.setAdapter(adapter);

        // Se houver mudança de seleção, trazer os exportados ou não.
        sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Order of array_listar_apont must match the spinner positions: 0 is "N", 1 is
                // "S".
                condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();
                listarRegistros(condicao);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Listar os registros. Eles podem ter sido exportados ou não.
     *
     * @param condicao "N" para trazer os não exportados e "S" para trazer os exportados.
     */
    public void listarRegistros(String condicao) {

        Cursor c = conexao.selecionarTodosNaoExportados(TarefeiroListarActivity.this, BD, TABELA, condicao);

        // With no cursor the screen is left as it was, and the print button keeps its previous
        // state.
        if (c == null) {
            return;
        }

        // Se houver dados na tabela, lista-los.
        if (c.getCount() > 0) {
            // The activity manages the cursor's lifecycle from here on.
            startManagingCursor(c);

            // Column names and view ids pair up by index, so both arrays must keep the same order
            // and length.
            String[] nome_colunas = new String[]{
                    COL_FAZENDA,
                    COL_SETOR,
                    COL_TALHAO,
                    COL_OPERACAO,
                    COL_USUARIO,
                    COL_DATA
            };

            int[] identificadores = new int[]{
                    R.id.tv_ta_item_list_view_linha1,
                    R.id.tv_ta_item_list_view_linha2,
                    R.id.tv_ta_item_list_view_linha3,
                    R.id.tv_ta_item_list_view_linha4,
                    R.id.tv_ta_item_list_view_linha5,
                    R.id.tv_item_list_view_linha7,

            };
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(TarefeiroListarActivity.this, R.layout.itens_listview_tarefeiros, c, nome_colunas, identificadores);

            ListView lv = (ListView) findViewById(R.id.lv_layout_tarefeiros);

            // Esconda o TextView
            mensagem = (TextView) findViewById(R.id.txt_mensagem);
            mensagem.setVisibility(View.GONE);

            // Mostrar ListView;
            lv.setVisibility(View.VISIBLE);
            lv.setAdapter(adapter);

            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            // Printing is possible only when rows are listed; an empty result disables it.
            bt_imp_apontamentos.setEnabled(true);

        } else if (c.getCount() == 0) {

            // Esconda o ListView
            ListView lv = (ListView) findViewById(R.id.lv_layout_tarefeiros);
            lv.setVisibility(View.GONE);

            // Mostrar mensagem que não há dados na tabela.
            mensagem = (TextView) findViewById(R.id.txt_mensagem);
            mensagem.setVisibility(View.VISIBLE);

            // Desabilitar o botão para imprimir dados.
            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
            bt_imp_apontamentos.setEnabled(false);
        }


    }

    /**
     * Abrirá a tela da conexão com a impressora e exportará os dados que são mostrados na tela.
     */
    public void imprimirApont(View view) {

        // No vetor de string, o primeiro elemento será a condição se:
        // N = Não exportados, S = Exportados
        // LT = Listar Tarefeiros
        // As duas últimas, não são utilizadas nesse caso, mas devem existir.
        String[] parametros = new String[4];
        parametros[0] = condicao;
        parametros[1] = "LT";
        parametros[2] = "";
        parametros[3] = "";

        intent = new Intent(TarefeiroListarActivity.this, BluetoothConnectActivity.class);
        intent.putExtra("parametros", parametros);
        startActivity(intent);
        // This screen closes, so the list is not refreshed after printing.
        finish();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // No break: after finish() control falls into default, and true is returned for every
            // item.
            case android.R.id.home:
                finish();
            default:
                return true;
        }
    }
}
