/*
 * Spinner adapter for farm lists whose first entry is a hint. Position 0 cannot be selected and is
 * drawn grey in the drop-down, while every other row is drawn black.
 */
package br.Dravavel.B1Agri.View.Agricola.ControlePortaria

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import br.Dravavel.B1Agri.Model.Cadastros.Fazenda

/**
 * A null list fails here with a NullPointerException from the !! operator.
 */
class FazendaAdapter(private val Listener: SpinnerSelectionListener, context: Context, resource: Int, objects: List<Fazenda>?) :
        ArrayAdapter<Fazenda>(context, resource, objects!!) {

    override fun isEnabled(position: Int): Boolean {
        // For a list of [hint, A, B], only positions 1 and 2 can be picked.
        return position != 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        /*Set text color to grey to simulate spnFazenda hint*/
        val view = super.getDropDownView(position, convertView, parent)
        val tv = view as TextView
        // The colour is set on every call because convertView rows are recycled, and a row reused
        // from position 0 would otherwise stay grey.
        if (position == 0) {
            /*Set hint text color gray*/
            tv.setTextColor(Color.GRAY)
        } else {
            tv.setTextColor(Color.BLACK)
        }
        return view
    }
}
