/*
 * Lets the user choose, for each vital type, whether readings come from a device or are entered
 * manually. On resume or refresh it fetches the patient's device specifications and the tenant's
 * vital blueprints together. It caches each specification that has capabilities in a local Room
 * database and lists the blueprints whose type some device supports. Switch toggles go into a map
 * keyed by vital type: continue saves the map and finishes with RESULT_OK, while cancel finishes
 * with RESULT_CANCELED and saves nothing.
 */
package com.rentador.devices.device_preference

import android.annotation.SuppressLint
import android.arch.persistence.room.Room
import android.content.Intent
import android.os.Bundle
import android.view.View

import client.forms.models.ContextFieldGsonDeserializer
import client.forms.models.Template
import client.forms.models.TemplateGsonDeserializer

import com.rentador.android.vitals.ContextFields
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.common.utils.CommonUtils
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R
import com.rentador.devices.base.BaseListActivity
import com.rentador.devices.dao.DeviceSpecificationDao
import com.rentador.devices.database.DeviceDatabase
import com.rentador.devices.services.DeviceService
import com.rentador.devices.services.VitalBlueprintService
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceSpecification
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_device_preference.*

class DevicePreferenceActivity : BaseListActivity(), View.OnClickListener, DevicePreferenceAdapter.SwitchListener {
    // The adapter calls this when a switch is turned off; position is ignored and only the vital
    // type is recorded.
    override fun onUnchecked(position: Int, type: String) {
        hashmap[type] = false;
    }

    override fun onChecked(position: Int, type: String) {
        hashmap[type] = true;
    }

