/*
 * Gson body listing notification ids under JSON key ids; the list may be null.
 */
package client.notification.models

import com.google.gson.annotations.SerializedName

data class ReadNotifications(
    @SerializedName("ids")
    var notificationIds: List<String>?
) {
}
