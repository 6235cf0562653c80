/*
 * Describes one content item inside a suggestion result. Gson fills it from JSON through the
 * SerializedName keys, and Result nests it beside Course.
 */
package client.suggestion

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a JSON key that is missing leaves it null; createdOn and
 * updatedOn are Long here, not String as in Course.
 */
data class Content(
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("applicationId")
    val applicationId: String?,
    @SerializedName("archived")
    val archived: Boolean?,
    @SerializedName("createdOn")
    val createdOn: Long?,
    @SerializedName("externalId")
    val externalId: String?,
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
    val updatedOn: Long?,
    @SerializedName("url")
    val url: String?
)
