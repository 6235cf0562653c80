/*
 * Suspending block that loads the action items for the model's context id, filtered by
 * isTrackable, and stores them in actionGroupData.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

class ActionGroupViewModelInitializeClosure(
        private val model: ActionGroupViewModel,
        private val isTrackable: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // contextId must be set before this runs, or the !! throws.
        model.actionGroupData.value =
                async { model.getAppointmentActionItems(model.sessionId, model.contextId!!, isTrackable) }.await()
    }

}
