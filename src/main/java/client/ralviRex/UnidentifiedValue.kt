/*
 * A read value that has no key attached, kept as a nullable string.
 */
package client.ralviRex

import com.google.gson.annotations.SerializedName

data class UnidentifiedValue(

    @SerializedName("value")
    val value: String?
)
