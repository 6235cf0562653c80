/*
 * Maps a note timeline entry from JSON with Gson; every field is nullable, so missing keys become
 * null.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

/**
 * Subclasses Entity; applicationId and externalId are typed Any?, so Gson fills them with whatever
 * JSON value arrives.
 */
data class NoteTimelineModel(

    @SerializedName("createdOn")
    val createdOn: Long?,

    @SerializedName("updatedOn")
    val updatedOn: Long?,

    @SerializedName("tenantId")
    val tenantId: String?,

    @SerializedName("applicationId")
    val applicationId: Any?,

    @SerializedName("archived")
    val archived: Boolean?,

    @SerializedName("externalId")
    val externalId: Any?,

    @SerializedName("active")
    val active: Boolean?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("content")
    val content: String?,

    @SerializedName("userId")
    val userId: String?,

    @SerializedName("type")
    val type: String?

): Entity()
