/*
 * One timeline entry: who acted, for whom, when, and of which kind.
 */
package client.timeLine.models

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * entity stays a raw, nullable JsonObject, so its concrete shape can be chosen from type instead
 * of fixed here.
 */
data class TimelIneResult(
    @SerializedName("id")
    val id: String,
    @SerializedName("actorId")
    val actorId: String,
    @SerializedName("actorName")
    val actorName: String,
    @SerializedName("entityId")
    val entityId: String,
    @SerializedName("forId")
    val forId: String,
    @SerializedName("forName")
    val forName: String,
    @SerializedName("entity")
    val entity: JsonObject?,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("type")
    val type: TimeLineItemType
)
