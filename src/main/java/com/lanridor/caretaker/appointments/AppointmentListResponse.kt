/*
 * Represents an appointment list load as loaded rows, an error with an optional image resource, or
 * loading.
 */
package com.lanridor.caretaker.appointments

sealed class AppointmentListResponse {
    data class Success(val list: ArrayList<AppointmentUIModel>) : AppointmentListResponse()
    data class Error(val message: String, val image: Int? = null) : AppointmentListResponse()
    object IsLoading : AppointmentListResponse()
}
