/*
 * Describes one content entry: ids, name, type, url, tags, archived and active flags, and
 * createdOn/updatedOn as Long values; every field is nullable with a null default.
 */
package client.patient.models

data class Content(
    val archived: Boolean? = null,
    val tenantId: String? = null,
    val name: String? = null,
    val externalId: String? = null,
    val active: Boolean? = null,
    val updatedOn: Long? = null,
    val id: String? = null,
    val applicationId: Any? = null,
    val type: String? = null,
    val createdOn: Long? = null,
    val url: String? = null,
    val tags: MutableList<String>? = null
)
