/*
 * Holds action item contexts and a caretaker id-to-name map read from JSON by Gson; either may be
 * null.
 */
package client.todo.models

import com.google.gson.annotations.SerializedName

data class ActionItemContextResponse(
    @SerializedName("actionItems")
    val actionItems: List<ActionItemContext>?,
    @SerializedName("caretakerIdNameMapper")
    val caretakerIdNameMapper: Map<String, String>?
)
