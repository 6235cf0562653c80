/*
 * Fetches the profile summary, latest vitals and health score concurrently, then passes all three
 * results together to processData.
 */
package com.lanridor.caretaker.profile

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class PatientProfileViewModelGetCardDataClosure(
    private val model: PatientProfileViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val summary = async { model.fetchProfileSummary(model.patientId, model.session.id) }
        // Vitals and health score load unless the tenant config turns them off.
        val vitals = async {
            // The != false check treats a missing config or flag as enabled, so only an explicit
            // false skips the fetch and yields null.
            if (model.config?.vitalConfig?.hasVitals != false) model.fetchLatestVitals(model.patientId, model.session.id) else null
        }
        val hiScore = async {
            // fetchHIScore takes the session id before the patient id, the reverse of the other
            // two fetches.
            if (model.config?.healthScoreConfig?.hasHealthScore != false) model.fetchHIScore(model.session.id, model.patientId) else null
        }

        model.processData(summary.await(), vitals.await(), hiScore.await())
    }
}
