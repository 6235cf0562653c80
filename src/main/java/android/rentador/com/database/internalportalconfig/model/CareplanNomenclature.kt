/*
 * Gson-mapped name and templates pair, each null when missing from the JSON.
 */
package android.rentador.com.database.internalportalconfig.model

import com.google.gson.annotations.SerializedName

data class CareplanNomenclature(
        @SerializedName("name")
        val name: String?,
        @SerializedName("templates")
        val templates: String?
        )
