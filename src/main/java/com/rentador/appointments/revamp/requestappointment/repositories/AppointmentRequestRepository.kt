/*
 * Runs three blocking network calls through AppointmentService.api (service categories for a
 * tenant, services in a category, and posting an appointment request) and turns each outcome into
 * Either, where Right holds a usable body and Left a Failure. All three follow the same order: a
 * non-2xx status becomes ServerError, a 2xx status with no body becomes a Failure picked by status
 * code, an empty result becomes NoResults, and anything else is Right. An IllegalStateException
 * during the call maps to ResponseExpectedChangedError; any other exception is printed and becomes
 * ServerError. Because execute() blocks, the caller's thread waits for the whole exchange.
 */
package com.rentador.appointments.revamp.requestappointment.repositories

import apiUtils.Either
import apiUtils.Failure

import client.appointment.AppointmentService
import client.appointment.models.RequestAppointment
import client.appointment.models.Service
import client.appointment.models.ServiceCategory

class AppointmentRequestRepository {

    /**
     * Returns Right only with a non-empty category list; every other outcome is a Left.
     */
    fun getServiceCategories(tenantId: String, xToken: String): Either<Failure, List<ServiceCategory>> {
        return try {
            val call = AppointmentService.api.getServiceCategoryForAppointment(tenantId, xToken)
            try {
                // Synchronous execution; the result is ready when this returns, or an exception is
                // thrown.
                val response = call.execute()
                when (response.isSuccessful) {
                    true -> when (response.body()) {
                        // isSuccessful only holds for 200 to 299, so here only the first range can
                        // match, e.g. a 204 with no body gives SuccessFullResponse(204), while a
                        // 226 falls to ServerError.
                        null -> when (response.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                        else -> when (response.body()!!.isEmpty()){
                            // An empty list is reported as NoResults, so callers never receive an
                            // empty Right.
                            true -> Either.Left(Failure.NoResults)
                            else -> {
                                try {
                                    Either.Right(response.body()!!)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                        }
                    }
                    // Any non-2xx status, such as 404 or 500, collapses to ServerError without the
                    // code.
                    false -> Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                // Only IllegalStateException is caught here; other exceptions from execute() reach
                // the outer catch and become ServerError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        }catch (e : Exception){
            // The outer catch also covers building the call, so a failure to create the API or the
            // request yields ServerError too.
            e.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }

    /**
     * Same decision order as getServiceCategories, differing only in the endpoint and in keying on
     * the category id.
     */
    fun getServicesByCategory(categoryId: String, xToken: String): Either<Failure, List<Service>> {
        return try {
            val call = AppointmentService.api.getServicesFromCategory(categoryId, xToken)
            try {
                val response = call.execute()
                when (response.isSuccessful) {
                    true -> when (response.body()) {
                        null -> when (response.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                        else -> when (response.body()!!.isEmpty()){
                            true -> Either.Left(Failure.NoResults)
                            else -> {
                                try {
                                    Either.Right(response.body()!!)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                        }
                    }
                    false -> Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        }catch (e : Exception){
            e.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }

    /**
     * On success Right holds the RequestAppointment the server returned, not the one sent.
     */
    fun postAppointmentRequest(requestAppointment: RequestAppointment, xToken: String): Either<Failure, RequestAppointment> {
        return try {
            val call = AppointmentService.api.requestAppointment(requestAppointment, xToken)
            try {
                val response = call.execute()
                when (response.isSuccessful) {
                    true -> when (response.body()) {
                        null -> when (response.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                        else -> when (response.body()!!.id == null){
                            true -> Either.Left(Failure.NoResults)
                            else -> {
                                try {
                                    Either.Right(response.body()!!)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                        }
                    }
                    // A rejected request with any non-2xx status is reported as ServerError, like
                    // the two reads.
                    false -> Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        }catch (e : Exception){
            e.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }
}
