package com.rentador.healthscore

import kotlinx.coroutines.experimental.CoroutineScope

// Inner coroutine block of the base value load: fetches the base value for the outer block's patient
internal class HealthScoreViewModelGetHIBaseValueClosure1x1(
    private val outer: HealthScoreViewModelGetHIBaseValueClosure
) : suspend CoroutineScope.() -> HealthScoreViewModel.HIBaseValueData {

    override suspend fun invoke(scope: CoroutineScope): HealthScoreViewModel.HIBaseValueData {
        return outer.model.getBaseValueData(outer.patientId)
    }
}
