/*
 * Binds a fixed list of care plan action items into RecyclerView rows. Each row shows a type icon
 * and label, the item's message and a circular completion indicator. onCreateViewHolder inflates a
 * row and wraps it in a CarePlanViewHolder, which finds its views and loads the current tenant's
 * portal config once, when it is created. onBindViewHolder then fills that holder for a position
 * and calls getOverViewIcon to choose the icon and label from the item's type string.
 */
package com.lanridor.caretaker.care_plan.careplanOverView.adapters

import android.content.Context
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.session.SessionDatabase
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.lanridor.caretaker.R
import com.lanridor.caretaker.patientSummaryPage.CarePlanActionItem

import org.jetbrains.anko.withAlpha

class CarePlanOverViewAdapter(
    val context: Context,
    private val carePlanOverViewList: List<CarePlanActionItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_item_careplan_overview, parent, false)
        return CarePlanViewHolder(view)
    }

    override fun getItemCount(): Int {
        return carePlanOverViewList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast relies on onCreateViewHolder being the only source of holders, and it only ever
        // builds CarePlanViewHolder.
        getOverViewIcon(holder as CarePlanViewHolder, carePlanOverViewList[position].actionItemType)
        holder.txtCarePlanItemMessage.text = carePlanOverViewList[position].message
        var progress = 0.0
        val totalItems = carePlanOverViewList[position].completed + carePlanOverViewList[position].inComplete
        val completedItems = carePlanOverViewList[position].completed

        // An item with zero completed and zero incomplete entries skips the division and shows 0
        // progress.
        if (totalItems != 0) {
            progress = ((completedItems * 100) / totalItems).toDouble()
        }

        val color = ContextCompat.getColor(context, R.color.colorAccent)
        holder.cirVwCarePlanItemProgress.setProgressColor(color)
        // The track behind the arc uses the same accent color at alpha 64 of 255, so it draws as a
        // faint ring.
        holder.cirVwCarePlanItemProgress.setProgressBackgroundColor(color.withAlpha(64))
        holder.cirVwCarePlanItemProgress.setProgress(progress, 100.0)

    }

    /**
     * Types match only on exact, case-sensitive strings, so "vital" would fall to the else branch.
     */
    private fun getOverViewIcon(holder: CarePlanViewHolder, itemType: String) {
        when (itemType) {
            "ACTIVITY" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.run))
                holder.txtCarePlanItemName.text = context.getString(R.string.activity)
            }
            "MEDICINE" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pill))
                holder.txtCarePlanItemName.text = context.getString(R.string.medicine)
            }
            "DIET" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.food))
                holder.txtCarePlanItemName.text = context.getString(R.string.diet)
            }
            "TODO" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.format_list_checks))
                holder.txtCarePlanItemName.text = context.getString(R.string.todo)
            }
            "VITAL" -> {
                holder.imgCarePlanItemIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vital_reading_black))
                // Prefer the portal's own name for vitals, if configured
                holder.txtCarePlanItemName.text = holder.internalPortalConfig?.featureNomenclature?.vitals?.name ?: context.getString(
                    R.string.vital)
            }
            else -> {
                // An unrecognised type reuses the checklist icon and shows its raw type string as
                // the label.
                holder.imgCarePlanItemIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.format_list_checks))
                holder.txtCarePlanItemName.text = itemType
            }
        }

    }

    class CarePlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation throw at once if the inflated layout lacks any of these
         * ids.
         */
        var imgCarePlanItemIcon = itemView.findViewById<ImageView>(R.id.img_overViewIcon)!!
        var txtCarePlanItemName = itemView.findViewById<TextView>(R.id.txt_overViewType)!!
        var txtCarePlanItemMessage = itemView.findViewById<TextView>(R.id.txt_overViewMessage)!!
        var cirVwCarePlanItemProgress: CircularProgressIndicator =
            itemView.findViewById<CircularProgressIndicator>(R.id.circProgress_overView)!!
        /**
         * Reads the current session's tenantId, then that tenant's config, each time a holder is
         * created. A null result leaves VITAL rows with the default string.
         */
        var internalPortalConfig: InternalPortalConfig? = InternalPortalConfigDb.getInstance(itemView.context).internalPortalConfigDao()
            .get(SessionDatabase.getInstance(itemView.context).sessionDao().getCurrentSession().tenantId)
    }
}
