/*
 * Stands in for the five-in-one monitor SDK's data parser (not in the tree, served by no registry),
 * with only the members that the app calls. The monitor's own packet format is not in the tree; this
 * stand-in and the stand-in monitor share a plain one: 0xAA, a type, the payload's length, the payload
 * and a checksum (the low byte of the sum of type, length and payload). Types: 1 SpO2 wave sample,
 * 2 SpO2 % and pulse, 3 ECG wave sample, 4 heart and respiration rate, 5 cuff, systolic and diastolic
 * pressure (two bytes each, big-endian), 6 temperature in tenths of a degree (two bytes), 7 firmware
 * and 8 hardware version (text). Bytes may arrive split across add() calls; a packet with a wrong
 * checksum is dropped.
 */
package com.cysalor.data

import java.io.ByteArrayOutputStream

class DataParser(private val listener: onPackageReceivedListener) {

    interface onPackageReceivedListener {
        fun onSpO2WaveReceived(dat: Int)
        fun onSpO2Received(spo2: SpO2)
        fun onECGWaveReceived(dat: Int)
        fun onECGReceived(ecg: ECG)
        fun onTempReceived(temp: Temp)
        fun onNIBPReceived(nibp: NIBP)
        fun onFirmwareReceived(firmware: String)
        fun onHardwareReceived(hardware: String)
    }

    private val buffer = ByteArrayOutputStream()
    private var running = false

    fun start() {
        running = true
    }

    fun stop() {
        running = false
        buffer.reset()
    }

    fun add(data: ByteArray) {
        if (!running) return
        buffer.write(data)
        var bytes = buffer.toByteArray().map { it.toInt() and 0xFF }
        while (true) {
            val start = bytes.indexOf(HEADER)
            if (start < 0) { bytes = emptyList(); break }
            if (bytes.size < start + 4 || bytes.size < start + 4 + bytes[start + 2]) { bytes = bytes.drop(start); break }
            val type = bytes[start + 1]
            val length = bytes[start + 2]
            val payload = bytes.subList(start + 3, start + 3 + length)
            val checksum = bytes[start + 3 + length]
            if ((type + length + payload.sum()) and 0xFF == checksum) parse(type, payload)
            bytes = bytes.drop(start + 4 + length)
        }
        buffer.reset()
        bytes.forEach { buffer.write(it) }
    }

    private fun parse(type: Int, p: List<Int>) {
        when (type) {
            1 -> listener.onSpO2WaveReceived(p[0])
            2 -> listener.onSpO2Received(SpO2(p[0], p[1]))
            3 -> listener.onECGWaveReceived(p[0])
            4 -> listener.onECGReceived(ECG(p[0], p[1]))
            5 -> listener.onNIBPReceived(NIBP(word(p, 0), word(p, 2), word(p, 4)))
            6 -> listener.onTempReceived(Temp(word(p, 0) / 10.0))
            7 -> listener.onFirmwareReceived(String(ByteArray(p.size) { p[it].toByte() }))
            8 -> listener.onHardwareReceived(String(ByteArray(p.size) { p[it].toByte() }))
        }
    }

    private fun word(p: List<Int>, at: Int) = p[at] shl 8 or p[at + 1]

    companion object {
        const val HEADER = 0xAA
        /** Commands to the monitor: start and stop a blood pressure measurement. */
        @JvmField val CMD_START_NIBP = byteArrayOf(HEADER.toByte(), 0x55, 0x01, 0x01, 0x57)
        @JvmField val CMD_STOP_NIBP = byteArrayOf(HEADER.toByte(), 0x55, 0x01, 0x00, 0x56)
    }
}
