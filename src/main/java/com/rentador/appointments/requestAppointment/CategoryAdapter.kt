/*
 * Renders appointment service categories as list rows, one per category, each showing its name, a
 * selection marker and, for a selected category, a short summary of its selected services. Row
 * views are inflated once per holder, and the holder looks up its three child views once, so
 * binding only sets values. On each bind, the position is turned into a model by the base adapter,
 * and bindWith sets every view from that model alone.
 */
package com.rentador.appointments.requestAppointment

import android.graphics.Typeface
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.rentador.appointments.R
import com.rentador.appointments.requestAppointment.model.CategoryUIModel

/**
 * The list is handed straight to the base adapter, which supplies getItem for binding.
 */
class CategoryAdapter(
    var objects: ArrayList<CategoryUIModel>? = ArrayList()
) : AppointmentBaseRecyclerviewAdapter<CategoryUIModel, CategoryAdapter.CategoryViewHolder>(objects) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.appointment_row_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // All row state comes from the model at this position, so a recycled holder shows nothing
        // from its previous row.
        bindWith(holder, getItem(position))
    }

    /**
     * Every branch sets visibility and typeface, since recycled holders keep the previous row's
     * state. The summary text is cleared first and only filled when a service is selected.
     */
    private fun bindWith(holder: CategoryViewHolder, category: CategoryUIModel) {
        holder.serviceCategoryName.text = category.name
        holder.serviceSummary.text = ""
        if (category.isSelected) {
            holder.categorySelected.visibility = View.VISIBLE
            // The current typeface is used as the base, so the row keeps its font family and only
            // gains the bold style.
            holder.serviceCategoryName.setTypeface(holder.serviceCategoryName.typeface, Typeface.BOLD)
            // Only selected services count toward the summary; a null list leaves the summary
            // empty.
            category.list?.filter { it.isSelected }?.let { list ->
                if (list.isNotEmpty()) {
                    // With three selected services A, B and C, the summary is formatted from A and
                    // 2; with only A, it is just A.
                    if (list.size > 1) {
                        holder.serviceSummary.text = holder.serviceSummary.context.getString(
                            R.string.service_message_summary,
                            list[0].name,
                            list.size - 1
                        )
                    } else {
                        holder.serviceSummary.text = list[0].name
                    }
                }
            }

        } else {
            holder.categorySelected.visibility = View.GONE
            // A NORMAL typeface built from the current one drops the bold set for a selected row
            // but keeps the family.
            holder.serviceCategoryName.setTypeface(Typeface.create(holder.serviceCategoryName.typeface, Typeface.NORMAL))
        }
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion makes a layout without this view fail when the holder is created,
         * not later when a row is bound.
         */
        val serviceCategoryName: TextView =
            itemView.findViewById<TextView>(R.id.category_row_service_name)!!
        val categorySelected: AppCompatImageView =
            itemView.findViewById<AppCompatImageView>(R.id.category_selected)!!
        val serviceSummary: TextView =
            itemView.findViewById<TextView>(R.id.service_summary)!!

    }
}
