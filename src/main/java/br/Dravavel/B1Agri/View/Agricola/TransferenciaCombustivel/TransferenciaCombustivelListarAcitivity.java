/*
 * Lists fuel-transfer records in a ListView filtered by a two-entry spinner, and hands the current
 * filter to a Bluetooth printing screen. onCreate calls Conexao.createTransferenciaCombustivel
 * before any query, draws the 'N' list, then fills the spinner. The spinner's selection listener
 * stores the chosen id in condicao and re-runs listarRegistros with it. listarRegistros asks
 * Conexao for a cursor and switches between the list and an empty-state message, enabling the
 * print button only when rows exist. imprimirApont reads condicao, so the printed set matches the
 * last filter shown.
 */
package br.Dravavel.B1Agri.View.Agricola.TransferenciaCombustivel;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView.OnItemSelectedListener;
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

public class TransferenciaCombustivelListarAcitivity extends Activity {
	private static final String BD = "bd_dravavel";
	private static final String TABELA = "t_transferencia_combustivel";
	private static final String COL_FAZENDA = "fazenda";
	private static final String COL_PONTO_ORIGEM = "ponto_origem";
	private static final String COL_PONTO_DESTINO = "ponto_destino";
	private static final String COL_COMBUSTIVEL = "combustivel";
	private static final String COL_CONTADOR_INICIAL = "contador_inicial";
	private static final String COL_LITROS = "litros";
	private static final String COL_USUARIO = "nome_usuario";
	TextView mensagem, conteudo;
	String texto = "";
	Spinner sp_tipo;
	ArrayList<Apontamento> array_listar_apont;
	Button bt_imp_apontamentos;
	/**
	 * Current filter id, 'N' or 'S' from the spinner entries. It starts at 'N' to match the first
	 * listing and is read by imprimirApont.
	 */
	String condicao = "N";
	Intent intent;
	Conexao conexao = new Conexao();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transferencia_combustivel_listar);
		conexao.createTransferenciaCombustivel(this);
		Window window = getWindow();
		// Clear the translucent status flag so the status bar color can be applied
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			window.setStatusBarColor(Color.parseColor("#346596"));
		// Fills the list with the 'N' set before the spinner is set up; the spinner's first entry
		// also has id 'N', so the screen and the filter agree from the start.
		listarRegistros("N");
		sp_tipo = (Spinner) findViewById(R.id.sp_listar_transf);
		Apontamento nonExportado = new Apontamento();
		nonExportado.setId("N");
		nonExportado.setDescricao(getString(R.string.AGRI_TRC_MENSAGEM_NAOEXPORTADOS));
		Apontamento exportado = new Apontamento();
		exportado.setId("S");
		exportado.setDescricao(getString(R.string.AGRI_TRC_MENSAGEM_EXPORTADOS));
		// Order matters: the listener maps the spinner position straight into this list, so
		// position 0 yields 'N' and position 1 yields 'S'.
		array_listar_apont = new ArrayList<Apontamento>();
		array_listar_apont.add(nonExportado);
		array_listar_apont.add(exportado);
		ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(this,R.layout.meu_spinner, array_listar_apont);
		adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
		sp_tipo.setAdapter(adapter);

		sp_tipo.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Looks the id up by position. For example, picking the second entry gives
				// position 1 and id 'S', which becomes condicao and triggers a new query.
				condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();
				listarRegistros(condicao);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	public void listarRegistros(String selecao) {
		Cursor cursor = conexao.selecionarTodosNaoExportados(this, BD, TABELA, selecao);
		// A null cursor leaves the views exactly as the previous call set them.
		if (cursor == null)
			return;
		else {
			if (cursor.getCount() != 0) {
				// Ties the cursor's lifecycle to this activity; each call registers the new cursor
				// it gets.
				startManagingCursor(cursor);
				// DEFINE OS CAMPOS A SEREM APRESENTADOS NO LISTVIEW
				String[] campos = new String[] { COL_FAZENDA, COL_PONTO_ORIGEM,
						COL_PONTO_DESTINO, COL_COMBUSTIVEL,
						COL_CONTADOR_INICIAL, COL_LITROS, COL_USUARIO };
				// Matched by index with campos: fazenda goes to linha1, litros to linha6 and
				// nome_usuario to linha7. Both arrays must keep the same length and order.
				int[] idViews = new int[] { R.id.tv_tc_item_list_view_linha1,
						R.id.tv_tc_item_list_view_linha2,
						R.id.tv_tc_item_list_view_linha3,
						R.id.tv_tc_item_list_view_linha4,
						R.id.tv_tc_item_list_view_linha5,
						R.id.tv_tc_item_list_view_linha6,
						R.id.tv_tc_item_list_view_linha7 };
				// CRIA UM CURSOR ADAPTER
				SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
						R.layout.itens_listview_transferencia_combustivel,
						cursor, campos, idViews);
				ListView lista = (ListView) findViewById(R.id.lv_layout_transferencia_combustivel);
				mensagem = (TextView) findViewById(R.id.txt_mensagem);
				mensagem.setVisibility(View.GONE);
				lista.setVisibility(View.VISIBLE);
				lista.setAdapter(adapter);

				bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
				// Printing is allowed only while the current filter has rows; the empty branch
				// below disables it again.
				bt_imp_apontamentos.setEnabled(true);
			} else if (cursor.getCount() == 0) {
				ListView lista = (ListView) findViewById(R.id.lv_layout_transferencia_combustivel);
				mensagem = (TextView) findViewById(R.id.txt_mensagem);
				lista.setVisibility(View.GONE);
				mensagem.setVisibility(View.VISIBLE);
				bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
				bt_imp_apontamentos.setEnabled(false);
			}
		}
	}

	public void imprimirApont(View v) {
		// The first element carries the filter so the printing screen works on the same set; the
		// other values are passed as written.
		String[] valueOuter = { condicao, "LTC", "", "" };
		intent = new Intent(this, BluetoothConnectActivity.class);
		intent.putExtra("parametros", valueOuter);
		startActivity(intent);
		// Closing this list means going back from the printing screen skips it.
		finish();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: // Quando executado o icone da action bar
			finish();
			break;
		}
		// Returns true for every item, handled or not, and never passes the item to super.
		return true;
	}
}
