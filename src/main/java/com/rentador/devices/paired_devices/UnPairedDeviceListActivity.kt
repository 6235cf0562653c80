/*
 * Lists the device specifications that still need pairing for the vital type passed in the launch
 * extras. onCreate builds a Room DAO, asks for Bluetooth to be switched on and reads cached specs
 * whose LiveData feeds setAdapter. setAdapter keeps only toBePaired entries and shows either the
 * list or a no-devices message. A pull-to-refresh fetches specs from the device service, inserts
 * them into the database and reloads the list from there. Each resume re-checks location services
 * and runtime permissions. When a child screen reports a saved vital, its values are passed back
 * to this activity's caller before it finishes.
 */
package com.rentador.devices.paired_devices

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.persistence.room.Room
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.widget.Toast

import com.rentador.devices.R
import com.rentador.devices.base.BaseListActivity
import com.rentador.devices.dao.DeviceSpecificationDao
import com.rentador.devices.database.DeviceDatabase
import com.rentador.devices.services.DeviceService
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceSpecification

import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.reactivestreams.Subscription

class UnPairedDeviceListActivity : BaseListActivity() {


    /**
     * Obtained once per activity instance and used only by the refresh path in
     * getDeviceSpecificationList.
     */
    val deviceService = DeviceService.getInstance()

    /**
     * Filled from the launch extras in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionId: String
    lateinit var userId: String
    /**
     * Falls back to an empty string when the extra is absent and is the filter key passed to
     * getDevicesFromType.
     */
    lateinit var vitalType: String

    /**
     * Optional values that stay null when absent and are handed unchanged to every new adapter.
     */
    var contextId: String? = null
    var contextType: String? = null
    var caretakerId: String? = null
    /**
     * Also copied into the result intent when a saved vital is returned to the caller.
     */
    var isTodoItem = false

    /**
     * Replaced by a new adapter each time the observed LiveData emits.
     */
    lateinit var unpairedDeviceListAdapter: UnpairedDeviceListAdapter

    lateinit var deviceSpecDao: DeviceSpecificationDao

    private var deviceDatabase: DeviceDatabase? = null

    private var refreshSubscription: Subscription? = null

    private var locationDialog: AlertDialog? = null

    lateinit var bluetoothAdapter:BluetoothAdapter

