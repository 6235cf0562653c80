/*
 * Stand-in for the WHT1-B06T voice blood pressure monitor: a BlePeer whose info characteristic
 * notifies plain values (the monitor's own format is not in the tree): once the app writes the start
 * command, the cuff's rising pressure ("PROGRESS:<mmHg>") and then the result
 * ("RESULT:<systolic>,<diastolic>,<pulse>") or an error ("ERROR:<text>").
 */
package devices

import java.util.UUID

class VoiceBpMonitor(address: String) : BlePeer("BPM-188", address) {

    private val service = uuid16("fff0")
    private val info = uuid16("fff1")
    private val command = uuid16("fff2")
    private var next: List<String> = emptyList()

    override fun services() = listOf(service(service, characteristic(info, NOTIFY), characteristic(command, WRITE)))

    fun measures(systolic: Int, diastolic: Int, pulse: Int): VoiceBpMonitor {
        next = listOf("PROGRESS:${systolic / 2}", "PROGRESS:$systolic", "RESULT:$systolic,$diastolic,$pulse")
        return this
    }

    fun fails(error: String): VoiceBpMonitor {
        next = listOf("PROGRESS:40", "ERROR:$error")
        return this
    }

    override fun onWrite(characteristic: UUID, value: ByteArray) {
        if (characteristic == command && value.contentEquals(START)) next.forEach { notify(service, info, it.toByteArray()) }
    }

    companion object {
        private val START = byteArrayOf(0x02, 0x40, 0xdc.toByte(), 0x01, 0xa1.toByte(), 0x3c)
    }
}
