/*
 * Stands in for the watch SDK's data listeners (com.evmero.protocol.listener.data; no registry serves
 * the SDK): each hears what one operator parsed from the watch's answers, with the members the
 * operators call.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.*
import com.evmero.protocol.model.enums.EOprateStauts
import com.evmero.protocol.model.settings.Alarm2Setting

interface IAlarmDataListener : IListener { fun onAlarmDataChangeListener(alarmData: AlarmData) }
interface IAlarm2DataReadListener : IListener { fun onAlarmDataChangeListener(alarm2Setting: Alarm2Setting) }
interface IAlarm2DataListListener : IListener { fun onAlarmDataChangeListListener(alarmData2: AlarmData2) }
interface IBPDetectDataListener : IListener { fun onDataChange(bpData: BpData) }
interface IBPSettingDataListener : IListener { fun onDataChange(bpSettingData: BpSettingData) }
interface IDeviceFuctionDataListener : IListener { fun onFunctionSupportDataChange(functionSupport: FunctionDeviceSupportData) }
interface IDrinkDataListener : IListener {
    fun onDrinkDataChange(packageCount: Byte, drinkData: DrinkData)
    fun onReadDrinkComplete()
}
interface IFatigueDataListener : IListener { fun onFatigueDataListener(fatigueData: FatigueData) }
interface IFindDeviceDatalistener : IListener { fun onFindDevice(findDeviceData: FindDeviceData) }
interface IHeartDataListener : IListener { fun onDataChange(heartData: HeartData) }
interface IHeartWaringDataListener : IListener { fun onHeartWaringDataChange(heartWaringData: HeartWaringData) }
interface ILanguageDataListener : IListener { fun onLanguageDataChange(languageData: LanguageData) }
interface ILongSeatDataListener : IListener { fun onLongSeatDataChange(longSeatData: LongSeatData) }
interface INightTurnWristeDataListener : IListener { fun onNightTurnWristeDataChange(nightTurnWristeData: NightTurnWristeData) }
interface IPersonInfoDataListener : IListener { fun OnPersoninfoDataChange(status: EOprateStauts) }
interface IPwdDataListener : IListener { fun onPwdDataChange(pwdData: PwdData) }
interface IScreenLightListener : IListener { fun onScreenLightDataChange(screenLightData: ScreenLightData) }
interface IScreenStyleListener : IListener { fun onScreenStyleDataChange(screenStyleData: ScreenStyleData) }
interface ISocialMsgDataListener : IListener { fun onSocialMsgSupportDataChange(socailMsgData: FunctionSocailMsgData) }
interface ISpo2hDataListener : IListener { fun onSpO2HADataChange(spo2hData: Spo2hData) }
interface IWomenDataListener : IListener { fun onWomenDataChange(womenData: WomenData) }

/** Hears a day-by-day read: the progress (0 to 1), each packet's place, each record and the end. */
interface IOriginDataListener : IListener {
    fun onReadOriginProgress(progress: Float)
    fun onReadOriginProgressDetail(day: Int, date: String, allPackage: Int, currentPackage: Int)
    fun onOringinFiveMinuteDataChange(originData: OriginData)
    fun onOringinHalfHourDataChange(originHalfHourData: OriginHalfHourData)
    fun onReadOriginComplete()
}
interface ISpo2hOriginDataListener : IListener {
    fun onReadOriginProgress(progress: Float)
    fun onReadOriginProgressDetail(day: Int, date: String, allPackage: Int, currentPackage: Int)
    fun onSpo2hOriginListener(spo2hOriginData: Spo2hOriginData)
    fun onReadOriginComplete()
}
interface ISleepDataListener : IListener {
    fun onSleepProgress(progress: Float)
    fun onSleepProgressDetail(day: String, packageNumber: Int)
    fun onSleepDataChange(sleepData: SleepData)
    fun onReadSleepComplete()
}
