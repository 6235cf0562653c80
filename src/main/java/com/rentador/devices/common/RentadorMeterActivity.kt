/*
 * onCreate picks one of three modes from readingScreen and scansForMeter: a pairing screen, a
 * reading screen for a paired meter, or a reading screen that scans. Scans go through scan and
 * found. On a reading screen, the meter's address and the bound BluetoothLeService can arrive in
 * either order, and whichever comes second triggers connect. Connection broadcasts then lead to
 * subscribe and to onLine. The scanning and waitingForAdapter flags record what onDestroy must
 * undo.
 */
package com.rentador.devices.common

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import client.vital.models.Vital

import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.devices.R
import com.rentador.devices.RentadorDeviceDataSource
import com.rentador.devices.bpmeter.BluetoothLeService
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.Device

import java.util.UUID

/**
 * Base of the Rentador meters' screens (glucometer, blood pressure monitor, scale). A pairing
 * screen scans for the meter by its name, keeps it in RentadorDeviceDataSource and goes on to the
 * reading screen; a reading screen connects to the paired meter (or, for a meter that is not
 * paired, to the one that a scan finds) through BluetoothLeService and hands each line that the
 * meter sends to onLine. The meters send plain values, one reading a line. A reading saved through
 * the vital input form goes back to the caller with its id and type.
 */
abstract class RentadorMeterActivity : AppCompatActivity(), VitalInputDialogFragment.SaveCallback {

    /** The name that the meter advertises and is kept under. */
    protected abstract val meterName: String
    /**
     * The layout must contain toolbar, txt_meter_status, txt_meter_value, progress_meter and
     * btn_meter_action, which onCreate looks up.
     */
    protected abstract val layout: Int
    protected abstract val titleRes: Int
    /** The reading screen that a pairing screen goes on to; null on a reading screen. */
    protected open val readingScreen: Class<out Activity>? = null
    /** A reading screen that finds its meter by scanning, as it is never paired. */
    protected open val scansForMeter = false

    /** A line of the meter's reading. */
    protected abstract fun onLine(line: String)

