/*
 * Shows equipment entries in a RecyclerView, one row per entry with the equipment code, up to
 * three implement codes, and the starting and ending hour-meter readings. Rows use the same item
 * layout and text and remove-button views as the collaborator list. Entries are added at the front
 * with insert, and each row's own button removes its entry. Every change calls
 * notifyDataSetChanged to redraw the whole list.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.BoletimColheita

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimEquipamento
import br.Dravavel.B1Agri.R

class BoletimEquipamentosAdapter(private var _context: Context, private var itens: ArrayList<BoletimEquipamento>) : RecyclerView.Adapter<BoletimEquipamentosAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false)

        return ViewHolder(v)
    }

    public override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = itens[position]

        // Each implement line stays empty unless its code is set, so an unset implement adds
        // nothing to the row. The second and third lines get " 2" and " 3" after the label.
        var implemento = ""
        var implemento2 = ""
        var implemento3 = ""

        if(item.CodeImplemento != "") {
            implemento = "\n" + _context.getString(R.string.TEXTO_Implemento) + ": " + item.CodeImplemento
        }
        if(item.CodeImplemento2 != "") {
            implemento2 = "\n" + _context.getString(R.string.TEXTO_Implemento) + " 2: " + item.CodeImplemento2
        }
        if(item.CodeImplemento3 != "") {
            implemento3 = "\n" + _context.getString(R.string.TEXTO_Implemento) + " 3: " + item.CodeImplemento3
        }

        // The six placeholders take the equipment code, the three implement strings and the two
        // readings in that order. For example, with only CodeImplemento set to X, the second %s
        // holds a newline, the implement label and X. The other two stay empty, so only spaces are
        // left before the reading line.
        holder.mTextView.text = String.format(_context.getString(R.string.TEXTO_Equipamento) + ": %s  %s %s %s \n" + _context.getString(R.string.TEXTO_HorimetroInicial) + ": %s " + _context.getString(R.string.TEXTO_HorimetroFinal) + ": %s", item.CodeEquipamento, implemento, implemento2, implemento3, item.HorimetroInicial, item.HorimetroFinal)

        holder.btnRemover.setOnClickListener {
            itens.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return itens.size
    }

    fun getItens() : ArrayList<BoletimEquipamento>{
        return itens
    }

    fun clear() {
        // A list got earlier from getItens is not emptied, because the field now points to a new
        // list.
        itens = ArrayList()
        notifyDataSetChanged()
    }

    fun insert(obj: BoletimEquipamento) {
        // Inserting at index 0 puts the newest equipment first.
        itens.add(0, obj)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextView: TextView = itemView.findViewById(R.id.txtItem)
        var btnRemover: Button = itemView.findViewById(R.id.btnRemoverItem)

    }
}
