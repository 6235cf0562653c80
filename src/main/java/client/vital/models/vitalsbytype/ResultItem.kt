/*
 * Holds one vital-sign record read from JSON through Gson, with each property bound to its JSON
 * key by @field:SerializedName on the backing field. Every property is nullable, so absent or null
 * keys never fail parsing.
 */
package client.vital.models.vitalsbytype

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor
 * that Gson can use. Keys missing from the JSON then keep these defaults: the three timestamps
 * read 0 and the rest read null. An explicit JSON null still sets null. Only noteId is var, so it
 * alone can be reassigned after parsing.
 */
data class ResultItem(

	@field:SerializedName("deviceType")
	val deviceType: String? = null,

	@field:SerializedName("externalId")
	val externalId: String? = null,

	@field:SerializedName("active")
	val active: Boolean? = null,

	@field:SerializedName("takenOn")
	val takenOn: Long? = 0,

	@field:SerializedName("postAction")
	val postAction: String? = null,

	@field:SerializedName("contextId")
	val contextId: String? = null,

	@field:SerializedName("updatedOn")
	val updatedOn: Long? = 0,

	@field:SerializedName("source")
	val source: String? = null,

	@field:SerializedName("deviceReading")
	val deviceReading: Boolean? = null,

	@field:SerializedName("createdOn")
	val createdOn: Long? = 0,

	@field:SerializedName("userId")
	val userId: String? = null,

	@field:SerializedName("deviceId")
	val deviceId: String? = null,

    @field:SerializedName("platform")
    val platform: String? = null,

	@field:SerializedName("archived")
	val archived: Boolean? = null,

	@field:SerializedName("takenBy")
	val takenBy: String? = null,

	@field:SerializedName("takenByName")
	val takenByName: String? = null,

	@field:SerializedName("contextType")
	val contextType: String? = null,

	@field:SerializedName("tenantId")
	val tenantId: String? = null,

	@field:SerializedName("context")
	val context: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("applicationId")
	val applicationId: String? = null,

	@field:SerializedName("parameters")
	val parameters: String? = null,

	@field:SerializedName("vitalType")
	val vitalType: String? = null,

    @field:SerializedName("noteId")
    var noteId:String? =null
)
