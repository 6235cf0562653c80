/*
 * Tenant support contact email and phone number, both null when absent from the JSON.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class TenantSupport(
    @SerializedName("email")
    val email: String? = null,

    @SerializedName("phoneNumber")
    val phoneNumber: String? = null
)
