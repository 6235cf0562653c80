/*
 * Holds group and subgroup naming, which Gson reads from the name and subGroups keys.
 */
package android.rentador.com.database.internalportalconfig.model

import com.google.gson.annotations.SerializedName

data class GroupsNomenclature(
    @SerializedName("name")
    val name: String?,

    @SerializedName("subGroups")
    val subGroups:String?
)
