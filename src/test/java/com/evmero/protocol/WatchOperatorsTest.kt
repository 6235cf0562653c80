/*
 * Drives the watch protocol's operators from VPOperateFactory against a fake BluetoothClient that
 * records each written packet, then checks those bytes and feeds hand-built answer packets back
 * into the operators' parsers. Bytes are built from Ints by small helpers, so values above 0x7F
 * can be written as they appear on the wire. JUnit makes a new instance for each test, so every
 * test gets its own Watch and its written list starts at index 0. Some operators depend on earlier
 * calls: the function-support answers handed to DeviceFunctionOperater decide how
 * SocialMsgOperater splits a message, so those handlers must run before the send.
 */
package com.evmero.protocol

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener
import com.evmero.protocol.listener.data.IFindDeviceDatalistener
import com.evmero.protocol.listener.data.ILongSeatDataListener
import com.evmero.protocol.model.settings.DeviceTimeSetting
import com.evmero.protocol.model.datas.FindDeviceData
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.datas.LongSeatData
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EPwdStatus
import com.evmero.protocol.model.enums.EWomenStatus
import com.evmero.protocol.model.settings.ContentSmsSetting
import com.evmero.protocol.model.settings.LongSeatSetting
import com.evmero.protocol.model.settings.WomenSetting
import com.evmero.protocol.operate.AlarmOperater
import com.evmero.protocol.operate.BPOperater
import com.evmero.protocol.operate.DeviceFunctionOperater
import com.evmero.protocol.operate.FindDeviceOperater
import com.evmero.protocol.operate.HeartOperater
import com.evmero.protocol.operate.LongSeatOperater
import com.evmero.protocol.operate.PwdComfirmOperater
import com.evmero.protocol.operate.SocialMsgOperater
import com.evmero.protocol.operate.WomenOperater
import com.evmero.protocol.profile.VPProfile
import com.evmero.protocol.profile.VPProfileUtil
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** A watch that keeps what the operators write to it. */
private class Watch(context: Context) : BluetoothClient(context) {
    /**
     * Every packet the operators write, in call order; tests index it by the order of their own
     * calls.
     */
    val written = ArrayList<ByteArray>()
    /**
     * Accepts writes only on the battery config characteristic: a write aimed at any other fails
     * the assertion and so the test. The response passed in is not invoked here.
     */
    override fun write(mac: String, service: UUID, character: UUID, value: ByteArray, response: BleWriteResponse?) {
        assertEquals(VPProfile.BATTERY_CONFIG_UUID, character)
        written.add(value)
    }
}

/**
 * Each Int is cut to its low byte, so 0xE1 is stored as -31 and compares equal to a wire byte of
 * 0xE1.
 */
private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
/**
 * A 20-byte packet whose leading bytes are the given values and whose remaining bytes are zero,
 * the size of the answers the parsers are fed here.
 */
private fun packet(vararg head: Int) = ByteArray(20).also { head.forEachIndexed { i, v -> it[i] = v.toByte() } }

/**
 * Robolectric supplies the application context that the fake client and the factory are built
 * with.
 */
