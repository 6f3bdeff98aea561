/*
 * Builds the main menu for the livestock module and sends each tap on a menu entry to the matching
 * screen or sync action. onCreate first tries to turn on Bluetooth and reads the logged-in user
 * into param_login. It then fills one ArrayList of PrincipalItens in a fixed order, attaches it to
 * the ListView and sets the header. chamaAtividades turns the tapped position back into a
 * destination by number, so the order of entries in onCreate and the branches of its when must
 * match. Every navigation passes param_login as an Intent extra, and Mensagem shows the simple
 * alert dialogs.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.Apontamentos.SincronizacaoApontamentosPecuaria
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItens
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItensAdapter
import br.Dravavel.B1Agri.Model.AppContext.Conexao
import br.Dravavel.B1Agri.Model.Identity.User
import br.Dravavel.B1Agri.R
import br.Dravavel.B1Agri.View.Agricola.RequisicaoCompra.RequisicaoCompraActivity
import br.Dravavel.B1Agri.View.Configuracoes.Sincronizacao.SincronizarActivity
import br.Dravavel.B1Agri.View.Pecuaria.Alimentacao.AlimentacaoActivity
import br.Dravavel.B1Agri.View.Pecuaria.CadastroPecuarista.PecuaristaCadastrarActivity
import br.Dravavel.B1Agri.View.Pecuaria.DesembarqueAnimais.DesembarqueAnimaisActivity
import br.Dravavel.B1Agri.View.Pecuaria.IndividualAtividadePecuaria.AtividadePecuariaActivity
import br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho.LeituraDeCochoActivity
import br.Dravavel.B1Agri.View.Pecuaria.MapaPesagem.MapaPesagemAnimaisActivity
import br.Dravavel.B1Agri.View.Pecuaria.OportunidadeCompra.OportunidadeCompraActivity
import br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte.MorteActivity
import br.Dravavel.B1Agri.View.Pecuaria.RegistroNascimento.NascimentoActivity
import br.Dravavel.B1Agri.View.Pecuaria.SimuladorCompraVenda.SimuladorCompraVendaActivity

class PrincipalPecuariaActivity :Activity() {
    internal var cursor_fazenda: Cursor? = null
    internal var conexao = Conexao()
    /**
     * Holds the current user twice. It stays an empty array if reading User.Usuario throws in
     * onCreate, and that empty array is what every opened screen then receives.
     */
    internal var param_login = arrayOf<String>()
    internal var nascimento: String = "OK"
    internal var morte: String = "OK"
    internal var alimentacao: String = "OK"

