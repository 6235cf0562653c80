/*
 * Sends the request synchronously and turns every outcome into an Either, so invoke itself never
 * throws.
 */
package com.ralviRex

import apiUtils.Either
import apiUtils.Failure
import client.vital.VitalsService
import client.vital.models.Vital
import kotlinx.coroutines.experimental.CoroutineScope

// Posts the vital with the view model's session token; the saved vital or the failure comes back.
class RalviRexViewModelPostVitalPostResultClosure1x1(
  private val closure: RalviRexViewModelPostVitalClosure
) : suspend CoroutineScope.() -> Either<Failure, Vital> {

  override suspend fun invoke(scope: CoroutineScope): Either<Failure, Vital> = try {
    val response = VitalsService.api.addVitalForUser(closure.viewModel.token, closure.postingVital).execute()
    val body = response.body()
    when {
      // A non-2xx status, e.g. 500, gives ServerErrorResponse with that code; a 2xx without a
      // body, such as 204, falls to SuccessFullResponse with its code.
      !response.isSuccessful -> Either.Left(Failure.ServerErrorResponse(response.code()))
      body != null -> Either.Right(body)
      else -> Either.Left(Failure.SuccessFullResponse(response.code()))
    }
  } catch (e: Exception) {
    // Any exception, whether from building or from sending the request, is reported as
    // NetworkConnection.
    e.printStackTrace()
    Either.Left(Failure.NetworkConnection)
  }
}
