package com.rentador.appointments.helpers

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Formats epoch-millisecond times in the device locale, and gives the day an appointment falls on,
 * which the list rows show as their date header.
 */
object NotificationDateHelper {

    fun getDateByLocale(timeInMills: Long): String? =
            DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(Date(timeInMills))

    fun getTimeByLocale(timeInMills: Long): String? =
            DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(Date(timeInMills))

    /**
     * The start of the day that holds the time, so that all times of one day give equal headers.
     */
    fun getDateHeader(timeInMills: Long): Calendar? {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = timeInMills
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }
}
