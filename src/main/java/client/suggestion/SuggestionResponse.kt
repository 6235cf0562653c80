/*
 * Top-level Gson model for a suggestion list reply, wrapping Result entries.
 */
package client.suggestion

import com.google.gson.annotations.SerializedName

/**
 * All three fields are nullable, so a reply that lacks any key still maps, with nulls in those
 * fields.
 */
data class SuggestionResponse(
    @SerializedName("offset")
    val offset: Int?,
    @SerializedName("result")
    val result: List<Result>?,
    @SerializedName("totalCount")
    val totalCount: Int?
)
