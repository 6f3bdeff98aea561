/*
 * Shows the administrative menu: onCreate builds eight rows from string resources, binds them to
 * the ListView through PrincipalItensAdapter, and installs the listener from chamaAtividades.
 * Seven rows each open a screen with a slide animation. The clear-data row instead shows a
 * confirmation dialog whose OK button runs deletarBD. deletarBD uses Conexao to delete the
 * database and then recreate its tables, reporting the outcome in a toast. onCreate also colors
 * the status bar and sets the header text and menu image.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItens;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItensAdapter;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.Sincronizacao.SincronizarActivity;

import java.util.ArrayList;

public class PrincipalConfiguracoesActivity extends Activity {

    String[] apontamento;
    Conexao conexao = new Conexao();

    SQLiteDatabase db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImpressaoApontamentosPecuariaActivity uses the same layout, so lv, txtModulo and
        // ImageViewMenu must stay in it for both screens.
        setContentView(R.layout.activity_principal_new);
        // Insertion order defines the click positions: principalItens1 is position 0 and
        // principalItens8 is position 7. Any change to this list must be matched in
        // chamaAtividades.
        ArrayList<PrincipalItens> itens = new ArrayList<>();

        PrincipalItens principalItens1 = new PrincipalItens();
        principalItens1.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPAL_AGRICULTURA));
        principalItens1.setDescricao(getString(R.string.AGRI_CONFIG_DESCRICAO_Agricultura));
        itens.add(principalItens1);

        PrincipalItens principalItens2 = new PrincipalItens();
        principalItens2.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPAL_Pecuária));
        principalItens2.setDescricao(getString(R.string.AGRI_CONFIG_DESCRICAO_Pecuaria));
        itens.add(principalItens2);

        PrincipalItens principalItens3 = new PrincipalItens();
        principalItens3.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPAL_LimparBancoDados));
        principalItens3.setDescricao(getString(R.string.AGRI_CONFIG_DESCRICAO_DescartarDados));
        itens.add(principalItens3);

        PrincipalItens principalItens4 = new PrincipalItens();
        principalItens4.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPAL_ExportaDados));
        principalItens4.setDescricao(getString(R.string.AGRI_CONFIG_DESCRICAO_GerarArquivosXML));
        itens.add(principalItens4);

        PrincipalItens principalItens5 = new PrincipalItens();
        principalItens5.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPAL_ImportarDados));
        principalItens5.setDescricao(getString(R.string.AGRI_CONFIG_DESCRICAO_CarregarBD));
        itens.add(principalItens5);

        PrincipalItens principalItens6 = new PrincipalItens();
        principalItens6.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPAL_CancelarExportacao));
        principalItens6.setDescricao(getString(R.string.AGRI_CONFIG_DESCRICAO_CancelarExportacoes));
        itens.add(principalItens6);

        PrincipalItens principalItens7 = new PrincipalItens();
        principalItens7.setMenu(getString(R.string.AGRI_MENU_PARAMETRO_SISTEMA));
        principalItens7.setDescricao(getString(R.string.ADM_MENU_PARAMETOS_SISTEMA_DESC));
        itens.add(principalItens7);

        PrincipalItens principalItens8 = new PrincipalItens();
        principalItens8.setMenu(getString(R.string.AGRI_CONFIG_DESCRICAO_Sincronizar));
        principalItens8.setDescricao(getString(R.string.AGRI_CONFIG_DESCRICAO_SincronizeDados));
        itens.add(principalItens8);


        ListView lv = (ListView) findViewById(R.id.lv);


        PrincipalItensAdapter util = new PrincipalItensAdapter(this, itens);

        lv.setAdapter(util);
        AdapterView.OnItemClickListener onItemClickListener = chamaAtividades();
        lv.setOnItemClickListener(onItemClickListener);

        // Both flag changes are needed for setStatusBarColor below to show.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //select a status bar color you want
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        TextView txt = (TextView) findViewById(R.id.txtModulo);

        txt.setText(R.string.Config_NavigationDrawerFragment_Administrativo);

        ImageView img = (ImageView) findViewById(R.id.ImageViewMenu);

        img.setImageResource(R.drawable.dravavel_menu_icon);
    }

    /**
     * Returns a listener mapping positions 0 to 7 to the rows built in onCreate. For example,
     * tapping the seventh row gives position 6 and opens ParametrosSistemaActivity. Every branch
     * that starts a screen calls overridePendingTransition immediately after startActivity, which
     * is when the slide_in/slide_out pair takes the place of the default animation. There is no
     * default branch, so other positions do nothing.
     */
    public AdapterView.OnItemClickListener chamaAtividades() {


        return (a, v, position, id) -> {
            Intent intent;

            switch (position) {
                case 0:
                    intent = new Intent(getBaseContext(), ImpressaoApontamentosAgriculturaActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
                case 1:
                    intent = new Intent(getBaseContext(), ImpressaoApontamentosPecuariaActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
                case 2:
                    // This row starts no screen; nothing is deleted unless the user presses OK in
                    // the dialog.
                    confirmacao_deletar_bd();
                    break;
                case 3:
                    intent = new Intent(getBaseContext(), ExportarActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
                case 4:
                    intent = new Intent(getBaseContext(), ImportarXmlActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
                case 5:
                    intent = new Intent(getBaseContext(), CancelarExportacaoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
                case 6:
                    intent = new Intent(getBaseContext(), ParametrosSistemaActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
                case 7:
                    intent = new Intent(getBaseContext(), SincronizarActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;


            }
        };
    }


    /**
     * Opens bd_dravavel into the db field, then lets Conexao delete the database and run each
     * createTable call in order. The message from deletarBanco is shown only if every call returns
     * normally. An exception at any step skips the remaining calls, closes db and shows the error
     * toast, so any tables already recreated stay in place.
     */
    public void deletarBD() {
        // Opened before the try so that both the success path and the catch block have a handle to
        // close.
        db = openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
        try {
            // The createTable calls start only after deletarBanco returns, so the tables are
            // rebuilt after the delete step rather than before it.
            String mensagem = conexao.deletarBanco(this);
            conexao.createTableFazenda(this);
            conexao.createTablePeriodoProducao(this);
            conexao.createTableEquipe(this);
            conexao.createTableOperacao(this);
            conexao.createTableTurno(this);
            conexao.createTableEquipamento(this);
            conexao.createTableImplementos(this);
            conexao.createTableColaborador(this);
            conexao.createTableInsumos(this);
            conexao.createTablePosto(this);
            conexao.createTableTipo(this);
            conexao.createTableSetor(this);
            conexao.createTableTalhao(this);
            conexao.createTableCombustivel(this);
            conexao.createTablePonto(this);
            conexao.createTableTipoParto(this);
            conexao.createTableCurral(this);
            conexao.createTableCategoria(this);
            conexao.createTableTipoMorte(this);
            conexao.createTableOcorrencia(this);
            conexao.createTableDestinoPosMorte(this);
            conexao.createTableBancos(this);
            db.close();
            Toast.makeText(PrincipalConfiguracoesActivity.this, mensagem, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            db.close();
            Toast.makeText(PrincipalConfiguracoesActivity.this, getString(R.string.AGRI_CONFIG_MENSAGEM_ErroaoDeletar), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the confirmation for the clear-data row. OK runs deletarBD, and the cancel button
     * calls this activity's onStart without touching any data. Closing the dialog by back or an
     * outside tap runs neither callback, because no cancel listener is set.
     */
    public void confirmacao_deletar_bd(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.AGRI_CONFIG_DESCRICAO_Confirmacao));
        builder.setMessage(getString(R.string.AGRI_CONFIG_DESCRICAO_OsDadosAplicacao));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletarBD();
            }
        });

        builder.setNegativeButton(getString(R.string.AGRI_CONFIG_DESCRICAO_Cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onStart();
            }
        });
        builder.show();
    }

}
