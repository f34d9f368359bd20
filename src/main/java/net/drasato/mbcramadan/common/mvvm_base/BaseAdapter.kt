package net.drasato.mbcramadan.common.mvvm_base

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

/**
 * A base adapter for all implementations of adapters
 *
 */
abstract class BaseAdapter<T>(
    protected var context: Context,
    protected var data: ArrayList<T>,
    protected var onListItemClickListener: OnListItemClickListener<T>?
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Replace the adapter data with a new list without clearing the current one
     */
    fun insertAll(insertedItemList: ArrayList<T>) {
        // The old list is not cleared, so any other holder of it keeps its items.
        data = insertedItemList
        notifyDataSetChanged()
    }

    /**
     * Update a new Array<T> to the adapter  after delete current data; the same list is kept as it is
     */
    fun updateAll(insertedItemList: ArrayList<T>) {
        if (data !== insertedItemList) data.clear()
        data = insertedItemList
        notifyDataSetChanged()
    }

    /**
     * Replaces the item in place. Position must be within 0 until data.size, or removeAt throws.
     */
    fun update(item: T, position: Int) {
        data.removeAt(position)
        data.add(position, item)
        notifyItemChanged(position)
    }

    /**
     * Remove all data from the adapter data and keep them empty
     */
    protected fun deleteAll() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Remove a certain Item from the adapter data
     */
    protected fun deleteItem(item: T) {
        // Removes only the first equal item; it still refreshes everything when nothing matched.
        data.remove(item)
        notifyDataSetChanged()
    }
}
