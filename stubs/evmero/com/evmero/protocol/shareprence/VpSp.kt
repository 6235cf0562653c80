/*
 * Stands in for the watch SDK's stored watch state (com.evmero.protocol.shareprence; no registry
 * serves the SDK): what the operators learn from the watch (its functions after the password check,
 * 0xA7 and 0xAD answers; whether a blood pressure reading runs), kept in SharedPreferences and read
 * back by the operators that depend on it.
 */
package com.evmero.protocol.shareprence

import android.content.Context
import android.content.SharedPreferences
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.evmero.protocol.model.datas.PwdData
import com.evmero.protocol.model.enums.EFunctionStatus

private fun prefs(context: Context): SharedPreferences =
    context.applicationContext.getSharedPreferences("vp_watch_state", Context.MODE_PRIVATE)

class VpSpSaveUtil private constructor(private val prefs: SharedPreferences) {

    fun saveDetectBp(detecting: Boolean) { prefs.edit().putBoolean("detectingBp", detecting).apply() }

    /** The password check's answer: the watch's number and version. */
    fun saveDeviceFuctionA1(pwdData: PwdData) {
        prefs.edit().putInt("deviceNumber", pwdData.deviceNumber).putString("deviceVersion", pwdData.deviceVersion).apply()
    }

    /** The watch's functions: message lengths, sport model and the newer step rule. */
    fun saveDeviceFuctionA7(data: FunctionDeviceSupportData) {
        val edit = prefs.edit()
        if (data.allMsgLength != 0) edit.putInt("allMsgLength", data.allMsgLength)
        data.sportModel?.let { edit.putBoolean("sportModel", it == EFunctionStatus.SUPPORT) }
        data.newCalcSport?.let { edit.putBoolean("calcStepNew", it == EFunctionStatus.SUPPORT) }
        edit.putInt("contactMsgLength", data.contactMsgLength).apply()
    }

    /** The message kinds that the watch shows. */
    fun saveDeviceFuctionAD(data: FunctionSocailMsgData) {
        prefs.edit().putString("socialMsg", data.toString()).apply()
    }

    companion object {
        @JvmStatic fun getVpSpVariInstance(context: Context) = VpSpSaveUtil(prefs(context))
    }
}

class VpSpGetUtil private constructor(private val prefs: SharedPreferences) {

    /** Packets that a message to the watch may take. */
    fun getAllLength(): Int = prefs.getInt("allMsgLength", 0)

    /** Packets that a message's title (a contact's name) may take. */
    fun getNickNameLength(): Int = prefs.getInt("contactMsgLength", 0)

    /** The wearer's height in cm; 0, as no operator here stores it (PersonInfoOperater sends it to the watch only). */
    fun getPersonHeight(): Int = prefs.getInt("personHeight", 0)

    fun isSupportSportModel(): Boolean = prefs.getBoolean("sportModel", false)
    fun isSupportCalcStepNew(): Boolean = prefs.getBoolean("calcStepNew", false)

    fun isDetectingBp(): Boolean = prefs.getBoolean("detectingBp", false)
    /** Set by the SDK's manager when it starts these readings; nothing here starts them, so their answers wait for a caller that does. */
    fun isDetectingHeart(): Boolean = prefs.getBoolean("detectingHeart", false)
    fun isDetectingSpo2h(): Boolean = prefs.getBoolean("detectingSpo2h", false)
    fun isDetectingFtg(): Boolean = prefs.getBoolean("detectingFtg", false)

    companion object {
        @JvmStatic fun getVpSpVariInstance(context: Context) = VpSpGetUtil(prefs(context))
    }
}