@RunWith(RobolectricTestRunner::class)
class WatchOperatorsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val watch = Watch(context)
    private val mac = "D0:11:22:33:44:55"
    private val response = object : BleWriteResponse {}
    /**
     * The factory is given the context before any operator is created from it.
     */
    private val factory = VPOperateFactory().apply { setContext(context) }

    @Test
    fun aSettingIsWrittenToTheWatchAndItsAnswerIsParsed() {
        val longSeat = factory.createOperate(VPProfile.LONG_SERAT_OPRATE) as LongSeatOperater
        // The six constructor values go out in order after the head byte, with the boolean as a
        // trailing 1 or 0: (9, 30, 18, 5, 60, true) becomes E1 09 1E 12 05 3C 01.
        longSeat.settingLongSeat(watch, mac, response, LongSeatSetting(9, 30, 18, 5, 60, true))
        longSeat.settingLongSeat(watch, mac, response, LongSeatSetting(10, 0, 12, 0, 45, false))
        assertArrayEquals(bytes(0xE1, 9, 30, 18, 5, 60, 1), watch.written[0])
        assertArrayEquals(bytes(0xE1, 10, 0, 12, 0, 45, 0), watch.written[1])

        val heard = ArrayList<LongSeatData>()
        val listener = object : ILongSeatDataListener { override fun onLongSeatDataChange(longSeatData: LongSeatData) { heard.add(longSeatData) } }
        // In an answer the values sit one byte later than in the request: start hour 9 is read
        // from index 2, start minute 30 from index 3 and threshold 60 from index 6. The first
        // answer is expected to read as opened with success, the second, whose flag bytes are all
        // 0, as closed with failure.
        longSeat.handler(packet(0xE1, 1, 9, 30, 18, 5, 60, 1, 1), listener)
        longSeat.handler(packet(0xE1, 0, 10, 0, 12, 0, 45, 0, 0), listener)
        assertEquals(LongSeatOperater.LSStatus.OPEN_SUCCESS, heard[0].status)
        assertTrue(heard[0].isOpen)
        assertEquals(9, heard[0].startHour)
        assertEquals(30, heard[0].startMinute)
        assertEquals(60, heard[0].threshold)
        assertEquals(LongSeatOperater.LSStatus.CLOSE_FAIL, heard[1].status)
    }

    @Test
    fun theFactoryMapsActionsToOperatorsAndKeepsOneBloodPressureOperator() {
        assertTrue(factory.createOperate(VPProfile.HEART_READ_OPRATE) is HeartOperater)
        // Two requests for the blood pressure action return the same object, whereas alarm
        // requests return a new operator each time, so anything a blood pressure operator holds
        // outlives one use.
        assertSame(factory.createOperate(VPProfile.BP_OPRATE), factory.createOperate(VPProfile.BP_OPRATE))
        assertTrue(factory.createOperate(VPProfile.BP_OPRATE) is BPOperater)
        assertNotSame(factory.createOperate(VPProfile.ALARM_OPRATE), factory.createOperate(VPProfile.ALARM_OPRATE))
        // an action the factory doesn't know gets the alarm operator
        assertTrue(factory.createOperate("no_such_oprate") is AlarmOperater)
    }

    @Test
    fun answersAreNamedByTheirHeadByteAndPasswordAnswersByTheirResult() {
        val read = VPProfile.BATTERY_READ_UUID
        // The action name comes from both the characteristic and the first byte: 0xE1 on the
        // battery read characteristic names the long-seat action, and 0xD0 is accepted on the
        // blood pressure read characteristic.
        assertEquals(VPProfile.LONG_SERAT_OPRATE, VPProfileUtil.getAction(read, bytes(0xE1, 1)))
        assertEquals(VPProfile.HEART_READ_OPRATE, VPProfileUtil.getAction(VPProfile.BP_READ_UUID, bytes(0xD0, 72)))
        // A known characteristic with an unrecognised head byte gives the misspelt text, not an
        // empty string.
        assertEquals("unkonw action", VPProfileUtil.getAction(read, bytes(0x05)))
        // For 0xA1 the byte at index 3 picks the action: 6 names the check and 3 the change; an
        // answer too short to have that byte gets an empty name.
        assertEquals(VPProfile.PWD_COMFIRM_OPRATE, VPProfileUtil.getAction(read, bytes(0xA1, 0, 0, 6)))
        assertEquals(VPProfile.PWD_MODIFY_OPRATE, VPProfileUtil.getAction(read, bytes(0xA1, 0, 0, 3)))
        assertEquals("", VPProfileUtil.getAction(read, bytes(0xA1, 0, 0)))
        // answers on another characteristic are not the watch's
        assertEquals("", VPProfileUtil.getAction(VPProfile.OAD_UUID, bytes(0xE1, 1)))
    }

    @Test
    fun thePasswordCheckCarriesThePasswordLowByteFirstAndTheTime() {
        val pwd = factory.createOperate(VPProfile.PWD_COMFIRM_OPRATE) as PwdComfirmOperater
        // Worked: 1234 is 0x04D2, sent low byte first as D2 04, then a zero byte; the year 2019 is
        // 0x07E3, sent high byte first, then month, day, hour, minute and second, and two bytes of
        // 1 end the packet with the flag passed as true.
        pwd.confirmDevicePwd(watch, mac, response, "1234", true, DeviceTimeSetting(2019, 3, 5, 14, 7, 9))
        assertArrayEquals(bytes(0xA1, 0xD2, 0x04, 0, 0x07, 0xE3, 3, 5, 14, 7, 9, 1, 1), watch.written[0])

        // Answer layout as getPwdData reads it: index 3 of 1 is a passed check, indexes 4 and 5
        // form the device number high byte first (0x002A is 42), indexes 6 to 8 become the version
        // two digits each, and index 10 of 1 means drink data is present.
        val answer = packet(0xA1, 0xD2, 0x04, 1, 0x00, 0x2A, 0x01, 0x02, 0x03, 0x04, 1)
        val data = pwd.getPwdData(answer)
        assertEquals(EPwdStatus.CHECK_SUCCESS, data.getmStatus())
        assertEquals(42, data.deviceNumber)
        assertEquals("01.02.03", data.deviceVersion)
        assertTrue(data.isHaveDrinkData)
        // A four-byte answer lacks those fields and yields UNKNOW instead of a parse.
        assertEquals(EPwdStatus.UNKNOW, pwd.getPwdData(bytes(0xA1, 0xD2, 0x04, 1)).getmStatus())
    }

    @Test
    fun findDeviceAnswersTellTheOperationAndItsOutcome() {
        val find = factory.createOperate(VPProfile.FIND_WATCH_BY_PHON_OPRATE) as FindDeviceOperater
        // Opening and reading each write a fixed packet from VPProfile, not one built from
        // arguments.
        find.settingFindDevice(watch, mac, response, true)
        find.readFindDevice(watch, mac, response)
        assertArrayEquals(VPProfile.FIND_WATCH_BY_PHONE_OPEN, watch.written[0])
        assertArrayEquals(VPProfile.FIND_WATCH_BY_PHONE_READ, watch.written[1])

        val heard = ArrayList<FindDeviceOperater.FDStatus?>()
        val listener = object : IFindDeviceDatalistener { override fun onFindDevice(findDeviceData: FindDeviceData) { heard.add(findDeviceData.status) } }
        // Worked mapping: 1 1 1 gives an open success, 0 0 0 a close failure and 1 2 1 a read
        // success, while an answer of only three bytes yields UNKONW.
        find.handler(bytes(0xAE, 1, 1, 1), listener)
        find.handler(bytes(0xAE, 0, 0, 0), listener)
        find.handler(bytes(0xAE, 1, 2, 1), listener)
        find.handler(bytes(0xAE, 1, 1), listener)
        assertEquals(listOf(FindDeviceOperater.FDStatus.OPEN_SUCCESS, FindDeviceOperater.FDStatus.CLOSE_FAIL,
            FindDeviceOperater.FDStatus.READ_SUCCESS, FindDeviceOperater.FDStatus.UNKONW), heard)
        // isOpen reads the same read answer directly, without going through a listener.
        assertTrue(find.isOpen(bytes(0xAE, 1, 2, 1)))
    }

    @Test
    fun aMessageIsSentInAsManyPacketsAsTheWatchSaidItTakes() {
        val functions = factory.createOperate(VPProfile.DEVICE_FUNCTION) as DeviceFunctionOperater
        val listener = object : IDeviceFuctionDataListener { override fun onFunctionSupportDataChange(functionSupport: FunctionDeviceSupportData) {} }
        val social = factory.createOperate(VPProfile.DEVICE_MSG_OPRATE) as SocialMsgOperater
        // Thirty characters: two 14-byte body packets with 2 bytes left over.
        val body = "Dinner is at seven tonight, ok"

        // first answer: messages take at most 3 packets; second answer: a title takes none of its own
        functions.handler(packet(0xA7, 0, 0, 0, 0, 0, 0, 0, 0, 3).also { it[19] = 1 }, listener)
        // Byte 19 marks which of the two answers a packet is; the limit of 3 from the first answer
        // still holds after the second, as the three writes below show.
        functions.handler(packet(0xA7, 0, 0, 0).also { it[19] = 2 }, listener)
        // The send reads what the two answers left in place, so the handler calls must come before
        // it.
        social.sendSocialMsgContent(watch, mac, response, ContentSmsSetting("Bob", null, body))
        // title, two full body packets; the 2-byte rest is not sent
        assertEquals(3, watch.written.size)
        // Title packet: head C2, kind 1, length 3, total 3, index 1, flag 1 for a name, then Bob
        // and zero padding up to 20 bytes.
        assertArrayEquals(bytes(0xC2, 1, 3, 3, 1, 1, 'B'.code, 'o'.code, 'b'.code, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), watch.written[0])
        // Body text starts at offset 6, after the six header bytes.
        assertEquals(body.substring(0, 14), String(watch.written[1], 6, 14))
        assertEquals(14, watch.written[2][2].toInt())

        // now a title may take one packet of its own: the list form, flag 0 for a number
        watch.written.clear()
        functions.handler(packet(0xA7, 0, 0, 1).also { it[19] = 2 }, listener)
        // With a null name the number becomes the title; its packet is flagged 0 and the total is
        // 2, one title packet and one body packet.
        social.sendSocialMsgContent(watch, mac, response, ContentSmsSetting(null, "5551234", "hi"))
        assertEquals(2, watch.written.size)
        assertEquals("5551234", String(watch.written[0], 6, 7))
        assertEquals(0, watch.written[0][5].toInt())
        assertEquals(2, watch.written[0][3].toInt())
        assertEquals("hi", String(watch.written[1], 6, 2))
    }

    @Test
    fun aShortFeatureReportStillReachesTheListener() {
        val functions = factory.createOperate(VPProfile.DEVICE_FUNCTION) as DeviceFunctionOperater
        val heard = ArrayList<FunctionDeviceSupportData>()
        val listener = object : IDeviceFuctionDataListener { override fun onFunctionSupportDataChange(functionSupport: FunctionDeviceSupportData) { heard.add(functionSupport) } }
        // A three-byte answer, far shorter than the 20-byte reports above, must still produce
        // exactly one callback.
        functions.handler(bytes(0xA7, 1, 1), listener)
        assertEquals(1, heard.size)
    }

    @Test
    fun preparingForPregnancyIsSentWithTheLastPeriodAndNoBaby() {
        val women = factory.createOperate(VPProfile.WOMEN_MENSE_SETTING_OPRATE) as WomenOperater
        // The last-period date goes out year high byte first (0x07E3), then month and day; the two
        // numbers given as 5 and 28 appear as 28 then 5, and the three nulls leave the rest of the
        // 20 bytes zero.
        women.settingWomenState(watch, mac, response, WomenSetting(EWomenStatus.PREREADY, 5, 28, TimeData(2019, 3, 5), null, null, null))
        assertArrayEquals(bytes(0x85, 2, 0x07, 0xE3, 3, 5, 28, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), watch.written[0])
    }
}
