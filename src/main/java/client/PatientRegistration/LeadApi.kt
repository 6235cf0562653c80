/*
 * Sends a Lead as JSON to v2/leads through Retrofit, passing the caller's token in the
 * X-Auth-Token header.
 */
package client.PatientRegistration

import client.PatientRegistration.Models.Lead
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.Networking

interface LeadApi {

    @Headers("Content-Type:application/json")
    @POST("v2/leads")
    fun registerPatientAsLead(@Header("X-Auth-Token") token: String,
                              @Body lead: Lead): Call<Void>

    companion object {

        // Created from Networking.retrofit on first access, then shared by every later caller.
        val api: LeadApi by lazy {

            Networking.retrofit.create(LeadApi::class.java)
        }

    }

}
