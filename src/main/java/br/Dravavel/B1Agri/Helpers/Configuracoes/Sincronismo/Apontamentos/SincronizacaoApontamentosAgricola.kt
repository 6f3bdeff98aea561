/*
 * Asks the user to confirm, then reads pending records of nineteen kinds. It wraps each non-empty
 * list with a numeric type code into one SincronizacaoViewModel stamped with the auth token,
 * serializes it with Gson and passes it to SincronizacaoUpTask. It then calls
 * EmailRequisicaoCompra.Enviar, telling it whether there was nothing to send, and shows a notice
 * only in that nothing-to-send case, chosen by Enviar's result. Any exception thrown inside the
 * confirm handler ends up in one alert that shows its message, and Mensagem builds the one-button
 * notices.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.Apontamentos

import android.app.AlertDialog
import android.content.Context
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.SincronizacaoUpTask
import br.Dravavel.B1Agri.Helpers.Utils.EmailSender.EmailRequisicaoCompra
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Abastecimentos.ApontamentoAbastecimento
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColheita
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ControlePortaria.ControlePortaria
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.ApontamentoFitossanidade
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.Lubrificacao
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.ManutencaoPneus
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas.ApontamentoOperacoesAgricolas
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.OrdemServicoOficina
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistroRefeicao.RegistroRefeicao
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistrosClimaticos.ApontamentoRegistrosClimaticos
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.ApontamentoTarefeiros
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.TransferenciaCombustivel.ApontamentoTransferenciaCombustivel
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.VeiculosApoios.ApontamentoVeiculoApoio
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.Alimentacao
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.LeiturasCocho.ApontamentoLeituraDeCocho
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.MapaPesagens.ApontamentoMapaPesagemAnimais
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Mortes.ApontamentoMorte
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Nascimentos.ApontamentoNascimento
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Pecuaristas.ApontamentoPecuarista
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentosPorTipo
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.SincronizacaoViewModel
import br.Dravavel.B1Agri.R
import com.google.gson.Gson

class SincronizacaoApontamentosAgricola
{
  // Only builds and shows the confirmation dialog; every read, the upload and the email call run
  // later inside the positive-button callback, so this method returns before any data is touched.
  fun Sincronizar(context: Context)
  {
    val builder = AlertDialog.Builder(context)
    builder.setTitle(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_EnviarDados))
    builder.setMessage(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Desejafazerisso))

    // A single try wraps all reads, the payload build, the task start and the email call, so an
    // exception from any step not guarded on its own stops everything after it and goes to the
    // alert in the catch below.
    builder.setPositiveButton(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_SimContinuar)) { _, _ ->
      try {
        // true when there is nothing to synchronize
        var enviarEmail = false

        // These fifteen reads have no guard of their own, so one throwing skips the rest,
        // including the upload. Variables go by the class read, not their names: allAlimentacoes
        // holds ApontamentoLeituraDeCocho records, allMorteAnimais holds ApontamentoPecuarista and
        // allLeituraCocho holds Alimentacao, and the type codes below follow the variable.
        val allOperacoes = ApontamentoOperacoesAgricolas().GetAll(context)
        val allFitossanidade = ApontamentoFitossanidade().GetAll(context)
        val allRegistrosClimaticos = ApontamentoRegistrosClimaticos().GetAll(context)
        val allColaboradores = ApontamentoTarefeiros().GetAll(context)
        val allTransferencias = ApontamentoTransferenciaCombustivel().GetAll(context)
        val allAlimentacoes = ApontamentoLeituraDeCocho().GetAll(context)
        val allMorteAnimais = ApontamentoPecuarista().GetAll(context)
        val allVeiculosApoio = ApontamentoVeiculoApoio().GetAll(context)
        val allPesagem = ApontamentoMapaPesagemAnimais().GetAll(context)
        val allNascimentoAnimais = ApontamentoNascimento().GetAll(context)
        val allMortes = ApontamentoMorte().GetAll(context)
        val allLeituraCocho = Alimentacao().GetAll(context)
        val allColheita = BoletimColheita().GetAll(context)
        val allOrdemServicoOficina = OrdemServicoOficina().GetAll(context)
        val allLubrificacao = Lubrificacao().GetAll(context)

        // These four reads are guarded one by one: a failure is logged and replaced by an empty
        // list, so that kind just counts as having nothing to send while the other kinds still go
        // out.
        val allAbastecimento = try {
          ApontamentoAbastecimento().GetAll(context)
        } catch (ex: Exception)
        {
          Logger.Write("ERRO APT ABATECIMENTO ${ex.message}")
          ArrayList<ApontamentoJson>()
        }

        val allControlePortaria = try {
          ControlePortaria().GetAll(context)
        } catch (ex: Exception) {
          Logger.Write(ex.message)
          ArrayList<ApontamentoJson>()
        }

        val allRefeicao = try {
          RegistroRefeicao().GetAll(context)
        } catch (ex: Exception) {
          Logger.Write(ex.message)
          ArrayList<ApontamentoJson>()
        }

        val allPneus = try {
          // The cast only checks for ArrayList at run time; a result of another type throws here
          // and lands in the catch below, leaving tyre records as an empty list.
          ManutencaoPneus().GetAll(context) as ArrayList<ApontamentoJson>
        } catch (ex: Exception) {
          Logger.Write(ex.message)
          ArrayList<ApontamentoJson>()
        }


        // Sizes are never negative, so each "<= 0" means empty; enviarEmail becomes true only when
        // all nineteen lists are empty, and then nothing is uploaded.
        if (allAbastecimento.size <= 0 && allMortes.size <= 0 && allOperacoes.size <= 0
          && allFitossanidade.size <= 0 && allRegistrosClimaticos.size <= 0
          && allColaboradores.size <= 0 && allTransferencias.size <= 0 && allAlimentacoes.size <= 0
          && allMorteAnimais.size <= 0 && allVeiculosApoio.size <= 0
          && allPesagem.size <= 0 && allNascimentoAnimais.size <= 0 && allLeituraCocho.size <= 0
          && allColheita.size <= 0 && allOrdemServicoOficina.size <= 0
          && allLubrificacao.size <= 0 && allRefeicao.size <= 0 && allControlePortaria.size <= 0
          && allPneus.size <= 0
        )
        {
          enviarEmail = true
        }
        else
        {
          val apontamentoTodos = SincronizacaoViewModel()

          if (allAbastecimento.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(2, allAbastecimento, 4))
          if (allOperacoes.size > 0) apontamentoTodos.TodosApontamentos.add(
            ApontamentosPorTipo(1, allOperacoes, 7)
          )
          if (allFitossanidade.size > 0) apontamentoTodos.TodosApontamentos.add(
            ApontamentosPorTipo(12, allFitossanidade, 7)
          )
          if (allRegistrosClimaticos.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(3, allRegistrosClimaticos, 3))
          if (allColaboradores.size > 0) apontamentoTodos.TodosApontamentos.add(
            ApontamentosPorTipo(9, allColaboradores, 7)
          )
          if (allTransferencias.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(4, allTransferencias, 3))
          if (allAlimentacoes.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(5, allAlimentacoes, 7))
          if (allMorteAnimais.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(11, allMorteAnimais, 3))
          if (allVeiculosApoio.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(10, allVeiculosApoio, 3))
          if (allPesagem.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(8, allPesagem, 3))
          if (allNascimentoAnimais.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(7, allNascimentoAnimais, 3))
          if (allMortes.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(6, allMortes, 7))
          if (allLeituraCocho.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(13, allLeituraCocho, 6))
          if (allColheita.size > 0) apontamentoTodos.TodosApontamentos.add(
            ApontamentosPorTipo(14, allColheita, 7)
          )
          if (allOrdemServicoOficina.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(15, allOrdemServicoOficina, 5))
          if (allLubrificacao.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(16, allLubrificacao, 6))
          if (allControlePortaria.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(18, allControlePortaria, 7))
          if (allRefeicao.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(21, allRefeicao, 7))
          if (allPneus.size > 0) apontamentoTodos.TodosApontamentos
            .add(ApontamentosPorTipo(22, allPneus, 7))

          // The token is set before toJson so it is part of the serialized payload; the task
          // receives both the JSON string and the same list object, with null as the third
          // argument, and this method shows no notice of its own on this path.
          apontamentoTodos.Id = Autenticador.Token(context)
          val json = Gson().toJson(apontamentoTodos)
          SincronizacaoUpTask(context).execute(json, apontamentoTodos.TodosApontamentos, null)
        }

        // Enviar runs on both paths; after an upload it gets false, and its return value is only
        // looked at when enviarEmail is true.
        val emailSender = EmailRequisicaoCompra(context)
        val enviado = emailSender.Enviar(enviarEmail)

        // The three outcomes are: nothing to send and Enviar returned true, which shows the
        // requisition-only notice; nothing to send and Enviar returned false, which shows the
        // nothing-exported notice; and records handed to the task, which shows nothing here.
        if (enviarEmail && enviado)
        {
          val titulo = context.getString(R.string.AGRI_MENU_Mensagem_Atencao)
          val texto =
            context.getString(R.string.PRINCIPAL_VERIFICACAO_APENAS_REQUISICAO_EMITIDA)

          Mensagem(titulo, texto, context)
        }
        else if (enviarEmail && !enviado)
        {
          val titulo = context.getString(R.string.AGRI_MENU_Mensagem_Atencao)
          val texto = context.getString(R.string.PRINCIPAL_NADA_FOI_EXPORTADO)

          Mensagem(titulo, texto, context)
        }
      }
      catch (ex: Exception)
      {
        // The exception message is appended straight to the localized text, so a null message
        // shows up as the word "null"; the OK button's empty listener only closes the alert.
        val alerta = AlertDialog.Builder(context)
        alerta.setTitle(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Alerta))
        alerta.setMessage(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Mensagem) + ex.message)
        alerta.setPositiveButton("Ok") { _, _ -> }
        alerta.show()
      }
    }

    // Cancelling closes the confirmation without reading, sending or emailing anything.
    builder.setNegativeButton(context.getString(R.string.AGRI_CONFIG_DESCRICAO_Cancelar)) { dialog, _ ->
      dialog.cancel()
    }
    builder.show()
  }

  // Shows a plain notice whose single neutral button has a null listener, so pressing OK just
  // closes the dialog.
  private fun Mensagem(titulo: String, texto: String, context: Context)
  {
    val builder = AlertDialog.Builder(context)
    builder.setTitle(titulo)
    builder.setMessage(texto)
    builder.setNeutralButton("OK", null)
    builder.show()
  }
}
