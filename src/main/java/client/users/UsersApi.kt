/*
 * Declares the Retrofit endpoints under v2/users for users, dependants, guardians, caretakers,
 * wards, certificates and passwords. Most take a session token header and return an unexecuted
 * Call. The companion object lazily builds one shared implementation from Networking.retrofit.
 * getPatients is the one member with a body: it runs getWardsForCaretaker on that shared instance
 * and folds the status, body and exceptions into an Either of Failure or the user list. Callers of
 * the other methods execute or enqueue the returned Call themselves.
 */
package client.users

import apiUtils.Either
import apiUtils.Failure
import client.caretaker.CareTaker
import client.forms.models.Dependant
import client.users.models.ChangePasswordRequest
import client.users.models.User
import client.users.models.UserCertificate
import client.users.models.UserCertificatesRequest
import client.users.models.UserCertificatesResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.Networking

interface UsersApi {
    @GET("v2/users/{userId}")
    @Headers("Content-Type:application/json")
    fun getUserDetails(
        @Path("userId") userId: String,
        @Header("X-Auth-Token") xToken: String
    ): Call<User>

    /**
     * Issues the same request as getUserDetails; the two differ only in name.
     */
    @GET("v2/users/{userId}")
    @Headers("Content-Type:application/json")
    fun getUserDetailsById(
        @Path("userId") userId: String,
        @Header("X-Auth-Token") xToken: String
    ): Call<User>

    @GET("v2/users/guardian/{guardianId}/patients")
    @Headers("Content-Type:application/json")
    fun getDependants(
        @Path("guardianId") guardianId: String,
        @Header("X-AuthToken") xAuthToken: String
    ): Call<List<User>>

    /**
     * Posts a full User to create a profile and parses the reply body as a User.
     */
    @POST("v2/users")
    @Headers("Accept: application/json")
    fun createPatientProfile(
        @Header("X-Auth-Token") token: String,
        @Body user: User
    ): Call<User>

    /**
     * Links the caretaker in the body to the user in the path and parses the reply as a User.
     */
    @POST("v2/users/{userId}/caretakers")
    @Headers("Accept: application/json")
    fun assignPatientForCaretaker(
        @Header("X-Auth-Token") token: String,
        @Path("userId") userId: String,
        @Body caretaker: CareTaker
    ): Call<User>


    /**
     * Same path as getWards but with the token first; getPatients relies on this argument order.
     */
    @GET("v2/users/{userId}/wards")
    @Headers("Accept: application/json")
    fun getWardsForCaretaker(@Header("X-Auth-Token") token: String, @Path("userId") userId: String

    ): Call<List<User>>

    // Fetches the caretaker's wards and maps every HTTP outcome to an Either result.
    suspend fun getPatients(caretakerid: String, sessionId: String): Either<Failure, List<User>> = try {
        // Argument order matters here: the session id fills the token header and the caretaker id
        // fills the path.
        val call = api.getWardsForCaretaker(sessionId, caretakerid)
        try {
            // Runs the request on the calling thread; an IOException is not caught by the inner
            // catch and reaches the outer one.
            val response = call.execute()

            // Non-2xx codes are bucketed by range: 404 gives ClientErrorResponse(404) and 302
            // gives RedirectionResponse(302). Any code outside the listed ranges, such as 309 or
            // 600, gives ServerError.
            when {
                response.isSuccessful -> {
                    // A successful reply with a null body, such as a 204, falls to the code ranges
                    // and becomes SuccessFullResponse(204).
                    if (response.body() != null) {
                        // A 2xx reply with an empty list is reported as NoResults rather than as
                        // an empty success.
                        if (response.body()!!.isEmpty())
                            Either.Left(Failure.NoResults)
                        else {
                            try {
                                Either.Right(response.body()!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    } else when (response.code()) {
                        in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                }
                else -> when (response.code()) {
                    in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                    else -> Either.Left(Failure.ServerError)
                }
            }
        } catch (e: IllegalStateException) {
            // Call.execute throws IllegalStateException when the same Call was already executed,
            // which maps here to ResponseExpectedChangedError.
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        // Any other exception, including I/O failures from execute, is printed and reported as
        // TransformError.
        e.printStackTrace()
        Either.Left(Failure.TransformError)
    }


    @GET("v2/users/{patientId}/guardians")
    @Headers("Content-Type:application/json")
    fun getGuardiansforPatient(
        @Path(value = "patientId") patientId: String,
        @Header(value = "X-Auth-Token") xAuthToken: String
    ): Call<List<User>>


    @GET("v2/users/{patientId}/caretakers")
    @Headers("Content-Type:application/json")
    fun getCareTakersforPatient(
        @Path(value = "patientId") patientId: String,
        @Header(value = "X-Auth-Token") xAuthToken: String
    ): Call<List<User>>

    @GET("v2/users/{userId}/wards")
    @Headers("Content-Type:application/json")
    fun getWards(
        @Path(value = "userId") userId: String,
        @Header(value = "X-Auth-Token") xAuthToken: String
    ): Call<List<User>>

    @GET("v2/users/{userId}/carewards")
    @Headers("Content-Type:application/json")
    fun getCareWards(
        @Path(value = "userId") userId: String,
        @Header(value = "X-AuthToken") xAuthToken: String
    ): Call<List<User>>

    /**
     * Unlike getDependants, this uses the guardians path segment and parses each entry as a
     * Dependant.
     */
    @GET("v2/users/guardians/{guardianId}/patients")
    @Headers("Content-Type:application/json")
    fun getDependantsWithRelation(
        @Path("guardianId") guardianId: String,
        @Header("X-AuthToken") xAuthToken: String
    ): Call<List<Dependant>>

    /**
     * Creates a certificate from the request body and parses the reply as a single
     * UserCertificate.
     */
    @POST("v2/users/certificates")
    @Headers("Content-Type:application/json")
    fun createCertificate(
        @Header(value = "x-Auth-Token") xAuthToken: String,
        @Body body: UserCertificatesRequest
    ): Call<UserCertificate>

    @GET("v2/users/{userId}/certificates")
    @Headers("Content-Type:application/json")
    fun getAll(
        @Path(value = "userId") userId: String,
        @Header(value = "x-Auth-Token") xAuthToken: String
    ): Call<List<UserCertificatesResponse>>

    /**
     * Sends the whole User in the body; updateUser below issues the identical request.
     */
    @PUT("v2/users/")
    fun updateUserDetails(@Header("X-Auth-Token") token: String, @Body body: User): Call<User>

    @PUT("v2/users/")
    fun updateUser(@Header("X-Auth-Token") token: String, @Body body: User): Call<User>

    /**
     * Returns the raw ResponseBody, so the caller must read and close it.
     */
    @PUT("v2/users/changePassword")
    @Headers("Content-Type:application/json")
    fun changePasswordForUser(
        @Header("X-Auth-Token") token: String,
        @Body request: ChangePasswordRequest
    ): Call<ResponseBody>

    companion object {
        // Created on first access under Kotlin's default synchronized lazy mode, so all callers
        // share one proxy; Networking.retrofit must be usable by then.
        val api: UsersApi by lazy {
            Networking.retrofit.create(UsersApi::class.java)

        }
    }

}
