/*
 * Shows a vertical list of titled sections, one per SheetItemUIModel, each holding a grid of
 * vitals drawn by AddVitalListGridAdapter. Every grid gets the same func callback, so a tap on a
 * vital in any section reaches the caller with that vital's id. New sections come in through
 * addItems, which appends to the backing list and notifies only the inserted range.
 */
package com.lanridor.caretaker.addVital

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView

import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.ExpandableHeightGridView

class AddVitalListAdapter(
        val context: Context,
        var sheetItems : MutableList<SheetItemUIModel>,
        var func : (vitalId : String) -> Unit
) : RecyclerView.Adapter<AddVitalListAdapter.SheetItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SheetItemHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.rv_options_item_vital, parent, false)
        return SheetItemHolder(root)
    }

    override fun getItemCount(): Int {
        return sheetItems.size
    }


    // adds list of items to existing list
    fun addItems(items: MutableList<SheetItemUIModel>) {
        // The old size is read before addAll so it becomes the first new index: with 3 sections
        // and 2 added, rows 3 and 4 are announced as inserted.
        val positionStart = this.sheetItems.size
        this.sheetItems.addAll(items)
        notifyItemRangeInserted(positionStart, items.size)
    }

    override fun onBindViewHolder(holder: SheetItemHolder, position: Int) {
        holder.txtSheetItemTitle.text = sheetItems[position].sheetItemTitle

        holder.grdVwSheetItems.isExpanded = true
        holder.grdVwSheetItems.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        holder.grdVwSheetItems.setSelector(android.R.color.transparent)

        // A new grid adapter is built on every bind, so a recycled holder always shows the vitals
        // of its current position.
        holder.grdVwSheetItems.adapter = AddVitalListGridAdapter(context, sheetItems[position].sheetItemList,
                func)

    }

    class SheetItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtSheetItemTitle = itemView.findViewById<TextView>(R.id.txt_sheetItemTitle)!!
        var grdVwSheetItems = itemView.findViewById<ExpandableHeightGridView>(R.id.grdVw_sheetItems)!!
    }
}
