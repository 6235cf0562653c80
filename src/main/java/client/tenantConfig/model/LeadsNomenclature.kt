/*
 * Gson binds the JSON keys name and followUps to two nullable strings.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class LeadsNomenclature (
    @SerializedName("name")
    val name: String?,
    @SerializedName("followUps")
    val followUps: String?
)
