/*
 * Represents an appointment list load as loaded rows, still loading, or a failure message.
 */
package com.rentador.appointments.appointmentList

sealed class AppointmentListResponse {
    data class Success(val list: ArrayList<AppointmentUIModel>): AppointmentListResponse()
    object IsLoading: AppointmentListResponse()
    data class Error(val message: String): AppointmentListResponse()
}
