package com.lanridor.caretaker.vitalHistory

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

/*
 * Awaits the vitals-by-type lookup for the given user, range and page
 * and publishes its result to the view model's vitalsByTypeValue.
 */
internal class VitalsHistoryViewModelGetVitalsByTypeHistoryDataClosure(
        val viewModel: VitalsHistoryViewModel,
        val userId: String,
        val start: Long,
        val end: Long,
        val offset: Int,
        val limit: Int,
        val vitalType: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.vitalsByTypeValue.value = async(block = VitalsHistoryViewModelGetVitalsByTypeHistoryDataClosure1x1(this)).await()
    }
}
