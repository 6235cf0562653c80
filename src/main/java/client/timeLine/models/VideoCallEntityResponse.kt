/*
 * Wraps a VideoCallEntity with its actor, target, id, timestamp and type, all read by Gson from
 * JSON.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the Any? entityId with whatever JSON value arrives, such as a string, number or map.
 */
data class VideoCallEntityResponse(
    @SerializedName("actorId")
    val actorId: String?,
    @SerializedName("actorName")
    val actorName: String?,
    @SerializedName("entity")
    val entity: VideoCallEntity?,
    @SerializedName("entityId")
    val entityId: Any?,
    @SerializedName("forId")
    val forId: String?,
    @SerializedName("forName")
    val forName: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("timestamp")
    val timestamp: Long?,
    @SerializedName("type")
    val type: String?
): Entity()
