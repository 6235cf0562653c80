/*
 * Declares a Retrofit call returning a tenant's configuration as TenantConfig, with the
 * implementation created from the shared Networking Retrofit the first time api is read.
 */
package client.tenantConfig

import client.tenantConfig.model.TenantConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import unnamed.Networking

interface TenantConfigApi{

    @GET("v2/tenants/{tenantId}/tenantConfig")
    @Headers("Content-Type:application/json")
    fun getTenantConfig(@Path("tenantId") tenantId : String) :Call<TenantConfig>

    companion object {
        val api: TenantConfigApi by lazy {
            Networking.retrofit.create(TenantConfigApi::class.java)
        }
    }
}
