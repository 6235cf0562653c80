/*
 * Bookkeeping fields shared by models; defaults describe a new record that is active, unarchived
 * and unsynced.
 */
package client.vital.models

open class BaseEntity(
    open var createdOn: Long = 0,
    var updatedOn: Long = 0,
    var tenantId: String? = null,
    var applicationId: String? = null,
    var externalId: String? = null,
    var isActive: Boolean = true,
    var isArchived: Boolean = false,
    var isSync: Boolean = false
)
