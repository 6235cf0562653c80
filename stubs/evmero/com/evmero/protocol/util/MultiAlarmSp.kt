/*
 * Stands in for the watch SDK's store of a watch's alarms (no registry serves the SDK): the alarms
 * that MultiAlarmOprate reads from each watch, kept in SharedPreferences by the watch's address.
 */
package com.evmero.protocol.util

import android.content.Context
import android.content.SharedPreferences
import com.evmero.protocol.model.settings.Alarm2Setting
import org.json.JSONArray
import org.json.JSONObject

class MultiAlarmSp private constructor(context: Context) {
    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("vp_multi_alarm", Context.MODE_PRIVATE)

    /** The watch's alarms, by id. */
    fun getMultiAlarmSetting(mac: String): List<Alarm2Setting> {
        val array = JSONArray(prefs.getString(mac, "[]"))
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            Alarm2Setting(o.getInt("hour"), o.getInt("minute"), o.getString("repeat"), o.getInt("scene"), o.getString("date"), o.getBoolean("open")).apply {
                setAlarmId(o.getInt("id"))
                setBluetoothAddress(mac)
                setMAFlag("$mac-${o.getInt("id")}")
            }
        }.sortedBy { it.getAlarmId() }
    }

    /** Keeps the alarm, in place of one of the same id on the same watch. */
    fun saveMultiAlarmOne(alarm: Alarm2Setting) {
        val mac = alarm.getBluetoothAddress() ?: return
        val others = getMultiAlarmSetting(mac).filter { it.getAlarmId() != alarm.getAlarmId() }
        write(mac, others + alarm)
    }

    fun deleteAlarmId(mac: String, alarmId: Int) = write(mac, getMultiAlarmSetting(mac).filter { it.getAlarmId() != alarmId })

    fun deleteAllAlarmMac(mac: String) { prefs.edit().remove(mac).apply() }

    private fun write(mac: String, alarms: List<Alarm2Setting>) {
        val array = JSONArray()
        alarms.forEach {
            array.put(JSONObject().put("id", it.getAlarmId()).put("hour", it.getAlarmHour()).put("minute", it.getAlarmMinute())
                .put("repeat", it.getRepeatStatus()).put("scene", it.getScene()).put("date", it.getUnRepeatDate()).put("open", it.isOpen))
        }
        prefs.edit().putString(mac, array.toString()).apply()
    }

    companion object {
        @JvmStatic fun getInstance(context: Context): MultiAlarmSp = MultiAlarmSp(context)
    }
}
