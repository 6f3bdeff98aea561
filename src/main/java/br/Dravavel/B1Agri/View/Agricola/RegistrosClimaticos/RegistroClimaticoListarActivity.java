/*
 * Lists stored climate records filtered by export status and passes the chosen filter on to
 * BluetoothConnectActivity. onCreate calls conexao.CreateRegistrosClimaticos, lists the "N"
 * records, then fills a two-entry spinner whose selection sets condicao and lists again.
 * listarRegistros queries through conexao and either binds the cursor to the list or shows the
 * empty message, enabling the print button only when rows exist. The field condicao is shared by
 * the spinner listener and imprimirApont, so printing uses the last selected filter.
 */
package br.Dravavel.B1Agri.View.Agricola.RegistrosClimaticos;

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

public class RegistroClimaticoListarActivity extends Activity {
	/**
	 * Spinner entries, where each position's id is the filter value: index 0 holds "N" and index 1
	 * holds "S".
	 */
	ArrayList<Apontamento> array_listar_apont;
	TextView conteudo, mensagem;
	Conexao conexao = new Conexao ();
	Intent intent;
	Spinner sp_tipo;
	Button bt_imp_apontamentos;
	
	private static final String BD = "bd_dravavel"; 
	private static final String TABELA = "t_registros_climaticos";
	private static final String COL_FAZENDA = "fazenda";
	private static final String COL_POSTO = "posto";
	private static final String COL_TIPO = "tipo";
	private static final String COL_MEDICAO = "medicao";
	private static final String COL_DATA = "data";
	private static final String COL_HORA = "hora";
	private static final String COL_USUARIO = "nome_usuario";
    
	String texto= "";  
    /**
     * Starts as "N" to match the initial listarRegistros("N") call and spinner position 0, so
     * imprimirApont sends "N" if the user never changes the spinner.
     */
    String condicao = "N";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_tela_listar);
		
		/************************* Alterar a cor da Barra de Estados e o ícone principal *****************************************/
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// setStatusBarColor exists only from API 21, so it is guarded, while the two window flags
		// above are set on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			window.setStatusBarColor(Color.parseColor("#346596"));
		
		((ImageView) this.findViewById(R.id.img_agri_menu)).setImageResource(R.drawable.img_agri_menu);
		
		conexao.CreateRegistrosClimaticos(RegistroClimaticoListarActivity.this);
						
		// Chama o método de listar registros
		listarRegistros("N");

		sp_tipo = (Spinner) findViewById(R.id.sp_listar_reg);
		
		Apontamento reg1 = new Apontamento();
		reg1.setId("N");
		reg1.setDescricao(getString(R.string.AGRI_REC_MENSAGEM_NAOEXPORTADOS));
		
		Apontamento reg2 = new Apontamento();
		reg2.setId("S");
		reg2.setDescricao(getString(R.string.AGRI_REC_MENSAGEM_EXPORTADOS));
		
		array_listar_apont = new ArrayList<Apontamento>();
		array_listar_apont.add(reg1);
		array_listar_apont.add(reg2);
		
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.meu_novo_spinner, array_listar_apont);
		adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
	    sp_tipo.setAdapter(adapter);
	    sp_tipo.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					// The selected position indexes array_listar_apont directly, so selecting
					// position 1 sets condicao to "S" and re-queries with it.
					condicao = array_listar_apont.get(sp_tipo.getSelectedItemPosition()).getId();
					
					listarRegistros (condicao);
				}
			    @Override
			    public void onNothingSelected(AdapterView<?> arg0) {
			        
			    }
			   
			});
	}
	// Método de listar Registros -- Parametro de Condição dos registros
	public void listarRegistros (String cond) {
		Cursor selecionados;
       
		// The cond value is passed unchanged as the query condition; when the result is null the
		// method returns early and the list and button keep their previous state.
		selecionados = this.conexao.selecionarTodosNaoExportados(this, BD, TABELA, cond);
		
		if(selecionados == null)
			return; 
       
		if (selecionados.getCount() != 0){
			// Hands the cursor's lifecycle to the activity, which deactivates and requeries it
			// along with the activity's own lifecycle.
			startManagingCursor( selecionados );
       
			// colunas and campos are paired by index: COL_FAZENDA fills linha1 through to
			// COL_USUARIO filling linha7. Both arrays must keep the same length and order. As
			// SimpleCursorAdapter requires, the cursor must also contain an "_id" column.
			String[] colunas = new String[] {COL_FAZENDA, COL_POSTO, COL_TIPO, COL_MEDICAO, COL_DATA, COL_HORA, COL_USUARIO};
			int[] campos = { R.id.tv_item_list_view_linha1, R.id.tv_item_list_view_linha2, R.id.tv_item_list_view_linha3, R.id.tv_item_list_view_linha4, R.id.tv_item_list_view_linha5, R.id.tv_item_list_view_linha6, R.id.tv_item_list_view_linha7 };
			SimpleCursorAdapter adaptador = new SimpleCursorAdapter(RegistroClimaticoListarActivity.this, R.layout.itens_listview_reg_climat, selecionados, colunas, campos);
       
			ListView lvlista = (ListView) findViewById(R.id.lv_layout_reg_climat);
			mensagem = (TextView) findViewById(R.id.txt_mensagem);
			mensagem.setVisibility(View.GONE);
			lvlista.setVisibility(View.VISIBLE);

			lvlista.setAdapter(adaptador);
			bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
			bt_imp_apontamentos.setEnabled(true);
            
		}else if (selecionados.getCount() == 0){       
    
			ListView lvlista = (ListView)findViewById(R.id.lv_layout_reg_climat);
			lvlista.setVisibility(View.GONE);
			
			mensagem = (TextView) findViewById(R.id.txt_mensagem);
			mensagem.setVisibility(View.VISIBLE);
			
			bt_imp_apontamentos = (Button) findViewById(R.id.bt_imp_apontamentos);
			bt_imp_apontamentos.setEnabled(false);
		}
	}
	
	public void imprimirApont (View view) {
		// The first element carries the current filter ("N" or "S"). The remaining elements are
		// passed exactly as they are written here.
		String[] parametros = new String[]{condicao , "LR", "", ""};
		intent = new Intent(this, BluetoothConnectActivity.class);
		intent.putExtra("parametros", parametros);
		startActivity(intent);
		
		// Finishing removes this screen from the back stack, so leaving BluetoothConnectActivity
		// does not return here.
		this.finish();
		return;
	}
	public void alerta (String msg, String titulo) {
        AlertDialog.Builder alert = new AlertDialog.Builder(RegistroClimaticoListarActivity.this);
        // The msg parameter becomes the dialog title and titulo becomes the message body.
        alert.setTitle(msg);
        alert.setMessage(titulo);
        alert.setNeutralButton("OK", null);
        alert.show();
	}
 
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the home item closes the screen, but the method returns true for every item, so
		// every menu selection is reported as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
	}
	return true;
	}
}
