/*
 * Describes a service-list load as in progress, a loaded list, or a failure with its message.
 */
package com.rentador.appointments.requestAppointment.categoryServiceList

import com.rentador.appointments.requestAppointment.model.ServiceUIModel

sealed class ServicesResponse {
    object IsLoading: ServicesResponse()
    data class Success(val list: ArrayList<ServiceUIModel>): ServicesResponse()
    data class Error(val message: String): ServicesResponse()
}
