/*
 * States of posting a notification action; Error can also carry an AppointmentStatusRequest, which
 * is null by default.
 */
package com.lanridor.caretaker.notifications

sealed class NotificationActionResponse{
    data class Success(var status:String):NotificationActionResponse()
    data class Error(var message:String,val request: AppointmentStatusRequest?=null):NotificationActionResponse()
    object IsPosting:NotificationActionResponse()
}
