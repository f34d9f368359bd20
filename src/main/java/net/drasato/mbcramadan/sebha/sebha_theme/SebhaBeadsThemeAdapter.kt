/*
 * Shows a row of bead drawables and marks one of them as selected with a highlight background. The
 * adapter keeps the selected index in selectedPosition. A tap stores that row's layout position
 * there, redraws every row, and then hands the tapped drawable resource id to the click listener.
 * Each bind sets the row image from data and applies or clears the highlight by comparing its
 * position with selectedPosition.
 */
package net.drasato.mbcramadan.sebha.sebha_theme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import java.util.ArrayList

import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseAdapter
import net.drasato.mbcramadan.common.mvvm_base.BaseViewHolder
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener

class SebhaBeadsThemeAdapter(context: Context, data: ArrayList<Int>, onListItemClickListener: OnListItemClickListener<Int>) : BaseAdapter<Int>(context, data, onListItemClickListener) {
    /**
     * Starts at 0, so the first bead is highlighted until a tap or setSelectedPosition changes it.
     */
    private var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_sebha_bead, parent, false)
        return SebhaBeadViewHolder(itemView)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class SebhaBeadViewHolder(itemView: View) : BaseViewHolder(itemView) {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {

            itemView.findViewById<ImageView>(R.id.imgBead).setImageResource(data[position])
            highlightSelectedBead(position)
        }

        override fun onClick(v: View) {
            selectedPosition = layoutPosition
            // Rebinding all rows clears the old highlight as well as drawing the new one.
            notifyDataSetChanged()
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }

        private fun highlightSelectedBead(position: Int) {
            if (selectedPosition == position) {
                itemView.findViewById<ImageView>(R.id.imgBead).background = ContextCompat.getDrawable(context, R.drawable.shabe_select_sebha)
            } else {
                itemView.findViewById<ImageView>(R.id.imgBead).background = ContextCompat.getDrawable(context, R.color.transparent)
            }
            
        }

    }

    /**
     * Only stores the index; rows show it when they are next bound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
