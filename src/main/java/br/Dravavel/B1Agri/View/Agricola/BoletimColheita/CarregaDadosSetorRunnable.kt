/*
 * Attaches the setor selection listener to the activity's setor spinner when run.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

class CarregaDadosSetorRunnable(val carregaDados: CarregaDadosRunnable) : Runnable {
    override fun run() {
        carregaDados.activity.spSetor!!.onItemSelectedListener = CarregaDadosSetorListener(this)
    }

}
