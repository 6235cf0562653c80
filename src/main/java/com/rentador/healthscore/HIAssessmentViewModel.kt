/*
 * Loads a patient's HI assessment from the health score service and submits edited answers back,
 * publishing each outcome as an HIData state on the hiData and submitData LiveData fields. The two
 * public entry points post IsLoading, then launch a coroutine on the UI dispatcher whose closure
 * object carries this view model, the token and the patient id. getData and postData turn the
 * EitherHealthScore returned by fetchHIData and postHIData into Success, or into Error with a
 * localized message. The Left failure types feed only that message choice: NoResults gets its own
 * text and every other failure gets the generic one.
 */
package com.rentador.healthscore

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.rentador.healthscore.models.ClientErrorResponse
import com.rentador.healthscore.models.EitherHealthScore
import com.rentador.healthscore.models.Failure
import com.rentador.healthscore.models.HIResponseModel
import com.rentador.healthscore.models.NetworkConnection
import com.rentador.healthscore.models.NoResults
import com.rentador.healthscore.models.RedirectionResponse
import com.rentador.healthscore.models.ResponseExpectedChangedError
import com.rentador.healthscore.models.ServerError
import com.rentador.healthscore.models.ServerErrorResponse
import com.rentador.healthscore.models.SuccessFullResponse
import com.rentador.healthscore.models.TransformError

