/*
 * Builds the agricultural module's main menu as a list of title-and-description entries, shows it
 * through PrincipalItensAdapter, and opens the matching screen when an entry is tapped. onCreate
 * tries to turn on Bluetooth, stores the logged user in param_login, and fills itens. It then
 * sorts the module entries by title and appends the two sync entries afterwards. The click
 * listener finds the tapped entry by its position in itens and compares its title against the same
 * string resources, so the displayed titles are the dispatch keys. For Tarefeiros and workshop
 * service orders it first looks for existing records and may show a picker dialog before opening
 * the screen.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.Apontamentos.SincronizacaoApontamentosAgricola
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.OrdemServicoOficina
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.ApontamentoTarefeiros
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItens
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItensAdapter
import br.Dravavel.B1Agri.Model.AppContext.Conexao
import br.Dravavel.B1Agri.Model.Identity.User
import br.Dravavel.B1Agri.R
import br.Dravavel.B1Agri.View.Agricola.Abastecimento.AbastecimentoActivity
import br.Dravavel.B1Agri.View.Agricola.BoletimColheita.BoletimColheitaActivity
import br.Dravavel.B1Agri.View.Agricola.ControlePortaria.ControlePortariaActivity
import br.Dravavel.B1Agri.View.Agricola.Fitossanidade.FitossanidadeActivity
import br.Dravavel.B1Agri.View.Agricola.Lubrificacao.LubrificacaoActivity
import br.Dravavel.B1Agri.View.Agricola.ManutencaoPneus.ManutencaoPneusActivity
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.OperacoesAgricolasActivity
import br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina.OrdemServicoOficinaActivity
import br.Dravavel.B1Agri.View.Agricola.RegistroRefeicoes.RegistroRefeicoesActivity
import br.Dravavel.B1Agri.View.Agricola.RegistrosClimaticos.RegistrosClimaticosActivity
import br.Dravavel.B1Agri.View.Agricola.RequisicaoCompra.RequisicaoCompraActivity
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.TarefeirosActivity
import br.Dravavel.B1Agri.View.Agricola.TransferenciaCombustivel.TransferenciaCombustivelActivity
import br.Dravavel.B1Agri.View.Agricola.VeiculoApoio.VeiculoApoioActivity
import br.Dravavel.B1Agri.View.Configuracoes.Sincronizacao.SincronizarActivity

import java.util.ArrayList

/**
 * Entry screen of the agricultural module, whose only job is to list the module's screens and
 * route taps to them.
 */
class PrincipalAgricolaActivity : Activity() {
    /**
     * Created when the activity is constructed.
     */
    internal var conexao = Conexao()
    internal var db: SQLiteDatabase? = null
    internal var cursor_fazenda: Cursor? = null
    internal var cursor_talhao: Cursor? = null
    internal var cursor_colaborador: Cursor? = null
    /**
     * Starts as an empty array and is filled in onCreate with the logged user's name twice. The
     * same array is passed as the extra to every screen opened from this menu.
     */
    internal var param_login = arrayOf<String>()
    internal var abastecimento = ""
    internal var tarefeiros = ""
    internal var fitossanidade = ""
    internal var intent: Intent? = null
    internal var dados = 0
    /**
     * Starts as this and is assigned this again in onCreate. Both the list adapter and Mensagem
     * use it as their Context.
     */
    internal var context: Context = this

    /**
     * The menu model. After onCreate it is the same list instance the adapter displays, so a row
     * position is also an index into this list.
     */
    public var itens: ArrayList<PrincipalItens> = ArrayList()

