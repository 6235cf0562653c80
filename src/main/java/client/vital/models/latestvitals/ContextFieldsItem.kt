/*
 * Carries a context field's template, its archived, active and mandatory flags, tenant,
 * application and external ids, title, type and created and updated times, with every property
 * defaulting to null.
 */
package client.vital.models.latestvitals

import java.io.Serializable

data class ContextFieldsItem(

	val template: Template? = null,

	val archived: Boolean? = null,

	val tenantId: String? = null,

	val externalId: String? = null,

	val active: Boolean? = null,

	val updatedOn: Long? = null,

	val applicationId: String? = null,

	val title: String? = null,

	val type: String? = null,

	val createdOn: Long? = null,

	val mandatory: Boolean? = null
) : Serializable
