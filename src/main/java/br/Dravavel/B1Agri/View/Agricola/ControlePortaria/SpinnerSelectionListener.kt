/*
 * Rebuilds the farm spinner when a branch is chosen. It keeps only the farms from AllFazendas
 * whose CodigoFilial equals the Codigo of the branch at the selected position, adds a hint entry
 * at index 0 and installs a new adapter. Position 0 of the branch spinner is treated as the hint
 * and changes nothing. When nothing is selected, the farm spinner gets a list that holds only the
 * hint.
 */
package br.Dravavel.B1Agri.View.Agricola.ControlePortaria

import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.R

import es.dmoral.toasty.Toasty

class SpinnerSelectionListener(private val activity: ControlePortariaActivity) : OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        /*Separates fazendas by filial*/
        if (activity.spnFilial!!.selectedItemPosition != 0) {
            try {
                activity.lFazendas = ArrayList()
                for (tb in activity.AllFazendas!!) {
                    // lFiliais is indexed by spinner position, so it has to line up with the
                    // branch spinner's items, including the entry at 0.
                    if (tb.CodigoFilial.equals(activity.lFiliais!![activity.spnFilial!!.selectedItemPosition].Codigo)) {
                        activity
                                .lFazendas!!.add(tb)
                    }
                }
                val prmOpcFazenda = Fazenda()
                prmOpcFazenda.Nome = (activity.getString(R.string.Fazenda) + " *")
                activity.lFazendas!!.add(0, prmOpcFazenda)
                val adapFazendas = FilialFazendaAdapter(this, activity, R.layout.meu_novo_spinner, activity.lFazendas!!)
                adapFazendas.setDropDownViewResource(R.layout.meu_spinner_dropdown)
                activity.spnFazenda!!.adapter = adapFazendas
                // A size of 1 means only the hint was added. For example, no farm in AllFazendas
                // matched the branch.
                if (activity.lFazendas!!.size == 1) {
                    Toasty
                            .warning(activity, "A filial selecionada não possui fazendas", Toast.LENGTH_SHORT)
                            .show()
                }
            } catch (ex: Exception) {
                // Any exception, such as a null field hit by !!, only shows a warning. lFazendas
                // is left as filled up to that point.
                Toasty
                        .warning(activity, "Erro ao buscar fazendas", Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // This selection acts on the adapter that is still installed, before it is replaced by the
        // hint-only one below.
        activity.spnFazenda!!.setSelection(0)
        activity.lFazendas = ArrayList()
        val prmOpcFazenda = Fazenda()
        prmOpcFazenda.Nome = (activity.getString(R.string.Fazenda) + " *")
        activity.lFazendas!!.add(0, prmOpcFazenda)
        val adapFazendas = FazendaAdapter(this, activity, R.layout.meu_novo_spinner, activity.lFazendas)
        adapFazendas.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        activity.spnFazenda!!.adapter = adapFazendas
    }
}
