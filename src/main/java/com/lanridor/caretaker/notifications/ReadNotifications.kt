/*
 * Holds notification ids that Gson writes and reads under the key "ids".
 */
package com.lanridor.caretaker.notifications

import com.google.gson.annotations.SerializedName

data class ReadNotifications(
    @SerializedName("ids") var notificationIds: List<String>?
)
