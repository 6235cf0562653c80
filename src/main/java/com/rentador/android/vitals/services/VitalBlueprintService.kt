/*
 * Declares a Retrofit interface that fetches a tenant's vital blueprints. Each call sends the
 * token in the X-Auth-Token header and a limit query that defaults to 50, and returns an
 * unexecuted Call.
 */
package com.rentador.android.vitals.services

import com.rentador.android.vitals.VitalBlueprint
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface VitalBlueprintService {
    @GET("v2/vitals/blueprints/tenants/{tenantId}")
    fun getVitalBlueprintsForTenant(
        @Header("X-Auth-Token") token: String?,
        @Path("tenantId") tenantId: String,
        @Query("limit") limit: Int? = 50
    ): Call<List<VitalBlueprint>>

    /**
     * Uses the same endpoint, parameters and result type as the method above.
     */
    @GET("v2/vitals/blueprints/tenants/{tenantId}")
    fun getVitalBlueprintsForTenantAsString(
        @Header("X-Auth-Token") token: String?,
        @Path("tenantId") tenantId: String,
        @Query("limit") limit: Int? = 50
    ): Call<List<VitalBlueprint>>

}
