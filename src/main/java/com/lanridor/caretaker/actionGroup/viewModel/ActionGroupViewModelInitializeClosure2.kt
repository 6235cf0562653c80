/*
 * Runs the block built by ActionGroupViewModelInitializeClosure2x1 in an async coroutine, waits
 * for its result and publishes it to the view model's groupedActionGroupData.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import java.util.Date

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class ActionGroupViewModelInitializeClosure2(
    val viewModel: ActionGroupViewModel,
    val date: Date,
    val isTrackable: Boolean
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Await suspends until the block finishes, so the value is set only after it completes; if
        // the block throws, await rethrows and nothing is assigned.
        viewModel.groupedActionGroupData.value = async(block = ActionGroupViewModelInitializeClosure2x1(viewModel, date, isTrackable)).await()
    }
}
