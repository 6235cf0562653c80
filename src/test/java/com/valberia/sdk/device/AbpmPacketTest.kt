/*
 * Checks that NIBP01 turns one record packet into a reading whose date, pressures, pulse, mode and
 * measure come back as strings.
 */
package com.valberia.sdk.device

import org.junit.Assert.assertEquals
import org.junit.Test

class AbpmPacketTest {

    @Test
    fun aRecordPacketGivesItsTimeAndPressuresWithTheirHighBits() {
        // 12 May 2019 08:30:05; systolic 141 and pulse 130 need their eighth bits from byte 10
        val packet = intArrayOf(0xe1, 0x40, 19, 5, 12, 8, 30, 5, 0x05, 0x00, 0x11, 141 and 0x7f, 0, 105, 92, 130 and 0x7f, 0, 0)
        // The packet goes in as signed bytes, and the decoder must rebuild 141 and 130.
        val reading = NIBP01().byteToBloodPressure(packet.map { it.toByte() }.toByteArray())
        assertEquals("2019-05-12 08:30:05", reading.date)
        assertEquals("141", reading.high)
        assertEquals("92", reading.low)
        assertEquals("105", reading.avg)
        assertEquals("130", reading.pr)
        assertEquals("4", reading.mode)
        assertEquals("1", reading.measure)
    }
}
