/*
 * Lists nearby Bluetooth Low Energy devices and lets the user pick one to open in HBA1CActivity.
 * onCreate checks location permission, BLE support and the adapter, then wires tap handling on the
 * results RecyclerView. onResume asks for Bluetooth to be turned on, binds a ScanList adapter over
 * resultsListforAdapter and starts a scan. onPause stops the scan and clears the adapter. The scan
 * callback moves to the UI thread and appends each new address once, so the list is only changed
 * there. Tapping a row opens a confirmation dialog that stores the chosen name and address through
 * util, stops scanning and hands over to HBA1CActivity.
 */
package com.garvozo

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.GestureDetector
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.garvozo.hba1c.HBA1CActivity
import com.common.Util
import com.rentador.devices.R

import java.util.ArrayList

class HBA1CDeviceScanList : AppCompatActivity() {

    internal var c: Context? = null

    internal var adapter: ScanList? = null

    private var mHandler: Handler? = null

    internal var resultsListforAdapter: MutableList<ResultsModel> = ArrayList()

    /**
     * Read from the launching intent's "flag" extra, and -1 when that extra is absent.
     */
    internal var flag: Int = 0

    /**
     * Loaded from util under Helps.key_autoconnectflag in onCreate, and false when nothing is
     * stored.
     */
    internal var autocoFlag: Boolean = false

    private var mBluetoothAdapter: BluetoothAdapter? = null

    /**
     * True from startLeScan until a stop, either the timed one or an explicit one; the connect
     * dialog reads it to stop a running scan before leaving.
     */
    private var mScanning: Boolean = false

    internal lateinit var util: Util

    /**
     * Read from the "control" extra, 0 when absent, and checked in the connect dialog.
     */
    internal var control = 0

    internal var defname: String? = null

    internal var defAddress: String? = null

