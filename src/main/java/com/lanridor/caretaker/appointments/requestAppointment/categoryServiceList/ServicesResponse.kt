/*
 * The states a service list load can report: a loaded list, an error message, or loading. Because
 * the class is sealed, a when over it needs no else branch.
 */
package com.lanridor.caretaker.appointments.requestAppointment.categoryServiceList

import com.lanridor.caretaker.appointments.requestAppointment.model.ServiceUIModel

sealed class ServicesResponse {
    data class Success(val list: ArrayList<ServiceUIModel>) : ServicesResponse()
    data class Error(val message: String) : ServicesResponse()
    object IsLoading : ServicesResponse()
}
