/*
 * Loads the patient tasks for one day in an async coroutine and publishes the result to the view
 * model's actionGroupData.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import java.util.Date

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

import com.lanridor.caretaker.utils.DateUtil

internal class ActionGroupViewModelInitializeClosure3(
    val viewModel: ActionGroupViewModel,
    val date: Date,
    val isTrackable: Boolean
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.actionGroupData.value = async {
            // The contextId!! throws if contextId is null, before any tasks are fetched; the start
            // and end times DateUtil derives from date bound the query, with isTrackable passed
            // through.
            viewModel.getPatientTasks(viewModel.contextId!!,
                viewModel.sessionId,
                DateUtil.getTodaysStartTimeInMiils(date),
                DateUtil.getTodaysEndTimeInMiils(date),
                isTrackable)
        }.await()
    }
}
