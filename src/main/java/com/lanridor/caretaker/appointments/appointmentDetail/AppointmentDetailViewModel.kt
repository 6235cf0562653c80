/*
 * Holds the state of an appointment detail screen in two LiveData streams: appointmentData for
 * loading the appointment and actionData for posting status changes. initialize reads the
 * appointment id from the intent and starts the first load, and getAppointment() reloads with that
 * same id, so initialize must run before it. Each network call runs on CommonPool through async,
 * and its result is written back on the UI dispatcher. Every kind of load failure is reported with
 * one shared message.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.rentador.com.database.tenantConfig.model.Configuration

import apiUtils.Either
import apiUtils.Failure

import client.appointment.models.ApprovalRequest

import com.rentador.appointments.repository.changeAppointmentStatus
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.R

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class AppointmentDetailViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Set by the first initialize call, so later calls neither re-read the intent nor reload.
     */
    private var isInitialied: Boolean = false
    /**
     * Assigned only in initialize, so calling getAppointment() before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appointmentId: String

    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private val appointStatusSuccess = application.getString(R.string.appointment_status_changed_successfully)
    var appointmentData = MutableLiveData<AppointmentResponse>()
    var actionData = MutableLiveData<AppointmentActionResponse>()
    val configuration: Configuration? = ConfigurationManager.getInstance(application).configuration
    fun initialize(intent: Intent) {
        // Loads the appointment only on the first call
        if (!isInitialied) {
            appointmentId = intent.getStringExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID")
            // Loading is set right away, before the coroutine starts, so observers see it before
            // the request finishes.
            appointmentData.value = AppointmentResponse.Loading
            launch(UI) {
                appointmentData.value = getAppointment(appointmentId, session.id)
            }
            isInitialied = true
        }
    }
    fun getAppointment() {
        appointmentData.value = AppointmentResponse.Loading
        launch(UI) {
            appointmentData.value = getAppointment(appointmentId, session.id)
        }

    }

   /**
    * Runs the fetch closure on CommonPool and maps Right to Success, while every Left, whatever
    * the failure, becomes Error with the same message.
    */
   private suspend fun getAppointment(id: String, token: String): AppointmentResponse {

        return when (val response = async(CommonPool, block = AppointmentDetailViewModelGetAppointmentResultClosure(id, token)).await()) {
            is Either.Right -> AppointmentResponse.Success(response.b)
            is Either.Left -> when (response.a) {
                is Failure.ServerError -> AppointmentResponse.Error(somethingWentWrong)
                is Failure.NetworkConnection -> AppointmentResponse.Error(somethingWentWrong)
                else -> AppointmentResponse.Error(somethingWentWrong)
            }
        }
    }

    /**
     * The cast throws if appointmentData holds Loading, Error or null, and the catch turns that
     * into an Error. If the appointment or its id is null, nothing is launched and actionData
     * keeps IsPosting.
     */
    fun changeStatus(status: String?) {
        actionData.value = AppointmentActionResponse.IsPosting
        try {
            (appointmentData.value as AppointmentResponse.Success).appointmentResponse.appointment?.id?.let {
                launch(UI, block = AppointmentDetailViewModelChangeStatusInlinedLetLambda1(this, it, status))
            }
        } catch (e: Exception) {
            actionData.value = AppointmentActionResponse.Error(somethingWentWrong)
        }
    }

    fun changeStatus(request: ApprovalRequest) {
        actionData.value = AppointmentActionResponse.IsPosting

        launch(UI) {
            actionData.value = postStatus(request)
        }
    }

    /**
     * A Left carrying Failure.SuccessFullResponse counts as success. Every other failure returns
     * Error holding the request that was sent.
     */
    internal suspend fun postStatus(request: ApprovalRequest): AppointmentActionResponse {

        return when (val response = async(CommonPool) {
            changeAppointmentStatus(session.id, request)
        }.await()) {
            is Either.Right -> AppointmentActionResponse.Success(appointStatusSuccess)
            is Either.Left -> when(response.a){
                is Failure.SuccessFullResponse -> AppointmentActionResponse.Success(appointStatusSuccess)
                is Failure.ServerError ->  AppointmentActionResponse.Error(somethingWentWrong,request)
                is Failure.NetworkConnection ->  AppointmentActionResponse.Error(somethingWentWrong,request)
                else ->  AppointmentActionResponse.Error(somethingWentWrong,request)
            }
        }
    }

}
