/*
 * Shows each action group as a card in a RecyclerView list. onCreateViewHolder inflates the row
 * and builds a ViewHolder, which finds its views and loads the current tenant's portal config
 * once. onBindViewHolder fetches the group at that position and passes it to bindWith, which fills
 * the header, time, patient, location, progress bar, status text and colour indicators. The list
 * passed in is copied into the base adapter, which supplies getItem.
 */
package com.lanridor.caretaker.actionGroup.adapters

import android.content.Context
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.graphics.PorterDuff
import android.rentador.com.database.session.SessionDatabase
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import client.todo.models.ActionGroupsResponse.ActionItemGroup

import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DateUtil

import java.util.Date

/**
 * The base adapter gets a mutable copy of mValues, or null when mValues is null.
 */
class ToDoActionItemRecyclerAdapter(private var mValues: List<ActionItemGroup>? = mutableListOf()):
        BaseRecylerAdapter<ActionItemGroup, ToDoActionItemRecyclerAdapter.ViewHolder>(mValues?.toMutableList()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! throws if getItem returns null, and this sits outside bindWith's try block, so
        // that exception is not caught.
        val taskGroupObj: ActionItemGroup = getItem(position)!!
        bindWith(holder, taskGroupObj)

    }

    inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        val type = itemView.findViewById<TextView>(R.id.todoHeader)
        val time = itemView.findViewById<TextView>(R.id.toDoTime)
        val location = itemView.findViewById<TextView>(R.id.toDoLocation)
        val name = itemView.findViewById<TextView>(R.id.toDoPatientName)
        val status = itemView.findViewById<TextView>(R.id.toDoStatus)
        val progress = itemView.findViewById<ProgressBar>(R.id.toDoProgress)
        val cardIndicator = itemView.findViewById<LinearLayout>(R.id.cardIndicator)
        /**
         * Looked up once per holder, synchronously while the holder is built, using the tenant id
         * of the current session; a recycled holder keeps this value across binds.
         */
        var internalPortalConfig: InternalPortalConfig? = InternalPortalConfigDb.getInstance(itemView.context).internalPortalConfigDao()
                .get(SessionDatabase.getInstance(itemView.context).sessionDao().getCurrentSession().tenantId)
        fun setProgressTint(color:Int)
        {
            progress.progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

    }

    private fun bindWith(holder: ToDoActionItemRecyclerAdapter.ViewHolder, item: ActionItemGroup) {
        // A null date or count is shown as empty or zero. Any other exception is swallowed, so a
        // recycled row can keep some values from its previous item.
        try {
            val internalPortalConfig = holder.internalPortalConfig
            var textCareplanLabel = internalPortalConfig?.featureNomenclature?.careplans?.name ?: holder.itemView.context.getString(R.string.careplan)
            // Only the care plan label is made singular, so a configured name of "Careplans" shows
            // as "Careplan"; the appointment label is used as configured.
            if (textCareplanLabel.endsWith("s")) textCareplanLabel = textCareplanLabel.substring(0, textCareplanLabel.length - 1)
            // Types other than CAREPLAN and APPOINTMENT, including null, fall through to the
            // patient tasks label.
            holder.type.text = if (item.type == "CAREPLAN") textCareplanLabel
                               else if (item.type == "APPOINTMENT")
                                        holder.internalPortalConfig?.featureNomenclature?.appointments?.name ?: holder.progress.context.getString(R.string.appointment)
                               else holder.type.context.getString(R.string.PatientTasks)
            holder.time.text = item.startTime?.let { DateUtil.getTimeByLocale(it) } ?: ""
            holder.name.text = item.patientName
            val completed = item.completedActionItemCount?.toFloat() ?: 0f
            val totalActionItems = item.totalActionItemCount?.toFloat() ?: 0f
            // Progress is a percentage: 3 completed of 4 total gives 0.75 * 100 = 75.0, so the bar
            // shows 75.
            val progCal=(completed/totalActionItems).toDouble()*100
            holder.progress.progress = (progCal).toInt()
            // Completed is shown once the whole percentage is above 99, as with 4 of 4 giving 100;
            // 75 shows as in progress.
            holder.status.text = holder.status.context.getString(if ((progCal).toInt() < 0
                                            || 99 <(progCal).toInt())
                                                        R.string.toDoCompleted
                                                    else R.string.toDoInProgress)


            // Green when the start time is later than now at bind time; red when it has passed or
            // startTime is null.
            holder.cardIndicator.setBackgroundColor(ContextCompat.getColor(holder.cardIndicator.context, if (item.startTime?.let { checkIfFuture(it) } == true) R.color.green else R.color.red))
            // The bar is tinted green while the percentage lies between 0 and 99 inclusive and red
            // otherwise, so a group at 100 turns red.
            holder.setProgressTint(if(progCal in 0.0..99.0) ContextCompat.getColor(holder.progress.context,R.color.green) else ContextCompat.getColor(holder.progress.context,R.color.red))


            holder.location.text = item.locationName
            // INVISIBLE rather than GONE keeps the row's layout space when there is no location.
            holder.location.visibility = if (item.locationName.isNullOrEmpty()) View.INVISIBLE  else View.VISIBLE

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A time equal to now does not count as future, because after is strict.
     */
    private fun checkIfFuture(timeinMillis: Long) : Boolean{
        val today = Date()
        val paramDay = Date(timeinMillis)
        return paramDay.after(today)
    }
}
