/*
 * Shows meal registration items in a RecyclerView, one text row per item with a remove button. The
 * adapter works directly on the list it was given: insert, deleteRefeicoes and the row's remove
 * button all change that list and then call notifyDataSetChanged, which rebinds every row. The
 * itens property returns the same list object, so callers reading it see each insert and removal.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.RegistroRefeicoes

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistroRefeicao.RegistrosRefeicoesItens
import br.Dravavel.B1Agri.R

import es.dmoral.toasty.Toasty

class RefeicoesAdapter(val context: Context, var lRefeicoes: ArrayList<RegistrosRefeicoesItens>) : RecyclerView.Adapter<RefeicoesAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView = itemView.findViewById<View>(R.id.txtItem) as TextView
        var btnRemover: Button = itemView.findViewById<View>(R.id.btnRemoverItem) as Button
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return lRefeicoes.size
    }

    /**
     * Returns the live list rather than a copy, so items added or removed through the adapter are
     * reflected here.
     */
    val itens: ArrayList<RegistrosRefeicoesItens>
        get() = lRefeicoes

    /**
     * Clears the caller's list in place, so any other holder of that list reference also sees it
     * empty.
     */
    fun deleteRefeicoes() {
        lRefeicoes.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Builds two lines: refectory and meal type on the first, quantity on the second, each
        // label taken from string resources.
        holder.mTextView.text = String.format("%s: %s | %s: %s\n%s: %s",
                context.getString(R.string.Refeitorio), lRefeicoes[position].DescricaoRefeitorio,
                context.getString(R.string.TEXT_TIPO_REFEICAO), lRefeicoes[position].TipoRefeicao,
                context.getString(R.string.REQUISICAO_COMPRA_QUANTIDADE), lRefeicoes[position].Quantidade.toString())


        // The listener captures the position at bind time; because notifyDataSetChanged rebinds
        // all rows, the captured positions are refreshed after each removal. For example, removing
        // index 1 of 3 rebinds the former index 2 as index 1.
        holder.btnRemover.setOnClickListener {
            // The toast is built before removeAt so the removed item's refectory is still
            // readable; the number shown is the zero-based position.
            Toasty.warning(holder.itemView.context, String.format("Item (%d) " + context.getString(R.string.TEXT_REMOVIDO) + " - %s", position, lRefeicoes[position].DescricaoRefeitorio), Toast.LENGTH_SHORT).show()
            lRefeicoes.removeAt(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Index must be between 0 and the current size, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    fun insert(obj: RegistrosRefeicoesItens, index: Int) {
        lRefeicoes.add(index, obj)
        notifyDataSetChanged()
    }

}
