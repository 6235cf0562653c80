/*
 * Runs ambulatory blood-pressure recorders end to end under Robolectric. The first test opens the
 * recorder screen from a patient's reading. It downloads three stored readings from a simulated
 * recorder, saves them as vitals and checks the report screen's extras. The second feeds an NIBP03
 * recorder fixed replies to each command it sends and reads the JSON it reports. The third
 * disconnects a classic Bluetooth session right after connecting.
 */
package com.valberia

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rentador.android.medical_reports.abpm.ABPMReportActivity
import com.rentador.devices.DevicesTestSupport.backend
import com.rentador.devices.DevicesTestSupport.bluetoothReady
import com.rentador.devices.DevicesTestSupport.caretakerWithPatient
import com.rentador.devices.DevicesTestSupport.deviceSpecification
import com.rentador.devices.DevicesTestSupport.layOut
import com.rentador.devices.DevicesTestSupport.patientVitals
import com.rentador.devices.DevicesTestSupport.startedScreens
import com.rentador.devices.DevicesTestSupport.takeReading
import com.rentador.devices.DevicesTestBase
import com.rentador.devices.R
import com.valberia.abpm.activity.AmbulatoryBPActivity
import com.valberia.sdk.base.BaseCommunicateManager
import com.valberia.sdk.base.ValberiaDevice
import com.valberia.sdk.callback.CommunicateCallback
import com.valberia.sdk.connect.ClassicCommunicateManager
import com.valberia.sdk.device.Valberia08ABT
import devices.AbpmRecorder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import testsupport.awaitUntil
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class AmbulatoryBpReadingTest : DevicesTestBase() {

    @Test
    fun theRecordersReadingsAreDownloadedSavedAndReported() {
        val ward = caretakerWithPatient("Abby")
        bluetoothReady()
        shadowOf(com.rentador.devices.DevicesTestSupport.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        deviceSpecification(ward.patientId, "ABPM50", "Ambulatory BP recorder", "BLOOD_PRESSURE")
        // The intent from takeReading must open AmbulatoryBPActivity, and the same intent starts
        // that screen below.
        val (_, intent) = takeReading(ward, "Ambulatory BP recorder")
        assertEquals(AmbulatoryBPActivity::class.java.name, intent.component!!.className)

        // Three readings half an hour apart; the last number of each is not among the saved
        // parameters checked below.
        val recorder = AbpmRecorder("00:AB:0B:00:00:50")
                .stores(2019, 5, 12, 8, 0, 128, 84, 70)
                .stores(2019, 5, 12, 8, 30, 141, 92, 75)
                .stores(2019, 5, 12, 9, 0, 119, 79, 68)
        val screen = Robolectric.buildActivity(AmbulatoryBPActivity::class.java, intent).setup().get()
        // fewer than three readings: no report yet
        startedScreens()
        // The report menu item is chosen before any download, and it must start nothing.
        screen.onOptionsItemSelected(RoboMenuItem(android.view.Menu.FIRST))
        assertEquals(emptyList<String>(), startedScreens())

        screen.findViewById<Button>(R.id.button_search).performClick()
        recorder.advertise()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The longer wait covers finding, connecting and downloading; the list becomes visible
        // with one row per stored reading, 3 here.
        awaitUntil(20_000) { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 3 }
        // Rows must be laid out before findViewHolderForAdapterPosition returns their holders; row
        // 1 is the 08:30 reading, 141 over 92.
        layOut(list)
        assertEquals("141", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.systolic_value).text.toString())
        assertEquals("92", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.diastolic_value).text.toString())

        val sync = screen.findViewById<Button>(R.id.button_sync)
        sync.performClick()
        // Sync saves each listed reading as a vital, and the wait ends once all three are on the
        // backend.
        awaitUntil { patientVitals(ward.patientId).size == 3 }
        // Each parameters value is a JSON string with only systolic and diastolic, in the order
        // the recorder stored them.
        assertEquals(listOf("{\"systolic\":\"128\",\"diastolic\":\"84\"}", "{\"systolic\":\"141\",\"diastolic\":\"92\"}", "{\"systolic\":\"119\",\"diastolic\":\"79\"}"),
                patientVitals(ward.patientId).map { it.get("parameters").asString })
        // Parsed in the JVM's default time zone, so the recorder's 08:00 local time is expected as
        // this epoch value; the caretaker is recorded as the taker.
        val takenOn = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2019-05-12 08:00:00").time
        assertEquals(takenOn, patientVitals(ward.patientId)[0].get("takenOn").asLong)
        assertEquals(ward.caretakerId, patientVitals(ward.patientId)[0].get("takenBy").asString)
        // Once everything is saved, the sync button is hidden.
        awaitUntil { sync.visibility == View.GONE }

        startedScreens()
        // With three readings on screen, the same menu item now starts the report, read back
        // through the activity's shadow.
        screen.onOptionsItemSelected(RoboMenuItem(android.view.Menu.FIRST))
        val report = shadowOf(screen).nextStartedActivity
        assertEquals(ABPMReportActivity::class.java.name, report.component!!.className)
        assertEquals(ward.patientId, report.getStringExtra("userId"))
        assertEquals(backend.url, report.getStringExtra("base_url"))
        // The report runs from the first reading's time to the last one's, 08:00 to 09:00.
        assertEquals(takenOn, report.getLongExtra("start_time", 0))
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2019-05-12 09:00:00").time, report.getLongExtra("end_time", 0))
    }

    @Test
    fun anNibp03RecordersReadingsOfBothStoresAreDownloaded() {
        // an NIBP03 recorder (Valberia08ABT) with one reading in each of its two stores, answering its commands
        val recorder = Valberia08ABT()
        // The recorder's outgoing packets collect here in order, and the loop below answers them
        // one at a time.
        val commands = ArrayList<ByteArray>()
        var json: String? = null
        // With this manager no Bluetooth is touched: connect and disconnect do nothing, and
        // sendData only queues the packet.
        recorder.setCommunicationManager(object : BaseCommunicateManager() {
            override fun connect(targetDevice: BluetoothDevice?, callbac: CommunicateCallback?) {}
            override fun disconnect() {}
            override fun sendData(data: ByteArray) { commands.add(data) }
            override fun getData(): ByteArray? = null
        })
        recorder.connect(object : CommunicateCallback {
            override fun onCommunicateSussess(data: String) { json = data }
            override fun onCommunicateFailed(errorCode: Int) {}
        })
        // syncData has to queue a first command, or the loop never runs and json!! throws.
        recorder.syncData()
        var store = 0
        // The loop stops when a payload arrives or no command is waiting, so a stalled exchange
        // fails at json!! instead of looping forever.
        while (json == null && commands.isNotEmpty()) {
            val command = commands.removeAt(0)
            // Masking with 0xFF reads the command byte as unsigned, so codes from 0x80 up match as
            // written.
            val answer = when (command[0].toInt() and 0xFF) {
                0x80 -> intArrayOf(0xf0, 0x00)
                0x83 -> intArrayOf(0xf3, 0x00, 0x00)
                // Both store requests get the same reply, but the store index is kept so the
                // record reply dates its reading the 12th for the first store and the 13th for the
                // second.
                0x90, 0x94 -> { store = if (command[0] == 0x90.toByte()) 0 else 1; intArrayOf(0xe0, 1, 0, 1, 0, 0) }
                // Only a record request whose second byte is 0 is answered, which gives one record
                // per store.
                0x91 -> if (command[1].toInt() == 0) intArrayOf(0xe1, 0x40, 19, 5, 12 + store, 8, 0, 0, 0, 0, 0, 120, 0, 93, 80, 70, 0, 0) else null
                else -> null
            } ?: continue
            recorder.onDataReceived(answer.map { it.toByte() }.toByteArray())
        }
        val readings = JSONObject(json!!).getJSONArray("BloodPressureData")
        // One reading comes from each store, a day apart because of the store offset.
        assertEquals(listOf("2019-05-12 08:00:00", "2019-05-13 08:00:00"), (0 until readings.length()).map { readings.getJSONObject(it).getString("Date") })
    }

    /**
     * This test has no assertion: it passes as long as connecting and then disconnecting at once
     * throws nothing.
     */
    @Test
    fun aSessionDisconnectedBeforeItsSocketIsMadeEndsQuietly() {
        bluetoothReady()
        val recorder = ValberiaDevice().apply { device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:AB:0B:00:00:51") }
        val session = ClassicCommunicateManager(com.rentador.devices.DevicesTestSupport.app, recorder)
        // connect begins the session, and disconnect follows straight away.
        session.connect(recorder.device, object : CommunicateCallback {
            override fun onCommunicateSussess(data: String) {}
            override fun onCommunicateFailed(errorCode: Int) {}
        })
        // the client thread makes its socket only half a second after it starts
        session.disconnect()
    }
}
