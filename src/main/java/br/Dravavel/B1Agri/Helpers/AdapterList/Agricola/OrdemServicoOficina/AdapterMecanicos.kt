/*
 * Lists Mecanicos records in a RecyclerView, showing each as a sentence with the mechanic name,
 * date, start and end times and maintenance description, plus a remove button. It uses the same
 * pattern as AdapterAplicacoes: insert adds at index 0, clear replaces the list, getItens returns
 * the live list, and each change triggers notifyDataSetChanged.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.OrdemServicoOficina

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.Mecanicos
import br.Dravavel.B1Agri.R
import java.util.ArrayList

class AdapterMecanicos(private val _context: Context, private var itens: ArrayList<Mecanicos>)
    : RecyclerView.Adapter<AdapterMecanicos.ViewHolder>() {

    override fun getItemCount(): Int {

        return itens.size
    }

    fun getItens(): ArrayList<Mecanicos> {

        return this.itens
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val itemAdapter = itens[position]

        holder.mTextView.setPadding(5, 5, 5, 5)
        // Built by concatenation, so a null field prints as "null"; the "\n" splits the text into
        // two lines, "label : name, date" and then "das start as end, description.".
        holder.mTextView.text =

                _context.getString(R.string.TEXTO_MECANICO_RESPONSAVEL) + " : " +
                        itemAdapter.NomeMecanico + ", " + itemAdapter.Data + " \n" +
                        "das " + itemAdapter.HoraInicio + " as " + itemAdapter.HoraFim + ", " +
                        itemAdapter.DescricaoManutencao + "."

        holder.btnRemover.setOnClickListener {

            // Uses the position captured when the row was bound; the full refresh then rebinds the
            // remaining rows with their shifted indexes.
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
        // After this call getItens returns the new empty list, not the one passed to the
        // constructor, so earlier references to that list keep their contents.
        this.itens = ArrayList()
        notifyDataSetChanged()
    }

    fun insert(obj: Mecanicos) {

        // Adding at index 0 shows the newest mechanic entry at the top of the list.
        this.itens.add(0, obj)
        notifyDataSetChanged()
    }
}
