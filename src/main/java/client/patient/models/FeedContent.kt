/*
 * One page of feed items with its offset and overall total count.
 */
package client.patient.models

data class FeedContent(
    val result: MutableList<FeedItem>? = null,
    val offset: Int? = null,
    val totalCount: Int? = null
)