    lateinit var bluetoothManager:BluetoothManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unpaired_device)
        setSupportActionBar(findViewById(R.id.toolbar_device_pairing))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // allowMainThreadQueries is needed because the count query and the insert from onNext both
        // run on the main thread; fallbackToDestructiveMigration drops the tables on a schema
        // version change instead of migrating them.
        deviceDatabase = Room.databaseBuilder(this, DeviceDatabase::class.java, "devicespecification.db")
                .fallbackToDestructiveMigration().allowMainThreadQueries().build()
        deviceSpecDao = deviceDatabase!!.DeviceSpecificationDao()

        sessionId = (intent.extras.getString(DeviceConstants.SESSIONID))

        userId = (intent.extras.getString(DeviceConstants.USERID))

        vitalType = (intent.extras.getString(DeviceConstants.VITAL_TYPE)) ?: ""

        contextId = (intent.extras.getString(DeviceConstants.CONTEXT_ID))

        contextType = (intent.extras.getString(DeviceConstants.CONTEXT_TYPE))

        caretakerId = (intent.extras.getString(DeviceConstants.CARETAKER_ID)) ?: null

        // getBoolean yields false when the key is missing.
        isTodoItem = intent.extras.getBoolean(DeviceConstants.IS_TODO_ITEM)

        // The Bluetooth enable request may start before the first load; if the user accepts it,
        // onActivityResult loads the list again.
        initializeBluetooth()
        initviews(true)
        getDeviceSpecFromDb()

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the dialog returns after the settings screen if location is
        // still off.
        if (!isLocationServiceEnabled(this) && locationDialog?.isShowing != true) {
            displayLocationDialog(this, getString(R.string.enable_location))
        }
        getPermissions()

    }

    override fun onDestroy() {
        refreshSubscription?.cancel()
        refreshSubscription = null
        deviceDatabase?.close()
        super.onDestroy()
    }



    /**
     * Fetches the device specifications of the user from the service, stores them in the
     * room database and reloads the list from the database
     */
    private fun getDeviceSpecificationList() {
        // Work runs on the io scheduler and results arrive on the main thread, where the DAO
        // insert and the LiveData observe happen.
        deviceService.getDeviceSpecificationFromPatientId(sessionId, userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : FlowableSubscriber<List<DeviceSpecification>?> {

                    override fun onSubscribe(s: Subscription) {
                        refreshSubscription?.cancel()
                        refreshSubscription = s
                        // Asks for all items at once, with no backpressure limit.
                        s.request(Long.MAX_VALUE)
                    }

                    override fun onComplete() {
                    }

                    // A null list is ignored; otherwise the rows are inserted and
                    // getDeviceSpecFromDb observes a fresh LiveData query in place of the previous
                    // one.
                    override fun onNext(t: List<DeviceSpecification>?) {
                        if (t != null) {
                            deviceSpecDao.insert(t)
                            getDeviceSpecFromDb()
                        }
                    }

                    // Errors stop the spinner and are printed, so the list shown before the
                    // refresh stays as it was.
                    override fun onError(t: Throwable?) {
                        swipeRefreshLayout.isRefreshing = false
                        t?.printStackTrace()
                    }

                })
    }

    private var liveDeviceSpecData: LiveData<List<DeviceSpecification>>? = null

    /**
     * This function will get the list of device specification from database according to vitalType
     */
    private fun getDeviceSpecFromDb() {
        // The count covers every row, not only this vital type, so a table holding only other
        // types still reaches the observer, which then gets an empty list and setAdapter shows the
        // no-devices message.
        if (deviceSpecDao.countDeviceSpecificationSize() > 0) {
            liveDeviceSpecData?.removeObservers(this)
            liveDeviceSpecData = deviceSpecDao.getDevicesFromType(vitalType)
            liveDeviceSpecData?.observe(this, object : Observer<List<DeviceSpecification>?> {
                override fun onChanged(deviceSpecification: List<DeviceSpecification>?) {
                    setAdapter(deviceSpecification)
                }

            })
        } else {
            showError(getString(R.string.no_devices))
        }

    }

    /**
     * Example: three specs of which one has toBePaired true give a one-item adapter and
     * showResults; none true gives an empty adapter and showError.
     */
    private fun setAdapter(listOfDevice: List<DeviceSpecification>?) {
        if (listOfDevice != null) {
            val unpairedDeviceList = checkForPairedDevice(listOfDevice)
            unpairedDeviceListAdapter = UnpairedDeviceListAdapter(this, unpairedDeviceList, userId,
                    contextId, contextType, caretakerId, isTodoItem)
            val recyclerView = getRecyclerView()
            // The double-bang operator throws if the base class returns no RecyclerView.
            recyclerView!!.adapter = unpairedDeviceListAdapter

            if (unpairedDeviceList.isEmpty()) {
                showError(getString(R.string.no_devices))
            } else {
                showResults()
            }

        } else {
            showError(getString(R.string.no_devices))
        }

    }

    /**
     * Resets the pair status of every device and keeps only the devices that need to be paired
     */
    private fun checkForPairedDevice(listOfDevice: List<DeviceSpecification>): List<DeviceSpecification> {
        val pairableDeviceList = ArrayList<DeviceSpecification>()
        for (deviceSpecification in listOfDevice) {
            deviceSpecification.pairStatus = false
           if( deviceSpecification.toBePaired!!)
               pairableDeviceList.add(deviceSpecification)

        }
        return pairableDeviceList
    }


    /**
     * The list changes only through onNext writing to the database, not directly from this call.
     */
    override fun onRefresh() {
        super.onRefresh()
        getDeviceSpecificationList()
    }

    /**
     * Below API 23 permissions are granted at install, so Bluetooth is enabled at once. Otherwise,
     * if any of the three is missing, all three are requested with code 1224, and Bluetooth is
     * enabled here only when all are already granted.
     */
    protected fun getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                        1224)
            } else {
                turnOnBluetooth(true)
            }
        } else {
            turnOnBluetooth(true)
        }
    }

    /**
     * True calls enable on the default adapter with no user prompt and false calls disable; any
     * exception, including a null adapter on hardware without Bluetooth, is printed and ignored.
     */
    private fun turnOnBluetooth(turnOnOrOff: Boolean) {

        if (turnOnOrOff) {
            try {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                adapter.enable() //enabling bluetooth
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            try {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                adapter.disable()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }

    /**
     * When the adapter is off, the system enable prompt is started with request code 1000, which
     * onActivityResult answers; exceptions are printed.
     */
    private fun initializeBluetooth(){
        try {
            bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            if(bluetoothManager == null) {
                Toast.makeText(this, "BluetoothManager does not exist" , Toast.LENGTH_LONG).show()
            } else {
                bluetoothAdapter = bluetoothManager.adapter
                if(bluetoothAdapter == null) {
                    Toast.makeText(this, "BluetoothAdapter does not exist" , Toast.LENGTH_LONG).show()
                }
                else {
                    if(!bluetoothAdapter.isEnabled){
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivityForResult(enableBtIntent, 1000)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == 1000 && resultCode == RESULT_OK){
            getDeviceSpecFromDb()
        } else if (requestCode == 9001 && resultCode == RESULT_OK && data!= null) {
            val vitalSaveStatus = data!!.getBooleanExtra("vital_save_status", false)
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
        }
    }



    /**
     * Returns true when either the GPS or the network provider is enabled; a provider check that
     * throws counts as disabled.
     */
    private fun isLocationServiceEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gps_enabled = false
        var network_enabled = false

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (e: Exception) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (e: Exception) {
        }


        if (gps_enabled || network_enabled)
            return true;

        return false;
    }

    /**
     * The positive button opens the system location settings; the negative button shows a toast
     * and finishes the activity, so the screen is not kept without location.
     */
    fun displayLocationDialog(context: Context, message: String) {

        var alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setTitle(context.getResources().getString(R.string.alert_dialog_title))
        alertBuilder.setMessage(message)
        alertBuilder.setPositiveButton(context.getResources().getString(R.string.error_dialog_btn), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(myIntent)
            }

        })
        alertBuilder.setNegativeButton(context.getResources().getString(R.string.cancel), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                Toast.makeText(this@UnPairedDeviceListActivity, getString(R.string.enable_location), Toast.LENGTH_SHORT).show()
                dialog?.dismiss()
                finish()
            }

        })

        locationDialog = alertBuilder.show()
    }
    /**
     * Home triggers back navigation, and the item is then still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {
            android.R.id.home -> super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
