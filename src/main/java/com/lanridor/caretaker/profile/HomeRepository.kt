/*
 * Wraps remote calls for vitals, the patient summary, contacts, guardians, file upload and user
 * details, and turns each outcome into an Either whose Left is a Failure and whose Right is the
 * response body. Every method takes the same path: it builds a call from a shared api object,
 * executes it in place, checks for success, then checks the body against that method's own idea of
 * empty. Failures come from three layers: classifying the response, an IllegalStateException
 * mapped to ResponseExpectedChangedError, and any other exception, which is printed and mapped to
 * ServerError. The class holds no state, so the methods can be called in any order.
 */
package com.lanridor.caretaker.profile

import apiUtils.Either
import apiUtils.Either.Left
import apiUtils.Either.Right
import apiUtils.Failure

import client.media.MediaService
import client.patient.PatientApi
import client.patient.models.Contact
import client.patient.models.ContactByType
import client.patient.models.PatientSummaryResponse
import client.users.UsersApi
import client.users.models.User
import client.vital.VitalsService
import client.vital.models.latestvitals.LatestVitalsResponse

import okhttp3.RequestBody

/**
 * Has no fields, so callers pass the token and identifiers on every call instead of setting them
 * once.
 */
class HomeRepository{

    /**
     * Returns NoResults when a body arrives without vitalsSections, so a Right from this method
     * always carries a non-null vitalsSections.
     */
    fun getLatestVitals(userId: String, xToken: String): Either<Failure, LatestVitalsResponse>
    {
        try {
            // The token goes first and the user id second here, the reverse of the patient calls
            // below; the two trailing arguments are fixed for every caller.
            val call = VitalsService.api.getLatestVitals(xToken, userId,2, false)
            try {
                // apply makes isSuccessful, body() and code() refer to the response, and the
                // return inside it leaves the whole method, so whichever branch of the when
                // matches becomes the method's result.
                call.execute().apply {
                    return when {
                        // Only a successful response can yield Right; an unsuccessful one falls
                        // through to the final else and becomes ServerError whatever its status,
                        // so a 404 is reported the same way as a 500.
                        isSuccessful -> {
                            if (body() != null) {
                                if (body()!!.vitalsSections == null) Left(Failure.NoResults)
                                else try {
                                    Right(body()!!)
                                } catch (e: Exception) {
                                    Left(Failure.TransformError)
                                }

                            } else {
                                // A successful response without a body is classified by status
                                // code, so a 204 becomes SuccessFullResponse(204) rather than
                                // NoResults; a code outside every listed range ends as
                                // ServerError.
                                when (code()) {
                                    in 200..207 -> Left(Failure.SuccessFullResponse(code()))
                                    in 300..308 -> Left(Failure.RedirectionResponse(code()))
                                    in 400..451 -> Left(Failure.ClientErrorResponse(code()))
                                    in 500..511 -> Left(Failure.ServerErrorResponse(code()))
                                    else -> Left(Failure.ServerError)
                                }

                            }
                        }
                        else -> Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                // Nested inside the outer try so that an IllegalStateException raised while
                // executing or reading the response gets its own Failure instead of being folded
                // into ServerError; this path prints no stack trace.
                return Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            // Catches everything else, including an exception while building the call before the
            // inner try starts, prints the trace and collapses it to ServerError.
            e.printStackTrace()
            return Left(Failure.ServerError)
        }
    }

    /**
     * Same flow as getLatestVitals, but the api receives the user id first and the token second.
     */
    fun getProfileSummary(userId:String, xToken: String): Either<Failure, PatientSummaryResponse> {
        try {
            val call = PatientApi.api.getPatientSummary(userId, xToken)
            try {
                call.execute().apply {
                    return when {
                        isSuccessful -> {
                            if (body() != null) {
                                // Both userDetails and careplanSummary must be present; if either
                                // is null the whole summary is reported as NoResults, so a caller
                                // never receives a summary missing one of them.
                                if (body()!!.userDetails == null || body()!!.careplanSummary == null) Left(Failure.NoResults)
                                else try {
                                    Right(body()!!)
                                } catch (e: Exception) {
                                    Left(Failure.TransformError)
                                }

                            } else {
                                when (code()) {
                                    in 200..207 -> Left(Failure.SuccessFullResponse(code()))
                                    in 300..308 -> Left(Failure.RedirectionResponse(code()))
                                    in 400..451 -> Left(Failure.ClientErrorResponse(code()))
                                    in 500..511 -> Left(Failure.ServerErrorResponse(code()))
                                    else -> Left(Failure.ServerError)
                                }

                            }
                        }
                        else -> Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                return Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Left(Failure.ServerError)
        }
    }

    /**
     * The type string is passed unchanged to the api as its third argument; its value is not
     * checked here.
     */
    fun getContactsByTypeForPatient(
        userId: String,
        xToken: String,
        type: String
    ): Either<Failure, List<ContactByType>> {
        try {
            val call = PatientApi.api.getContactsByTypeforPatient(userId, xToken,type)
            try {
                call.execute().apply {
                    return when {
                        isSuccessful -> {
                            if (body() != null) {
                                // An empty list is reported as NoResults rather than as Right of
                                // an empty list, so callers must read that Left as no contacts of
                                // this type and not as a transport error.
                                if (body()!!.isEmpty()) Left(Failure.NoResults)
                                else try {
                                    Right(body()!!)
                                } catch (e: Exception) {
                                    Left(Failure.TransformError)
                                }

                            } else {
                                when (code()) {
                                    in 200..207 -> Left(Failure.SuccessFullResponse(code()))
                                    in 300..308 -> Left(Failure.RedirectionResponse(code()))
                                    in 400..451 -> Left(Failure.ClientErrorResponse(code()))
                                    in 500..511 -> Left(Failure.ServerErrorResponse(code()))
                                    else -> Left(Failure.ServerError)
                                }

                            }
                        }
                        else -> Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                return Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            e.printStackTrace()

            return Left(Failure.ServerError)
        }
    }

    /**
     * Applies the same empty-list rule as getContactsByTypeForPatient, so zero guardians returns
     * NoResults instead of an empty Right.
     */
    fun getGuardiansForPatient(
        userId: String,
        xToken: String
    ): Either<Failure, List<Contact>> {
        try {
            val call = PatientApi.api.getGuardiansforPatient(userId, xToken)
            try {
                call.execute().apply {
                    return when {
                        isSuccessful -> {
                            if (body() != null) {
                                if (body()!!.isEmpty()) Left(Failure.NoResults)
                                else try {
                                    Right(body()!!)
                                } catch (e: Exception) {
                                    Left(Failure.TransformError)
                                }

                            } else {
                                when (code()) {
                                    in 200..207 -> Left(Failure.SuccessFullResponse(code()))
                                    in 300..308 -> Left(Failure.RedirectionResponse(code()))
                                    in 400..451 -> Left(Failure.ClientErrorResponse(code()))
                                    in 500..511 -> Left(Failure.ServerErrorResponse(code()))
                                    else -> Left(Failure.ServerError)
                                }

                            }
                        }
                        else -> Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                return Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Left(Failure.ServerError)
        }
    }

    /**
     * Uploads requestBody under fileName and, on success, returns the body of the response as a
     * String; unlike the other methods, no token is passed to this call.
     */
    fun postUploadFile(fileName: String, requestBody: RequestBody): Either<Failure, String> {
        try {
            val call = MediaService.api.uploadFile(fileName, requestBody)
            try {
                call.execute().apply {
                    return when {
                        isSuccessful -> {
                            if (body() != null) {
                                if (body()!! == null) Left(Failure.NoResults)
                                else try {
                                    Right(body()!!)
                                } catch (e: Exception) {
                                    Left(Failure.TransformError)
                                }

                            } else {
                                when (code()) {
                                    in 200..207 -> Left(Failure.SuccessFullResponse(code()))
                                    in 300..308 -> Left(Failure.RedirectionResponse(code()))
                                    in 400..451 -> Left(Failure.ClientErrorResponse(code()))
                                    in 500..511 -> Left(Failure.ServerErrorResponse(code()))
                                    else -> Left(Failure.ServerError)
                                }

                            }
                        }
                        else -> Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                return Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Left(Failure.ServerError)
        }
    }

    /**
     * Sends the whole User object and returns the User found in the response body; the token is
     * the first argument to updateUser.
     */
    fun updateProfileData(xToken: String, userDetails: User):Either<Failure,User> {
        try {
            val call = UsersApi.api.updateUser(xToken, userDetails)
            try {
                call.execute().apply {
                    return when {
                        isSuccessful -> {
                            if (body() != null) {
                                if (body()!! == null) Left(Failure.NoResults)
                                else try {
                                    Right(body()!!)
                                } catch (e: Exception) {
                                    Left(Failure.TransformError)
                                }

                            } else {
                                when (code()) {
                                    in 200..207 -> Left(Failure.SuccessFullResponse(code()))
                                    in 300..308 -> Left(Failure.RedirectionResponse(code()))
                                    in 400..451 -> Left(Failure.ClientErrorResponse(code()))
                                    in 500..511 -> Left(Failure.ServerErrorResponse(code()))
                                    else -> Left(Failure.ServerError)
                                }

                            }
                        }
                        else -> Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                return Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Left(Failure.ServerError)
        }
    }

    /**
     * Parameters are declared token first, but the api call receives the user id first, so a call
     * site that swaps its two arguments would send the token as the user id without any error
     * here.
     */
    fun getUserDetails(xToken: String, userId: String) :Either<Failure, User>{
        try {
            val call = UsersApi.api.getUserDetails(userId, xToken)
            try {
                call.execute().apply {
                    return when {
                        isSuccessful -> {
                            if (body() != null) {
                                if (body()!! == null) Left(Failure.NoResults)
                                else try {
                                    Right(body()!!)
                                } catch (e: Exception) {
                                    Left(Failure.TransformError)
                                }

                            } else {
                                when (code()) {
                                    in 200..207 -> Left(Failure.SuccessFullResponse(code()))
                                    in 300..308 -> Left(Failure.RedirectionResponse(code()))
                                    in 400..451 -> Left(Failure.ClientErrorResponse(code()))
                                    in 500..511 -> Left(Failure.ServerErrorResponse(code()))
                                    else -> Left(Failure.ServerError)
                                }

                            }
                        }
                        else -> Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                return Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Left(Failure.ServerError)
        }
    }
}
