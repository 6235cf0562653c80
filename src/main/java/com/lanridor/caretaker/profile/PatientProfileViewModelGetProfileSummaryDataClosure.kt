package com.lanridor.caretaker.profile

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Fetches the profile summary in the background and publishes it to the view model's live data.
internal class PatientProfileViewModelGetProfileSummaryDataClosure(
    private val model: PatientProfileViewModel,
    private val userId: String,
    private val xToken: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.profileSummaryData.value = async { model.fetchProfileSummary(userId, xToken) }.await()
    }
}
