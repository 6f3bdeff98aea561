/*
 * Stores fuelling records and loads lookup cursors through a Context. CarregarDados asks Conexao
 * for one cursor per lookup table and keeps each in a static field, so every instance and caller
 * shares the latest set. Salvar inserts one row into t_abastecimentos of the private bd_dravavel
 * database. It reports the outcome both with a Toasty message and with its boolean result.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Abastecimentos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;

import es.dmoral.toasty.Toasty;

public class Abastecimento {
    private Context context;

    //banco de dados
    public static final String BD = "bd_dravavel";
    public static final String TABELA = "t_abastecimentos";
    /**
     * Reassigned by each Salvar call and closed again before it returns.
     */
    private SQLiteDatabase db = null;

    public static final String COL_FAZENDA = "fazenda";
    public static final String COL_DATA = "data";
    public static final String COL_HORA = "hora";
    public static final String COL_EQUIPAMENTO = "equipamento";
    public static final String COL_HORIMETRO = "horimetro";
    public static final String COL_USUARIO = "nome_usuario";
    public static final String COL_LITROS = "litros";

    //conexao
    public Conexao conexao;

    //cursores
    public static Cursor cursor_fazenda, cursor_equip, cursor_operacao, cursor_operador,cursor_setor, cursor_talhao, cursor_equipe_operacao,
            cursor_equipe_combustivel, cursor_ponto, cursor_combust;
    public static String condicao = "N";

    /**
     * The Context supplies the database, the message strings and the toasts.
     */
    public Abastecimento(Context c) {
        this.context = c;
        conexao = new Conexao();
    }

    /**
     * Each call replaces all ten static cursors; references taken earlier elsewhere keep pointing
     * at the previous cursor objects.
     */
    public void CarregarDados(){
        cursor_fazenda = conexao.selectDados("t_fazenda",context);
        cursor_equip = conexao.selectDados("t_equipamento",context);
        cursor_operacao = conexao.selectDados("t_operacao",context);
        cursor_setor = conexao.selectDados("t_setor",context);
        cursor_talhao = conexao.selectDados("t_talhao",context);
        cursor_operador = conexao.selectDados("t_colaborador",context);
        cursor_combust = conexao.selectDados("t_combustivel",context);
        cursor_ponto = conexao.selectDados("t_ponto",context);
        cursor_equipe_combustivel = conexao.selectDados("t_equipamento_combustivel", context);
        cursor_equipe_operacao = conexao.selectDados("t_equipamento_operacao", context);
    }

    /**
     * Keys of dados must be column names of t_abastecimentos, such as the COL_ constants; returns
     * true only when insert did not report failure.
     */
    public boolean Salvar(ContentValues dados){
        db = context.openOrCreateDatabase(BD, Context.MODE_PRIVATE, null);
        try{
            long id = db.insert(TABELA, null, dados);
            // Closed before the id check so it is shut on both outcomes; insert signals failure
            // with -1.
            db.close();

            if (id != -1){
                Toasty.success(context,context.getString(R.string.AGRI_TRC_MENSAGEM_DadosInseridosComSucesso),Toast.LENGTH_SHORT,true).show();
                return true;
            } else {
                Toasty.error(context,context.getString(R.string.AGRI_TRC_MENSAGEM_NãoFoiPossivelInserirApontamento),Toast.LENGTH_LONG,true).show();
                return false;
            }
        } catch (Exception e){
            // The exception may arise before or after close, so it is closed only if still open.
            if (db.isOpen())
                db.close();
            Toasty.error(context,context.getString(R.string.AGRI_AOPA_MENSAGEM_ErroAoInserirDadosOperacoesAgricolas), Toast.LENGTH_SHORT,true).show();
            return false;
        }
    }
}
