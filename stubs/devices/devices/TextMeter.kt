/*
 * Stand-in for a meter that sends its readings as lines of text over a BLE serial characteristic
 * (the HbA1c analyzer, and the Rentador glucometer, blood pressure monitor and scale): a BlePeer
 * that, once the app subscribes, notifies the lines of its next readings in 20-byte packets.
 */
package devices

import java.util.UUID

class TextMeter(name: String, address: String,
                private val service: UUID = uuid16("ffe0"), private val data: UUID = uuid16("ffe1")) : BlePeer(name, address) {

    private val pending = StringBuilder()

    override fun services() = listOf(service(service, characteristic(data, NOTIFY)))

    /** Lines of the next reading, sent once the app subscribes (or at once when it already has). */
    fun sends(vararg lines: String): TextMeter {
        pending.append(lines.joinToString("") { "$it\n" })
        if (subscribed) flush()
        return this
    }

    private var subscribed = false

    override fun onSubscribed(characteristic: UUID) {
        if (characteristic == data) {
            subscribed = true
            flush()
        }
    }

    private fun flush() {
        pending.toString().toByteArray().toList().chunked(20).forEach { notify(service, data, it.toByteArray()) }
        pending.setLength(0)
    }
}
