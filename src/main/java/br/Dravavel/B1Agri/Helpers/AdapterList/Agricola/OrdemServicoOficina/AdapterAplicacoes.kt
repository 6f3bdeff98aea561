/*
 * Lists Aplicacoes records in a RecyclerView, each row showing formatted text and a remove button
 * that deletes that record from the adapter's list. insert puts new records at the top, clear
 * swaps in a new empty list, and getItens returns the current list so callers can read what
 * remains. Every change ends with notifyDataSetChanged, so all rows are rebound.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.OrdemServicoOficina

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.Aplicacoes
import br.Dravavel.B1Agri.R
import java.util.ArrayList

class AdapterAplicacoes(private val _context: Context, private var itens: ArrayList<Aplicacoes>)
    : RecyclerView.Adapter<AdapterAplicacoes.ViewHolder>() {

    override fun getItemCount(): Int {

        return itens.size
    }

    fun getItens(): ArrayList<Aplicacoes> {

        return this.itens
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val itemAplicacoes = itens[position]

        holder.mTextView.setPadding(5, 5, 5, 5)
        // The resource text becomes the start of the format pattern, so its placeholders take the
        // arguments first, in order, and the appended "%s x %s" takes the ones after them;
        // String.format ignores any arguments left over.
        holder.mTextView.text = String.format(_context.getString(R.string.ADAPTERAAPLICACOES_ROW)+ "%s x %s",
                itemAplicacoes.DescricaoSistemaVeicular,
                itemAplicacoes.DataAplicacao,
                itemAplicacoes.DescricaoItem,
                itemAplicacoes.Quantidade)

        holder.btnRemover.setOnClickListener {

            // Removes by the index captured at bind time, then refreshes everything so the
            // remaining rows get their new indexes.
            itens.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)

        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView = itemView.findViewById(R.id.txtItem)
        var btnRemover: Button = itemView.findViewById(R.id.btnRemoverItem)
    }

    fun clear() {
        // Assigns a new list instead of emptying the old one, so a list obtained earlier through
        // getItens keeps its items.
        this.itens = ArrayList()
        notifyDataSetChanged()
    }

    fun insert(obj: Aplicacoes) {

        // Index 0 puts the newest record first; inserting C into [A, B] gives [C, A, B].
        this.itens.add(0, obj)
        notifyDataSetChanged()
    }
}
