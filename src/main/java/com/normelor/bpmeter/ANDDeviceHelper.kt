/*
 * Computes BMI from weight and height with unit conversion and sorts BMI and blood-pressure
 * readings into integer bands. It also stores one Bluetooth device address per device type in
 * private shared preferences. saveDevice writes an address, getDeviceAddress reads it back (empty
 * string when none is saved), and getPairedDevice turns it into a BluetoothDevice. The two input
 * methods read the shared RentadorDeviceManager.userInfo and choose the context-aware
 * DeviceInputGenerator call only when contextType, contextId and patientId are all set.
 */
package com.normelor.bpmeter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.rentador.com.database.users.User
import android.support.v4.app.FragmentManager
import android.util.Log
import com.rentador.android.vitals.Actuations
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.glucometer.DeviceInputGenerator
import timber.log.Timber

class ANDDeviceHelper {

    companion object {
        fun getVitalActuations(fieldType: String, vitalBlueprint: VitalBlueprint): List<Actuations>? {
            // Returns the actuations of the first field whose type equals fieldType. Returns null
            // when fields is null or nothing matches; a field with a null type throws through the
            // non-null assertion.
            vitalBlueprint.fields?.forEach { field ->
                if (field.type!! == fieldType) {
                    Log.e("vitalActuation", "${field.label} ${field.actuations}")
                    return field.actuations
                }
            }
            return null
        }
    }

