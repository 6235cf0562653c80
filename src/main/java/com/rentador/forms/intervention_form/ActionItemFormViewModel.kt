package com.rentador.forms.intervention_form

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import apiUtils.Either
import apiUtils.Failure
import client.forms.models.Form
import client.forms.service.FormsApi
import com.rentador.forms.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import retrofit2.Response

@Suppress("DEPRECATION")
class ActionItemFormViewModel(application: Application) : AndroidViewModel(application) {

    // on below line creating variable for session.
    var session: Session
        private set

    // on below line creating live data for the fetched form response.
    var fetchFormResponseLiveData: MutableLiveData<FetchFormResponse>

    // on below line creating live data for the updated form response.
    var updateFormResponseLiveData: MutableLiveData<UpdateFormResponse>

    // on below line creating variable for no results.
    val noResults: String?

    // on below line creating variable for something went wrong.
    val somethingWentwWrong: String?


    init {
        // on below line initializing variables.
        session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
        fetchFormResponseLiveData = MutableLiveData<FetchFormResponse>()
        updateFormResponseLiveData = MutableLiveData<UpdateFormResponse>()

        // on below line getting no results from resources.
        noResults = application.applicationContext?.getString(R.string.no_results)

        // on below line getting something went wrong results from resources.
        somethingWentwWrong = application.applicationContext?.getString(R.string.something_went_wromg);
    }

    // on below line creating a method to fetch  form response.
    fun fetchForm(formId: String) {
        launch(UI) {

            // on below line posting the fetch result.
            fetchFormResponseLiveData.value = fetchFromServer(formId)
        }
    }


    // on below line creating a method to fetch results from  server.
    internal suspend fun fetchFromServer(formId: String): FetchFormResponse {
        // on below line initializing try catch block.
        try {
            // on below line initializing a data.
            val data = async(CommonPool) {
                // on below line initializing a call.
                val call = FormsApi.api.getFormById(session.id, formId);
                var either: Either<Failure, Form>
                // on below line initializing try catch block.
                try {
                    // on below line initializing a responce.
                    val response: Response<Form> = call.execute()
                    either =
                        // on below line checking if response is success full.
                        if (response.isSuccessful) {
                            // on below line checking the response code.
                            when (response.code()) {
                                200 -> {
                                    // response body for the responseCode
                                    response.body()?.let { // response body not equals to null
                                        // return success response
                                        Either.Right(it)

                                    } ?: Either.Left(Failure.NoResults) // response body empty
                                }
                                in 201..207 -> {
                                    Either.Left(Failure.SuccessFullResponse(response.code()))
                                }
                                in 300..308 -> {
                                    Either.Left(Failure.RedirectionResponse(response.code()))
                                }
                                in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                                in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                                else -> Either.Left(Failure.ServerError)
                            }
                        } else Either.Left(Failure.ServerError)
                } catch (exception: IllegalStateException) {
                    // response expected changed.
                    either = Either.Left(Failure.ResponseExpectedChangedError);
                } catch (exception: UnknownHostException) {
                    // Network Connection lost
                    either = Either.Left(Failure.NetworkConnection)
                } catch (exception: SocketTimeoutException) {
                    // Network Connection lost
                    either = Either.Left(Failure.NetworkConnection)
                } catch (e: Exception) {
                    e.printStackTrace()
                    either = Either.Left(Failure.NetworkConnection)
                }
                // return value either
                either
            }.await()
            // when data response is success.
            return if (data is Either.Right) {
                // return success data.
                FetchFormResponse.Success(data.b)
            } else {
                // when data is not success.
                val error = (data as Either.Left<Failure>)
                // is error is equals to no results then return details of no results
                if (error.a is Failure.NoResults)
                // return failure response.
                    FetchFormResponse.Failure(noResults!!)
                else
                // return failure response.
                    FetchFormResponse.Failure(somethingWentwWrong!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // returning failure response.
            return FetchFormResponse.Failure(somethingWentwWrong!!)
        }
    }


    // on below line creating a method to perform update form response.
    fun updateForm(form: Form) {
        launch(UI) {

            // on below line posting the update result.
            updateFormResponseLiveData.value = uodateFormToServer(session.id, form);
        }
    }


    // on below line creating a method to perform submit for to server.
    internal suspend fun uodateFormToServer(token: String, form: Form): UpdateFormResponse {

        try {
            // on below line initializing a data.
            val data = async(CommonPool, block = ActionItemFormViewModelUodateFormToServerResultsClosure(token, form)).await()

            // on below line checking if data is of type success.
            return if (data is Either.Right) {
                // returning success response.
                UpdateFormResponse.Success(data.b)
            } else {
                // on below line getting the data.
                val error = (data as Either.Left<Failure>)
                // is error is equals to no results then return details of no results
                if (error.a is Failure.NoResults)
                // return failure response.
                    UpdateFormResponse.Failure(noResults!!)
                else
                // return failure response.
                    UpdateFormResponse.Failure(somethingWentwWrong!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // returning failure response.
            return UpdateFormResponse.Failure(somethingWentwWrong!!)
        }
    }

    // on below line creating a sealed class.
    sealed class UpdateFormResponse {
        // on below line creating a success class.
        data class Success(var form: Form) : UpdateFormResponse()

        // on below line creating a failure class.
        data class Failure(var message: String) : UpdateFormResponse()

        // on below line initializing a loading class.
        object Loading : UpdateFormResponse()
    }

    // on below line creating a sealed class.
    sealed class FetchFormResponse {
        // on below line creating a success class.
        data class Success(var form: Form) : FetchFormResponse()

        // on below line creating a failure class.
        data class Failure(var message: String) : FetchFormResponse()

        // on below line initializing a loading class.
        object Loading : FetchFormResponse()
    }

}
