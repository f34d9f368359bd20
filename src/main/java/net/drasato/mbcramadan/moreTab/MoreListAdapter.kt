/*
 * Renders MoreModel rows for a RecyclerView. Each holder inflates item_more, binds the row's icon
 * and resolved string, and reports taps to the optional listener.
 */
package net.drasato.mbcramadan.moreTab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseAdapter
import net.drasato.mbcramadan.common.mvvm_base.BaseViewHolder
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener
import net.drasato.mbcramadan.data.models.more.MoreModel

class MoreListAdapter(
    context: Context,
    data: ArrayList<MoreModel>,
    onListItemClickListener: OnListItemClickListener<MoreModel>?
) : BaseAdapter<MoreModel>(context, data, onListItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MoreListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class MoreListViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {

        /**
         * Makes the whole row clickable, registered once per holder rather than on each bind.
         */
        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {

            // itemText is a string resource id, so it is resolved through context rather than set
            // directly.
            itemView.findViewById<ImageView>(R.id.imgItemMenu).setImageResource(data[position].itemIcon)
            itemView.findViewById<TextView>(R.id.tvItemMenu).text = context.getString(data[position].itemText)
        }

        override fun onClick(v: View?) {
            // layoutPosition is read at tap time, so the row reported matches what is on screen;
            // with no listener, taps do nothing.
            onListItemClickListener?.run { onItemClicked(v, data[layoutPosition]) }
        }
    }

}
