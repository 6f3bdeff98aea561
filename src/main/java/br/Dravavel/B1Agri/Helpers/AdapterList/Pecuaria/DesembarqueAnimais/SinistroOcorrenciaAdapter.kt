/*
 * Lists SinistroOcorrencia records in a RecyclerView, each row showing the incident, the
 * collaborator and the notes on two lines, with a remove button. The list passed in is edited in
 * place by the row button and by insert. Each edit ends with notifyDataSetChanged, so all rows are
 * rebound with fresh positions. Because lItens is a public var and getItens returns the same
 * reference, callers see every change.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.DesembarqueAnimais

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.SinistroOcorrencia
import br.Dravavel.B1Agri.R

import es.dmoral.toasty.Toasty

class SinistroOcorrenciaAdapter(var lItens: ArrayList<SinistroOcorrencia>) : RecyclerView.Adapter<SinistroOcorrenciaAdapter.ViewHolder>() {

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

    fun getItens() = lItens

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself while still
     * applying the parent's layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SinistroOcorrenciaAdapter.ViewHolder {
        val view = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Incident and collaborator share the first line, and the notes fill the second.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mTextView.text = String.format("%s: %s | %s: %s\n%s: %s",
            holder.itemView.context.getString(R.string.SinistroOcorrencia), lItens[position].DscSinistroOcorrencia,
            holder.itemView.context.getString(R.string.Colaborador), lItens[position].DscColaborador,
            holder.itemView.context.getString(R.string.PECU_CADASTRO_Observações), lItens[position].Observacoes
        )

        // The toast numbers rows from one, so removing position 2 reports (3).
        holder.btnRemover.setOnClickListener {
            Toasty.warning(holder.itemView?.context,
                String.format("%s (%d) %s", holder.itemView.context.getString(R.string.REGISTRO_SINISTRO_ANIMAL),
                    position + 1, holder.itemView.context.getString(R.string.TEXT_REMOVIDO)
                ),
                Toast.LENGTH_SHORT
            ).show()

            lItens.removeAt(position)
            // Rebinding every row updates the position captured by each remaining row's listener.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return lItens.size
    }

    /**
     * ArrayList.add throws IndexOutOfBoundsException when index is negative or greater than the
     * size.
     */
    fun insert(obj: SinistroOcorrencia, index: Int){
        lItens.add(index, obj)
        notifyDataSetChanged()
    }
}
