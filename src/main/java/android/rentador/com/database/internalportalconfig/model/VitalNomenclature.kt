/*
 * Gson-mapped holder of four nullable strings, each read from the JSON key of the same name; a key
 * that is absent leaves its field null.
 */
package android.rentador.com.database.internalportalconfig.model

import com.google.gson.annotations.SerializedName

data class VitalNomenclature(
        @SerializedName("name") val name: String?,
        @SerializedName("primaryVitals") val primaryVitals: String?,
        @SerializedName("secondaryVitals") val secondaryVitals: String?,
        @SerializedName("parameters") val parameters: String?
)
