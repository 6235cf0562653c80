/*
 * Loads the first page of preliminary assessment forms for a user and exposes the outcome as a
 * FormsModel through LiveData. getUserForms first marks the state as loading. It then runs the
 * blocking API call on a background pool and turns the HTTP response or exception into an Either.
 * Back on the UI thread, it maps that Either to Success or an Error message. The session read at
 * construction supplies the token for every request.
 */
package com.rentador.forms.ViewModel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase

import apiUtils.Either
import apiUtils.Failure

import client.forms.models.PrelimAsessmentForm
import client.forms.service.FormsApi

import com.rentador.forms.R

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class UserFormsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Read once when the view model is created, so getUserForms keeps using this session even if
     * the stored one changes later.
     */
    var session: Session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
        private set
    var data: MutableLiveData<FormsModel> = MutableLiveData()

    fun getUserForms(userId: String, context: Context) {
        // Set before the coroutine starts so observers see the loading state at once; the final
        // Success or Error replaces it.
        data.value = FormsModel.IsLoading
        // Results are assigned on the UI dispatcher, where setting MutableLiveData.value is
        // permitted.
        launch(UI) {
            // execute() blocks, so the request runs on CommonPool while the UI coroutine suspends
            // on await.
            var result = async(CommonPool) {
                try {
                    val response = FormsApi.api
                            .getPrelimAssessmnetFormsForUser(
                                    token = this@UserFormsViewModel.session.id,
                                    userId = userId,
                                    limit = 20,
                                    offset = 0).execute()
                    // A successful response is classified by code: 200 with a body becomes Right,
                    // and 200 without a body becomes NoResults. Codes 201 to 207, for example 204,
                    // become a SuccessFullResponse carrying that code. Any unsuccessful response
                    // becomes ServerError.
                    when {
                        response.isSuccessful -> when {
                            response.code() == 200 -> {
                                val body = response.body()
                                if (body != null)
                                    Either.Right(body)
                                else
                                    Either.Left(Failure.NoResults)
                            }
                            response.code() in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            response.code() in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            response.code() in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            response.code() in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                        !response.isSuccessful -> Either.Left(Failure.ServerError)
                        else -> Either.Left(Failure.ServerError)
                    }
                } catch (e: IllegalStateException) {
                    // The first matching catch wins, so the general Exception handler must stay
                    // last. Host lookup failures, timeouts and any other exception all map to
                    // NetworkConnection, and only the last handler prints a stack trace.
                    Either.Left(Failure.ResponseExpectedChangedError)
                } catch (e: UnknownHostException) {
                    Either.Left(Failure.NetworkConnection)
                } catch (e: SocketTimeoutException) {
                    Either.Left(Failure.NetworkConnection)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Either.Left(Failure.NetworkConnection)
                }
            }.await()

            when (result) {
                is Either.Right -> {
                    // An empty list is shown as the no-forms message rather than as an empty
                    // Success.
                    if (result.b.size > 0) {
                        data.value = FormsModel.Success(result.b as ArrayList<PrelimAsessmentForm>)
                    } else {
                        data.value = FormsModel.Error(msg = context.getString(R.string.no_forms))
                    }
                }
                is Either.Left -> {
                    // A 204 from the classification above yields the no-forms text; every other
                    // failure gets the generic message.
                    data.value = when (result.a) {
                        is Failure.SuccessFullResponse -> {
                            // 204 means there are no forms for this user
                            if ((result.a as Failure.SuccessFullResponse).errorCode == 204) {
                                FormsModel.Error(msg = context.getString(R.string.no_forms))
                            } else {
                                FormsModel.Error(msg = context.getString(R.string.something_went_wromg))
                            }
                        }
                        else -> {
                            FormsModel.Error(msg = context.getString(R.string.something_went_wromg))
                        }
                    }
                }
            }
        }

    }

    /**
     * The three states observed through data: IsLoading while a request is in flight, then Success
     * with the forms or Error with a user-facing message.
     */
    sealed class FormsModel {
        object IsLoading : FormsModel()
        data class Success(var list: ArrayList<PrelimAsessmentForm>) : FormsModel()
        data class Error(var msg: String) : FormsModel()
    }
}
