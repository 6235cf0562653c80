/*
 * Declares a Retrofit endpoint that returns a user's device specifications as a Flowable, sending
 * the token in an X-Auth-Token header. The companion keeps one proxy built from
 * NetModule.instance.
 */
package com.rentador.devices.services

import com.rentador.devices.dagger_modules.NetModule
import com.rentador.devices.vo.DeviceSpecification
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface DeviceService {
    @GET("v2/users/devices/specifications/users/{userId}")
    fun getDeviceSpecificationFromPatientId(@Header("X-Auth-Token") xAuthToken: String?,
                                            @Path("userId") userId: String): Flowable<List<DeviceSpecification>>

    companion object {
        private var INSTANCE: DeviceService? = null

        // Builds the proxy on the first call and returns the same one on later calls.
        fun getInstance(): DeviceService {
            if (INSTANCE == null) {
                INSTANCE = NetModule
                        .instance
                        .create(DeviceService::class.java)
            }
            return INSTANCE as DeviceService
        }
    }
}
