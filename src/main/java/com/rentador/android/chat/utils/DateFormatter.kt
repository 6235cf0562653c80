/*
 * Patterns are formatted in the device's default locale. Every check builds fresh Calendar
 * instances in the default time zone and compares them with the current moment, so its answer
 * follows the device's clock and zone at the time of the call.
 */
package com.rentador.android.chat.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date checks and formats for the chat lists. */
object DateFormatter {

    /** Turns a date into the text a list shows for it. */
    interface Formatter {
        fun format(date: Date): String
    }

    enum class Template(val pattern: String) {
        TIME("HH:mm"),
        STRING_DAY_MONTH("d MMMM"),
        STRING_DAY_MONTH_YEAR("d MMMM yyyy")
    }

    /**
     * A new SimpleDateFormat is made for each call, so no formatter instance is shared between
     * callers.
     */
    fun format(date: Date, template: Template): String = SimpleDateFormat(template.pattern, Locale.getDefault()).format(date)

    fun isToday(date: Date): Boolean = isSameDay(date, Calendar.getInstance())

    /**
     * Calendar.add rolls the year back as well, so on 1 January yesterday is 31 December of the
     * previous year.
     */
    fun isYesterday(date: Date): Boolean = isSameDay(date, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) })

    fun isCurrentYear(date: Date): Boolean =
            calendar(date).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Both the year and the day of the year must match, so 5 March of two different years does not
     * count as the same day.
     */
    private fun isSameDay(date: Date, day: Calendar): Boolean {
        val other = calendar(date)
        return other.get(Calendar.YEAR) == day.get(Calendar.YEAR) && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }

    private fun calendar(date: Date) = Calendar.getInstance().apply { time = date }
}
