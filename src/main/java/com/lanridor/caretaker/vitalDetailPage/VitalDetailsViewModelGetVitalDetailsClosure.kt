/*
 * Fetches one vital's details by id and token, then stores the result in the view model's
 * vitalDetails holder.
 */
package com.lanridor.caretaker.vitalDetailPage

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class VitalDetailsViewModelGetVitalDetailsClosure(
    private val model: VitalDetailsViewModel,
    private val vitalId: String,
    private val xToken: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The async job is awaited at once, so vitalDetails is set only after fetchVitalDetails
        // returns.
        model.vitalDetails.value = async { model.fetchVitalDetails(vitalId, xToken) }.await()
    }
}
