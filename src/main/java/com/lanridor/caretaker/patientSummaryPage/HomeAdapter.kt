/*
 * Shows a list of patient summary cards in a RecyclerView, one row per model. Each model's
 * viewType drives both holder creation through HomeViewHolderFactory and the cast made when
 * binding, so the two must agree. Binding hands the model, context and patient id to the holder's
 * bindViews.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.lanridor.caretaker.Constants

class HomeAdapter(
    private val context: Context,
    private val patientId: String,
    private val cardDataList: List<HomeUIModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * The model's own type tag picks the layout, and createViewHolder receives it as viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return cardDataList[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeViewHolderFactory.createViewHolder( context,parent, viewType)
    }

    override fun getItemCount(): Int {
        return cardDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position.
        holder.setIsRecyclable(false)
        // Dispatch on the card's view type
        when(cardDataList[position].viewType){

            // Each branch casts to the holder class for that type, and a holder of any other class
            // throws ClassCastException.
            Constants.TYPE_VITALS -> (holder as HomeViewHolderFactory.VitalsCardHolder).bindViews(cardDataList[position], context,patientId)
            Constants.TYPE_CAREPLAN_OVERVIEW -> (holder as HomeViewHolderFactory.CarePlanOverViewCardHolder).bindViews(cardDataList[position], context,patientId)
            Constants.TYPE_ASSESSMENT -> (holder as HomeViewHolderFactory.AssessmentCardHolder).bindViews(cardDataList[position], context,patientId)
            Constants.TYPE_HEALTH_SCORE -> (holder as HomeViewHolderFactory.HealthScoreCardHolder).bindViews(cardDataList[position], context,patientId)
            Constants.TYPE_PATIENT_SUMMARY ->(holder as HomeViewHolderFactory.PatientSummaryReportCardHolder ).bindViews(cardDataList[position], context,patientId)

            else  -> (holder as HomeViewHolderFactory.CarePlanOverViewCardHolder).bindViews(cardDataList[position], context,patientId)
        }
    }
}
