/*
 * Gson-mapped holder for one nullable name read from the JSON key "name".
 */
package android.rentador.com.database.internalportalconfig.model

import com.google.gson.annotations.SerializedName

data class NomenclatureConfig(
        @SerializedName("name") val name: String?
)
