/*
 * Wraps a RecyclerView row and looks up its title text and constraint layout once, at
 * construction, so binding code can reuse them without repeated findViewById calls.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.lanridor.caretaker.R

class ChildeViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    val txtTitle   :       TextView
    var constraintLayout : ConstraintLayout ?= null

    init {
        txtTitle = itemView.findViewById(R.id.txt_title)
        constraintLayout = itemView.findViewById(R.id.contraint_layout)
    }
}
