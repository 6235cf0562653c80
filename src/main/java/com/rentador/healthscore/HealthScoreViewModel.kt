/*
 * Loads a patient's health score, base value and score text from the network and publishes the
 * results as LiveData for the UI. Each public getter sets a loading state where it has one, then
 * launches a coroutine on the UI context through a closure object. The closure calls one of the
 * internal mappers: the shown inner block calls getBaseValueData with the outer block's patient
 * id. The private fetchers make a blocking network call and reduce every outcome to
 * EitherHealthScore, with a Failure on the Left or the parsed body on the Right. The mappers turn
 * that into sealed UI states or text, using localized error strings.
 */
package com.rentador.healthscore

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.rentador.healthscore.models.BaseValueResponseModel
import com.rentador.healthscore.models.ClientErrorResponse
import com.rentador.healthscore.models.EitherHealthScore
import com.rentador.healthscore.models.Failure
import com.rentador.healthscore.models.HIScore
import com.rentador.healthscore.models.NetworkConnection
import com.rentador.healthscore.models.NoResults
import com.rentador.healthscore.models.RedirectionResponse
import com.rentador.healthscore.models.ResponseExpectedChangedError
import com.rentador.healthscore.models.ServerError
import com.rentador.healthscore.models.ServerErrorResponse
import com.rentador.healthscore.models.SuccessFullResponse
import com.rentador.healthscore.models.TransformError

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class HealthScoreViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Observers of hiScoreData see IsLoading first, then one Success or Error per request;
     * baseValueData follows the same pattern with HIBaseValueData.
     */
    var hiScoreData: MutableLiveData<HIScoreData> = MutableLiveData()
    var baseValueData: MutableLiveData<HIBaseValueData> = MutableLiveData()
    var hiScoreTxt: MutableLiveData<String> = MutableLiveData()

    /**
     * These strings are resolved once from the application resources when the ViewModel is
     * created, and every later error mapping reuses them.
     */
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private val noResultsError = application.getString(R.string.no_results_found)
    private val noBaseValueError = application.getString(R.string.text_no_base_value)

    /**
     * This starts the base value load before the score load, so both LiveData fields are in
     * IsLoading before either result can arrive.
     */
    fun getHIScore(token: String, patientId: String) {
        getHIBaseValue(patientId)

        // LiveData's value setter must run on the main thread. Setting IsLoading here, before the
        // launch, ensures observers see it before any result.
        hiScoreData.value = HIScoreData.IsLoading

        launch(UI, block = HealthScoreViewModelGetHIScoreClosure(this, token, patientId))
    }

    fun getHIBaseValue(patientId: String) {
        baseValueData.value = HIBaseValueData.IsLoading

        launch(UI, block = HealthScoreViewModelGetHIBaseValueClosure(this, patientId))
    }

    /**
     * Unlike the other two loaders, this sets no loading state; observers of hiScoreTxt get only
     * the final text.
     */
    fun getHIScoreText(token: String, patientId: String) {
        launch(UI, block = HealthScoreViewModelGetHIScoreTextClosure(this, token, patientId))
    }

    /**
     * Any Failure gives "N/A". On success the text is "total/outOf", so a totalScore of 72 and an
     * outOfScore of 100 give "72/100".
     */
    internal fun getDataText(token: String, patientId: String): String {
        val data: String
        when(val response = fetchHIScore(token, patientId)) {
            // We got a Failure from somewhere in our pipeline, update the UI accordingly
            is EitherHealthScore.Left -> {
                data = "N/A"
            }

            // We got a successful HealthScore, put it on the screen
            is EitherHealthScore.Right -> {
                data = "${response.b.totalScore}/${response.b.outOfScore}"
            }
        }

        return data
    }

    internal fun getData(token: String, patientId: String): HIScoreData {
         val data: HIScoreData
        when(val response = fetchHIScore(token, patientId)) {
            // We got a Failure from somewhere in our pipeline, update the UI accordingly
            is EitherHealthScore.Left -> {
                // Only NoResults gets its own message. NetworkConnection and every other Failure
                // fall back to the generic message.
                val errorMsg = when(response.a) {
                    is NoResults -> noResultsError
                    is NetworkConnection -> somethingWentWrong
                    else -> somethingWentWrong
                }
                data = HIScoreData.Error(errorMsg)
            }

            // We got a successful HealthScore, put it on the screen
            is EitherHealthScore.Right -> {
               data = HIScoreData.Success(response.b)
            }
        }

        return data
    }

    internal fun getBaseValueData(patientId: String): HIBaseValueData {
        val data: HIBaseValueData
        when (val response = fetchBaseValue(patientId)) {
            // We got a Failure from somewhere in our pipeline, update the UI accordingly
            is EitherHealthScore.Left -> {
                val errorMsg = when(response.a) {
                    is NoResults -> noResultsError
                    is NetworkConnection -> somethingWentWrong
                    else -> somethingWentWrong
                }
                data = HIBaseValueData.Error(errorMsg)
            }

            // We got a successful base value, put it on the screen
            is EitherHealthScore.Right -> {
                // A Right still counts as an error unless the body is marked valid and its
                // baseValue is non-null. Checking for null here lets the cast below succeed.
                data = if (response.b.valid && response.b.baseValue != null) {
                    HIBaseValueData.Success(response.b.baseValue as String)
                } else {
                    HIBaseValueData.Error(noBaseValueError)
                }
            }
        }

        return data
    }

    /**
     * Returns Right only when the call succeeds, the body is non-null and scoreCalculationHistory
     * is non-null. A null history counts as NoResults, and every other outcome maps to a specific
     * Failure.
     */
    private fun fetchHIScore(token: String, patientId: String): EitherHealthScore<Failure, HIScore> {
        try {
            val call = NetworkModule.healthScoreService.getHIScore(token, patientId)
            try {
                // Calling execute is synchronous, so the caller's thread blocks until the response
                // or an exception arrives.
                val response = call.execute()
                return if (response.isSuccessful) {
                    if (response.body() != null) {
                        if (response.body()!!.scoreCalculationHistory == null) {
                            EitherHealthScore.Left(NoResults())
                        }else {
                            try {
                                EitherHealthScore.Right(response.body()!!)
                            } catch (e: Exception) {
                                EitherHealthScore.Left(TransformError())
                            }
                        }
                    } else {
                        // A successful status with no body is classified by code range; for
                        // example, 204 falls in 200..207 and gives SuccessFullResponse(204).
                        val code: Int = response.code()
                        when {
                            code in 200..207 -> {
                                EitherHealthScore.Left(SuccessFullResponse(response.code()))
                            }
                            code in 300..308 -> {
                                EitherHealthScore.Left(RedirectionResponse(response.code()))
                            }
                            code in 400..451 -> {
                                EitherHealthScore.Left(ClientErrorResponse(response.code()))
                            }
                            code in 500..511 -> {
                                EitherHealthScore.Left(ServerErrorResponse(response.code()))
                            }
                            else -> {
                                EitherHealthScore.Left(ServerError())
                            }
                        }
                    }
                } else {
                    // An unsuccessful response ends in the else branch and becomes ServerError;
                    // its status code is not kept.
                    when {
                        response.isSuccessful -> {
                           throw NoWhenBranchMatchedException()
                        }
                        else -> {
                            EitherHealthScore.Left(ServerError())
                        }
                    }
                }
            } catch (e: IllegalStateException) {
                // Only IllegalStateException is caught at this level. Other exceptions from
                // execute or body handling go on to the outer catch.
                return EitherHealthScore.Left(ResponseExpectedChangedError())
            }
        } catch (e: Exception) {
            // Any other exception, including one thrown while building the call, is printed. The
            // method then falls through to NetworkConnection, which is reached only after this
            // catch, because every inner path returns.
            e.printStackTrace()
        }
        return EitherHealthScore.Left(NetworkConnection())
    }

    /**
     * Follows the same steps as fetchHIScore, but sends no token, passes null as the second
     * service argument, and treats a null baseValue as NoResults.
     */
    private fun fetchBaseValue(patientId: String): EitherHealthScore<Failure, BaseValueResponseModel> {
        try {
            val call = NetworkModule.healthScoreService.getBaseValueData(patientId, null)
            try {
                val response = call.execute()
                return if (response.isSuccessful) {
                    if (response.body() != null) {
                        if (response.body()!!.baseValue == null) {
                            EitherHealthScore.Left(NoResults())
                        }else {
                            try {
                                EitherHealthScore.Right(response.body()!!)
                            } catch (e: Exception) {
                                EitherHealthScore.Left(TransformError())
                            }
                        }
                    } else {
                        val code: Int = response.code()
                        when {
                            code in 200..207 -> {
                                EitherHealthScore.Left(SuccessFullResponse(response.code()))
                            }
                            code in 300..308 -> {
                                EitherHealthScore.Left(RedirectionResponse(response.code()))
                            }
                            code in 400..451 -> {
                                EitherHealthScore.Left(ClientErrorResponse(response.code()))
                            }
                            code in 500..511 -> {
                                EitherHealthScore.Left(ServerErrorResponse(response.code()))
                            }
                            else -> {
                                EitherHealthScore.Left(ServerError())
                            }
                        }
                    }
                } else {
                    when {
                        response.isSuccessful -> {
                            throw NoWhenBranchMatchedException()
                        }
                        else -> {
                            EitherHealthScore.Left(ServerError())
                        }
                    }
                }
            } catch (e: IllegalStateException) {
                return EitherHealthScore.Left(ResponseExpectedChangedError())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return EitherHealthScore.Left(NetworkConnection())
    }

    /**
     * Because the class is sealed, a when over HIScoreData must handle Success, IsLoading and
     * Error. IsLoading is a singleton, since it carries no data.
     */
    sealed class HIScoreData {
        data class Success(val hiScore: HIScore) : HIScoreData()
        object IsLoading : HIScoreData()
        data class Error(val message: String) : HIScoreData()
    }

    /**
     * This mirrors HIScoreData, except that Success carries the base value as a string rather than
     * a score model.
     */
    sealed class HIBaseValueData {
        data class Success(val baseValue: String) : HIBaseValueData()
        object IsLoading : HIBaseValueData()
        data class Error(val message: String) : HIBaseValueData()
    }
}
