/*
 * Replaces the local database contents with a full set of registration records from a sync
 * response, working on a background thread. doInBackground first flattens every non-null list in
 * the SincronizacaoCadastro into one list. Then, inside a single transaction, it wipes the
 * database, inserts fixed rows and calls Salvar on each record in order. A progress message is
 * sent for each run of same-class records and is shown either in the given ListView or as a toast.
 * onPostExecute reports overall success, and the task is started through cadastros, which passes
 * the response and the list view as the two execute parameters.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.AppContext.DbContext;
import br.Dravavel.B1Agri.Model.Cadastros.ICadastro;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.SincronizacaoCadastro;
import br.Dravavel.B1Agri.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs as a one-shot AsyncTask whose params are [SincronizacaoCadastro, ListView]; the Boolean
 * result is true only when the transaction was committed.
 */
public class PersistirCadastros extends AsyncTask<Object, String, Boolean> implements lCadastros {
    private Context _context;
    /**
     * Accumulated progress lines shown in _listView; created in doInBackground only after the
     * response is known to carry no error message.
     */
    private List<String> _mensagens;
    /**
     * Assigned from params[1] on the background thread and read in onProgressUpdate on the UI
     * thread; while it is null, progress falls back to a toast.
     */
    private ListView _listView;


    public PersistirCadastros(Context context) {
        _context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts, asking the user to wait.
        Toast.makeText(_context, _context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_MaisInstante), Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onProgressUpdate(String... values) {
        // A null list view covers both a caller that passed none and the early error return in
        // doInBackground, where publishProgress is called before _listView is assigned.
        if (_listView != null) {
            if (_listView.getVisibility() == View.INVISIBLE || _listView.getVisibility() == View.GONE)
                _listView.setVisibility(View.VISIBLE);

            // Only values[0] is used; each call appends one line and rebuilds the adapter from the
            // whole list, so earlier lines stay visible in order.
            _mensagens.add(values[0]);
            _listView.setAdapter(new ArrayAdapter<String>(_context, android.R.layout.simple_list_item_1, _mensagens));
        } else {
            Toast.makeText(_context, values[0], Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);

        // saved is the value returned by doInBackground: the success text when the transaction was
        // committed, the problem text otherwise.
        Toast.makeText(_context, saved ? _context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_SinconizadoSucesso) : _context.getString(R.string.PERSISTIR_CADASTROS_TIVEMOS_PROBLEMAS_AO_SALVAR), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // params[0] must be a SincronizacaoCadastro; this cast sits outside the try block below.
        SincronizacaoCadastro resposta = (SincronizacaoCadastro) params[0];

        // A non-empty Mensagem in the response is treated as an error: it is shown, the database
        // is never opened and the task reports failure.
        if (!TextUtils.isEmpty(resposta.Mensagem)) {
            publishProgress(resposta.Mensagem);
            return false;
        }

        _mensagens = new ArrayList<>();
        // params[1] may be null, in which case every progress message is shown as a toast.
        _listView = (ListView) params[1];
        //region JUNTAR OS CADASTROS NUM UNICO ARRAY
        List<Object> cadastros_revisado = new ArrayList<>();

        // Lists are appended in this fixed order, which is also the order Salvar runs and progress
        // is reported; a null list is skipped and an empty list adds nothing.
        if (resposta.Fazendas != null) {
            cadastros_revisado.addAll(resposta.Fazendas);
            Log.d("Fazendas", "Quantidade" + resposta.Fazendas.size());
        }
        if (resposta.Setores != null) {
            cadastros_revisado.addAll(resposta.Setores);
            Log.d("Setores", "Quantidade" + resposta.Setores.size());
        }
        if (resposta.Talhoes != null) {
            cadastros_revisado.addAll(resposta.Talhoes);
            Log.d("Talhoes", "Quantidade" + resposta.Talhoes.size());
        }
        if (resposta.OperacoesAgricolas != null) {
            cadastros_revisado.addAll(resposta.OperacoesAgricolas);
            Log.d("OperacoesAgricolas", "Quantidade" + resposta.OperacoesAgricolas.size());
        }
        if (resposta.Equipamentos != null) {
            cadastros_revisado.addAll(resposta.Equipamentos);
            Log.d("Equipamentos", "Quantidade" + resposta.Equipamentos.size());
        }
        if (resposta.Colaboradores != null) {
            cadastros_revisado.addAll(resposta.Colaboradores);
            Log.d("Colaboradores", "Quantidade" + resposta.Colaboradores.size());
        }
        if (resposta.Equipes != null) {
            cadastros_revisado.addAll(resposta.Equipes);
            Log.d("Equipes", "Quantidade" + resposta.Equipes.size());
        }
        if (resposta.PontosAbastecimento != null) {
            cadastros_revisado.addAll(resposta.PontosAbastecimento);
            Log.d("PontosAbastecimento", "Quantidade" + resposta.PontosAbastecimento.size());
        }
        if (resposta.PostosMeteorologicos != null) {
            cadastros_revisado.addAll(resposta.PostosMeteorologicos);
            Log.d("PostosMeteorologicos", "Quantidade" + resposta.PostosMeteorologicos.size());
        }
        if (resposta.ElementosClimaticos != null) {
            cadastros_revisado.addAll(resposta.ElementosClimaticos);
            Log.d("ElementosClimaticos", "Quantidade" + resposta.ElementosClimaticos.size());
        }
        if (resposta.PeridosProducao != null) {
            cadastros_revisado.addAll(resposta.PeridosProducao);
            Log.d("PeridosProducao", "Quantidade" + resposta.PeridosProducao.size());
        }
        if (resposta.Turnos != null) {
            cadastros_revisado.addAll(resposta.Turnos);
            Log.d("Turnos", "Quantidade" + resposta.Turnos.size());
        }
        if (resposta.Insumos != null) {
            cadastros_revisado.addAll(resposta.Insumos);
            Log.d("Insumos", "Quantidade" + resposta.Insumos.size());
        }
        if (resposta.Combustiveis != null) {
            cadastros_revisado.addAll(resposta.Combustiveis);
            Log.d("Combustiveis", "Quantidade" + resposta.Combustiveis.size());
        }
        if (resposta.Currais != null) {
            cadastros_revisado.addAll(resposta.Currais);
            Log.d("Currais", "Quantidade" + resposta.Currais.size());
        }
        if (resposta.SinistrosOcorrencias != null) {
            cadastros_revisado.addAll(resposta.SinistrosOcorrencias);
            Log.d("SinistrosOcorrencias", "Quantidade" + resposta.SinistrosOcorrencias.size());
        }
        if (resposta.TiposMorte != null) {
            cadastros_revisado.addAll(resposta.TiposMorte);
            Log.d("TiposMorte", "Quantidade" + resposta.TiposMorte.size());
        }
        if (resposta.DestinosPosMorte != null) {
            cadastros_revisado.addAll(resposta.DestinosPosMorte);
            Log.d("DestinosPosMorte", "Quantidade" + resposta.DestinosPosMorte.size());
        }
        if (resposta.TiposParto != null) {
            cadastros_revisado.addAll(resposta.TiposParto);
            Log.d("TiposParto", "Quantidade" + resposta.TiposParto.size());
        }
        if (resposta.Fitossanidades != null) {
            cadastros_revisado.addAll(resposta.Fitossanidades);
            Log.d("Fitossanidades", "Quantidade" + resposta.Fitossanidades.size());
        }
        if (resposta.Bancos != null) {
            cadastros_revisado.addAll(resposta.Bancos);
            Log.d("Bancos", "Quantidade" + resposta.Bancos.size());
        }
        if (resposta.ServicosTarefeiros != null) {
            cadastros_revisado.addAll(resposta.ServicosTarefeiros);
            Log.d("ServicosTarefeiros", "Quantidade" + resposta.ServicosTarefeiros.size());
        }
        if (resposta.Itens != null) {
            cadastros_revisado.addAll(resposta.Itens);
            Log.d("LubrificacaoItens", "Quantidade" + resposta.Itens.size());
        }
        if (resposta.Racoes != null) {
            cadastros_revisado.addAll(resposta.Racoes);
            Log.d("Racoes", "Quantidade" + resposta.Racoes.size());
        }

        if (resposta.Variedades != null) {
            cadastros_revisado.addAll(resposta.Variedades);
            Log.d("Variedades", "Quantidade" + resposta.Variedades.size());
        }
        if (resposta.RecomendacaoTecnica != null) {
            cadastros_revisado.addAll(resposta.RecomendacaoTecnica);
            Log.d("RecomendacaoTecnica", "Quantidade" + resposta.RecomendacaoTecnica.size());
        }
        if (resposta.ParametroSistema != null) {
            cadastros_revisado.addAll(resposta.ParametroSistema);
            Log.d("ParametroSistema", "Quantidade" + resposta.ParametroSistema.size());
        }
        if (resposta.IndicacaoAvaliacaoCultura != null) {
            cadastros_revisado.addAll(resposta.IndicacaoAvaliacaoCultura);
            Log.d("IndicacaoAvaliacao", "Quantidade" + resposta.IndicacaoAvaliacaoCultura.size());
        }
        if (resposta.ClasseManutencoes != null) {
            cadastros_revisado.addAll(resposta.ClasseManutencoes);
            Log.d("ClasseManutencoes", "Quantidade" + resposta.ClasseManutencoes.size());
        }
        if (resposta.OperacoesManutencoes != null) {
            cadastros_revisado.addAll(resposta.OperacoesManutencoes);
            Log.d("OperacoesManutencoes", "Quantidade" + resposta.OperacoesManutencoes.size());
        }
        if (resposta.MotivoEntradasManutencoes != null) {
            cadastros_revisado.addAll(resposta.MotivoEntradasManutencoes);
            Log.d("MotivoEntradasManute", "Quantidade" + resposta.MotivoEntradasManutencoes.size());
        }
        if (resposta.BoxOficinas != null) {
            cadastros_revisado.addAll(resposta.BoxOficinas);
            Log.d("BoxOficinas", "Quantidade" + resposta.BoxOficinas.size());
        }
        if (resposta.Safras != null) {
            cadastros_revisado.addAll(resposta.Safras);
            Log.d("Safra", "Quantidade" + resposta.Safras.size());
        }
        if (resposta.Depositos != null) {
            cadastros_revisado.addAll(resposta.Depositos);
            Log.d("Depositos", "Quantidade" + resposta.Depositos.size());
        }

        // PECUARIA
        if (resposta.ParametroPecuaria != null) {
            // The livestock lists follow the same pattern and are saved after all the lists above.
            cadastros_revisado.addAll(resposta.ParametroPecuaria);
            Log.d("Parametros Pecuária", "Quantidade" + resposta.ParametroPecuaria.size());
        }
        if (resposta.InsumoPecuario != null) {
            cadastros_revisado.addAll(resposta.InsumoPecuario);
            Log.d("Insumos Pecuarios", "Quantidade" + resposta.InsumoPecuario.size());
        }
        if (resposta.Animais != null) {
            cadastros_revisado.addAll(resposta.Animais);
            Log.d("Animais", "Quantidade" + resposta.Animais.size());
        }
        if (resposta.Enfermidades != null) {
            cadastros_revisado.addAll(resposta.Enfermidades);
            Log.d("Enfermidades", "Quantidade" + resposta.Enfermidades.size());
        }
        if (resposta.ProtocoloSanitario != null) {
            cadastros_revisado.addAll(resposta.ProtocoloSanitario);
            Log.d("Protocolo Sanitario", "Quantidade" + resposta.ProtocoloSanitario.size());
        }

        if (resposta.Especies != null) {
            cadastros_revisado.addAll(resposta.Especies);
            Log.d("Espécies ", "Quantidade" + resposta.Especies.size());
        }

        if (resposta.Motoristas != null) {
            cadastros_revisado.addAll(resposta.Motoristas);
            Log.d("Motoristas ", "Quantidade" + resposta.Motoristas.size());
        }

        if (resposta.Filiais != null) {
            cadastros_revisado.addAll(resposta.Filiais);
            Log.d("Filiais ", "Quantidade" + resposta.Filiais.size());
        }

        if (resposta.Parceiros != null) {
            cadastros_revisado.addAll(resposta.Parceiros);
            Log.d("Parceiros ", "Quantidade" + resposta.Parceiros.size());
        }

        if (resposta.TiposCaminhoes != null) {
            cadastros_revisado.addAll(resposta.TiposCaminhoes);
            Log.d("Tipo Caminhões ", "Quantidade" + resposta.TiposCaminhoes.size());
        }

        if (resposta.TiposColheita != null) {
            cadastros_revisado.addAll(resposta.TiposColheita);
            Log.d("Tipos Colheita ", "Quantidade" + resposta.TiposColheita.size());
        }

        if (resposta.PostosMetePorTalhao != null) {
            cadastros_revisado.addAll(resposta.PostosMetePorTalhao);
            Log.d("Posto Meteriológico p/T", "Quantidade" + resposta.PostosMetePorTalhao.size());
        }

        if (resposta.PecuariaParametros != null) {
            cadastros_revisado.addAll(resposta.PecuariaParametros);
            Log.d("Parametros de Pecuaria", "Quantidade" + resposta.PecuariaParametros.size());
        }

        if (resposta.Confinamentos != null) {
            cadastros_revisado.addAll(resposta.Confinamentos);
            Log.d("Confinamentos", "Quantidade" + resposta.Confinamentos.size());
        }

        if (resposta.GtaEntradaAnimal != null) {
            cadastros_revisado.addAll(resposta.GtaEntradaAnimal);
            Log.d("Gta Entrada de Animal", "Quantidade" + resposta.GtaEntradaAnimal.size());
        }

        if (resposta.GtaEntradaCategoriaAnimais != null) {
            cadastros_revisado.addAll(resposta.GtaEntradaCategoriaAnimais);
            Log.d("GTA Categoria", "Quantidade" + resposta.GtaEntradaCategoriaAnimais.size());
        }

        if (resposta.LotesPecuarios != null) {
            cadastros_revisado.addAll(resposta.LotesPecuarios);
            Log.d("Lotes Pecuários", "Quantidade" + resposta.LotesPecuarios.size());
        }

        if (resposta.Enderecos != null) {
            cadastros_revisado.addAll(resposta.Enderecos);
            Log.d("Enderecos", "Quantidade" + resposta.Enderecos.size());
        }

        if (resposta.Rotas != null) {
            cadastros_revisado.addAll(resposta.Rotas);
            Log.d("Rotas", "Quantidade" + resposta.Rotas.size());
        }

        if (resposta.VendedoresCompradores != null) {
            cadastros_revisado.addAll(resposta.VendedoresCompradores);
            Log.d("Vendedores Compradores", "Quantidade" + resposta.VendedoresCompradores.size());
        }

        if (resposta.CondicaoPagamentos != null) {
            cadastros_revisado.addAll(resposta.CondicaoPagamentos);
            Log.d("Condicao Pagamentos", "Quantidade" + resposta.CondicaoPagamentos.size());
        }

        if (resposta.FormaPagamentos != null) {
            cadastros_revisado.addAll(resposta.FormaPagamentos);
            Log.d("Forma Pagamentos", "Quantidade" + resposta.FormaPagamentos.size());
        }

        if (resposta.FaixaPrecoAnimais != null) {
            cadastros_revisado.addAll(resposta.FaixaPrecoAnimais);
            Log.d("Faixa preço Animais", "Quantidade" + resposta.FaixaPrecoAnimais.size());
        }

        if (resposta.CategoriaAnimais != null) {
            cadastros_revisado.addAll(resposta.CategoriaAnimais);
            Log.d("Categoria Animais", "Quantidade" + resposta.CategoriaAnimais.size());
        }

        if (resposta.Racas != null) {
            cadastros_revisado.addAll(resposta.Racas);
            Log.d("Racas", "Quantidade" + resposta.Racas.size());
        }

        if (resposta.TabelaCotacoes != null) {
            cadastros_revisado.addAll(resposta.TabelaCotacoes);
            Log.d("Tabela Cotacoes", "Quantidade" + resposta.TabelaCotacoes.size());
        }

        if (resposta.Refeitorios != null) {
            cadastros_revisado.addAll(resposta.Refeitorios);
            Log.d("Refeitorios", "Quantidade" + resposta.Refeitorios.size());
        }

        if (resposta.MotivosParada != null) {
            cadastros_revisado.addAll(resposta.MotivosParada);
            Log.d("Refeitorios", "Quantidade" + resposta.MotivosParada.size());
        }

        if (resposta.MotivosEliminacaoPneus != null) {
            cadastros_revisado.addAll(resposta.MotivosEliminacaoPneus);
            Log.d("Motivos Eliminacao Pneu", "Quantidade" + resposta.MotivosEliminacaoPneus.size());
        }

        if (resposta.SituacoesPneu != null) {
            cadastros_revisado.addAll(resposta.SituacoesPneu);
            Log.d("Situacoes Pneus", "Quantidade" + resposta.SituacoesPneu.size());
        }

        if (resposta.ModelosPneu != null) {
            cadastros_revisado.addAll(resposta.ModelosPneu);
            Log.d("Modelos de Pneu", "Quantidade" + resposta.ModelosPneu.size());
        }

        if (resposta.Pneus != null) {
            cadastros_revisado.addAll(resposta.Pneus);
            Log.d("Pneus", "Quantidade" + resposta.Pneus.size());
        }

        if (resposta.PosicaoPneus != null) {
            cadastros_revisado.addAll(resposta.PosicaoPneus);
            Log.d("Posicao Pneus", "Quantidade" + resposta.PosicaoPneus.size());
        }

        // Last list appended, so its records are saved last and produce the final progress
        // message.
        if (resposta.UnidadeMedidas != null) {
            cadastros_revisado.addAll(resposta.UnidadeMedidas);
            Log.d("Unidade Medidas", "Quantidade" + resposta.UnidadeMedidas.size());
        }
        //endregion

        //region ABRINDO DB
        SQLiteDatabase db = _context.openOrCreateDatabase("bd_dravavel", android.content.Context.MODE_PRIVATE, null);
        // The wipe, the fixed rows and every Salvar call share this one transaction; it is
        // committed only when saved stays true, so a failure anywhere in the loop rolls back the
        // wipe as well.
        db.beginTransaction();
        //endregion

        //region RESET DATA BASE
        //LIMPANDO BANCO
        DbContext.ApagaConteudoDoDb(db);

        //FIXED VALUES
        ContentValues contentValues = new ContentValues();
        long result = 0;
        // Ten rows are inserted with descricao from "45%" to "54%": i = 0 gives 45 + 0 = "45%", i
        // = 9 gives "54%". The same ContentValues object can be reused because put replaces the
        // single key on each pass.
        for (int i = 0; i < 10; i++) {
            contentValues.put("descricao", (i + 45) + "%");
            result = db.insert("t_rendimento_carcaca", null, contentValues);
            // insert returns the new row id or -1 on error; on 0 or -1 the transaction is ended
            // here, so the first record of the save loop fails the inTransaction check and saved
            // becomes false.
            if (result == 0 || result == -1)
                db.endTransaction();
        }
        //endregion

        //region SALVAR CADASTROS
        Object last_object = null;
        // Number of records saved in the current run of same-class objects; reset on each class
        // change.
        long quantidade = 0;

        // Start time of the current run, used only in the debug log of elapsed time per class.
        long t = System.currentTimeMillis();
        Log.d("TIME_START", String.valueOf(t));

        // Stays true unless something in the loop throws, and decides commit versus rollback
        // below.
        boolean saved = true;
        try {
            for (Object p : cadastros_revisado) {
                // Turns a transaction that was ended early by the fixed-row inserts into an
                // exception, which the catch records as a failed save.
                if (!db.inTransaction()) {
                    throw new Exception("Erro na transation");
                }
                // Every element must implement ICadastro; a ClassCastException here is caught
                // below and fails the whole save.
                ICadastro cadastro_salvar = (ICadastro) p;
                // The first element seeds last_object, so no class change is reported before
                // anything has been counted.
                if (last_object == null) last_object = p;
                ICadastro cadastro = (ICadastro) last_object;
                // Classes are compared exactly, so a run ends whenever consecutive records differ
                // in class; the finished run's count is published under a label looked up by the
                // previous class's simple name.
                if (cadastro.getClass() != p.getClass()) {
                    Log.d("TROCA_TIPO", "\nANTIGO: " + cadastro.getClass().getSimpleName() + " -- NOVO: " + p.getClass().getSimpleName() + "\nTIME:" + String.valueOf(System.currentTimeMillis() - t) + "\nQuantidade: " + quantidade);
                    publishProgress(new String[]{
                            Utils.getStringResourceByName(_context, cadastro.getClass().getSimpleName()) + ", " + quantidade + " " + _context.getString(R.string.MSG_ITENS_FORAM_ADICIONADOS)
                    });
                    last_object = p;
                    // cadastro now refers to the new record, so if this is also the last element,
                    // the final message names the new class.
                    cadastro = cadastro_salvar;
                    t = System.currentTimeMillis();
                    quantidade = 0;
                }
                // Salvar receives this db, so its writes belong to the open transaction.
                cadastro_salvar.Salvar(db, _context);
                quantidade++;
                // Reference comparison with the last element publishes the final run's count,
                // which no class change would report. Example: records of classes X, X, Y publish
                // "X, 2" on reaching Y, then Y is saved, quantidade becomes 1 and this check
                // publishes "Y, 1".
                if (p == cadastros_revisado.get(cadastros_revisado.size() - 1))
                    publishProgress(new String[]{
                            Utils.getStringResourceByName(_context, cadastro.getClass().getSimpleName()) + ", " + quantidade + " " + _context.getString(R.string.MSG_ITENS_FORAM_ADICIONADOS)
                    });
            }
        } catch (Exception e) {
            // Any failure, including a failed cast or an exception from Salvar, is logged and
            // stops the loop; records saved before it are discarded by the rollback.
            Logger.Write("TAG - Persistir \n\n" + e.getMessage());
            saved = false;
        }
        //endregion

        //FECHANDO BANCO
        if (saved) db.setTransactionSuccessful();
        // The transaction is committed only when saved is true; otherwise endTransaction rolls it
        // back. The database is closed in both cases before the result reaches onPostExecute.
        db.endTransaction();
        db.close();

        return saved;
    }

    @Override
    public void cadastros(SincronizacaoCadastro cadastros, ListView list) {
        // Entry point from the lCadastros interface, packing the arguments in the params order
        // doInBackground expects; an AsyncTask instance can run only once, so each sync needs a
        // new PersistirCadastros.
        this.execute(new Object[]{cadastros, list});
    }


}
