/*
 * Gson model of a vital's definition, holding its identity, owner, timestamps, flags and its lists
 * of fields and context fields, all nullable; implementing Serializable lets it be passed wherever
 * Java serialization is used.
 */
package client.vital.models.latestvitals

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VitalBlueprint(

	@SerializedName("ownerType")
	val ownerType: String? = null,

	@SerializedName("contextFields")
	val contextFields: List<ContextFieldsItem>? = null,

	val externalId: String? = null,
	val active: Boolean? = null,
	val updatedOn: Long? = null,
	val ownerId: String? = null,
	val type: String? = null,
	val createdOn: Long? = null,
	val archived: Boolean? = null,
	val tenantId: String? = null,

	@SerializedName("name")
	val name: String? = null,


	@SerializedName("graphRequired")
	val graphRequired: Boolean? = null,


	@SerializedName("id")
	val id: String? = null,

	val iconURL: String? = null,
	val applicationId: String? = null,
	@SerializedName("fields")
	val fields: List<FieldsItem>? = null,
	val primary: Boolean? = null
) :Serializable
