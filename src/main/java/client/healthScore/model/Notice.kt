/*
 * One nullable message-and-type pair from the score response's notices list.
 */
package client.healthScore.model

import com.google.gson.annotations.SerializedName

data class Notice(
    @SerializedName("message")
    val message: String?,
    @SerializedName("type")
    val type: String?
)
