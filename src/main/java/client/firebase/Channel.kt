/*
 * Models a channel record, sent as the body of channel creation and returned in its response.
 */
package client.firebase

/**
 * Only active, archived, createdOn, type and updatedOn lack defaults, so callers must supply them.
 */
data class Channel(
    var active: Boolean,
    var applicationId: String? = null,
    var archived: Boolean,
    var createdOn: Long,
    var externalId: String? = null,
    var id: String? = null,
    var source: SourceType? = null,
    var sourceId: String? = null,
    var tenantId: String? = null,
    var type: ChannelType,
    var updatedOn: Long,
    var userId: String? = null,
    var deviceId: String? = null
)
