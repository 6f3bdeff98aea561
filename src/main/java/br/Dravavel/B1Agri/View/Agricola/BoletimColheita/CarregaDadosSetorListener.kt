/*
 * Reacts to a setor choice by loading the talhões for that setor and the chosen production period,
 * then filling the talhão spinner and attaching its listener. It reaches the activity's shared
 * lists and spinners through the setor runnable that created it. Position 0 is the header row and
 * clears the talhão spinner.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import br.Dravavel.B1Agri.Model.Cadastros.Talhao
import br.Dravavel.B1Agri.R

class CarregaDadosSetorListener(val setorRunnable: CarregaDadosSetorRunnable) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (position == 0) {
            setorRunnable.carregaDados.activity.spTalhao!!.setSelection(0)
            setorRunnable.carregaDados.activity.spTalhao!!.adapter = null
        } else {
            // The setor and period codes are found by matching each spinner's selected item text
            // against Nome and Descricao, so duplicate names resolve to the first match. If either
            // lookup finds nothing, no talhões are loaded and the talhão spinner is left as it
            // was.
            val CodigoSetor = setorRunnable.carregaDados.activity.mSetor!!.filterNotNull().firstOrNull { it.Nome == setorRunnable.carregaDados.activity.spSetor?.selectedItem.toString() }?.Codigo
            val CodigoPeriodoProducao = setorRunnable.carregaDados.activity.mPeriodoProducao!!.firstOrNull { it.Descricao == setorRunnable.carregaDados.activity.spPeriodoProducao?.selectedItem.toString() }?.Codigo
            if (CodigoSetor != null && CodigoPeriodoProducao != null) {
                setorRunnable.carregaDados.activity.mTalhao = Talhao.GetBySetor(setorRunnable.carregaDados.activity, CodigoSetor, CodigoPeriodoProducao)
                val talhao = Talhao()
                talhao.Codigo = setorRunnable.carregaDados.activity.getString(R.string.Talhao) + " *"
                setorRunnable.carregaDados.activity.mTalhao!!.add(0, talhao)
                if (setorRunnable.carregaDados.activity.mTalhao!!.size > 0) {
                    val adapter = ArrayAdapter<Talhao>(setorRunnable.carregaDados.activity, R.layout.meu_novo_spinner, setorRunnable.carregaDados.activity.mTalhao!!)
                    adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)
                    setorRunnable.carregaDados.activity.spTalhao!!.adapter = adapter
                    // The count includes the header row, so more than 1 means at least one real
                    // talhão. For example, two talhões give 3 rows and row 1 is selected.
                    if (adapter.count > 1) {
                        setorRunnable.carregaDados.activity.spTalhao!!.setSelection(1)
                    }
                    // Each setor change attaches a new talhão listener bound to this listener.
                    setorRunnable.carregaDados.activity.spTalhao!!.onItemSelectedListener = CarregaDadosTalhaoListener(this)

                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
