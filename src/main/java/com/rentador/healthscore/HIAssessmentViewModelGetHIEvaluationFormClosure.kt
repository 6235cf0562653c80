package com.rentador.healthscore

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Loads the evaluation form on the common pool and publishes the result to hiData
internal class HIAssessmentViewModelGetHIEvaluationFormClosure(
        val viewModel: HIAssessmentViewModel,
        val token: String,
        val patientId: String) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.hiData.value = async(CommonPool, block = HIAssessmentViewModelGetHIEvaluationFormClosure1x1(this)).await()
    }
}
