/*
 * Represents the three outcomes of loading an appointment list: the loaded items, an error
 * message, or loading in progress.
 */
package com.rentador.appointments.appointmentList

import java.util.ArrayList

sealed class GuardianAppointmentListResponse {
    data class Success(val list: ArrayList<AppointmentUIModel>) : GuardianAppointmentListResponse()

    data class Error(val message: String) : GuardianAppointmentListResponse()

    /**
     * A single shared instance, since the loading state carries no data.
     */
    object IsLoading : GuardianAppointmentListResponse()
}
