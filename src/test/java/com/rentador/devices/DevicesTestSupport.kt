package com.rentador.devices

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.support.v4.app.FragmentActivity
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.devices.vo.UserInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil
import java.time.Duration

/** The setting of the device tests: a caretaker on the phone, their patient, blueprints, devices and Bluetooth. */
object DevicesTestSupport {

    val backend = TestBackend.backend
    val app: Application get() = RuntimeEnvironment.getApplication()

    class Ward(val caretakerId: String, val token: String, val patientId: String)

    /**
     * A caretaker logged in on the phone (their session is the app's current one) with a patient of
     * theirs, who is the one a device reading is for, as the patient's profile sets it.
     */
    fun caretakerWithPatient(name: String): Ward {
        val (caretakerId, token) = TestBackend.loggedInUser(name)
        val patientId = backend.addUser(JsonObject().apply {
            addProperty("firstName", "Patient of $name")
            addProperty("email", "patient-${System.nanoTime()}@care.test")
            addProperty("tenantId", "tenant-1")
            addProperty("type", "PATIENT")
        }, "secret-2")
        backend.wards.getOrPut(caretakerId) { mutableListOf() }.add(patientId)
        // the phone's blueprints are the tenant's, synced afresh at this login
        VitalsDatabase.getInstance(app).VitalBlueprintDao().deleteAll()
        SessionDatabase.getInstance(app).sessionDao().insert(Session("tenant-1", token, caretakerId, loggedIn = System.currentTimeMillis()))
        RentadorDeviceManager.userInfo = UserInfo().apply {
            this.patientId = patientId
            userType = UserType.CARETAKER
        }
        return Ward(caretakerId, token, patientId)
    }

    /**
     * A vital blueprint of the tenant, on the backend and in the phone's store as the login's sync
     * leaves it; fields are (type, key) pairs, e.g. "Systolic" to "systolic".
     */
    fun blueprint(type: String, name: String, vararg fields: Pair<String, String>, limits: Map<String, Pair<Double, Double>> = emptyMap()) {
        val record = JsonObject().apply {
            addProperty("id", "bp-$type")
            addProperty("tenantId", "tenant-1")
            addProperty("name", name)
            addProperty("type", type)
            add("fields", JsonArray().apply {
                fields.forEach { (fieldType, key) ->
                    add(JsonObject().apply {
                        addProperty("label", fieldType)
                        addProperty("key", key)
                        addProperty("type", fieldType)
                        addProperty("dataType", "DECIMAL")
                        limits[key]?.let { (min, max) -> add("vitalValidations", JsonObject().apply { addProperty("minValue", min); addProperty("maxValue", max) }) }
                    })
                }
            })
        }
        backend.insert("vitalBlueprints", record)
        val blueprint = VitalBlueprint("bp-$type", name, type, true, true, true).apply {
            this.fields = fields.map { (fieldType, key) ->
                Field(label = fieldType, key = key, type = fieldType, dataType = com.rentador.android.vitals.DataType.DECIMAL,
                        vitalValidations = limits[key]?.let { (min, max) -> com.rentador.android.vitals.VitalValidation(max, min) })
            }
        }
        VitalsDatabase.getInstance(app).VitalBlueprintDao().insert(listOf(blueprint))
    }

    /** A device specification of the patient on the backend. */
    fun deviceSpecification(patientId: String, model: String, name: String, vararg capabilities: String, toBePaired: Boolean = false) {
        backend.insert("deviceSpecifications", JsonObject().apply {
            addProperty("id", "spec-$model-$patientId")
            addProperty("userId", patientId)
            addProperty("model", model)
            addProperty("name", name)
            addProperty("brandName", "Brand of $name")
            addProperty("imageUrl", backend.url + "v2/media/none/$model.png")
            add("capabilities", JsonArray().apply { capabilities.forEach { add(it) } })
            addProperty("toBePaired", toBePaired)
        })
    }

