/*
 * Declares the Retrofit endpoints to ask for a patient summary report, which returns a request ID,
 * and to fetch that request's status by ID. The shared implementation is created lazily from
 * Networking.retrofit on first use of api.
 */
package client.reports

import client.reports.model.ReportRequest
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.Networking

/**
 * API for getting or requesting patient reports.
 */
@SuppressWarnings("unused")
interface ReportsApi {

  /**
   * Takes the request ID string that requestReport returned.
   */
  @GET("v2/reports/status/{requestId}")
  @Headers("Content-Type:application/json")
  fun getReport(@Path("requestId") requestId: String): Call<ReportRequest>

  /**
   * Returns the request ID
   */
  @Headers("Content-Type:application/json")
  @POST("v2/reports/summary/patients/{patientId}")
  fun requestReport(
      @Header("X-Auth-Token") token: String,
      @Path("patientId") patientId: String
  ): Call<String>

  companion object {
    val api: ReportsApi by lazy {
      Networking.retrofit.create(ReportsApi::class.java)
    }
  }
}
