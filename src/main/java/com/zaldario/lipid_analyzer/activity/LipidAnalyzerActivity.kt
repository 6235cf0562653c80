/*
 * Reads lipid-panel readings from a paired Bluetooth analyzer, shows them as a list of vitals and
 * uploads them in one batch. The search button connects to the first paired device whose name
 * contains "PTS". Each incoming line then flows through filterMessage into the temp map, DATE and
 * TIME lines build the record's date, and a P1 to P4 line moves that map into rawData under that
 * date and makes renderUI rebuild the shared vitals list from rawData through generateVital; the
 * sync button sends that same list.
 * Connection progress is tracked in STATE, and every setState call redraws the screen through
 * updateUI.
 */
package com.zaldario.lipid_analyzer.activity

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.rentador.com.database.session.SessionDatabase
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.MenuItem
import android.view.View

import client.vital.VitalsService
import client.vital.models.BatchVitalRequest
import client.vital.models.BatchVitalResponse
import client.vital.models.Vital
import client.vital.models.VitalBlueprint
import client.vital.models.VitalSource
import client.vital.models.latestvitals.FieldsItem
import client.vital.models.latestvitals.VitalDataType

import com.common.adapter.DynamicVitalGeneratorAdapter
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R
import com.rentador.devices.UserType
import com.google.gson.GsonBuilder
import com.utils.Bluetooth

