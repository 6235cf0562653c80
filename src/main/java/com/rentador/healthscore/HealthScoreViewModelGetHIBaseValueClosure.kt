package com.rentador.healthscore

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Loads the base value for a patient in the background and publishes it to baseValueData
internal class HealthScoreViewModelGetHIBaseValueClosure(
    internal val model: HealthScoreViewModel,
    internal val patientId: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.baseValueData.value = async(block = HealthScoreViewModelGetHIBaseValueClosure1x1(this)).await()
    }
}
