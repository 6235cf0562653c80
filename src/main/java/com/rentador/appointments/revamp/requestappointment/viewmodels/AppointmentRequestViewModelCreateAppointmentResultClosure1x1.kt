/*
 * Does the network step of creating an appointment: it builds a repository and posts the request
 * held by the given create-appointment block, using the view model's auth token, and returns the
 * repository's Either of Failure or RequestAppointment.
 */
package com.rentador.appointments.revamp.requestappointment.viewmodels

import apiUtils.Either
import apiUtils.Failure

import client.appointment.models.RequestAppointment

import com.rentador.appointments.revamp.requestappointment.repositories.AppointmentRequestRepository

import kotlinx.coroutines.experimental.CoroutineScope

// Posts the appointment request of the enclosing create-appointment coroutine
internal class AppointmentRequestViewModelCreateAppointmentResultClosure1x1(
    private val createAppointmentClosure: AppointmentRequestViewModelCreateAppointmentClosure
) : suspend (CoroutineScope) -> Either<Failure, RequestAppointment> {

    override suspend fun invoke(scope: CoroutineScope): Either<Failure, RequestAppointment> {
        // A new repository is built on every invocation, and none is kept between calls.
        val repository = AppointmentRequestRepository()
        // authToken is lateinit, so this throws if initialize was never called on the view model.
        return repository.postAppointmentRequest(
                createAppointmentClosure.createAppointmentRequest,
                createAppointmentClosure.viewModel.authToken)
    }
}
