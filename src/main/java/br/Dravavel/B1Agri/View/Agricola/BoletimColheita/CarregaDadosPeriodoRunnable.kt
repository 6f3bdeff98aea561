/*
 * Installs the production-period spinner's adapter and a listener that keeps the setor and talhão
 * spinners in step with the chosen period. The setor list is still taken from the fazenda
 * spinner's current position, so the fazenda spinner must be filled first. Choosing the header at
 * position 0 clears both spinners below it. Choosing a real period either builds the setor list
 * or, if one already exists, resets it to its header.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import br.Dravavel.B1Agri.Model.Cadastros.Setor
import br.Dravavel.B1Agri.R

class CarregaDadosPeriodoRunnable(val carregaDados: CarregaDadosRunnable, private val adapterPeriodoProducao: ArrayAdapter<*>) : Runnable {
    override fun run() {
        carregaDados.activity.spPeriodoProducao!!.adapter = adapterPeriodoProducao
        carregaDados.activity.spPeriodoProducao!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Header row: both adapters below are dropped so nothing stale can be picked.
                if (position == 0) {
                    carregaDados.activity.spSetor!!.setSelection(0)
                    carregaDados.activity.spSetor!!.adapter = null
                    carregaDados.activity.spTalhao!!.setSelection(0)
                    carregaDados.activity.spTalhao!!.adapter = null
                } else {
                    // The setor list is rebuilt only when no adapter is set; changing between
                    // real periods clears the setor selection and the talhão list.
                    if (carregaDados.activity.spSetor!!.adapter == null) {
                        // The fazenda spinner's current position is used as an index into
                        // mFazendas, the same lookup the fazenda listener does.
                        carregaDados.activity.mSetor = Setor.GetByFazenda(carregaDados.activity, carregaDados.activity.mFazendas!![carregaDados.activity.spFazenda!!.selectedItemPosition].Codigo)
                        val setor = Setor()
                        setor.Nome = carregaDados.activity.getString(R.string.Setor) + " *"
                        // The placeholder at index 0 keeps position 0 as the "nothing chosen" row
                        // that the setor listener tests for.
                        carregaDados.activity.mSetor!!.add(0, setor)
                        val adapter = ArrayAdapter<Setor>(carregaDados.activity, R.layout.meu_novo_spinner, carregaDados.activity.mSetor as List<Setor>)
                        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)
                        carregaDados.activity.spSetor!!.adapter = adapter
                    } else {
                        carregaDados.activity.spSetor!!.setSelection(0)
                        carregaDados.activity.spTalhao!!.setSelection(0)
                        carregaDados.activity.spTalhao!!.adapter = null
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

}
