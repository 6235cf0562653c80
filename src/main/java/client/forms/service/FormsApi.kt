/*
 * Declares the forms service endpoints as a Retrofit interface, where each method maps to an HTTP
 * verb and a path under v2 and returns a Call that does nothing until executed or enqueued. Most
 * methods carry the session token in the X-Auth-Token header, list endpoints page with limit and
 * offset query values, and writes send the model as a JSON body. The companion builds one shared
 * implementation lazily from Networking.retrofit the first time api is read.
 */
package client.forms.service

import client.careplan.models.FormBlueprint
import client.forms.models.Form
import client.forms.models.PrelimAsessmentForm
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

interface FormsApi {
    @Headers("Content-Type:application/json")
    @POST("v2/forms")
    fun createForm(@Body form: Form): Call<Form>

    @Headers("Content-Type:application/json")
    @POST("v2/forms/blueprints")
    fun createFormBlueprint(@Header("X-Auth-Token") token: String,@Body form: FormBlueprint): Call<FormBlueprint>

    /**
     * Creates a preliminary assessment; the body's blueprint goes out under the assesmentForm key
     * because of the model's SerializedName.
     */
    @Headers("Content-Type:application/json")
    @POST("v2/users/prelim-assesment")
    fun createPrelimAssessmentForm(@Header("X-Auth-Token") token: String,@Body form: PrelimAsessmentForm): Call<PrelimAsessmentForm>

    /**
     * Shares its path with getUserFormBlueprints, and so its blueprints, but sends no paging.
     */
    @GET("v2/forms/blueprints/patient/{patientId}")
    @Headers("Content-Type:application/json")
    fun getFormBluePrintWithTag(
        @Header("X-Auth-Token") token: String,
        @Path("patientId") patientId: String
    ): Call<List<FormBlueprint>>

    @GET("v2/forms/blueprints/{formBluePrintId}")
    @Headers("Accept: " + "application/json")
    fun getFormBlueprint(@Header("X-Auth-Token") token: String,@Path("formBluePrintId") formBlueprintId: String): Call<FormBlueprint>

    /**
     * Pages through all blueprints with limit before offset, the order most paged methods here
     * use.
     */
    @GET("v2/forms/blueprints")
    @Headers("Accept: " + "application/json")
    fun getFormBlueprints(@Header("X-Auth-Token") token: String,@Query("limit") limit: Int,@Query("offset") offset: Int): Call<List<FormBlueprint>>

    @GET("v2/forms/{formId}")
    @Headers("Accept: " + "application/json")
    fun getFormById(@Header("X-Auth-Token") token: String,@Path("formId") formId: String): Call<Form>

    @GET("v2/forms/forms")
    @Headers("Accept: " + "application/json")
    fun getForms(@Header("X-Auth-Token") token: String,@Query("limit") limit: Int,@Query("offset") offset: Int): Call<List<Form>>

    /**
     * Lists one user's preliminary assessments, with the user id in the path and paging by limit
     * then offset.
     */
    @GET("v2/users/prelim-assesment/user/{userId}")
    @Headers("Accept: " + "application/json")
    fun getPrelimAssessmnetFormsForUser(@Header("X-Auth-Token") token: String,
                               @Path("userId") userId: String,
                               @Query("limit") limit: Int,
                               @Query("offset") offset: Int
    ): Call<List<PrelimAsessmentForm>>

    /**
     * Takes offset before limit, the reverse of the other paged methods; both are Int, so swapping
     * them still compiles and requests a different page.
     */
    @GET("v2/forms/blueprints/patient/{patientId}")
    @Headers("Accept: " + "application/json")
    fun getUserFormBlueprints(@Header("X-Auth-Token") token: String,
                              @Path("patientId") patientId: String,
                              @Query("offset") offset: Int,
                              @Query("limit") limit: Int
    ): Call<List<FormBlueprint>>

    @Headers("Content-Type:application/json")
    @PUT("v2/users/prelim-assesment")
    fun putUserPrelimAssessmnetForm(@Body form: PrelimAsessmentForm): Call<PrelimAsessmentForm>

    /**
     * Sends the free-text query and authKey as query parameters next to the header token, and
     * Retrofit URL-encodes both values.
     */
    @GET("v2/forms/blueprints/search")
    @Headers("Accept: " + "application/json")
    fun searchBlueprints(
        @Header("X-Auth-Token") token: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("query") query: String,
        @Query("authKey") authKey: String): Call<List<FormBlueprint>>

    @Headers("Content-Type:application/json")
    @PUT("v2/forms")
    fun updateForm(@Header("X-Auth-Token") token: String,@Body form: Form): Call<Form>

    @Headers("Content-Type:application/json")
    @PUT("v2/forms/blueprints")
    fun updateFormBlueprint(@Header("X-Auth-Token") token: String,@Body form: FormBlueprint): Call<FormBlueprint>

    companion object {
        // Kotlin's default lazy is synchronized, so concurrent first reads still create a single
        // instance, and Networking.retrofit is read only at that first access.
        val api: FormsApi by lazy {
            Networking.retrofit.create(FormsApi::class.java)
        }
    }
}
