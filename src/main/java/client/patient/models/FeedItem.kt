/*
 * Holds one feed entry; every field is nullable and defaults to null, so partial data still
 * constructs.
 */
package client.patient.models

data class FeedItem(
    val note: String? = null,
    val scheduledOn: Long? = null,
    val suggestedById: String? = null,
    val suggestedByName: String? = null,
    val id: String? = null,
    val userId: String? = null,
    val content: Content? = null
)
