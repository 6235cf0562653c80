/*
 * Stand-in for a Bluetooth LE meter, which can't be had here: a peer that a run or a test puts in
 * range. It reaches the app's own code the way the meter would, through Robolectric's Bluetooth
 * shadows: it answers a running LE scan, bonds, offers its GATT services when the app connects, hears
 * what the app writes to it and notifies values. Everything it does lands on the main looper, as a
 * radio's callbacks would arrive after the call that caused them.
 */
package devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

abstract class BlePeer(val name: String, val address: String) {

    private val main = Handler(Looper.getMainLooper())
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    val device: BluetoothDevice = adapter.getRemoteDevice(address)

    /** The app's latest connection to this meter, once it connects. */
    var gatt: BluetoothGatt? = null
        private set

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        shadowOf(device).setGattConnectionInterceptor { connected(it) }
    }

    /** The meter's GATT services, made afresh for each connection. */
    protected abstract fun services(): List<BluetoothGattService>

    /** The app wrote this value to one of the meter's characteristics. */
    protected open fun onWrite(characteristic: UUID, value: ByteArray) {}

    /** The app subscribed to the notifications or indications of a characteristic. */
    protected open fun onSubscribed(characteristic: UUID) {}

    /** The app connected; the connection is reported to it once its connectGatt call has returned. */
    protected open fun onConnected() {}

    /** Reports the meter to every LE scan that is running. */
    fun advertise() {
        shadowOf(adapter).leScanCallbacks.toList().forEach { it.onLeScan(device, -55, ByteArray(0)) }
    }

    /** Bonds with the phone, as after the meter's pairing, and says so to the app. */
    fun bond() {
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
    }

    /** Notifies (or indicates) a value of one of its characteristics to the connected app. */
    fun notify(service: UUID, characteristic: UUID, value: ByteArray) = later {
        val gatt = gatt ?: return@later
        val target = gatt.getService(service)?.getCharacteristic(characteristic) ?: return@later
        target.value = value
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, target)
    }

    /** Drops the connection, as when the meter switches off. */
    fun disconnect() = later {
        gatt?.let { shadowOf(it).notifyDisconnection(address) }
    }

    private fun connected(gatt: BluetoothGatt) {
        this.gatt = gatt
        services().forEach { service ->
            shadowOf(gatt).addDiscoverableService(service)
            service.characteristics.filter { it.properties and (NOTIFY or INDICATE) != 0 }.forEach { shadowOf(gatt).allowCharacteristicNotification(it) }
        }
        val app = shadowOf(gatt).gattCallback
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(gatt, status, newState)
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
            override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(gatt, c, status)
            override fun onCharacteristicChanged(gatt: BluetoothGatt, c: BluetoothGattCharacteristic) = app.onCharacteristicChanged(gatt, c)
            override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val value = c.value.copyOf()
                app.onCharacteristicWrite(gatt, c, status)
                later { onWrite(c.uuid, value) }
            }
            override fun onDescriptorWrite(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                val subscribed = d.value != null && !d.value.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
                app.onDescriptorWrite(gatt, d, status)
                if (subscribed) later { onSubscribed(d.characteristic.uuid) }
            }
        })
        later {
            shadowOf(gatt).notifyConnection(address)
            onConnected()
        }
    }

    protected fun later(action: () -> Unit) {
        main.post(action)
    }

    companion object {
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        fun uuid16(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

        /** A service with these characteristics, each with its configuration descriptor. */
        fun service(uuid: UUID, vararg characteristics: BluetoothGattCharacteristic) =
                BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { characteristics.forEach { addCharacteristic(it) } }

        fun characteristic(uuid: UUID, properties: Int) = BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        }

        const val NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_READ
        const val INDICATE = BluetoothGattCharacteristic.PROPERTY_INDICATE
        const val WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE
    }
}
