/*
 * Base holder for form rows; subclasses fill their view from a section and its position.
 */
package com.rentador.forms.adapters

import android.support.v7.widget.RecyclerView
import android.view.View

import client.careplan.models.SectionList

abstract class FormsItemViewHolder(itemsView: View) : RecyclerView.ViewHolder(itemsView) {
    abstract fun bind(section: SectionList, pos: Int)
}
