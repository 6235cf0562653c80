/*
 * Shows a user's PrelimAsessmentForm entries as cards in a RecyclerView. Each card shows the
 * blueprint name, a locale-formatted assigned date and the single caretaker name shared by the
 * whole adapter. Tapping a card passes its form to the supplied function. Views are looked up once
 * per holder, and every bind step goes through safe calls inside one try block.
 */
package com.rentador.forms.adapters

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import client.forms.models.PrelimAsessmentForm

import com.rentador.forms.R
import com.rentador.forms.helpers.DateHelper

class UserFormAdapter(var userFormsList: List<PrelimAsessmentForm>, var caretakerName:String?,
                      val function: (PrelimAsessmentForm) -> Unit
) : RecyclerView.Adapter<UserFormAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return userFormsList.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // If anything in this block throws, the exception is only printed, and the fields not
            // yet set keep their values from the row's previous use.
            val userForm = userFormsList[position]
            holder.txtFormName?.let { it.text = userForm.formBlueprint?.mName }
            // A null mAssignedOn leaves the date empty for that row.
            holder.txtDate?.let { it.text = userForm.formBlueprint?.mAssignedOn?.let { date -> DateHelper.getDateByLocale(date) }  }

            // The caretaker label is hidden when no caretaker name is available
            caretakerName?.let {
                // Only a non-empty name is written to the label; an empty string is treated the
                // same as null and hides it.
                if(it.length > 0) {
                    holder.txtCaretakerName?.let { it.text = caretakerName }
                }else{
                    holder.txtCaretakerName?.visibility = View.GONE
                }
            }?: kotlin.run {
                holder.txtCaretakerName?.visibility = View.GONE
            }

            // The listener is set again on every bind, so a recycled card passes the form now at
            // this position rather than the one it held before.
            holder.cardView?.setOnClickListener {
                function(userForm)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_user_forms, parent, false))
    }

    /**
     * Each view may be null if the inflated layout lacks that id, and the bind code tolerates this
     * through safe calls on every field.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val txtFormName:TextView? = itemView?.findViewById(R.id.text_view_form_name)
        val txtDate:TextView? = itemView?.findViewById(R.id.text_form_date)
        val txtCaretakerName:TextView? = itemView?.findViewById(R.id.text_careteaker_name)
        val cardView:CardView? = itemView?.findViewById(R.id.card_user_form)
    }
}
