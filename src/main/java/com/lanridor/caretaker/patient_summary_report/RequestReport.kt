/*
 * Runs requestReportBody for the patient asynchronously, awaits it, and stores the result in the
 * view model's report LiveData.
 */
package com.lanridor.caretaker.patient_summary_report

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

suspend fun CoroutineScope.requestReport(viewModel: PatientSummaryReportViewModel,patientId:String){
    viewModel.requestReportLiveData.value = async {
        viewModel.requestReportToServer(patientId)
    }.await()
}
