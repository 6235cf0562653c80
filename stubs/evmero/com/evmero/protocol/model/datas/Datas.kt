/*
 * Stands in for the watch SDK's data beans (com.evmero.protocol.model.datas; no registry serves the
 * SDK): what each operator parses from the watch's answers and hands to its listener, with the
 * members the operators set and read.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.*
import com.evmero.protocol.model.settings.Alarm2Setting
import com.evmero.protocol.model.settings.AlarmSetting
import com.evmero.protocol.model.settings.ScreenSetting
import com.evmero.protocol.operate.AlarmOperater
import com.evmero.protocol.operate.BPModelOprate
import com.evmero.protocol.operate.BPOperater
import com.evmero.protocol.operate.FatigueOperate
import com.evmero.protocol.operate.FindDeviceOperater
import com.evmero.protocol.operate.HeartOperater
import com.evmero.protocol.operate.HeartWarningOperate
import com.evmero.protocol.operate.LongSeatOperater
import com.evmero.protocol.operate.NightTurnWristOperate
import com.evmero.protocol.operate.Spo2hDetectOperate
import com.evmero.protocol.operate.WomenOperater

class AlarmData {
    var status: AlarmOperater.AOStatus? = null
    var alarmSettingList: List<AlarmSetting>? = null
    override fun toString() = "AlarmData(status=$status, alarmSettingList=$alarmSettingList)"
}

class AlarmData2(val oprate: EMultiAlarmOprate, val alarm2SettingList: List<Alarm2Setting>)

class BpData {
    var status: BPOperater.BPDetectStatus? = null
    var highPressure = 0
    var lowPressure = 0
    var progress = 0
    var isHaveProgress = false
    override fun toString() = "BpData(status=$status, high=$highPressure, low=$lowPressure, progress=$progress)"
}

class BpSettingData(var status: BPModelOprate.BPStatus?, var model: EBPDetectModel?, var highPressure: Int, var lowPressure: Int) {
    var isAngioAdjuster = false
    var angioAdjusterProgress = 0
    fun setHighPressure(value: Byte) { highPressure = value.toInt() and 0xFF }
    fun setLowPressure(value: Byte) { lowPressure = value.toInt() and 0xFF }
}

class DrinkData {
    var drinkStartTime: TimeData? = null
    var drinkWakeupTime: TimeData? = null
    var drinkLevel = 0
    var isDrinkAllergy = false
}

class FatigueData {
    var deviceState: EDeviceStatus? = null
    var fatigueState: FatigueOperate.FatigueStatus? = null
    var progress = 0
    var value = 0
}

class FindDeviceData {
    var status: FindDeviceOperater.FDStatus? = null
}

/** The watch's functions, from its 0xA7 answers. */
class FunctionDeviceSupportData {
    var bp: EFunctionStatus? = null
    var drink: EFunctionStatus? = null
    var longseat: EFunctionStatus? = null
    var heartWaring: EFunctionStatus? = null
    var weChatSport: EFunctionStatus? = null
    var camera: EFunctionStatus? = null
    var fatigue: EFunctionStatus? = null
    var spo2H: EFunctionStatus? = null
    var nightTurnSetting: EFunctionStatus? = null
    var women: EFunctionStatus? = null
    var angioAdjuster: EFunctionStatus? = null
    var alarm2: EFunctionStatus? = null
    var screenLight: EFunctionStatus? = null
    var newCalcSport: EFunctionStatus? = null
    var heartDetect: EFunctionStatus? = null
    var countDown: EFunctionStatus? = null
    var hidFuction: EFunctionStatus? = null
    var screenStyleFunction: EFunctionStatus? = null
    var beathFunction: EFunctionStatus? = null
    var sportModel: EFunctionStatus? = null
    var allMsgLength = 0
    var contactMsgLength = 0
    var wathcDay = 0
    var screenstyle = 0
    var sportmodelday = 0
}

/** Which message kinds the watch shows, from its 0xAD answer; also what settingSocialMsg sends. */
class FunctionSocailMsgData {
    var phone: EFunctionStatus? = null
    var msg: EFunctionStatus? = null
    var wechat: EFunctionStatus? = null
    var qq: EFunctionStatus? = null
    var sina: EFunctionStatus? = null
    var facebook: EFunctionStatus? = null
    var twitter: EFunctionStatus? = null
    var flickr: EFunctionStatus? = null
    var linkin: EFunctionStatus? = null
    var whats: EFunctionStatus? = null
    var line: EFunctionStatus? = null
    var instagram: EFunctionStatus? = null
    var snapchat: EFunctionStatus? = null
    var skype: EFunctionStatus? = null
    var gmail: EFunctionStatus? = null
    var other: EFunctionStatus? = null
    override fun toString() = "phone=$phone,msg=$msg,wechat=$wechat,qq=$qq,sina=$sina,facebook=$facebook,twitter=$twitter,flickr=$flickr," +
        "linkin=$linkin,whats=$whats,line=$line,instagram=$instagram,snapchat=$snapchat,skype=$skype,gmail=$gmail,other=$other"
}

class HeartData {
    var heartStatus: HeartOperater.HeartStatus? = null
    var data = 0
}

class HeartWaringData {
    var status: HeartWarningOperate.HWStatus? = null
    var heartHigh = 0
    var heartLow = 0
    var isOpen = false
}

class LanguageData {
    var language: ELanguage? = null
    private var stauts: EOprateStauts? = null
    fun getStauts() = stauts
    fun setStauts(stauts: EOprateStauts?) { this.stauts = stauts }
}

class LongSeatData {
    var status: LongSeatOperater.LSStatus? = null
    var startHour = 0
    var startMinute = 0
    var endHour = 0
    var endMinute = 0
    var threshold = 0
    var isOpen = false
}

class NightTurnWristeData {
    var oprateStauts: NightTurnWristOperate.NTStatus? = null
    var isNightTureWirsteStatusOpen = false
    var isSupportCustomSettingTime = false
    var startTime: TimeData? = null
    var endTime: TimeData? = null
}

class PersonInfoData(var eSex: ESex, var height: Int, var weight: Int, var age: Int, var stepAim: Int)

class PwdData {
    private var mStatus: EPwdStatus? = null
    fun getmStatus() = mStatus
    fun setmStatus(status: EPwdStatus?) { mStatus = status }
    var deviceNumber = 0
    var deviceVersion: String? = null
    var deviceTestVersion: String? = null
    var isHaveDrinkData = false
    var openNightTurnWriste: EFunctionStatus? = null
    var findPhoneFunction: EFunctionStatus? = null
    var wearDetectFunction: EFunctionStatus? = null
}

class ScreenLightData(val status: EScreenLight, val screenSetting: ScreenSetting?)

class ScreenStyleData {
    var status: EScreenStyle? = null
    var screenStyle = 0
}

class Spo2hData {
    var deviceState: EDeviceStatus? = null
    var spState: Spo2hDetectOperate.SPO2HStatus? = null
    var value = 0
}

class WomenData(var oprateStatus: WomenOperater.OperateStatus)
