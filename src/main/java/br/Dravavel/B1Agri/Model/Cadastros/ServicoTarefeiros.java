/*
 * Keeps a tarefeiros header together with its list of priced operations and stores both in
 * lbr_tarefeiros and lbr_tarefeiros_operacao. Salvar first inserts the header, then reads the
 * generated _id and inserts each operation linked to it through codigo_tarefeiro. GetAll does the
 * reverse: it reads each header through Conexao and then the operation rows whose codigo_tarefeiro
 * equals the header's column 0. GetTabelaValores reads only the header fields, by column name, and
 * leaves Operacoes null. Both readers build new objects and do not use this instance's fields.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class ServicoTarefeiros implements ICadastro {
    private String Descricao;
    public String getDescricao() {
        return Descricao;
    }
    public void setDescricao(String descricao) {
        Descricao = descricao;
    }
    @Override
    public String toString() {
        return Descricao ;
    }
    private String Codigo;
    private String CodigoPeriodoProducao;
    private ArrayList<Operacao> Operacoes;
    public String getCodigo() {
        return Codigo;
    }
    public void setCodigo(String codigo) {
        Codigo = codigo;
    }
    public String getCodigoPeriodoProducao() {
        return CodigoPeriodoProducao;
    }
    public void setCodigoPeriodoProducao(String codigoPeriodoProducao) {
        CodigoPeriodoProducao = codigoPeriodoProducao;
    }
    public ArrayList<Operacao> getOperacoes() {
        return Operacoes;
    }
    public void setOperacoes(ArrayList<Operacao> operacoes) {
        Operacoes = operacoes;
    }
    /**
     * Operacao is a non-static inner class, so each Operacao needs an enclosing ServicoTarefeiros.
     * GetAll creates them from its own instance.
     */
    public class Operacao {

        /**
         * A null farm, sector or plot code leaves the matching field null, because the checks only
         * skip the assignment. UnidadeMedida is assigned before the checks whatever its value.
         */
        public Operacao(String codigoOperacao,double valorUnitario,String codigoFazenda,String codigoSetor,String codigoTalhao,int codigoTabelaValores,String unidademedida){
            this.CodigoTabelaValores = codigoTabelaValores;
            this.CodigoOperacao = codigoOperacao;
            this.ValorUnitario = valorUnitario;
            this.UnidadeMedida = unidademedida;
            if (codigoFazenda != null) {

                this.CodigoFazenda = codigoFazenda;
            }
            if (codigoSetor != null) {

                this.CodigoSetor = codigoSetor;
            }
            if (codigoTalhao != null) {

                this.CodigoTalhao = codigoTalhao;
            }
             if (unidademedida != null) {
                this.UnidadeMedida = unidademedida;
                 }
           }

        public String CodigoOperacao;
        public double ValorUnitario;
        public String CodigoFazenda;
        public String CodigoSetor;
        public String CodigoTalhao;
        public String UnidadeMedida;
        public int CodigoTabelaValores;
    }

    /**
     * Any exception while opening or reading gives an empty list and an error toast. The return in
     * finally hands back the list in both cases.
     */
    public ArrayList<ServicoTarefeiros> GetTabelaValores(Context context){
        ArrayList<ServicoTarefeiros> list  = new ArrayList<ServicoTarefeiros>();
        try {
             SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
             Cursor   cursor = sqLiteDatabase.rawQuery("SELECT * FROM lbr_tarefeiros", null);
             cursor.moveToFirst();
             for (int i = 0; i < cursor.getCount(); i++) {
                 ServicoTarefeiros servicoTarefeiros = new ServicoTarefeiros();
                 servicoTarefeiros.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                 servicoTarefeiros.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
                 servicoTarefeiros.setCodigoPeriodoProducao(cursor.getString(cursor.getColumnIndex("codigo_periodo_producao")));
                 list.add(servicoTarefeiros);
                 cursor.moveToNext();
             }
             cursor.close();
             sqLiteDatabase.close();
         }catch (Exception ex){
           list = new ArrayList<ServicoTarefeiros>();
           Toasty.error(context, "Erro ao buscar lista da tabela de valores", Toast.LENGTH_LONG).show();
         }finally {
            return list;
        }
    }
    public ArrayList<ServicoTarefeiros> GetAll(Context context){
        ArrayList<ServicoTarefeiros> list  = new ArrayList<ServicoTarefeiros>();
        Conexao conexao = new Conexao();
        Cursor cursor = conexao.ExecuteSql(context, String.format("SELECT * FROM %s","lbr_tarefeiros"));
        // A header's operations are found only if column 0 of lbr_tarefeiros is _id, the value
        // Salvar writes into codigo_tarefeiro.
        String sqlOperacao = "Select * from lbr_tarefeiros_operacao where codigo_tarefeiro ='%s'";
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                ServicoTarefeiros servicoTarefeiros = new ServicoTarefeiros();
                // Header columns are read by position: 1 is the code, 2 the production period and
                // 3 the description.
                servicoTarefeiros.setCodigo(cursor.getString(1));
                servicoTarefeiros.setCodigoPeriodoProducao(cursor.getString(2));
                servicoTarefeiros.setDescricao(cursor.getString(3));
                ArrayList<Operacao> Operacoes  = new ArrayList<Operacao>();
                // Uses the ExecuteSql overload that also takes the database name. One operations
                // query runs for each header row.
                Cursor cursorOperacao = conexao.ExecuteSql(context,"bd_dravavel",String.format(sqlOperacao,cursor.getInt(0)));
               if(cursorOperacao.getCount() > 0){
                   cursorOperacao.moveToFirst();
                   for(int j = 0; j< cursorOperacao.getCount();j++)
                   {
                            // Operation columns 1 to 5 give the operation code, unit value, farm,
                            // sector and plot. The table-values code comes from column 1 of the
                            // header cursor. The unit is read from unidade_medida by name.
                            Operacoes.add(new Operacao(cursorOperacao.getString(1),
                                                       cursorOperacao.getDouble(2),
                                                       cursorOperacao.getString(3),
                                                       cursorOperacao.getString(4),
                                                       cursorOperacao.getString(5),
                                                       cursor.getInt(1),
                                                       cursorOperacao.getString(cursorOperacao.getColumnIndex("unidade_medida"))));
                            cursorOperacao.moveToNext();
                   }
                   // Operacoes is set only when rows were found, so a header without operations
                   // keeps a null list. Salvar's null check handles that case.
                   servicoTarefeiros.setOperacoes(Operacoes);
                 }
                cursorOperacao.close();
                list.add(servicoTarefeiros);
                cursor.moveToNext();
            }

        }
        cursor.close();
        return list;
    }
    @Override
    public int Salvar(SQLiteDatabase pdb, Context context) throws Exception {
        // Without a code nothing is written and 0 is returned. Otherwise an empty or null
        // description becomes the code, and a null period becomes an empty string.
        if (getCodigo() == null) return 0;
        if (getDescricao() == null || getDescricao().equals("")) this.setDescricao(getCodigo());
        if (getCodigoPeriodoProducao() == null)  this.setCodigoPeriodoProducao("");
        ContentValues cv = new ContentValues();
          cv.put("codigo", getCodigo());
          cv.put("descricao" ,getDescricao());
          cv.put("codigo_periodo_producao", getCodigoPeriodoProducao());
            // insert returns -1 on failure. That value is turned into an exception with a
            // localized message, so here a failed insert reaches the caller.
            if (pdb.insert("lbr_tarefeiros", null, cv) == -1) {
               throw new Exception(context.getString(R.string.TEXTO_MENSAGEM_ErroInserir));
            }
          
           // This query runs after the header insert, so its result already includes the new row.
           Cursor cursor =  pdb.rawQuery(String.format("Select _id from %s","lbr_tarefeiros"),null);
           if(cursor == null){
             throw new Exception(context.getString(R.string.TEXTO_MENSAGEM_ErroCapturarObjetoInserido));
           }
           // A tarefeiro sent without operations keeps only its header row.
           if (getOperacoes() != null)
           for(ServicoTarefeiros.Operacao operacao : getOperacoes()){
              // the last row holds the id of the record just inserted
              cursor.moveToLast();
              cv = new ContentValues();
              cv.put("codigo_operacao", operacao.CodigoOperacao);
              cv.put("valor_unitario", operacao.ValorUnitario);
              // Each operation row links back through codigo_tarefeiro, the key GetAll later
              // formats into its operations query.
              cv.put("codigo_tarefeiro",cursor.getInt(0));
              // Null or empty optional codes are left out of the row instead of being stored as
              // empty text.
              if(!TextUtils.isEmpty(operacao.CodigoFazenda)) cv.put("codigo_fazenda", operacao.CodigoFazenda);
              if(!TextUtils.isEmpty(operacao.CodigoSetor)) cv.put("codigo_setor", operacao.CodigoSetor);
              if(!TextUtils.isEmpty(operacao.CodigoTalhao)) cv.put("codigo_talhao", operacao.CodigoTalhao);
              if(!TextUtils.isEmpty(operacao.UnidadeMedida)) cv.put("unidade_medida", operacao.UnidadeMedida);
                 // If an operation insert fails, this throws after the header and any earlier
                 // operations have already been inserted through pdb.
                 if (pdb.insert("lbr_tarefeiros_operacao", null, cv) == -1) {
                    throw new Exception(context.getString(R.string.TEXTO_MENSAGEM_ErroInserirOperacoesTarefeiros));
                 }
            }

            cursor.close();
        return 0;
    }
    @Override
    public String Identificador() {
        return getCodigo();
    }
}
