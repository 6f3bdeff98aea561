/*
 * Asks the user to confirm, then reads every locally stored agricultural and livestock record list
 * and wraps each non-empty list in an ApontamentosPorTipo with two integer codes. The groups go
 * into a SincronizacaoViewModel stamped with the authentication token, which Gson serializes for
 * SincronizacaoUpTask. EmailRequisicaoCompra is then asked to send. When nothing was queued, its
 * result decides which notice appears. Any exception inside the confirm handler is shown to the
 * user in an alert instead of being thrown on, and Mensagem is the shared helper for the
 * one-button notices.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.Apontamentos

import android.app.AlertDialog
import android.content.Context

import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.SincronizacaoUpTask
import br.Dravavel.B1Agri.Helpers.Utils.EmailSender.EmailRequisicaoCompra
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Abastecimentos.ApontamentoAbastecimento
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.ApontamentoFitossanidade
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas.ApontamentoOperacoesAgricolas
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistrosClimaticos.ApontamentoRegistrosClimaticos
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.TransferenciaCombustivel.ApontamentoTransferenciaCombustivel
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.VeiculosApoios.ApontamentoVeiculoApoio
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.Alimentacao
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.AtividadeIndividualPecuaria
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.DesembarqueAnimais
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.LeiturasCocho.ApontamentoLeituraDeCocho
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.MapaPesagens.ApontamentoMapaPesagemAnimais
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Mortes.ApontamentoMorte
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Nascimentos.ApontamentoNascimento
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.OportunidadeCompra
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Pecuaristas.ApontamentoPecuarista
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentosPorTipo
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.SincronizacaoViewModel
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

import java.util.ArrayList

class SincronizacaoApontamentosPecuaria {

    /**
     * Calling this only builds and shows the confirmation dialog; all reading, packaging and
     * sending happens later inside the positive-button callback, and only if the user picks that
     * button.
     */
    fun Sincronizar(context: Context) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_EnviarDados))
        alertDialog.setMessage(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Desejafazerisso))
        alertDialog.setPositiveButton(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_SimContinuar)) { _, _ ->
            try {
                    // ------------------ AGRÍCOLA --------------------
                    val ABSTODOS = ApontamentoAbastecimento().GetAll(context)
                    val AOATODOS = ApontamentoOperacoesAgricolas().GetAll(context)
                    val AFOTODOS = ApontamentoFitossanidade().GetAll(context)
                    val AOCTODOS = ApontamentoRegistrosClimaticos().GetAll(context)
                    val AOTTODOS = ApontamentoTransferenciaCombustivel().GetAll(context)
                    // ----------------- PECUÁRIA ---------------------
                    val ALCTODOS = ApontamentoLeituraDeCocho().GetAll(context)
                    val PECTODOS = ApontamentoPecuarista().GetAll(context)
                    val AVATODOS = ApontamentoVeiculoApoio().GetAll(context)
                    val AMPPTODOS = ApontamentoMapaPesagemAnimais().GetAll(context)
                    val ANSCTODOS = ApontamentoNascimento().GetAll(context)
                    val AMTODOS = ApontamentoMorte().GetAll(context)
                    val ALITODOS = Alimentacao().GetAll(context)
                    // These three lists start empty and are each loaded in their own try, so a
                    // failure in any one of them is only logged and that source counts as empty; a
                    // failure in any GetAll above instead aborts the whole handler into the outer
                    // catch.
                    var AAPTODOS = ArrayList<ApontamentoJson>()
                    var DESEMBTODOS = ArrayList<ApontamentoJson>()
                    var OPCOMPTODOS = ArrayList<ApontamentoJson>()
                    try {
                        DESEMBTODOS = DesembarqueAnimais().GetAll(context)
                    } catch (ex: Exception) {
                        Logger.Write(ex.message)
                    }
                    try {
                        AAPTODOS = AtividadeIndividualPecuaria().GetAll(context)
                    } catch (ex: Exception) {
                        Logger.Write(ex.message)
                    }
                    try {
                        OPCOMPTODOS = OportunidadeCompra().GetAll(context)
                    } catch (ex: Exception) {
                        Logger.Write(ex.message)
                    }

                    // NADA is true only when all fifteen lists are empty; a single record in any
                    // list, for example one death record in AMTODOS, makes it false and starts the
                    // upload path.
                    val NADA = ABSTODOS.size <= 0 && AMTODOS.size <= 0 && AOATODOS.size <= 0 &&
                            AFOTODOS.size <= 0 && AOCTODOS.size <= 0 && AOTTODOS.size <= 0 && ALCTODOS.size <= 0 &&
                            PECTODOS.size <= 0 && AVATODOS.size <= 0 && AMPPTODOS.size <= 0 && ANSCTODOS.size <= 0 &&
                            ALITODOS.size <= 0 && AAPTODOS.size <= 0 && DESEMBTODOS.size <= 0 && OPCOMPTODOS.size <= 0

                    if (!NADA)
                    {
                        var SVM = SincronizacaoViewModel()
                        //AGRICOLA
                        if (ABSTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(2, ABSTODOS, 4))
                        if (AOATODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(1, AOATODOS, 7))
                        if (AFOTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(12, AFOTODOS, 7))
                        if (AOCTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(3, AOCTODOS, 3))
                        if (AOTTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(4, AOTTODOS, 3))

                        //PECUARIA
                        if (ALCTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(5, ALCTODOS, 7))
                        if (PECTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(11, PECTODOS, 3))
                        if (AVATODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(10, AVATODOS, 3))
                        if (AMPPTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(8, AMPPTODOS, 3))
                        if (ANSCTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(7, ANSCTODOS, 3))
                        if (AMTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(6, AMTODOS, 7))
                        if (ALITODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(13, ALITODOS, 6))
                        if (AAPTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(17, AAPTODOS, 7))
                        if (DESEMBTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(19, DESEMBTODOS, 7))
                        if (OPCOMPTODOS.size > 0) SVM.TodosApontamentos.add(ApontamentosPorTipo(20, OPCOMPTODOS, 7))
                        // The token is set before serialization because toJson captures the
                        // object's fields as they are at that moment; setting it afterwards would
                        // leave it out of the JSON.
                        SVM.Id = Autenticador.Token(context)

                        val GSON = Gson()
                        val json = GSON.toJson(SVM)
                        // The task receives both the serialized JSON and the same in-memory group
                        // list that produced it, plus a null third argument; this handler shows no
                        // message about the upload itself.
                        SincronizacaoUpTask(context).execute(json, SVM.TodosApontamentos, null)
                    }
                    //MENSAGENS DE ERRO
                    val isEnviada = EmailRequisicaoCompra(context).Enviar(NADA)
                    // Enviar runs on every confirmation, with NADA as its argument. When data was
                    // queued, NADA is false and neither branch matches, so no notice is shown
                    // here. When nothing was queued, a true result shows
                    // PRINCIPAL_VERIFICACAO_APENAS_REQUISICAO_EMITIDA and a false one shows
                    // PRINCIPAL_NADA_FOI_EXPORTADO.
                    if (NADA && isEnviada) Mensagem(context.getString(R.string.AGRI_MENU_Mensagem_Atencao), context.getString(R.string.PRINCIPAL_VERIFICACAO_APENAS_REQUISICAO_EMITIDA), context)
                    else if (NADA && !isEnviada) Mensagem(context.getString(R.string.AGRI_MENU_Mensagem_Atencao), context.getString(R.string.PRINCIPAL_NADA_FOI_EXPORTADO), context)

            } catch (ex: Exception) {
                // Reached for exceptions from the non-guarded GetAll calls, Token, serialization,
                // starting the task or Enviar. The exception text is appended to the localized
                // message, so a null message appears as the literal text null.
                val mensagem = AlertDialog.Builder(context)
                mensagem.setTitle(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Alerta))
                mensagem.setMessage(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Mensagem) + ex.message)
                mensagem.setPositiveButton("Ok") { _, _ -> }
                mensagem.show()
            }
        }
        .setNegativeButton(context.getString(R.string.AGRI_CONFIG_DESCRICAO_Cancelar)) {
            // Cancelling only dismisses the dialog; nothing is read, sent or emailed.
            dialog, _ -> dialog.cancel()
        }
        // The dialog is shown without waiting; Sincronizar returns right away and all later work
        // depends on which button the user presses.
        alertDialog.show()

    }

    /**
     * Shows a notice whose title and text arrive already resolved from string resources. The
     * neutral button has a null listener, so pressing it just closes the dialog and triggers
     * nothing else.
     */
    private fun Mensagem(titulo: String, texto: String, context: Context) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(titulo)
        alertDialog.setMessage(texto)
        alertDialog.setNeutralButton("OK", null)
        alertDialog.show()
    }

}
