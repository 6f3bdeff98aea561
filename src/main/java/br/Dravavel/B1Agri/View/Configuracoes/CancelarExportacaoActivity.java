/*
 * Lets the user pick a record type, lists the distinct export dates found in that type's table,
 * and sets the rows of a chosen date from exported back to not exported. The first spinner's
 * position is the shared key. onCreate fills it in a fixed order, the selection listener passes
 * the position to PreencheDatas, and both PreencheDatas and deletarDataExportacao turn it into a
 * table name through NomeTabela. Only PreencheDatas fills the date spinner, so
 * deletarDataExportacao acts on the dates produced by the last type selection and then resets both
 * spinners.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.MicroFramework.MicroContext;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.Alimentacao;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class CancelarExportacaoActivity extends Activity {

    Conexao conexao = new Conexao();

    Cursor cursor_cancelar_exp;

    /**
     * sp_tipo_apontamento holds the record type, and its selected position drives every query.
     * sp_cancelar_exp1 holds the dates read for that type and is rebuilt on each type change.
     */
    private Spinner sp_tipo_apontamento,sp_cancelar_exp1;
    private EditText ed_data_exp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cancelar_exportacao);

        Window window = this.getWindow();
        // limpa o sinalizador TRANSLUCENT_STATUS
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // inclui o FLAG DrawSystemBarBackgrounds
        // para indicar que a janela irá atender cor da barra de status do sistema
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // muda a cor de status bar
        if (Build.VERSION.SDK_INT >= 21) {
            // The status bar colour can only be set on API 21 and later, so older devices keep the
            // default colour.
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        Button btsalvar = (Button)findViewById(R.id.btallSalvar);
        ConstraintLayout imgvoltar =(ConstraintLayout) findViewById(R.id.btnazulvoltar);

        imgvoltar.setOnClickListener((View v) -> {

            finish();
            overridePendingTransition(R.anim.animation_leave,
                    R.anim.animation_enter);
        });


        // The save button does the same as the back area: it only closes the screen with the same
        // transition, and nothing is written here.
        btsalvar.setOnClickListener((View v) -> {
            finish();
            overridePendingTransition(R.anim.animation_leave,
                    R.anim.animation_enter);
        });
        ImageView imgMenu = (ImageView) findViewById(R.id.img_agri_menu);
        imgMenu.setImageResource(R.drawable.dravavel_menu_icon);

        sp_tipo_apontamento = (Spinner) findViewById(R.id.sp_tipo_apontamento);
        sp_cancelar_exp1  = (Spinner) findViewById(R.id.sp_cancelar_exp);
        // The item order here is the contract with NomeTabela: index 0 is the prompt and index n
        // maps to case n. For example, index 13 (the feeding title) maps to the Alimentacao table.
        // Inserting or moving an entry without changing the switch points the screen at the wrong
        // table.
        ArrayList<String> array = new ArrayList<String>();

        array.add(getString(R.string.AGRI_CANCELAREXPORTACAO_SelecioneOpcao));
        array.add(getString(R.string.AGRI_CANCELAREXPORTACAO_Abastecimento));
        array.add(getString(R.string.AGRI_CANCELAREXPORTACAO_OperacoesAgricolas));
        array.add(getString(R.string.AGRI_CANCELAREXPORTACAO_RegistroClimaticos));
        array.add(getString(R.string.AGRI_CANCELAREXPORTACAO_Tarefeiros));
        array.add(getString(R.string.AGRI_CANCELAREXPORTACAO_TransferenciaCombustivel));
        array.add(getString(R.string.PECU_MENU_Pecuaria_LeituraCocho));
        array.add(getString(R.string.PECU_MENU_Pecuaria_MapaPesagens));
        array.add(getString(R.string.PECU_MENU_Pecuaria_RegistrodeNascimento));
        array.add(getString(R.string.PECU_MENU_Pecuaria_RegistroMorte));
        array.add(getString(R.string.PECU_MENU_PECUARISTA_CadastroPecuarista));
        array.add(getString(R.string.AGRI_CANCELAREXPORTACAO_VeiculoApoio));
        array.add(getString(R.string.AGRI_CANCELAREXPORTACAO_Fitossanidade));
        array.add(getString(R.string.title_activity_alimentacao));
        array.add(getString(R.string.TITULOS_REQUISICAO_COMPRA));
        array.add(getString(R.string.LABEL_BOLETIMCOLHEITA));
        array.add(getString(R.string.TITULO_ORDEM_SERVICO_OFICINA));
        array.add(getString(R.string.AGRI_LUBRIFICACAO));
        array.add(getString(R.string.PECU_AtividadeInidividualPecuaria));
        array.add(getString(R.string.AGRI_APT_CONTROLE_PORTARIA));
        array.add(getString(R.string.TITLE_PECU_DESEMBARQUE));
        array.add(getString(R.string.OPORTUINDADE_COMPRA_TITLE));
        array.add(getString(R.string.MANUTENCAO_PNEU_TITLE));


        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.meu_novo_spinner, array);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        sp_tipo_apontamento.setAdapter(spinnerArrayAdapter);

        sp_tipo_apontamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int posicao, long arg3) {
                // Position 0 is the prompt, so no query runs and the date spinner keeps its
                // previous contents.
                if(posicao != 0)
                    PreencheDatas(posicao); // passa a posição do spinner equivalente do typeApontamento
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.animation_leave,
                R.anim.animation_enter);
    }

    /**
     * Maps a type position to its table name by appending to an empty string. Any position outside
     * 1 to 22, including the prompt 0, returns an empty string, which leaves the SQL with no
     * table.
     */
    public String NomeTabela(int opt) {
        String nomeTabela = "";
        // o option é um numero equivalente ao tipo de cada apontamento
        switch (opt) {

            case 1:
                nomeTabela += "t_abastecimentos";
                break;
            case 2:
                nomeTabela += "t_operacoes_agricolas";
                break;
            case 3:
                nomeTabela += "t_registros_climaticos";
                break;
            case 4:
                nomeTabela += "t_tarefeiros";
                break;
            case 5:
                nomeTabela += "t_transferencia_combustivel";
                break;
            case 6:
                nomeTabela += "t_leitura_cocho";
                break;
            case 7:
                nomeTabela += "t_mapa_pesagem_animais";
                break;
            case 8:
                nomeTabela += "t_nascimento";
                break;
            case 9:
                nomeTabela += "t_morte";
                break;
            case 10:
                nomeTabela += "t_pecuarista";
                break;
            case 11:
                nomeTabela += "t_veiculo_apoio";
                break;
            case 12:
                nomeTabela += "t_apt_fitossanidade";
                break;
            case 13:
                // This is the only case that derives the name from the model class through
                // MicroContext instead of a literal.
                nomeTabela += MicroContext.TableName(Alimentacao.class);
                break;

            case 14:
                nomeTabela += "apt_requisicao_compra";
                break;

            case 15:
                nomeTabela += "t_boletim_colheita";
                break;

            case 16:
                nomeTabela += "t_ordem_servico_oficina";
                break;
            case 17:
                nomeTabela += "t_lubrificacao";
                break;
            case 18:
                nomeTabela += "t_atividade_individual_pecuaria";
                break;
            case 19:
                nomeTabela += "t_controle_portaria";
                break;
            case 20:
                nomeTabela += "t_desembarque_animais";
                break;
            case 21:
                nomeTabela += "t_oportuniade_compra";
                break;
            case 22:
                nomeTabela += "t_manutencao_pneus";
                break;

            default:
                break;
        }
        return nomeTabela;
    }

    public void PreencheDatas(int posi) { // TIPO do typeApontamento baseado no numero do item do spinner


        // Groups by the leading characters of data_exportacao so each distinct date prefix yields
        // one entry. Only rows still marked exportado = 'S' count, so dates already reset drop out
        // of the list.
        String sql = "SELECT "

                + "					  substr(data_exportacao, 0, 11)  "
                + "					 FROM " + NomeTabela(posi) + " " + " WHERE exportado = 'S' GROUP BY  substr(data_exportacao, 0, 11)";

        Cursor c = null;
        // The SQL text is built even for position 0, but it only runs when a table was chosen.
        // Otherwise c stays null and the spinner is filled with an empty list.
        if (posi != 0) {
            SQLiteDatabase db = openOrCreateDatabase("bd_dravavel",
                    Context.MODE_PRIVATE, null);
            c = db.rawQuery(sql, null);
        }

        ArrayList<String> array = new ArrayList<String>();

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            // Walks the cursor row by row from the first record, converting each date through
            // Utils.formatDataInt into the text shown in the spinner.
            for (int i = 0; i < c.getCount(); i++) {
                array.add(Utils.formatDataInt(c.getString(0)));
                c.moveToNext();
            }
        }

        // Replacing the adapter drops the previous dates, so switching type never mixes dates from
        // two tables.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.meu_novo_spinner, array);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        sp_cancelar_exp1.setAdapter(spinnerArrayAdapter);

    }

    /**
     * Takes a View, as click handlers do, and sets to 'N' every exported row of the selected type
     * whose data_exportacao contains the selected date.
     */
    public void deletarDataExportacao(View v){
        try{

            // The displayed date goes back through Utils.fromFormattedToIntData and is matched
            // with LIKE '%...%', so any row whose stored value contains that text matches. With an
            // empty date spinner, getSelectedItem returns null and toString throws. With the
            // prompt selected, the table name is empty and execSQL fails. Both cases land in the
            // catch.
            String sql = "UPDATE "+
                    this.NomeTabela(sp_tipo_apontamento.getSelectedItemPosition())+
                    " SET exportado = 'N' " +
                    "WHERE data_exportacao LIKE '%"+Utils.fromFormattedToIntData(sp_cancelar_exp1.getSelectedItem().toString())+"%'"+
                    " AND " +" exportado = 'S' " +
                    "";

            SQLiteDatabase db = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
            db.execSQL(sql);
            Toasty.success(this, getString(R.string.MENSAGEM_EXPORTACOES_CANCELADAS), Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            // Any failure shows a short toast and writes the exception message to the Logger. The
            // reset below still runs.
            Toast.makeText(this,getString(R.string.MENSAGEM_TEM_ALGO_FALTANDO),Toast.LENGTH_SHORT).show();
            Logger.Write(e.getMessage());
        }
        // Runs on success and failure alike. Selecting the prompt and calling PreencheDatas(0)
        // empties the date spinner, so the user must pick a type again to see the updated dates.
        sp_tipo_apontamento.setSelection(0);
        PreencheDatas(0);
    }
    /**
     * Shows msg in a dialog titled with the warning string, with a single OK button that only
     * dismisses it.
     */
    public void mensagem(String msg) {
        AlertDialog.Builder alerta1 = new AlertDialog.Builder(this);
        alerta1.setTitle(getString(R.string.AGRI_CANCELAREXPORTACAO_Aviso));
        alerta1.setMessage(msg);
        alerta1.setPositiveButton("OK", null);
        alerta1.show();

    }

}
