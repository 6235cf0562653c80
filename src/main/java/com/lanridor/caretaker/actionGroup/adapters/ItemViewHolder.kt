/*
 * Caches the views of one action-item row so that each bind skips a new layout search. The item
 * delegation sets their text, enabled state, visibility and listeners.
 */
package com.lanridor.caretaker.actionGroup.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.lanridor.caretaker.R

class ItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
    /**
     * The time and title views are asserted with !!, so a layout missing either id fails when the
     * holder is created. The other four lookups are not checked here.
     */
    val actionItemTitleTime: TextView = itemView.findViewById<TextView>(R.id.textActionItemTime)!!
    val actionItemTitle : TextView = itemView.findViewById<TextView>(R.id.textActionItem)!!
    var actionItemCheckBox = itemView.findViewById<CheckBox>(R.id.checkBox)
    var actionItemInfo = itemView.findViewById<ImageView>(R.id.img_action_item_info)
    var txtSkipped = itemView.findViewById<TextView>(R.id.txt_skipped)
    var imgSkip = itemView.findViewById<ImageView>(R.id.img_skipped)
}