    protected lateinit var statusText: TextView
    protected lateinit var valueText: TextView
    private lateinit var progress: ProgressBar
    private lateinit var actionButton: Button
    private var adapter: BluetoothAdapter? = null
    private var service: BluetoothLeService? = null
    /**
     * Comes from the paired record in onCreate or from a scan in found. onServiceConnected uses it
     * only if it is already known, so the connect happens whichever of the two comes first.
     */
    private var meterAddress: String? = null
    /**
     * True only from startLeScan until the first matching device. It makes found ignore late
     * results and tells onDestroy to stop the scan.
     */
    private var scanning = false
    private var isTodoItem = false
    /**
     * True while stateReceiver is registered. It stops a second registration and tells onDestroy
     * to unregister it.
     */
    private var waitingForAdapter = false

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignores intermediate states such as turning on. Once the adapter reports STATE_ON,
            // it unregisters itself and starts the scan that was asked for while Bluetooth was
            // off.
            if (waitingForAdapter && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                waitingForAdapter = false
                unregisterReceiver(this)
                scan()
            }
        }
    }

    /**
     * Scan results may arrive off the main thread, so found runs on the UI thread, where the views
     * and flags are used.
     */
    private val scanCallback = BluetoothAdapter.LeScanCallback { device, _, _ -> runOnUiThread { found(device) } }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = (binder as BluetoothLeService.LocalBinder).service
            // Connects only if the address is already known; otherwise found connects later.
            if (service?.initialize() == true) meterAddress?.let { connect(it) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothLeService.ACTION_GATT_CONNECTED -> showStatus(getString(R.string.connected), false)
                BluetoothLeService.ACTION_GATT_DISCONNECTED -> showStatus(getString(R.string.disconnected), false)
                BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED -> subscribe()
                // Reads only the "results" extra, so the voice monitor's extras are ignored here.
                // Empty lines never reach onLine.
                BluetoothLeService.ACTION_DATA_AVAILABLE -> intent.getStringExtra("results")?.takeIf { it.isNotEmpty() }?.let { onLine(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(titleRes)
        // Passed on to the reading screen and back with the saved vital.
        isTodoItem = intent.getBooleanExtra(DeviceConstants.IS_TODO_ITEM, false)
        statusText = findViewById(R.id.txt_meter_status)
        valueText = findViewById(R.id.txt_meter_value)
        progress = findViewById(R.id.progress_meter)
        actionButton = findViewById(R.id.btn_meter_action)
        // Null when the device has no Bluetooth; scan then shows the not-supported message.
        adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        actionButton.setOnClickListener { scan() }
        // A reading screen for a paired meter has nothing to connect to without a stored address,
        // so the retry button is hidden.
        if (readingScreen == null && !scansForMeter) {
            meterAddress = pairedAddress()
            if (meterAddress == null) {
                showStatus(getString(R.string.please_make_sure_the_device_is_paired), false)
                actionButton.visibility = View.GONE
            }
        }
        // Only reading screens bind the service and listen to its broadcasts; a pairing screen
        // only scans.
        if (readingScreen == null) {
            registerReceiver(receiver, IntentFilter().apply {
                addAction(BluetoothLeService.ACTION_GATT_CONNECTED)
                addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED)
                addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED)
                addAction(BluetoothLeService.ACTION_DATA_AVAILABLE)
            })
            bindService(Intent(this, BluetoothLeService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
        // Pairing screens and scanning reading screens scan at once. A paired reading screen waits
        // for the service to bind.
        if (readingScreen != null || scansForMeter) scan()
        else if (meterAddress != null) showStatus(getString(R.string.connecting), true)
    }

    private fun pairedAddress(): String? {
        // The database is opened only for this lookup and closed again straight away.
        val dataSource = RentadorDeviceDataSource(this)
        dataSource.open()
        val address = dataSource.getDeviceByDeviceName(meterName).deviceAddress
        dataSource.close()
        return address
    }

    private fun scan() {
        // Without an adapter, this shows the message and returns, because showStatus returns Unit.
        val adapter = adapter ?: return showStatus(getString(R.string.error_bluetooth_not_supported), false)
        if (!adapter.isEnabled) {
            // Registers the state receiver only once, however many times scan is called while
            // Bluetooth is off.
            if (!waitingForAdapter) {
                waitingForAdapter = true
                registerReceiver(stateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            }
            showStatus(getString(R.string.searching), true)
            // enable only asks for Bluetooth to be switched on; the scan then starts from
            // stateReceiver. If the request fails, the button stays visible so the user can try
            // again.
            actionButton.visibility = if (adapter.enable()) View.GONE else View.VISIBLE
            return
        }
        scanning = true
        actionButton.visibility = View.GONE
        showStatus(getString(R.string.searching), true)
        adapter.startLeScan(scanCallback)
    }

    private fun found(device: BluetoothDevice) {
        // Matches when the advertised name contains meterName, so a name such as "X-1257B" matches
        // "1257B". A device with no name never matches.
        if (!scanning || device.name?.contains(meterName) != true) return
        scanning = false
        adapter?.stopLeScan(scanCallback)
        val readingScreen = readingScreen
        // On a pairing screen, the meter is stored under meterName, replacing any earlier one, and
        // the screen moves on to the reading screen.
        if (readingScreen != null) {
            val dataSource = RentadorDeviceDataSource(this)
            dataSource.open()
            dataSource.addDevice(Device(meterName, device.address))
            dataSource.close()
            // FLAG_ACTIVITY_FORWARD_RESULT sends the reading screen's result to whoever started
            // this pairing screen. finish then removes pairing from the back stack.
            startActivity(Intent(this, readingScreen).putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            finish()
        } else {
            meterAddress = device.address
            showStatus(getString(R.string.connecting), true)
            // If the service has not bound yet, onServiceConnected connects later using
            // meterAddress.
            service?.let { connect(device.address) }
        }
    }

    private fun connect(address: String) {
        service?.connect(address)
    }

    /** Subscribes to the meter's serial characteristic, on which its readings come. */
    private fun subscribe() {
        // Returns quietly if the meter lacks the serial service or characteristic, and the
        // connected status stays on screen.
        val characteristic = service?.supportedGattServices?.firstOrNull { it.uuid == SERIAL_SERVICE }?.getCharacteristic(SERIAL_DATA) ?: return
        service?.setCharacteristicNotification(characteristic, true)
        showStatus(getString(R.string.now_you_can_send_data_from_the_device), false)
    }

    protected fun showStatus(status: String, busy: Boolean) {
        statusText.text = status
        progress.visibility = if (busy) View.VISIBLE else View.GONE
    }

    override fun onSave(vital: Vital) {
        // Sends isTodoItem back along with the vital.
        finishWithSavedVital(vital, isTodoItem)
    }

    override fun onError(message: String) {
        // Errors from the vital input form appear in the status line.
        showStatus(message, false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a scan that never found its meter.
        if (scanning) adapter?.stopLeScan(scanCallback)
        if (waitingForAdapter) unregisterReceiver(stateReceiver)
        // Mirrors onCreate: only reading screens registered the receiver and bound the service.
        if (readingScreen == null) {
            unregisterReceiver(receiver)
            service?.disconnect()
            unbindService(connection)
        }
    }

    companion object {
        /** The meters' serial service and its data characteristic, which notifies the lines. */
        val SERIAL_SERVICE: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        val SERIAL_DATA: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    }
}
