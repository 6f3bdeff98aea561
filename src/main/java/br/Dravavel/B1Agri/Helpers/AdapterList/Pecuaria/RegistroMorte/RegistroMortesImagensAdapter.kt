/*
 * Lists RegistroMortesImagens entries as single text rows showing a localized image label followed
 * by the entry's Numero; Url_imagem is not displayed. The constructor's list is the one insert
 * changes until clear swaps in a new empty list. Each change redraws all rows.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.RegistroMorte

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import br.Dravavel.B1Agri.R

class RegistroMortesImagensAdapter(itens : ArrayList<RegistroMortesImagens>) : RecyclerView.Adapter<RegistroMortesImagensAdapter.ViewHolder>(){

    var itens : ArrayList<RegistroMortesImagens> = itens
        private set

    override fun getItemCount(): Int {
        return itens.size
    }

    class ViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        var mTextView : TextView = itemView.findViewById<View>(R.id.txtItem) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.rcv_lista_simples,parent,false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, Numero "3" is shown as the IMAGEM string followed by ": 3".
        holder.mTextView.text = java.lang.String.format("%s: %s",holder.itemView.context.getString(R.string.IMAGEM),itens[position].Numero)
    }

    fun clear() {
        // Replaces the list rather than emptying it, so a list the caller passed in keeps its
        // entries.
        itens = ArrayList()
        notifyDataSetChanged()
    }

    fun insert(obj: RegistroMortesImagens, index: Int) {
        // Index must be between 0 and size inclusive, or ArrayList throws.
        itens.add(index, obj)
        notifyDataSetChanged()

    }

}
