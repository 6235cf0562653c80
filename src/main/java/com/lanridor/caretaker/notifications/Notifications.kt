/*
 * A Gson-mapped notification record; the annotations fix each JSON key, so property names can
 * differ from the keys.
 */
package com.lanridor.caretaker.notifications

import com.google.gson.annotations.SerializedName

data class Notifications(
        @SerializedName("createdOn")
        var createdOn: Long,
        @SerializedName("active")
        var active: Boolean,
        @SerializedName("recieverId")
        var actorId: String,
        @SerializedName("content")
        var content: String?,
        @SerializedName("id")
        var id: String,
        @SerializedName("notificationActions")
        var notificationActions: MutableList<NotificationAction>?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("dataMap")
        var map: HashMap<String, String>,
        @SerializedName("read")
        var read: Boolean = false
)
