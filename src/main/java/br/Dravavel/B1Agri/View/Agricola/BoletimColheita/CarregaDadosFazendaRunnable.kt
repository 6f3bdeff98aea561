/*
 * Installs the fazenda spinner's adapter and its selection listener. It changes spinner views, so
 * it has to run on the UI thread. Picking the header row at position 0 resets the period, setor
 * and talhão spinners below it. Picking a real fazenda reloads the activity's setor list for that
 * fazenda and gives the setor spinner a new adapter, which starts the setor listener's chain
 * again.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import br.Dravavel.B1Agri.Model.Cadastros.Setor
import br.Dravavel.B1Agri.R

class CarregaDadosFazendaRunnable(val carregaDados: CarregaDadosRunnable,
                                  private val adapterFazenda: ArrayAdapter<*>) : Runnable {
    override fun run() {
        carregaDados.activity.spFazenda!!.adapter = adapterFazenda
        carregaDados.activity.spFazenda!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    carregaDados.activity.spPeriodoProducao!!.setSelection(0)
                    carregaDados.activity.spSetor!!.setSelection(0)
                    carregaDados.activity.spSetor!!.adapter = null
                    carregaDados.activity.spTalhao!!.setSelection(0)
                    carregaDados.activity.spTalhao!!.adapter = null
                } else {
                    // The spinner position indexes mFazendas directly, so the fazenda adapter's
                    // rows must line up one for one with mFazendas.
                    carregaDados.activity.mSetor = Setor.GetByFazenda(carregaDados.activity, carregaDados.activity.mFazendas!![position].Codigo)
                    // Primeiro item funciona como cabeçalho do spinner
                    var setor = Setor()
                    setor.Nome = carregaDados.activity.getString(R.string.Setor) + " *"
                    carregaDados.activity.mSetor!!.add(0, setor)
                    val adapter = ArrayAdapter<Setor>(carregaDados.activity, R.layout.meu_novo_spinner, carregaDados.activity.mSetor as List<Setor>)
                    carregaDados.activity.spSetor!!.adapter = adapter
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }
}
