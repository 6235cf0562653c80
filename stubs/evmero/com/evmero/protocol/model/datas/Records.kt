/*
 * Stands in for the watch SDK's stored-record beans (no registry serves the SDK): the five-minute
 * records, their half-hour roll-ups, the oxygen records and a night's sleep, as the operators that
 * read a watch's memory build them.
 */
package com.evmero.protocol.model.datas

/** A five-minute record; without a time it only carries its packet's place in the read. */
class OriginData(
    var date: String?, var allPackage: Int, var packageNumber: Int, private var mTime: TimeData?,
    var rateValue: Int, var sportValue: Int, var stepValue: Int, var highValue: Int, var lowValue: Int,
    var sportType: Int, var sportTime: Int, var sportKM: Int, var disValue: Double, var calValue: Double
) {
    var calcType = 0

    constructor() : this(null, 0, 0, null, 0, 0, 0, 0, 0, -1, -1, -1, 0.0, 0.0)
    constructor(date: String, allPackage: Int, packageNumber: Int, mTime: TimeData, rateValue: Int, sportValue: Int,
                stepValue: Int, highValue: Int, lowValue: Int) :
        this(date, allPackage, packageNumber, mTime, rateValue, sportValue, stepValue, highValue, lowValue, -1, -1, -1, 0.0, 0.0)

    fun getmTime(): TimeData? = mTime

    override fun toString() = "OriginData(date=$date, time=$mTime, rate=$rateValue, sport=$sportValue, step=$stepValue, bp=$highValue/$lowValue)"
}

class HalfHourRateData(val date: String, val time: TimeData, val rateValue: Int)
class HalfHourSportData(val date: String, val time: TimeData, val sportValue: Int, val stepValue: Int)
class HalfHourBpData(val date: String, val time: TimeData, val highValue: Int, val lowValue: Int)

class OriginHalfHourData(
    val halfHourRateDatas: List<HalfHourRateData>, val halfHourSportDatas: List<HalfHourSportData>,
    val halfHourBps: List<HalfHourBpData>, val allStep: Int
)

class Spo2hOriginData(
    val date: String, private val mTime: TimeData?, val rateValue: Int, val sportValue: Int, val oxygenValue: Int,
    val apneaResult: Int, val isHypoxia: Int, val hypoxiaTime: Int, val hypopnea: Int, val cardiacLoad: Int,
    val hrvValue: Int, val stepValue: Int, val respirationRate: Int, val temp1: Int,
    val allPackNumner: Int, val currentPackNumber: Int
) {
    fun getmTime(): TimeData? = mTime
}

/** A night's sleep: quality 1 to 5, minutes of deep, light and all sleep, its curve, bedtime and wake time. */
class SleepData(
    val caliFlag: Int, val sleepQulity: Int, val wakeCount: Int, val deepSleepTime: Int, val lowSleepTime: Int,
    val allSleepTime: Int, val sleepLine: String?, val sleepDown: TimeData?, val sleepUp: TimeData?
) {
    /** The day the night is counted on (its bedtime's); "" for an empty record. */
    val date: String = sleepDown?.let { getSleepDate(it) } ?: ""

    constructor() : this(0, 0, 0, 0, 0, 0, null, null, null)

    override fun toString() = "SleepData(date=$date, down=$sleepDown, up=$sleepUp, quality=$sleepQulity, deep=$deepSleepTime, light=$lowSleepTime, all=$allSleepTime)"

    companion object {
        @JvmStatic fun getSleepDate(sleepDown: TimeData): String = sleepDown.getDateForDb()
    }
}
