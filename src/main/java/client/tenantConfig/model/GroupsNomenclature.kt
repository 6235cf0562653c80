/*
 * Names for groups, with a separate nullable subGroups value.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class GroupsNomenclature(
    @SerializedName("name")
    val name: String?,
    @SerializedName("subGroups")
    val subGroups: String?
)
