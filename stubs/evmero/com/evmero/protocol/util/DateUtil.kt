/*
 * Stands in for the watch SDK's date helpers (no registry serves the SDK): days as "yyyy-MM-dd" text
 * counted from the phone's date, and the check that a record's date and time are real.
 */
package com.evmero.protocol.util

import com.evmero.protocol.model.datas.TimeData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtil {
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }

    /** The phone's date moved by this many days, e.g. -1 for yesterday. */
    @JvmStatic fun getoffetday(offset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, offset)
        return format("yyyy-MM-dd").format(calendar.time)
    }

    @JvmStatic fun getToday(): String = getoffetday(0)
    @JvmStatic fun getYesterday(): String = getoffetday(-1)
    @JvmStatic fun getBeforeYesterday(): String = getoffetday(-2)

    /** A "yyyy-MM-dd" day as a TimeData at midnight. */
    @JvmStatic fun getDateBean(day: String): TimeData {
        val parts = day.split("-")
        return TimeData(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
    }

    /** Days from the first day to the second, both "yyyy-MM-dd": negative when the first is later. */
    @JvmStatic fun getDiffDaybetweenDate(from: String, to: String): Int {
        val f = format("yyyy-MM-dd")
        return TimeUnit.MILLISECONDS.toDays(f.parse(to)!!.time - f.parse(from)!!.time + TimeUnit.HOURS.toMillis(12)).toInt()
    }

    /** True when the text is a real date, "yyyy-MM-dd", with a real time after it, "HH:mm". */
    @JvmStatic fun isDateVailt(dateAndClock: String?): Boolean {
        if (dateAndClock == null) return false
        val pattern = if (dateAndClock.length > 10) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd"
        return try {
            format(pattern).parse(dateAndClock) != null
        } catch (e: ParseException) {
            false
        }
    }

    @JvmStatic fun isDateVailt(timeData: TimeData): Boolean = isDateVailt(timeData.getDateAndClockForDb())
}
