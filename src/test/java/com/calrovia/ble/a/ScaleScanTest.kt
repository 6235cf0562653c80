/*
 * Checks BleManager's low-energy scan under Robolectric. startScan must register exactly one
 * callback with the shadowed adapter. The test feeds that callback advertisements by hand. After
 * the 300 ms timeout the scan has to stop by itself and remove the callback.
 */
package com.calrovia.ble.a

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScaleScanTest {

    @Test
    fun aScanReportsDevicesThatAdvertiseAndStopsByItselfAfterItsTimeout() {
        val ble = BleManager(RuntimeEnvironment.getApplication())
        val found = ArrayList<String>()
        assertTrue(ble.startScan(object : BleManager.ScanListener {
            override fun onDeviceFound(name: String?, address: String, rawData: ByteArray) { found.add(address) }
        }, 300))
        val adapter = ble.bluetoothAdapter!!
        // single() also asserts that exactly one scan callback was registered.
        val callback = shadowOf(adapter).leScanCallbacks.single()
        callback.onLeScan(adapter.getRemoteDevice("C4:7C:8D:00:00:01"), -60, byteArrayOf(2, 1, 6))
        callback.onLeScan(adapter.getRemoteDevice("C4:7C:8D:00:00:02"), -70, byteArrayOf(2, 1, 6))
        // a device that sends no advertisement is not reported, though the scan has found something
        callback.onLeScan(adapter.getRemoteDevice("C4:7C:8D:00:00:03"), -80, null)
        assertEquals(listOf("C4:7C:8D:00:00:01", "C4:7C:8D:00:00:02"), found)
        // hasScanResult is true even though the third device was not reported.
        assertTrue(ble.hasScanResult)

        // Polls in 20 ms steps for up to 5 seconds, because the scan stops only after its timeout
        // and not during the calls above.
        val deadline = System.currentTimeMillis() + 5000
        while (!ble.scanStopped && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(ble.scanStopped)
        // Stopping must unregister the scan callback from the adapter, not just set the flag.
        assertFalse(shadowOf(adapter).leScanCallbacks.contains(callback))
    }
}
