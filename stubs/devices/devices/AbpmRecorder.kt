/*
 * Stand-in for the ABPM50 ambulatory blood pressure recorder: a BlePeer named "NIBP01..." that
 * answers the commands of the tree's ABPM SDK (com.valberia.sdk.device.NIBP01 and Valberia08ABTCmd)
 * with the replies that NIBP01 reads: 0xf0 to a reset, 0xf3 to setting the time, 0xe0 with the
 * counts of a storage area to a storage-info request, and the area's readings as 18-byte 0xe1
 * packets to a record request, in groups of ten.
 */
package devices

import java.util.UUID

class AbpmRecorder(address: String) : BlePeer("NIBP01-${address.takeLast(2)}", address) {

    private val service = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb")
    private val write = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
    private val notify = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")
    private val readings = ArrayList<IntArray>()
    private var area = 0

    override fun services() = listOf(service(service, characteristic(write, WRITE), characteristic(notify, NOTIFY)))

    /** A stored reading: the time it was taken, systolic, diastolic and pulse. */
    fun stores(year: Int, month: Int, day: Int, hour: Int, minute: Int, systolic: Int, diastolic: Int, pulse: Int): AbpmRecorder {
        readings.add(intArrayOf(year, month, day, hour, minute, systolic, diastolic, pulse))
        return this
    }

    override fun onWrite(characteristic: UUID, value: ByteArray) {
        if (characteristic != write) return
        when (value[0].toInt() and 0xFF) {
            0x80 -> reply(0xf0, 0x00)
            0x83 -> reply(0xf3, 0x00, 0x00)
            0x90 -> { area = 0; counts(readings.size) }
            0x94, 0x95 -> { area = 1; counts(0) }
            0x91 -> when (val group = value[1].toInt()) {
                0, 1 -> if (area == 0) group(if (group == 0) 0 else nextGroup)
                2 -> group(sentGroup)
            }
        }
    }

    private var sentGroup = 0
    private var nextGroup = 0

    /** The area's counts: all readings and those not yet uploaded, as two 7-bit halves each. */
    private fun counts(count: Int) = reply(0xe0, count and 0x7f, count shr 7 and 0x7f, count and 0x7f, count shr 7 and 0x7f, 0x00)

    private fun group(index: Int) {
        sentGroup = index
        nextGroup = index + 1
        val group = readings.drop(index * 10).take(10)
        group.forEachIndexed { i, r ->
            val last = index * 10 + i == readings.size - 1
            val (year, month, day, hour, minute, systolic, diastolic, pulse) = r.toList()
            val high = (systolic shr 7 and 0x01) or (systolic shr 14 and 0x02) or (diastolic shr 4 and 0x08) or (pulse shr 3 and 0x10)
            reply(0xe1, i or (if (last) 0x40 else 0), year - 2000, month, day, hour, minute, 0, 0x00, 0x00, high,
                    systolic and 0x7f, systolic shr 8 and 0x7f, (systolic + 2 * diastolic) / 3 and 0x7f, diastolic and 0x7f, pulse and 0x7f, 0, 0)
        }
    }

    private operator fun List<Int>.component6() = this[5]
    private operator fun List<Int>.component7() = this[6]
    private operator fun List<Int>.component8() = this[7]

    private fun reply(vararg bytes: Int) = notify(service, notify, bytes.map { it.toByte() }.toByteArray())
}
