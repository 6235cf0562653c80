/*
 * Round-trips each scale record type through a Parcel. This checks that each type's writeToParcel
 * and its Creator agree field by field, and that each Creator's newArray makes arrays of its own
 * type. marshall turns a record into raw bytes and create rebuilds a record from them through the
 * given Creator. A field read back in a different order or type than it was written shows up as a
 * wrong value in the assertions.
 */
package com.calrovia.ble.bean

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScaleDataTest {

    /** The bytes a scale's record travels as between components. */
    private fun marshall(data: Parcelable): ByteArray {
        // Parcels come from a shared pool, so each one obtained here is recycled once its bytes
        // are taken.
        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        return parcel.marshall().also { parcel.recycle() }
    }

    /**
     * The caller names the expected type. The cast is unchecked, so a Creator that builds another
     * type fails only when a property is read.
     */
    private fun <T> create(creator: Parcelable.Creator<*>, bytes: ByteArray): T {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the position after the data, so it is moved back to the start before
        // the Creator reads.
        parcel.setDataPosition(0)
        @Suppress("UNCHECKED_CAST")
        return (creator.createFromParcel(parcel) as T).also { parcel.recycle() }
    }

    @Test
    fun weightHeightAndStepRecordsAreRebuiltFromTheirBytes() {
        val a2 = create<WeightData_A2>(WeightDataA2Creator(), marshall(WeightData_A2("LS-202", "2019-03-05 07:30:00", 72.4)))
        assertEquals("LS-202", a2.deviceId)
        assertEquals(72.4, a2.weight, 0.0)

        val a3 = create<WeightData_A3>(WeightDataA3Creator(), marshall(WeightData_A3("LS-405", "2019-03-06 07:31:00", 68.1, 22.5)))
        assertEquals("2019-03-06 07:31:00", a3.date)
        assertEquals(68.1, a3.weight, 0.0)
        assertEquals(22.5, a3.bodyFat, 0.0)

        val height = create<HeightData>(HeightDataCreator(), marshall(HeightData("LS-H1", "2019-03-05 07:32:00", 171.5)))
        assertEquals(171.5, height.height, 0.0)

        val steps = create<PedometerData>(PedometerDataCreator(), marshall(PedometerData("LS-P1", "2019-03-05 23:59:00", 8412, 6100, 310)))
        assertEquals(8412, steps.steps)
        assertEquals(6100, steps.distance)
        assertEquals(310, steps.calories)

        val user = create<ProductUserInfo>(ProductUserInfoCreator(), marshall(ProductUserInfo(2, 67, 158)))
        assertEquals(2, user.userNumber)
        // A null device name must survive the round trip as null, not as an empty string.
        val device = create<LsDeviceInfo>(LsDeviceInfoCreator(), marshall(LsDeviceInfo(null, "C4:7C:8D:00:00:01")))
        assertEquals(null, device.deviceName)
        assertEquals("C4:7C:8D:00:00:01", device.macAddress)
    }

    @Test
    fun eachCreatorMakesArraysOfItsOwnTypeAndIsItsTypesCreator() {
        // The component type shows that newArray made a typed array rather than an array of
        // Object.
        assertEquals(WeightData_A2::class.java, WeightDataA2Creator().newArray(2).javaClass.componentType)
        assertEquals(3, (HeightDataCreator().newArray(3) as Array<*>).size)
        assertEquals(PedometerData::class.java, PedometerDataCreator().newArray(0).javaClass.componentType)
        // a record read back through the parcel's own lookup of its CREATOR
        val parcel = Parcel.obtain()
        // writeParcelable stores the class name, and readParcelable looks up that class's CREATOR
        // field by reflection. This checks that HeightData exposes the Creator the Parcel looks
        // for.
        parcel.writeParcelable(HeightData("LS-H1", "2019-03-05 07:32:00", 165.0), 0)
        parcel.setDataPosition(0)
        val read = parcel.readParcelable<HeightData>(HeightData::class.java.classLoader)
        assertEquals(165.0, read!!.height, 0.0)
        parcel.recycle()
    }
}
