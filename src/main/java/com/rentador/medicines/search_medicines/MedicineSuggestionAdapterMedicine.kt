/*
 * Shows medicine search results as a list of names and reports taps to a listener. The adapter
 * inflates a row_suggestion row for each item and binds the item's name. Each view holder keeps
 * the listener and passes it the row's current adapter position and context, so the caller looks
 * up the tapped item itself.
 */
package com.rentador.medicines.search_medicines

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import client.medicines.models.Medicine
import com.rentador.medicines.R
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter

class MedicineSuggestionAdapterMedicine(objects: List<Medicine>? = ArrayList(), private val listener: SuggestionClickListener) :
    MedicineBaseRecyclerviewAdapter<Medicine, MedicineSuggestionAdapterMedicine.MedicineSuggestionViewHolder>(objects) {

    /**
     * The click handler is registered in the primary constructor but reads item_listener only when
     * a row is tapped, so the secondary constructor can assign it afterwards; onCreateViewHolder
     * always uses the two-argument form.
     */
    class MedicineSuggestionViewHolder : RecyclerView.ViewHolder {
        val result: TextView = itemView.findViewById(R.id.result_medicine_suggestion)

        private lateinit var item_listener: SuggestionClickListener

        constructor(itemView: View) : super(itemView) {
            itemView.setOnClickListener {
                item_listener.navigateToMedicinePage(adapterPosition, itemView.context)
            }
        }

        constructor(listener: SuggestionClickListener, itemView: View) : this(itemView) {
            item_listener = listener
        }
    }

    interface SuggestionClickListener {
        fun navigateToMedicinePage(position: Int, context: Context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineSuggestionAdapterMedicine.MedicineSuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_suggestion, parent, false)
        return MedicineSuggestionViewHolder(this.listener, view)
    }

    override fun onBindViewHolder(holder: MedicineSuggestionViewHolder, position: Int) {
        holder.result.text = getItem(position).name
    }
}
