/*
 * Loads the farm and production-period lists into the activity's fields and puts a hint entry at
 * index 0 of each. Each list is wrapped in an ArrayAdapter and handed to a runnable posted with
 * runOnUiThread. A third posted runnable receives only this runnable. Because each adapter is
 * built on the list held by the activity, positions in mFazendas and mPeriodoProducao match
 * adapter positions, hint included.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import android.widget.ArrayAdapter

import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.PeriodoProducao
import br.Dravavel.B1Agri.R

class CarregaDadosRunnable(val activity: BoletimColheitaActivity) : Runnable {
    override fun run() {
        activity.mFazendas = Fazenda(activity).GetAll()
        val prmOpcFazenda = Fazenda()
        prmOpcFazenda.Nome = (activity.getString(R.string.Fazenda) + " *")
        // The hint entry moves every loaded farm up one position, so index 0 holds the label plus
        // an asterisk, not a real farm.
        activity.mFazendas!!.add(0, prmOpcFazenda)
        val adapFazendas = ArrayAdapter(activity, R.layout.meu_novo_spinner, activity.mFazendas!!)
        // PUSH DATA TO MAIN THREAD
        activity.runOnUiThread(CarregaDadosFazendaRunnable(this, adapFazendas))
        adapFazendas.setDropDownViewResource(R.layout.meu_spinner_dropdown)

        activity.mPeriodoProducao = PeriodoProducao.GetAll(activity)
        val prmOptPeriodo = PeriodoProducao()
        prmOptPeriodo.Descricao = activity.getString(R.string.PeriodoProducao) + " *"
        activity.mPeriodoProducao!!.add(0, prmOptPeriodo)
        val adapPeriodo = ArrayAdapter(activity, R.layout.meu_novo_spinner, activity.mPeriodoProducao!!)
        // PUSH DATA TO MAIN THREAD
        activity.runOnUiThread(CarregaDadosPeriodoRunnable(this, adapPeriodo))
        adapPeriodo.setDropDownViewResource(R.layout.meu_spinner_dropdown)

        // This is posted after the two adapter runnables, so the UI thread runs it after them.
        activity.runOnUiThread(CarregaDadosSetorRunnable(this))
    }
}
