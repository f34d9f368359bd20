/*
 * Shows share prayer images and outlines the selected one. selectedPos holds the selected index.
 * Tapping a row stores its layout position, redraws every row so the outline moves, and then
 * passes the tapped SharePrayTimesModel to the click listener. Each bind sets the image from
 * sharePrayIcon and sets the border by comparing the row's position with selectedPos.
 */
package net.drasato.mbcramadan.sharePrayer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList

import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseAdapter
import net.drasato.mbcramadan.common.mvvm_base.BaseViewHolder
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener
import net.drasato.mbcramadan.data.models.sharePrayer.SharePrayTimesModel

class PrayerImagesAdapter(context: Context, data: ArrayList<SharePrayTimesModel>, onListItemClickListener: OnListItemClickListener<SharePrayTimesModel>?) : BaseAdapter<SharePrayTimesModel>(context, data, onListItemClickListener) {
    /**
     * Starts at 0, so the first image is outlined before any tap.
     */
    private var selectedPos: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_prayer_images, parent, false)
        return PrayerImageViewHolder(itemView)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class PrayerImageViewHolder(itemView: View) : BaseViewHolder(itemView) {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            itemView.findViewById<RoundedImageView>(R.id.prayerItem).setImageResource(data[position].sharePrayIcon)
            highlightSelectedPosition(position)
        }

        override fun onClick(view: View) {
            // layoutPosition is read at tap time, so it reflects the row's current place in the
            // list rather than the position it was bound with.
            selectedPos = layoutPosition
            notifyDataSetChanged()
            onListItemClickListener?.onItemClicked(view, data[layoutPosition])

        }

        private fun highlightSelectedPosition(position: Int) {
            if (position == selectedPos) {
                // getDimension converts the dimension resource to pixels, which gives the border
                // width of the selected outline.
                itemView.findViewById<RoundedImageView>(R.id.prayerItem).borderWidth = context.resources.getDimension(R.dimen.strok_width)
                itemView.findViewById<RoundedImageView>(R.id.prayerItem).borderColor = ContextCompat.getColor(context, R.color.colorAccent)
            } else {
                itemView.findViewById<RoundedImageView>(R.id.prayerItem).borderColor = ContextCompat.getColor(context, R.color.transparent)
            }
        }

    }

}
