/*
 * Shows the tires of an equipment in a RecyclerView as read-only rows, each one line of label and
 * value pairs describing a single tire. The list is the public lPneus property, so callers can
 * replace or change it directly. The adapter has no insert or remove of its own, and getItens
 * returns the list currently held.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.ManutencaoPneu

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import br.Dravavel.B1Agri.Model.Cadastros.Pneu
import br.Dravavel.B1Agri.R

class PneusEquipamentoAdapter(val context: Context, var lPneus: ArrayList<Pneu>) : RecyclerView.Adapter<PneusEquipamentoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup,
            viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.pneus_eqpm_layout, parent, false)

        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The tire row layout must contain txtPneuData; it has no remove button, so rows here
         * cannot be deleted from the list.
         */
        var mTextView: TextView = itemView.findViewById(R.id.txtPneuData)

    }

    override fun getItemCount(): Int {
        return lPneus.size
    }

    fun getItens() : ArrayList<Pneu>{
        return lPneus
    }

    override fun onBindViewHolder(holder: ViewHolder,
            position: Int) {
                // Eight label and value pairs fill sixteen placeholders. The Status label is a
                // fixed string rather than a resource, so it is not translated. Lonas and Vidas
                // are turned into text with toString before formatting.
                holder.mTextView.text = String.format("%s: %s | %s: %s | %s: %s | %s: %s | %s: %s | %s: %s | %s: %s | %s: %s",
                    context.getString(R.string.Pneu), lPneus[position].Codigo, "Status", lPneus[position].Status, context.getString(R.string.NUMERO_FOGO_TEXT), lPneus[position].NumeroFogo,
                    context.getString(R.string.POSICAO_TEXT), lPneus[position].Posicao, context.getString(R.string.MARCA_TEXT), lPneus[position].Marca,
                    context.getString(R.string.LONAS_TEXT), lPneus[position].Lonas.toString(), context.getString(R.string.VIDAS_TEXT), lPneus[position].Vidas.toString(),
                    context.getString(R.string.SituacaoPneu), lPneus[position].DscSituacaoPneu)
    }
}
