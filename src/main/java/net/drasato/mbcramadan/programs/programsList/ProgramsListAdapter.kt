/*
 * Binds a list of program entries to a RecyclerView, alternating two row layouts by position
 * parity. getItemViewType yields the type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder hands off to the holder's onBind. onBind fills the title, time,
 * notification icon and thumbnail from the shared data list. Both holders register themselves as
 * click listeners and pass the clicked entry, stamped with its position, to the optional list
 * listener.
 */
package net.drasato.mbcramadan.programs.programsList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseAdapter
import net.drasato.mbcramadan.common.mvvm_base.BaseViewHolder
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener
import net.drasato.mbcramadan.data.models.ProgramEntry

class ProgramsListAdapter(
        context: Context,
        data: ArrayList<ProgramEntry>,
        onListItemClickListener: OnListItemClickListener<ProgramEntry>
) : BaseAdapter<ProgramEntry>(context, data, onListItemClickListener) {

    /**
     * Any view type other than the two constants also gets the left layout, so an unexpected type
     * still produces a usable holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_RIGHT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_program_right, viewGroup, false)
                RightViewHolder(view)
            }

            TYPE_LEFT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_program_left, viewGroup, false)
                LeftViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_program_left, viewGroup, false)
                LeftViewHolder(view)

            }
        }
    }

    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, position: Int) {
        baseViewHolder.onBind(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Even positions give 0 (TYPE_RIGHT) and odd positions give 2 (TYPE_LEFT). For example,
     * position 3 gives 3 % 2 = 1, times 2 = 2, so rows go right, left, right, left.
     */
    override fun getItemViewType(position: Int): Int {
        return position % 2 * 2
    }

    /**
     * Holds the thumbnail and bell button, which are looked up once per inflated row, while the
     * text views are looked up again on every bind.
     */
    inner class RightViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val imgRightThumbnail: CircleImageView = itemView.findViewById(R.id.img_right_program_thumbnail)
        private val imgBtnNotification: ImageButton = itemView.findViewById(R.id.imgBtnNotification)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            val txtRightTitle: TextView = itemView.findViewById(R.id.txt_right_program_title)
            txtRightTitle.text = data[position].Title

            val txtTimeTitle: TextView = itemView.findViewById(R.id.txt_right_from_to_time)
            txtTimeTitle.text = data[position].formattedDate


            imgBtnNotification.setImageResource(getAlertImage(data[position].isSubscribed))

            // NO_CACHE makes Picasso skip its disk cache and fetch over the network on each bind.
            // The same default drawable shows while the image loads and when the load fails.
            Picasso.get()
                    .load(data[position].ImageUrl)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.program_defult)
                    .error(R.drawable.program_defult)
                    .into(imgRightThumbnail)
        }

        /**
         * Reads layoutPosition at click time instead of the position from bind, so the entry
         * matches where the row sits now. That position is written into the entry itself before
         * the listener, which may be null, receives it.
         */
        override fun onClick(v: View) {
            val entry = data[layoutPosition]
            entry.selectedPosition = layoutPosition
            onListItemClickListener?.onItemClicked(itemView, entry)
        }
    }


    /**
     * Same behaviour as RightViewHolder, but uses the left layout's view ids.
     */
    inner class LeftViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val imgLeftThumbnail: CircleImageView = itemView.findViewById(R.id.img_left_program_thumbnail)
        private val imgBtnNotification: ImageButton = itemView.findViewById(R.id.imgBtnNotification)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            val txtLeftTitle: TextView = itemView.findViewById(R.id.txt_left_program_title)
            txtLeftTitle.text = data[position].Title

            val txtTimeTitle: TextView = itemView.findViewById(R.id.txt_left_from_to_time)
            txtTimeTitle.text = data[position].formattedDate

            imgBtnNotification.setImageResource(getAlertImage(data[position].isSubscribed))

            Picasso.get()
                    .load(data[position].ImageUrl)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.program_defult)
                    .error(R.drawable.program_defult)
                    .into(imgLeftThumbnail)

        }

        override fun onClick(v: View) {
            val entry = data[layoutPosition]
            entry.selectedPosition = layoutPosition
            onListItemClickListener?.onItemClicked(itemView, entry)

        }
    }

    companion object {
        private const val TYPE_RIGHT = 0
        private const val TYPE_LEFT = 2
    }

    /**
     * Picks the filled bell drawable for subscribed programs and the plain one otherwise; both
     * holders use it.
     */
    @DrawableRes
    private fun getAlertImage(isSubscribed: Boolean): Int {
        return if (isSubscribed) {
            R.drawable.notfication_on
        } else {
            R.drawable.notifecation
        }
    }

}
