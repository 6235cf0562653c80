/*
 * Shows the device specifications for the requested vital type that either need no pairing or are
 * already paired with the phone, and lets the user pull to refresh or open the pairing screen.
 * onCreate opens the Room DAO, reads the session, user, tenant, vital and context extras and
 * prepares Bluetooth; onResume then loads specs from the DAO, checks or requests Bluetooth and
 * location permissions and asks for location services. Each DAO emission passes through
 * checkForPairedDevice, which checks per model against bonded Bluetooth devices, addresses saved
 * in shared preferences or the local device data source, before setAdapter rebuilds the list. A
 * refresh fetches specs from DeviceService, stores them in the DAO and reloads. When the pairing
 * screen reports a saved vital, the result is passed on to this activity's caller and the activity
 * finishes.
 */
package com.rentador.devices.paired_devices

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.persistence.room.Room
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import com.VoiceGenerator
import com.lanridor.caretaker.CaretakerApplication
import com.normelor.bpmeter.VoiceGeneratorHelper
import com.rentador.devices.RentadorDeviceDataSource
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R
import com.rentador.devices.base.BaseListActivity
import com.rentador.devices.dao.DeviceSpecificationDao
import com.rentador.devices.database.DeviceDatabase
import com.rentador.devices.services.DeviceService
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.Device
import com.rentador.devices.vo.DeviceSpecification
import com.rentador.devices.vo.DeviceType

import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.reactivestreams.Subscription

/**
 * Implements TextToSpeech.OnInitListener so the activity itself can be handed to
 * VoiceGeneratorHelper.getVoiceGenerator as the listener.
 */
class PairedDeviceListActivity : BaseListActivity(), TextToSpeech.OnInitListener {
    private lateinit var userId: String
    private lateinit var tenantId: String
    private lateinit var sessionId: String
    /**
     * Shared service instance, used only by the pull-to-refresh fetch in getLatestDeviceList.
     */
    val deviceService = DeviceService.getInstance()
    lateinit var deviceSpecDao: DeviceSpecificationDao
    /**
     * Empty string when the extra is absent; it is both the DAO filter in getDeviceSpecFromDb and
     * the switch that drops VISUAL_RECOGNITION entries in setAdapter.
     */
    private lateinit var vitalType: String
    private lateinit var bluetoothAdapter: BluetoothAdapter
    private lateinit var bluetoothManager: BluetoothManager
    private var contextId: String? = null
    private var contextType: String? = null
    private var caretakerId: String? = null
    /**
     * Set by displayLocationDialog so that returning from location settings, which runs onResume
     * again, does not show the prompt a second time for this instance.
     */
    private var isLocationRequested: Boolean = false

    private val VITAL_RECOGNITION_DEVICE_ID = "12341234"

    /**
     * Replaced on every setAdapter call with the paired and filtered list given to the adapter.
     */
    private lateinit var filteredDeviceList: List<DeviceSpecification>
    private lateinit var pairedDeviceListAdapter: PairedDevicesListAdapter
    /**
     * Passed through to the adapter, to the pairing screen and back to the caller in the result
     * intent.
     */
    private var isTodoItem: Boolean = false
    private var voiceGenerator: VoiceGenerator? = null
    private var refreshSubscription: Subscription? = null
    private var deviceSpecLiveData: LiveData<List<DeviceSpecification>>? = null
    private var deviceDatabase: DeviceDatabase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        voiceGenerator = VoiceGeneratorHelper.getVoiceGenerator(this, this)

