/*
 * Wraps getAppointmentFromServer as a suspending function taking a coroutine scope, returning its
 * Either of Failure or AppointmentResponse unchanged.
 */
package com.rentador.appointments.appointmentDetail

import apiUtils.Either
import apiUtils.Failure

import com.rentador.appointments.repository.getAppointmentFromServer

import kotlinx.coroutines.experimental.CoroutineScope

/** Loads a single appointment from the server. */
internal class AppointmentDetailViewModelGetAppointmentResultClosure(
    private val id: String,
    private val token: String
) : suspend (CoroutineScope) -> Either<Failure, client.appointment.models.AppointmentResponse> {

  /**
   * The scope argument is unused; id and token pass straight through.
   */
  override suspend fun invoke(scope: CoroutineScope): Either<Failure, client.appointment.models.AppointmentResponse> =
      getAppointmentFromServer(id, token)
}
