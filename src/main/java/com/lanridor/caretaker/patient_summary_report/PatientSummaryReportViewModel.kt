/*
 * Fetches patient summary reports for the screen: requestReport and getReport post Loading to
 * their LiveData, then launch a coroutine on the UI context that runs a blocking server call.
 * requestReportToServer and getReportFromServer each execute one API call and fold its status code
 * or exception into an Either<Failure, T>. That Either then becomes a Success holding the body or
 * a Failure holding a user-facing string taken from the two message fields. parentJob holds the
 * last launched coroutine so that onCleared can cancel it.
 */
package com.lanridor.caretaker.patient_summary_report

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either
import apiUtils.Failure

import client.reports.ReportsApi
import client.reports.model.ReportRequest

import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class PatientSummaryReportViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Replaced on each requestReport or getReport call, so it refers only to the most recently
     * launched coroutine.
     */
    private var parentJob = Job()
    var requestReportLiveData: MutableLiveData<RequestReportResponse> = MutableLiveData()
    var getReportLiveData: MutableLiveData<GetReportResponse> = MutableLiveData()

    /**
     * Read with !! whenever a failure is mapped to a message, so these must stay non-null; they
     * are loaded once from resources at construction.
     */
    var somethingWentWrong: String? = application.getString(R.string.something_went_wrong)
    var noResultFound: String? = application.getString(R.string.no_results_found)

    fun requestReport(patientId: String) {
        requestReportLiveData.value = RequestReportResponse.Loading

        parentJob = launch(context = UI) {
            // Resolves to a two-argument requestReport taking the view model and the id, not this
            // one-argument method, so there is no recursion.
            requestReport(this@PatientSummaryReportViewModel, patientId)
        }
    }

    internal fun requestReportToServer(patientId: String): RequestReportResponse {
        // Sends the session id together with the patient id; a 200 response yields its body as a
        // String.
        val requestReport = ReportsApi.api.requestReport(session.id, patientId)
        val response: Either<Failure, String> = try {
            val callResponse = requestReport.execute()
            // Map the HTTP status to a result or a failure
            when (callResponse.isSuccessful) {
                true -> when (callResponse.code()) {
                    // Example: a 200 with a body gives Right(body) and then Success; a 200 with no
                    // body gives NoResults and the no-results text; a 204 gives
                    // SuccessFullResponse(204), which ends as the generic something-went-wrong
                    // text.
                    200 -> if (callResponse.body() != null) {
                        Either.Right(callResponse.body()!!)
                    } else {
                        Either.Left(Failure.NoResults)
                    }
                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(callResponse.code()))
                    in 300..308 -> Either.Left(Failure.RedirectionResponse(callResponse.code()))
                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(callResponse.code()))
                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(callResponse.code()))
                    else -> Either.Left(Failure.ServerError)
                }
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }


        return when (response) {
            is Either.Right -> {

                RequestReportResponse.Success(response.b)
            }
            is Either.Left -> {
                // Only NoResults gets its own message; network failures and every other Failure
                // share the generic text.
                val errorMsg = when (response.a) {
                    is Failure.NetworkConnection -> {
                        somethingWentWrong!!
                    }
                    is Failure.NoResults -> noResultFound!!
                    else -> somethingWentWrong!!
                }

                RequestReportResponse.Failure(errorMsg)
            }
        }
    }


    fun getReport(requestId: String) {
        getReportLiveData.value = GetReportResponse.Loading

        parentJob = launch(context = UI) {
            // async without a context runs on the default background dispatcher, so the blocking
            // call leaves the UI thread, and await resumes on UI before the LiveData value is set.
            getReportLiveData.value = async { getReportFromServer(requestId) }.await()
        }
    }

    internal fun getReportFromServer(requestId: String): GetReportResponse {
        // Unlike requestReportToServer, this call passes only the request id and no session id;
        // the 200 body is a ReportRequest.
        val getReport = ReportsApi.api.getReport(requestId)
        val response: Either<Failure, ReportRequest> = try {
            val callResponse = getReport.execute()
            // Map the HTTP status to a result or a failure
            when (callResponse.isSuccessful) {
                true -> when (callResponse.code()) {
                    200 -> if (callResponse.body() != null) {
                        Either.Right(callResponse.body()!!)
                    } else {
                        Either.Left(Failure.NoResults)
                    }
                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(callResponse.code()))
                    in 300..308 -> Either.Left(Failure.RedirectionResponse(callResponse.code()))
                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(callResponse.code()))
                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(callResponse.code()))
                    else -> Either.Left(Failure.ServerError)
                }
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }

        return when (response) {
            is Either.Right -> {

                GetReportResponse.Success(response.b)
            }
            is Either.Left -> {
                val errorMsg = when (response.a) {
                    is Failure.NetworkConnection -> somethingWentWrong!!
                    is Failure.NoResults -> noResultFound!!
                    else -> somethingWentWrong!!
                }
                GetReportResponse.Failure(errorMsg)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels only the coroutine currently held in parentJob; an earlier coroutine whose job
        // was replaced in that field is not cancelled here.
        parentJob.cancel()
    }
}
