/*
 * Runs postData for the given token, patient and form data on the common pool, and stores the
 * returned value in the view model's submitData once it arrives.
 */
package com.rentador.healthscore

import com.rentador.healthscore.models.HIResponseModel
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Posts the data on the common pool and publishes the result to submitData
internal class HIAssessmentViewModelSubmitHIDataClosure(
        val viewModel: HIAssessmentViewModel,
        val token: String,
        val patientId: String,
        val hiData: HIResponseModel) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Await suspends invoke until postData has returned, so submitData is set only after the
        // post has finished.
        viewModel.submitData.value = async(CommonPool) { viewModel.postData(token, patientId, hiData) }.await()
    }
}
