package com.rentador.devices.bpmeter

import java.util.UUID

/** The voice BP monitor's GATT service, its info (read and notify) and command (write) characteristics. */
object BPMeterGattAttributes {
    val BPMETERUUID: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
    val BPMreadinfoCUID: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
    val BPMETERWRITEINFOUUID: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")

    /** "0x0240dc01a13c" -> [0x02, 0x40, 0xdc, 0x01, 0xa1, 0x3c]; the "0x" prefix is optional. */
    fun hexStringToByteArray(hex: String): ByteArray {
        val digits = hex.removePrefix("0x")
        return ByteArray(digits.length / 2) { digits.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
