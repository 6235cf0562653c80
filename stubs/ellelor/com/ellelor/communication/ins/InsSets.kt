/*
 * Stands in for the iHealth SDK's instruction sets (no registry serves the SDK), with the members
 * that the controls and their commands call. Each sends its device a request through the link
 * (BaseComm) and reports the answer to the InsCallback under the request's action. The pulse
 * oximeter's (PO) answers are raw readings that the SDK's own DateIndexMap parses; the other meters'
 * answers are taken to be their JSON messages already, as the devices' events are elsewhere here.
 */
package com.ellelor.communication.ins

import android.content.Context
import com.ellelor.communication.base.ble.BleComm
import com.ellelor.communication.base.comm.BaseComm
import com.ellelor.communication.base.comm.BaseCommCallback
import com.ellelor.communication.control.PoProfile
import org.json.JSONObject

/** What a device's instruction set reports: an action and its message, a JSON object as text. */
interface InsCallback {
    fun onNotify(mac: String, deviceType: String, action: String, message: String)
}

abstract class InsSetBase internal constructor(
    protected var comm: BaseComm?, protected val mac: String, protected val type: String,
    protected var insCallback: InsCallback?
) {
    protected fun request(action: String, data: ByteArray = ByteArray(0)): List<ByteArray> =
        comm?.sendData(mac, action, data) ?: emptyList()

    protected fun notify(action: String, message: String) {
        insCallback?.onNotify(mac, type, action, message)
    }

    /** Sends the request and reports each answer under its action. */
    protected fun relay(action: String, data: ByteArray = ByteArray(0)) {
        request(action, data).forEach { notify(action, String(it, Charsets.UTF_8)) }
    }

    open fun destroy() {
        comm = null
        insCallback = null
    }
}

/** The pulse oximeter's (PO3) instructions. */
class PoInsSet(
    private var context: Context?, comm: BaseComm, bleComm: BleComm?, private val userName: String, mac: String,
    type: String, insCallback: InsCallback, commCallback: BaseCommCallback
) : InsSetBase(comm, mac, type, insCallback) {

    /** The battery level is the answer's first byte. */
    fun getBattery() {
        val answer = request(PoProfile.ACTION_BATTERY_PO).firstOrNull()
        if (answer == null || answer.isEmpty()) error("no battery level")
        else notify(PoProfile.ACTION_BATTERY_PO, JSONObject().put(PoProfile.BATTERY_PO, answer[0].toInt() and 0xFF).toString())
    }

    /** A continuous measurement: each live reading, then the last one as the result. */
    fun getContinuous() = measure(PoProfile.ACTION_CONTINUOUS_CPO)

    fun getSpotCheck() = measure(PoProfile.ACTION_SPOT_CHECK_CPO)

    private fun measure(action: String) {
        var last: JSONObject? = null
        for (reading in request(action)) {
            last = try {
                DateIndexMap.toJsonObject(DateIndexMap.parseOnlineData(reading))
            } catch (e: ArrayIndexOutOfBoundsException) {
                error("a reading of ${reading.size} bytes")
                return
            }
            notify(PoProfile.ACTION_LIVEDA_PO, last.toString())
        }
        if (last == null) error("no reading") else notify(PoProfile.ACTION_RESULTDATA_PO, last.toString())
    }

    /** The readings that the meter stored, checked and dated against the last sync of this meter. */
    fun getOfflineData() {
        val context = context ?: return
        val records = request(PoProfile.ACTION_OFFLINEDATA_PO)
        DateIndexMap.updateSyncTime(context, mac)
        val json = DateIndexMap.buildOfflineDataJson(context, userName, mac, records)
        DateIndexMap.pushSyncTime(context, mac)
        if (json == null) notify(PoProfile.ACTION_NO_OFFLINEDATA_PO, "{}") else notify(PoProfile.ACTION_OFFLINEDATA_PO, json)
    }

    fun getFeatures() = relay("features_po")

    private fun error(description: String) = notify(PoProfile.ACTION_ERROR_PO, JSONObject().put("description", description).toString())

    override fun destroy() {
        super.destroy()
        context = null
    }
}

/** The body scale's (HS) instructions. */
class HsInsSet(
    context: Context, comm: BaseComm, bleComm: BleComm?, userName: String, mac: String, type: String,
    insCallback: InsCallback, commCallback: BaseCommCallback
) : InsSetBase(comm, mac, type, insCallback) {
    fun getBattery() = relay("battery_chs")
    fun getMeasurement() = relay("com.msg.chs.measurement")
    fun getFeature() = relay("feature_chs")
}

/** The HS3 scale's instructions: it reports its channel as open, then its stored weights. */
class Hs3InsSet(
    userName: String, comm: BaseComm, context: Context, mac: String, type: String,
    private val commCallback: BaseCommCallback, insCallback: InsCallback
) : InsSetBase(comm, mac, type, insCallback) {
    fun createChannel() = commCallback.onConnectionStateChange(mac, type, 1, 0, null)

    fun getOfflineData() {
        val records = request("historicaldata_hs")
        if (records.isEmpty()) notify("noHistoryData", "{}") else records.forEach { notify("historicaldata_hs", String(it, Charsets.UTF_8)) }
    }
}

/** The body composition scale's (BS) instructions. */
class BsInsSet(
    context: Context, comm: BaseComm, bleComm: BleComm?, userName: String, mac: String, type: String,
    insCallback: InsCallback, commCallback: BaseCommCallback
) : InsSetBase(comm, mac, type, insCallback) {
    fun getBattery() = relay("battery_bs")
    fun getFeature() = relay("feature_bs")
    fun getMeasurement() = relay("measurement_bs")
}

/** The blood pressure recorder's (ABPM) instructions. */
class ABPMInsSet(comm: BaseComm, mac: String, type: String, insCallback: InsCallback) : InsSetBase(comm, mac, type, insCallback) {
    fun getBatteryLevel() = relay("battery_abpm")
}

/** The swim tracker's instructions, named by their command codes. */
class SwimInsSet(comm: BaseComm, mac: String, type: String, insCallback: InsCallback) : InsSetBase(comm, mac, type, insCallback) {
    fun checkSwimPara() = relay("swim_para")
    /** Sends the random digits for the device to show. */
    fun x09Ins(digits: Array<Int>) = relay("x09", ByteArray(digits.size) { digits[it].toByte() })
    fun x0aIns() = relay("x0a")
    fun b5Ins(mode: Int) = relay("xb5", byteArrayOf(mode.toByte()))
}
