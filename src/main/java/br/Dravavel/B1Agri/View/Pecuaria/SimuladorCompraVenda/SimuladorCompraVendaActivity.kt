package br.Dravavel.B1Agri.View.Pecuaria.SimuladorCompraVenda

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.Button

import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.SimulacaoCompraVendas.SimulacaoCompraVenda
import br.Dravavel.B1Agri.R
import es.dmoral.toasty.Toasty

/**
 * Simulador de compra e venda: quatro abas (compra, despesas, venda, resultado) num mesmo
 * container. Os dados ficam nos campos estáticos de SimulacaoCompraVenda; a cada troca de aba as
 * abas de entrada gravam seus valores (AtualizaDados), para que o resultado os veja.
 */
class SimuladorCompraVendaActivity : AppCompatActivity() {

    var fragmentCompra = Simulacao_fragment_compra()
    var fragmentDespesas = Simulacao_fragment_despesas()
    var fragmentVenda = Simulacao_fragment_venda()
    var fragmentResultado = Simulacao_fragment_resultado()

    private lateinit var abas: List<Pair<Button, Fragment>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulador_compra_venda)

        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }
        findViewById<View>(R.id.voltarPage).setOnClickListener { onBackPressed() }

        if (savedInstanceState == null) {
            LimparSimulacao()
        } else {
            // Recriada (numa rotação, por exemplo): as abas restauradas guardam o que foi digitado.
            fragmentCompra = supportFragmentManager.findFragmentByTag("aba0") as Simulacao_fragment_compra
            fragmentDespesas = supportFragmentManager.findFragmentByTag("aba1") as Simulacao_fragment_despesas
            fragmentVenda = supportFragmentManager.findFragmentByTag("aba2") as Simulacao_fragment_venda
            fragmentResultado = supportFragmentManager.findFragmentByTag("aba3") as Simulacao_fragment_resultado
        }

        abas = listOf(
            Pair(findViewById<Button>(R.id.btnAbaCompra), fragmentCompra as Fragment),
            Pair(findViewById<Button>(R.id.btnAbaDespesas), fragmentDespesas as Fragment),
            Pair(findViewById<Button>(R.id.btnAbaVenda), fragmentVenda as Fragment),
            Pair(findViewById<Button>(R.id.btnAbaResultado), fragmentResultado as Fragment)
        )

        // Todas as abas ficam no container (apenas uma visível), assim o que foi digitado numa aba
        // continua lá ao voltar para ela.
        if (savedInstanceState == null) {
            val transacao = supportFragmentManager.beginTransaction()
            abas.forEachIndexed { i, (_, fragment) ->
                transacao.add(R.id.containerSimulador, fragment, "aba$i").hide(fragment)
            }
            transacao.show(fragmentCompra).commitNow()
        }

        for ((botao, fragment) in abas) {
            botao.setOnClickListener { MostrarAba(fragment) }
        }
        MarcarAba(abas.first { !it.second.isHidden }.second)
    }

    /**
     * Grava os valores das abas de entrada no modelo e mostra a aba pedida. Um campo que ainda não
     * é número (um "." sozinho) é avisado, e a aba fica.
     */
    fun MostrarAba(fragment: Fragment) {
        try {
            fragmentCompra.AtualizaDados()
            fragmentDespesas.AtualizaDados()
            fragmentVenda.AtualizaDados()
        } catch (e: NumberFormatException) {
            Toasty.warning(this, getString(R.string.CAMPO_INVALIDO), Toasty.LENGTH_SHORT).show()
            return
        }

        val transacao = supportFragmentManager.beginTransaction()
        for ((_, f) in abas) {
            if (f === fragment) transacao.show(f) else transacao.hide(f)
        }
        transacao.commitNow()
        MarcarAba(fragment)
    }

    private fun MarcarAba(fragment: Fragment) {
        for ((botao, f) in abas) {
            botao.isEnabled = f !== fragment
        }
    }

    /**
     * Cada simulação começa do zero: os campos estáticos guardariam a simulação anterior.
     */
    private fun LimparSimulacao() {
        SimulacaoCompraVenda.Compra.PesoCompra = 0.0
        SimulacaoCompraVenda.Compra.QtdAnimal = 0
        SimulacaoCompraVenda.Compra.Carga = 0.0
        SimulacaoCompraVenda.Compra.DistanciaKm = 0.0
        SimulacaoCompraVenda.Compra.GMD = 0.0
        SimulacaoCompraVenda.Despesas.ValorCompra = 0.0
        SimulacaoCompraVenda.Despesas.ValorFrete = 0.0
        SimulacaoCompraVenda.Despesas.CustoGTA = 0.0
        SimulacaoCompraVenda.Despesas.ValorComissao = 0.0
        SimulacaoCompraVenda.Despesas.rcCompra = null
        SimulacaoCompraVenda.Despesas.total = 0.0
        SimulacaoCompraVenda.Despesas.CustoConfinamento = 0.0
        SimulacaoCompraVenda.Venda.PesoVendaBalanca = 0.0
        SimulacaoCompraVenda.Venda.PrecoVenda = 0.0
        SimulacaoCompraVenda.Venda.RendimentoCarcaca = null
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }
}
