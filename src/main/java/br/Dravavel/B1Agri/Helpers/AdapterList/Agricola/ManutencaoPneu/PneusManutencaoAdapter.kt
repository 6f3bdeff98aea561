/*
 * Shows a list of PneusManutencao entries in a RecyclerView, one row per entry showing its Pneu
 * and DscSituacao values next to a remove button. The adapter works directly on the ArrayList
 * passed in, so insert, the remove button and getItens all read or change that same list object,
 * and the caller sees those changes. Each change calls notifyDataSetChanged, which makes the
 * RecyclerView rebind every visible row instead of animating a single item.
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
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.PneusManutencao
import br.Dravavel.B1Agri.R
import java.util.ArrayList

class PneusManutencaoAdapter(private var lPneusManutencao: ArrayList<PneusManutencao>, private var context: Context)
    : RecyclerView.Adapter<PneusManutencaoAdapter.ViewHolder>() {

    /**
     * Looks up the row's text and button once per inflated view, so binding does not repeat
     * findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView = itemView.findViewById(R.id.txtItem)
        var btnRemover: Button = itemView.findViewById(R.id.btnRemoverItem)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mTextView.text = String.format("%s: %s | %s: %s",
                context.getString(R.string.Pneu),
                lPneusManutencao[position].Pneu,
                context.getString(R.string.SITUACAO_TEXT),
                lPneusManutencao[position].DscSituacao)

        // A new listener replaces the old one on every bind and keeps the position from that bind;
        // the toast shows that list index, for example "(0)" for the first row.
        holder.btnRemover.setOnClickListener {
            Toast
                    .makeText(holder.itemView.context,
                    String.format("%s (%d) %s",
                            context.getString(R.string.Pneu),
                            position,
                            context.getString(R.string.TEXT_REMOVIDO)),
                            Toast.LENGTH_SHORT)
                    .show()

            // removeAt shifts the later entries down by one, and the full refresh rebinds them so
            // that their listeners pick up the new indexes.
            lPneusManutencao.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PneusManutencaoAdapter.ViewHolder {

        val v = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)

        return ViewHolder(v)
    }

    fun getItens(): ArrayList<PneusManutencao> {
        return this.lPneusManutencao
    }

    override fun getItemCount(): Int {
        return this.lPneusManutencao.size
    }

    /**
     * position must be from 0 up to the current size inclusive, or add throws
     * IndexOutOfBoundsException; with 3 items, position 3 appends at the end.
     */
    fun insert(obj: PneusManutencao, position: Int) {

        this.lPneusManutencao.add(position, obj)
        notifyDataSetChanged()
    }
}
