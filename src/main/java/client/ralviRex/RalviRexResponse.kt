/*
 * Top-level body Gson reads from the vision call: a type and an analysis.
 */
package client.ralviRex

import com.google.gson.annotations.SerializedName

data class RalviRexResponse(

    @SerializedName("type")
    val type: String?,
    @SerializedName("analysis")
    val analysis: Analysis?
)
