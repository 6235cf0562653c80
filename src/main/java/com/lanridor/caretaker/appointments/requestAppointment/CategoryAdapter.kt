/*
 * Shows service categories as RecyclerView rows. A selected category gets a visible check image, a
 * bold name and a summary of its selected services; an unselected one gets none of these.
 * onCreateViewHolder inflates the row layout and keeps its three views in CategoryViewHolder.
 * onBindViewHolder takes the item from the base adapter's getItem and passes it to bindWith.
 * Because holders are recycled, every bind sets the visibility, typeface and summary again rather
 * than relying on earlier values.
 */
package com.lanridor.caretaker.appointments.requestAppointment

import android.graphics.Typeface
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.lanridor.caretaker.R
import com.lanridor.caretaker.appointments.requestAppointment.model.CategoryUIModel
import com.lanridor.caretaker.appointments.requestAppointment.model.ServiceUIModel

class CategoryAdapter(objects: ArrayList<CategoryUIModel>? = ArrayList())
    : AppointmentBaseRecyclerviewAdapter<CategoryUIModel, CategoryAdapter.CategoryViewHolder>(objects) {

    var objects: ArrayList<CategoryUIModel>? = objects

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.appointment_row_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        bindWith(holder, getItem(position))
    }

    private fun bindWith(holder: CategoryViewHolder, category: CategoryUIModel) {
        holder.serviceCategoryName.text = category.name
        // The summary is cleared first because a recycled holder may still show another row's
        // summary, and some paths below never write it.
        holder.serviceSummary.text = ""

        if (category.isSelected) {
            holder.categorySelected.visibility = VISIBLE
            holder.serviceCategoryName.setTypeface(holder.serviceCategoryName.typeface, Typeface.BOLD)

            // When the category has no service list, or none is selected, the summary text stays
            // empty.
            category.list?.let {
                val selectedServices: List<ServiceUIModel> = it.filter {
                    it.isSelected
                }
                // Summary shows the first selected service, plus how many others are selected
                if (selectedServices.isNotEmpty()) {
                    // Example: if services A, B and C are selected, the string resource is
                    // formatted with "A" and 2.
                    if (selectedServices.size > 1)
                        holder.serviceSummary.text = holder.serviceSummary.context.getString(
                            R.string.service_message_summary, selectedServices[0].name, (selectedServices.size - 1))
                    else
                        holder.serviceSummary.text = selectedServices[0].name
                }
            }
        } else {
            holder.categorySelected.visibility = GONE
            // Typeface.create builds a NORMAL-style variant of the current typeface, so a recycled
            // row that was bolded is drawn plain again.
            holder.serviceCategoryName.setTypeface(Typeface.create(holder.serviceCategoryName.typeface, Typeface.NORMAL))
        }
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! means each id must exist in appointment_row_category, or creating the holder
         * throws.
         */
        val serviceCategoryName: TextView = itemView.findViewById<TextView>(R.id.category_row_service_name)!!
        val categorySelected: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.category_selected)!!
        val serviceSummary: TextView = itemView.findViewById<TextView>(R.id.service_summary)!!
    }
}
