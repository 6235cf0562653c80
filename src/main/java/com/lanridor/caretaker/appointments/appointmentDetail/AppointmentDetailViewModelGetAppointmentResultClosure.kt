/*
 * Coroutine body that fetches one appointment from the server by id and token. It returns either a
 * Failure or the appointment response.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import apiUtils.Either
import apiUtils.Failure
import com.rentador.appointments.repository.getAppointmentFromServer
import kotlinx.coroutines.experimental.CoroutineScope

internal class AppointmentDetailViewModelGetAppointmentResultClosure(private val id: String,
                                                                      private val token: String) : suspend CoroutineScope.() -> Either<Failure, client.appointment.models.AppointmentResponse> {
    override suspend fun invoke(scope: CoroutineScope): Either<Failure, client.appointment.models.AppointmentResponse> {
        // The result is returned as is, so callers must handle both the Failure case and the
        // response case.
        return getAppointmentFromServer(id, token)
    }
}
