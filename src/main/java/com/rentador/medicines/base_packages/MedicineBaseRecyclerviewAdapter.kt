package com.rentador.medicines.base_packages

import android.support.v7.widget.RecyclerView

/**
 * Base of the module's list adapters: holds the rows in a list. An ArrayList given to the
 * constructor is kept as it is, so a screen that changes it in place and then notifies the adapter
 * stays in step with it.
 */
abstract class MedicineBaseRecyclerviewAdapter<T, VH : RecyclerView.ViewHolder>(objects: List<T>?) :
        RecyclerView.Adapter<VH>() {

    private val mObjects: MutableList<T> = objects as? ArrayList<T> ?: ArrayList(objects.orEmpty())

    val items: List<T>
        get() = mObjects

    override fun getItemCount(): Int = mObjects.size

    fun getItem(position: Int): T = mObjects[position]

    /** Replaces the rows with the list (or appends it when clear is false) and redraws. */
    fun addItems(clear: Boolean = true, list: List<T>) {
        val rows = list.toList()
        if (clear) mObjects.clear()
        mObjects.addAll(rows)
        notifyDataSetChanged()
    }

    fun insert(item: T, index: Int) {
        mObjects.add(index, item)
        notifyItemInserted(index)
    }

    fun remove(position: Int) {
        mObjects.removeAt(position)
        notifyItemRemoved(position)
    }
}
