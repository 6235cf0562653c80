/*
 * Draws care plan entries in a RecyclerView timeline that is built from adapter delegates. The
 * adapter asks isForViewType which items belong here, inflates the row through onCreateViewHolder,
 * and then calls onBindViewHolder, which passes the item to the holder's bindItem. Each holder
 * reads the tenant's portal configuration once, when it is created, to set the row title. bindItem
 * then fills every per-item field on each bind, because holders are reused for different items.
 */
package com.lanridor.caretaker.timeline

import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.session.SessionDatabase
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DateHelper

class CarePlanDelegate : AdapterDelegate<TimeLineUIModel>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.timeline_careplan_row, parent, false)
        return CareplanViewHolder(view)
    }

    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        // Only care plan models are claimed, so other TimeLineUIModel subtypes are left for other
        // delegates.
        return items is CareplanTimeLineUIModel
    }

    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Both casts depend on this pairing: this delegate only creates CareplanViewHolder and
        // only accepts CareplanTimeLineUIModel.
        val careplanHolder = holder as CareplanViewHolder
        careplanHolder.bindItem(items as CareplanTimeLineUIModel)
    }

    class CareplanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var internalPortalConfig: InternalPortalConfig? = null
        /**
         * Keeps the header text from the inflated layout, so a reused row that last showed the
         * no-description text can have its header restored.
         */
        private val instructionHeaderText: CharSequence =
            itemView.findViewById<TextView>(R.id.row_careplan_instruction_header).text

        init {
            val context = itemView.context
            // The configuration is looked up by the current session's tenant id, and the title
            // falls back to the careplan string when the config, its nomenclature or the name is
            // absent.
            internalPortalConfig = InternalPortalConfigDb.getInstance(context).internalPortalConfigDao()
                .get(SessionDatabase.getInstance(context).sessionDao().getCurrentSession().tenantId)
            var careplanText = internalPortalConfig?.featureNomenclature?.careplans?.name
                ?: itemView.context.getString(R.string.careplan)
            // Show the configured label in singular form
            if (careplanText.endsWith("s"))
                // For example, a configured name of "Care Plans" becomes "Care Plan".
                careplanText = careplanText.substring(0,careplanText.length-1)
            itemView.findViewById<TextView>(R.id.txt_careplan).text = careplanText
        }


        fun bindItem(item: CareplanTimeLineUIModel) {
            itemView?.let {

            // Both branches set the date dot's visibility, since a recycled row could otherwise
            // keep the state from its previous item.
            if (item.isDateStampRequired) {
                it.findViewById<TextView>(R.id.row_action_item_time_month).text =
                    DateHelper.getMonthShort(item.time)
                it.findViewById<TextView>(R.id.txt_action_item_time_day).text =
                    DateHelper.getDay(item.time)
                it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.VISIBLE
            } else{
                it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.GONE

            }
            it.findViewById<TextView>(R.id.addedby_name).text =
                it.context.getString(R.string.text_added_by_value, item.addedBy)
            it.findViewById<TextView>(R.id.added_by_time).text = DateHelper.getTime(item.time)
            it.findViewById<TextView>(R.id.row_careplan_no_of_days).text = item.numberOfDays
            it.findViewById<TextView>(R.id.row_careplan_name).text = item.careplanName
            // When instructions are null, the header text is replaced instead and the instructions
            // view is cleared.
            item.instructions?.let { instructions ->
                it.findViewById<TextView>(R.id.row_careplan_instruction_header).text = instructionHeaderText
                it.findViewById<TextView>(R.id.row_careplan_instructions).text = instructions }
                ?: run{
                    it.findViewById<TextView>(R.id.row_careplan_instruction_header).text =
                        itemView.context.getString(R.string.no_description)
                    it.findViewById<TextView>(R.id.row_careplan_instructions).text = ""

                }
            }
        }
    }
}
