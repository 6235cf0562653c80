/*
 * Stands in for the iHealth SDK's device manager (no registry serves the SDK), with only the members
 * that the app calls. Its radio is IHealthPeer: the meters that a run or a test puts in range. A
 * discovery reports the peers in range of the types asked for, a connection reaches a peer in range,
 * and a peer's events reach the registered callbacks on the main thread, filtered by device type.
 */
package com.ellelor.communication.manager

import android.os.Handler
import android.os.Looper
import com.ellelor.communication.cache.CommandCacheControl
import com.ellelor.communication.control.Bg5Control

class iHealthDevicesManager private constructor() {

    private val main = Handler(Looper.getMainLooper())
    private val callbacks = LinkedHashMap<Int, iHealthDevicesCallback>()
    private val filters = HashMap<Int, MutableSet<String>>()
    private var nextCallbackId = 1
    private val connected = LinkedHashMap<String, IHealthPeer>()

    /** Each connected device's command cache, by address (the SDK's controls put theirs here). */
    @JvmField val commandCacheControlMap = HashMap<String, CommandCacheControl>()

    fun registerClientCallback(callback: iHealthDevicesCallback): Int {
        val id = nextCallbackId++
        callbacks[id] = callback
        return id
    }

    fun unRegisterClientCallback(callbackId: Int) {
        callbacks.remove(callbackId)
        filters.remove(callbackId)
    }

    /** The callback of this id hears only of devices of the types added here. */
    fun addCallbackFilterForDeviceType(callbackId: Int, deviceType: String) {
        filters.getOrPut(callbackId) { HashSet() }.add(deviceType)
    }

    /** Reports each peer in range whose type the discovery flags name, then the scan's end. */
    fun startDiscovery(discoveryType: Long) {
        IHealthPeer.inRange().filter { discoveryType and discoveryFlag(it.type) != 0L }.forEach { peer ->
            post(peer.type) { it.onScanDevice(peer.mac, peer.type, -60) }
        }
        main.post { callbacks.values.toList().forEach { it.onScanFinish() } }
    }

    fun stopDiscovery() {}

    /** Connects to the peer of this address when it is in range; reports the new state either way. */
    fun connectDevice(userName: String, mac: String?, deviceType: String?): Boolean {
        val peer = IHealthPeer.inRange().firstOrNull { it.mac == mac && it.type == deviceType }
        if (peer == null) {
            post(deviceType) { it.onDeviceConnectionStateChange(mac, deviceType, 2, 1) }
            return false
        }
        connected[peer.mac] = peer
        peer.connectedTo = this
        post(peer.type) { it.onDeviceConnectionStateChange(peer.mac, peer.type, 1, 0) }
        return true
    }

    fun getBg5Control(mac: String?): Bg5Control? = connected[mac]?.takeIf { it.type == TYPE_BG5 }?.let { Bg5Control(it) }

    /** A connected peer's event, passed on to the callbacks that hear of its type. */
    internal fun notify(peer: IHealthPeer, action: String, message: String) {
        post(peer.type) { it.onDeviceNotify(peer.mac, peer.type, action, message) }
    }

    private fun post(deviceType: String?, event: (iHealthDevicesCallback) -> Unit) {
        main.post {
            callbacks.filter { (id, _) -> filters[id]?.contains(deviceType) ?: true }.values.toList().forEach(event)
        }
    }

    companion object {
        const val TYPE_BG5 = "BG5"
        const val TYPE_BP5 = "BP5"
        const val TYPE_PO3 = "PO3"
        @JvmField val DISCOVERY_BG5: Long = 1L
        @JvmField val DISCOVERY_BP5: Long = 2L
        @JvmField val DISCOVERY_PO3: Long = 4L

        private val instance = iHealthDevicesManager()

        @JvmStatic
        fun getInstance(): iHealthDevicesManager = instance

        private fun discoveryFlag(type: String): Long = when (type) {
            TYPE_BG5 -> DISCOVERY_BG5
            TYPE_BP5 -> DISCOVERY_BP5
            TYPE_PO3 -> DISCOVERY_PO3
            else -> 0L
        }
    }
}
