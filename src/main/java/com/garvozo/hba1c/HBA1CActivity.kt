/*
 * Connects to a Bluetooth LE HbA1c meter through a bound BluetoothLeService, turns the text lines
 * it sends into timestamped readings, lists them, and uploads them in one batch when the sync
 * button is pressed. onCreate picks the device address and binds the service, and
 * onServiceConnected initialises it and connects. The receiver registered in onResume is built
 * with this activity, and displayGattServices and displayData are the entry points for discovered
 * services and incoming lines. Lines collect in data until an empty line. Each finished reading
 * goes into rawData, and vitals is rebuilt from it for the adapter. data is created in onResume,
 * so displayData relies on onResume having run.
 */
package com.garvozo.hba1c

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.rentador.com.database.session.SessionDatabase
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import client.vital.VitalsService
import client.vital.models.BatchVitalRequest
import client.vital.models.Vital
import client.vital.models.VitalBlueprint
import client.vital.models.VitalSource
import client.vital.models.latestvitals.FieldsItem
import client.vital.models.latestvitals.VitalDataType

import com.garvozo.HBA1CGattAttributes
import com.garvozo.Helps
import com.common.Util
import com.common.adapter.DynamicVitalGeneratorAdapter
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R
import com.rentador.devices.UserType
import com.rentador.devices.bpmeter.BluetoothLeService
import com.google.gson.GsonBuilder

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.UUID
import java.util.regex.Pattern

import kotlin.reflect.KFunction1

/**
 * Handles only the sync button's clicks itself, and keeps the service connection and broadcast
 * receiver as properties so that the same instances are used for binding, unbinding, registering
 * and unregistering.
 */
class HBA1CActivity : AppCompatActivity(), View.OnClickListener {

    val TAG: String = "LipidAnalyzerActivity"
    val EXTRAS_DEVICE_ADDRESS: String = "DEVICE_ADDRESS"
    private val LIST_NAME: String = "NAME"
    private val LIST_UUID: String = "UUID"
    /**
     * Set in onCreate before bindService, so it is ready when onServiceConnected and onResume call
     * connect with it.
     */
    lateinit var mDeviceAddress: String
    /**
     * Rebuilt on every displayGattServices call, holding one characteristic list for each matching
     * service.
     */
    private var mGattCharacteristics: ArrayList<ArrayList<BluetoothGattCharacteristic>> = ArrayList()
    var mBluetoothLeService: BluetoothLeService? = null
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * The same list instance is given to the adapter in onCreate, so it is changed in place and
     * never reassigned.
     */
    private var vitals: ArrayList<Vital> = ArrayList()
    internal lateinit var util: Util
    /**
     * Buffers every received line, including the empty line that ends a reading, until that
     * reading is parsed or fails.
     */
    internal lateinit var data: MutableList<String>
    private var caretakerId: String? =null
    /**
     * Keyed by reading time in epoch milliseconds, so readings are kept in time order and a
     * reading sent again with the same time replaces the earlier value instead of adding a row.
     */
    var rawData = TreeMap<Long, String>()

    /**
     * Code to manage Service lifecycle.
     */
    private val mServiceConnection = object : ServiceConnection {

        // The service object comes from the local binder. If initialize returns false the activity
        // is finished, but finish does not return from this method, so the connect attempt below
        // still runs.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (mBluetoothLeService == null) throw NullPointerException()
            if (mBluetoothLeService?.initialize()==false) {
                Log.e(TAG, getString(R.string.unable_to_initalize_bluetooth))
                finish()
            }
            try {
                if (mBluetoothLeService == null) throw NullPointerException()
                mBluetoothLeService?.connect(mDeviceAddress)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Clearing the reference makes onResume skip its reconnect until the service is bound
            // again.
            mBluetoothLeService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hba1c)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Only present when a caretaker opens the screen; generateVital uses it as takenBy.
        if (intent.hasExtra("caretakerId")) caretakerId = intent.getStringExtra("caretakerId")
        util = Util(this, this)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        viewManager = LinearLayoutManager(this)
        viewAdapter = DynamicVitalGeneratorAdapter(vitals)


        findViewById<RecyclerView>(R.id.recycler_view).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

        }


