/*
 * Lists Categoria entries, each as a three-line text summary with a remove button. The adapter
 * works directly on the ArrayList it was given: insert adds at an index, the remove button deletes
 * the row at its bound position, and getItens returns that same list, so the caller sees every
 * change. Each change calls notifyDataSetChanged, which rebinds all rows so their click listeners
 * capture current positions.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.OportunidadeCompra

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.Categoria
import br.Dravavel.B1Agri.R

import es.dmoral.toasty.Toasty

class CategoriaAnimalAdapter(private var lItens: ArrayList<Categoria>) : RecyclerView.Adapter<CategoriaAnimalAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return lItens.size
    }

    fun insert(obj: Categoria, index: Int) {

        // Index must be between 0 and size inclusive, or ArrayList throws.
        lItens.add(index, obj)

        notifyDataSetChanged()

    }


    /**
     * Looks up the text view and remove button once per inflated row so binding does not search
     * the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView
        var btnRemover: Button

        init {
            mTextView = itemView.findViewById<View>(R.id.txtItem) as TextView
            btnRemover = itemView.findViewById(R.id.btnRemoverItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The twelve arguments are label and value pairs, two pairs per line. "RC (%)" is passed
        // as an argument rather than written into the pattern, so its percent sign is not read as
        // a format specifier.
        holder.mTextView.text = java.lang.String.format(
                "%s: %s | %s: %s\n%s: %s | %s: %s\n%s: %s | %s: %s ",
                holder.itemView.context.getString(R.string.Categoria),
                lItens[position].Categoria.Descricao,
                holder.itemView.context.getString(R.string.VALOR_COTACAO),
                lItens[position].ValorArrobaTabela,
                holder.itemView.context.getString(R.string.AGRI_ABAS_CADASTRO_litros),
                lItens[position].Quantidade.toString(),
                holder.itemView.context.getString(R.string.PECU_CADASTRO_MapaDePesagens_Qualidade),
                lItens[position].Qualidade,
                "RC (%)",
                lItens[position].RendimentoCarcaca.toString(),
                holder.itemView.context.getString(R.string.TEXT_SUB_TOTAL),
                lItens[position].SubTotal.toString())


        // The toast counts from one: the row at position 0 is reported as item (1).
        holder.btnRemover.setOnClickListener {
            Toasty.warning(
                    holder.itemView?.context,
                    java.lang.String.format(
                            "%s (%d) %s",
                            holder.itemView.context.getString(R.string.Item),
                            position + 1,
                            holder.itemView.context.getString(R.string.TEXT_REMOVIDO)
                    ),
                    Toast.LENGTH_SHORT).show()

            // Removes the entry from the caller's list as well, since the list is shared and not
            // copied.
            lItens.removeAt(position)
            // A full refresh rebinds the remaining rows. Without it, rows after the removed one
            // would keep stale positions and remove the wrong entry.
            notifyDataSetChanged()
        }


    }

    /**
     * Returns the live list that the adapter edits, not a copy.
     */
    fun getItens(): ArrayList<Categoria> {
        return lItens
    }


}
