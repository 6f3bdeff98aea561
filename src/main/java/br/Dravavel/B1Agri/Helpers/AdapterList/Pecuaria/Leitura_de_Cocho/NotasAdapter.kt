/*
 * Shows a list of ParametroPecuaria entries as buttons, each labelled with the entry's Nota.
 * Tapping a button passes that Nota and the adapter's stored context to
 * LeituraDeCochoActivity.AdicionarNota. The list can be emptied or grown, and every change redraws
 * the whole list.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.Leitura_de_Cocho

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import br.Dravavel.B1Agri.Model.Cadastros.ParametroPecuaria
import br.Dravavel.B1Agri.R
import br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho.LeituraDeCochoActivity

class NotasAdapter(private var context: Context, itens: ArrayList<ParametroPecuaria>) : RecyclerView.Adapter<NotasAdapter.ViewHolder>() {

    /**
     * Can be read from outside but only reassigned here. The list passed to the constructor is the
     * one insert changes until clear replaces it, so a caller holding the old reference stops
     * seeing the adapter's contents.
     */
    var itens: ArrayList<ParametroPecuaria> = itens
        private set


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var btnRemover: Button = itemView.findViewById(R.id.btnDeletar)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_nota_curral, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Concatenating with an empty string turns Nota into text whatever its type.
        holder.btnRemover.text = "" + itens[position].Nota

        holder.btnRemover.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Uses the position captured at bind time. Every change ends in
                // notifyDataSetChanged, which rebinds the rows, so the listeners pick up current
                // positions.
                LeituraDeCochoActivity.AdicionarNota(context, itens[position].Nota)

            }


        })


    }


    override fun getItemCount(): Int {
        return (itens.size)
    }


    fun clear() {

        itens = ArrayList()

        notifyDataSetChanged()

    }

    fun insert(obj: ParametroPecuaria, index: Int) {

        // Index must be between 0 and size, or ArrayList throws IndexOutOfBoundsException.
        itens.add(index, obj)

        notifyDataSetChanged()

    }


}
