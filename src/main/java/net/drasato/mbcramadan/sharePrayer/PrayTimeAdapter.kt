/*
 * Lists prayer times, one row per PrayTime, showing the prayer name, hours, minutes, an AM or PM
 * label and a clock icon. Rows are inflated from item_prayer_times and filled entirely in onBind
 * from the item at that position.
 */
package net.drasato.mbcramadan.sharePrayer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.ArrayList

import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseAdapter
import net.drasato.mbcramadan.common.mvvm_base.BaseViewHolder
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener
import net.drasato.mbcramadan.data.models.PrayTime

class PrayTimeAdapter(context: Context, data: ArrayList<PrayTime>, onListItemClickListener: OnListItemClickListener<PrayTime>?) : BaseAdapter<PrayTime>(context, data, onListItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_prayer_times, parent, false)
        return PrayTimeViewHolder(itemView)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class PrayTimeViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onBind(position: Int) {
            val prayTime = data[position]
            // setText with an Int takes a string resource id, so getPrayTimeInterval returns
            // R.string.am or R.string.pm rather than text.
            itemView.findViewById<TextView>(R.id.txt_am_pm).setText(getPrayTimeInterval(prayTime.isAM))
            // toString makes setText receive text, so the value is shown as it is and never looked
            // up as a string resource.
            itemView.findViewById<TextView>(R.id.txt_hours).setText(prayTime.hours.toString())
            itemView.findViewById<TextView>(R.id.txt_minutes).setText(prayTime.minutes.toString())
            itemView.findViewById<TextView>(R.id.txt_salah).setText(prayTime.prayName)
            // Places clockDrawable on the right of the prayer name; the zeros leave the left, top
            // and bottom without a drawable.
            itemView.findViewById<TextView>(R.id.txt_salah).setCompoundDrawablesWithIntrinsicBounds(0, 0, prayTime.clockDrawable, 0)
        }

        private fun getPrayTimeInterval(isAm: Boolean): Int {
            return if (isAm) {
                R.string.am
            } else
                R.string.pm
        }

        override fun onClick(view: View) {

        }

    }
}
