/*
 * Shows the app's update notes as cards with a title, date and description. New notes are added
 * through insert at the top of the list, and every change redraws all rows with
 * notifyDataSetChanged. While binding, each card compares its title with the version name returned
 * by Parametros and shows a marker only on the card that matches.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.LastUpdates

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros
import br.Dravavel.B1Agri.R
import br.Dravavel.B1Agri.View.MenuPrincipal.LastUpdates.Update

/**
 * The adapter keeps a reference to the list passed in, so insert also changes the caller's list.
 */
class UpdatesAdapter(private var _context: Context, private var lUpdates: ArrayList<Update>) : RecyclerView.Adapter<UpdatesAdapter.ViewHolder>() {

    /**
     * Holds the four views of one card, looked up once when the holder is created, so they are not
     * searched again on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTextTitle: TextView = itemView.findViewById<View>(R.id.txtTitle) as TextView
        var mTextData: TextView = itemView.findViewById<View>(R.id.textData) as TextView
        var mTextDescription: TextView = itemView.findViewById<View>(R.id.txtDescription) as TextView
        var mOrangePoint: ImageView = itemView.findViewById<View>(R.id.atual_release) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_update_note, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return lUpdates.size
    }

    /**
     * Always inserts at index 0, so the most recently inserted note is shown first; inserting A
     * and then B gives the order B, A.
     */
    fun insert(obj: Update) {
        lUpdates.add(0, obj)
        notifyDataSetChanged()
    }

    /**
     * The labels are joined to the data with plain string concatenation instead of a formatted
     * resource, which this annotation silences.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The title and date each get a localized label prefix, while the description is shown as
        // stored.
        val title = _context.getString(R.string.TEXT_ATUALIZACAO) + ": " + lUpdates[position].title
        val data = _context.getString(R.string.AGRI_REC_CADASTRO_Data) + ": " + lUpdates[position].date
        val description = lUpdates[position].description

        holder.mTextTitle.text = title
        holder.mTextData.text = data
        holder.mTextDescription.text = description

        // The marker is set visible only on an exact title match with Parametros.getVersaoName().
        // Otherwise it is hidden, since holders are reused.
        if (lUpdates[position].title == Parametros.getVersaoName())
            holder.mOrangePoint.visibility = View.VISIBLE
        else
            holder.mOrangePoint.visibility = View.GONE
    }

}
