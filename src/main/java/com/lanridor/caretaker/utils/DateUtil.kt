package com.lanridor.caretaker.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates and times as the screens show them, in the device's locale and time zone, and the bounds
 * of a day for the to-do queries.
 */
object DateUtil {

    /** The "dd/MM/yyyy" text that date fields show and that getTimeInMills reads back. */
    private const val FIELD_DATE = "dd/MM/yyyy"

    fun getDateByLocale(milliSeconds: Long?): String =
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(milliSeconds ?: 0L))

    fun getTimeByLocale(milliSeconds: Long?): String =
            DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(Date(milliSeconds ?: 0L))

    /** For example "12 Mar 2019, 04:30 PM". */
    fun getReadableStringFromDate(date: Date): String =
            SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date)

    /** null when there is no time. */
    fun getReadableStringFromLong(milliSeconds: Long?): String? =
            milliSeconds?.let { getReadableStringFromDate(Date(it)) }

    fun getStringFromDate(date: Date): String = SimpleDateFormat(FIELD_DATE, Locale.getDefault()).format(date)

    /** Midnight at the start of the given "dd/MM/yyyy" day. */
    fun getTimeInMills(date: String): Long = SimpleDateFormat(FIELD_DATE, Locale.getDefault()).parse(date)!!.time

    /** The first millisecond of the date's day. */
    fun getTodaysStartTimeInMiils(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** The last millisecond of the date's day. */
    fun getTodaysEndTimeInMiils(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }.timeInMillis
}