    lateinit var adapter: DevicePreferenceAdapter
    lateinit var devicePreferenceIntent: Intent
    lateinit var sessionId: String
    lateinit var role: String
    lateinit var userId: String
    lateinit var tenantId: String
    val deviceService = DeviceService.getInstance()
    val vitalBlueprintService = VitalBlueprintService.instance
    lateinit var deviceSpecDao: DeviceSpecificationDao
    private var deviceDatabase: DeviceDatabase? = null
    private val disposables = CompositeDisposable()
    // Holds only the vital types the user has toggled, and the last toggle for a type wins. Types
    // never touched get no entry, so their stored preference is left unchanged.
    var hashmap: HashMap<String, Boolean> = HashMap();
    @SuppressLint("StringFormatInvalid")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_preference)
        devicePreferenceIntent = intent
        // All four extras are read by deviceEnabledVitalList, which runs from onResume after this
        // method has set them.
        sessionId = devicePreferenceIntent.extras.getString(DeviceConstants.SESSIONID)
        role = devicePreferenceIntent.extras.getString(DeviceConstants.ROLE)
        userId = devicePreferenceIntent.extras.getString(DeviceConstants.USERID)
        tenantId = devicePreferenceIntent.extras.getString(DeviceConstants.TENANTID)
        initviews(false)
        // Uses the portal's own names for vitals and devices, and falls back to "vitals" and
        // "devices" when the config or a name is absent.
        txt_pref_instruction.text = getString(R.string.check_vital_for_devices, RentadorDeviceManager.internalPortalConfig?.featureNomenclature?.vitals?.name ?: "vitals", RentadorDeviceManager.internalPortalConfig?.featureNomenclature?.devices?.name ?: "devices")
        btn_continue.setOnClickListener(this)
        txt_cancel.setOnClickListener(this)
        // Main-thread queries are allowed because the inserts run inside map, which comes after
        // observeOn(mainThread). A schema change drops the cached specifications.
        val database = Room.
                databaseBuilder(this, DeviceDatabase::class.java, "devicespecification.db").
                fallbackToDestructiveMigration().
                allowMainThreadQueries().
                build()
        deviceDatabase = database
        deviceSpecDao = database.DeviceSpecificationDao()
    }

    // Clears pending subscriptions before closing the database, so a late emission cannot insert
    // into a closed database.
    override fun onDestroy() {
        disposables.clear()
        deviceDatabase?.close()
        super.onDestroy()
    }

    // Ends the screen with an empty result intent, and saves the toggles only when the result is
    // RESULT_OK.
    private fun cancelOrContinue(cancelOrOk: Int) {
        //if ok then store the new data
        if (cancelOrOk === RESULT_OK)
            storeVitalsChange()

        val returnIntent = Intent()
        setResult(cancelOrOk, returnIntent)
        finish()
    }

    // A true entry stores DEVICE as the source for that vital type; a false entry stores MANUAL.
    private fun storeVitalsChange() {
        for (key in hashmap.keys) {
            if (hashmap[key] == true) {
                CommonUtils.setDevicePreferenceOnVitalType(this, DeviceConstants.DEVICE, key);
            } else {
                CommonUtils.setDevicePreferenceOnVitalType(this, DeviceConstants.MANUAL, key);
            }
        }
    }

    override fun onResume() {
        super.onResume()
        deviceEnabledVitalList()
    }

    @SuppressLint("CheckResult")
    private fun deviceEnabledVitalList() {
        // A fresh list on each call, so a refresh does not add to the previous results. It is
        // filled in map and read in the completion callback.
        val devicedEnabledVitals = ArrayList<VitalBlueprint>()
        val devicespecification = deviceService.getDeviceSpecificationFromPatientId(sessionId, userId)
        val vitalBlueprints = vitalBlueprintService.getVitalBlueprintsForTenantAsString(sessionId, tenantId)
        // zip pairs the items of the two sources in order. The JSON parsing and the inserts run on
        // the main thread, because map comes after observeOn.
        disposables.add(Flowable.zip(
                devicespecification,
                vitalBlueprints,
                BiFunction<List<DeviceSpecification>, String, Pair<List<DeviceSpecification>, String>> { t1, t2 -> Pair(t1, t2) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { (deviceSpecification, vitalBlueprintsJson) ->
                    val contextFieldGsonDeserializer = ContextFieldGsonDeserializer()
                    val templateGsonDeserializer = TemplateGsonDeserializer()
                    val gson = GsonBuilder()
                            .registerTypeAdapter(Template::class.java, templateGsonDeserializer)
                            .registerTypeAdapter(ContextFields::class.java, contextFieldGsonDeserializer)
                            .create()
                    val typeToken = object : TypeToken<List<VitalBlueprint>>() {
                    }.type
                    val blueprints = gson.fromJson<List<VitalBlueprint>>(vitalBlueprintsJson, typeToken)
                    // A vital is added once for each device that lists its type. For example, two
                    // devices that both support "BP" add the same parsed blueprint twice, and
                    // distinct later collapses it.
                    deviceSpecification.forEach {
                        blueprints.forEach { vitalBlueprint ->
                            if (it.capabilities != null) {
                                deviceSpecDao.insert(it)
                                if (it.capabilities!!.contains(vitalBlueprint.type)) {
                                    devicedEnabledVitals.add(vitalBlueprint)
                                }
                            }
                        }
                    }
                }
                .subscribe({ }, {
                    it.printStackTrace()
                    showError(getString(R.string.error_laoding_devices))
                })
                {
                    // Runs after both sources complete. It shows the list when at least one vital
                    // matched, and otherwise shows the no-devices message.
                    if (!devicedEnabledVitals.isEmpty()) {
                        initializeDeviceSpecView(devicedEnabledVitals)
                    } else {
                        showError(getString(R.string.no_devices))
                    }
                })
    }

    private fun initializeDeviceSpecView(devicedEnabledVitals: ArrayList<VitalBlueprint>) {
        // distinct removes the repeated blueprint instances that come from several devices
        // supporting the same type.
        adapter = DevicePreferenceAdapter(devicedEnabledVitals.distinct(), this, this)
        recyclerView.adapter = adapter
        showResults()
    }

    // Pull-to-refresh reloads the list through the same path as onResume.
    override fun onRefresh() {
        super.onRefresh()
        deviceEnabledVitalList()
    }

    // A null view or any other id is ignored, so only the continue and cancel views end the
    // screen.
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId != null && viewId == btn_continue.id)
            cancelOrContinue(RESULT_OK)
        else if (viewId != null && viewId == txt_cancel.id)
            cancelOrContinue(RESULT_CANCELED)
    }
}
