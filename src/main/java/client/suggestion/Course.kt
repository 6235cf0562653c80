/*
 * Describes the course attached to a suggestion result; Gson maps it from the JSON keys, and it
 * sits in Result next to Content.
 */
package client.suggestion

import com.google.gson.annotations.SerializedName

/**
 * createdOn and updatedOn are Strings, so comparing them with Content's Long timestamps needs a
 * conversion first.
 */
data class Course(
    @SerializedName("archived")
    val archived: Boolean?,
    @SerializedName("courseType")
    val courseType: String?,
    @SerializedName("createdOn")
    val createdOn: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("tags")
    val tags: List<String>?,
    @SerializedName("tenantId")
    val tenantId: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("updatedOn")
    val updatedOn: String?,
    @SerializedName("url")
    val url: String?
)
