/*
 * Lists support-vehicle records from t_veiculo_apoio, filtered by their exportado column through a
 * two-entry spinner. A tapped row opens the edit screen, and the print button opens the Bluetooth
 * printing screen for the whole filter. listarRegistros builds its own SQL, keeps the resulting
 * cursor in a field and binds it to the ListView. The click listener from chamaAtividades later
 * reads that same field to find the tapped row's id. condicao holds the last filter chosen and is
 * what imprimirApont passes on.
 */
package br.Dravavel.B1Agri.View.Agricola.VeiculoApoio;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class VeiculoApoioListarActivity extends Activity {
	private static final String BD = "bd_dravavel";
	private static final String TABELA = "t_veiculo_apoio";
	private static final String COL_ID = "_id";
	private static final String COL_FAZENDA = "fazenda";
	private static final String COL_DATA = "data_inicial";
	private static final String COL_PERIODO_PRODUCAO = "periodo_producao";
	private static final String COL_USUARIO = "nome_usuario";
	private static final String COL_EQUIPE = "equipe";
	private static final String COL_OPERACAO = "operacao";
	private static final String COL_ENCERRAR = "encerrar";
	ArrayList<Apontamento> array_listar_apont;
	/**
	 * Shared by two methods. listarRegistros replaces it on every call, and the item click
	 * listener moves it to the tapped row. List rows and cursor rows line up because the adapter
	 * displays this cursor.
	 */
	Cursor cursor;
	Button bt_imp_apontamentos;
	TextView mensagem;
	String condicao = "N";
	Spinner sp_tipo;
	Conexao conexao = new Conexao();
	Intent intent;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_veiculo_apoio_listar);
		Window window = getWindow();
		// Clear the translucent status flag so the status bar color can be applied
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			window.setStatusBarColor(Color.parseColor("#346596"));
		ImageView menu_logo = (ImageView) findViewById(R.id.img_agri_menu);
		menu_logo.setImageResource(R.drawable.img_agri_menu);
		// Runs before the first listarRegistros call, so whatever it does to the database happens
		// before the query.
		conexao.createTableOpAgricolas(this);
		listarRegistros("N");
		sp_tipo = (Spinner) findViewById(R.id.sp_listar_apont);
		Apontamento nao_exportadoApont = new Apontamento();
		nao_exportadoApont.setId("N");
		nao_exportadoApont.setDescricao(getString(R.string.AGRI_VAP_MENSAGEM_NAOEXPORTADOS));
		Apontamento exportadoApont = new Apontamento();
		exportadoApont.setId("S");
		exportadoApont.setDescricao(getString(R.string.AGRI_VAP_MENSAGEM_EXPORTADOS));
		// The spinner position indexes this list directly: 0 gives 'N' and 1 gives 'S'.
		array_listar_apont = new ArrayList<Apontamento>();
		array_listar_apont.add(nao_exportadoApont);
		array_listar_apont.add(exportadoApont);
		ArrayAdapter<Apontamento> adapter = new ArrayAdapter(this,
				R.layout.meu_spinner, array_listar_apont);
		adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
		sp_tipo.setSelected(true);
		sp_tipo.setAdapter(adapter);
		sp_tipo.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// For example, choosing the second entry gives position 1 and id 'S'. Only rows
				// with exportado = 'S' are then listed, and printing later uses 'S'.
				condicao = array_listar_apont.get(
						sp_tipo.getSelectedItemPosition()).getId();
				listarRegistros(condicao);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	public void listarRegistros(String selecao) {
		// _id must stay the first selected column: SimpleCursorAdapter needs a column named _id,
		// and the click handler reads column 0 as the record code. The CASE turns encerrar 'S'
		// into the closed text and any other value, NULL included, into the not-closed text. It
		// keeps the name encerrar so campos can bind it. With selecao 'N' the filter reads WHERE
		// o.exportado = 'N'.
		String SQL = " SELECT o." + COL_ID + "," + " o." + COL_FAZENDA + ","
				+ " o." + COL_DATA + "," + " o." + COL_PERIODO_PRODUCAO + ","
				+ " o." + COL_EQUIPE + "," + " o." + COL_OPERACAO + ","
				+ " o." + COL_USUARIO + ", " + " CASE o." + COL_ENCERRAR
				+ " WHEN 'S' THEN 'Apontamento encerrado' " + " ELSE 'Apontamento não encerrado' "
				+ " END AS " + COL_ENCERRAR + " " + " FROM " + TABELA + " o "
				+ " WHERE o." + "exportado" + " = '" + selecao + "' ";
		cursor = conexao.ExecuteSql(this, BD, SQL);
		// On null, the views and the click listener keep what the previous call set.
		if (cursor == null)
			return;
		else {
			if (cursor.getCount() != 0) {
				startManagingCursor(cursor);
				// DEFINE OS CAMPOS A SEREM APRESENTADOS NO LISTVIEW
				String[] campos = new String[] { COL_FAZENDA, COL_DATA,
						COL_PERIODO_PRODUCAO, COL_EQUIPE, COL_OPERACAO,
						COL_USUARIO, COL_ENCERRAR };
				// Matched by index with campos, for example data_inicial to linha2 and the
				// encerrar text to linha7.
				int[] idViews = new int[] { R.id.tv_oa_item_list_view_linha1,
						R.id.tv_oa_item_list_view_linha2,
						R.id.tv_oa_item_list_view_linha3,
						R.id.tv_oa_item_list_view_linha4,
						R.id.tv_oa_item_list_view_linha5,
						R.id.tv_oa_item_list_view_linha6,
						R.id.tv_oa_item_list_view_linha7 };
				// CRIA UM CURSOR ADAPTER
				SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
						R.layout.itens_listview_veiculo_apoio, cursor, campos,
						idViews);
				ListView lista = (ListView) findViewById(R.id.lv_layout_veiculo_apoio);
				lista.setAdapter(adapter);
				mensagem = (TextView) findViewById(R.id.txt_mensagem);
				mensagem.setVisibility(View.GONE);
				lista.setVisibility(View.VISIBLE);
				// The click listener is attached only when rows exist; an empty result hides the
				// list instead.
				lista.setOnItemClickListener(chamaAtividades());
				bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
				bt_imp_apontamentos.setEnabled(true);
			} else if (cursor.getCount() == 0) {
				ListView lista = (ListView) findViewById(R.id.lv_layout_veiculo_apoio);
				mensagem = (TextView) findViewById(R.id.txt_mensagem);
				lista.setVisibility(View.GONE);
				mensagem.setVisibility(View.VISIBLE);
				bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
				bt_imp_apontamentos.setEnabled(false);
			}
		}
	}

	public void imprimirApont(View v) {
		// The filter goes first so the printing screen works on the set currently shown.
		String[] valueOuter = { condicao, "VA", "", "" };
		intent = new Intent(this, BluetoothConnectActivity.class);
		intent.putExtra("parametros", valueOuter);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds and shows a dialog whose only button, OK, has no listener and just dismisses it.
	 */
	public void alerta(String titulo, String mensagem) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(titulo);
		alertDialog.setMessage(mensagem);
		alertDialog.setNeutralButton("OK", null);
		alertDialog.show();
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

	public OnItemClickListener chamaAtividades() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent abrirAtividade = new Intent(getBaseContext(),
						VeiculoApoioEditarActivity.class);
				// Posiciona o cursor na linha clicada
				cursor.moveToPosition(position);
				// Column 0 is _id, sent as a string under codigo for the edit screen to load.
				abrirAtividade.putExtra("codigo", cursor.getString(0));
				startActivity(abrirAtividade);
				finish(); // Fecha a lista
			}
		};
	}
}
