/*
 * Stand-in for the CT-300 five-in-one monitor (SpO2, ECG, blood pressure, temperature): a BlePeer
 * named "BerryMed" that notifies packets in the format of the stand-in DataParser (stubs/cysalor):
 * 0xAA, type, length, payload, checksum. It streams what a test gives it, and measures the blood
 * pressure when the app writes the start command.
 */
package devices

import java.util.UUID

class FiveInOneMonitor(address: String) : BlePeer("BerryMed", address) {

    private val service = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb")
    private val receive = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb")
    private val send = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb")
    private var bloodPressure: Pair<Int, Int>? = null

    override fun services() = listOf(service(service, characteristic(receive, NOTIFY), characteristic(send, WRITE)))

    fun sendsSpO2(spo2: Int, pulse: Int) = send(2, spo2, pulse)
    fun sendsSpO2Wave(sample: Int) = send(1, sample)
    fun sendsEcg(heartRate: Int, respirationRate: Int) = send(4, heartRate, respirationRate)
    fun sendsEcgWave(sample: Int) = send(3, sample)
    fun sendsTemperature(celsius: Double) = Math.round(celsius * 10).toInt().let { send(6, it shr 8, it and 0xFF) }

    /** The blood pressure that the next measurement started by the app gives. */
    fun measuresBloodPressure(systolic: Int, diastolic: Int) {
        bloodPressure = systolic to diastolic
    }

    override fun onWrite(characteristic: UUID, value: ByteArray) {
        val (systolic, diastolic) = bloodPressure ?: return
        if (characteristic == send && value.size == 5 && value[1].toInt() == 0x55 && value[3].toInt() == 1) {
            send(5, *word(80), *word(0), *word(0))
            send(5, *word(0), *word(systolic), *word(diastolic))
        }
    }

    private fun word(value: Int) = intArrayOf(value shr 8, value and 0xFF)

    /** One packet; the checksum is the low byte of the sum of type, length and payload. */
    private fun send(type: Int, vararg payload: Int) {
        val checksum = (type + payload.size + payload.sum()) and 0xFF
        notify(service, receive, (intArrayOf(0xAA, type, payload.size) + payload + checksum).map { it.toByte() }.toByteArray())
    }
}
