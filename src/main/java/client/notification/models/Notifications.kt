/*
 * Gson model of one notification, with a nullable action list and title, a string data map and a
 * read flag.
 */
package client.notification.models

import com.google.gson.annotations.SerializedName

import java.util.HashMap

/**
 * JSON recieverId fills actorId and dataMap fills map; read is false when a constructor call omits
 * it.
 */
data class Notifications(
    @SerializedName("createdOn")
    var createdOn: Long,
    @SerializedName("active")
    var active: Boolean,

    @SerializedName("recieverId")
    var actorId: String,

    @SerializedName("content")
    var content: String,

    @SerializedName("id")
    var id: String,

    @SerializedName("notificationActions")
    var notificationActions: List<NotificationAction>?,

    @SerializedName("title")
    var title: String?,

    @SerializedName("dataMap")
    var map: HashMap<String, String>,

    @SerializedName("read")
    var read: Boolean = false
) {
}
