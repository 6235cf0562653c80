/*
 * Fetches one page of a user's appointments and turns the outcome into an Either, with the page on
 * the Right or a Failure on the Left. The single method builds the call, executes it, and maps the
 * body content, status code and exceptions onto Failure cases, so callers get a value instead of
 * an exception.
 */
package com.rentador.appointments.revamp.listappointments.repositories

import apiUtils.Either
import apiUtils.Failure
import client.appointment.AppointmentService
import client.appointment.models.PagedResultAppointment

class AppointmentListRepository {

    /**
     * With the defaults, the request asks for offset 0 and at most 100 items, passing an empty
     * status string.
     */
    fun getAllAppointments(userId: String, xToken: String, status: String = "", offset: Int = 0, limit: Int = 100): Either<Failure, PagedResultAppointment> {
        try {
            // Building the call sits inside the outer try, so an exception here also ends as
            // ServerError.
            val appointmentListModelCall = AppointmentService.api.getAllAppointments(userId, xToken, status, offset, limit)
            return try {
                    val response = appointmentListModelCall.execute()
                    when {
                        response.isSuccessful -> when {
                            // A page is returned only when the body exists and its appointment
                            // list has at least one entry; a null or empty list falls to NoResults
                            // below.
                            response.body() != null && !response.body()?.appointment.isNullOrEmpty() -> try {
                                Either.Right(response.body()!!)
                            } catch (exception: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                            response.body()!=null && response.body()?.appointment.isNullOrEmpty()-> Either.Left(Failure.NoResults)
                            else -> {
                                // Reached for a successful response with no body, so the code is
                                // mapped by range; for example, 204 yields
                                // SuccessFullResponse(204).
                                val code = response.code()
                                when (code) {
                                    in 200..207 -> {
                                        Either.Left(Failure.SuccessFullResponse(errorCode = response.code()))
                                    }
                                    in 300..308 -> {
                                        Either.Left(Failure.RedirectionResponse(errorCode = response.code()))
                                    }
                                    in 400..451 -> {
                                        Either.Left(Failure.ClientErrorResponse(errorCode = response.code()))
                                    }
                                    in 500..511 -> {
                                        Either.Left(Failure.ServerErrorResponse(errorCode = response.code()))
                                    }
                                    else -> {

                                        Either.Left(Failure.ServerError)
                                    }
                                }
                            }
                        }
                        else -> Either.Left(Failure.ServerError)
                    }
                }
                catch(exception:IllegalStateException) {
                    Either.Left(Failure.ResponseExpectedChangedError)
                }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }
}
