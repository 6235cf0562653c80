/*
 * Gson-mapped holder for a leads name and follow-ups text; a JSON key that is absent leaves its
 * field null.
 */
package android.rentador.com.database.internalportalconfig.model

import com.google.gson.annotations.SerializedName

data class LeadsNomenclature(
        @SerializedName("name") val name: String?,
        @SerializedName("followUps") val followUps: String?

)
