/*
 * Checks how VpContentUtil turns calls, text messages and app messages into 20-byte packets, each
 * with a six-byte header followed by up to 14 bytes of UTF-8 text. The header's length byte says
 * how much text follows, the total byte is capped by the setting's contactLength or allLength, and
 * the index counts from 1. Titles are flagged 1 for a name and 0 for a number, and body packets
 * carry 2.
 */
package com.evmero.protocol.util

import com.evmero.protocol.model.enums.ESocailMsg
import com.evmero.protocol.model.settings.ContentPhoneSetting
import com.evmero.protocol.model.settings.ContentSmsSetting
import com.evmero.protocol.model.settings.ContentSocailSetting
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpContentUtilTest {

    /** A packet's six header bytes: head, kind, length, total, index, contact flag. */
    private fun header(packet: ByteArray) = (0 until 6).map { packet[it].toInt() and 0xFF }
    /**
     * Reads as many bytes as the length byte gives, starting after the header; every length here
     * is below 128, so reading that byte as signed still gives the right count.
     */
    private fun payload(packet: ByteArray) = String(packet, 6, packet[2].toInt(), Charsets.UTF_8)

    @Test
    fun aCallIsOnePacketWithTheNameOrElseTheNumberCutToTwelveBytes() {
        // A call prefers the name, flagged 1; with an empty name the number is sent instead,
        // flagged 0, and either is cut to its first 12 bytes.
        val named = VpContentUtil.getPhoneOneByte(ContentPhoneSetting("Ann", "5551234"))
        assertEquals(1, named.size)
        assertEquals(listOf(0xC2, 0, 3, 1, 1, 1), header(named[0]))
        assertEquals("Ann", payload(named[0]))
        assertEquals(20, named[0].size)

        val number = VpContentUtil.getPhoneOneByte(ContentPhoneSetting("", "5551234"))
        assertEquals(listOf(0xC2, 0, 7, 1, 1, 0), header(number[0]))

        val long = VpContentUtil.getPhoneOneByte(ContentPhoneSetting("Alexandra Smithson", null))
        assertEquals("Alexandra Sm", payload(long[0]))
    }

    @Test
    fun aLongNameIsSlicedIntoFourteenBytePacketsAndTheTotalIsCappedByTheContactLength() {
        // 31 bytes split as 14, 14 and 3: every slice is built, yet the total byte says 2 because
        // contactLength is 2.
        val setting = ContentPhoneSetting("Maximilian Alexander Fitzgerald", null).apply { contactLength = 2 }
        val packets = VpContentUtil.getPhoneListByte(setting)
        assertEquals(3, packets.size)
        assertEquals(listOf(0xC2, 0, 14, 2, 1, 1), header(packets[0]))
        assertEquals(listOf(0xC2, 0, 14, 2, 2, 1), header(packets[1]))
        assertEquals(listOf(0xC2, 0, 3, 2, 3, 1), header(packets[2]))
        assertEquals("Maximilian Alexander Fitzgerald", packets.joinToString("") { payload(it) })

        // a name counts in UTF-8 bytes: two Chinese characters are six
        val chinese = VpContentUtil.getPhoneListByte(ContentPhoneSetting("张三", null).apply { contactLength = 1 })
        assertEquals(listOf(0xC2, 0, 6, 1, 1, 1), header(chinese[0]))
        assertEquals("张三", payload(chinese[0]))
    }

    @Test
    fun aTextMessageHasItsTitleFirstThenItsBodyAndAnEmptySenderBecomesASpace() {
        val body = "Dinner is at seven tonight, ok"
        // One title packet plus body packets of 14, 14 and 2 bytes makes four packets, while the
        // total byte stays at allLength 3.
        val packets = VpContentUtil.getSmsOneByte(ContentSmsSetting("Bob", null, body).apply { allLength = 3 })
        assertEquals(4, packets.size)
        assertEquals(listOf(0xC2, 1, 3, 3, 1, 1), header(packets[0]))
        assertEquals(listOf(0xC2, 1, 14, 3, 2, 2), header(packets[1]))
        assertEquals(listOf(0xC2, 1, 2, 3, 4, 2), header(packets[3]))
        assertEquals(body, packets.drop(1).joinToString("") { payload(it) })

        // Only two packets are needed here, fewer than allLength 5, so the total is 2; a null name
        // with an empty number leaves a single space as the title.
        val anonymous = VpContentUtil.getSmsOneByte(ContentSmsSetting(null, "", "hi").apply { allLength = 5 })
        assertEquals(" ", payload(anonymous[0]))
        assertEquals(listOf(0xC2, 1, 1, 2, 1, 0), header(anonymous[0]))
    }

    @Test
    fun aLongTextMessageKeepsItsWholeTitleAndLosesTheBodyPastTheWatchsLimit() {
        val title = "Dr. Jonathan Livingst"
        val body = "Please bring the blood pressure log to the visit."
        // A 21-byte title takes 14 and 7 bytes over the two packets contactLength allows, leaving
        // allLength 4 minus 2 packets for the body: its first 28 bytes.
        val packets = VpContentUtil.getSmsListByte(ContentSmsSetting(title, null, body).apply { contactLength = 2; allLength = 4 })
        assertEquals(4, packets.size)
        assertEquals(listOf(0xC2, 1, 14, 4, 1, 1), header(packets[0]))
        assertEquals(listOf(0xC2, 1, 7, 4, 2, 1), header(packets[1]))
        assertEquals(title, payload(packets[0]) + payload(packets[1]))
        assertEquals(listOf(0xC2, 1, 14, 4, 3, 2), header(packets[2]))
        assertEquals(body.substring(0, 28), payload(packets[2]) + payload(packets[3]))
    }

    @Test
    fun aTextMessageWithNoRoomForItsTitleIsSentAsItsBodyAlone() {
        // With contactLength 0 the body becomes packet 1 of 1, flagged 2.
        val packets = VpContentUtil.getSmsListByte(ContentSmsSetting("Bob", null, "hi").apply { contactLength = 0; allLength = 3 })
        assertEquals(1, packets.size)
        assertEquals(listOf(0xC2, 1, 2, 1, 1, 2), header(packets[0]))
        assertEquals("hi", payload(packets[0]))
    }

    @Test
    fun anAppMessageJoinsItsCutTitleAndTextAndCarriesTheMessageKind() {
        // The title is cut to 12 bytes and joined to the text by a colon: 12 + 1 + 2 = 15 bytes,
        // sent as 14 and 1 under the message kind's value.
        val packets = VpContentUtil.getSocailListByte(ContentSocailSetting(ESocailMsg.OTHER, "Messenger group", "hi").apply { allLength = 5 })
        assertEquals(2, packets.size)
        assertEquals(listOf(0xC2, ESocailMsg.OTHER.getValue().toInt(), 14, 2, 1, 2), header(packets[0]))
        assertEquals("Messenger gr:hi", payload(packets[0]) + payload(packets[1]))
        assertArrayEquals("Messenger gr".toByteArray(), VpContentUtil.getNickByte("Messenger group", 12))
        assertEquals("short", VpContentUtil.getNickString("short", 12))
    }
}
