/*
 * Declares the Retrofit endpoints for creating a prescription and for fetching prescriptions by
 * patient or by id. One shared implementation is built lazily from Networking.retrofit in the
 * companion object.
 */
package client.prescription

import client.prescription.models.Prescription
import client.prescription.models.PrescriptionCreateRequest
import client.prescription.models.PrescriptionResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.Networking

/**
 * Manages requests to the prescription API endpoint.
 */
@SuppressWarnings("unused")
interface PrescriptionsApi {

  /**
   * This is the only call in this interface that sends an X-Auth-Token header, and the caller
   * passes the token in on each request.
   */
  @Headers("Content-Type:application/json")
  @POST("v2/prescriptions")
  fun createPrescription(
      @Header("X-Auth-Token") token: String,
      @Body prescriptionCreateRequest: PrescriptionCreateRequest
  ): Call<Prescription>

  @GET("v2/prescriptions/users/{userId}")
  @Headers("Content-Type:application/json")
  fun getPrescriptionsForPatient(@Path("userId") userId: String): Call<List<Prescription>>

  /**
   * The v3 list route returns a PrescriptionResponse wrapper carrying totalCount, offset and
   * result, instead of the bare list that v2 returns.
   */
  @GET("v3/prescriptions/users/{userId}")
  @Headers("Content-Type:application/json")
  fun getPrescriptionsForPatientV3(@Path("userId") userId: String): Call<PrescriptionResponse>

  @GET("v3/prescriptions/{prescriptionId}")
  @Headers("Content-Type:application/json")
  fun getPrescriptionById(@Path("prescriptionId") prescriptionId: String): Call<Prescription>

  companion object {
    val api: PrescriptionsApi by lazy {
      Networking.retrofit.create(PrescriptionsApi::class.java)
    }
  }
}
