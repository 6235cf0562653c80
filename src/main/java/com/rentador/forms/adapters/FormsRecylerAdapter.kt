/*
 * Shows one form section per row through EditTextTypeViewHolder. Each holder receives the editable
 * flag and the func callback, which takes a field component and an Int.
 */
package com.rentador.forms.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import client.careplan.models.FieldComponent
import client.careplan.models.SectionList

import com.rentador.forms.R
import com.rentador.forms.view_holders.EditTextTypeViewHolder

class FormsRecylerAdapter(var fieldComponents: List<SectionList>?, private val isEditable: Boolean = true, var func: (FieldComponent,Int) -> Unit) : RecyclerView.Adapter<FormsItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormsItemViewHolder =  EditTextTypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.form_container,parent,false),isEditable,func)

    override fun onBindViewHolder(holder: FormsItemViewHolder, position: Int) {
        holder.bind(this.fieldComponents?.get(position)?:throw NullPointerException(),position)
    }


    /**
     * A null list gives zero rows instead of an exception.
     */
    override fun getItemCount(): Int {
        var count = 0
        try {
            if (this.fieldComponents != null) {
                count = this.fieldComponents?.size?:throw NullPointerException()
            }
        }catch (e:Exception){

        }
        return count
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()

    }

    /**
     * Each position is its own view type, so holders are never reused between positions and
     * onCreateViewHolder runs for every row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
