/*
 * Carries the device and the identified and unidentified values that Gson reads from a response's
 * analysis object.
 */
package client.ralviRex

import com.google.gson.annotations.SerializedName

data class Analysis(

        @SerializedName("device")
        val device: Device?,
        @SerializedName("identifiedValues")
        val identifiedValues: List<IdentifiedValue>?,
        @SerializedName("unidentifiedValues")
        val unidentifiedValues: List<UnidentifiedValue>?
)
