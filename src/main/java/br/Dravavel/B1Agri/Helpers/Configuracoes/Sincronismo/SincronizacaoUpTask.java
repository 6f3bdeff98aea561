/*
 * Uploads a batch of records to a sync web service in the background. Once the server answers HTTP
 * 200, it marks each sent record as exported in the local database and writes one export-history
 * entry for each record type that had a marked record. The caller runs the task with three
 * arguments: a payload whose toString() becomes the request body, the list of ApontamentosPorTipo
 * groups describing that payload's records, and optionally a ListView for live progress.
 * onPreExecute shows a blocking progress dialog; doInBackground sends the request, does the
 * marking and sets responseCode; onProgressUpdate appends each status line to the list;
 * onPostExecute closes the dialog and shows a result alert chosen by responseCode. The fields
 * responseCode, responseMessage and listView are written on the worker thread and read by the
 * UI-thread callbacks.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.MicroFramework.MicroContext;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.Alimentacao;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentosPorTipo;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.TipoSincronizacao;
import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Inputs are Object varargs (payload, record groups, optional ListView) and progress values are
 * single status strings. There is no result value; the outcome reaches onPostExecute through
 * responseCode and responseMessage instead.
 */
public class SincronizacaoUpTask extends AsyncTask<Object, String, Void> {

    /**
     * Every status line published so far in this run; it only grows, so each adapter built from it
     * shows the full log.
     */
    private ArrayList<String> mensagens = new ArrayList<>();
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it covers the whole upload and
     * the local marking.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays 0 unless doInBackground reaches the end of its success path after a 200 reply;
     * onPostExecute shows any value other than 200 and 500 as a numbered failure.
     */
    private int responseCode;
    /**
     * Raw body of the 200 reply, read once in doInBackground and shown in the success dialog; it
     * stays null on every other path.
     */
    private String responseMessage;
    /**
     * Taken from the optional third task argument; while it is null, progress lines are still
     * collected in mensagens but nothing is displayed.
     */
    private ListView listView;
    /**
     * Used for string resources, for every Conexao call and to build both dialogs, so it has to be
     * a context that can show dialogs.
     */
    private Context context;

