/*
 * Stand-in for a meter on a Bluetooth serial (RFCOMM) link, the CardioCheck lipid analyzer: a paired
 * device whose lines reach the app through Robolectric's Bluetooth socket shadow, the socket that
 * the app opens to the device.
 */
package devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class SerialMeter(val name: String, val address: String) {

    private val adapter = BluetoothAdapter.getDefaultAdapter()
    val device: BluetoothDevice = adapter.getRemoteDevice(address)

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
    }

    /** Pairs the meter with the phone. */
    fun pair(): SerialMeter {
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        return this
    }

    /** Sends lines over the link that the app has opened to the meter. */
    fun sends(vararg lines: String) {
        val socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT)
        val feed = shadowOf(socket).inputStreamFeeder
        feed.write(lines.joinToString("") { "$it\r\n" }.toByteArray())
        feed.flush()
    }

    companion object {
        private val SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
