/*
 * Formats epoch-millisecond times as long-style dates in the device locale and counts whole days
 * from now.
 */
package com.rentador.forms.helpers

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateHelper {

    fun getDateByLocale(timeInMills: Long): String? {
        val dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
        return dateFormat.format(Date(timeInMills))
    }

    fun getRemainingDaysCount(endTime: Long): Int {
        val today = Calendar.getInstance().timeInMillis
        val diff = endTime - today
        // Long division truncates toward zero: 36 hours ahead gives 1, and 36 hours past gives -1.
        val numOfDays = diff / (1000 * 60 * 60 * 24)
        return numOfDays.toInt()
    }

}
