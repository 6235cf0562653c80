/*
 * Holds handles to the name label and add button of one recycler list row, found once when the
 * holder is built.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanridor.caretaker.R

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Declared nullable, unlike the button, so code reading it must handle null.
     */
    var genreName: TextView?
    var btnAddIntervention: ImageView
    init {
        // get handle of the controls
        genreName = itemView.findViewById(R.id.list_item_genre_name)
        btnAddIntervention = itemView.findViewById(R.id.imv_add_intervetnion)
    }
}
