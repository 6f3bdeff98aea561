/*
 * Shows a list of InsumoPecuario entries in a RecyclerView, one row per entry with its
 * description, quantity and a remove button. The adapter edits the caller's list in place: the row
 * button removes its entry and insert adds one at an index. Both then call notifyDataSetChanged so
 * every row is rebound. getItens returns that same list, so the caller reads the edited contents
 * from it.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.AtividadePecuariaIndividual

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.InsumoPecuario
import br.Dravavel.B1Agri.R

class InsumoPecuarioAdapter(private var itens: ArrayList<InsumoPecuario>) : RecyclerView.Adapter<InsumoPecuarioAdapter.ViewHolder>() {

    /**
     * Finds the row's text view and remove button once, when the row is inflated, so binding does
     * not search the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView
        var btnRemover: Button

        init {
            mTextView = itemView.findViewById(R.id.txtItem)
            btnRemover = itemView.findViewById(R.id.btnRemoverItem)
        }
    }

    fun getItens() = itens

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsumoPecuarioAdapter.ViewHolder {
        val view = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mTextView.text = String.format("%s: %s | %s: %s",
            holder.itemView.context.getString(R.string.Insumo), itens[position].Descricao,
            holder.itemView.context.getString(R.string.PECU_MENSAGEM_MapaDePesagens_Quantidade), itens[position].Quantidade.toString()
        )

        // The listener captures this bind's position, and the toast shows it zero-based, so
        // removing the first row reports (0).
        holder.btnRemover.setOnClickListener {
            Toast.makeText(
                holder.itemView?.context,
                String.format("%s (%d) %s %s", holder.itemView.context.getString(R.string.Insumo), position, holder.itemView.context.getString(R.string.TEXT_REMOVIDO),
                    itens[position].Descricao),
                Toast.LENGTH_SHORT).show()
            itens.removeAt(position)
            // Rebinding all rows refreshes the position each listener captured, so the next click
            // removes whatever item now sits in that row.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return itens.size
    }

    /**
     * index must lie from 0 to the list size, or ArrayList.add throws IndexOutOfBoundsException.
     */
    fun insert(obj: InsumoPecuario, index: Int){
        itens.add(index, obj)
        notifyDataSetChanged()
    }
}
