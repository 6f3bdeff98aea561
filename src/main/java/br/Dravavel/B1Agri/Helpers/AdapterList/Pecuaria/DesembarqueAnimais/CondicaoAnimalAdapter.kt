/*
 * Lists CondicaoAnimal records in a RecyclerView, each on a two-line row showing category, animal
 * condition, age range and quantity, with a remove button. Removals from the row button and
 * insertions through insert change the list the adapter was built with. Each change is followed by
 * notifyDataSetChanged, which rebinds every row. getItens exposes that same list, so the screen
 * that owns the adapter can read what the user kept.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.DesembarqueAnimais

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.CondicaoAnimal
import br.Dravavel.B1Agri.R

import es.dmoral.toasty.Toasty

class CondicaoAnimalAdapter(private var lItens: ArrayList<CondicaoAnimal>) : RecyclerView.Adapter<CondicaoAnimalAdapter.ViewHolder>() {

    /**
     * Finds the shared item layout's text view and remove button once per inflated row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView
        var btnRemover: Button

        init {
            mTextView = itemView.findViewById(R.id.txtItem)
            btnRemover = itemView.findViewById(R.id.btnRemoverItem)
        }
    }

   /**
    * Returns the list this adapter mutates, not a copy.
    */
   fun getItens() = lItens

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CondicaoAnimalAdapter.ViewHolder {
        val view = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * The newline in the format puts category and condition on the first line and age range and
     * quantity on the second.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mTextView.text = String.format("%s: %s | %s: %s\n%s: %s | %s: %s",
            holder.itemView.context.getString(R.string.Categoria), lItens[position].DescricaoCategoria,
            holder.itemView.context.getString(R.string.TEXT_CONDICAO_DO_ANIMAL), lItens[position].CondicaoAnimal,
            holder.itemView.context.getString(R.string.TEXT_FAIXA_IDADE), lItens[position].FaixaIdade,
            holder.itemView.context.getString(R.string.REQUISICAO_COMPRA_QUANTIDADE), lItens[position].Quantidade.toString()
        )

        // The toast numbers rows from one, so removing position 0 reports (1).
        holder.btnRemover.setOnClickListener {
            Toasty.warning(holder.itemView?.context,
                String.format("%s (%d) %s", holder.itemView.context.getString(R.string.REGISTRO_CONDICAO_ANIMAL),
                    position + 1, holder.itemView.context.getString(R.string.TEXT_REMOVIDO)
                ),
                Toast.LENGTH_SHORT
            ).show()

            lItens.removeAt(position)
            // A full rebind refreshes the position each row's listener captured.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return lItens.size
    }

    /**
     * index from 0 to size is accepted, and index equal to size appends.
     */
    fun insert(obj: CondicaoAnimal, index: Int){
        lItens.add(index, obj)
        notifyDataSetChanged()
    }
}
