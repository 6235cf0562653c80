/*
 * Holds one vital reading record as plain data; every property is nullable and defaults to null,
 * so a field absent from the input simply stays null.
 */
package client.vital.models.latestvitals

import java.io.Serializable

/**
 * Data class supplies equality, hashing and copy across all twenty-two properties.
 */
data class VitalsItem(

	val deviceType: String? = null,

	val externalId: String? = null,

	val active: Boolean? = null,

	val takenOn: Long? = null,

	val postAction: String? = null,

	val contextId: String? = null,

	val updatedOn: Long? = null,

	val source: String? = null,

	val deviceReading: Boolean? = null,

	val createdOn: Long? = null,

	val userId: String? = null,

	val deviceId: String? = null,

	val platform: String? = null,

	val archived: Boolean? = null,

	val takenBy: String? = null,

	val contextType: String? = null,

	val tenantId: String? = null,

	val context: String? = null,

	val id: String? = null,

	val applicationId: String? = null,

	val parameters: String? = null,

	val vitalType: String? = null
) : Serializable
