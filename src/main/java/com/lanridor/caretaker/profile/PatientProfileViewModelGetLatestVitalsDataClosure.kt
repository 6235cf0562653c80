/*
 * Fetches the latest vitals for the given user and token, then stores the result in the model's
 * latestVitalsData value.
 */
package com.lanridor.caretaker.profile

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class PatientProfileViewModelGetLatestVitalsDataClosure(
    private val model: PatientProfileViewModel,
    private val userId: String,
    private val xToken: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The result is awaited at once, so the value is set only after the fetch completes.
        model.latestVitalsData.value = async { model.fetchLatestVitals(userId, xToken) }.await()
    }
}
