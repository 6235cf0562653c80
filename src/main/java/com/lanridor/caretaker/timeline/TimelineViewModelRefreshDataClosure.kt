/*
 * Reloads timeline data for a refresh: it publishes a loading state, fetches data on a background
 * pool, and then publishes the result.
 */
package com.lanridor.caretaker.timeline

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.withContext

internal class TimelineViewModelRefreshDataClosure(private val viewModel: TimelineViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This writes to refreshDataHolder, which is separate from the timeLineData holder used by
        // the initial load.
        viewModel.refreshDataHolder.value = TimeLineResponse.isLoading
        val data = withContext(DefaultDispatcher){
            viewModel.getData()
        }
        viewModel.refreshDataHolder.value = data
    }
}
