/*
 * Click handler that opens the care plan list for the patient given at construction.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.content.Intent
import android.view.View

import com.lanridor.caretaker.care_plan.create_careplan.CarePlanListActivity

class HomeViewHolderFactoryCarePlanOverViewCardHolderBindViewsClosure3(private val patientId: String) : View.OnClickListener {
    override fun onClick(view: View) {

        // The intent is built and started from the clicked view's context.
        val intent = Intent(view.context, CarePlanListActivity::class.java)
        intent.putExtra(CarePlanListActivity.PATIENT_ID_KEY, patientId)
        view.context.startActivity(intent)
    }
}
