/*
 * Reads all stored vital blueprints through the view model's DAO and keeps them on the view model
 * as a mutable list.
 */
package com.lanridor.caretaker.vitalDetailPage

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class VitalDetailsViewModelInitializeClosure(
    private val model: VitalDetailsViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The async job is awaited at once, so vitalBlueprints is assigned only after the read
        // finishes.
        val blueprints = async { model.vitalBlueprintDao.getAllSync().toMutableList() }.await()
        model.vitalBlueprints = blueprints
    }
}
