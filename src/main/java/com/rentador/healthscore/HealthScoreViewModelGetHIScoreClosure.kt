package com.rentador.healthscore

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Fetches the score data on the common pool and publishes it to hiScoreData
internal class HealthScoreViewModelGetHIScoreClosure(
    private val model: HealthScoreViewModel,
    private val token: String,
    private val patientId: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.hiScoreData.value = async(CommonPool) {
            model.getData(token, patientId)
        }.await()
    }
}
