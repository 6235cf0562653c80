/*
 * Holds one vital-sign timeline record that Gson builds from JSON, each property tied by
 * SerializedName to the JSON key of the same name; it extends Entity.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass archived, postAction, contextType, contextId, context and
 * deviceReading, which have no defaults; every other property defaults to null. The three
 * Any-typed fields take whatever JSON shape arrives, which Gson reads as maps, lists, strings,
 * numbers or booleans.
 */
data class VitalTimeLineModel(
    @SerializedName("createdOn")
    val createdOn: Long? = null,
    @SerializedName("updatedOn")
    val updatedOn: Long? = null,
    @SerializedName("tenantId")
    val tenantId: String? = null,
    @SerializedName("applicationId")
    val applicationId: String? = null,
    @SerializedName("archived")
    val archived: Boolean,
    @SerializedName("externalId")
    val externalId: String? = null,
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("vitalType")
    val vitalType: String? = null,
    @SerializedName("takenOn")
    val takenOn: Long? = null,
    @SerializedName("parameters")
    val parameters: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("takenBy")
    val takenBy: String? = null,
    @SerializedName("postAction")
    val postAction: Any,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("deviceType")
    val deviceType: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("contextType")
    val contextType: Any,
    @SerializedName("contextId")
    val contextId: Any,
    @SerializedName("context")
    val context: String,
    @SerializedName("deviceReading")
    val deviceReading: Boolean
) : Entity()
