/*
 * Reads every vital blueprint through the DAO in an awaited async block, then stores the list on
 * the model and publishes it.
 */
package com.lanridor.caretaker.secondaryVital

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class SecondaryVitalsViewModelInitializeClosure(
        private val model: SecondaryVitalsViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val blueprintList = async {
            (model.vitalBlueprintDao?.getAllSync())!!.toMutableList()
        }.await()
        model.vitalBlueprints = blueprintList
        model.vitalBlueprintData.value = model.vitalBlueprints
        // This runs only after vitalBlueprints is set, because result conversion reads that list
        // with !!.
        model.getInitialData()
    }
}
