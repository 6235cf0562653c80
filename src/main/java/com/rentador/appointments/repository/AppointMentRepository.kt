/*
 * Wraps four blocking appointment calls on AppointmentService.api, and each one follows the same
 * steps: build the call, execute it on the calling thread, then turn the response into an Either
 * with data on the Right or a Failure on the Left. A successful response with a body yields Right;
 * the list functions return NoResults instead when the list is empty. A successful response
 * without a body is classified by its status code, and any unsuccessful status becomes
 * ServerError. An IllegalStateException during execution maps to ResponseExpectedChangedError,
 * while any other exception is printed and ends in ServerError.
 */
package com.rentador.appointments.repository

import apiUtils.Either
import apiUtils.Failure
import client.appointment.AppointmentService
import client.appointment.models.Appointment
import client.appointment.models.AppointmentResponse
import client.appointment.models.ApprovalRequest

/**
 * Fetches one appointment by id, sending the token with the request, and returns the whole
 * response body on success.
 */
fun getAppointmentFromServer(id: String, token: String): Either<Failure, AppointmentResponse> {
    try {
        val call = AppointmentService.api.getAppointment(id, token)
        try {
            // execute() blocks until the reply arrives. A network exception is not an
            // IllegalStateException, so it skips the inner catch, is printed by the outer one and
            // reaches the ServerError return at the bottom.
            val response = call.execute()
            if (response.isSuccessful) {
                if (response.body() != null) {
                    response.body().let {
                        return if (it == null) {
                            Either.Left(Failure.NoResults)
                        } else {
                            try {
                                // Wrapped in try so that a failure while building the Right is
                                // reported as TransformError rather than reaching the outer
                                // handler.
                                Either.Right(response.body()!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    }
                } else {
                    // Reached when the status is successful but there is no body. For example, 204
                    // gives SuccessFullResponse(204), while a successful code outside 200..207,
                    // such as 208, falls to the else and becomes ServerError.
                    return when (response.code()) {
                        in 200..207 -> {
                            Either.Left(Failure.SuccessFullResponse(response.code()))
                        }
                        in 300..308 -> {
                            Either.Left(Failure.RedirectionResponse(response.code()))
                        }
                        in 400..451 -> {
                            Either.Left(Failure.ClientErrorResponse(response.code()))
                        }
                        in 500..511 -> {
                            Either.Left(Failure.ServerErrorResponse(response.code()))
                        }
                        else -> {
                            Either.Left(Failure.ServerError)
                        }
                    }
                }
            } else {
                // Every unsuccessful status, whether 404 or 500, lands here and is reported as
                // plain ServerError without its code; the status-code ranges above only apply to
                // bodiless successes.
                return if (response.isSuccessful) {
                    // Handled at top
                    throw NoWhenBranchMatchedException()
                } else {
                    Either.Left(Failure.ServerError)
                }
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException while executing or reading the response gets its own
            // failure type, kept apart from the general ServerError.
            return Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        // Any other exception, including one thrown while building the call, is only printed here,
        // and control then falls through to the final ServerError return.
        e.printStackTrace()
    }

    return Either.Left(Failure.ServerError)
}

/**
 * Sends an ApprovalRequest with the token. Void has no instances, so a successful reply carries a
 * null body and goes to the status-code branch; a 200 therefore returns
 * Left(SuccessFullResponse(200)) rather than Right.
 */
fun changeAppointmentStatus(token: String, request: ApprovalRequest): Either<Failure, Void> {
    try {
        val call = AppointmentService.api.approveAppointment(token, request)
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                if (response.body() != null) {
                    response.body().let {
                        return if (it == null) {
                            Either.Left(Failure.NoResults)
                        } else {
                            try {
                                Either.Right(response.body()!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    }
                } else {
                    // For this call, the branch below is the usual outcome of a successful update,
                    // as the Void body leaves nothing to wrap in Right.
                    return when (response.code()) {
                        in 200..207 -> {
                            Either.Left(Failure.SuccessFullResponse(response.code()))
                        }
                        in 300..308 -> {
                            Either.Left(Failure.RedirectionResponse(response.code()))
                        }
                        in 400..451 -> {
                            Either.Left(Failure.ClientErrorResponse(response.code()))
                        }
                        in 500..511 -> {
                            Either.Left(Failure.ServerErrorResponse(response.code()))
                        }
                        else -> {
                            Either.Left(Failure.ServerError)
                        }
                    }
                }
            } else {
                return if (response.isSuccessful) {
                    // Handled at top
                    throw NoWhenBranchMatchedException()
                } else {
                    Either.Left(Failure.ServerError)
                }
            }
        } catch (e: IllegalStateException) {
            // Same mapping as the single-appointment fetch: an IllegalStateException here means
            // ResponseExpectedChangedError.
            return Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return Either.Left(Failure.ServerError)
}

/**
 * Loads a page of a patient's appointments. offset and limit (default 100) are passed through
 * unchanged, with an empty string as the third argument. A null patient_id throws at the !! before
 * the call is built, and the outer catch turns that into ServerError.
 */
fun getAllAppointments(patient_id: String?, usertoken: String, offset: Int, limit: Int = 100): Either<Failure, List<Appointment>> {
    try {
        val call = AppointmentService.api.getAllAppointments(
                patient_id!!,
                usertoken,
                "",
                offset,
                limit
        )
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                if (response.body() != null) {
                    response.body().let {
                        // A missing appointment list fails with an NPE, reported as a server error
                        return if (it?.appointment?.isEmpty()!!) {
                            // An empty list returns NoResults rather than a Right holding no
                            // items.
                            Either.Left(Failure.NoResults)
                        } else {
                            try {
                                // Returns only the appointment list, not the response that wraps
                                // it.
                                Either.Right(response.body()!!.appointment!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    }
                } else {
                    return when (response.code()) {
                        in 200..207 -> {
                            Either.Left(Failure.SuccessFullResponse(response.code()))
                        }
                        in 300..308 -> {
                            Either.Left(Failure.RedirectionResponse(response.code()))
                        }
                        in 400..451 -> {
                            Either.Left(Failure.ClientErrorResponse(response.code()))
                        }
                        in 500..511 -> {
                            Either.Left(Failure.ServerErrorResponse(response.code()))
                        }
                        else -> {
                            Either.Left(Failure.ServerError)
                        }
                    }
                }
            } else {
                return if (response.isSuccessful) {
                    // Handled at top
                    throw NoWhenBranchMatchedException()
                } else {
                    Either.Left(Failure.ServerError)
                }
            }
        } catch (e: IllegalStateException) {
            return Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached only after the outer catch has printed an exception.
    return Either.Left(Failure.ServerError)
}


/**
 * Same paging flow for a guardian within a tenant, with startTime also sent. Both tenantId and
 * guardianId are forced non-null, so either one being null ends in ServerError.
 */
fun getAllAppointmentsForGuardian(
        tenantId: String?
        , guardianId: String?
        , usertoken: String
        , offset: Int
        , limit: Int = 100
        , startTime: Long): Either<Failure, List<Appointment>> {
    try {
        // startTime is passed before limit in this call, the reverse of this function's parameter
        // order.
        val call = AppointmentService.api.getAllAppointmentsForGuardian(
                tenantId!!
                , guardianId!!
                , usertoken
                , ""
                , offset
                ,startTime
                , limit
        )
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                if (response.body() != null) {
                    response.body().let {
                        // A missing appointment list fails with an NPE, reported as a server error
                        return if (it?.appointment?.isEmpty()!!) {
                            // As with the patient list, an empty page returns NoResults.
                            Either.Left(Failure.NoResults)
                        } else {
                            try {
                                Either.Right(response.body()!!.appointment!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    }
                } else {
                    return when (response.code()) {
                        in 200..207 -> {
                            Either.Left(Failure.SuccessFullResponse(response.code()))
                        }
                        in 300..308 -> {
                            Either.Left(Failure.RedirectionResponse(response.code()))
                        }
                        in 400..451 -> {
                            Either.Left(Failure.ClientErrorResponse(response.code()))
                        }
                        in 500..511 -> {
                            Either.Left(Failure.ServerErrorResponse(response.code()))
                        }
                        else -> {
                            Either.Left(Failure.ServerError)
                        }
                    }
                }
            } else {
                return if (response.isSuccessful) {
                    // Handled at top
                    throw NoWhenBranchMatchedException()
                } else {
                    Either.Left(Failure.ServerError)
                }
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from this call maps to ResponseExpectedChangedError, like
            // in the other three functions.
            return Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Same fallback as the other functions, reached after an exception has been printed.
    return Either.Left(Failure.ServerError)
}