    /**
     * The phone's Bluetooth on, with the permissions and location that scanning needs, and the
     * app's Bluetooth services bound for real when a screen binds them.
     */
    fun bluetoothReady() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        listOf(com.rentador.devices.bpmeter.BluetoothLeService::class.java, com.normelor.bpmeter.BleService::class.java).forEach { service ->
            val intent = Intent(app, service)
            val binder = Robolectric.buildService(service, intent).create().get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, service), binder)
        }
    }

    /** Lets the main looper run this much simulated time. */
    fun runFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The vital input form that the screen shows for the reading. */
    fun vitalForm(activity: FragmentActivity): VitalInputDialogFragment {
        val forms = { activity.supportFragmentManager.fragments.filterIsInstance<VitalInputDialogFragment>() }
        awaitUntil { forms().isNotEmpty() && forms().last().view != null }
        return forms().last()
    }

    /** Saves the form and waits for the backend to keep the vital and for the success animation to end. */
    fun saveVitalForm(activity: FragmentActivity, patientId: String): JsonObject {
        val before = patientVitals(patientId).size
        val dialogBefore = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        runFor(100)
        vitalForm(activity).view!!.findViewById<Button>(com.rentador.android.vitals.R.id.btn_vital_dialog_save).performClick()
        awaitUntil { patientVitals(patientId).size > before }
        // the app hears the answer a little after the backend keeps the vital
        awaitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog().let { it !== dialogBefore && it?.findViewById<View>(com.rentador.android.vitals.R.id.lotVw_vitalAnimation) != null } }
        runFor(6_000)
        return patientVitals(patientId).last()
    }

    /** The vitals kept on the backend for the patient, oldest first. */
    fun patientVitals(patientId: String): List<JsonObject> = synchronized(backend) {
        backend.table("vitals").values.filter { it.get("userId")?.asString == patientId }
    }

    /** The screens started since the last look, by class name. */
    fun startedScreens(): List<String> = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    /** What a finished screen gave back. */
    fun result(activity: Activity): Pair<Int, Intent?> = shadowOf(activity).resultCode to shadowOf(activity).resultIntent

    /** Lays a list out on a phone-sized screen, so that its rows exist. */
    fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** Taps a row of a list whose taps a touch listener reads (a press and a release on it). */
    fun tapRow(list: RecyclerView, position: Int) {
        layOut(list)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The row of a device list that shows this device name. */
    fun deviceRow(list: RecyclerView, deviceName: String): View {
        val row = { layOut(list); (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.txt_device_name).text.toString() == deviceName } }
        awaitUntil { row() != null }
        return row()!!
    }

    /**
     * Opens the patient's device list as the patient's profile does (for a vital type, as adding a
     * vital does; or with the intent of another caller), refreshes it from the backend and taps Take
     * reading on the device of this name. Gives the list and the intent of the screen that it started.
     */
    fun takeReading(ward: Ward, deviceName: String, vitalType: String? = null, caller: Intent? = null): Pair<PairedDeviceListActivity, Intent> {
        val list = Robolectric.buildActivity(PairedDeviceListActivity::class.java, caller ?: Intent(app, PairedDeviceListActivity::class.java)
                .putExtra(DeviceConstants.USERID, ward.patientId)
                .putExtra(DeviceConstants.SESSIONID, ward.token)
                .putExtra(DeviceConstants.ROLE, "CARETAKER")
                .putExtra(DeviceConstants.CARETAKER_ID, ward.caretakerId)
                .putExtra(DeviceConstants.TENANTID, "tenant-1")
                .apply { if (vitalType != null) putExtra(DeviceConstants.VITAL_TYPE, vitalType) }).setup().get()
        list.onRefresh()
        val refresh = list.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.device_list_swipe_refresh)
        awaitUntil { !refresh.isRefreshing }
        val recycler = list.findViewById<RecyclerView>(R.id.device_list_recycler_view)
        deviceRow(recycler, deviceName)
        runFor(1_000)
        deviceRow(recycler, deviceName).findViewById<Button>(R.id.btn_take_reading).performClick()
        return list to shadowOf(list).nextStartedActivityForResult.intent
    }
}

/** Base of the device tests: the app's backend setting points at the stand-in backend before the first app starts. */
abstract class DevicesTestBase {
    /** Picasso's provider, which Android creates from the manifest and Robolectric leaves to the test. */
    @org.junit.Before
    fun installPicasso() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.lanridor.caretaker.com.squareup.picasso")
    }

    /** The tenant's blueprints on the backend are the test's own; those of other tests come back after it. */
    private val otherBlueprints = LinkedHashMap<String, com.google.gson.JsonObject>()

    @org.junit.Before
    fun setOtherBlueprintsAside() {
        synchronized(TestBackend.backend) { TestBackend.backend.table("vitalBlueprints").apply { otherBlueprints.putAll(this); clear() } }
    }

    @org.junit.After
    fun forgetTheReadingsPatient() {
        RentadorDeviceManager.userInfo = null
        synchronized(TestBackend.backend) { TestBackend.backend.table("vitalBlueprints").apply { clear(); putAll(otherBlueprints) } }
    }

    companion object {
        @JvmStatic
        @org.junit.BeforeClass
        fun pointAppAtBackend() {
            TestBackend.backend
        }
    }
}
