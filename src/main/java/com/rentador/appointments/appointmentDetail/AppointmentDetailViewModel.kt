/*
 * Loads one appointment and posts status changes for it, publishing each outcome through two
 * LiveData fields. initialize reads the token and ids from the launching Intent, sets
 * appointmentData to Loading, fetches on a background pool and writes the result on the UI thread.
 * Each status change sets actionData to IsPosting first, then to Success or Error. initialize must
 * run before any other method, since the lateinit fields stay unset until then.
 */
package com.rentador.appointments.appointmentDetail

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Intent

import apiUtils.Either
import apiUtils.Failure

import client.appointment.models.ApprovalRequest

import com.rentador.appointments.R
import com.rentador.appointments.repository.changeAppointmentStatus

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class AppointmentDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val somethingWentWrong: String = application.getString(R.string.something_went_wrong)
    private val appointStatusSuccess: String = application.getString(R.string.appointment_status_changed_successfully)

    internal lateinit var token: String
    internal lateinit var appointmentId: String
    internal lateinit var userid: String
    var appointmentData = MutableLiveData<AppointmentResponse>()
    var actionData = MutableLiveData<AppointmentActionResponse>()

    /**
     * Guards initialize so repeated calls, such as from a recreated Activity, keep the loaded
     * fields and do not start a second fetch.
     */
    private var isInitialied = false
    fun initialize(intent: Intent) {
        if (!isInitialied) {
            token = intent.getStringExtra("COM.RENTADOR.NOTIFICATIONS.TOKEN")
            appointmentId = intent.getStringExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID")
            userid = intent.getStringExtra("userId")
            appointmentData.value = AppointmentResponse.Loading
            launch(UI) {
                appointmentData.value = getAppointment(appointmentId, token)
            }
            isInitialied = true
        }
    }

    /**
     * Reloads the appointment with the token and id saved by initialize, showing Loading until the
     * result arrives.
     */
    fun getAppointment() {
        appointmentData.value = AppointmentResponse.Loading
        launch(UI) {
            appointmentData.value = getAppointment(appointmentId, token)
        }
    }


    suspend fun getAppointment(id: String, token: String): AppointmentResponse {
        // The fetch runs on CommonPool and is awaited, so the suspending caller on the UI thread
        // is not blocked.
        val response = async(CommonPool, block = AppointmentDetailViewModelGetAppointmentResultClosure(id, token)).await()
        return when (response) {
            is Either.Right -> {
                val appointment = response.b.appointment!!
                AppointmentResponse.Success(appointment)
            }
            is Either.Left -> {
                // Every failure kind maps to the same generic message.
                when (response.a) {
                    is Failure.ServerError -> AppointmentResponse.Error(somethingWentWrong)
                    is Failure.NetworkConnection -> AppointmentResponse.Error(somethingWentWrong)
                    else -> AppointmentResponse.Error(somethingWentWrong)
                }
            }
        }

    }


    fun changeStatus(status: String?) {
        actionData.value = AppointmentActionResponse.IsPosting
        try {
            // The cast succeeds only after a successful load; while appointmentData holds Loading
            // or Error it throws, and the catch below turns that into an Error action.
            val appointmentId = (appointmentData.value as AppointmentResponse.Success).appointment.id
            // A null appointment id starts no request.
            appointmentId?.let { id ->
                launch(UI, block = AppointmentDetailViewModelChangeStatusInlinedLetLambda1(this, id, status))
            }
        } catch (error: Exception) {
            actionData.value = AppointmentActionResponse.Error(somethingWentWrong)
        }
    }

    fun changeStatus(request: ApprovalRequest) {
        actionData.value = AppointmentActionResponse.IsPosting
        // Unlike the other overload, this posts the caller's request directly and does not need a
        // loaded appointment.
        launch(UI) { actionData.value = postStatus(request) }
    }

    suspend fun postStatus(request: ApprovalRequest): AppointmentActionResponse {
        val response = async(CommonPool) { changeAppointmentStatus(token, request) }.await()
        return when (response) {
            is Either.Right ->
                AppointmentActionResponse.Success(appointStatusSuccess)
            is Either.Left -> {
                // A SuccessFullResponse failure still counts as success, and every Error carries
                // the original request back to observers.
                when (response.a) {
                    is Failure.SuccessFullResponse -> {
                        AppointmentActionResponse.Success(appointStatusSuccess)
                    }
                    is Failure.ServerError -> {
                        AppointmentActionResponse.Error(somethingWentWrong, request)
                    }
                    is Failure.NetworkConnection -> {
                        AppointmentActionResponse.Error(somethingWentWrong, request)
                    }
                    else -> AppointmentActionResponse.Error(somethingWentWrong, request)
                }
            }
        }
    }

}
