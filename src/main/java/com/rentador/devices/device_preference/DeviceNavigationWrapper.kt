/*
 * Opens the screen that reads a given measuring device, chosen by the exact model string in the
 * DeviceSpecification, and handles a request to remove a device pairing. Construction first
 * records the patient and context in the shared RentadorDeviceManager.userInfo.
 * launchActivityByModel then stores the to-do flag and hands off to one private navigate method,
 * which builds an Intent with its own extras and starts it for result with request code 9001.
 * Those launches cast the context to Activity, so the context must be one. deletePairedDevice, for
 * four models, shows a dialog whose OK button opens the system Bluetooth settings.
 */
package com.rentador.devices.device_preference

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.provider.Settings
import android.widget.Toast

import com.normelor.bpmeter.ANDDevicesActivity
import com.garvozo.HBA1CDeviceScanList
import com.valberia.abpm.activity.AmbulatoryBPActivity
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.R
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceActivity
import com.rentador.devices.body_analyzer.BodyAnalyzerDeviceInputActivity
import com.rentador.devices.bp_monitor.BPDeviceActivity
import com.rentador.devices.bp_monitor.BPDeviceInputActvity
import com.rentador.devices.bpmeter.VoiceBpMonitorActivity
import com.rentador.devices.glucometer.GlucometerActivityRead
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.DeviceSpecification
import com.rentador.devices.vo.DeviceType
import com.rentador.devices.vo.UserInfo
import com.cysalor.BerryMonitorActivity
import com.ellelor.devices.IHealthDevicesScanActivity
import com.ellelor.devices.bg5.IHealthGlucoMeterActivity
import com.zaldario.lipid_analyzer.activity.LipidAnalyzerActivity
import com.ralviRex.CameraActivity
import com.ralviRex.VitalCaptureDetails

/**
 * userId, contextId, contextType and caretakerId feed both the shared user info and some intents.
 * sessionId, vitalType and tenantId default to null and are read only by the camera screen launch.
 */
