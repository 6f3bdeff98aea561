/*
 * Shows the mechanics recorded for a tire maintenance entry in a RecyclerView, one row per
 * mechanic with name, date, start and end time, and notes when present. The adapter edits the list
 * given to its constructor in place. insert puts a mechanic at the index the caller chooses. Each
 * row's remove button deletes that entry, shows a short toast and redraws the whole list with
 * notifyDataSetChanged. getItens returns that same list, so a caller reading it after edits sees
 * the current mechanics.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.ManutencaoPneu

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.Mecanicos
import br.Dravavel.B1Agri.R

class MecanicosAdapter(private var lMecanicos: ArrayList<Mecanicos>, private var context: Context) : RecyclerView.Adapter<MecanicosAdapter.ViewHolder>() {

    /**
     * Both views come from the shared row layout inflated in onCreateViewHolder, so that layout
     * must contain txtItem and btnRemoverItem.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView = itemView.findViewById(R.id.txtItem)
        var btnRemover: Button = itemView.findViewById(R.id.btnRemoverItem)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows without notes use four label and value pairs on two lines. When notes exist, a
        // fifth pair with the notes is added on a third line.
        if (lMecanicos[position].Observacoes.equals("")){
            holder.mTextView.text = String.format("%s: %s | %s: %s \n%s: %s | %s: %s",
                        context.getString(R.string.MECANICO_TEXT_SINGULAR), lMecanicos[position].DscMecanico, context.getString(R.string.AGRI_ABAS_data), lMecanicos[position].Data,
                        context.getString(R.string.AGRI_AOPA_CADASTRO_HoraInicial), lMecanicos[position].HoraInicio, context.getString(R.string.AGRI_AOPA_CADASTRO_HoraFinal), lMecanicos[position].HoraFim)

        } else {
            holder.mTextView.text = String.format("%s: %s | %s: %s \n%s: %s | %s: %s\n%s: %s",
                        context.getString(R.string.MECANICO_TEXT_SINGULAR), lMecanicos[position].DscMecanico, context.getString(R.string.AGRI_ABAS_data), lMecanicos[position].Data, context.getString(R.string.AGRI_AOPA_CADASTRO_HoraInicial), lMecanicos[position].HoraInicio,
                        context.getString(R.string.AGRI_AOPA_CADASTRO_HoraFinal), lMecanicos[position].HoraFim, context.getString(R.string.PECU_CADASTRO_Observações), lMecanicos[position].Observacoes)
        }

        holder.btnRemover.setOnClickListener {
            // The number in the toast is the row's adapter position, for example 0 for the top
            // row, not any code of the mechanic.
            Toast.makeText(holder.itemView?.context, String.format("%s (%d) %s", context.getString(R.string.MECANICO_TEXT_SINGULAR), position, context.getString(R.string.TEXT_REMOVIDO)), Toast.LENGTH_SHORT).show()
            lMecanicos.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)
        return ViewHolder(v)
    }

    fun getItens() : ArrayList<Mecanicos>{
        return lMecanicos
    }

    override fun getItemCount(): Int {
        return lMecanicos.size
    }

    fun insert(obj: Mecanicos, index: Int) {
        // index must be from 0 to the current size inclusive, or ArrayList.add throws
        // IndexOutOfBoundsException.
        lMecanicos.add(index, obj)
        notifyDataSetChanged()
    }
}
