/*
 * String dropdown adapter whose first entry acts as a placeholder: position 0 is drawn gray, every
 * other position black, and the activity decides which rows can be selected.
 */
package br.Dravavel.B1Agri.View.Pecuaria.OportunidadeCompra

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import kotlin.jvm.internal.Ref

class PlaceholderAdapter(private val activity: OportunidadeCompraActivity, private val lHints: Ref.ObjectRef<*>, context: Context, textViewResourceId: Int, objects: MutableList<String>) :
        ArrayAdapter<String>(context, textViewResourceId, objects)
{

    /**
     * Each row's enabled state comes from the activity's DisableFristItem for that position.
     */
    override fun isEnabled(position: Int): Boolean {
                return activity.DisableFristItem(position)
            }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mView = super.getDropDownView(position, convertView, parent)
        val mTextView = mView as TextView
                    // Both branches set a color because dropdown views are recycled, so a reused
                    // row would otherwise keep the previous row's gray or black.
                    if (position == 0)
                    {
                        mTextView.setTextColor(Color.GRAY)
                    }
                    else
                    {
                        mTextView.setTextColor(Color.BLACK)
                    }

        return mView
    }

    }
