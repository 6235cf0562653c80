/*
 * Holds one appointment row's display values; the date Header fills the row's date labels, and
 * statusDrawable defaults to a timelapse icon.
 */
package com.rentador.appointments.appointmentList

import com.rentador.appointments.R
import com.rentador.appointments.helpers.RecyclerSectionItemDecoration

data class AppointmentUIModel(val attendeeName: String,val id: String,
                              val date: RecyclerSectionItemDecoration.Header,
                              val status:String,val statusDrawable:Int = R.drawable.ic_timelapse_black_24dp,
                              val offeringText: String, val appointmentTime:String){
}
