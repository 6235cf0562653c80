/*
 * Stands in for the watch SDK's alarm checksum (no registry serves the SDK): MultiAlarmOprate sends
 * the CRC of the alarm records it holds, so that the watch can tell whether its list differs. This
 * stand-in uses CRC-16/CCITT (polynomial 0x1021, start 0xFFFF).
 */
package com.evmero.protocol.util

object Alarm2Util {
    @JvmStatic fun getAlarmCrc16(bytes: ByteArray): Int {
        var crc = 0xFFFF
        for (b in bytes) {
            crc = crc xor (b.toInt() and 0xFF shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) crc shl 1 xor 0x1021 else crc shl 1 }
            crc = crc and 0xFFFF
        }
        return crc
    }
}
