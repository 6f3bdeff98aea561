/*
 * Runs online synchronisation for a screen that holds a ListView: it downloads server data into
 * the local store, uploads locally stored records, and authenticates the device. AtualizarDbLocal
 * first checks Autenticador.ClienteInadimplente, then hands a PersistirCadastros to
 * SincronizacaoDownTask. AtualizarServer asks for confirmation and reads 22 record categories
 * through their GetAll methods. It lists the non-empty counts, packs those lists with the token
 * from Autenticador.Token into a SincronizacaoViewModel, passes its Gson JSON to
 * SincronizacaoUpTask, and then calls EmailRequisicaoCompra. Autentificar runs
 * SincronizacaoAutentificacaoTask, waits on it, and saves the sync token through a callback. Every
 * method relies on the Context given to the constructor.
 */
package br.Dravavel.B1Agri.Controller.Configuracoes;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.IAutentificacao;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.PersistirCadastros;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.SincronizacaoAutentificacaoTask;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.SincronizacaoDownTask;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.SincronizacaoUpTask;
import br.Dravavel.B1Agri.Helpers.Utils.EmailSender.EmailRequisicaoCompra;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Abastecimentos.ApontamentoAbastecimento;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColheita;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ControlePortaria.ControlePortaria;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.ApontamentoFitossanidade;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.Lubrificacao;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.ManutencaoPneus;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas.ApontamentoOperacoesAgricolas;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.OrdemServicoOficina;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistroRefeicao.RegistroRefeicao;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistrosClimaticos.ApontamentoRegistrosClimaticos;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.ApontamentoTarefeiros;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.TransferenciaCombustivel.ApontamentoTransferenciaCombustivel;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.VeiculosApoios.ApontamentoVeiculoApoio;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.Alimentacao;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.AtividadeIndividualPecuaria;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.DesembarqueAnimais;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.LeiturasCocho.ApontamentoLeituraDeCocho;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.MapaPesagens.ApontamentoMapaPesagemAnimais;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Mortes.ApontamentoMorte;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Nascimentos.ApontamentoNascimento;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.OportunidadeCompra;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Pecuaristas.ApontamentoPecuarista;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentosPorTipo;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.TipoSincronizacao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.Autificacao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.SincronizacaoViewModel;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SincronizacaoOnline {

    /**
     * Instance used only inside the callback built by Autentificar, to call UpdateSyncToken; every
     * other Autenticador call in this class is static.
     */
    Autenticador auten = new Autenticador();
    /**
     * Shared by every method for string lookups, dialog construction, GetAll reads and task
     * construction, so dialogs built from it need a context that can show windows.
     */
    private Context context;

    /**
     * Keeps the context for later calls; nothing else is set up here, and auten is created by its
     * field initializer.
     */
    public SincronizacaoOnline(Context context) {
        this.context = context;
    }

    /**
     * Starts the download only when the client passes the ClienteInadimplente check. The ListView
     * is handed to the task together with a fresh PersistirCadastros bound to the same context, so
     * the task decides what to persist and what to show.
     */
    public void AtualizarDbLocal(ListView lvSincronizacao) {
        try {

            // When this reports true, the warning dialog is the only effect: the early return
            // below means no PersistirCadastros is built and no download task starts.
            if(Autenticador.ClienteInadimplente(context))
            {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.MENSAGEM_ACESSO_NAO_PERMITIDO))
                        .setContentText(context.getString(R.string.MENSAGEM_ENTRE_CONTATO_SETOR_COMERCIAL))
                        .setConfirmText("Ok")
                        .showCancelButton(true)
                        .show();

                return;
            }

            PersistirCadastros persistir = new PersistirCadastros(this.context);

            // A new task object is created on each call, with the persister and the ListView as
            // its arguments, in that order.
            new SincronizacaoDownTask(this.context).execute(persistir, lvSincronizacao);

        } catch (Exception e) {
            // Any failure in the check or in building the task is only logged, and the user sees
            // no message from this path.
            Logger.Write("SincronizacaoOnline: " + e.getMessage());
        }
    }

    /**
     * Nothing is read or sent when this method is called; the whole export runs inside the
     * positive-button lambda, so it happens only after the user confirms. The negative button just
     * cancels the dialog.
     */
    public void AtualizarServer(ListView lvSincronizacao) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_EnviarDados));
        builder.setMessage(this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Desejafazerisso));
        builder.setPositiveButton(this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_SimContinuar), (dialog, which) ->{
            try{

                // All 22 lists start empty so that a category whose GetAll throws still has a list
                // whose size() is zero, which keeps the total and the display checks below
                // working.
                ArrayList appsAbastecimento = new ArrayList<>();
                ArrayList appsOperacaoAgricola = new ArrayList<>();
                ArrayList appsFitossanidade = new ArrayList<>();
                ArrayList appsRegistroClimatico = new ArrayList<>();
                ArrayList appsApontamentoTarefeiro = new ArrayList<>();
                ArrayList appsTransCombustivel = new ArrayList<>();
                ArrayList appsLeituraCocho = new ArrayList<>();
                ArrayList appsPecuaristas = new ArrayList<>();
                ArrayList appsVeiculoApoio = new ArrayList<>();
                ArrayList appsMapaPesagem = new ArrayList<>();
                ArrayList appsNascimentos = new ArrayList<>();
                ArrayList appsMortes = new ArrayList<>();
                ArrayList appsAlimentacaoAnimal = new ArrayList<>();
                ArrayList appsBoletimColheita = new ArrayList<>();
                ArrayList os = new ArrayList<>();
                ArrayList lubrificacaoEquipamento = new ArrayList<>();
                ArrayList appsAtividadePecuaria = new ArrayList<>();
                ArrayList appsControlesPortaria = new ArrayList<>();
                ArrayList desembarqueAnimais = new ArrayList<>();
                ArrayList OportunidadeCompra = new ArrayList<>();
                ArrayList registroRefeicao = new ArrayList<>();
                ArrayList manutencaoPneu = new ArrayList<>();

                // Starts true and is cleared only when the summed count below comes to zero; it
                // then decides between uploading and the no-data messages.
                boolean existeApontamento = true;
                try {
                    // Each category is read in its own try block, so one failing read is logged
                    // and leaves that list empty while the remaining categories are still read and
                    // exported.
                    appsAbastecimento = new ApontamentoAbastecimento().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsOperacaoAgricola = new ApontamentoOperacoesAgricolas().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsFitossanidade = new ApontamentoFitossanidade().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsRegistroClimatico = new ApontamentoRegistrosClimaticos().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsApontamentoTarefeiro = new ApontamentoTarefeiros().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsTransCombustivel = new ApontamentoTransferenciaCombustivel().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsLeituraCocho = new ApontamentoLeituraDeCocho().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsPecuaristas = new ApontamentoPecuarista().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsVeiculoApoio = new ApontamentoVeiculoApoio().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsMapaPesagem = new ApontamentoMapaPesagemAnimais().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsNascimentos = new ApontamentoNascimento().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsMortes = new ApontamentoMorte().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsAlimentacaoAnimal = new Alimentacao().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsBoletimColheita = new BoletimColheita().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    os = new OrdemServicoOficina().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    lubrificacaoEquipamento = new Lubrificacao().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsAtividadePecuaria = new AtividadeIndividualPecuaria().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    appsControlesPortaria = new ControlePortaria().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    desembarqueAnimais = new DesembarqueAnimais().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    OportunidadeCompra = new OportunidadeCompra().GetAll(this.context);
                } catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    registroRefeicao = new RegistroRefeicao().GetAll(this.context);
                }
                catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                try {
                    manutencaoPneu = new ManutencaoPneus().GetAll(this.context);
                }
                catch (Exception e) {
                    Logger.Write(e.getMessage());
                }

                // Collects the lines shown in the ListView: a header first, then one line per
                // non-empty category.
                List<String> textosViewList = new ArrayList<String>();
                // Sums the sizes of all 22 lists. For example, 2 abastecimento records and 1 morte
                // record with every other list empty give 3, so existeApontamento stays true and
                // the upload path runs.
                int qtdTotalApontamentos = (appsAbastecimento.size() + appsMortes.size() + appsOperacaoAgricola.size() + appsFitossanidade.size() + appsRegistroClimatico.size() + appsApontamentoTarefeiro.size() + appsTransCombustivel.size() + appsLeituraCocho.size() + appsPecuaristas.size() + appsVeiculoApoio.size() + appsMapaPesagem.size() + appsNascimentos.size() + appsAlimentacaoAnimal.size() + appsBoletimColheita.size() + os.size() + lubrificacaoEquipamento.size() + appsAtividadePecuaria.size() + appsControlesPortaria.size() + desembarqueAnimais.size() + OportunidadeCompra.size() + registroRefeicao.size() + manutencaoPneu.size());

                // Sizes are never negative, so this is true only when every list is empty.
                if (qtdTotalApontamentos <= 0)
                    existeApontamento = false;

                if (existeApontamento) {

                    // Makes the list visible before anything is written into it, in case it was
                    // hidden or gone.
                    this.ShowListView(lvSincronizacao);
                    textosViewList.add(this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_DadosSincronizados));

                    // Binds an adapter holding only the header; the same list object gets the
                    // count lines below, and the adapter is replaced after they are added.
                    lvSincronizacao.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, textosViewList));

                    // Each category adds a line only when it has records, formatted as the count
                    // in parentheses then the label; 3 records here give "(3) " followed by the
                    // abastecimento export text.
                    if (appsAbastecimento.size() > 0) {
                        textosViewList.add("(" + appsAbastecimento.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptAbastecimentoExport));
                    }

                    if (appsOperacaoAgricola.size() > 0) {
                        textosViewList.add("(" + appsOperacaoAgricola.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptOperacoesAgricolasExport));
                    }

                    if (appsFitossanidade.size() > 0) {
                        textosViewList.add("(" + appsFitossanidade.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptFitossanidadeExport));
                    }

                    if (appsRegistroClimatico.size() > 0) {
                        textosViewList.add("(" + appsRegistroClimatico.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptRegistroClimaticoExport));
                    }

                    if (appsApontamentoTarefeiro.size() > 0) {
                        textosViewList.add("(" + appsApontamentoTarefeiro.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptTarefeirosExport));
                    }

                    if (appsTransCombustivel.size() > 0) {
                        textosViewList.add("(" + appsTransCombustivel.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptCombustiveisExport));
                    }

                    if (appsLeituraCocho.size() > 0) {
                        textosViewList.add("(" + appsLeituraCocho.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptLeituraCochoExport));
                    }

                    if (appsPecuaristas.size() > 0) {
                        textosViewList.add("(" + appsPecuaristas.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptPecuaristaExport));
                    }

                    if (appsVeiculoApoio.size() > 0) {
                        textosViewList.add("(" + appsVeiculoApoio.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptVeiculosApoioExport));
                    }

                    if (appsMapaPesagem.size() > 0) {
                        textosViewList.add("(" + appsMapaPesagem.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptMapaPesagensExport));
                    }

                    if (appsNascimentos.size() > 0) {
                        textosViewList.add("(" + appsNascimentos.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptNascimentoExport));
                    }

                    if (appsMortes.size() > 0) {
                        textosViewList.add("(" + appsMortes.size() + ") " + this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AptMorteExport));
                    }

                    if (appsAlimentacaoAnimal.size() > 0) {
                        textosViewList.add("(" + appsAlimentacaoAnimal.size() + ") " + this.context.getString(R.string.MENSAGEM_SINCRONIZACAO_APONTAMENTOS_ALIMENTACAO));
                    }

                    if (appsBoletimColheita.size() > 0) {
                        textosViewList.add("(" + appsBoletimColheita.size() + ") " + this.context.getString(R.string.MENSAGEM_SINCRONIZACAO_APONTAMENTOS_BOLETIM_COLHEITA));
                    }

                    if (os.size() > 0) {
                        textosViewList.add("(" + os.size() + ") " + this.context.getString(R.string.SYNC_ORDEM_SERVICO_SERAO_EXPORTADOS));
                    }

                    if (lubrificacaoEquipamento.size() > 0) {
                        textosViewList.add("(" + lubrificacaoEquipamento.size() + ") " + this.context.getString(R.string.AGRI_EXPORT_LUBRIFICACAO));
                    }

                    if (appsAtividadePecuaria.size() > 0) {
                        textosViewList.add("(" + appsAtividadePecuaria.size() + ") " + this.context.getString(R.string.AGRI_EXPORT_ATIVIDADE_PECUARIA));
                    }

                    if (appsControlesPortaria.size() > 0) {
                        textosViewList.add("(" + appsControlesPortaria.size() + ") " + this.context.getString(R.string.CONTROLE_PORTARIA_EXPORADO));
                    }

                    if (desembarqueAnimais.size() > 0) {
                        textosViewList.add("(" + desembarqueAnimais.size() + ") " + this.context.getString(R.string.TITLE_PECU_DESEMBARQUE));
                    }

                    if(OportunidadeCompra.size() > 0) {
                        textosViewList.add("(" + OportunidadeCompra.size() + ") " + this.context.getString(R.string.OPORTUINDADE_COMPRA_TITLE));
                    }

                    if(registroRefeicao.size() > 0) {
                        textosViewList.add("(" + registroRefeicao.size() + ") " + this.context.getString(R.string.OPONTAMENTO_EXPORTADO_REFEICOES));
                    }

                    if(manutencaoPneu.size() > 0) {
                        // Same pattern as the categories above; the label string is appended
                        // straight after the closing parenthesis.
                        textosViewList.add("(" + manutencaoPneu.size() + ")" + this.context.getString(R.string.MANUTENCAO_PNEUS_EXPORTADO));
                    }

                    // Rebinds a new adapter over the finished list so the header and every count
                    // line added after the first binding are displayed.
                    lvSincronizacao.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, textosViewList));

                    SincronizacaoViewModel sincViewModel = new SincronizacaoViewModel();

                    //Montando apontamentos (código do tipo de apontamento, lista, código do tipo de sincronização)
                    try {
                        // Only non-empty categories become entries, so an empty category adds
                        // nothing to the payload. Each add has its own try block, so a failure is
                        // logged and that category is left out while the rest are still packed.
                        // The codes are fixed for each category, and several categories share the
                        // same last code.
                        if (appsAbastecimento.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(2, appsAbastecimento, 4));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsOperacaoAgricola.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(1, appsOperacaoAgricola, 7));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsFitossanidade.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(12, appsFitossanidade, 7));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsRegistroClimatico.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(3, appsRegistroClimatico, 3));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsApontamentoTarefeiro.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(9, appsApontamentoTarefeiro, 7));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsTransCombustivel.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(4, appsTransCombustivel, 3));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsLeituraCocho.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(5, appsLeituraCocho, 7));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsPecuaristas.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(11, appsPecuaristas, 3));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsVeiculoApoio.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(10, appsVeiculoApoio, 3));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsMapaPesagem.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(8, appsMapaPesagem, 3));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsNascimentos.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(7, appsNascimentos, 3));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsMortes.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(6, appsMortes, 7));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsAlimentacaoAnimal.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(13, appsAlimentacaoAnimal, 6));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (os.size() > 0) {
                            // The workshop order entry is added before the harvest bulletin entry,
                            // the reverse of their order in the display list.
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(15, os, 5));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsBoletimColheita.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(14, appsBoletimColheita, 7));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (lubrificacaoEquipamento.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(16, lubrificacaoEquipamento, 6));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsAtividadePecuaria.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(17, appsAtividadePecuaria, 7));
                        }
                    } catch (Exception e) {
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (appsControlesPortaria.size() > 0) {
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(18, appsControlesPortaria, 7));
                        }
                    }catch (Exception e){
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (desembarqueAnimais.size() > 0){
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(19, desembarqueAnimais, 7));
                        }
                    }catch (Exception e){
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (OportunidadeCompra.size() > 0){
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(20, OportunidadeCompra, 7));
                        }
                    }catch (Exception e){
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (registroRefeicao.size() > 0){
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(21, registroRefeicao, 7));
                        }
                    }catch (Exception e){
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    try {
                        if (manutencaoPneu.size() > 0){
                            sincViewModel.TodosApontamentos.add(new ApontamentosPorTipo(22, manutencaoPneu, 7));
                        }
                    }catch (Exception e){
                        Logger.Write("Erro: " + e.getMessage());
                    }

                    // Set just before serialization so the JSON carries the token along with the
                    // record lists.
                    sincViewModel.Id = Autenticador.Token(this.context);

                    String apontamentoJson = new Gson().toJson(sincViewModel);

                    new SincronizacaoUpTask(context)
                            .execute(apontamentoJson, sincViewModel.TodosApontamentos, lvSincronizacao);
                }

                // Runs whether or not there were records. The argument is true only when nothing
                // was found to export, and the returned flag chooses the message below.
                boolean emailEnviado = new EmailRequisicaoCompra(context).Enviar(!existeApontamento);

                // With no records, the message depends on the email result: sent means only the
                // requisition went out, not sent means nothing at all was exported.
                if (!existeApontamento && emailEnviado) {
                    this.Mensagem(this.context.getString(R.string.AGRI_MENU_Mensagem_Atencao), this.context.getString(R.string.PRINCIPAL_VERIFICACAO_APENAS_REQUISICAO_EMITIDA));
                } else {
                    // When records exist, neither message is shown here; the upload task was
                    // already started above.
                    if (!existeApontamento && !emailEnviado) {
                        this.Mensagem(this.context.getString(R.string.AGRI_MENU_Mensagem_Atencao), this.context.getString(R.string.PRINCIPAL_NADA_FOI_EXPORTADO));
                    }
                }

            }catch (Exception e){
                // Catches anything thrown outside the per-category blocks, such as a failing token
                // or adapter call. Appending "" turns a null message into the text null before
                // logging, and the same message is appended to the alert text.
                Logger.Write(e.getMessage() + "");
                AlertDialog.Builder dlg = new AlertDialog.Builder(this.context);
                dlg.setTitle(this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Alerta));
                dlg.setMessage(this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Mensagem) + e.getMessage());

                // Empty listener; pressing Ok only closes the alert.
                dlg.setPositiveButton("Ok", (dialog1, which1) -> {
                });

                dlg.show();
            }
        });
        // Cancelling closes the dialog without reading or sending anything.
        builder.setNegativeButton(this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Cancelar), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    /**
     * Shows a plain dialog with the given title and message; the neutral OK button has no
     * listener, so pressing it just closes the dialog.
     */
    private void Mensagem(String titulo, String mensagem) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this.context);
        dlg.setTitle(titulo);
        dlg.setMessage(mensagem);
        dlg.setNeutralButton("OK", null);
        dlg.show();
    }

    /**
     * Changes visibility only when the list is INVISIBLE or GONE; an already visible list is left
     * as it is.
     */
    private void ShowListView(ListView lvSincronizacao) {

        if (lvSincronizacao.getVisibility() == View.INVISIBLE || lvSincronizacao.getVisibility() == View.GONE)
            lvSincronizacao.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the id with the server through SincronizacaoAutentificacaoTask and returns the flag
     * the task leaves in autenticado. The result dialogs come from the callback, while the token
     * is stored only on success. The checked exceptions come from the blocking get() on the task.
     */
    public boolean Autentificar(String id, String chave, TextView textView, TipoSincronizacao tipoSincronizacao, String servidor) throws ExecutionException, InterruptedException {
        // Only the id is put on the request object; chave is not sent here and is used only by
        // UpdateSyncToken after success.
        Autificacao autentificacao = new Autificacao();
        autentificacao.Id = id;
        // Passed to the task so it can record the outcome; an AtomicBoolean lets a value written
        // outside this method be read back here, and it stays false unless the task sets it.
        AtomicBoolean autenticado = new AtomicBoolean(false);

        // Callback handed to the task, which reports success or failure through it.
        IAutentificacao retorno = (sucesso) -> {

            if (sucesso) {

                // On success the id, chave, sync type and server are saved through
                // UpdateSyncToken; the completion dialog appears only if that save returns true,
                // and a false result shows nothing.
                if (auten.UpdateSyncToken(context, id, chave, tipoSincronizacao, servidor)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(this.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Concluido));
                    builder.setMessage(R.string.MENSAGEM_ATENTICACAO_CONCLUIDA)
                            .setCancelable(true)
                            .create()
                            .show();
                }
            } else {
                // Any failure reported by the task gets the same error dialog asking the user to
                // contact support; no token is saved.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setTitle(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Erro));
                builder.setMessage(context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_ContatoSuporte))
                        .setCancelable(true)
                        .create()
                        .show();
            }
        };

        // The chained get() blocks until the task finishes, so autenticado is read only after the
        // task has had its chance to set it.
        new SincronizacaoAutentificacaoTask(this.context, textView).execute(autentificacao, retorno, servidor, autenticado).get();

        // Returns false when the task never set the flag, even if a dialog was shown.
        return autenticado.get();
    }
}
