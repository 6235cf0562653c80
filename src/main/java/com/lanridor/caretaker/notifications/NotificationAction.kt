/*
 * Gson-mapped action on a notification; toBeActedOnId is read from the JSON key "entityId".
 */
package com.lanridor.caretaker.notifications

import com.google.gson.annotations.SerializedName

data class NotificationAction(
    @SerializedName("actionType")
    var type:String,
    @SerializedName("label")
    var label:String,
    @SerializedName("entityId")
    var toBeActedOnId:String
)
