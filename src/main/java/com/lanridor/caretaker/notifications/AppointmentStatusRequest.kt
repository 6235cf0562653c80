/*
 * Request body for Gson; appointmentStatus is written under the JSON key "status", the other
 * fields under their own names.
 */
package com.lanridor.caretaker.notifications

import com.google.gson.annotations.SerializedName

data class AppointmentStatusRequest(
@SerializedName("appointmentId")
val appointmentId:String,
@SerializedName("userId")
val userId:String,
@SerializedName("status")
val appointmentStatus:String
)