    /**
     * Setup order matters here: entries are built, then sorted, then the sync entries are
     * appended, and only then is the adapter created from the final list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        /** Chamada ao metodo onCreate da superclasse  */
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_principal_new)
        context = this

        val txtModulo = findViewById(R.id.txtModulo) as TextView
        val imgModulo = findViewById(R.id.ImageViewMenu) as ImageView

       // A failure to enable Bluetooth only shows an error dialog through Mensagem; the menu is
       // still built normally.
       try {
            DispositivoBluetooth.ativarBluetooth()
        } catch (e: Exception) {
            // Mensagem can be called this early because context was already set to this a few
            // lines above.
            Mensagem(getString(R.string.PECU_Principal_Descricao_Erro), getString(R.string.PECU_Principal_Descricao_BlueAtivado))
        }

        try {
            // If reading User.Usuario throws, the exception is swallowed and param_login stays an
            // empty array, which every screen then receives.
            param_login = arrayOf(User.Usuario, User.Usuario)
        } catch (e: Exception) {

        }

        // The order in which these module entries are added has no effect on the display, because
        // they are re-sorted by title further down.
        var el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_MENU_PRINCIPAL_Abastecimentos))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_Abastecimento))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.LABEL_BOLETIMCOLHEITA))
        el.setDescricao(getString(R.string.SUBTITULO_BOLETIM_COLHEITA))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_MENU_PRINCIPAL_Fitossanidade))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_Fitossanidade))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_MENU_PRINCIPAL_OperaçõesAgrícolas))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_OperacoesAgricolas))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_MENU_PRINCIPAL_RegistrosClimáticos))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_RegistroClimaticos))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.TITULOS_REQUISICAO_COMPRA))
        el.setDescricao(getString(R.string.MODULO_DESCRICAO_REQUISICAO_COMPRA))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_MENU_PRINCIPAL_Tarefeiros))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_Tarefeiros))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_MENU_PRINCIPAL_TransferênciadeCombustível))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_TransferenciaCombustivel))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_MENU_PRINCIPAL_VeículodeApoio))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_VeiculoApoio))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.TITULO_ORDEM_SERVICO_OFICINA))
        el.setDescricao(getString(R.string.SUB_TITULO_ORDEM_SERVICO))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_LUBRIFICACAO))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_LUBRIFICACAO))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_APT_CONTROLE_PORTARIA))
        el.setDescricao(getString(R.string.DESCRICAO_MENU_CONTROLE_PORTARIA))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.TITLE_REGISTRO_REFEICOES))
        el.setDescricao(getString(R.string.DESCRICAO_MENU_REGISTRO_REFICOES))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.MANUTENCAO_PNEU_TITLE))
        el.setDescricao(getString(R.string.MANUTENCAO_PNEUS_DESCRICAO))
        // The last of the fourteen module entries; all of them share one sort below.
        this.itens.add(el)


        // find the ListView, set the adapter and item click listener
        val lv = findViewById(R.id.lv) as ListView
        // Clearing translucency and letting the window draw the system bar backgrounds are
        // required for statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor exists only from Lollipop on, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }
        // the sync entries are appended after sorting so they stay at the end
        this.itens = ArrayList(this.itens.sortedBy { x: PrincipalItens -> x.menu })


        // These two are added in a fixed order at the bottom: records sync first, full server sync
        // last.
        el = PrincipalItens()
        el.setMenu(getString(R.string.SINCRONIZAR_APONTAMENTOS_TITULO))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_SincronizarServidor_APT))
        this.itens.add(el)

        el = PrincipalItens()
        el.setMenu(getString(R.string.AGRI_CONFIG_DESCRICAO_Sincronizar_menu))
        el.setDescricao(getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_SincronizarServidor))
        this.itens.add(el)

        // The header text and image identify this menu as the agricultural module.
        txtModulo.setText(R.string.ModuloAgricola)
        imgModulo.setImageResource(R.drawable.img_agri_menu)
        // The adapter receives the list after the sort and the appends, which keeps row positions
        // aligned with itens inside the click listener.
        lv.adapter = PrincipalItensAdapter(this.context, itens)
        // A new listener object is created here and attached once.
        lv.setOnItemClickListener(chamaAtividades())

    }

    /**
     * Each tap resolves the row's title and walks an if-else chain of getString comparisons. If
     * two resources had the same text, the first matching branch would win; a title that matches
     * no branch does nothing. Most branches start a screen with the slide animations and pass
     * param_login as the extra.
     */
    fun chamaAtividades(): AdapterView.OnItemClickListener {
        return object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {

                // Valid only while itens is the list the adapter shows, since position comes from
                // the ListView.
                var txtListTitulo = itens[position].menu


                if (txtListTitulo == getString(R.string.SINCRONIZAR_APONTAMENTOS_TITULO)) {

                    // Runs the records sync in place with this activity as its argument; no screen
                    // is opened here.
                    SincronizacaoApontamentosAgricola().Sincronizar(this@PrincipalAgricolaActivity);

                } else if (txtListTitulo == getString(R.string.AGRI_CONFIG_DESCRICAO_Sincronizar_menu)) {
                    // The full sync screen receives param_login under the key "sincronizar" and,
                    // unlike the module screens, starts without the slide animation.
                    val intent = Intent(baseContext, SincronizarActivity::class.java).putExtra("sincronizar", param_login)
                    startActivity(intent)
                } else if (txtListTitulo == getString(R.string.AGRI_MENU_PRINCIPAL_Abastecimentos)) {
                    // Abastecimento is the only module screen that gets param_login under
                    // "abastecimento"; the other module screens use "apontamento".
                    val intent = Intent(baseContext, AbastecimentoActivity::class.java).putExtra("abastecimento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.LABEL_BOLETIMCOLHEITA)) {
                    // From here on, each module screen is opened the same way: an explicit intent,
                    // param_login under "apontamento", then the slide-in/slide-out transition.
                    val intent = Intent(baseContext, BoletimColheitaActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.AGRI_MENU_PRINCIPAL_Fitossanidade)) {
                    val intent = Intent(baseContext, FitossanidadeActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.AGRI_MENU_PRINCIPAL_OperaçõesAgrícolas)) {
                    val intent = Intent(baseContext, OperacoesAgricolasActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.AGRI_MENU_PRINCIPAL_RegistrosClimáticos)) {
                    val intent = Intent(baseContext, RegistrosClimaticosActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.AGRI_MENU_PRINCIPAL_VeículodeApoio)) {
                    val intent = Intent(baseContext, VeiculoApoioActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.AGRI_MENU_PRINCIPAL_TransferênciadeCombustível)) {
                    val intent = Intent(baseContext, TransferenciaCombustivelActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.AGRI_MENU_PRINCIPAL_Tarefeiros)) {
                    // The intent is built before the lookup so that the direct path and every
                    // dialog choice start this same intent.
                    val intent = Intent(baseContext, TarefeirosActivity::class.java).putExtra("apontamento", param_login)
                    try {
                        // Any exception from this lookup or from building the dialog lands in the
                        // catch below, and then no screen opens.
                        var list = ApontamentoTarefeiros.GetAllNaoConcluidos(this@PrincipalAgricolaActivity)

                        // Without any returned records, no dialog is shown and the screen opens
                        // directly in the else branch.
                        if (list.isNotEmpty()) {

                            // first option creates a new record, the rest reopen unfinished ones
                            var items = ArrayList<String>()

                            // Row 0 is always the option to create a new record, which shifts each
                            // record one row down in the dialog.
                            items.add(getString(R.string.MSG_CRIAR_NOVO_APONTAMENTO))

                            for (item in list) {
                                // Each record's row text is whatever its toString returns.
                                items.add(item.toString())
                            }

                            // Uses the app's MyDialogTheme style for the picker.
                            val builder = AlertDialog.Builder(this@PrincipalAgricolaActivity, R.style.MyDialogTheme)
                            builder.setTitle(getString(R.string.ENCONTRAMOS_ESSES_APONTAMENTOS))
                            // Example: with two records the dialog has three rows. Tapping row 0
                            // opens a blank screen, tapping row 2 selects list[1].
                            builder.setItems(items.toTypedArray()) { di: DialogInterface, i: Int ->

                                if (i != 0) {

                                    // i - 1 undoes the offset added by the "new record" row.
                                    val apt = list[i - 1]

                                    // Only a chosen existing record adds "apontamentoId", carrying
                                    // its codigoApontamento. The new-record option leaves that
                                    // extra out.
                                    intent.putExtra("apontamentoId", apt.codigoApontamento)

                                }

                                // Starting the activity happens inside the dialog callback, so it
                                // waits for the user's choice.
                                startActivity(intent)
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

                            }
                            // show returns at once. If the dialog is dismissed without a choice,
                            // no screen is started.
                            builder.show()
                        } else {
                            // No records found, so the screen opens directly without an id.
                            startActivity(intent)
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                        }
                    } catch (ex: Exception) {
                        // Any failure while loading or showing the list is logged and swallowed,
                        // so the tap silently does nothing. Log.e is given ex.message, or the
                        // exception text when the message is null.
                        Log.e("", ex.message ?: ex.toString())
                    }
                } else if (txtListTitulo == getString(R.string.TITULOS_REQUISICAO_COMPRA)) {
                    // Purchase requisition screen, opened with the standard pattern and no prior
                    // lookup.
                    val intent = Intent(baseContext, RequisicaoCompraActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.TITULO_ORDEM_SERVICO_OFICINA)) {
                    // Same flow as the Tarefeiros branch, but the records come from GetAllOS.
                    val intent = Intent(baseContext, OrdemServicoOficinaActivity::class.java).putExtra("apontamento", param_login)

                    try {
                        // GetAllOS is called on a fresh OrdemServicoOficina instance with false as
                        // its second argument.
                        var list = OrdemServicoOficina().GetAllOS(this@PrincipalAgricolaActivity, false)

                        if (list.isNotEmpty()) {

                            // first option creates a new record, the rest reopen existing ones
                            var items = ArrayList<String>()

                            // Row 0 is again the create-new option, so dialog row i maps to list[i
                            // - 1].
                            items.add(getString(R.string.MSG_CRIAR_NOVO_APONTAMENTO))

                            for (item in list) {
                                items.add(item.toString())
                            }

                            val builder = AlertDialog.Builder(this@PrincipalAgricolaActivity, R.style.MyDialogTheme)
                            builder.setTitle(getString(R.string.ENCONTRAMOS_ESSES_APONTAMENTOS))
                            // Example: with one order the dialog shows two rows, and tapping row 1
                            // picks list[0].
                            builder.setItems(items.toTypedArray()) { di: DialogInterface, i: Int ->

                                if (i != 0) {

                                    val apt = list[i - 1]

                                    // The id sent here is the order's OrdemServicoOficinaId, under
                                    // the same "apontamentoId" key the Tarefeiros branch uses.
                                    intent.putExtra("apontamentoId", apt.OrdemServicoOficinaId)

                                }

                                // Starts the activity with or without the chosen order's id,
                                // depending on the row picked.
                                startActivity(intent)
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

                            }
                            builder.show()
                        } else {
                            startActivity(intent)
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                        }
                    } catch (ex: Exception) {
                        // The failure is logged with an empty tag and otherwise ignored, so the
                        // tap opens nothing.
                        Log.e("", ex.message ?: ex.toString())
                    }
                    // Runs after either path, including while the picker dialog is still waiting
                    // for a choice.
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.AGRI_LUBRIFICACAO)) {
                    // The remaining branches open their screens directly with param_login and no
                    // record lookup.
                    val intent = Intent(baseContext, LubrificacaoActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.AGRI_APT_CONTROLE_PORTARIA)) {
                    val intent = Intent(baseContext, ControlePortariaActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.TITLE_REGISTRO_REFEICOES)) {
                    val intent = Intent(baseContext, RegistroRefeicoesActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                } else if (txtListTitulo == getString(R.string.MANUTENCAO_PNEU_TITLE)) {
                    val intent = Intent(baseContext, ManutencaoPneusActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
            }
        }
    }


    /**
     * Shows a dialog with the given title and text and a single OK button. Because the button's
     * listener is null, tapping OK only closes the dialog.
     */
    fun Mensagem(titulo: String, texto: String) {

        // Built on the context field, which onCreate sets to this activity before any call here.
        val alertDialog = AlertDialog.Builder(this.context)
        alertDialog.setTitle(titulo)
        // Definindo a Mensagem
        alertDialog.setMessage(texto)
        // Definindo o botão OK
        alertDialog.setNeutralButton("OK", null)
        // Exibe
        alertDialog.show()

    }
}
