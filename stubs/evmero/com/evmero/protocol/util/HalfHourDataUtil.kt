/*
 * Stands in for the watch SDK's half-hour roll-up (no registry serves the SDK), from its callers:
 * OriginOperate hands it a day's five-minute records and sends on the half-hour heart rates, sport
 * and blood pressures and the day's steps. A half hour's heart rate and blood pressure are the means
 * of its records that hold a value (0 is none); its sport and steps are sums.
 */
package com.evmero.protocol.util

import com.evmero.protocol.model.datas.HalfHourBpData
import com.evmero.protocol.model.datas.HalfHourRateData
import com.evmero.protocol.model.datas.HalfHourSportData
import com.evmero.protocol.model.datas.OriginData
import com.evmero.protocol.model.datas.TimeData

class HalfHourDataUtil {

    private fun halfHours(list: List<OriginData>): Map<TimeData, List<OriginData>> =
        list.filter { it.getmTime() != null }.groupBy {
            val t = it.getmTime()!!
            TimeData(t.year, t.month, t.day, t.hour, t.minute / 30 * 30)
        }.toSortedMap(compareBy { it.getDateAndClockForDb() })

    fun getHalfHourRate(list: List<OriginData>, day: Int): List<HalfHourRateData> =
        halfHours(list).mapNotNull { (time, records) ->
            val rates = records.map { it.rateValue }.filter { it > 0 }
            if (rates.isEmpty()) null else HalfHourRateData(time.getDateForDb(), time, rates.average().toInt())
        }

    fun getHalfHourSport(list: List<OriginData>, day: Int): List<HalfHourSportData> =
        halfHours(list).map { (time, records) ->
            HalfHourSportData(time.getDateForDb(), time, records.sumOf { it.sportValue }, records.sumOf { it.stepValue })
        }

    fun getHalfHourBp(list: List<OriginData>): List<HalfHourBpData> =
        halfHours(list).mapNotNull { (time, records) ->
            val bps = records.filter { it.highValue > 0 && it.lowValue > 0 }
            if (bps.isEmpty()) null
            else HalfHourBpData(time.getDateForDb(), time, bps.map { it.highValue }.average().toInt(), bps.map { it.lowValue }.average().toInt())
        }

    fun getAllStep(list: List<OriginData>): Int = list.sumOf { it.stepValue }
}