import java.text.SimpleDateFormat
import java.util.TreeMap
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_lipid_analyzer.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LipidAnalyzerActivity : AppCompatActivity(), View.OnClickListener {

    private var caretakerId: String? = null

    /**
     * Holds one of the constants below and is written only through setState; updateUI reacts to
     * CONNECTING, CONNECTED and ERROR, so any other value leaves the screen as it is.
     */
    private var STATE: Int = 0

    lateinit var bluetooth : Bluetooth
    val TAG : String = "LipidAnalyzerActivity"

    private val SEARCHING = 101
    private val FOUND = 102
    private val CONNECTING = 103
    internal val CONNECTED = 104
    internal val ERROR = 105
    private val STOP = 106

    /**
     * Fields of the record still being assembled from device lines; it is replaced by a new map
     * after each stored record, on a serial-number line and after a line that fails, so a record
     * in rawData never shares its map with the next one.
     */
    var temp: HashMap<String, String> = HashMap()
    var date: String = ""
    /**
     * Finished records keyed by epoch millis; the TreeMap keeps them in ascending time order, and
     * a second record with the same minute replaces the first.
     */
    var rawData: TreeMap<Long, HashMap<String, String>> = TreeMap()

    /**
     * These labels are the keys the device sends, used both to read a record and as the field keys
     * of the generated vital.
     */
    val hdlchol: String = "HDL CHOL"
    val tchdl: String = "TC/HDL"
    val calcldl: String = "CALC LDL"
    val chol: String = "CHOL"
    val trig: String = "TRIG"

    /**
     * Minute resolution with month names in the default locale; this is the only format a DATE
     * value can be parsed with.
     */
    val df: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy HH:mm")

    /**
     * Backs both the adapter and the batch request, so it is refilled in place rather than
     * replaced, keeping the adapter's reference valid.
     */
    private val vitals: MutableList<Vital> = ArrayList()

    private val bluetoothCommunicateCallback = LipidAnalyzerActivityBluetoothCommunicateCallbackClosure(this)

    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lipid_analyzer)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = getString(R.string.lipid_profile)

        // Used by generateVital as the taker when the signed-in user is a caretaker.
        caretakerId = intent.getStringExtra("caretakerId")

        viewManager = android.support.v7.widget.LinearLayoutManager(this)
        viewAdapter = DynamicVitalGeneratorAdapter(vitals)
        recycler_view.setHasFixedSize(true)
        recycler_view.layoutManager = viewManager
        recycler_view.adapter = viewAdapter

        // Must be set here because onBackPressed and onDestroy use this lateinit field.
        bluetooth = Bluetooth(this)
        bluetooth.setCommunicationCallback(bluetoothCommunicateCallback)

        bluetooth.enableBluetooth()

        button_search.setOnClickListener(this)
        button_sync.setOnClickListener(this)

    }

    /**
     * Controls progress_bar_vital, the sync spinner; the connection spinner is handled separately
     * by hideProgressBar.
     */
    private fun progressStatus(start: Boolean) {

        runOnUiThread {

            if(start){

                progress_bar_vital.visibility = View.VISIBLE
                progress_bar_vital.isIndeterminate = true
            }else{
                progress_bar_vital.visibility = View.GONE
                progress_bar_vital.isIndeterminate = false
            }
        }

    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With an empty list no request is made and an alert is shown; otherwise onSynced gets true
     * only for a successful response with a body, and false for any other response or a failure.
     */
    private fun syncVitals(onSynced: kotlin.reflect.KFunction1<Boolean, kotlin.Unit>) {

        if(vitals.size > 0){

            progressStatus(true)

            val request = BatchVitalRequest()
            request.conflictResolution = "ROLLBACK"
            request.shouldWaitForOperation = true
            request.vitals = vitals

            VitalsService.api.addVitalsInBatch(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().id, request).enqueue(LipidAnalyzerActivitySyncVitalsClosure(onSynced))
        }else{

            progressStatus(false)
            showAlertDialog(getString(R.string.no_observations_to_save))
        }
    }

    /**
     * On success the sync button is hidden, so the same list cannot be uploaded again from this
     * screen.
     */
    private fun isSynced(isSynced: Boolean) {

        runOnUiThread {
            if(isSynced){
                button_sync.visibility = View.GONE
                showAlertDialog(getString(R.string.observations_synced), getString(R.string.delete_vital_warning))
                progressStatus(false)
            }else{
                showAlertDialog(getString(R.string.please_try_again))
                progressStatus(false)
            }
        }

    }

    override fun onClick(view: View?) {

        when(view?.id){
            R.id.button_search->{
                val bluetoothDevice = getBluetoothDevice()

                if(bluetoothDevice != null){
                    display("Connecting")
                    setState(CONNECTING)
                    // An existing connection is dropped before connecting again, so only one
                    // socket is open.
                    if(bluetooth.isConnected){
                        bluetooth.disconnect()
                    }

                    bluetooth.connectToDevice(bluetoothDevice)
                }else{
                    display(getString(R.string.please_make_sure_the_device_is_paired))
                }
            }

            R.id.button_sync-> {
                // isSynced is passed as a function reference and runs on the Retrofit callback,
                // which is why it posts its work to the UI thread.
                syncVitals(this::isSynced)
            }

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // This runs after super.onBackPressed, which can already finish the activity; finish() is
        // called again regardless.
        if(bluetooth.isConnected){
            bluetooth.disconnect()
        }

        finish()
    }

    /**
     * Called from the Bluetooth callback, so the vitals are built in the callback thread and the
     * list refill and view refresh are posted to the UI thread.
     */
    internal fun renderUI() {

        // Builds one vital per record in time order, then empties the list in place and refills
        // it, so repeated renders do not duplicate entries.
        val rendered: MutableList<Vital> = ArrayList()

        for (entry in rawData) {

            val takenOnMillis = entry.key
            val data = entry.value

            rendered.add(generateVital(takenOnMillis, data))
        }

        runOnUiThread {
            vitals.removeAll(vitals)
            vitals.addAll(rendered)
            textview_status.visibility = View.GONE
            viewAdapter.notifyDataSetChanged()
        }

    }

    /**
     * A label missing from the record is left out of the values; a new blueprint with a random id
     * is built for each vital.
     */
    private fun generateVital(takenOn: Long, data: HashMap<String, String>): Vital{

        val hdlChol = data[hdlchol]
        val tcHdl = data[tchdl]
        val calcLdl = data[calcldl]
        val cholValue = data[chol]
        val trigValue = data[trig]

            val vitalBluePrint = VitalBlueprint(
                    UUID.randomUUID().toString(),
                    getString(R.string.lipid_profile),
                    "LIPID_PROFILE",
                    true,
                    true,
                    true)

            val hdlCholField = FieldsItem("mg/dl", VitalDataType.INTEGER,
                    null, true, hdlchol, hdlchol.trim(), hdlchol.trim())
            val tcHdlField = FieldsItem("mg/dl", VitalDataType.INTEGER,
                    null, true, tchdl, tchdl.trim(), tchdl.trim())
            val calcLdlField = FieldsItem("mg/dl", VitalDataType.INTEGER,
                    null, true, calcldl, calcldl.trim(), calcldl.trim())
            val cholField = FieldsItem("mg/dl", VitalDataType.INTEGER,
                    null, true, chol, chol.trim(), chol.trim())
            val trigField = FieldsItem("mg/dl", VitalDataType.INTEGER,
                    null, true, trig, trig.trim(), trig.trim())


            vitalBluePrint.fields = mutableListOf(hdlCholField, tcHdlField, calcLdlField, cholField, trigField)

            // A LinkedHashMap keeps the JSON keys in field order; the CHOL value is stored with a
            // "< " prefix, so "150" becomes "< 150".
            val parameterValue: MutableMap<String, String> = LinkedHashMap()
            hdlChol?.let { parameterValue[hdlCholField.key!!] = it }
            tcHdl?.let { parameterValue[tcHdlField.key!!] = it }
            calcLdl?.let { parameterValue[calcLdlField.key!!] = it }
            cholValue?.let { parameterValue[cholField.key!!] = "< $it" }
            trigValue?.let { parameterValue[trigField.key!!] = it }

            val userType = RentadorDeviceManager.userInfo.userType
            // The caretaker id is used only when the user is a caretaker and an id came with the
            // intent; otherwise the patient is recorded as taker.
            val takenBy = if (userType == UserType.CARETAKER && caretakerId != null) caretakerId!! else RentadorDeviceManager.userInfo.patientId

            return Vital(
                    UUID.randomUUID().toString(),vitalBluePrint.type,takenOn,
                    GsonBuilder().create().toJson(parameterValue),
                    RentadorDeviceManager.userInfo.patientId,
                    takenBy, null, bluetooth.device?.address, getString(R.string.lipid_profile),"ANDROID",
                    "PTS_CONNECT",getString(R.string.lipid_profile), true,"", VitalSource.DEVICE)

    }

    // Splits a quoted "KEY:VALUE" line from the device; the value keeps only its last run of digits
    internal fun filterMessage(message: String): List<String>? {

        // For x"TRIG:12 3" the text after the first quote is TRIG:12 3", quotes are removed, and
        // splitting gives ["TRIG", "12 3"]; the loop leaves the last digit run, "3". A value
        // without digits is kept as it is, and a line with no colon or a second colon gives null.
        val list = message.substringAfter("\"")
                .replace("\"","")
                .split(":") as MutableList

        if( list.size == 2){

            val matcher: Matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(list[1])

            while (matcher.find()) {
                list[1] = matcher.group()
            }

        }else{
            return null
        }
        return list
    }

    /**
     * Returns the first paired device whose name contains "PTS", or null when none matches.
     */
    private fun getBluetoothDevice(): BluetoothDevice? {

        for( device in bluetooth.pairedDevices){
            if(device.name?.contains("PTS") == true)
                return device
        }

        return null
    }

    override fun onDestroy() {
        super.onDestroy()

        // The callback is always removed and a connect still under way is cancelled; Bluetooth is
        // switched off only when a connection is open at this point.
        bluetooth.removeCommunicationCallback()
        val wasConnected = bluetooth.isConnected
        bluetooth.disconnect()
        if(wasConnected){
            bluetooth.disableBluetooth()
        }
    }

    /**
     * Posted to the UI thread because setState is called from Bluetooth callbacks.
     */
    private fun updateUI() {
        runOnUiThread {
            when (getState()) {

                CONNECTING -> {
                    hideProgressBar(false)
                }

                CONNECTED -> {
                    hideProgressBar()
                    button_search.visibility = View.GONE
                    button_sync.visibility = View.VISIBLE
                    display(getString(R.string.now_you_can_send_data_from_the_device))
                }

                ERROR -> {
                    hideProgressBar()
                }
            }
        }
    }

    /**
     * Hides the connection spinner by default; passing false shows it spinning indeterminately.
     */
    private fun hideProgressBar(hide: Boolean = true) {
        if (hide) {
            progressbar.visibility = View.GONE
            progressbar.isIndeterminate = false
        } else {
            progressbar.visibility = View.VISIBLE
            progressbar.isIndeterminate = true
        }
    }

    internal fun showAlertDialog(title: String, subtitle: String = "") {
        // Any exception while building or showing the dialog is only printed, so the caller
        // carries on without an alert.
        try {
            val builder = AlertDialog.Builder(this)
            builder.setPositiveButton(getString(R.string.okay), LipidAnalyzerActivityShowAlertDialogAlertDialogClosure1x1)
            builder.setTitle(title)
            builder.setMessage(subtitle)
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getState(): Int {
        return STATE
    }

    /**
     * Every state change redraws right away through updateUI, so setting a state has visible
     * effects.
     */
    fun setState(state: Int) {
        STATE = state
        updateUI()
    }

    /**
     * Posts to the UI thread, so callbacks on any thread can call it.
     */
    fun display(message : String){

        runOnUiThread {
            textview_status.text = message
        }
    }
}
