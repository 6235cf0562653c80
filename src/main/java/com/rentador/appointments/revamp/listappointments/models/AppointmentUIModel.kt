/*
 * Parcelable data holder for one appointment shown in the list, with ids and names of attender and
 * attendee, time, status and linked services.
 */
package com.rentador.appointments.revamp.listappointments.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class AppointmentUIModel(
   var appointmentId: String,
   var appointmentName: String?,
   var appointmentTime: Long,
   var status: String,
   var description: String? = null,
   var attenderName: String,
   var attendeeName: String,
   var attenderId: String,
   var attendeeId: String,
   var chatSessionId: String? = null,
   var episodeId: String? = null,
   var serviceIds: ArrayList<String> = ArrayList(),
   var serviceSummary: String,
   var serviceCategory: String) : Parcelable
