/*
 * Drives a Bluetooth session with a blood-pressure recorder: it searches for devices, connects to
 * the first one whose name contains "NIBP", receives its readings as JSON and lists them as Vital
 * records that can open a report screen. The two SDK callbacks move the `state` field forward, and
 * every assignment to it redraws the screen on the UI thread. Parsed readings are appended to the
 * single `vitals` list that the RecyclerView adapter holds. The list is later read for the
 * report's time range, so its order is the order the device sent.
 */
package com.valberia.abpm.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import client.vital.VitalsService
import client.vital.models.BatchVitalRequest
import client.vital.models.BatchVitalResponse
import client.vital.models.Vital

import com.valberia.abpm.adapter.BPAdapter
import com.valberia.abpm.vo.ABPMDatum
import com.valberia.sdk.base.ValberiaDevice
import com.valberia.sdk.bean.SearchErrorCode
import com.valberia.sdk.callback.BluetoothSearchCallback
import com.valberia.sdk.callback.CommunicateCallback
import com.valberia.sdk.connect.ValberiaSdk
import com.valberia.sdk.tools.Utils
import com.rentador.android.medical_reports.abpm.ABPMReportActivity
import com.rentador.android.vitals.DataType
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R
import com.rentador.devices.UserType
import com.google.gson.GsonBuilder
import com.utils.Util

