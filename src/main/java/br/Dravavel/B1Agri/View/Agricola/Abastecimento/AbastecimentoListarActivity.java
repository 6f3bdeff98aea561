package br.Dravavel.B1Agri.View.Agricola.Abastecimento;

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

import br.Dravavel.B1Agri.Controller.Agricola.AbastecimentoController.AbastecimentoController;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Abastecimentos.Abastecimento;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.BluetoothConnectActivity;

import java.util.ArrayList;

/**
 * Lists fuel records filtered by export state, with "N" for not exported and "S" for exported, and
 * can send the current filter to printing.
 */
public class AbastecimentoListarActivity extends Activity {


    /*Chama a classe conexão para uso de select, insert, update e delete*/
    public Conexao conexao = new Conexao();
    AbastecimentoController controller = null;

    /*Declaração de variáveis */
    Intent intent;
    TextView mensagem; // Mensagem exibida caso não existam regs. no BD
    private Spinner sp_tipo; //criando o Spinner para mostrar o tipo de apontamento

    Button bt_imp_apontamentos; //botão para impressão de apontamentos

    ArrayList<Apontamento> array_listar_apont;//Lista de Listar Apontamentos

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abastecimento_tela_listar);

        Window window_LU = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window_LU.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window_LU.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window_LU.setStatusBarColor(Color.parseColor("#346596"));
        }

        ImageView img_menu_mod = (ImageView) findViewById(R.id.img_agri_menu);
        img_menu_mod.setImageResource(R.drawable.img_agri_menu);

        controller = new AbastecimentoController (this);
        // Shows unexported records first; the spinner then fires its initial selection and lists
        // "N" a second time.
        listarRegistros("N");

        sp_tipo = (Spinner) findViewById(R.id.sp_listar_abast);

        //preencher SP
        Apontamento not_apont = new Apontamento ();
        // The spinner ids must match the condicao values that selecionarTodosNaoExportados
        // expects.
        not_apont.setId("N");
        not_apont.setDescricao(getString(R.string.AGRI_ABAS_MENSAGEM_NAOEXPORTADOS));

        Apontamento exp_apont = new Apontamento ();
        exp_apont.setId("S");
        exp_apont.setDescricao(getString(R.string.AGRI_ABAS_MENSAGEM_EXPORTADOS));

        array_listar_apont = new ArrayList<>();
        array_listar_apont.add(not_apont);
        array_listar_apont.add(exp_apont);

        ArrayAdapter<Apontamento> adapter = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, array_listar_apont);
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        sp_tipo.setAdapter(adapter);

        sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id) {

                // Stored in the shared static field so imprimirApont prints the same set that is
                // currently listed.
                Abastecimento.condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();

                listarRegistros (Abastecimento.condicao);

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }//fechando método onCreate


    public void listarRegistros(String condicao) {

        Cursor regs = conexao.selecionarTodosNaoExportados(this,
                "bd_dravavel", "t_abastecimentos", condicao);

        if (regs.getCount() != 0) { // Inicio da condição que realiza a busca e gera a LIstView com os registros existentes
            // The cursor is left to the activity to manage, so it is not closed here.
            startManagingCursor(regs); // Gerencia o ciclo de vida do cursor automaticamente utilizando a activity

            // The column order must line up one to one with textos_item; each column fills the
            // TextView at the same position.
            String[] colnas = new String[]{//Selecionando as colunas do DB que serão exibidas na tela.
                    "fazenda", "equipamento", "horimetro",
                    "litros", "data", "hora",
                    "nome_usuario"};

            //referenciando os itens a serem mostrados na TextViews dentro de listView
            int[] textos_item = {R.id.tv_item_list_view_linha1,//Textview (Linha 1)
                    R.id.tv_item_list_view_linha2,//Textview (Linha 2)
                    R.id.tv_item_list_view_linha3,//Textview (Linha 3)
                    R.id.tv_item_list_view_linha4,//Textview (Linha 4)
                    R.id.tv_item_list_view_linha5,//Textview (Linha 5)
                    R.id.tv_item_list_view_linha6,//Textview (Linha 6)
                    R.id.tv_item_list_view_linha7}; //Textview (Linha 7)

            // SimpleCursorAdapter needs an _id column in the cursor, so the query must return one.
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    R.layout.itens_listview_reg_climat, regs, colnas,
                    textos_item);

            ListView exibicao_reg = (ListView) findViewById(R.id.lv_layout_abastecimentos);//Referenciando o listView

            mensagem = (TextView) findViewById(R.id.txt_mensagem); //Referenciando a mensagem

            mensagem.setVisibility(View.GONE); //Torna invisivel a mensagem "Não há registros"
            exibicao_reg.setVisibility(View.VISIBLE);//Torna visivel o ListView

            exibicao_reg.setAdapter(adapter);

            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);//Referenciando o botão de imprimir apontamentos
            bt_imp_apontamentos.setEnabled(true);//Habilita apontamentos

        } else if (regs.getCount() == 0) { // Nenhum registro no DB
            ListView vazio = (ListView) findViewById(R.id.lv_layout_abastecimentos);
            vazio.setVisibility(View.GONE);

            mensagem = (TextView) findViewById(R.id.txt_mensagem);

            mensagem.setVisibility(View.VISIBLE);

            bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);//Referenciando o botão de imprimir apontamentos

            bt_imp_apontamentos.setEnabled(false);//Desabilita apontamentos

        }//Fim do else if

    }//Fim do método listarRegistros

    @Override
    public boolean onMenuItemSelected(int featureId,
                                      MenuItem item) {


        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * If the spinner has never fired, Abastecimento.condicao may still hold an earlier value or
     * null. This screen closes after it hands off to printing.
     */
    public void imprimirApont(View v) {

        String parametros[] = {Abastecimento.condicao, "LA", "", ""};

        intent = new Intent(this, BluetoothConnectActivity.class);
        intent.putExtra("parametros", parametros);
        startActivity(intent);

        finish();

    }
}