class DeviceNavigationWrapper(
        val deviceSpecification: DeviceSpecification,
        private val context: Context,
        private var userId: String,
        private var contextId: String?,
        private var contextType: String?,
        private var caretakerId: String?,
        private val sessionId: String? = null,
        private val vitalType: String? = null,
        private val tenantId: String? = null) {

    /**
     * Overwritten by each launchActivityByModel call before dispatch. Only the iHealth and A&D
     * launches forward it as the DeviceConstants.IS_TODO_ITEM extra, so the other screens never
     * receive it.
     */
    var isTodoItem = false


    /**
     * Writes this patient into the shared RentadorDeviceManager.userInfo before any screen opens,
     * reusing an existing instance when it belongs to the same patient; for another patient a new
     * one keeps only the user type. A null contextId or contextType leaves the earlier value in
     * place instead of clearing it, so those values can carry over from a previous wrapper for the
     * same patient.
     */
    init {
        try {
            if (RentadorDeviceManager.userInfo == null || RentadorDeviceManager.userInfo.patientId != userId) {
                val userInfo = UserInfo()
                userInfo.patientId = userId
                // Only the user type survives a patient change; the safe call makes it null when
                // no earlier UserInfo existed.
                userInfo.userType = RentadorDeviceManager.userInfo?.userType
                contextId?.let { userInfo.contextId = it }
                contextType?.let { userInfo.contextType = it }
                RentadorDeviceManager.userInfo = userInfo
            } else {
                val userInfo = RentadorDeviceManager.userInfo
                // This branch runs only when patientId already equals userId, so the assignment
                // leaves the value unchanged.
                userInfo.patientId = userId
                contextId?.let { userInfo.contextId = it }
                contextType?.let { userInfo.contextType = it }
            }
        } catch (nex: NullPointerException) {
            nex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The match is an exact, case-sensitive string comparison. A model with no branch falls
     * through the when, so nothing opens and no error is raised.
     */
    fun launchActivityByModel(isTodoItem: Boolean) {
        this.isTodoItem = isTodoItem

        when (deviceSpecification.model) {
            "CardioCheck_PA" -> navigateToLipidProfileDeviceActivity()
            "GA1C_EX_1.0_BT" -> navigateToHBA1CDeviceActivity()
            "SDM" -> navigateToRentadorGlucometerActivity()
            "UC-352BLE" -> navigateToAndDeviceActivity(DeviceType.AND_WEIGHT.toString(), getDeviceAddress(DeviceType.AND_WEIGHT.toString()))
            "IHealth-BG5" -> navigateToIHealthBloodGlucoseActivity()
            "IHealth-BP5" -> navigateToIHealthBloodPressureActivity()
            "IHealth-PO3" -> navigateToIHealthPulseOximeterActivity()
            "UT-201BLE-A" -> navigateToAndDeviceActivity(DeviceType.AND_THERMOMETER.toString(), getDeviceAddress(DeviceType.AND_THERMOMETER.toString()))
            "WHT1-808-B" -> navigateToRentadorBloodPressureActivity()
            "UA-651BLE" -> navigateToAndDeviceActivity(DeviceType.AND_BP_METER.toString(), getDeviceAddress(DeviceType.AND_BP_METER.toString()))
            "WHT1-B06T" -> navigateToVoiceBpMeterActivity()
            "ABPM50" -> navigateToAmbulatoryBpActivity()
            "WBT1-357-B" -> navigateToRentadorWeighingScale()
            "CT-300" -> navigateToFiveInOneDeviceActivity()
            "VISUAL_RECOGNITION" -> navigateTORalviRex()
        }
    }

    /**
     * Gathers the ids into one VitalCaptureDetails extra and passes the session id under the auth
     * token key, next to the vital type and tenant. Any of those three may be null when the
     * constructor defaults were kept.
     */
    private fun navigateTORalviRex() {
        val vitalCaptureDetails = VitalCaptureDetails(userId, contextId, contextType, caretakerId)
        val intent = Intent(context, CameraActivity::class.java)
        intent.putExtra("com.cameraactivity.vitaltype", vitalType)
        intent.putExtra("com.cameraactivity.authtoken", sessionId)
        intent.putExtra("com.cameraactivity.tenantId", tenantId)
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("com.cameraactivity.details", vitalCaptureDetails as Parcelable)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * PO3 and BP5 share IHealthDevicesScanActivity and differ only by the deviceType extra; of the
     * two, only this launch also passes userId.
     */
    private fun navigateToIHealthPulseOximeterActivity() {
        val i = Intent(context, IHealthDevicesScanActivity::class.java)
        i.putExtra("deviceType", "PO3")
        i.putExtra("userId", userId)
        i.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        (context as Activity).startActivityForResult(i, 9001)
    }

    private fun navigateToIHealthBloodPressureActivity() {
        val i = Intent(context, IHealthDevicesScanActivity::class.java)
        i.putExtra("deviceType", "BP5")
        i.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        (context as Activity).startActivityForResult(i, 9001)
    }


    /**
     * BG5 has its own glucometer screen instead of the shared iHealth scan screen.
     */
    private fun navigateToIHealthBloodGlucoseActivity() {
        val i = Intent(context, IHealthGlucoMeterActivity::class.java)
        i.putExtra("deviceType", "BG5")
        i.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        (context as Activity).startActivityForResult(i, 9001)
    }

    /**
     * Reads from the private "ANDDevice" preferences keyed by the device type string. A type with
     * no saved address yields the empty default, which is passed on unchanged.
     */
    private fun getDeviceAddress(deviceType: String): String {
        val sharedpreferences = context.getSharedPreferences("ANDDevice", Context.MODE_PRIVATE)
        return sharedpreferences.getString(deviceType, "")
    }

    /**
     * Starts with no extras; the screen gets the patient only through the shared user info set in
     * init.
     */
    private fun navigateToRentadorGlucometerActivity() {
        val intent = Intent(context, GlucometerActivityRead::class.java)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * Asks the user to unpair the device from the system Bluetooth settings
     * for models whose pairing cannot be removed from within the app.
     */
    fun deletePairedDevice() {
        // The label falls back to the title string when portal config, nomenclature, devices or
        // name is null, and is formatted into the message.
        val name = RentadorDeviceManager.internalPortalConfig?.featureNomenclature?.devices?.name
                ?: context.getString(R.string.title_activity_devices)

        val errorMsg = context.getString(R.string.device_please_unpair_the_device, name)
        // Only these four models get the dialog; every other model returns without any visible
        // effect.
        when (deviceSpecification.model) {
            "UC-352BLE" -> {
                showErrorDialog(errorMsg)
            }
            "IHealth-BG5" -> {
                showErrorDialog(errorMsg)
            }
            "UT-201BLE-A" -> {
                showErrorDialog(errorMsg)
            }
            "UA-651BLE" -> {
                showErrorDialog(errorMsg)
            }
        }
    }


    /**
     * The title repeats the same name lookup as deletePairedDevice. OK dismisses the dialog before
     * opening settings, while Cancel only dismisses it.
     */
    private fun showErrorDialog(message: String) {
        val alert = AlertDialog.Builder(context)
        val name = RentadorDeviceManager.internalPortalConfig?.featureNomenclature?.devices?.name
                ?: context.getString(R.string.title_activity_devices)

        alert.setTitle(context.getString(R.string.device_delete_error, name))
        alert.setMessage(message)
        alert.setPositiveButton(context.getString(R.string.device_btn_ok)) { dialog, _ ->
            dialog.dismiss()
            navigateToSettingsPage()
        }
        alert.setNegativeButton(context.getString(R.string.device_btn_cancel)) { dialog, _ ->
            dialog.dismiss()
        }

        alert.show()
    }

    private fun navigateToSettingsPage() {
        try {
            // Opens the Bluetooth settings screen through the system settings action. Devices that
            // do not ship that activity fall into the ActivityNotFoundException branch and show a
            // toast instead.
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            // Android requires this flag to start an activity from a context that is not an
            // Activity, so this launch works for any context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.could_not_open_settings_screen), Toast.LENGTH_SHORT).show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun navigateToRentadorWeighingScale() {
        // The !! throws NullPointerException when pairStatus is null. True opens
        // BodyAnalyzerDeviceInputActivity; false opens BodyAnalyzerDeviceActivity.
        if (deviceSpecification.pairStatus!!) {
            val intent = Intent(context, BodyAnalyzerDeviceInputActivity::class.java)
            (context as Activity).startActivityForResult(intent, 9001)
        } else {
            val intent = Intent(context, BodyAnalyzerDeviceActivity::class.java)
            (context as Activity).startActivityForResult(intent, 9001)
        }
    }

    private fun navigateToRentadorBloodPressureActivity() {
        // Same split as the weighing scale: true opens BPDeviceInputActvity, false opens
        // BPDeviceActivity, and a null pairStatus throws.
        if (deviceSpecification.pairStatus!!) {
            val intent = Intent(context, BPDeviceInputActvity::class.java)
            (context as Activity).startActivityForResult(intent, 9001)
        } else {
            val intent = Intent(context, BPDeviceActivity::class.java)
            (context as Activity).startActivityForResult(intent, 9001)
        }
    }

    /**
     * Starts with no extras, like the glucometer screen.
     */
    private fun navigateToVoiceBpMeterActivity() {
        val intent = Intent(context, VoiceBpMonitorActivity::class.java)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * The address may be the empty string when none was saved for this type.
     */
    private fun navigateToAndDeviceActivity(type: String, address: String) {
        val intent = Intent(context, ANDDevicesActivity::class.java)
        intent.putExtra("DEVICE_TYPE", type)
        intent.putExtra("Device_Address", address)
        intent.putExtra(DeviceConstants.IS_TODO_ITEM, isTodoItem)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * This and the CT-300, HbA1c and lipid launches pass only caretakerId, which may be null.
     */
    private fun navigateToAmbulatoryBpActivity() {
        val intent = Intent(context, AmbulatoryBPActivity::class.java)
        intent.putExtra("caretakerId", caretakerId)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * CT-300 is routed to BerryMonitorActivity, with the same single extra as the other
     * caretaker-only launches.
     */
    private fun navigateToFiveInOneDeviceActivity() {
        val intent = Intent(context, BerryMonitorActivity::class.java)
        intent.putExtra("caretakerId", caretakerId)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * GA1C_EX_1.0_BT is routed here to the HbA1c scan list, with caretakerId as its only extra.
     */
    private fun navigateToHBA1CDeviceActivity() {
        val intent = Intent(context, HBA1CDeviceScanList::class.java)
        intent.putExtra("caretakerId", caretakerId)
        (context as Activity).startActivityForResult(intent, 9001)
    }

    /**
     * CardioCheck_PA is routed here; like the other caretaker-only launches, it leaves out the
     * to-do flag.
     */
    private fun navigateToLipidProfileDeviceActivity() {
        val intent = Intent(context, LipidAnalyzerActivity::class.java)
        intent.putExtra("caretakerId", caretakerId)
        (context as Activity).startActivityForResult(intent, 9001)
    }
}
