/*
 * One recognized reading as a key and value pair, both nullable strings.
 */
package client.ralviRex

import com.google.gson.annotations.SerializedName

data class IdentifiedValue(

    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
)
