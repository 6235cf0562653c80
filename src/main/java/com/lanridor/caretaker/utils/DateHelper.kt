package com.lanridor.caretaker.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateHelper {

    /**
     * The return type is nullable, but a value is always returned. The locale does not change the
     * millisecond count.
     */
    fun getTodayInMills(): Long? {
        val instance = Calendar.getInstance(Locale.getDefault())
        return instance.timeInMillis
    }

    /**
     * Format the given time
     * @return time in format hh:mm a, dd MMM
     */
    fun getTimeDate(milliSeconds: Long?): String {
        val cal = Calendar.getInstance()
        // A null time is treated as 0 ms (epoch start), so the result is a real date rather than
        // an error.
        cal.timeInMillis = milliSeconds ?: 0L
        // Month names and the AM/PM marker follow the device locale. The hh field gives a 12-hour
        // clock from 01 to 12.
        val formatter = SimpleDateFormat("hh:mm a, dd MMM", Locale.getDefault())
        return formatter.format(cal.time)
    }

    /**
     * Format the given time
     * @return time in format MMM dd, hh:mm a
     */
    fun getDateTime(milliSeconds: Long?): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = milliSeconds ?: 0L
        val formatter = SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault())
        return formatter.format(cal.time)
    }

    /**
     * Format the given date
     * @return date in format dd MMM yyyy
     */
    fun getDate(milliSeconds: Long?): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = milliSeconds ?: 0L
        val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        return formatter.format(cal.time)
    }


    /**
     * Format the given date
     * @return date in format dd MMM
     */
    fun getDateShort(milliSeconds: Long?): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = milliSeconds ?: 0L
        val formatter = SimpleDateFormat("dd MMM", Locale.getDefault())
        return formatter.format(cal.time)
    }

    /**
     * Get current time and date in long
     */
    fun getCurrentTimeLong(): Long {
        val instance = Calendar.getInstance()
        return instance.timeInMillis
    }

    /**
     * Compares now against the start of endTime's calendar day, not against endTime itself.
     */
    fun isTimePassed(endTime: Long): Boolean {
        val sdf = SimpleDateFormat("dd/MM/yyyy")
        val calendar = Calendar.getInstance()

        calendar.timeInMillis = endTime
        val date = Date()
        // Formatting to dd/MM/yyyy and parsing back drops the time of day. Both steps use the
        // default time zone, so this gives local midnight.
        val endDate = sdf.parse(sdf.format(calendar.time))

        // True from local midnight of endTime's day onward, even when endTime is still hours away.
        return date.after(endDate)
    }

    /**
     * Format the given time
     * @return time in format hh:mm a
     */
    fun getTime(milliSeconds: Long?): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = milliSeconds ?: 0L
        val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
        return formatter.format(cal.time)
    }

    /**
     * Get the day of month of the given time
     * @return day of month (dd)
     */
    fun getDay(milliSeconds: Long?): String {
        // If formatting throws, the stack trace is printed and an empty string is returned
        // instead.
        return try {
            val requiredFormat = SimpleDateFormat("dd", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliSeconds ?: 0L
            return requiredFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Get the month of the given time
     * @return month name (example- June)
     */
    fun getMonth(milliSeconds: Long?): String {
        return try {
            val requiredFormat = SimpleDateFormat("MMMM", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliSeconds ?: 0L
            requiredFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Get the month of the given time
     * @return short month name (example- Jun)
     */
    fun getMonthShort(milliSeconds: Long?): String {
        return try {
            val requiredFormat = SimpleDateFormat("MMM", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliSeconds ?: 0L
            requiredFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Whole days left, truncated toward zero: 36 hours ahead gives 1, 12 hours ahead or 12 hours
     * past gives 0, and 30 hours past gives -1.
     */
    fun getRemainingDaysCount(endTime: Long): Int {
        val instance = Calendar.getInstance()
        val currentTime = instance.timeInMillis
        val diff = endTime - currentTime
        // The divisor is 86,400,000 ms, which fits in Int. The Long diff keeps the division from
        // overflowing.
        val numOfDays = diff / (1000 * 60 * 60 * 24)
        return numOfDays.toInt()
    }

}
