/*
 * Runs two vitals lookups against VitalsService and wraps each outcome in an Either: Right holds
 * the response body and Left holds a Failure. Both methods follow the same path: build the call,
 * execute it on the calling thread, check the status and body, then check that the body has usable
 * content. Exceptions are sorted into two Failure kinds by nested try blocks.
 */
package com.lanridor.caretaker.vitalHistory

import apiUtils.Either
import apiUtils.Failure

import client.vital.VitalsService
import client.vital.models.Vital
import client.vital.models.vitalsbytype.VitalsByTypeResponse

/*
 * Network calls for VitalsService to retrieve Vitals Data
 */


class VitalsRepository
{
    // Returns Right only when the call succeeds, the body is non-null and its result is non-empty.
    // For example, a 200 with an empty result gives Left(NoResults).
    fun getVitalsByType(userId: String,xToken:String,start:Long,end:Long,offset:Int,limit:Int,vitalType:String): Either<Failure, VitalsByTypeResponse> {
        return try {

            val call = VitalsService.api.getVitalsByTypeForUser(xToken,userId,start,end,offset,limit,vitalType)

            try {
                val response = call.execute()//makes connection

                when (response.isSuccessful) {

                    true -> when (response.body()) {
                        // A successful status with no body is reported by its code, so a 204 with
                        // no content becomes Left(SuccessFullResponse(204)).
                        null -> when (response.code()) {

                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }

                        else ->
                        {
                            // isNullOrEmpty treats a missing result and an empty one alike, so
                            // both map to NoResults.
                            when (response?.body()?.result.isNullOrEmpty()) {

                                true -> Either.Left(Failure.NoResults)
                                else -> try {

                                    Either.Right(response.body()!!)
                                } catch (error: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                        }
                    }
                    // Any unsuccessful status maps to ServerError whatever its code, so a 404 also
                    // yields ServerError.
                    false -> Either.Left(Failure.ServerError)
                }
            }
            catch (error: IllegalStateException) {

                // The inner catch handles IllegalStateException before the outer catch can, which
                // keeps it apart from the generic ServerError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (error: Exception) {
            // Any other exception, such as a connection failure during execute, is printed and
            // mapped to ServerError.
            error.printStackTrace()
            Either.Left(Failure.ServerError)
        }

    }

    // Uses the same flow as getVitalsByType, but success here requires a non-null parameters field
    // on the returned Vital.
    fun getVitalDetails(vitalId: String,xToken:String): Either<Failure, Vital> {
        return try {

            val call = VitalsService.api.getVital(xToken,vitalId)

            try {
                val response = call.execute()//makes connection

                when (response.isSuccessful) {

                    true -> when (response.body()) {
                        null -> when (response.code()) {

                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }

                        else ->
                        {
                            // A Vital body whose parameters are null counts as NoResults, even
                            // though a body was returned.
                            when (response.body()?.parameters == null) {

                                true -> Either.Left(Failure.NoResults)
                                else -> try {

                                    Either.Right(response.body()!!)
                                } catch (error: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                        }
                    }
                    false -> Either.Left(Failure.ServerError)
                }
            }
            catch (error: IllegalStateException) {

                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (error: Exception) {
            error.printStackTrace()
            Either.Left(Failure.ServerError)
        }

    }
}
