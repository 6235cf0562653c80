/*
 * Session shape used both as the create body and as every session response; all fields are
 * nullable.
 */
package client.videoCall

import com.google.gson.annotations.SerializedName

data class VideoCallRequest(
        @SerializedName("id")
        val id: String?,
        @SerializedName("participantIds")
        val participantIds: List<String>?,
        @SerializedName("createdById")
        val createdById: String?,
        @SerializedName("createdOn")
        val createdOn: Long?
)
