/*
 * Stands in for the iHealth SDK's BG5 control (no registry serves the SDK): a connected BG5
 * glucometer, from iHealthDevicesManager.getBg5Control. Only the member that the app calls.
 */
package com.ellelor.communication.control

import com.ellelor.communication.manager.IHealthPeer

class Bg5Control internal constructor(private val peer: IHealthPeer) {

    /** Starts a measurement; the meter then reports the strip, the blood and the value. */
    fun startMeasure(type: Int) {
        peer.measure()
    }
}
