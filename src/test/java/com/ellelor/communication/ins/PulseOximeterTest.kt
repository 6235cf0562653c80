/*
 * Tests how PoControl decodes an oximeter's packets without a device. Oximeter answers each
 * request with fixed packets, and each parsed result reaches InsCallback.onNotify, which the test
 * records in order as action and message pairs. record and live build stored and live packets in
 * the layouts their comments give. The tests cover stored readings dropped for impossible dates or
 * moved by the last sync time kept in the historyTime preferences. They also cover values clamped
 * to the meter's limits, the perfusion index, and a short packet reported as an error.
 */
package com.ellelor.communication.ins

import android.content.Context
import com.ellelor.communication.base.comm.BaseComm
import com.ellelor.communication.base.comm.BaseCommCallback
import com.ellelor.communication.control.PoControl
import com.ellelor.communication.control.PoProfile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Locale

/** A PO3 oximeter: it answers each request with the packets it holds for it. */
private class Oximeter(val answers: Map<String, List<ByteArray>>) : BaseComm {
    /**
     * A request with no answers gets an empty list, as from a meter with nothing to send.
     */
    override fun sendData(mac: String, action: String, data: ByteArray) = answers[action] ?: emptyList()
    override fun disconnect(mac: String) {}
    override fun disconnect() {}
}

/** A stored reading: year (from 2000), month, day, hour, minute, second, a spare byte, SpO2, pulse, then wave samples. */
private fun record(y: Int, mo: Int, d: Int, h: Int, mi: Int, s: Int, spo2: Int, pulse: Int, vararg wave: Int) =
    (intArrayOf(y, mo, d, h, mi, s, 0, spo2, pulse) + wave).map { it.toByte() }.toByteArray()

/** A live reading: SpO2, pulse, strength, then five little-endian samples (PI is the first two). */
private fun live(spo2: Int, pulse: Int, strength: Int, vararg samples: Int) =
    (intArrayOf(spo2, pulse, strength) + samples.flatMap { listOf(it and 0xFF, it shr 8) }).map { it.toByte() }.toByteArray()

