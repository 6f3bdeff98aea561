/*
 * Lists feeding items in a RecyclerView, one text row per item with a remove button. Each row is
 * labeled by pen when CodeCurral is non-empty and by pasture otherwise, followed by quantity and
 * feeding count. Removal, insert and clear all change itens and then call notifyDataSetChanged to
 * rebind every row. The clear method swaps in a new empty list, while removal and insert edit the
 * list in place.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.Alimentacao

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.ItemAlimentacao
import br.Dravavel.B1Agri.R

class AlimentacaoAdapter(itens: ArrayList<ItemAlimentacao>) : RecyclerView.Adapter<AlimentacaoAdapter.ViewHolder>() {

    /**
     * Only the adapter can reassign this list. Until clear runs, it is the same object the caller
     * passed in.
     */
    var itens: ArrayList<ItemAlimentacao> = itens
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itens.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The text is the same except for the first label and value: pen code when CodeCurral is
        // non-empty, pasture code when it is empty.
        if (itens[position].CodeCurral != "") {
            holder.mTextView.text = String.format("%s: %s | %s: %s | %s: %s",
                    holder.itemView.context.getString(R.string.Curral), itens[position].CodeCurral,
                    holder.itemView.context.getString(R.string.REQUISICAO_COMPRA_QUANTIDADE), itens[position].Quantidade.toString(),
                    holder.itemView.context.getString(R.string.TRATO_STRING), itens[position].Trato.toString())
        } else {
            holder.mTextView.text = String.format("%s: %s | %s: %s | %s: %s",
                    holder.itemView.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto), itens[position].CodePasto,
                    holder.itemView.context.getString(R.string.REQUISICAO_COMPRA_QUANTIDADE), itens[position].Quantidade.toString(),
                    holder.itemView.context.getString(R.string.TRATO_STRING), itens[position].Trato.toString())
        }

        // The position is captured at bind time, and the full rebind after each removal refreshes
        // it. The toast is built before removeAt, so it shows the zero-based position and
        // CodeCurral of the item being removed.
        holder.btnRemover.setOnClickListener {
            Toast.makeText(holder.itemView.context, String.format(
                    "%s (%d) %s %s",
                    holder.itemView.context.getString(R.string.ITEM),
                    position,
                    holder.itemView.context.getString(R.string.TEXT_REMOVIDO),
                    itens[position].CodeCurral
            ), Toast.LENGTH_SHORT).show()
            itens.removeAt(position)
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView = itemView.findViewById<View>(R.id.txtItem) as TextView
        var btnRemover: Button = itemView.findViewById<View>(R.id.btnRemoverItem) as Button
    }

    /**
     * Replaces the list instead of clearing it, so the list the caller passed in keeps its items
     * and the adapter stops using it.
     */
    fun clear() {
        itens = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Index must be between 0 and the current size, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    fun insert(obj: ItemAlimentacao, index: Int) {
        itens.add(index, obj)
        notifyDataSetChanged()
    }
}
