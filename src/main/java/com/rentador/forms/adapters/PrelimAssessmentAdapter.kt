/*
 * Shows a list of SectionList entries in a RecyclerView. Each row inflates form_container into an
 * EditTextTypeViewHolder, which receives the editable flag and the FieldComponent callback when
 * the row is created. Binding then hands the holder the section at that position along with the
 * position itself.
 */
package com.rentador.forms.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import client.careplan.models.FieldComponent
import client.careplan.models.SectionList

import com.rentador.forms.R
import com.rentador.forms.view_holders.EditTextTypeViewHolder

class PrelimAssessmentAdapter(var sectionList: List<SectionList>,
                              private val isEditable: Boolean = true,
                              var func: (FieldComponent, position: Int) -> Unit
) : RecyclerView.Adapter<FormsItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormsItemViewHolder {
        // viewType is ignored, so every section gets the same holder class and layout whatever its
        // content.
        return EditTextTypeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.form_container, parent, false),
                isEditable, func
        )
    }

    override fun getItemCount(): Int = try {
        sectionList.size
    } catch (ignore: Exception) {
        0
    }


    override fun onBindViewHolder(holder: FormsItemViewHolder, position: Int) {
        holder.bind(sectionList[position], position)
    }

}