    public SincronizacaoUpTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        progressDialog = new ProgressDialog(context);
        // Progress text comes from a string resource, so the wording is changed in the resources,
        // not here.
        progressDialog.setMessage(context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_EnviandoDadosServidor));
        // With both cancel options off, neither a touch outside nor the back key closes the dialog
        // while the worker thread is still sending and marking records.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Void result) {

        // The progress dialog is closed first; the result alert built below takes its place.
        progressDialog.dismiss();

        String msgTitulo = "";
        String msgCorpo = "";

        // Example for a 200 reply whose body is "123" including the double quotes: each quote
        // becomes a space, giving " 123 ", which is appended after the generated-code label on a
        // new line of the success text.
        switch (responseCode) {
            case 200:
                msgTitulo = context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_SincronizacaoConcluida);
                msgCorpo = context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_ApontamentosEnviadosSucesso) +
                        " \n" + context.getString(R.string.HELPERS_CONFIGURACOES_SINCRONIZACAOUPTASK_CODIGO_GERADO) +
                        responseMessage.replace('"', ' ').replace('"', ' ');
                break;
            case 500:
                msgTitulo = context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_SincronizacaoFalhou);
                // Shows whatever text responseMessage holds at this point as the body of the
                // failure alert.
                msgCorpo = responseMessage;
                break;
            // Covers the 0 left in place by a non-200 reply or by any exception, so the user sees
            // the support message followed by ": 0".
            default:
                msgTitulo = context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_SincronizacaoFalhou);
                msgCorpo = context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_ErroAoSuporte) + ": " + Integer.toString(responseCode);
        }

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(msgTitulo);
        // The alert is not cancelable, so the user must press Ok; the empty handler is enough
        // because pressing a dialog button already dismisses it.
        builder.setMessage(msgCorpo)
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, id) -> {

                })
                .create()
                .show();
    }

    /**
     * Runs on the UI thread for each publishProgress call made in doInBackground.
     */
    @Override
    protected void onProgressUpdate(String... values) {
        // Only the first value is kept; every publishProgress call in this class passes exactly
        // one string.
        mensagens.add(values[0]);

        if (listView != null) {
            // A new adapter over the same growing list is set on every update, which redraws the
            // whole log each time; nothing here scrolls to the newest line.
            ArrayAdapter<String> adaptador = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, mensagens);
            listView.setAdapter(adaptador);
        }
    }

    /**
     * If the second argument is not an ArrayList, or its elements are not ApontamentosPorTipo, a
     * ClassCastException is raised when it is cast or read, and the catch block below logs it.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(Object... request) {

        // Network, body-reading, casting and database failures all end in the single catch block,
        // leaving responseCode at 0 unless the last line of the success path already ran.
        try {

            // Holds the outcome of the latest SetDataExported call only; it is overwritten for
            // every record of every group.
            Boolean response = false;
            // A new client for each run, used for one blocking call on this worker thread.
            OkHttpClient client = new OkHttpClient();

            // The first argument is sent as the text of its toString(), labelled with the
            // octet-stream media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), request[0].toString());

            String url;
            // For a LOCAL sync type the service path is appended to the configured base URL; that
            // path starts with a slash, so a base URL ending in one gives a double slash.
            if (Autenticador.Tipo(this.context) == TipoSincronizacao.LOCAL) {
                url = Autenticador.Url(this.context) + "/MobileSync.svc/SincronizarApontamentos";
            } else {
                // Fixed endpoint used for every sync type other than LOCAL.
                url = "https://sync.example/MobileSync.svc/SincronizarApontamentos";
            }
            // The no-cache header asks any intermediary not to answer this POST from a cache.
            Request requestWS = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("cache-control", "no-cache")
                    .build();

            // execute() blocks until the reply arrives, which is permitted because doInBackground
            // runs off the UI thread; I/O errors throw into the catch below.
            Response jsonResposta = client.newCall(requestWS).execute();

            // Local records are marked only after the server accepted the upload with 200; any
            // other status throws, so nothing in the database changes.
            if (jsonResposta.code() == 200) {
                // A response body can be read only once, so its text is kept in the field for the
                // success dialog.
                responseMessage = jsonResposta.body().string();
                ArrayList<ApontamentosPorTipo> dados = (ArrayList<ApontamentosPorTipo>) request[1];

                // The ListView is taken only at this point, but every publishProgress call comes
                // after it, so the list can show all lines; the length check lets callers omit the
                // third argument.
                if (listView == null && request.length > 2) {
                    listView = (ListView) request[2];
                }

                // One Conexao serves every marking and history call of this run.
                Conexao conexao = new Conexao();
                String restrictions;

                // One flag per record type, set when at least one record of that type was marked.
                // The flags drive the history writes after the loop, so a type whose every update
                // failed gets no history entry.
                boolean AbastecimentosExportados = false;
                boolean OperacaoAgricolaExportados = false;
                boolean RegistrosClimaticosExportados = false;
                boolean TransferenciaCombustivelExportados = false;
                boolean LeituraCochoExportados = false;
                boolean MorteExportados = false;
                boolean NascimentoExportados = false;
                boolean MapaPesagemExportados = false;
                boolean VeiculoApoioExportados = false;
                boolean TarefeiroExportados = false;
                boolean PecuaristaExportados = false;
                boolean FitossanidadeExportados = false;
                boolean AlimentacaoExportados = false;
                boolean BoletimExportados = false;
                boolean OrdemServicoExportados = false;
                boolean LubrificacaoExportados = false;
                boolean AtividadeIndividualExportados = false;
                boolean DesembarqueAnimaisExportados = false;
                boolean ControlePortariaExportados = false;
                boolean OportunidadeCompraExportados = false;
                boolean RegistroDeRefeicoesExportado = false;
                boolean ManuntencaoPneusExportada = false;


                // Each group carries a type number and its records; the switch maps that number to
                // a table and an id column. Two groups with the same type simply set the same flag
                // again.
                for (int i = 0; i < dados.size(); i++) {

                    switch (dados.get(i).Tipo) {

                        case 1:

                            // Pattern shared by every case: build a where clause from the record
                            // id, have Conexao mark matching rows of the type's table as exported,
                            // then publish either a success line with the id or a generic error
                            // line. A failed record does not stop the loop, so later records are
                            // still marked.
                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                // For a record whose getId() is 42 this gives
                                // operacao_agricola_id='42'; the id always goes between single
                                // quotes.
                                restrictions = "operacao_agricola_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_operacoes_agricolas", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptOperacoesAgricolas) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    OperacaoAgricolaExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 2:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                // Example: a type-2 group with ids 7 and 9 marks t_abastecimentos
                                // twice, with abastecimento_id='7' and then '9'. If both succeed,
                                // two success lines are published and one history entry for
                                // Parametros.getAbastecimento() is written after the loop.
                                restrictions = "abastecimento_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_abastecimentos", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptAbastecimento) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    AbastecimentosExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 3:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                // Table and column names are passed to Conexao as literal strings,
                                // so they must match the local schema exactly.
                                restrictions = "registro_climatico_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_registros_climaticos", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptRegistrosClimaticos) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    RegistrosClimaticosExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 4:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "transferencia_combustivel_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_transferencia_combustivel", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptTransferenciaCombustivel) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    TransferenciaCombustivelExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 5:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "leitura_cocho_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_leitura_cocho", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptLeituraCocho) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    LeituraCochoExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 6:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "morte_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_morte", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptMorte) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    MorteExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 7:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                // Type 7 uses nascimento_id against t_nascimento and is recorded
                                // in history through Parametros.getNascimento().
                                restrictions = "nascimento_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_nascimento", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptNascimento) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    NascimentoExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 8:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                // The column stem mapa_pesagem differs from the table stem
                                // t_mapa_pesagem_animais; both are needed as written.
                                restrictions = "mapa_pesagem_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_mapa_pesagem_animais", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptMapaPesagemAnimais) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    MapaPesagemExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 9:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                // Type 9 matches on tarefeiros_id in t_tarefeiros.
                                restrictions = "tarefeiros_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_tarefeiros", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptTarefeiros) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    TarefeiroExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 10:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "veiculo_apoio_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_veiculo_apoio", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptVeiculoApoio) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    VeiculoApoioExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 11:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                // Here the column is cadastro_pecuarista_id while the table is
                                // t_pecuarista.
                                restrictions = "cadastro_pecuarista_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_pecuarista", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptPecuarista) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    PecuaristaExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 12:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "fitossanidade_id='" + itemJson.getId() + "'";
                                // Type 12 updates t_apt_fitossanidade and is recorded in history
                                // through Parametros.getFitossanidade().
                                response = conexao.SetDataExported(this.context, "t_apt_fitossanidade", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptFitossanidade) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    FitossanidadeExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 13:

                            // Alimentacao takes its table name from MicroContext, which is first
                            // built against bd_dravavel, once for each record.
                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                new MicroContext(this.context, "bd_dravavel");
                                // Unlike the other cases, the id column here is apontamento_id and
                                // the table name comes from the mapping of the Alimentacao class,
                                // not from a literal.
                                restrictions = "apontamento_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, MicroContext.TableName(Alimentacao.class), restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.SINCRONIZACAO_ALIMENTACAO_EXPORTADO) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    AlimentacaoExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 14:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "boletim_colheita_id='" + itemJson.getId() + "'";
                                // Type 14 matches on boletim_colheita_id and is recorded in
                                // history through Parametros.getBoletimColheita().
                                response = conexao.SetDataExported(this.context, "t_boletim_colheita", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.SINCRONIZACAO_BOLETIM_EXPORTADO) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));

                                    BoletimExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 15:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                // Type 15 matches on ordem_servico_oficina_id in
                                // t_ordem_servico_oficina.
                                restrictions = "ordem_servico_oficina_id='" + itemJson.getId() + "'";

                                response = conexao.SetDataExported(this.context, "t_ordem_servico_oficina", restrictions);
                                if (response) {

                                    publishProgress(
                                            context.getString(R.string.MSG_APONTAMDO_DE_ORDEM_SERVICO) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));
                                    OrdemServicoExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }
                            break;

                        case 16:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "lubrificacao_id='" + itemJson.getId() + "'";
                                response = conexao.SetDataExported(this.context, "t_lubrificacao", restrictions);

                                if (response) {

                                    publishProgress(
                                            context.getString(R.string.MENSAGEM_APONTAMENTO_LUBRIFICACAO) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));
                                    LubrificacaoExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 17:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "atividade_individual_pecuaria_id='" + itemJson.getId() + "'";
                                // Type 17 matches on atividade_individual_pecuaria_id and is
                                // recorded in history through
                                // Parametros.getAtividadeIndividualPecuaria().
                                response = conexao.SetDataExported(this.context, "t_atividade_individual_pecuaria", restrictions);

                                if (response) {

                                    publishProgress(
                                            context.getString(R.string.MENSAGEM_APONTAMENTO_ATIVIDAE_INDIVIDUAL_PECUARIA) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));
                                    AtividadeIndividualExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 18:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "controle_portaria_id='" + itemJson.getId() + "'";
                                // Type 18 matches on controle_portaria_id; its success line uses
                                // its own message resource, like the other later types.
                                response = conexao.SetDataExported(this.context, "t_controle_portaria", restrictions);

                                if (response) {

                                    publishProgress(
                                            context.getString(R.string.MENSAGEM_APONTAMENTO_CONTROLE_PORTARIA) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));
                                    ControlePortariaExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 19:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "desembarque_animais_id='" + itemJson.getId() + "'";
                                // Type 19 updates t_desembarque_animais and is recorded in history
                                // through Parametros.getDesembarqueAnimais().
                                response = conexao.SetDataExported(this.context, "t_desembarque_animais", restrictions);

                                if (response) {

                                    publishProgress(
                                            context.getString(R.string.MENSAGEM_APONTAMENTO_DESMBARQUE_ANIMAIS) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));
                                    DesembarqueAnimaisExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 20:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "oportunidade_compra_id='" + itemJson.getId() + "'";
                                // The table name is passed exactly as spelled here and has to
                                // match the local table of that name.
                                response = conexao.SetDataExported(this.context, "t_oportuniade_compra", restrictions);

                                if (response) {

                                    publishProgress(
                                            context.getString(R.string.MENSAGEM_APONTAMENTO_DE_OPORTUNIDADE_DE_COMPRA) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));
                                    OportunidadeCompraExportados = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 21:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "registro_refeicoes_id='" + itemJson.getId() + "'";
                                // Type 21 matches on registro_refeicoes_id and is recorded in
                                // history through Parametros.getRegistroRefeicao().
                                response = conexao.SetDataExported(this.context, "t_registro_refeicoes", restrictions);

                                if (response) {

                                    publishProgress(
                                            context.getString(R.string.MENSAGEM_APONTAMENTO_REGISTRO_REFEICOES) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));
                                    RegistroDeRefeicoesExportado = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        case 22:

                            for (ApontamentoJson itemJson : dados.get(i).apontamentoJsons) {

                                restrictions = "manutencao_pneus_id='" + itemJson.getId() + "'";
                                // Type 22, the highest type number handled, matches on
                                // manutencao_pneus_id in t_manutencao_pneus.
                                response = conexao.SetDataExported(this.context, "t_manutencao_pneus", restrictions);

                                if (response) {
                                    publishProgress(
                                            context.getString(R.string.O_APONTAMENTO_MANUTENCAO_PNEUS) + ": " + itemJson.getId() + ", " +
                                                    context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_msgAtualizadoSucesso));
                                    ManuntencaoPneusExportada = true;
                                } else
                                    publishProgress(context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento));
                            }

                            break;

                        default:

                            // An unknown type number publishes a single "not recognized" line for
                            // the whole group; its records stay unmarked and no flag is set.
                            publishProgress(context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_AptNaoReconhecido));

                    }
                }

                // Written once per type, after every group: each exported type gets one history
                // entry.
                if (AbastecimentosExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getAbastecimento());
                }
                // History entries are written in the order of these checks, not in the order the
                // groups arrived.
                if (OperacaoAgricolaExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getOperacao_agricola());
                }
                if (FitossanidadeExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getFitossanidade());
                }
                if (RegistrosClimaticosExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getRegistros_climaticos());
                }
                if (TarefeiroExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getTarefeiros());
                }
                if (TransferenciaCombustivelExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getTransf_combustivel());
                }
                if (LeituraCochoExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getLeitura_cocho());
                }
                if (PecuaristaExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getCad_pecuarista());
                }
                if (VeiculoApoioExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getVeiculo_apoio());
                }
                if (MapaPesagemExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getMapa_pesagem_animais());
                }
                if (NascimentoExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getNascimento());
                }
                if (MorteExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getMorte());
                }
                if (AlimentacaoExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getAlimentacao());
                }
                if (BoletimExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getBoletimColheita());
                }
                if (OrdemServicoExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getOrdemServicoOficina());
                }
                if (LubrificacaoExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getLubrificacao());
                }
                if (AtividadeIndividualExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getAtividadeIndividualPecuaria());
                }
                if (ControlePortariaExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getControlePortaria());
                }
                if (DesembarqueAnimaisExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getDesembarqueAnimais());
                }
                if (OportunidadeCompraExportados) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getOportunidadeCompra());
                }
                if (RegistroDeRefeicoesExportado) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getRegistroRefeicao());
                }
                // Last history write; only after it does the success code get set below.
                if (ManuntencaoPneusExportada) {
                    conexao.HistoricoNovaExportacao(this.context, Parametros.getManutencaoPneus());
                }

                // Set only after all marking and history writes finish. An exception anywhere
                // above skips it, so the user sees the failure alert even if some records were
                // already marked.
                responseCode = 200;

            } else {
                // Thrown with a localized message so the catch block logs it; responseCode stays
                // 0, which onPostExecute shows as code 0.
                throw new Exception(context.getString(R.string.HELPERS_CONFIG_SINCUPTASK_OcorreuProblemaServidor));
            }
        } catch (Exception e) {

            // Joining with an empty string turns a null exception message into the text "null"
            // rather than passing null to the logger.
            Logger.Write("" + e.getMessage());
        }

        // Returns no value; onPostExecute reads responseCode and responseMessage instead.
        return null;
    }
}
