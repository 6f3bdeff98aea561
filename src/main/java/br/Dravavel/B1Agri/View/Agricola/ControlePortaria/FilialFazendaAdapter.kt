package br.Dravavel.B1Agri.View.Agricola.ControlePortaria

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import br.Dravavel.B1Agri.Model.Cadastros.Fazenda

/**
 * Spinner adapter whose position 0 is a hint entry, not a real farm; the list passed in must
 * already hold that entry first.
 */
class FilialFazendaAdapter /*Constructor for spnFazenda adapter*/(private val listener: SpinnerSelectionListener, context: Context, resource: Int, objects: List<Fazenda>) :
        ArrayAdapter<Fazenda>(context, resource, objects) {

    /**
     * Keeps the hint from being picked as a farm.
     */
    override fun isEnabled(position: Int): Boolean {
        /*Disable the hint item at position 0*/
        return position != 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        /*Set text color to grey to simulate spnFazenda hint*/
        val view = super.getDropDownView(position, convertView, parent)
        val tv = view as TextView
        // Views are recycled, so the colour is set on both branches; otherwise a reused hint view
        // would stay grey.
        if (position == 0) {
            /*Set hint text color gray*/
            tv.setTextColor(Color.GRAY)
        } else {
            tv.setTextColor(Color.BLACK)
        }
        return view
    }
}
