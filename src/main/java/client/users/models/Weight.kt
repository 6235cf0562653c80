/*
 * Pairs a weight value with its unit string, both nullable.
 */
package client.users.models

import com.google.gson.annotations.SerializedName

data class Weight (

    @SerializedName("value")
    var value: kotlin.Float? = null,

    @SerializedName("unit")
    var unit: kotlin.String? = null

)
