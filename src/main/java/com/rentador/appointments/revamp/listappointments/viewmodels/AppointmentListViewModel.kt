/*
 * Loads a patient's appointments through the repository on the UI coroutine context, keeps those
 * the validator accepts, maps each to a display model and publishes loading, success or error
 * states through one LiveData. initialize must run before getAllAppointments, because the lateinit
 * patient id and token are read there; any later initialize calls are ignored. The offset field is
 * shared across calls and advances after each page, so a default call continues where the last one
 * stopped. Status texts and the no-service text are read from string resources once, at
 * construction.
 */
package com.rentador.appointments.revamp.listappointments.viewmodels

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either

import client.appointment.models.Appointment
import client.appointment.validator.AppointmentValidator

import com.rentador.appointments.R
import com.rentador.appointments.helpers.Constants
import com.rentador.appointments.revamp.listappointments.models.AppointmentUIModel
import com.rentador.appointments.revamp.listappointments.repositories.AppointmentListRepository

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class AppointmentListViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var authToken: String
    lateinit var patientName: String
    lateinit var patientId: String
    private var tenantId: String? = null
    /**
     * Set by the first initialize call so that later calls cannot overwrite the stored token,
     * tenant, patient id or name.
     */
    var isInitialzed: Boolean = false

    /**
     * Paging position passed to the repository; it grows by the unfiltered count returned, so with
     * limit 100 and 100 items received, the next default call starts at 100.
     */
    var offset = 0
    private val appointmentApproved: String = application.getString(R.string.approved_appointment)
    private val appointmentRejected: String = application.getString(R.string.rejected_appointment)
    private val appointmentFinished: String = application.getString(R.string.finished_appointment)
    private val appointmentPending: String = application.getString(R.string.pending_appointment)
    private val appointmentDeleted: String = application.getString(R.string.deleted_appointment)
    private val noOfferings: String = application.getString(R.string.no_service)

    val appointmentListResponse = MutableLiveData<AppointmentListResponse>()
    /**
     * Page size sent with every request.
     */
    internal val limit = 100

    fun initialize(
        authToken: String,
        tenantId: String,
        patientId: String,
        patientName: String
    ) {
        if (!isInitialzed) {
            isInitialzed = true
            this.authToken = authToken
            this.tenantId = tenantId
            this.patientId = patientId
            this.patientName = patientName
        }
    }

    /**
     * Get the appointments.
     *
     * @param newOffset
     */
    fun getAllAppointments(newOffset: Int = offset, status: String = "") {
        // The coroutine reads the field rather than the parameter, so it must be set before
        // launch.
        offset = newOffset;
        launch(UI) {
            // Observers always see IsLoading first, then one Success or one Error for this
            // request.
            appointmentListResponse.value = AppointmentListResponse.IsLoading
            when (val response = async {
                AppointmentListRepository().getAllAppointments(
                    this@AppointmentListViewModel.patientId,
                    authToken,
                    status,
                    offset,
                    limit
                )
            }.await()) {
                is Either.Right -> {

                    // Counts every returned item, including those the validator drops below, so
                    // dropped items are not fetched again; a null list throws here.
                    offset += response.b.appointment!!.size

                    val updatedList = ArrayList<Appointment>()
                    response.b.appointment?.forEach {
                        // Only validator-accepted items are kept, which the non-null assertion on
                        // the next line relies on.
                        if(AppointmentValidator().validateAppointment(it)){
                            updatedList.add(it!!)
                        }
                    }
                    // Each Success carries only the current page, not the pages loaded before it.
                    appointmentListResponse.value =
                        AppointmentListResponse.Success(ArrayList(updatedList.map { convertToUIModel(it) }))
                }
                is Either.Left -> appointmentListResponse.value =
                    (AppointmentListResponse.Error((response.a).toString()))
            }
        }
    }


    /**
     * Maps an appointment JSON item to the appointment UI model for display.
     *
     * @param appointment - original JSON representation
     *
     * @return
     */
    internal fun convertToUIModel(appointment: Appointment): AppointmentUIModel {
        // A missing id, start date, attendee or attender name or id, or category throws; title and
        // chatSessionId are passed through unchecked.
        return AppointmentUIModel(
            appointmentId = appointment.id!!,
            appointmentName = appointment.title,
            appointmentTime = appointment.schedule!!.startDate!!,
            attendeeName = appointment.attendeeName!!,
            attenderName = appointment.attenderName!!,
            attendeeId = appointment.attendeeId!!,
            attenderId = appointment.attenderId!!,
            status = getAppointmentStatusText(appointment),
            chatSessionId = appointment.chatSessionId,
            serviceSummary = getServiceSummary(appointment),
            serviceCategory = appointment.serviceCategory!!
        )
    }

    /**
     * Returns the status text from the status resources.
     *
     * @param appointment - the appointment to be filtered
     *
     * @return
     */
    private fun getAppointmentStatusText(appointment: Appointment): String {
        // Any status not matched here falls back to the finished text, so it displays the same as
        // FINISHED.
        return when (appointment.overallStatus) {
            Constants.APPROVED -> appointmentApproved
            Constants.PENDING -> appointmentPending
            Constants.REJECTED -> appointmentRejected
            Constants.DELETED -> appointmentDeleted
            Constants.FINISHED -> appointmentFinished
            else -> appointmentFinished
        }
    }


    /**
     * Pulls out service list from appointment JSON and returns user friendly string
     * to show offerings summary on appointment list item.
     *
     * @param appointment - original JSON representation
     *
     * @return
     */
    private fun getServiceSummary(appointment: Appointment): String {
        // Example: service "X" with three ids gives "X and 2 others", two ids give "X and 1
        // other", one id gives "X"; a null service or an empty id list gives the no-service text,
        // while a null id list with a service set throws.
        val firstOffering = appointment.service ?: return noOfferings
        val offeringIds = appointment.serviceIds!!

        if (offeringIds.isEmpty()) {
            return noOfferings
        }

        return if (offeringIds.size > 2) {
            "$firstOffering and ${offeringIds.size - 1} others"
        } else if (offeringIds.size == 2) {
            "$firstOffering and 1 other"
        } else { // size must be 1
            firstOffering
        }
    }


    /**
     * The states published on appointmentListResponse during a load.
     */
    sealed class AppointmentListResponse {
        data class Success(val appointments: List<AppointmentUIModel>) :
            AppointmentListResponse()

        object IsLoading : AppointmentListResponse()
        data class Error(val message: String) : AppointmentListResponse()
    }

}
