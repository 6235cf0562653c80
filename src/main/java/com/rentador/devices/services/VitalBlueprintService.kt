/*
 * Declares a Retrofit endpoint that returns a tenant's vital blueprints as a raw String in a
 * Flowable. The companion keeps one lazily built proxy from NetModule.instance.
 */
package com.rentador.devices.services

import com.rentador.devices.dagger_modules.NetModule
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface VitalBlueprintService {
    /**
     * The limit of 50 applies only when a Kotlin caller leaves the argument out; the tenant id
     * fills the path segment.
     */
    @GET("v2/vitals/blueprints/tenants/{tenantId}")
    fun getVitalBlueprintsForTenantAsString(@Header("X-Auth-Token") x_auth_token: String?, @Path("tenantId") tenantId: String, @Query("limit") limit: Int? = 50): Flowable<String>

    companion object {

        private var INSTANCE: VitalBlueprintService? = null

        val instance: VitalBlueprintService
            get() {
                if (INSTANCE == null) {
                    INSTANCE = NetModule
                            .instance
                            .create(VitalBlueprintService::class.java)
                }
                // The elvis turns the nullable field into the non-null return type.
                return INSTANCE ?: throw NullPointerException ()
            }
    }

}
