/*
 * Converts between epoch milliseconds, "dd MMMM, yyyy" date text and 12- or 24-hour time text,
 * always in the default locale and time zone. isDatePassed chains convertToDateString and
 * convertToMillis, so it compares calendar days only. Most methods catch failures and return "" or
 * "N/A", but getTimeOfDay and convertToMillis let ParseException escape.
 */
package com.rentador.medicines.helpers

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateHelper {

    fun getTime(hr: Int, min: Int): String {
        // Date and seconds come from the current moment but are not printed; e.g. 14, 5 gives
        // "02:05 PM" in an English locale.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, hr)
        cal.set(Calendar.MINUTE, min)
        return SimpleDateFormat("hh:mm a", Locale.getDefault()).format(cal.time)
    }

    fun getTodayInMills(): Long? = Calendar.getInstance(Locale.getDefault()).timeInMillis

    fun isDatePassed(dateInMillis: Long): Boolean {
        // Round-tripping through day-level text drops the time, so a moment earlier today does not
        // count as passed, while yesterday 23:59 does.
        val todayDate = convertToDateString("${getTodayInMills()}")
        val checkDate = convertToDateString("$dateInMillis")

        return if (convertToMillis(checkDate) < convertToMillis(todayDate)) {
            Log.e("end date: $checkDate", "passed")
            true
        } else
            false
    }

    fun getTimeOfDay(time: String): TimeOfDayEnum {
        val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
        // Throws ParseException unless the text matches hh:mm a with the locale's AM/PM marker.
        val resultTime = formatter.parse(time)

        val cal = Calendar.getInstance()
        cal.time = resultTime
        val timeOfDay = cal.get(Calendar.HOUR_OF_DAY)

        // HOUR_OF_DAY is 0 to 23, so e.g. "03:30 PM" gives 15 and NOON, and the else branch is not
        // reached.
        return when (timeOfDay) {
            in 0..11 -> TimeOfDayEnum.MORNING
            in 12..15 -> TimeOfDayEnum.NOON
            in 16..20 -> TimeOfDayEnum.EVENING
            in 21..23 -> TimeOfDayEnum.NIGHT
            else -> TimeOfDayEnum.MORNING
        }
    }

    /**
     * Expects milliseconds as decimal text; null gives "", and non-numeric text fails in parseLong
     * and also gives "".
     */
    fun convertToDateString(milliSeconds: String?): String {
        if (milliSeconds == null)
            return ""

        return try {
            val requiredFormat = SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = java.lang.Long.parseLong(milliSeconds)
            requiredFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getDay(timeInMilliSeconds: Long): String? {
        return try {
            // Two-digit day of month, e.g. "05".
            val requiredFormat = SimpleDateFormat("dd", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMilliSeconds
            requiredFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            "N/A"
        }

    }

    fun getDays(startDate: Long, endDate: Long): Int {
        val diff = endDate - startDate
        // Truncating division by 86,400,000 ms: 36 hours apart gives 1, a negative span rounds
        // toward zero, and daylight-saving shifts are ignored.
        return (diff / (1000 * 60 * 60 * 24)).toInt()
    }

    fun getMonth(timeInMilliSeconds: Long): String? {
        return try {
            // Short month name in the default locale, e.g. "Jan" in English.
            val requiredFormat = SimpleDateFormat("MMM", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMilliSeconds
            requiredFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            "N/A"
        }

    }

    fun convertToMillis(date: String): Long {
        val givenFormat = SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault())
        // Gives local midnight of that day; text not in the pattern, including "", throws
        // ParseException.
        val resultDate = givenFormat.parse(date)
        return resultDate.time
    }

    fun convertTo24HourFormat(timeIn12Hour: String): String {
        val df = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        return try {
            // Only hours and minutes survive, e.g. "07:15 PM" becomes "19:15"; unparsable text
            // yields "".
            val date = df.parse(timeIn12Hour)
            outputFormat.format(date)

        } catch (pe: ParseException) {
            pe.printStackTrace()
            ""
        }

    }

    fun convertTo12HourFormat(timeIn24hour: String?): String {
        if (timeIn24hour == null)
            return ""

        val df = SimpleDateFormat("HH:mm", Locale.getDefault())
        val outputFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

        return try {
            val date = df.parse(timeIn24hour)
            outputFormat.format(date)

        } catch (pe: ParseException) {
            pe.printStackTrace()
            ""
        }

    }
}
