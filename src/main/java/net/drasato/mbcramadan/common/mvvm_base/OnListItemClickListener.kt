package net.drasato.mbcramadan.common.mvvm_base

import android.view.View

/**
 * The adapter holds this as nullable, so clicks may have no listener.
 */
interface OnListItemClickListener<T> {

    /**
     * A method to be called on an item click
     *
     * @param view  to identify the view to distinct if many views are interactive
     * @param model the data model to be used in interaction
     */
    fun onItemClicked(view: View?, model: T)
}
