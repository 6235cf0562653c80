/*
 * Gson maps a JSON object into this record of flags, Long timestamps and identifiers, all nullable
 * so missing keys stay null.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class DietConfig (
    @SerializedName("active") val active : Boolean?,
    @SerializedName("applicationId") val applicationId : Any?,
    @SerializedName("archived") val archived : Boolean?,
    @SerializedName("createdOn") val createdOn : Long?,
    @SerializedName("dietFeatureEnabled") val dietFeatureEnabled : Boolean?,
    @SerializedName("externalId") val externalId : Any?,
    @SerializedName("tenantId") val tenantId : Any?,
    @SerializedName("updatedOn") val updatedOn : Long?
)
