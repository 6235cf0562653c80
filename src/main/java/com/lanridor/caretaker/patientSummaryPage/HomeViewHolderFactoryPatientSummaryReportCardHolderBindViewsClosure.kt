/*
 * Click handler that opens the patient summary report screen, passing the patient id under the
 * "patientId" extra.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.content.Context
import android.content.Intent
import android.view.View

import com.lanridor.caretaker.patient_summary_report.PatientReportSummaryActivity

class HomeViewHolderFactoryPatientSummaryReportCardHolderBindViewsClosure(private val context: Context, private val patientId: String) : View.OnClickListener {
    override fun onClick(view: View) {

        // This starts the activity from the context given at construction, unlike the other card
        // handlers, which use the clicked view's context.
        val intent = Intent(context, PatientReportSummaryActivity::class.java)
        intent.putExtra("patientId", patientId)
        context.startActivity(intent)
    }
}
