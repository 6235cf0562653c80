/*
 * Holds a header row's group-name label, found once when the holder is created. It stays null if
 * the layout lacks that id.
 */
package com.lanridor.caretaker.actionGroup.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.lanridor.caretaker.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var txtGrpName: TextView? = itemView.findViewById(R.id.textActionItemGroupName)
}
