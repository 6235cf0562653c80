/*
 * Holds one appointment row's display values, including its section header date and status text.
 * statusDrawable defaults to a timelapse icon; chatSessionId and patientId default to null, yet
 * card and chat taps need patientId.
 */
package com.lanridor.caretaker.appointments

import com.rentador.appointments.helpers.RecyclerSectionItemDecoration
import com.lanridor.caretaker.R

data class AppointmentUIModel(val attendeeName: String,
                              val id: String,
                              val date: RecyclerSectionItemDecoration.Header,
                              val status: String,
                              val statusDrawable: Int = R.drawable.ic_timelapse_black_24dp,
                              val offeringText: String,
                              val appointmentTime: String,
                              var chatSessionId : String? =null,
                              var patientId: String? =null
)
