/*
 * Gson-mapped pair of a nullable enabled flag and type string.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class DeviceConfig(
    @SerializedName("enabled") val enabled : Boolean?,
    @SerializedName("type") val type : String?
)