    fun calculateBmi(weightUnit: String, weight: Double, height: String, heightUnit: String): Double {
        var BMI = 0.0
        try {
            // Weight units are matched case-insensitively, and any unit other than kg or lbs gives
            // weight 0.0, so the BMI comes out 0.0.
            var wt =
                if (weightUnit.equals("kg", ignoreCase = true)) weight else if (weightUnit.equals("lbs", ignoreCase = true)) weight * 0.453592 else 0.0
            // A non-numeric height throws here and is caught below, and a height of zero or less
            // skips the division; both cases return 0.0. Example: 70 kg and 175 CMS gives 1.75 m,
            // and 70 / 3.0625 ≈ 22.86.
            val ht = height.toDouble()
            if (ht > 0) {
                val htInMtr: Double = convertToMeter(ht, heightUnit)
                BMI = wt / (htInMtr * htInMtr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return BMI
    }

    private fun convertToMeter(height: Double, heightUnit: String): Double {
        // Units are matched case-sensitively here. "FEET" and "IN" both use the inch-to-metre
        // factor, so the value is read as inches, and any other unit is taken as metres unchanged.
        when (heightUnit) {
            "CMS" -> return height * 0.01
            "FEET", "IN" -> return height * 0.0254
        }
        return height
    }

    // Reads the value as feet.inches and returns the total in inches
    fun convertDecimalHeightToInch(height: String): String {
        var inch = 0.0
        var mutHeight = height
        val heightInDouble = mutHeight.toDouble()
        val feet = heightInDouble.toInt()
        // Digits after the dot count as whole inches, not a decimal fraction. For example, "5.11"
        // gives 5*12+11 = 71.0, "5.07" gives 67.0, and "5." or "5" gives 60.0.
        if (mutHeight.contains(".")) {
            mutHeight = mutHeight.substring(mutHeight.indexOf(".") + 1)
            if (mutHeight.isNotEmpty()) inch = mutHeight.toDouble()
        }
        return (feet * 12 + inch).toString()
    }

    fun saveDevice(device: BluetoothDevice, context: Context, deviceType: String) {
        Log.e("ANdDeviceHelper", "saveDevice() called with: device = [$device]")
        val sharedPreferences = context.getSharedPreferences("ANDDevice", Context.MODE_PRIVATE)
        // Each deviceType holds one address in the "ANDDevice" preferences, so saving again
        // overwrites it; apply() writes asynchronously.
        sharedPreferences.edit().putString(deviceType, device.address).apply()
    }

    fun deleteDevice(deviceType: String, context: Context) {
        val sharedPreferences = context.getSharedPreferences("ANDDevice", Context.MODE_PRIVATE)
        sharedPreferences.edit().remove(deviceType).apply()
    }

    fun getDeviceAddress(deviceType: String, context: Context): String {
        Log.d("AndDeviceActivity", "getDeviceAddress() called with: deviceType = [$deviceType]")
        val sharedPreferences = context.getSharedPreferences("ANDDevice", Context.MODE_PRIVATE)
        // Returns "" when nothing is stored for this type, which getPairedDevice treats as no
        // device.
        return sharedPreferences.getString(deviceType, "")
    }

    fun getPairedDevice(
        context: Context,
        address: String,
        bluetoothManager: BluetoothManager
    ): BluetoothDevice? {
        Log.e("ANdDeviceActivity", "getPairedDevice() called with: context = [$context], address = [$address]")
        var pairedDevice: BluetoothDevice? = null
        // An empty address returns null without touching Bluetooth. getRemoteDevice returns an
        // object for any valid hardware address, even one that is not bonded, and throws on a
        // malformed one.
        if (!address.isEmpty()) {
            pairedDevice = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothManager.adapter.getRemoteDevice(address)
            } else {
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
            }
        }
        return pairedDevice
    }

    fun getBMIStatus(BMI: Double): Int {
        // Band 2 covers 18.5 through 24.9 inclusive and anything above 24.9 is band 3, so 24.95
        // maps to 3. Values of zero or below give 0, which is what calculateBmi returns on
        // failure.
        if (BMI >= 18.5 && BMI <= 24.9) return 2
        return if (BMI > 24.9) 3 else if (BMI < 18.5 && BMI > 0) 1 else 0
    }

    fun getBpRange(sysValue: Float, diaValue: Float): Int {
        var result = 0
        // Systolic is split at 90 and 140 and diastolic at 60 and 90. For example, 120/80 gives 2,
        // 150/95 gives 3, 85/95 gives 4 and 150/55 gives 5. Every pair of ordinary numbers matches
        // one branch, so 0 is left only when a comparison fails, as with NaN.
        if (sysValue < 90 && diaValue < 60) result = 1 else if (sysValue < 90 && diaValue >= 60 && diaValue < 90) result =
            1 else if (sysValue < 90 && diaValue >= 90) result =
            4 else if (sysValue >= 90 && sysValue < 140 && diaValue >= 90) result =
            3 else if (sysValue >= 90 && sysValue < 140 && diaValue >= 60 && diaValue < 90) result =
            2 else if (sysValue >= 90 && sysValue < 140 && diaValue < 60) result =
            1 else if (sysValue >= 140 && diaValue >= 90) result =
            3 else if (sysValue >= 140 && diaValue >= 60 && diaValue < 90) result =
            3 else if (sysValue >= 140 && diaValue < 60) result =
            5
        return result
    }

    fun showInputDialogForWeight(
        weight: Double?,
        BMI: Double?,
        deviceId: String,
        context: Context,
        onSaveCallback: VitalInputDialogFragment.SaveCallback,
        supportFragmentManager: FragmentManager,
        weightDeviceName: String
    ) {
        Timber.tag("ANDDeviceHelper").e("showInputDialogForWeight() called with: weight = [$weight], BMI = [$BMI]")
        // With no userInfo, nothing happens and no dialog is shown.
        if (RentadorDeviceManager.userInfo != null) {
            val deviceInputGenerator = DeviceInputGenerator(context)
            val userInfo = RentadorDeviceManager.userInfo
            // Only when all three ids are present is the context-aware variant used; otherwise
            // patientId is passed as is and may be null. A null weight or BMI throws here, because
            // this method has no try block.
            if (userInfo.contextType != null && userInfo.contextId != null && userInfo.patientId != null){
                deviceInputGenerator.generateInputForANDWeightWithContextId(
                    weight!!,
                    BMI!!,
                    userInfo.patientId!!,
                    userInfo.contextId!!,
                    userInfo.contextType,
                    onSaveCallback,
                    supportFragmentManager,
                    deviceId,
                    weightDeviceName
                )
            }else {
                deviceInputGenerator.generateInputForANDWeight(
                    weight!!,
                    BMI!!,
                    userInfo.patientId,
                    onSaveCallback,
                    supportFragmentManager,
                    deviceId,
                    weightDeviceName
                )
            }
        }
    }

    fun createInputGeneratorForBloodPressure(
        sysValue: Int,
        diaValue: Int,
        pulseValue: Int,
        deviceId: String,
        context: Context,
        onSaveCallback: VitalInputDialogFragment.SaveCallback,
        supportFragmentManager: FragmentManager,
        bloodPressureDeviceName: String
    ) {
        Log.e("AndDeviceHelper", "createInputGeneratorForBloodPressure() called with: sysValue = [$sysValue], diaValue = [$diaValue], pulseValue = [$pulseValue], deviceId = [$deviceId]")
        try {
            // Unlike the weight method, any exception from the generator is caught and printed, so
            // a failure just shows no dialog.
            if (RentadorDeviceManager.userInfo != null) {
                val deviceInputGenerator = DeviceInputGenerator(context)
                val userInfo = RentadorDeviceManager.userInfo
                if (userInfo.contextType != null && userInfo.contextId != null && userInfo.patientId != null) {
                    deviceInputGenerator.generateInputForBloodPressureWithContextId(
                        sysValue,
                        diaValue,
                        pulseValue,
                        userInfo.contextId!!,
                        userInfo.contextType,
                        userInfo.patientId!!,
                        onSaveCallback,
                        supportFragmentManager,
                        deviceId,
                        bloodPressureDeviceName
                    )
                } else {
                    deviceInputGenerator.generateInputForBloodPressure(sysValue, diaValue, pulseValue, userInfo.patientId, onSaveCallback, supportFragmentManager, deviceId, bloodPressureDeviceName)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun isHeightNotNull(user: User?): Boolean {
        var heightNotNull: Boolean = false
        try {
            // True only when height and its value exist and the value is not exactly 0.0f.
            heightNotNull = (user?.height != null && user.height!!.value != null && user.height!!.value != 0.0f)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return heightNotNull
    }

}
