/*
 * Runs as a suspending coroutine body that awaits a nested async result and then writes one
 * PostVitalResponse into the view model's postVitalResults, chosen by which side of the Either
 * came back.
 */
package com.ralviRex

import apiUtils.Either
import apiUtils.Failure
import client.vital.models.Vital
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Posts the vital and publishes the outcome to the view model's postVitalResults.
class RalviRexViewModelPostVitalClosure(
  internal val viewModel: RalviRexViewModel,
  internal val postingVital: Vital
) : suspend CoroutineScope.() -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val postResult = async(block = RalviRexViewModelPostVitalPostResultClosure1x1(this)).await()

    if (postResult is Either.Right) {
      viewModel.postVitalResults.value = PostVitalResponse.Success(viewModel.postVitalSuccess, postResult.b)

    } else if (postResult is Either.Left) {
      // A Left holding Failure.SuccessFullResponse still carries the success message, but it is
      // published as an Error with postingVital.
      val msg = if (postResult.a is Failure.SuccessFullResponse)
        viewModel.postVitalSuccess
      else
        viewModel.postVitalError

      viewModel.postVitalResults.value = PostVitalResponse.Error(msg, postingVital)
    }
  }
}
