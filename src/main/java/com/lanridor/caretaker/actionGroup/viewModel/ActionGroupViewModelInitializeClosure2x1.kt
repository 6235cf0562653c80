/*
 * Suspending block that returns the care plan's grouped action items for the day containing date,
 * using the model's context id and session id.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import com.lanridor.caretaker.utils.DateUtil
import kotlinx.coroutines.experimental.CoroutineScope
import java.util.Date

class ActionGroupViewModelInitializeClosure2x1(
        private val model: ActionGroupViewModel,
        private val date: Date,
        private val isTrackable: Boolean
) : suspend (CoroutineScope) -> GroupedActionItemsResponse {
    override suspend fun invoke(scope: CoroutineScope): GroupedActionItemsResponse {
        // The time range runs between the start and end bounds that DateUtil derives from date, in
        // milliseconds, and contextId must be non-null or the !! throws.
        return model.getCareplanGroupedActionItems(
                model.contextId!!,
                model.sessionId,
                DateUtil.getTodaysStartTimeInMiils(date),
                DateUtil.getTodaysEndTimeInMiils(date),
                isTrackable
        )
    }
}
