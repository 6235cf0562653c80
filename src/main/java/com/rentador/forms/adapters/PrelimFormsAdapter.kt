/*
 * Lists FormBlueprint entries by name in a RecyclerView and calls the supplied function with the
 * blueprint whose row was tapped. Rows are inflated from item_forms through the adapter's own
 * Context. Each ViewHolder looks up the name label and the clickable container once, when it is
 * created.
 */
package com.rentador.forms.adapters

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import client.careplan.models.FormBlueprint

import com.rentador.forms.R

class PrelimFormsAdapter(
        private var formBlueprintList: ArrayList<FormBlueprint>?, var context: Context,
        val function: (FormBlueprint) -> Unit)
    : RecyclerView.Adapter<PrelimFormsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forms, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            formBlueprintList?.let {
                // This indexes by adapterPosition rather than the position argument. Any exception
                // here, such as an out-of-range index, is only printed, and the row keeps whatever
                // it showed before.
                val formBluePrint = it[holder.adapterPosition]

                holder.txtFormName?.text = formBluePrint?.mName

                // The listener is replaced on every bind, so a recycled row reports the blueprint
                // it now shows.
                holder.itemParentLayout?.setOnClickListener {
                    function(formBluePrint)
                }
            }
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    /**
     * The list must be non-null whenever the count is requested, because !! throws on null.
     */
    override fun getItemCount(): Int = formBlueprintList!!.size


    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var txtFormName: TextView? = itemView?.findViewById(R.id.text_view_form_name)
        var itemParentLayout: ConstraintLayout? = itemView?.findViewById(R.id.constraint_layout)
    }
}