        setContentView(R.layout.activity_paired_device_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_device_take_reading))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.txt_pair_new).setOnClickListener {
            navigateToPairNewActivity()
        }
        try {
            // Main-thread queries are allowed because countDeviceSpecificationSize and insert are
            // called synchronously on the UI thread, insert from onNext after
            // observeOn(mainThread); destructive migration drops stored specs on schema change,
            // and a refresh fills them again.
            deviceDatabase = Room.databaseBuilder(
                this,
                DeviceDatabase::class.java, "devicespecification.db"
            )
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
            deviceSpecDao = deviceDatabase!!.DeviceSpecificationDao()

            // Missing string extras become empty strings here while context id, context type and
            // caretaker id stay null; if the intent has no extras at all, the call throws, and the
            // catch below shows a toast and finishes.
            sessionId = intent.extras.getString(DeviceConstants.SESSIONID) ?: ""
            userId = intent.extras.getString(DeviceConstants.USERID) ?: ""
            tenantId = intent.extras.getString(DeviceConstants.TENANTID) ?: ""
            vitalType = intent.extras.getString(DeviceConstants.VITAL_TYPE) ?: ""
            contextId = intent.extras.getString(DeviceConstants.CONTEXT_ID)
            contextType = intent.extras.getString(DeviceConstants.CONTEXT_TYPE)
            caretakerId = intent.extras.getString(DeviceConstants.CARETAKER_ID)
            isTodoItem = intent.extras.getBoolean(DeviceConstants.IS_TODO_ITEM)
            // Must run before any list is built, because isPairingDevice and isPairedDevice read
            // bluetoothManager.
            initializeBluetooth()
            initviews(true)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
           finish()
        }

    }

    private fun navigateToPairNewActivity() {
        // Forwards the session, user, vital type, context and to-do flag; request code 9001 is the
        // one onActivityResult matches to pass on a saved vital.
        val intent = Intent(this, UnPairedDeviceListActivity::class.java)
        intent.putExtra(DeviceConstants.SESSIONID, sessionId)
        intent.putExtra(DeviceConstants.USERID, userId)
        intent.putExtra(DeviceConstants.VITAL_TYPE, vitalType)
        intent.putExtra(DeviceConstants.CONTEXT_ID, contextId)
        intent.putExtra(DeviceConstants.CONTEXT_TYPE, contextType)
        intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        startActivityForResult(intent, 9001)
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        Log.e("onresume", "called")
        // Runs on every resume, so coming back from pairing, Bluetooth or location settings
        // reloads the list before permissions are checked.
        getDeviceSpecFromDb()
        getPermissions()
        // The prompt appears only when neither the GPS nor the network provider is on and it has
        // not been shown yet.
        if (!(isLocationServiceEnabled(this)) && !isLocationRequested) {
            displayLocationDialog(this, getString(R.string.enable_location))
        }
    }

    /**
     * On API 23 and above, Bluetooth is switched on only when all three permissions are already
     * granted; otherwise they are requested together under code 1224. Below API 23, Bluetooth is
     * switched on directly.
     */
    private fun getPermissions() {
        //Check Permissions only for Android 6.0 and above
        if (Build.VERSION.SDK_INT >= 23) {
            //If permissions are granted for required actions
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                turnOnBluetooth(true)
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 1224
                )
            }
        }
        //If Android version is below Marshmallow then no need to worry about permissions, just enable Bluetooth
        else {
            turnOnBluetooth(true)
        }
    }

    @SuppressLint("MissingPermission")
    private fun isBluetoothEnabled(): Boolean {
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            return bluetoothAdapter.enable()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }

    }

    @SuppressLint("MissingPermission")
    private fun turnOnBluetooth(turnOnOrOff: Boolean) {
        if (turnOnOrOff) {
            try {
                BluetoothAdapter.getDefaultAdapter().enable()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } else {
            try {
                BluetoothAdapter.getDefaultAdapter().disable()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    @SuppressLint("CheckResult")
    private fun getLatestDeviceList() {
        // The fetch runs on the IO scheduler and results arrive on the main thread, where the DAO
        // insert runs synchronously.
        deviceService.getDeviceSpecificationFromPatientId(sessionId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : FlowableSubscriber<List<DeviceSpecification>> {
                override fun onComplete() {
                }

                override fun onSubscribe(s: Subscription) {
                    refreshSubscription = s
                    // Requesting Long.MAX_VALUE turns off backpressure so every emitted list is
                    // delivered.
                    s.request(Long.MAX_VALUE)
                }

                // Each non-null list stops the refresh spinner, is written to the DAO and then
                // reloaded through getDeviceSpecFromDb, so the screen always shows what the
                // database holds.
                override fun onNext(t: List<DeviceSpecification>?) {
                    t?.let {
                        swipeRefreshLayout.isRefreshing = false
                        deviceSpecDao.insert(it.toMutableList())
                        getDeviceSpecFromDb()

                    }
                }

                // Failures stop the spinner and show a toast; the list already shown stays as it is.
                override fun onError(t: Throwable?) {
                    swipeRefreshLayout.isRefreshing = false
                    Toast.makeText(
                        this@PairedDeviceListActivity,
                        getString(R.string.something_went_wromg),
                        Toast.LENGTH_SHORT
                    ).show()
                    t?.printStackTrace()
                }
            })
    }


    /**
     * Builds a new adapter on every call instead of updating the existing one, so each DAO
     * emission replaces the whole list.
     */
    private fun setAdapter(listOfDevice: List<DeviceSpecification>?) {
        //Check whether the devices are paired & then display the list of devices
        var deviceList: List<DeviceSpecification> = (checkForPairedDevice(listOfDevice) + getVisualRecognitionSpecification()).toMutableList()
        Log.e("DEVICE VITAL TYPE",vitalType)
        Log.e("DEVICES LIST ",deviceList.toString())
        // Example: DAO rows [UA-651BLE paired, VISUAL_RECOGNITION] with vitalType "" leave only
        // UA-651BLE; with a non-empty vitalType both stay.
        if (vitalType == "") {
            deviceList = deviceList.filter { it.model != "VISUAL_RECOGNITION" }
        }
        filteredDeviceList = deviceList
        Log.e("FILTERED DEVICES LIST ",filteredDeviceList.toString())
        pairedDeviceListAdapter =
            PairedDevicesListAdapter(
                this,
                sessionId,
                tenantId,
                filteredDeviceList,
                userId,
                vitalType,
                contextId,
                contextType,
                caretakerId,
                isTodoItem
            )
        recyclerView.adapter = pairedDeviceListAdapter
        // An empty result shows the tap-to-pair message and, when voice is enabled, also speaks
        // it.
        if (filteredDeviceList.isEmpty()) {
            showError(getString(R.string.tap_to_pair))
            if (RentadorDeviceManager.isVoiceEnabled) {
                voiceGenerator?.generate(getString(R.string.tap_to_pair))
            }
        } else {
            showResults()
        }
    }

    /**
     * Builds an in-memory spec with the fixed id and the model "VISUAL_RECOGNITION", the same
     * model setAdapter removes when vitalType is empty.
     */
    private fun getVisualRecognitionSpecification(): DeviceSpecification {
        return DeviceSpecification(
            VITAL_RECOGNITION_DEVICE_ID,
            getString(R.string.vital_capture_with_camera),
            application.getString(R.string.vital_capture_description),
            getString(R.string.rentador_brand),
            null,
            null,
            "VISUAL_RECOGNITION",
            CaretakerApplication.backendUrl("https://api.devices.example/ehealth/") + "v2/media/679094ec-c027-4c79-ab2c-5b91cf947333.png",
            false, false
        )
    }

    /**
     * This method checks whether the corresponding device can be paired (within the device specification)
     * then if it can be then it is checked whether its already paired. If the above two conditions are satisfied then the device is
     * treated as a device which can be paired to the app
     */
    private fun checkForPairedDevice(listOfDevice: List<DeviceSpecification>?): List<DeviceSpecification> {
        // Collects the specs to display: those that need no pairing plus those that need pairing
        // and are paired.
        val nonPairableDeviceList: MutableList<DeviceSpecification> = ArrayList()
        // The list and every toBePaired value must be non-null, or the !! throws a
        // NullPointerException.
        for (deviceSpecification in listOfDevice!!) {
            // Example: toBePaired false gives pairStatus false but the spec is still kept;
            // toBePaired true and unpaired gives pairStatus false and the spec is dropped;
            // toBePaired true and paired gives pairStatus true and it is kept.
            deviceSpecification.pairStatus =
                deviceSpecification.toBePaired!! && checkPairStatus(deviceSpecification)
            if (deviceSpecification.toBePaired!!) {
                // Runs the same pair check a second time for specs that need pairing.
                if (checkPairStatus(deviceSpecification)) {
                    nonPairableDeviceList.add(deviceSpecification)
                }
            } else {
                nonPairableDeviceList.add(deviceSpecification)
            }
        }
        return nonPairableDeviceList
    }

    private fun checkPairStatus(deviceSpecification: DeviceSpecification): Boolean {
        // Each known model uses one of three checks: a lookup by name in the local device data
        // source, a saved address found among bonded devices, or a substring of a bonded device's
        // name. Any other model returns false, so such a spec that needs pairing is never shown.
        when (deviceSpecification.model) {

            "WBT1-357-B" -> {
                return isPairedRentadorDevice("1257B")
            }

            "UC-352BLE" -> {
                return isPairingDevice(getDeviceAddress(DeviceType.AND_WEIGHT.toString()))
            }

            "IHealth-BG5" -> {
                return isPairedDevice("BG5")
            }

            "UT-201BLE-A" -> {
                return isPairingDevice(getDeviceAddress(DeviceType.AND_THERMOMETER.toString()))
            }

            "WHT1-808-B" -> {
                return isPairedRentadorDevice("808A0")
            }

            "UA-651BLE" -> {
                return isPairingDevice(getDeviceAddress(DeviceType.AND_BP_METER.toString()))
            }

        }
        return false
    }

    /**
     * Returns an empty string when no address is saved for the type, which isPairingDevice treats
     * as not paired.
     */
    private fun getDeviceAddress(deviceType: String): String {
        val preferences: SharedPreferences = getSharedPreferences("ANDDevice", Context.MODE_PRIVATE)
        return preferences.getString(deviceType, "")
    }

    private fun getDeviceSpecFromDb() {
        // With an empty table the list is cleared at once, so the tap-to-pair message shows
        // without observing the DAO.
        if (deviceSpecDao.countDeviceSpecificationSize() > 0) {
            // The LiveData observer is tied to this activity's lifecycle and fires again whenever
            // matching rows change, including after the inserts made by a refresh.
            deviceSpecLiveData?.removeObservers(this)
            deviceSpecLiveData = deviceSpecDao.getDevicesFromType(vitalType)
            deviceSpecLiveData?.observe(this, object: Observer<List<DeviceSpecification>> {
                override  fun onChanged( deviceSpecification: List<DeviceSpecification>?) {
                    // When enable() reports false, initializeBluetooth may open the system enable
                    // request; the list is shown in both branches, checked against whatever
                    // devices are bonded now.
                    if (isBluetoothEnabled()) {
                        setAdapter(deviceSpecification)
                    } else {
                        initializeBluetooth()
                        setAdapter(deviceSpecification)
                    }
                }
            })
        } else {
            setAdapter(ArrayList())
        }
    }

    /**
     * Triggered by the swipe gesture; the base class runs first, then the network fetch starts.
     */
    override fun onRefresh() {
        super.onRefresh()
        getLatestDeviceList()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Home calls onBackPressed, and the item is still passed to the superclass afterwards.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("MissingPermission")
    private fun isPairingDevice(address: String): Boolean {
        var isDevicePaired = false
        if (address.isNotEmpty()) {
            val paringDevices = bluetoothManager.adapter.bondedDevices
            val bluetoothDevice: BluetoothDevice? =
                bluetoothManager.adapter.getRemoteDevice(address)

            if (bluetoothDevice != null) {
                isDevicePaired =
                    paringDevices.size > 0 && paringDevices.contains(bluetoothDevice)
            }

        }
        return isDevicePaired
    }

    @SuppressLint("MissingPermission")
    private fun isPairedDevice(deviceName: String): Boolean {
        if (deviceName.isNotEmpty()) {
            val paringDevices = bluetoothManager.adapter.bondedDevices
            for (pairingDevice in paringDevices) {
                if (pairingDevice.name?.contains(deviceName) == true) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The data source is opened just for one lookup by name and closed right after; the device
     * counts as paired when the stored name equals the requested one, ignoring case.
     */
    private fun isPairedRentadorDevice(deviceName: String): Boolean {
        var isDevicePaired = false
        if (deviceName.isNotEmpty()) {
            val dataSource: RentadorDeviceDataSource = RentadorDeviceDataSource(this)
            dataSource.open()
            val deviceSpec: Device = dataSource.getDeviceByDeviceName(deviceName)
            dataSource.close()
            isDevicePaired = deviceSpec.deviceName != null && deviceSpec.deviceName.equals(deviceName, true)
        }
        return isDevicePaired
    }

    /**
     * When an adapter exists but is off, the system enable prompt is launched with request code
     * 1000; failures while getting the service are printed and ignored.
     */
    private fun initializeBluetooth() {
        try {
            bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            if (bluetoothManager == null) {
                Toast.makeText(this, "BluetoothManager does not exist", Toast.LENGTH_LONG).show()
            } else {
                bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter == null) {
                    Toast.makeText(this, "BluetoothAdapter does not exist", Toast.LENGTH_LONG).show()
                } else {
                    if (!bluetoothAdapter.isEnabled) {
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivityForResult(enableBtIntent, 1000)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For request 9001, a successful result with vital_save_status true copies the vital id, vital
     * type and to-do flag onto this activity's own intent, returns it as the result and finishes,
     * so the saved vital reaches the screen that opened this list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            9001 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val vitalSaveStatus = data.getBooleanExtra("vital_save_status", false)
                    if (vitalSaveStatus) {
                        val vitalId = data.getStringExtra("vital_id")
                        val vitalType = data.getStringExtra("vital_type")
                        intent.putExtra("vital_id", vitalId)
                        intent.putExtra("vital_save_status", true)
                        intent.putExtra("vital_type", vitalType)
                        intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
                        setResult(Activity.RESULT_OK, intent)
                       finish()
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
            1000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    getDeviceSpecFromDb()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Location counts as on when either provider is enabled; an exception from either query leaves
     * that provider counted as off.
     */
    private fun isLocationServiceEnabled(context: Context): Boolean {
        var gps_enabled: Boolean = false
        var network_enabled: Boolean = false
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
        }

        return gps_enabled || network_enabled
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The positive button opens the system
     * location settings, and the flag set above keeps the prompt from coming back on resume; the
     * negative button shows a toast and closes the activity.
     */
    private fun displayLocationDialog(context: Context, message: String) {
        isLocationRequested = true
        Log.e("dialog", "called")
        var alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setTitle(
                context.getResources().getString(R.string.alert_dialog_title))
        alertBuilder.setMessage(message)
        alertBuilder.setCancelable(false)

        alertBuilder.setPositiveButton(
                context.getResources().getString(R.string.error_dialog_btn),
                { dialog, _ ->
                    val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(myIntent)
                    dialog.dismiss()

                })

        alertBuilder.setNegativeButton(
                context.getResources().getString(R.string.cancel),
                { dialog, _ ->
                    Toast.makeText(this, getString(R.string.enable_location), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                    finish()
                })

        alertBuilder.show()

    }

    /**
     * Releases the voice generator and the helper's shared instance; exceptions are printed so
     * destruction still completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshSubscription?.cancel()
        deviceDatabase?.close()
        try {
            voiceGenerator?.shutdown()
            VoiceGeneratorHelper.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Text-to-speech initialisation status is ignored.
     */
    override fun onInit(status: Int) {
    }

}
