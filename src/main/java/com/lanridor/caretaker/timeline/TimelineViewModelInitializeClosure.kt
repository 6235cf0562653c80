/*
 * Loads the vital blueprints from the DAO on a background dispatcher and stores them in the view
 * model as a mutable list.
 */
package com.lanridor.caretaker.timeline

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.withContext

internal class TimelineViewModelInitializeClosure(private val viewModel: TimelineViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.vitalBlueprints = withContext(DefaultDispatcher){
            // A null DAO makes the !! throw, so vitalBlueprints is left unchanged.
            viewModel.vitalBlueprintDao?.getAllSync()!!.toMutableList()
        }
    }
}
