package com.lanridor.caretaker.vitalHistory

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

/*
 * Loads all vital blueprints from the DAO in the background and stores
 * them on the view model.
 */
internal class VitalsHistoryViewModelInitializeClosure(
        private val viewModel: VitalsHistoryViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.vitalBlueprints = async { viewModel.vitalBlueprintDao?.allSync!!.toMutableList() }.await()
    }
}