import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AmbulatoryBPActivity : AppCompatActivity() {

    internal val TAG = "AmbulatoryBPActivity"

    /**
     * Screen state, one of the constants below or 0 before anything has happened; the search
     * button treats 0 like STOP. Assigning it always triggers updateUI, so callbacks on SDK
     * threads only need to set it.
     */
    var state: Int = 0
        set(state) {
            field = state;
            updateUI();
        }
    private var caretakerId: String? = null
    /**
     * A single SDK instance is used for search, communication and disconnect; onCreate must call
     * init on it before the first search.
     */
    private val sdk = ValberiaSdk()

    /**
     * Request code passed with the permission request in checkPermissions.
     */
    private val REQUEST_PERMISSIONS = 4897

    private val SEARCHING = 101
    private val FOUND = 102
    private val CONNECTING = 103
    internal val CONNECTED = 104
    internal val ERROR = 105
    private val STOP = 106
    /**
     * Serves as the group, item id and order of the report menu entry, and onOptionsItemSelected
     * matches on it.
     */
    private val menu_report_download = Menu.FIRST

    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * The adapter is built over this list in onCreate; convertJsonToVital appends to it and
     * returns it, so the adapter keeps seeing the same list.
     */
    private var vitals = mutableListOf<Vital>()

    /**
     * Receives search events from the SDK and leads either to an error or stop state, or to a
     * connection attempt.
     */
    var bluetoothSearchCallback: BluetoothSearchCallback = object : BluetoothSearchCallback {
        /**
         * Search for an error callback
         */
        override fun onSearchError(errorCode: Int) {
            state = ERROR
            Log.e(TAG, "onSearchError$errorCode")
            // Only error code 1 also tries to switch Bluetooth on; every error code shows the
            // error state.
            when (errorCode) {
                SearchErrorCode.BLUETOOTH_ADAPTER_NOT_ENABLE -> {
                    turnOnBluetooth(true)
                }
            }
        }

        /**
         * @param contectDevice searched device callback
         */
        override fun onValberiaDeviceFound(contectDevice: ValberiaDevice) {
            if (contectDevice!!.getName() != null) {
                Log.e(TAG, contectDevice.getName())
                val name = contectDevice.getName()
                // The first device whose name contains "NIBP" ends the search. FOUND and then
                // CONNECTING are each posted as a redraw, and both run in order, so the screen
                // ends on "connecting".
                if (name.contains("NIBP")) {
                    state = FOUND
                    Log.e(TAG, Utils.bytesToHexString(contectDevice.getRecord()))
                    stopSearching()
                    state = CONNECTING
                    sdk!!.startCommunicate(applicationContext, contectDevice, communicateCallback)
                }
            }
        }

        /**
         * End of search callback
         */
        override fun onSearchComplete() {
            state = STOP
            Log.e(TAG, "onSearchComplete")
        }
    }

    /**
     * Handles the connected session: the SDK hands over all the readings at once as JSON, after it
     * has closed the link.
     */
    var communicateCallback: CommunicateCallback = AmbulatoryBPActivityCommunicateCallbackClosure(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ambulatory_bp)
        val myToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(myToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        if (actionBar != null) {
            actionBar!!.setDisplayShowHomeEnabled(true)
        }
        // The caretaker id is later used in generateVital as the taker and forwarded to the report
        // screen.
        caretakerId = intent.getStringExtra("caretakerId")
        if (actionBar != null) {
            actionBar!!.setTitle(getString(R.string.valberia_abpm))
        }
        viewManager = LinearLayoutManager(this)
        viewAdapter = BPAdapter(vitals)

        //need to check permissions
        checkPermissions()
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

            setHasFixedSize(true)
        }
        // Must run before the search button can be used, because searchDevice relies on the
        // initialised SDK.
        sdk!!.init("ff", true)

        findViewById<Button>(R.id.button_sync).setOnClickListener { syncVitals() }
        findViewById<Button>(R.id.button_search).setOnClickListener {
            // The same button starts a search from STOP or the initial 0 state and stops it from
            // any other state.
            if (state == STOP || state == 0) {
                state = SEARCHING
                searchDevice()
            } else {
                state = STOP
                stopSearching()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId

        // Back navigation goes through onBackPressed, so the exit confirmation dialog is shown
        // instead of closing at once.
        if (id == android.R.id.home) {
            onBackPressed()
        }

        if (id == menu_report_download) {
            openMedicalReportActivity()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(Menu.FIRST, menu_report_download, menu_report_download, getString(R.string.download_report));
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Redraws the status area for the current state. When data is passed, it also parses the
     * readings into the list. The search button is hidden at the start of every redraw and shown
     * again only for ERROR and STOP.
     */
    internal fun updateUI(data: String? = null) {
        runOnUiThread(
                Runnable {
                    findViewById<Button>(R.id.button_search).setVisibility(View.GONE)
                    if (state == SEARCHING) {
                        controlProgressbar(true)
                        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.textview_status).text = getString(R.string.search_devices)
                    } else if (state == FOUND) {
                        controlProgressbar(true)
                        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.textview_status).text = getString(R.string.found_device)
                    } else if (state == CONNECTING) {
                        controlProgressbar(true)
                        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.textview_status).text = getString(R.string.connecting)
                    } else if (state == CONNECTED) {
                        controlProgressbar(false)
                        findViewById<Button>(R.id.button_search).text = getString(R.string.menu_stop)
                        findViewById<TextView>(R.id.textview_status).setVisibility(View.GONE)
                        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
                    } else if (state == ERROR) {
                        controlProgressbar(false)
                        findViewById<Button>(R.id.button_search).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.textview_status).text = getString(R.string.error_please_try_again)
                        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
                    } else if (state == STOP) {
                        controlProgressbar(false)
                        findViewById<TextView>(R.id.textview_status).text = getString(R.string.please_try_again)
                        findViewById<Button>(R.id.button_search).setVisibility(View.VISIBLE)
                        findViewById<Button>(R.id.button_search).text = getString(R.string.search)
                        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
                    }

                    if(data != null) {
                        // convertJsonToVital returns the same `vitals` object, so this assignment
                        // keeps the adapter's list. The new rows appear after
                        // notifyDataSetChanged.
                        vitals = convertJsonToVital(data) as MutableList<Vital>
                        if (vitals.size > 0) {
                            findViewById<RecyclerView>(R.id.recycler_view).setVisibility(View.VISIBLE)
                            findViewById<Button>(R.id.button_sync).setVisibility(View.VISIBLE)
                            viewAdapter.notifyDataSetChanged()
                        }
                    }
                })

    }

    /**
     * Sets the screen for a search and starts the SDK scan with 20000 as its duration argument.
     * Results come back through bluetoothSearchCallback.
     */
    private fun searchDevice() {
        controlProgressbar(true)
        findViewById<TextView>(R.id.textview_status).setVisibility(View.VISIBLE)
        findViewById<Button>(R.id.button_search).setVisibility(View.GONE)
        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.recycler_view).setVisibility(View.GONE)
        sdk.startBluetoothSearch(bluetoothSearchCallback, 20000)
    }

    /**
     * Also called from onValberiaDeviceFound before connecting, so the scan is stopped before
     * communication starts.
     */
    private fun stopSearching() {
        runOnUiThread {
            controlProgressbar(false)
            findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
        }
        sdk.stopBluetoothSearch()
    }

    private fun controlProgressbar(isIndeterminate: Boolean) {
        findViewById<ProgressBar>(R.id.progressbar).setIndeterminate(isIndeterminate)
    }

    /**
     * Tries to enable Bluetooth each time the screen returns to the foreground.
     */
    override fun onResume() {
        turnOnBluetooth(true)
        super.onResume()
    }

    override fun onBackPressed() {
        doExit()
    }

    /**
     * Confirmation before leaving: "yes" finishes the activity, and "no" only closes the dialog.
     */
    private fun doExit() {
        val builder = AlertDialog.Builder(this@AmbulatoryBPActivity)
        builder.setPositiveButton(getString(R.string.yes), DialogInterface.OnClickListener { dialog, which -> finish() })
        builder.setNegativeButton(getString(R.string.no), null)
        builder.setMessage(getString(R.string.make_sure_you_have_save_the_vitals))
        builder.setTitle(getString(R.string.do_you_want_to_exit))
        builder.show()
    }

    /**
     * Parses the device JSON and appends one Vital per reading. For example, an entry with
     * systolic "120", diastolic "80" and date "2020-01-02 08:30:00" becomes one vital taken at
     * that time. An exception at any entry is caught, printed and reported in a dialog, and any
     * vitals appended before it stay in the list. An empty reading set shows a dialog instead.
     */
    private fun convertJsonToVital(json: String): List<Vital>? {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val abpmData = json.convert().bloodPressureData
            if (!abpmData.isEmpty()) {
                for (reading in abpmData!!) {
                    val dt = Util.getDate(sdf, reading.date!!)
                    vitals.add(generateVital(reading.systolicPressure!!, reading.diastolicPressure!!, dt!!.getTime()))
                }
            } else {
                showAlertDialog(getString(R.string.no_observations))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showAlertDialog(getString(R.string.error_please_try_again))
        }

        return vitals
    }

    /**
     * Uploads the listed readings in one batch, as the other meters' screens do; once they are
     * saved the sync button goes away.
     */
    private fun syncVitals() {
        val request = BatchVitalRequest()
        request.conflictResolution = "ROLLBACK"
        request.shouldWaitForOperation = true
        request.vitals = vitals
        VitalsService.api.addVitalsInBatch(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().id, request)
                .enqueue(object : Callback<BatchVitalResponse> {
                    override fun onResponse(call: Call<BatchVitalResponse>?, response: Response<BatchVitalResponse>) = runOnUiThread {
                        if (response.isSuccessful) {
                            findViewById<Button>(R.id.button_sync).visibility = View.GONE
                            showAlertDialog(getString(R.string.observations_synced))
                        } else {
                            showAlertDialog(getString(R.string.please_try_again))
                        }
                    }

                    override fun onFailure(call: Call<BatchVitalResponse>?, t: Throwable?) = runOnUiThread {
                        showAlertDialog(getString(R.string.please_try_again))
                    }
                })
    }

    private fun showAlertDialog(title: String, subtitle: String = "") {
        val builder = AlertDialog.Builder(this@AmbulatoryBPActivity)
        builder.setPositiveButton(getString(R.string.okay), AmbulatoryBPActivityShowAlertDialogAlertDialogClosure1x1())
        builder.setTitle(title)
        builder.setMessage(subtitle)
        builder.show()
    }

    /**
     * Builds one blood-pressure Vital. Each call creates a new blueprint and a new vital id with
     * random UUIDs.
     */
    private fun generateVital(systolic: String, diastolic: String, takenOn: Long): Vital {
        val vitalBlueprint = VitalBlueprint(UUID.randomUUID().toString(), "Blood Pressure", "BLOOD_PRESSURE", true, true, true)

        val systolicField = Field("Systolic", "hhMG", "systolic", DataType.INTEGER, true);
        val diastolicField = Field("Diastolic", "hhMG", "diastolic", DataType.INTEGER, true);

        val fields = listOf(systolicField, diastolicField);
        vitalBlueprint.fields = fields;


        // LinkedHashMap keeps systolic before diastolic, so Gson writes, for example,
        // {"systolic":"120","diastolic":"80"}.
        val parameterMap: MutableMap<String, String> = LinkedHashMap()

        parameterMap.put(systolicField.key!!, systolic)
        parameterMap.put(diastolicField.key!!, diastolic)

        // The taker is the caretaker id only when the user type is CARETAKER and an id was passed
        // in the intent; otherwise it is the patient id.
        val takenBy = if (RentadorDeviceManager.userInfo.userType.equals(UserType.CARETAKER) && caretakerId != null)
            caretakerId else RentadorDeviceManager.userInfo.getPatientId()

        return Vital(
                UUID.randomUUID().toString(),
                vitalBlueprint.type,
                takenOn,
                GsonBuilder().create().toJson(parameterMap),
                RentadorDeviceManager.userInfo.getPatientId(),
                takenBy!!, null, "Valberia_ABPM_50", "ABPM", "ANDROID", "Valberia", "ABPM", true, "")
    }

    /**
     * True enables the default adapter and false disables it. Any exception, including a null
     * adapter on a device without Bluetooth, is caught and printed.
     */
    private fun turnOnBluetooth(turnOnOrOff: Boolean) {
        if (turnOnOrOff) {
            try {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                bluetoothAdapter.enable()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } else {
            try {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                bluetoothAdapter.disable()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }


    private fun openMedicalReportActivity() {
        // A report needs at least three readings. Its time range runs from the first to the last
        // vital in list order, which is the order the device sent.
        if (vitals.size > 2) {
            val subIntent = Intent(this, ABPMReportActivity::class.java)
            subIntent.putExtra("userId", RentadorDeviceManager.userInfo.getPatientId())
            subIntent.putExtra("authToken", "token")
            subIntent.putExtra("caretakerId", caretakerId)
            subIntent.putExtra("careplanId", RentadorDeviceManager.careplanId)
            subIntent.putExtra("start_time", vitals.first().takenOn)
            subIntent.putExtra("end_time", vitals.last().takenOn)
            subIntent.putExtra("base_url", RentadorDeviceManager.baseUrl)
            startActivity(subIntent)
        } else {
            Toast.makeText(this, getString(R.string.no_observations_for_report), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Collects each missing permission into a comma-joined string, trims the trailing comma and
     * splits it back into an array. For example, a missing BLUETOOTH and ACCESS_FINE_LOCATION give
     * a two-element request. Nothing is requested when all three permissions are granted.
     */
    private fun checkPermissions() {
        var missingPermissions:StringBuilder = StringBuilder()
        if(ActivityCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ){
            missingPermissions.append(Manifest.permission.BLUETOOTH+",")
        }
        if(ActivityCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            missingPermissions.append(android.Manifest.permission.WRITE_EXTERNAL_STORAGE+",")
        }
        if(ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            missingPermissions.append(Manifest.permission.ACCESS_FINE_LOCATION+",")
        }
        if(missingPermissions.length>0){
            missingPermissions.deleteCharAt(missingPermissions.length-1)
            ActivityCompat.requestPermissions(
                    this,
                missingPermissions.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(),
                    REQUEST_PERMISSIONS)
        }
    }

    /**
     * Member extension that parses the receiver string into ABPMDatum with Gson. A malformed
     * string throws, and convertJsonToVital catches it.
     */
    fun String.convert(): ABPMDatum {
        return GsonBuilder().create().fromJson(StringReader(this), ABPMDatum::class.java)
    }
}
