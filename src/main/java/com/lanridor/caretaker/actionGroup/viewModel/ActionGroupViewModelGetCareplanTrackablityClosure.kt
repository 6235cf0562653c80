/*
 * Suspending block that fetches care plan info for careplanId with the model's session id and
 * publishes it to the model's care plan LiveData.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

class ActionGroupViewModelGetCareplanTrackablityClosure(
  private val model: ActionGroupViewModel,
  private val careplanId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The assignment waits on await, so the LiveData is set only after the fetch returns.
        model.careplanInfoResponseLiveData.value =
                async {
                    model.getCareplanInfo(
                            model.sessionId,
                            careplanId
                    )
                }.await()
    }

}
