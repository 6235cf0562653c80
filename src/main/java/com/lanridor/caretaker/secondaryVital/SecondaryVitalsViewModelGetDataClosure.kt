/*
 * Loads the secondary vitals timeline and posts each stage to the given LiveData: a loading marker
 * first, then a Success holding the processed items or an Error holding one of the model's message
 * strings. The fetch runs as an awaited async block, and the Left or Right side of its Either
 * result decides what gets posted.
 */
package com.lanridor.caretaker.secondaryVital

import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import com.lanridor.caretaker.timeline.TimeLineResponse
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async
import timber.log.Timber

internal class SecondaryVitalsViewModelGetDataClosure(
        val model: SecondaryVitalsViewModel,
        private val liveData: MutableLiveData<TimeLineResponse>,
        val explicitOffset: Int
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        try {
            // Every path below replaces this loading value with either Success or Error.
            liveData.value = TimeLineResponse.isLoading

            val response = async(block = SecondaryVitalsViewModelGetDataResultsClosure1x1(this)).await()

            when (response) {
                is Either.Left -> liveData.value = TimeLineResponse.Error(
                        when (response.a) {
                            // Only a lost connection gets its own message. NoResults and
                            // SuccessFullResponse both map to the empty-state text, and all other
                            // failures map to the generic text.
                            Failure.NetworkConnection -> model.connectionError
                            Failure.ServerError -> model.somethingWentWrong
                            Failure.NoResults -> model.noSecondaryVitals
                            Failure.TransformError -> model.somethingWentWrong
                            Failure.ResponseExpectedChangedError -> model.somethingWentWrong
                            is Failure.SuccessFullResponse -> model.noSecondaryVitals
                            is Failure.RedirectionResponse -> model.somethingWentWrong
                            is Failure.ClientErrorResponse -> model.somethingWentWrong
                            is Failure.ServerErrorResponse -> model.somethingWentWrong
                        }
                )

                is Either.Right -> {
                    // An empty processed list is posted as the no-vitals error rather than as an
                    // empty Success. The early return keeps Success from being posted afterwards.
                    if (model.processResult(response.b).isEmpty()) {
                        liveData.value = TimeLineResponse.Error(model.noSecondaryVitals)
                        return
                    }
                    liveData.value = TimeLineResponse.Success(model.processResult(response.b))
                }

            }


        } catch (e: Exception) {
            // Any exception thrown while fetching or mapping still ends in the generic error, so
            // the loading value is not left in place.
            e.printStackTrace()
            Timber.e(Unit.toString())
            liveData.value = TimeLineResponse.Error(model.somethingWentWrong)
        }

    }
}
