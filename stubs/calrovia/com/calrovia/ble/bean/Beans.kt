/*
 * Stands in for the scale SDK's measurement and device beans (com.calrovia.ble.bean; no registry
 * serves the SDK): Parcelables made by the tree's creators (WeightDataA2Creator and the others), which
 * are their CREATORs. Their fields follow MeasurementData beside them: the device, the measurement's
 * time ("yyyy-MM-dd HH:mm:ss") and its values.
 */
package com.calrovia.ble.bean

import android.os.Parcel
import android.os.Parcelable

class WeightData_A2(val deviceId: String?, val date: String?, val weight: Double) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readDouble())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId); dest.writeString(date); dest.writeDouble(weight)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<*> = WeightDataA2Creator()
    }
}

/** A fat scale's (A3) weighing: weight (kg) and body fat (%). */
class WeightData_A3(val deviceId: String?, val date: String?, val weight: Double, val bodyFat: Double) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readDouble(), parcel.readDouble())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId); dest.writeString(date); dest.writeDouble(weight); dest.writeDouble(bodyFat)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<*> = WeightDataA3Creator()
    }
}

/** A height (cm). */
class HeightData(val deviceId: String?, val date: String?, val height: Double) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readDouble())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId); dest.writeString(date); dest.writeDouble(height)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<*> = HeightDataCreator()
    }
}

/** A pedometer's count: steps, distance (m) and calories. */
class PedometerData(val deviceId: String?, val date: String?, val steps: Int, val distance: Int, val calories: Int) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId); dest.writeString(date); dest.writeInt(steps); dest.writeInt(distance); dest.writeInt(calories)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<*> = PedometerDataCreator()
    }
}

/** A device found by a scan: its name and address. */
class LsDeviceInfo(val deviceName: String?, val macAddress: String?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceName); dest.writeString(macAddress)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<*> = LsDeviceInfoCreator()
    }
}

/** The user a scale weighs: the scale's user number, age and height (cm). */
class ProductUserInfo(val userNumber: Int, val age: Int, val height: Int) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userNumber); dest.writeInt(age); dest.writeInt(height)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<*> = ProductUserInfoCreator()
    }
}
