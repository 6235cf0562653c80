package com.rentador.healthscore

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Loads the HI evaluation form data for the enclosing coroutine.
 */
internal class HIAssessmentViewModelGetHIEvaluationFormClosure1x1(
    private val outer: HIAssessmentViewModelGetHIEvaluationFormClosure
) : suspend CoroutineScope.() -> HIAssessmentViewModel.HIData {
    override suspend fun invoke(scope: CoroutineScope): HIAssessmentViewModel.HIData {
        return outer.viewModel.getData(outer.token, outer.patientId)
    }
}
