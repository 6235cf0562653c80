/*
 * Gson model of one notification action; JSON entityId maps to toBeActedOnId and actionType to
 * type.
 */
package client.notification.models

import com.google.gson.annotations.SerializedName

data class NotificationAction(
    @SerializedName("actionType")
    var type: String,
    @SerializedName("label")
    var label: String,
    @SerializedName("entityId")
    var toBeActedOnId: String
) {
}
