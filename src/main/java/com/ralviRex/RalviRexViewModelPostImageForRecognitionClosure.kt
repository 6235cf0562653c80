/*
 * Runs the blocking call on a CommonPool thread and waits for it, then sets the view model's
 * results to an error text when the call threw or was not successful, or to a no-results text when
 * the body or the vital model is missing; otherwise it hands both to processResult.
 */
package com.ralviRex

import client.ralviRex.RalviRexService
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async
import okhttp3.RequestBody

// Posts the photo for recognition and publishes the recognised values of the vital's readings.
class RalviRexViewModelPostImageForRecognitionClosure(
  private val viewModel: RalviRexViewModel,
  private val image: RequestBody
) : suspend CoroutineScope.() -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val response = async(CommonPool) {
      try {
        RalviRexService.api.postImageForRecognition(viewModel.token, viewModel.vitalType, image).execute()
      } catch (e: Exception) {
        // Any exception, a network failure included, becomes null and so the something-went-wrong
        // text.
        e.printStackTrace()
        null
      }
    }.await()
    val body = response?.body()
    val vitalModel = viewModel.vitalModelDetailModel
    viewModel.results.value = when {
      response == null || !response.isSuccessful -> RalviRexResponse.Error(viewModel.somethingWentWrong)
      body == null || vitalModel == null -> RalviRexResponse.Error(viewModel.noResultsFound)
      else -> {
        viewModel.processResult(vitalModel, body)
        // This return leaves invoke before the assignment, so this branch sets no result here.
        return
      }
    }
  }
}