override fun onCreate(savedInstanceState:Bundle? ) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_principal_new)

    // Bluetooth activation comes first. Any exception is shown to the user through Mensagem with
    // the error and Bluetooth strings, and the menu is still built afterwards.
    try {
        DispositivoBluetooth.ativarBluetooth();
    } catch (ex:Exception) {
        var descricaoErro = getString(R.string.PECU_Principal_Descricao_Erro)
        var descricaoBlue = getString(R.string.PECU_Principal_Descricao_BlueAtivado)
        this.Mensagem(descricaoErro, descricaoBlue)
    }
    // A failure here is silently ignored, so later screens cannot tell a missing user from a
    // successful read except by the array length.
    try{
        param_login = arrayOf(User.Usuario ,User.Usuario)
    }
    catch (ex:Exception){}
    // The order of the add calls fixes each entry's list position. chamaAtividades maps positions
    // to screens by number, so adding, removing or reordering an entry here means renumbering the
    // when branches. For example, feeding is position 0 and birth registration is position 10.
    var list = ArrayList<PrincipalItens>()


    var item = PrincipalItens()
    item.menu= getString(R.string.title_activity_alimentacao)
    item.descricao=getString(R.string.MODULO_PECUARIO_ALIMENTACAO)
    list.add(item)

    item =  PrincipalItens()
    item.menu= getString(R.string.PECU_AtividadeInidividualPecuaria)
    item.descricao=getString(R.string.PECU_AtividadeInidividualPecuariaDescricao)
    list.add(item)

    item =  PrincipalItens()
    item.menu= getString(R.string.PECU_MENU_PECUARISTA_CadastroPecuarista)
    item.descricao=getString(R.string.PECU_Principal_Descricao_CadastroPecuarista)
    list.add(item)

   item =  PrincipalItens()
    item.menu= getString(R.string.TITLE_PECU_DESEMBARQUE)
    item.descricao=getString(R.string.DESC_PECU_DESEMBARQUE)
    list.add(item)


    item =  PrincipalItens()
    item.menu= getString(R.string.PECU_MENU_Pecuaria_LeituraCocho)
    item.descricao=getString(R.string.PECU_Principal_Descricao_LeituraDeCocho)
    list.add(item)

    item =  PrincipalItens()
    item.menu= getString(R.string.PECU_MENU_Pecuaria_MapaPesagens)
    item.descricao=getString(R.string.PECU_Principal_Descricao_MapaPesagens)
    list.add(item)

    item =  PrincipalItens()
    item.menu= getString(R.string.OPORTUINDADE_COMPRA_TITLE)
    item.descricao=getString(R.string.DESCRICAO_TELA_OP_COMPRA)
    list.add(item)

    item =  PrincipalItens()
    item.menu= getString(R.string.TITULOS_REQUISICAO_COMPRA)
    item.descricao=getString(R.string.MODULO_DESCRICAO_REQUISICAO_COMPRA)
    list.add(item)

    item =  PrincipalItens()
    item.menu= getString(R.string.PECU_MENU_PRINCIPAL_SimuladorCompraVenda)
    item.descricao=getString(R.string.PECU_MENU_PRINCIPAL_subSimuladorCompraVenda)
    list.add(item)


    item =  PrincipalItens()
    item.menu= getString(R.string.PECU_MENU_Pecuaria_RegistroMorte)
    item.descricao=getString(R.string.PECU_Principal_Descricao_RegistroMorte)
    list.add(item)

        item =  PrincipalItens()
        item.menu= getString(R.string.PECU_MENU_Pecuaria_RegistrodeNascimento)
        item.descricao=getString(R.string.PECU_Principal_Descricao_RegistroNascimento)
        list.add(item)

        // The translucent status flag is cleared and system bar backgrounds are enabled so the
        // colour set below can take effect.
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The statusBarColor property only exists from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.parseColor("#346596")

        }

        // The adapter receives the same list object that is still being appended to below. The
        // click listener is created once here, and it reads param_login only when a tap happens.
        val listView = findViewById<ListView>(R.id.lv)
        listView.adapter = PrincipalItensAdapter(this, list)
        listView.setOnItemClickListener(chamaAtividades())


    // These two sync entries are appended after the adapter is attached, so they become indexes 11
    // and 12 of the list. Branches 11 and 12 of chamaAtividades depend on this exact order.
    item =  PrincipalItens()
    item.menu= getString(R.string.SINCRONIZAR_APONTAMENTOS_TITULO)
    item.descricao=getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_SincronizarServidor_APT)
    list.add(item)

    item =  PrincipalItens()
    item.menu= getString(R.string.AGRI_CONFIG_DESCRICAO_Sincronizar_menu)
    item.descricao=getString(R.string.AGRI_MENU_PRINCIPAL_Descricao_SincronizarServidor)
    list.add(item)

        // Sets the header image and module title that mark this as the livestock version of the
        // shared principal layout.
        findViewById<ImageView>(R.id.ImageViewMenu).setImageResource(R.drawable.img_boi_pecu)
        findViewById<TextView>(R.id.txtModulo).setText(R.string.ModuloPecuaria);

    }




    /**
     * Returns a listener that switches only on the tapped position and ignores the view and id.
     * Positions 0 to 10 open a screen with a slide animation, 11 runs a sync in place and 12 opens
     * the sync screen. Any other position does nothing.
     */
    fun chamaAtividades(): AdapterView.OnItemClickListener {
        return AdapterView.OnItemClickListener { adapterView, view, position, id ->

            when (position) {
                // This is the only screen opened without the param_login extra.
                0 ->{

                    var intent = Intent(baseContext, AlimentacaoActivity::class.java)
                    startActivity(intent)
                    // overridePendingTransition is called immediately after startActivity so the
                    // slide animation replaces the default transition into the new screen. The
                    // same pattern repeats in branches 1 through 10.
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                1 ->{

                    // The user array goes under the key "apontamento", which every branch from 1
                    // to 10 uses.
                    var intent = Intent(baseContext,AtividadePecuariaActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                2 ->{

                    var intent = Intent(baseContext, PecuaristaCadastrarActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                3 ->{

                    var intent = Intent(baseContext, DesembarqueAnimaisActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                4 ->{

                    var intent = Intent(baseContext, LeituraDeCochoActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                5 ->{
                    var intent = Intent(baseContext, MapaPesagemAnimaisActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                6 ->{
                    var intent = Intent(baseContext, OportunidadeCompraActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                7 ->{
                    var intent = Intent(baseContext, RequisicaoCompraActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                8 ->{
                    var intent = Intent(baseContext, SimuladorCompraVendaActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                9 ->{
                    var intent = Intent(baseContext, MorteActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                10 ->{
                    var intent = Intent(baseContext, NascimentoActivity::class.java).putExtra("apontamento", param_login)
                    startActivity(intent)
                    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
                // This branch does not navigate. It runs the livestock records synchronisation
                // with this activity as its context, so any UI that the sync shows belongs to the
                // menu screen.
                11 ->{
                    SincronizacaoApontamentosPecuaria().Sincronizar(this@PrincipalPecuariaActivity)

                }
                // This branch uses the extra key "sincronizar" instead of "apontamento". It also
                // does not override the transition, so the default animation plays.
                12 ->{
                    var intent = Intent(baseContext, SincronizarActivity::class.java).putExtra("sincronizar", param_login)
                    startActivity(intent)
                }
            }
        }
    }
    /**
     * Shows a modal alert with the given title and body. It is used here for the Bluetooth failure
     * message.
     */
    fun Mensagem(titulo:String , texto:String){
        var builder = AlertDialog.Builder(this)
        builder.setTitle(titulo)
        builder.setMessage(texto)
        // With a null listener, the OK button only closes the dialog and triggers no further
        // action.
        builder.setNeutralButton("OK",null)
        builder.show()
    }

}
