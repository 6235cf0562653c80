/*
 * Stands in for the watch SDK's settings (com.evmero.protocol.model.settings; no registry serves the
 * SDK): what a caller asks an operator to write to the watch, with the members the operators read.
 */
package com.evmero.protocol.model.settings

import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.ESex
import com.evmero.protocol.model.enums.ESocailMsg
import com.evmero.protocol.model.enums.EWomenStatus

/** One alarm of the single-alarm watches: minutes after midnight, on or off. */
class AlarmSetting(val alarmTime: Int, val isOpen: Boolean) {
    override fun toString() = "AlarmSetting(alarmTime=$alarmTime, isOpen=$isOpen)"
}

/**
 * One alarm of the multi-alarm watches. repeatStatus holds a 0 or 1 a weekday, seven in all, read
 * as a binary number by getRepeatIntStatus; 0 rings once, on unRepeatDate ("yyyy-MM-dd",
 * "0000-00-00" for none). scene is the watch's picture for it.
 */
class Alarm2Setting(
    private val alarmHour: Int, private val alarmMinute: Int, private val repeatStatus: String,
    private val scene: Int, private val unRepeatDate: String, open: Boolean
) {
    @JvmField var isOpen: Boolean = open
    private var alarmId = 0
    private var bluetoothAddress: String? = null
    private var maFlag: String? = null

    fun getAlarmHour() = alarmHour
    fun getAlarmMinute() = alarmMinute
    fun getRepeatStatus() = repeatStatus
    fun getRepeatIntStatus() = Integer.parseInt(repeatStatus, 2)
    fun getScene() = scene
    fun getUnRepeatDate() = unRepeatDate
    fun isOpen() = isOpen
    fun setOpen(open: Boolean) { isOpen = open }
    fun getAlarmId() = alarmId
    fun setAlarmId(id: Int) { alarmId = id }
    fun getBluetoothAddress() = bluetoothAddress
    fun setBluetoothAddress(address: String?) { bluetoothAddress = address }
    /** "<address>-<id>": the alarm across watches. */
    fun getMAFlag() = maFlag
    fun setMAFlag(flag: String?) { maFlag = flag }

    override fun toString() = "Alarm2Setting(id=$alarmId, $alarmHour:$alarmMinute, repeat=$repeatStatus, scene=$scene, date=$unRepeatDate, open=$isOpen)"
}

/** The range a private blood pressure reading is measured against, and whether to calibrate. */
class BpSetting(val isOpenPrivateModel: Boolean, val high: Int, val low: Int) {
    private var angioCheck = false
    fun isangiocheck() = angioCheck
    fun setAngioCheck(check: Boolean) { angioCheck = check }
}

class CheckWearSetting(val isOpen: Boolean)

/** The watch's count-down timer; no operator here reads it. */
class CountDownSetting

/** The watch's quick settings; no operator here reads them. */
class CustomSetting

class DeviceTimeSetting(val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int, val second: Int)

class HeartWaringSetting(val heartHigh: Int, val heartLow: Int, val isOpen: Boolean)

class LongSeatSetting(val startHour: Int, private val startMinute: Int, val endHour: Int, val endMinute: Int, val threshold: Int, val isOpen: Boolean) {
    fun getStartMiute() = startMinute
}

/** A read of the five-minute records: from this day and packet, one day or all the watch keeps. */
class ReadOriginSetting(val day: Int, val position: Int, val isReadOneDay: Boolean, val watchday: Int)

class ReadSleepSetting(val dayInt: Int, val isReadOneDay: Boolean, val watchDataDay: Int)

class ScreenSetting(val startHour: Int, val startMinute: Int, val endHour: Int, val endMinute: Int, val level: Int, private val otherLevel: Int) {
    fun getOtherLeverl() = otherLevel
}

class WomenSetting(
    val womenStatus: EWomenStatus, val menseLength: Int, val menesInterval: Int, val menesLasterday: TimeData?,
    val confinementDay: TimeData?, val babyBirthday: TimeData?, val babySex: ESex?
)

/** A message for the watch; the operator fills in how many packets it and its title may take. */
open class ContentSetting(private val eSocailMsg: ESocailMsg) {
    var allLength = 0
    var contactLength = 0
    fun geteSocailMsg() = eSocailMsg
}

/** A call: the caller's name, or the number when no name is known. */
class ContentPhoneSetting(val contactName: String?, val contectPhoneNumber: String?) : ContentSetting(ESocailMsg.PHONE)

class ContentSmsSetting(val contactName: String?, val contectPhoneNumber: String?, val content: String) : ContentSetting(ESocailMsg.SMS) {
    override fun toString() = "ContentSmsSetting(contactName=$contactName, number=$contectPhoneNumber, content=$content, allLength=$allLength, contactLength=$contactLength)"
}

/** Another app's message: its kind, title and text. */
class ContentSocailSetting(eSocailMsg: ESocailMsg, val title: String, val content: String) : ContentSetting(eSocailMsg)