        // An address passed in the intent is also stored under key_mybluetoothaddress. Without
        // one, the stored auto-connect address is used.
        if (intent.getStringExtra(EXTRAS_DEVICE_ADDRESS) != null) {
            mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS)
            util.putString(Helps.key_mybluetoothaddress, mDeviceAddress)
        } else {
            mDeviceAddress = util.readString(Helps.key_autoconnectaddress, "")!!
        }
        mGattCharacteristics = ArrayList()
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java as Class<*>)
        // The binding completes asynchronously, and the first connect happens in
        // onServiceConnected.
        bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)

        findViewById<Button>(R.id.button_sync).setOnClickListener(this)


    }

    override fun onResume() {
        super.onResume()
        // A fresh buffer on each resume drops any half-received reading.
        data = ArrayList()
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), "$packageName.permission.DEVICE_DATA", null)
        // On the first resume the service is usually not bound yet, so this reconnect matters only
        // when coming back to an already bound activity.
        if (mBluetoothLeService != null) {
            try {
                mBluetoothLeService?.connect(mDeviceAddress)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    override fun onDestroy() {
        try {
            unbindService(mServiceConnection)
        } catch (e: IllegalArgumentException) {
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Teardown runs in one try block, so an exception from an earlier step skips the later ones,
     * including finish.
     */
    override fun onBackPressed() {
        try {
            unregisterReceiver(mGattUpdateReceiver)
            unbindService(mServiceConnection)
            mBluetoothLeService?.disconnect()
            finish()
        } catch (r: Exception) {
        }
    }

    /**
     * A blank title leaves the previous status text in place.
     */
    fun progressStatus(value: Boolean, title: String = "") {
        if (value) {
            findViewById<RelativeLayout>(R.id.rlProgressbar).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressbar).isIndeterminate = true
            findViewById<TextView>(R.id.txtProgressStatus).visibility = View.VISIBLE
            if(title.length>0)
                findViewById<TextView>(R.id.txtProgressStatus).setText(title)

        } else {
            findViewById<RelativeLayout>(R.id.rlProgressbar).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progressbar).isIndeterminate = false
            findViewById<TextView>(R.id.txtProgressStatus).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_sync -> {
                // The function reference is handed to HBA1CActivitySyncVitalsClosure together
                // with the request.
                syncVitals(this::isSynced)
            }
        }
    }

    /**
     * Sends every listed vital in a single asynchronous request, with ROLLBACK conflict resolution
     * and waiting for the operation. With an empty list it only hides the progress view and shows
     * a message.
     */
    private fun syncVitals(onResult: KFunction1<Boolean, Unit>) {
        if (vitals.size > 0) {
            progressStatus(true, getString(R.string.saving))

            var request = BatchVitalRequest()
            request.conflictResolution = "ROLLBACK"
            request.shouldWaitForOperation = true
            request.vitals = (vitals)


            VitalsService.api.addVitalsInBatch(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().id, request).enqueue(HBA1CActivitySyncVitalsClosure(onResult))
        } else {
            progressStatus(false)
            showAlertDialog(getString(R.string.no_observations_to_save))
        }
    }

    /**
     * Wrapped in runOnUiThread because it is called from the network callback rather than from the
     * UI. Both outcomes hide the progress view.
     */
    private fun isSynced(synced: Boolean) {
        runOnUiThread {
            if (synced) {
                showAlertDialog(getString(R.string.observations_synced), getString(R.string.delete_vital_warning))
                progressStatus(false)
            } else {
                showAlertDialog(getString(R.string.please_try_again))
                progressStatus(false)
            }
        }
    }



    /**
     * A null line is ignored. Every other line, the empty one included, is appended before
     * parsing, so an empty line always sits at the last index.
     */
    fun displayData(line: String?) {
        val sdf = SimpleDateFormat("yyyy MM dd HH:mm")
        if (line != null) {
            data.add(line)
            try {
                // an empty line ends a reading; the collected lines are parsed then
                if (line.length == 0) {
                    // Matches a year from 1900 to 2099, a separator captured once and required
                    // again between month and day via \2, a month from 01 to 12 and a day from 01
                    // to 31.
                    val datePattern = Pattern.compile("(19|20)\\d\\d([- /.])(0[1-9]|1[012])\\2(0[1-9]|[12][0-9]|3[01])")
                    val timePatter = Pattern.compile("([0-9][0-9]):([0-9][0-9])")

                    var rawDate = ""
                    var rawTime = ""

                    // Every buffered line is scanned, and a later match overwrites an earlier one,
                    // so the last date and last time seen are used.
                    data.forEach {
                        val dateMatcher = datePattern.matcher(it)
                        val timeMatcher = timePatter.matcher(it)

                        if (dateMatcher.find()) {
                            rawDate = dateMatcher.group()
                        }

                        if (timeMatcher.find()) {
                            rawTime = timeMatcher.group()
                        }

                    }

                    // Counting the empty line at the end, this is the second-to-last non-empty
                    // line. For example, with lines "…", "6.5", "x", "" the size is 4 and index 1
                    // gives 6.5. Fewer than three lines or a non-numeric line throws and is caught
                    // below.
                    var value: Double = data[data.size - 3].toDouble()
                    // Only '-' becomes a space. For example, "2019-05-12" and "10:30" give "2019
                    // 05 12 10:30", which fits the "yyyy MM dd HH:mm" pattern of sdf.
                    val rawDateTime =  "$rawDate $rawTime".replace("-", " ")

                    val formatter = DecimalFormat("#0.0")
                    // FLOOR truncates to one decimal, so 6.58 is shown as "6.5" rather than
                    // rounded up.
                    formatter.roundingMode = java.math.RoundingMode.FLOOR

                    // A date that cannot be parsed throws here and takes the error path below.
                    val dt = com.utils.Util.getDate(sdf,rawDateTime)?.time ?: throw NullPointerException()

                    value = checkValue(value)
                    rawData.put(dt, formatter.format(value))
                    data.clear()
                    renderUI()
                }

            } catch (e: Exception) {
                // Any failure drops the whole buffered reading, so the device must send it again
                // from the start.
                showAlertDialog("Please send the observations again")
                e.printStackTrace()
                data.clear()
            }
        }
    }

    private fun checkValue(value: Double): Double{
        var v: Double = value

        // Values above 13 are converted linearly, and values of 13 or less pass through unchanged.
        // For example, 48 becomes 0.09148 × 48 + 2.152 = 6.54304, which the caller formats as
        // "6.5".
        if(value >13){
            v = ((0.09148 * value) + 2.152)
        }

        return v
    }

    /**
     * Rebuilds the whole list from rawData in ascending time order, so each rebuild gives every
     * vital new random ids. removeAll on the list itself empties it in place, keeping the
     * adapter's reference valid.
     */
    private fun renderUI() {
        vitals.removeAll(vitals)
        for ((key, value) in rawData) {
            vitals.add(generateVital(key, value))
        }
        runOnUiThread {
            viewAdapter.notifyDataSetChanged()

        }
    }

    /**
     * Each call creates a new single-field blueprint with a random id and a decimal "%" field. The
     * observation is a map from that field's key to the formatted value, serialised to JSON with
     * Gson.
     */
    private fun generateVital(takeOn: Long, value: String): Vital {
        var hba1cVBlueprint = VitalBlueprint(UUID.randomUUID().toString(), getString(R.string.hba1c), getString(R.string.hba1c),
                true, true, true)

        var hba1cField = FieldsItem("%", VitalDataType.DECIMAL, null, true, "Percent", "Percent", "Percent")
        hba1cVBlueprint.fields = mutableListOf(hba1cField)

        val observations: LinkedHashMap<String, String> = LinkedHashMap()

        observations.put(hba1cField.key ?: throw NullPointerException(), value)
        // The caretaker id is recorded as taker only when the current user is a caretaker and an
        // id was passed in; otherwise the patient records their own reading.
        val takenBy = if (RentadorDeviceManager.userInfo.userType == UserType.CARETAKER &&
                caretakerId!=null)
            caretakerId ?: ""
        else
            RentadorDeviceManager.userInfo.patientId

        return Vital(UUID.randomUUID().toString(), hba1cVBlueprint.type, takeOn, GsonBuilder().create().toJson(observations),
                RentadorDeviceManager.userInfo.patientId, takenBy, null, mDeviceAddress,
                getString(R.string.hba1c), "ANDROID", "GARVOZO", getString(R.string.hba1c), true, "", VitalSource.DEVICE,
                 null)
    }

    /**
     * A null list throws at the first line. Only the service with UUID ffe0 is processed, and
     * within it only characteristic ffe1 is read and subscribed through trigger.
     */
    fun displayGattServices(gattServices: List<BluetoothGattService>?) {
        util.print("Gatt Log :10 " + gattServices!!.size)

        var unknownServiceString = "un"
        var unknownCharaString = "un"
        val gattServiceData = ArrayList<HashMap<String, String>>()
        val gattCharacteristicData = ArrayList<ArrayList<HashMap<String, String>>>()
        mGattCharacteristics = ArrayList()

        util.print("Gatt Log :11 " + gattServices.size)
        // Loops through available GATT Services.
        for (gattService in gattServices) {
            val currentServiceData = HashMap<String, String>()
            var uuid = gattService.uuid.toString()

            util.print("Gatt Log : " + gattServices.size)
            util.print("UUID XXXXX Ser : " + uuid + " _" + gattServices.size)

            if (uuid.equals("0000ffe0-0000-1000-8000-00805f9b34fb", true)) {
                util.print("UUID XXXXX Ser : " + uuid + " _" + gattServices.size)
                currentServiceData[LIST_NAME] = HBA1CGattAttributes.lookup(uuid, unknownServiceString)
                currentServiceData[LIST_UUID] = uuid
                gattServiceData.add(currentServiceData)
                val gattCharacteristicGroupData = ArrayList<HashMap<String, String>>()
                val gattCharacteristics = gattService.characteristics
                val charas = ArrayList<BluetoothGattCharacteristic>()
                // Loops through available Characteristics.
                for (gattCharacteristic in gattCharacteristics) {
                    charas.add(gattCharacteristic)
                    val currentCharaData = HashMap<String, String>()
                    uuid = gattCharacteristic.uuid.toString()
                    println("UUID XXXXX : Char " + uuid + "_" + gattCharacteristic.properties + "|2_8_16")
                    currentCharaData[LIST_NAME] = HBA1CGattAttributes.lookup(uuid, unknownCharaString)
                    currentCharaData[LIST_UUID] = uuid
                    gattCharacteristicGroupData.add(currentCharaData)
                    if (uuid.equals("0000ffe1-0000-1000-8000-00805f9b34fb", true)) {
                        trigger(gattCharacteristic)
                    }
                }
                mGattCharacteristics.add(charas)
                gattCharacteristicData.add(gattCharacteristicGroupData)
            }
        }
    }

    /**
     * Reading and enabling notifications each have their own try block, so a failed read does not
     * stop the notification from being set up.
     */
    fun trigger(characteristic: BluetoothGattCharacteristic) {
        try {
            mBluetoothLeService?.readCharacteristic(characteristic)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mBluetoothLeService?.setCharacteristicNotification(characteristic, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showAlertDialog(title: String , subtitle: String="") {
        try {
            AlertDialog.Builder(
                    this,
                    R.style.Theme_AppCompat_Light
            )
            // The dialog uses the activity's own theme. The message is empty unless a subtitle is
            // given, and the OK button uses HBA1CActivityShowAlertDialogAlertDialogClosure1x1.
            var builder = AlertDialog.Builder(this)
            builder.setPositiveButton(getString(R.string.okay), HBA1CActivityShowAlertDialogAlertDialogClosure1x1())
            builder.setTitle(title)
            builder.setMessage(subtitle)
            builder.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Created once with this activity, so the same instance is registered in onResume and
     * unregistered in onPause and onBackPressed.
     */
    private val mGattUpdateReceiver = HBA1CActivityMGattUpdateReceiverClosure(this)
    /**
     * The receiver gets only these four connection, disconnection, service discovery and data
     * broadcasts.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
        return intentFilter
    }
}