import java.util.Date

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class HIAssessmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var careTakerId: String
    var hiResponseData: HIResponseModel? = null
    var dateSelected: MutableLiveData<Date> = MutableLiveData()
    var hiData = MutableLiveData<HIData>()
    var submitData = MutableLiveData<HIData>()

    /**
     * Both strings are resolved once, when the view model is built, so their language follows the
     * locale at that moment.
     */
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private val noResultsError = application.getString(R.string.no_results_found)

    /**
     * Fetch details for the HI assessment
     * @param token  Login details
     * @param patientId  Patient details
     */
    fun getHIEvaluationForm(token: String, patientId: String) {
        // LiveData.setValue must run on the main thread, and posting IsLoading before the launch
        // lets observers show a loading state before any result arrives.
        hiData.value = HIData.IsLoading
        launch(UI, block = HIAssessmentViewModelGetHIEvaluationFormClosure(this, token, patientId))
    }

    /**
     * Fetch the patient details  for the assessment
     */
    fun getData(token: String, patientId: String) =
        when (val response = fetchHIData(token, patientId)) {
            is EitherHealthScore.Right -> HIData.Success(
                response.b.mName!!,
                response.b
            )
            is EitherHealthScore.Left -> HIData.Error(
                when (response.a) {
                    is NetworkConnection -> somethingWentWrong
                    is NoResults -> noResultsError
                    else -> somethingWentWrong
                }
            )
        }

    /**
     * Runs a Retrofit call synchronously and reduces every outcome to a Left failure or a Right
     * model. A 2xx body with a null mSectionList becomes NoResults. A 2xx response with no body is
     * classified by its status code, so a 204 gives SuccessFullResponse(204). Any non-2xx response
     * becomes a plain ServerError, whatever its code.
     */
    fun fetchHIData(
        token: String, patientId: String
    ): EitherHealthScore<Failure, HIResponseModel> {
        // The outer try also covers building the call, so a failure there is reported as
        // NetworkConnection too.
        return try {
            val call =
                NetworkModule.healthScoreService.getHIData(token, patientId)
            // The inner try only catches IllegalStateException from executing or reading the
            // response, which becomes ResponseExpectedChangedError. Every other exception reaches
            // the outer catch.
            try {
                // execute() blocks the calling thread until the response or an exception arrives.
                val response = call.execute()
                when (response.isSuccessful) {
                    true -> {
                        response.body()?.let {
                            if (it.mSectionList == null) {
                                EitherHealthScore.Left(NoResults())
                            } else {
                                try {
                                    EitherHealthScore.Right(response.body()!!)
                                } catch (e: java.lang.Exception) {
                                    EitherHealthScore.Left(TransformError())
                                }
                            }
                        } ?: when (response.code()) {
                            in 200..207 -> EitherHealthScore.Left(SuccessFullResponse(response.code()))
                            in 300..308 -> EitherHealthScore.Left(RedirectionResponse(response.code()))
                            in 400..451 -> EitherHealthScore.Left(ClientErrorResponse(response.code()))
                            in 500..511 -> EitherHealthScore.Left(ServerErrorResponse(response.code()))
                            else -> EitherHealthScore.Left(ServerError())

                        }
                    }
                    false -> EitherHealthScore.Left(ServerError())
                }
            } catch (ex: IllegalStateException) {
                EitherHealthScore.Left(ResponseExpectedChangedError())
            }
        } catch (ex: Exception) {
            // The stack trace is printed before being turned into NetworkConnection, because the
            // caller only ever sees that generic failure.
            ex.printStackTrace()
            EitherHealthScore.Left(NetworkConnection())
        }
    }

    /**
     * Submit data for HI
     * @param token  Login details
     * @param patientId  Patient details
     * @param hiData   HI data to be send
     */
    fun submitHIData(token: String, patientId: String, hiData: HIResponseModel) {
        // Same ordering as in getHIEvaluationForm, but on submitData, so loading and results for a
        // submission never overwrite the state of the form fetch.
        submitData.value = HIData.IsLoading
        launch(UI, block = HIAssessmentViewModelSubmitHIDataClosure(this, token, patientId, hiData))
    }

    /**
     * Post details for the assessment
     */
    fun postData(token: String, patientId: String, hiData: HIResponseModel) =
        when (val response = postHIData(token, patientId, hiData)) {
            is EitherHealthScore.Right -> HIData.Success(response.b.mName!!, response.b)
            is EitherHealthScore.Left -> HIData.Error(
                when (response.a) {
                    is NetworkConnection -> somethingWentWrong
                    is NoResults -> noResultsError
                    else -> somethingWentWrong
                }
            )
        }

    /**
     * Same classification as fetchHIData, applied to the server's reply to the posted model. A
     * successful post whose returned body lacks mSectionList is still reported as NoResults.
     */
    fun postHIData(
        token: String,
        patientId: String,
        hiData: HIResponseModel
    ): EitherHealthScore<Failure, HIResponseModel> {
        return try {
            val call =
                NetworkModule.healthScoreService.postHIData(token, patientId, hiData)
            try {
                val response = call.execute()
                when (response.isSuccessful) {
                    true -> {
                        response.body()?.let {
                            if (it.mSectionList == null) {
                                EitherHealthScore.Left(NoResults())
                            } else {
                                try {
                                    EitherHealthScore.Right(response.body()!!)
                                } catch (e: java.lang.Exception) {
                                    EitherHealthScore.Left(TransformError())
                                }
                            }
                        } ?: when (response.code()) {
                            in 200..207 -> EitherHealthScore.Left(SuccessFullResponse(response.code()))
                            in 300..308 -> EitherHealthScore.Left(RedirectionResponse(response.code()))
                            in 400..451 -> EitherHealthScore.Left(ClientErrorResponse(response.code()))
                            in 500..511 -> EitherHealthScore.Left(ServerErrorResponse(response.code()))
                            else -> EitherHealthScore.Left(ServerError())

                        }
                    }
                    false -> EitherHealthScore.Left(ServerError())
                }
            } catch (ex: IllegalStateException) {
                EitherHealthScore.Left(ResponseExpectedChangedError())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            EitherHealthScore.Left(NetworkConnection())
        }
    }

    /**
     * Inner classes for the view models
     */
    sealed class HIData {
        /**
         * Object singleton with no payload, so observers can match it with an is check or an
         * equality check.
         */
        object IsLoading : HIData()
        /**
         * hiName is taken from the returned model's mName, separate from the model itself so the
         * view can show it directly.
         */
        data class Success(val hiName: String, val hiData: HIResponseModel) : HIData()
        /**
         * message already holds the localized text, either the no-results string or the generic
         * one.
         */
        data class Error(val message: String) : HIData()
    }

    sealed class ProgressData {
        /**
         * Carries a count of completed items out of total, e.g. Progress(3, 10) for three of ten
         * done.
         */
        data class Progress(val completed: Int, val total: Int) : ProgressData()
        object IsCompleted : ProgressData()
    }
}
