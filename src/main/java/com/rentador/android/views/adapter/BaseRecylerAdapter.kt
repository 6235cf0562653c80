/*
 * Generic RecyclerView adapter base that keeps one mutable backing list and pairs each change to
 * it with the matching notify call, so the RecyclerView redraws only the affected rows. Subclasses
 * still create and bind their view holders. Item ids are simply positions.
 */
package com.rentador.android.views.adapter

import android.support.v7.widget.RecyclerView
import java.util.ArrayList
import java.util.Collections

abstract class BaseRecylerAdapter<T, A : RecyclerView.ViewHolder> : RecyclerView.Adapter<A> {
    /**
     * Null only until the constructor runs, which swaps a null argument for an empty ArrayList;
     * the !! calls below rely on that.
     */
    private var mObjects: MutableList<T>? = null

    val items: List<T>?
        get() = mObjects

    constructor(objects: MutableList<T>?) {
        mObjects = objects ?: ArrayList()
    }

    fun add(`object`: T) {
        mObjects!!.add(`object`)
        // The new element's index is the last one, e.g. a list of 3 grows to 4 and index 3 is
        // reported.
        notifyItemInserted(itemCount - 1)
    }

    /**
     * With clear left at its default of true, old rows are removed one by one first; each new item
     * then gets its own insert notification through add.
     */
    fun addItems(clear: Boolean = true, mObjects: List<T>) {
        if(clear)
            clear()
        for (`object` in mObjects) {
            add(`object`)
        }
    }

    fun addItemToList(position: Int, objects: List<T>) {
        this.mObjects!!.addAll(position, objects)
        notifyItemRangeInserted(position, objects.size)
    }

    fun addItemAt(position: Int, `object`: T) {
        mObjects!!.add(position, `object`)
        notifyItemInserted(position)
    }

    fun clear() {
        // The size is read once because itemCount shrinks as the loop runs; each pass drops the
        // head and reports position 0, so 3 items give three removals at 0.
        val size = itemCount
        for (i in 0 until size) {
            mObjects!!.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    fun clearList() {
        mObjects!!.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mObjects?.size ?: 0
    }

    fun getItem(position: Int): T {
        return mObjects!![position]
    }

    /**
     * An item's id follows its position, so it changes when the item moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun getPosition(item: T): Int {
        return mObjects!!.indexOf(item)
    }

    fun insert(`object`: T, index: Int) {
        mObjects!!.add(index, `object`)
        notifyItemInserted(index)
    }

    fun update(`object`: T, index: Int) {
        mObjects!![index] = `object`
        notifyItemChanged(index)
    }

    fun remove(`object`: T) {
        // The index is looked up before removal because it cannot be found afterwards.
        val position = getPosition(`object`)
        mObjects!!.remove(`object`)
        notifyItemRemoved(position)
    }

    fun sort(comparator: Comparator<in T>) {
        Collections.sort(mObjects!!, comparator)
        // Sorting reorders in place, and every row is reported as changed rather than moved.
        notifyItemRangeChanged(0, itemCount)
    }

    fun remove(position: Int) {
        mObjects!!.removeAt(position)
        notifyItemRemoved(position)
    }

    fun removeAll() {
        while (!mObjects!!.isEmpty()) {
            mObjects!!.removeAt(0)
            notifyItemRemoved(0)
        }
    }


    companion object {
        private val TAG = "BASEADAPTER"
    }
}
