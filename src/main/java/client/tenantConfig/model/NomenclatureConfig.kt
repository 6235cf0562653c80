/*
 * Wraps one nullable string that Gson reads from the JSON key name.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class NomenclatureConfig (
    @SerializedName("name")
    val name: String?
)
