/*
 * The Channel payload sent to and returned by v2/channels; every field can be null.
 */
package client.session.models

data class Channel(
    var tenantId: String? = null,
    var sourceId: String? = null,
    var userId: String? = null,
    var type: ChannelType? = null,
    var source: String? = null
)
