/*
 * Holds one page of notifications parsed by Gson, with their total count and offset.
 */
package com.lanridor.caretaker.notifications

import com.google.gson.annotations.SerializedName

data class ApiNotificationResponse(
    @SerializedName("totalCount")
    var totalCount: Int=0,
    @SerializedName("offset")
    var offset: Int,
    @SerializedName("result")
    var result: List<Notifications>
)
