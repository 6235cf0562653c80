package client.careplan

import client.careplan.models.Assignment
import client.careplan.models.Careplan
import client.careplan.models.CareplanBlueprint
import client.careplan.models.CareplanSummary
import client.careplan.models.FormBlueprint
import client.careplan.models.InterventionBlueprint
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

/**
 * Care plan endpoints: blueprints and their interventions and forms, assigning a blueprint to a
 * patient, and reading an assigned care plan. Every call sends the session token in X-Auth-Token.
 */
interface CareplanService {

    /**
     * The blueprints that match the patient's tags.
     */
    @GET("v2/careplans/blueprints/patient/{patientId}")
    @Headers("Accept: application/json")
    fun getCareplanBlueprintbyPatientidWithtags(
            @Header("X-Auth-Token") token: String,
            @Path("patientId") patientId: String
    ): Call<List<CareplanBlueprint>>

    @GET("v2/careplans/blueprints/{careplanBlueprintId}/interventions")
    @Headers("Accept: application/json")
    fun getInterventionFromCareplanBlueprint(
            @Header("X-Auth-Token") token: String,
            @Path("careplanBlueprintId") careplanBlueprintId: String
    ): Call<List<InterventionBlueprint>>

    /**
     * type names the blueprint's form, such as "Assessment" or "Goal".
     */
    @GET("v2/careplans/blueprints/{careplanBlueprintId}/forms")
    @Headers("Accept: application/json")
    fun getFormFromBlueprintId(
            @Header("X-Auth-Token") token: String,
            @Path("careplanBlueprintId") careplanBlueprintId: String,
            @Query("type") type: String
    ): Call<FormBlueprint>

    @POST("v2/careplans/assignments")
    @Headers("Content-Type:application/json")
    fun assignCareplanBluePrint(
            @Header("X-Auth-Token") token: String,
            @Body assignment: Assignment
    ): Call<Assignment>

    /**
     * The patient's active care plan.
     */
    @GET("v2/careplans/active/patients/{patientId}")
    @Headers("Accept: application/json")
    fun getCareplan(
            @Header("X-Auth-Token") token: String,
            @Path("patientId") patientId: String
    ): Call<Careplan>

    /**
     * One entry per action item type (VITAL, TODO, ACTIVITY, DIET) with its completion rate.
     */
    @GET("v2/careplans/summary/patients/{patientId}")
    @Headers("Accept: application/json")
    fun getCareplanSummary(
            @Header("X-Auth-Token") token: String,
            @Path("patientId") patientId: String
    ): Call<List<CareplanSummary>>

    @GET("v2/careplans/{careplanId}")
    @Headers("Accept: application/json")
    fun getCareplanFromCareplanID(
            @Header("X-Auth-Token") token: String,
            @Path("careplanId") careplanId: String
    ): Call<Careplan>

    @PUT("v2/careplans/{careplanId}/evaluation")
    @Headers("Content-Type:application/json")
    fun editEvaluationForm(
            @Header("X-Auth-Token") token: String,
            @Path("careplanId") careplanId: String,
            @Body evaluationForm: FormBlueprint
    ): Call<FormBlueprint>

    companion object {
        // Built once, on first access, from the shared Retrofit instance.
        val api: CareplanService by lazy {
            Networking.retrofit.create(CareplanService::class.java)
        }
    }
}
