/*
 * Shows collaborator entries in a RecyclerView, one row per entry with the collaborator name, the
 * start and end time, and an equipment code when one is set. The adapter changes the list passed
 * to its constructor in place. insert puts an entry at the front, and each row's button removes
 * its own entry. After every change the whole list is redrawn with notifyDataSetChanged, and
 * getItens returns the list currently held.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.BoletimColheita

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColaborador
import br.Dravavel.B1Agri.R

class BoletimColaboradorAdapter(private var _context: Context, private var itens: ArrayList<BoletimColaborador>) : RecyclerView.Adapter<BoletimColaboradorAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)

        return ViewHolder(v)
    }

    public override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = itens[position]

        // Without an equipment code the equipment line is left out
        val string = if(item.CodeEquipamento == ""){
            "%s \n" + _context.getString(R.string.TEXT_Das) + " %s " + _context.getString(R.string.TEXT_AS) + " %s"
        } else{
            "%s \n" + _context.getString(R.string.TEXT_Das) + " %s " + _context.getString(R.string.TEXT_AS) + " %s \n" + _context.getString(R.string.TEXTO_Equipamento) + ": %s"
        }

        // The short format has only three placeholders, so the fourth argument, the equipment
        // code, is passed but not printed when it is empty.
        holder.mTextView.text = String.format(string, item.NomeColaborador, item.HoraInicial, item.HoraFinal, item.CodeEquipamento)

        // The listener keeps the position the row was bound with; notifyDataSetChanged rebinds
        // every row, so each listener gets the current position again.
        holder.btnRemover.setOnClickListener {
            itens.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return itens.size
    }

    fun getItens() : ArrayList<BoletimColaborador>{
        return itens
    }

    fun clear() {
        // Replaces the held list with a new empty one instead of emptying it, so a list got
        // earlier from getItens keeps its entries.
        itens = ArrayList()
        notifyDataSetChanged()
    }

    fun insert(obj: BoletimColaborador) {
        // New entries go to index 0, so the latest one shows at the top.
        itens.add(0, obj)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView = itemView.findViewById(R.id.txtItem)
        var btnRemover: Button = itemView.findViewById(R.id.btnRemoverItem)

    }
}
