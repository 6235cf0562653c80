package com.rentador.healthscore

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Fetches the score text on the common pool and publishes it to hiScoreTxt
internal class HealthScoreViewModelGetHIScoreTextClosure(
    private val model: HealthScoreViewModel,
    private val token: String,
    private val patientId: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.hiScoreTxt.value = async(CommonPool) {
            model.getDataText(token, patientId)
        }.await()
    }
}
