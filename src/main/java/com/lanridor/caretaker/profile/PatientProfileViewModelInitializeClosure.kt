package com.lanridor.caretaker.profile

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Loads all vital blueprints in the background, publishes them and then requests the card data.
internal class PatientProfileViewModelInitializeClosure(
    private val model: PatientProfileViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.vitalBlueprints.value = async { model.vitalBlueprintDao?.allSync!!.toMutableList() }.await()
        model.getCardData()
    }
}
