package br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
 * Lists the agricultural operation entries, filtered by export flag, and opens one for editing or
 * sends the filtered set to printing.
 */
public class OperacoesAgricolasListarActivity extends Activity {

	// Database
	private static final String BD = "bd_dravavel";

	// Tabela
	private static final String TABELA = "t_operacoes_agricolas";

	// Colunas
	private static final String COL_ID = "_id";
	private static final String COL_USUARIO = "nome_usuario";
	private static final String COL_FAZENDA = "fazenda";
	private static final String COL_PERIODO_PRODUCAO = "periodo_producao";
	private static final String COL_OPERACAO = "operacao";
	private static final String COL_TURNO = "turno";
	private static final String COL_DATA = "data_inicial";
	private static final String COL_ENCERRAR = "encerrar";


	Intent intent;
	Cursor cursor;
	TextView mensagem, conteudo;
	Button bt_imp_apontamentos;

	Spinner sp_tipo;

	/**
	 * Export filter passed to listarRegistros. It starts as "N" to match the first spinner entry,
	 * so the initial list and the spinner agree.
	 */
	String condicao = "N";

	ArrayList<Apontamento> array_listar_apont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_agricolas_tela_listar);

		// Adicionando a tabela operações agricolas
        conexao.createTableOpAgricolas(this);

		// Chamando método para listar os registros
		listarRegistros(condicao);

		// ----- Configuração visual ----- //
		Window window = this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		if (Build.VERSION.SDK_INT >= 21) {
			window.setStatusBarColor(Color.parseColor("#346596"));
		}

		ImageView img_agri = findViewById(R.id.img_agri_menu);
		img_agri.setImageResource(R.drawable.img_agri_menu);

		// Spinner
		sp_tipo = findViewById(R.id.sp_listar_apont);

		// Criando os objetos da classe Apontamento
		Apontamento obj_n_exp = new Apontamento();
		obj_n_exp.setId("N");
		obj_n_exp.setDescricao(getString(R.string.AGRI_AOPA_MENSAGEM_NAOEXPORTADOS));
	
		Apontamento obj_exp = new Apontamento();
		obj_exp.setId("S");
		obj_exp.setDescricao(getString(R.string.AGRI_AOPA_MENSAGEM_EXPORTADOS));

		// Criando o Array
		array_listar_apont = new ArrayList<>();
		// Order matters: spinner position 0 maps to "N" (not exported) and position 1 to "S"
		// (exported), because the selection listener indexes this list by spinner position.
		array_listar_apont.add(obj_n_exp);
		array_listar_apont.add(obj_exp);

				ArrayAdapter<Apontamento> adapter = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, array_listar_apont);
                adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                sp_tipo.setSelected(true);
                sp_tipo.setAdapter(adapter);

                // ----- Evento de click no sp_tipo ----- //
                sp_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // The spinner also fires this once after setAdapter, so the list is queried a
                    // second time with the same filter right after onCreate.
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int p, long id) {

                        // Recuperando o ID
                        condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();

                        // Chama o método para preencher a lista
                        listarRegistros(condicao);

						Log.i("logs", condicao);
                    }

                    @SuppressWarnings("rawtypes")
                    @Override
                    public void onNothingSelected(AdapterView parent) {
                    }
				});
	}

	String str = "";

	// ----- Instaciando classe Conexão ----- //
	Conexao conexao = new Conexao();


	/**
	 * Fills the list with rows whose exportado column equals the given flag ("N" or "S" from the
	 * spinner). The encerrar column comes back as display text, not as 'S'/'N'.
	 */
	public void listarRegistros(String exportado) {

		// Realizando a consulta na tabela
		String operacoes_agricolas;

		operacoes_agricolas = "SELECT o._id," +
				"o.fazenda," +
				"o.periodo_producao," +
				"o.operacao," +
				"o.turno," +
				"o.data_inicial, " +
				" o.nome_usuario, " +
				" CASE o.encerrar " +
				" WHEN 'S' THEN 'Apontamento encerrado'" +
				" ELSE 'Apontamento não encerrado'" +
				" END AS encerrar" +
				" FROM t_operacoes_agricolas o" +
				" WHERE o.exportado = '" + exportado + "' ";



		// Chamando método
		cursor = conexao.ExecuteSql(this, BD, operacoes_agricolas);

		// With no cursor, the list, message and button keep whatever state they had before.
		if (cursor == null) {
			return;
		}

		// Se houver registros na tabela
		if (cursor.getCount() != 0) {

			// Ties the cursor to the activity lifecycle, so the activity deactivates and closes it
			// instead of this code doing so.
			startManagingCursor(cursor);

			// Colunas
			String[] colunas = new String[]{COL_FAZENDA, COL_ID, COL_PERIODO_PRODUCAO,COL_OPERACAO,
					COL_TURNO, COL_DATA, COL_USUARIO, COL_ENCERRAR};

			// Layout de cada item que está dentro da listview
			int[] idViews = new int[]{R.id.tv_oa_item_list_view_linha1, R.id.tv_oa_item_list_view_linha2,
					R.id.tv_oa_item_list_view_linha3, R.id.tv_oa_item_list_view_linha4,
					R.id.tv_oa_item_list_view_linha5, R.id.tv_oa_item_list_view_linha6,
					R.id.tv_oa_item_list_view_linha7, R.id.tv_oa_item_list_view_linha8,
			};

            // Criando um adaptador que irá fazer a conexão de dados com a listview
            SimpleCursorAdapter adaptador;
            // SimpleCursorAdapter needs the _id column in the query, which the SELECT provides as
            // o._id.
            adaptador = new SimpleCursorAdapter(this, R.layout.itens_listview_op_agricolas, cursor, colunas, idViews);
            // Ligando o ID da listview
            ListView list = findViewById(R.id.lv_layout_op_agricolas);

			// Passando o conteúdo para a lista
			list.setAdapter(adaptador);

			// Esconde a mensagem
			mensagem = findViewById(R.id.txt_mensagem);
			mensagem.setVisibility(View.GONE);

			// Se não estiver visivel a lista, defina como visivel
			if (!list.isShown()) {
				list.setVisibility(View.VISIBLE);
			}
			// chama a função onItem
			list.setOnItemClickListener(chamaAtividades());


			// Preenche o botão para imprimir os apontamentos
			bt_imp_apontamentos = findViewById(R.id.bt_imp_apontamentos);
			// Habilita
			bt_imp_apontamentos.setEnabled(true);

			// Se a quantidade de registros na tabela for = 0
		} else if (cursor.getCount() == 0) {

			// Esconde a lista
			ListView list = findViewById(R.id.lv_layout_op_agricolas);
			list.setVisibility(View.GONE);

			// Mostra a mensagem
			mensagem = findViewById(R.id.txt_mensagem);
			mensagem.setVisibility(View.VISIBLE);

            // Preenche o botão para imprimir os apontamentos
            bt_imp_apontamentos = findViewById(R.id.bt_imp_apontamentos);
			// Desabilita
			bt_imp_apontamentos.setEnabled(false);

        }
	}

	/**
	 * Sends the current filter with the "LO" mode to the Bluetooth screen as a four-item array,
	 * then closes this screen. The last two slots are sent empty.
	 */
	public void imprimirApont(View view) {

		// Passando os parâmetros para a BluetoothConnectActivity
		String[] parametros = {condicao, "LO", "", ""};
		intent = new Intent(this, BluetoothConnectActivity.class);
		intent.putExtra("parametros", parametros); // Valores enviados para a próxima tela
		startActivity(intent);
		this.finish();
	}

	// Mensagem em tela
	public void alerta(String titulo, String mensagem) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(titulo);
		alert.setMessage(mensagem);
		alert.setNeutralButton("OK", null);
		alert.show();


	}

	// Executa uma ação de acordo com o ID do componente que foi clicado
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the home/up item is handled. Every item is reported as consumed because the method
		// always returns true.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}

	// Chama a outra atividade ao clicar em qualquer item da lista
	public AdapterView.OnItemClickListener chamaAtividades() {
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> listView, View view, int posicao, long id) {

				// Posiciona o cursor no item clicado
				cursor.moveToPosition(posicao);

				// Passando dados para a outra atividade
				Intent intent = new Intent(getBaseContext(), OperacoesAgricolasEditarActivity.class);
				// Column 0 is o._id, the key the edit screen receives as "codigo".
				intent.putExtra("codigo", cursor.getString(0));
				startActivity(intent);
				finish();
			}
		};
	}
}
