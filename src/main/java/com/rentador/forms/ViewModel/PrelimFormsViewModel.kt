/*
 * Fetches a patient's form blueprints, or searches them by tag, and publishes the outcome through
 * data as a FormsModel state. Each request first sets IsLoading, runs the blocking HTTP call on
 * CommonPool, and folds the response into an Either of Failure or list. Back on the UI dispatcher
 * that Either becomes Success or an Error with a localized message.
 */
package com.rentador.forms.ViewModel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.rentador.com.database.session.SessionDatabase

import client.careplan.models.FormBlueprint
import client.forms.service.FormsApi

import apiUtils.Either
import apiUtils.Failure

import com.rentador.forms.R

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class PrelimFormsViewModel(application: Application) : AndroidViewModel(application) {

    var data = MutableLiveData<FormsModel>()

    /**
     * Read once when the view model is created, and private set keeps callers from replacing it,
     * so every request sends this session's id.
     */
    var session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
        private set
    fun getForms(context: Context, patientId: String) {
        // Set synchronously, so observers see the loading state before any network work starts.
        data.value = FormsModel.IsLoading
        launch(UI) {
            val formsCall =
                async(CommonPool) {
                    val calls = FormsApi.api.getUserFormBlueprints(session.id, patientId, 0, 100)
                    try {
                        val formResponse = calls.execute()
                        // Only a 200 with a body is a result; every other status becomes a Failure
                        if (formResponse.isSuccessful) {
                            when (formResponse.code()) {
                                200 -> {
                                    // A null body yields NoResults, which the code after await
                                    // shows as the generic error message.
                                    if (formResponse.body() != null) Either.Right(formResponse.body()!!)
                                    else Either.Left(Failure.NoResults)
                                }
                                in (201..207) -> Either.Left(Failure.SuccessFullResponse(formResponse.code()))
                                in (300..308) -> Either.Left(Failure.RedirectionResponse(formResponse.code()))
                                in (400..451) -> Either.Left(Failure.ClientErrorResponse(formResponse.code()))
                                in (500..511) -> Either.Left(Failure.ServerErrorResponse(formResponse.code()))
                                else -> Either.Left(Failure.ServerError);
                            }
                        } else Either.Left(Failure.ServerError)
                    } catch (e: IllegalStateException) {
                        Either.Left(Failure.ResponseExpectedChangedError)
                    } catch (e: UnknownHostException) {
                        Either.Left(Failure.NetworkConnection)
                    } catch (e: SocketTimeoutException) {
                        Either.Left(Failure.NetworkConnection)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Either.Left(Failure.NetworkConnection)
                    }
                }

            // This resumes on the UI dispatcher, so the data.value writes below run on the main
            // thread, as MutableLiveData.setValue requires.
            val formResponse = formsCall.await()
            if (formResponse is Either.Right && formResponse.b.isNotEmpty()) {
                data.value = FormsModel.Success(formResponse.b as ArrayList<FormBlueprint>)

            } else if (formResponse is Either.Right) {
                data.value = FormsModel.Error(context.getString(R.string.no_forms))
            } else if (formResponse is Either.Left) {

                // A 204 arrives as SuccessFullResponse(204) and also shows the no-forms message.
                // The return@launch stops the generic error below from overwriting it.
                if (formResponse.a is Failure.SuccessFullResponse) {
                    if (formResponse.a.errorCode == 204) {
                        data.value = FormsModel.Error(context.getString(R.string.no_forms))
                        return@launch
                    }
                }
                data.value = FormsModel.Error(context.getString(R.string.something_went_wromg))
            }
        }
    }

    sealed class FormsModel {
        object IsLoading : FormsModel()
        data class Success(var list: ArrayList<FormBlueprint>) : FormsModel()
        data class Error(var msg: String) : FormsModel()

    }

    fun getSearchedForms(tag: String, context: Context) {
        data.value = FormsModel.IsLoading
        // This follows the same loading-first pattern as getForms, with the coroutine body passed
        // as an object that gets this view model, the tag and the context.
        launch(UI, block = PrelimFormsViewModelGetSearchedFormsClosure(this, tag, context))

    }


}
