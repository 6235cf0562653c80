/*
 * Gson binds a nullable name and templates string from JSON.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class CareplanNomenclature(
    @SerializedName("name")
    val name: String?,
    @SerializedName("templates")
    val templates: String?
)
