/*
 * Stands in for the watch SDK operators that VPOperateFactory creates but the tree lacks (no registry
 * serves the SDK). Each writes the commands of VPProfile that its name and the VPOperateAbstarct
 * method it overrides call for; parsing their answers needs beans the tree doesn't name, so the
 * default handler (none) stays. CountDownOprate and SportModelSportOperater have no prebuilt command
 * and keep VPOperateAbstarct's defaults.
 */
package com.evmero.protocol.operate

import com.evmero.protocol.VPOperateAbstarct
import com.evmero.protocol.model.settings.CheckWearSetting
import com.evmero.protocol.profile.VPProfile
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse

class BatteryOperater : VPOperateAbstarct() {
    override fun readBattery(mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        send(VPProfile.READ_BATTERY, mClient, mac, bleWriteResponse)
    }
}

class CameraOperater : VPOperateAbstarct() {
    override fun startCamera(mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        send(VPProfile.CAMERA_OPEN, mClient, mac, bleWriteResponse)
    }

    override fun stopCamera(mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        send(VPProfile.CAMERA_CLOSE, mClient, mac, bleWriteResponse)
    }
}

class SportOperater : VPOperateAbstarct() {
    override fun readSportStep(mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        send(VPProfile.RATE_CURRENT_SPORT, mClient, mac, bleWriteResponse)
    }
}

class SportModelStepOperater : VPOperateAbstarct() {
    override fun readSportStepWithSportmodel(mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        send(VPProfile.RATE_CURRENT_SPORT_MODEL, mClient, mac, bleWriteResponse)
    }
}

class CheckWearOprate : VPOperateAbstarct() {
    override fun setttingCheckWear(mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, setting: CheckWearSetting) {
        send(if (setting.isOpen) VPProfile.CHECK_WEAR_OPEN else VPProfile.CHECK_WEAR_CLOSE, mClient, mac, bleWriteResponse)
    }
}

class CustomOprate : VPOperateAbstarct() {
    override fun readCustomSetting(mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        send(VPProfile.CUSTOM_SETTING_READ, mClient, mac, bleWriteResponse)
    }
}

class CountDownOprate : VPOperateAbstarct()

class SportModelSportOperater : VPOperateAbstarct()
