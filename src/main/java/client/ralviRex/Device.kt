/*
 * Gson-mapped device description: a model name and capability strings, both nullable.
 */
package client.ralviRex

import com.google.gson.annotations.SerializedName

data class Device(

    @SerializedName("model")
    val model: String?,
    @SerializedName("deviceCapabilities")
    val deviceCapabilities: List<String>?
)
