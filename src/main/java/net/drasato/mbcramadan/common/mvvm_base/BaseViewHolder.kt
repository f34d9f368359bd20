package net.drasato.mbcramadan.common.mvvm_base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Base class for the recyclerview inner view holder
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * abstract method to bind the required data to view
     *
     * @param position of the clicked or interacted item
     */
    abstract fun onBind(position: Int)
}