@RunWith(RobolectricTestRunner::class)
class PulseOximeterTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val events = ArrayList<Pair<String, String>>()
    // Every notification is recorded in order, so tests can compare the exact sequence of actions.
    private val insCallback = object : InsCallback {
        override fun onNotify(mac: String, deviceType: String, action: String, message: String) { events.add(action to message) }
    }
    private val commCallback = object : BaseCommCallback {
        override fun onConnectionStateChange(mac: String, deviceType: String, status: Int, errorId: Int, manufactorData: Map<String, Any>?) {}
    }

    // Each call builds a new PoControl with its own fake meter, keyed by the given address.
    private fun control(mac: String, answers: Map<String, List<ByteArray>>) =
        PoControl(context, Oximeter(answers), null, "carer@example.org", mac, "PO3", insCallback, commCallback)

    private fun offlineReadings(): List<JSONObject> {
        // single() also asserts that a stored-data request gives exactly one notification.
        val (action, message) = events.single()
        assertEquals(PoProfile.ACTION_OFFLINEDATA_PO, action)
        val readings = JSONObject(message).getJSONArray(PoProfile.OFFLINEDATA_PO)
        return (0 until readings.length()).map { readings.getJSONObject(it) }
    }

    /** What the oximeter's last sync left in the SDK's history: its time in milliseconds. */
    private fun lastSync(mac: String, date: String) {
        val millis = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)!!.time
        // commit writes synchronously, so the time is stored before the control reads it.
        context.getSharedPreferences("historyTime", 0).edit().putLong(mac, millis).commit()
    }

    @Test
    fun storedReadingsReachTheCallbackWithoutTheOnesOfImpossibleDates() {
        // Of four records, the 13th month and the 31st of April are dropped. In the first record
        // the wave bytes 0x34 and 0x12 give one little-endian sample, 4660, and the trailing odd
        // byte adds none. The last record, SpO2 60 and pulse 255, is kept and clamped.
        control("8C:DE:52:00:00:01", mapOf(PoProfile.ACTION_OFFLINEDATA_PO to listOf(
            record(18, 5, 6, 7, 8, 9, 97, 72, 0x34, 0x12, 0x01),
            record(18, 13, 6, 7, 8, 9, 95, 70),
            record(18, 4, 31, 7, 8, 9, 95, 70),
            record(19, 2, 1, 22, 0, 0, 60, 255)
        ))).getRecord()

        val readings = offlineReadings()
        assertEquals(2, readings.size)
        assertEquals("2018-05-06 07:08:09", readings[0].getString(PoProfile.MEASURE_DATE_PO))
        assertEquals(97, readings[0].getInt(PoProfile.BLOOD_OXYGEN_PO))
        assertEquals(72, readings[0].getInt(PoProfile.PULSE_RATE_PO))
        assertEquals("[4660]", readings[0].getJSONArray(PoProfile.PULSE_WAVE_PO).toString())
        // Every stored reading gets a 32-character DATAID.
        assertEquals(32, readings[0].getString(PoProfile.DATAID).length)
        // out of range values are held at the meter's limits
        assertEquals(70, readings[1].getInt(PoProfile.BLOOD_OXYGEN_PO))
        // SpO2 60 is raised to 70 and pulse 255 is lowered to 250.
        assertEquals(250, readings[1].getInt(PoProfile.PULSE_RATE_PO))
    }

    @Test
    fun aStoredReadingAtHour24IsLeftOut() {
        // Hour 24 is not a valid time, so only the second record is reported.
        control("8C:DE:52:00:00:05", mapOf(PoProfile.ACTION_OFFLINEDATA_PO to listOf(
            record(18, 5, 6, 24, 0, 0, 97, 72),
            record(18, 5, 6, 7, 8, 9, 97, 72)
        ))).getRecord()
        assertEquals(listOf("2018-05-06 07:08:09"), offlineReadings().map { it.getString(PoProfile.MEASURE_DATE_PO) })
    }

    @Test
    fun aMeterWithNothingStoredOrOnlyFutureReadingsSaysSo() {
        control("8C:DE:52:00:00:02", emptyMap()).getRecord()
        control("8C:DE:52:00:00:03", mapOf(PoProfile.ACTION_OFFLINEDATA_PO to listOf(record(99, 1, 1, 0, 0, 0, 97, 72)))).getRecord()
        // An empty answer and a reading dated 2099, in the future, both give the no-stored-data
        // action.
        assertEquals(listOf(PoProfile.ACTION_NO_OFFLINEDATA_PO, PoProfile.ACTION_NO_OFFLINEDATA_PO), events.map { it.first })
    }

    @Test
    fun aMeterWithADriftingClockHasItsDatesCountedFromTheLastSync() {
        // the meter's calendar has a 30th of February; three days after the 27th is the 2nd of March
        lastSync("100", "2014-02-27 08:00:00")
        control("100", mapOf(PoProfile.ACTION_OFFLINEDATA_PO to listOf(record(14, 2, 30, 10, 0, 0, 96, 80)))).getRecord()
        assertEquals("2014-03-02 10:00:00", offlineReadings().single().getString(PoProfile.MEASURE_DATE_PO))

        // a reading dated before the last sync is put on the sync's day, at its own time
        events.clear()
        lastSync("101", "2014-03-10 08:00:00")
        // The reading of the 12th, after the sync, keeps its date. The one of the 9th, before the
        // sync on the 10th, moves to the 10th and keeps its time of 07:30.
        control("101", mapOf(PoProfile.ACTION_OFFLINEDATA_PO to listOf(record(14, 3, 12, 10, 0, 0, 96, 80), record(14, 3, 9, 7, 30, 0, 96, 80)))).getRecord()
        assertEquals(listOf("2014-03-12 10:00:00", "2014-03-10 07:30:00"), offlineReadings().map { it.getString(PoProfile.MEASURE_DATE_PO) })
    }

    @Test
    fun liveReadingsAreClampedAndGiveThePerfusionIndexAndAShortReadingIsAnError() {
        // The first live packet has samples 25, 1000, 1, 2, 3. Its first two samples give a
        // perfusion index of 2.5, and the other three form the wave [1,2,3]. The second packet's
        // SpO2 100 and pulse 20 are clamped to 99 and 30 in the result that follows the two live
        // events.
        val po = control("8C:DE:52:00:00:04", mapOf(
            PoProfile.ACTION_CONTINUOUS_CPO to listOf(live(98, 64, 5, 25, 1000, 1, 2, 3), live(100, 20, 6, 0, 0, 4, 5, 6)),
            PoProfile.ACTION_SPOT_CHECK_CPO to listOf(byteArrayOf(98, 64, 5)),
            PoProfile.ACTION_BATTERY_PO to listOf(byteArrayOf(80))
        ))
        po.getContinuous()
        // Continuous mode sends one live event per packet and then one result event.
        assertEquals(listOf(PoProfile.ACTION_LIVEDA_PO, PoProfile.ACTION_LIVEDA_PO, PoProfile.ACTION_RESULTDATA_PO), events.map { it.first })
        val first = JSONObject(events[0].second)
        assertEquals(98, first.getInt(PoProfile.BLOOD_OXYGEN_PO))
        assertEquals(2.5, first.getDouble(PoProfile.PI_PO), 0.0)
        assertEquals("[1,2,3]", first.getJSONArray(PoProfile.PULSE_WAVE_PO).toString())
        val result = JSONObject(events[2].second)
        assertEquals(99, result.getInt(PoProfile.BLOOD_OXYGEN_PO))
        assertEquals(30, result.getInt(PoProfile.PULSE_RATE_PO))
        assertEquals(0.0, result.getDouble(PoProfile.PI_PO), 0.0)

        events.clear()
        po.getSpotCheck()
        po.getBattery()
        // The spot-check packet holds only three bytes, which is too short, so it is reported as
        // an error. The battery request still gets its own answer of 80.
        assertEquals(listOf(PoProfile.ACTION_ERROR_PO, PoProfile.ACTION_BATTERY_PO), events.map { it.first })
        assertEquals(80, JSONObject(events[1].second).getInt(PoProfile.BATTERY_PO))
    }

    @Test
    fun anEmptyLiveReadingGivesNoObject() {
        // An empty sample array gives no JSON object.
        assertNull(DateIndexMap.toJsonObject(IntArray(0)))
        // Parsing a live packet clamps SpO2 50 up to 70 and pulse 251 down to 250, and leaves the
        // strength of 9 and the zero samples as they are.
        assertTrue(DateIndexMap.parseOnlineData(live(50, 251, 9, 0, 0, 0, 0, 0)).contentEquals(intArrayOf(70, 250, 9, 0, 0, 0, 0, 0)))
    }
}
