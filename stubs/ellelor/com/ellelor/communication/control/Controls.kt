/*
 * Stands in for the iHealth SDK's parts of com.ellelor.communication.control that the tree's controls
 * and commands use and lacks (no registry serves the SDK): the control interface, the ABPM and swim
 * controls that the battery and swim commands belong to, and the HS and PO commands that the HS,
 * HS3 and PO controls queue. Each command runs its owner's instruction, as BatteryCommand does.
 */
package com.ellelor.communication.control

import android.content.Context
import com.ellelor.communication.base.ble.BleComm
import com.ellelor.communication.base.comm.BaseComm
import com.ellelor.communication.base.comm.BaseCommCallback
import com.ellelor.communication.cache.CacheCommand
import com.ellelor.communication.cache.CommandCacheControl
import com.ellelor.communication.cache.CommandCallback
import com.ellelor.communication.ins.ABPMInsSet
import com.ellelor.communication.ins.InsCallback
import com.ellelor.communication.ins.SwimInsSet
import com.ellelor.communication.manager.iHealthDevicesManager
import org.json.JSONObject

/** A connected device's control. */
interface DeviceControl {
    fun init()
    fun destroy()
    fun disconnect()
}

class HsBatteryCallback(private val owner: HsControl) : CommandCallback {
    override fun execute() = owner.insSet.getBattery()
}

class HsMeasurementCallback(private val owner: HsControl) : CommandCallback {
    override fun execute() = owner.insSet.getMeasurement()
}

class Hs3OfflineDataCallback(private val owner: Hs3Control) : CommandCallback {
    override fun execute() = owner.insSet.getOfflineData()
}

class PoBatteryCommand(private val owner: PoControl) : CacheCommand {
    override fun execute() = owner.insSet.getBattery()
}

class PoContinuousCommand(private val owner: PoControl) : CacheCommand {
    override fun execute() = owner.insSet.getContinuous()
}

class PoSpotCheckCommand(private val owner: PoControl) : CacheCommand {
    override fun execute() = owner.insSet.getSpotCheck()
}

class PoRecordCommand(private val owner: PoControl) : CacheCommand {
    override fun execute() = owner.insSet.getOfflineData()
}

/** Shared by the ABPM and swim controls: the device, its link, its cache and its callbacks. */
abstract class QueuedControl internal constructor(
    protected val comm: BaseComm, protected val mac: String, protected val type: String,
    protected val insCallback: InsCallback, private val commCallback: BaseCommCallback, errorAction: String
) : DeviceControl {
    protected val cache = CommandCacheControl(mac, type, errorAction).also {
        iHealthDevicesManager.getInstance().commandCacheControlMap[mac] = it
    }

    protected fun send(command: CacheCommand, action: String) = cache.sendCommand(listOf(action, cache.errorAction), -1, command)

    override fun init() = commCallback.onConnectionStateChange(mac, type, 1, 0, null)
    override fun disconnect() = comm.disconnect(mac)
}

/** The blood pressure recorder (ABPM). */
class ABPMControl(
    context: Context, comm: BaseComm, bleComm: BleComm?, userName: String, mac: String, type: String,
    insCallback: InsCallback, commCallback: BaseCommCallback
) : QueuedControl(comm, mac, type, insCallback, commCallback, "error_abpm") {
    @JvmField var abpmInsSet: ABPMInsSet = ABPMInsSet(comm, mac, type, insCallback)

    fun getBattery() = send(BatteryCommand(this), "battery_abpm")

    override fun destroy() = abpmInsSet.destroy()
}

/** The swim tracker. */
class SwimControl(
    context: Context, comm: BaseComm, bleComm: BleComm?, userName: String, mac: String, type: String,
    insCallback: InsCallback, commCallback: BaseCommCallback
) : QueuedControl(comm, mac, type, insCallback, commCallback, "error_swim") {
    @JvmField var swimInsSet: SwimInsSet = SwimInsSet(comm, mac, type, insCallback)

    fun checkSwimPara() = send(CheckSwimParaCommand(this), "swim_para")
    /** mode 0 to 3. */
    fun setMode(mode: Int) = send(SetModeCommand(this, mode), "xb5")
    fun sendRandomData() = send(RandomDataCommand(this), "x09")
    fun sendSimpleIns() = send(SimpleInsCommand(this), "x0a")

    /** Reports a caller's mistake under the error action. */
    fun reportError(description: String) =
        insCallback.onNotify(mac, type, cache.errorAction, JSONObject().put("description", description).toString())

    override fun destroy() = swimInsSet.destroy()
}
