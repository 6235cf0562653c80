/*
 * Stand-in for thunder413's DateTimeUtils (com.github.thunder413:DateTimeUtils is not served by the Maven registry here).
 * Only formatWithStyle(Date, DateTimeStyle) and DateTimeStyle.MEDIUM, called by CareplanStatusView; it formats the
 * date in the default locale with java.text.DateFormat's date style of the same name.
 */
package com.github.thunder413.datetimeutils

import java.text.DateFormat
import java.util.Date
import java.util.Locale

enum class DateTimeStyle(internal val dateFormatStyle: Int) {
    MEDIUM(DateFormat.MEDIUM)
}

object DateTimeUtils {
    @JvmStatic
    fun formatWithStyle(date: Date, style: DateTimeStyle): String =
        DateFormat.getDateInstance(style.dateFormatStyle, Locale.getDefault()).format(date)
}
