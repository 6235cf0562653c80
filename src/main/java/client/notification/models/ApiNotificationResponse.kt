/*
 * Gson-mapped response holding a list of Notifications, an offset and a totalCount defaulting to
 * zero.
 */
package client.notification.models

import com.google.gson.annotations.SerializedName

data class ApiNotificationResponse(

    @SerializedName("totalCount")
    var totalCount: Int = 0,

    @SerializedName("offset")
    var offset: Int,

    @SerializedName("result")
    var result: List<Notifications>

)