    /**
     * Work is moved to the UI thread with runOnUiThread so the list and the adapter are only
     * touched there.
     */
    private val mLeScanCallback = LeScanCallbackImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.acivity_scan_list)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        val actionBar = supportActionBar

        actionBar!!.setDisplayHomeAsUpEnabled(true)

        actionBar.setDisplayShowHomeEnabled(true)

        flag = intent.getIntExtra("flag", -1)

        util = Util(this@HBA1CDeviceScanList, this@HBA1CDeviceScanList)

        control = intent.getIntExtra("control", 0)

        // The stored auto-connect name and address fall back to the given defaults when nothing
        // has been saved.
        defname = util.readString(Helps.key_autoconnecbtname, "")

        defAddress = util.readString(Helps.key_autoconnectaddress, "")

        autocoFlag = util.readboolean(Helps.key_autoconnectflag, false)

        // Created on the main thread in onCreate, so the delayed scan stop posted by scanLeDevice
        // runs there.
        mHandler = Handler()

        // The button toggles by comparing its label with R.string.scan: that label starts a scan
        // and switches the label to stop_scan, and any other label stops the scan.
        findViewById<Button>(R.id.btnScan).setOnClickListener {

            if (findViewById<Button>(R.id.btnScan).text.toString() == getString(R.string.scan)) {

                findViewById<Button>(R.id.btnScan).text = getString(R.string.stop_scan)

                scanLeDevice(true)

            } else {

                findViewById<Button>(R.id.btnScan).text = getString(R.string.scan)

                scanLeDevice(false)
            }
        }

        // Runtime permission checks exist only from API 23; the request is made when the
        // explanation dialog is dismissed, so the user sees the reason first.
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                val builder = AlertDialog.Builder(this)

                builder.setTitle(getString(R.string.app_needs_location_access))

                builder.setMessage(getString(R.string.enable_location))

                builder.setPositiveButton(android.R.string.ok, null)

                builder.setOnDismissListener {

                    if (Build.VERSION.SDK_INT >= 23) {

                        requestPermissions(
                            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),

                            PERMISSION_REQUEST_COARSE_LOCATION
                        )
                    }
                }
                builder.show()
            }
        }

        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()

            finish()
        }

        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        // BluetoothManager.getAdapter exists from API 18; below that mBluetoothAdapter stays null
        // and the next branch finishes the activity.
        if (Build.VERSION.SDK_INT >= 18) {

            mBluetoothAdapter = bluetoothManager.adapter
        }

        // Returning here skips attaching the touch listener, since there is nothing to scan with.
        if (mBluetoothAdapter == null) {

            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show()

            finish()

            return
        } else {

            findViewById<RecyclerView>(R.id.resultsrecycler).addOnItemTouchListener(
                RecyclerTouchListner(

                    applicationContext, findViewById(R.id.resultsrecycler),

                    object : ClickListner {

                        // position comes from getChildAdapterPosition and can be
                        // RecyclerView.NO_POSITION (-1) while the list changes; the resulting
                        // index error is caught here.
                        override fun onClick(view: View, position: Int) {

                            try {

                                dialog_display(
                                    resultsListforAdapter[position].name,

                                    resultsListforAdapter[position].btadd, position
                                )
                            } catch (e: Exception) {

                                e.printStackTrace()
                            }
                        }

                        override fun onLongClick(view: View?, position: Int) {

                        }
                    }
                )
            )
        }
    }

    /**
     * Runs after onCreate and on every return to the foreground, so the adapter is rebuilt each
     * time over the same resultsListforAdapter and a new timed scan begins.
     */
    override fun onResume() {

        super.onResume()

        try {

            if (mBluetoothAdapter!!.isEnabled == false || !mBluetoothAdapter!!.isEnabled) {

                // The answer to the system enable dialog comes back in onActivityResult with
                // REQUEST_ENABLE_BT.
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            }

            adapter = ScanList(
                applicationContext,

                resultsListforAdapter, true, 1
            )

            findViewById<RecyclerView>(R.id.resultsrecycler).adapter = adapter

            val mLinearLayoutManagerVertical = LinearLayoutManager(applicationContext)

            mLinearLayoutManagerVertical.orientation = LinearLayoutManager.VERTICAL

            findViewById<RecyclerView>(R.id.resultsrecycler).layoutManager = mLinearLayoutManagerVertical

            findViewById<RecyclerView>(R.id.resultsrecycler).itemAnimator = DefaultItemAnimator()

            // Any exception in the setup above, including a null adapter hit through !!, is shown
            // as a rescan toast instead of ending the app.
            scanLeDevice(true)
        } catch (e: Exception) {

            Toast.makeText(
                applicationContext, getString(R.string.please_scan_once_again),

                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only a cancelled enable request closes the screen; any other result falls through to the
     * default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {

            finish()

            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {

        super.onPause()

        // Stopping here keeps the callback from adding rows while the activity is not visible; the
        // adapter is then cleared before onResume rebuilds it.
        scanLeDevice(false)

        try {

            adapter!!.clear()
        } catch (e: Exception) {

            Toast.makeText(
                applicationContext, getString(R.string.please_scan_once_again),

                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * With enable true, a scan starts and its stop is scheduled SCAN_PERIOD ms later; with enable
     * false, the scan stops at once. Both paths end with invalidateOptionsMenu so the menu can be
     * rebuilt.
     */
    private fun scanLeDevice(enable: Boolean) {

        mHandler!!.removeCallbacksAndMessages(null)

        if (enable) {

            // With SCAN_PERIOD at 20000, a scan started by onResume is stopped 20 seconds later on
            // the main thread by this posted runnable.
            mHandler!!.postDelayed(
                {

                    mScanning = false

                    if (Build.VERSION.SDK_INT >= 18) {

                        mBluetoothAdapter!!.stopLeScan(mLeScanCallback)
                    }

                    invalidateOptionsMenu()
                },

                SCAN_PERIOD
            )

            mScanning = true

            // startLeScan and stopLeScan exist from API 18, hence the version guards.
            if (Build.VERSION.SDK_INT >= 18) {

                mBluetoothAdapter!!.startLeScan(mLeScanCallback)
            }
        } else {

            mScanning = false

            if (Build.VERSION.SDK_INT >= 18) {

                mBluetoothAdapter!!.stopLeScan(mLeScanCallback)
            }
        }

        invalidateOptionsMenu()
    }

    /**
     * Appends without checking for duplicates; the scan callback makes that check before calling
     * it.
     */
    fun addData(name: String, address: String) {

        val resultsModel = ResultsModel(name, address)

        resultsListforAdapter.add(resultsModel)
    }

    /**
     * Shows a yes/cancel dialog for the tapped row: pos indexes the adapter, while name and
     * address come from resultsListforAdapter at that position.
     */
    fun dialog_display(name: String, address: String, pos: Int) {

        val dialog = Dialog(this@HBA1CDeviceScanList)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.layout_connect_dialog)

        val window = dialog.window

        val wlp = window!!.attributes

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val dialogTitle = dialog.findViewById<TextView>(R.id.dialogTitle)

        val okdlg = dialog.findViewById<Button>(R.id.okdlg)

        val canceldlg = dialog.findViewById<Button>(R.id.canceldlg)

        wlp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        wlp.flags = wlp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND

        dialog.setCancelable(true)

        dialogTitle.text = getString(R.string.connect_to) + "\n" + name + " ?"

        window.attributes = wlp

        okdlg.text = resources.getString(R.string.yes)

        canceldlg.text = resources.getString(R.string.cancel)

        dialog.show()

        // On confirm, the choice is saved as both the auto-connect target and the last connected
        // device, with the auto-connect flag set to false, before the adapter is consulted. The
        // saved values remain even if the early return below is taken.
        okdlg.setOnClickListener({

            util.putBoolean(Helps.key_autoconnectflag, false)

            util.putString(Helps.key_autoconnecbtname, name)

            util.putString(Helps.key_autoconnectaddress, address)

            util.putString(Helps.key_lastconnectedblename, name)

            util.putString(Helps.key_lastconnectedbleaddress, address)

            try {

                // A null device ends the handler here, before the toast, the scan stop and
                // dialog.cancel().
                if (adapter!!.getDevice(pos) == null) return@setOnClickListener

                Toast.makeText(
                    applicationContext,

                    "" + getString(R.string.devicehasbeen),

                    Toast.LENGTH_SHORT

                ).show()

                val intent: Intent

                if (control == 1) {

                    intent = Intent(applicationContext, HBA1CActivity::class.java)

                    intent.putExtra(Helps.EXTRAS_DEVICE_ADDRESS, address)
                } else {

                    intent = Intent(applicationContext, HBA1CActivity::class.java)

                    intent.putExtra(Helps.EXTRAS_DEVICE_ADDRESS, address)

                }

                // A scan still running would keep feeding mLeScanCallback after this activity
                // finishes, so it is stopped first.
                if (mScanning) {

                    mBluetoothAdapter!!.stopLeScan(mLeScanCallback)

                    mScanning = false
                }

                startActivity(intent)

                // finish removes the scan list from the back stack, so going back from
                // HBA1CActivity does not return here.
                finish()
            } catch (e: Exception) {

                Toast.makeText(
                    applicationContext,

                    getString(R.string.please_scan_once_again), Toast.LENGTH_SHORT
                ).show()
            }

            dialog.cancel()
        })

        canceldlg.setOnClickListener(DialogCancelListener(dialog))
    }

    /**
     * Only the location request is handled. A denial just shows a limited-functionality notice,
     * and scanning is still attempted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {

            PERMISSION_REQUEST_COARSE_LOCATION -> {

                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    val builder = AlertDialog.Builder(this)

                    builder.setTitle(getString(R.string.functionality_limited))

                    builder.setMessage(getString(R.string.app_needs_location_access))

                    builder.setPositiveButton(android.R.string.ok, null)

                    builder.setOnDismissListener(EmptyDismissListener)

                    builder.show()
                }
                return
            }
        }
    }

    /**
     * Turns raw touches into row taps: the GestureDetector reports true on single tap up, and only
     * then is onClick called with the row under the finger. Long presses are dispatched from
     * inside the detector.
     */
    inner class RecyclerTouchListner(context: Context, recyclerView: RecyclerView, private val clickListner: ClickListner?) : RecyclerView.OnItemTouchListener {

        private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean {

                return true
            }

            override fun onLongPress(e: MotionEvent) {

                super.onLongPress(e)

                val child = recyclerView.findChildViewUnder(e.x, e.y)

                if (child != null && clickListner != null) {

                    clickListner.onLongClick(child, recyclerView.getChildAdapterPosition(child))
                }
            }
        })

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

            val child = rv.findChildViewUnder(e.x, e.y)

            if (child != null && clickListner != null && gestureDetector.onTouchEvent(e)) {

                clickListner.onClick(child, rv.getChildAdapterPosition(child))
            }

            // Returning false never claims the gesture, so the RecyclerView still scrolls and
            // flings normally.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }

    /**
     * Callback pair used by RecyclerTouchListner; only onClick does any work in this activity.
     */
    interface ClickListner {

        fun onClick(view: View, position: Int)

        fun onLongClick(view: View?, position: Int)
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item?.itemId == android.R.id.home) {

            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * REQUEST_ENABLE_BT and PERMISSION_REQUEST_COARSE_LOCATION share the value 1 without clashing,
     * since they come back through onActivityResult and onRequestPermissionsResult respectively.
     */
    companion object {

        private var REQUEST_ENABLE_BT = 1

        /**
         * Scan length in milliseconds: 20000 ms is 20 seconds.
         */
        private var SCAN_PERIOD: Long = 20000

        private var PERMISSION_REQUEST_COARSE_LOCATION = 1
    }
}
