/*
 * Stands in for the watch SDK's date and time of day (no registry serves the SDK): the watch sends
 * month, day, hour and minute, and the phone's calendar gives what the watch leaves out.
 */
package com.evmero.protocol.model.datas

import java.util.Calendar

class TimeData(var year: Int, var month: Int, var day: Int, var hour: Int, var minute: Int) {

    constructor() : this(0, 0, 0, 0, 0)
    constructor(year: Int, month: Int, day: Int) : this(year, month, day, 0, 0)
    /** A time of day. */
    constructor(hour: Int, minute: Int) : this(0, 0, 0, hour, minute)
    /** A date in the phone's current year. */
    constructor(month: Int, day: Int, hour: Int, minute: Int) : this(getSysYear(), month, day, hour, minute)

    /** "yyyy-MM-dd". */
    fun getDateForDb(): String = String.format("%04d-%02d-%02d", year, month, day)

    /** "yyyy-MM-dd HH:mm". */
    fun getDateAndClockForDb(): String = String.format("%s %02d:%02d", getDateForDb(), hour, minute)

    override fun toString() = getDateAndClockForDb()

    companion object {
        @JvmStatic fun getSysYear(): Int = Calendar.getInstance().get(Calendar.YEAR)
        @JvmStatic fun getSysHour(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        @JvmStatic fun getSysMiute(): Int = Calendar.getInstance().get(Calendar.MINUTE)
    }
}
