package com.lanridor.caretaker.notifications

import android.support.v7.widget.RecyclerView

/**
 * A RecyclerView adapter over a mutable list of items that its subclasses bind: it adds, removes
 * and clears items and tells the RecyclerView which rows changed.
 */
abstract class NotificationsBaseRecyclerviewAdapter<T, VH : RecyclerView.ViewHolder>(objects: MutableList<T>?) :
        RecyclerView.Adapter<VH>() {

    private val objects: MutableList<T> = objects ?: ArrayList()

    val items: List<T>
        get() = objects

    override fun getItemCount(): Int = objects.size

    open fun getItem(position: Int): T = objects[position]

    /** Shows the items, after the ones already shown unless clear is true. */
    fun addItems(clear: Boolean = true, items: List<T>) {
        val rows = items.toList()
        if (clear) objects.clear()
        objects.addAll(rows)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        objects.removeAt(position)
        notifyItemRemoved(position)
    }

    /** Removes count items from the start position on. */
    fun removeRange(start: Int, count: Int) {
        repeat(count) { objects.removeAt(start) }
        notifyItemRangeRemoved(start, count)
    }

    fun removeall() {
        objects.clear()
        notifyDataSetChanged()
    }
}
