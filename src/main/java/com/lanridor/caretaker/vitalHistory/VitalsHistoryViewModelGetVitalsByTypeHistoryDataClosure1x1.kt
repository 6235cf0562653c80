package com.lanridor.caretaker.vitalHistory

import kotlinx.coroutines.experimental.CoroutineScope

// Fetches the vitals with the values captured by the enclosing launch block and the session's token.
internal class VitalsHistoryViewModelGetVitalsByTypeHistoryDataClosure1x1(
        private val closure: VitalsHistoryViewModelGetVitalsByTypeHistoryDataClosure
) : suspend CoroutineScope.() -> VitalsHistoryViewModel.VitalsByTypeHistoryResponse {
    override suspend fun invoke(scope: CoroutineScope): VitalsHistoryViewModel.VitalsByTypeHistoryResponse =
            closure.viewModel.fetchVitalsByType(closure.userId, closure.viewModel.session.id, closure.start, closure.end, closure.offset, closure.limit, closure.vitalType)
}
