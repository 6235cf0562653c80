/*
 * One page of timeline entries, with offset and totalCount describing its place in the full list.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

data class Timeline(
    @SerializedName("totalCount")
    val totalCount: Int,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("result")
    val result: List<TimelIneResult>
)
