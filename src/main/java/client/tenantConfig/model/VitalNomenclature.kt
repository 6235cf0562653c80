/*
 * Gson-mapped vital naming data: a name plus primary vitals, secondary vitals and parameters, each
 * held as one nullable String.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class VitalNomenclature(
    @SerializedName("name") val name: String?,
    @SerializedName("primaryVitals") val primaryVitals: String?,
    @SerializedName("secondaryVitals") val secondaryVitals: String?,
    @SerializedName("parameters") val parameters: String?
)
