/*
 * Rebuilds the variedade spinner whenever a talhão is chosen. It loads all period-talhão records
 * for the selected production period and keeps those whose Talhao equals the chosen talhão's
 * Codigo. It then looks up one variedade for each kept record. The spinner's adapter and list are
 * cleared first, so either early return leaves the variedade spinner with no adapter and an empty
 * list.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import br.Dravavel.B1Agri.Model.Cadastros.PeriodoProducao
import br.Dravavel.B1Agri.Model.Cadastros.Variedade
import br.Dravavel.B1Agri.R

class CarregaDadosTalhaoListener(val setorListener: CarregaDadosSetorListener) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        setorListener.setorRunnable.carregaDados.activity.spVariedade!!.adapter = null
        setorListener.setorRunnable.carregaDados.activity.mVariedade!!.clear()//Limpa a lista de Variedade
        val periodoProducao = PeriodoProducao()
        val listPeriodos = periodoProducao.GetAllTalhoes(setorListener.setorRunnable.carregaDados.activity, setorListener.setorRunnable.carregaDados.activity.mPeriodoProducao!!.firstOrNull { it.Descricao == setorListener.setorRunnable.carregaDados.activity.spPeriodoProducao?.selectedItem.toString() }?.Codigo)
        val current = listPeriodos ?: return
        // The position indexes mTalhao directly, header included. At position 0 the header row's
        // Codigo holds the label text rather than a real code.
        val query = current.filter { filterNode -> filterNode.Talhao == setorListener.setorRunnable.carregaDados.activity.mTalhao!![position].Codigo }
        val listTalhoes = query.toList()
        if (listTalhoes.size == 0) return

        val variedade = Variedade()
        variedade.Descricao = setorListener.setorRunnable.carregaDados.activity.getString(R.string.Variedade) + " *"
        setorListener.setorRunnable.carregaDados.activity.mVariedade!!.add(0, variedade)
        // One variedade entry is added per matching record, in record order. For example, two
        // records with the same CodVariedade add that variedade twice.
        for (item in listTalhoes) {
            setorListener.setorRunnable.carregaDados.activity.mVariedade!!.add(Variedade.GetVariedade(setorListener.setorRunnable.carregaDados.activity, item.CodVariedade))
        }
        val adapterVariedade = ArrayAdapter<Variedade>(setorListener.setorRunnable.carregaDados.activity, R.layout.meu_novo_spinner, setorListener.setorRunnable.carregaDados.activity.mVariedade as List<Variedade>)
        adapterVariedade.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        setorListener.setorRunnable.carregaDados.activity.spVariedade!!.adapter = adapterVariedade

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
