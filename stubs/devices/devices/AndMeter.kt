/*
 * Stand-in for an A&D meter (UA-651BLE blood pressure monitor, UC-352BLE scale, UT-201BLE-A
 * thermometer): a BlePeer with the Bluetooth profile of its kind, which bonds when the app first
 * connects to it and indicates its measurement once the app subscribes to it. The measurement is
 * the characteristic's bytes in the profile's format (see the builders below).
 */
package devices

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class AndMeter private constructor(name: String, address: String, private val service: UUID, private val measurement: UUID) : BlePeer(name, address) {

    private val pending = ArrayList<ByteArray>()

    override fun services() = listOf(service(service, characteristic(measurement, INDICATE)))

    /** The first connection pairs the meter. */
    override fun onConnected() {
        if (device.bondState != android.bluetooth.BluetoothDevice.BOND_BONDED) bond()
    }

    /** The next measurement, indicated when the app subscribes to the meter's measurements. */
    fun measures(value: ByteArray): AndMeter {
        pending.add(value)
        return this
    }

    override fun onSubscribed(characteristic: UUID) {
        if (characteristic == measurement) {
            pending.forEach { notify(service, measurement, it) }
            pending.clear()
        }
    }

    companion object {
        private fun uuid(short: String) = uuid16(short)

        fun bloodPressureMonitor(address: String) = AndMeter("A&D_UA-651_${address.takeLast(2)}", address, uuid("1810"), uuid("2a35"))
        fun scale(address: String) = AndMeter("A&D_UC-352_${address.takeLast(2)}", address, uuid("181d"), uuid("2a9d"))
        fun thermometer(address: String) = AndMeter("A&D_UT-201_${address.takeLast(2)}", address, uuid("1809"), uuid("2a1c"))

        /** A blood pressure measurement in mmHg with a pulse rate and no time stamp. */
        fun bloodPressure(systolic: Int, diastolic: Int, pulse: Int): ByteArray = bytes(9) {
            put(0x04.toByte()); putShort(sfloat(systolic)); putShort(sfloat(diastolic)); putShort(sfloat((systolic + 2 * diastolic) / 3)); putShort(sfloat(pulse))
        }

        /** A weight measurement in kilograms (0.005 kg steps) with no time stamp. */
        fun weightInKg(kilograms: Double): ByteArray = bytes(3) { put(0x00.toByte()); putShort(Math.round(kilograms / 0.005).toShort()) }

        /** A temperature in degrees Celsius, as an SFLOAT of tenths, the way the thermometer sends it. */
        fun temperatureInCelsius(celsius: Double): ByteArray = bytes(3) { put(0x00.toByte()); putShort(sfloat(Math.round(celsius * 10).toInt())) }

        private fun sfloat(value: Int) = (value and 0x0FFF).toShort()

        private fun bytes(size: Int, fill: ByteBuffer.() -> Unit) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array()
    }
}
