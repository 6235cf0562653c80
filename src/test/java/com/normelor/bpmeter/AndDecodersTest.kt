/*
 * Checks the meters' Bluetooth measurement decoders and the helper's ratings and conversions, with
 * no device or screen involved. Each decoder gets a BluetoothGattCharacteristic whose value is
 * built from raw bytes; the first byte holds the flags that choose the unit and the optional
 * fields. The test then reads the named values back from the decoded result.
 */
package com.normelor.bpmeter

import android.bluetooth.BluetoothGattCharacteristic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndDecodersTest {

    /**
     * Every case uses the blood pressure measurement UUID. The decoders are called directly, so
     * only the value bytes matter.
     */
    private fun characteristic(vararg bytes: Int) = BluetoothGattCharacteristic(ADGattUUID.BloodPressureMeasurement, 0, 0)
            .apply { value = bytes.map { it.toByte() }.toByteArray() }

    @Test
    fun bloodPressureInMmHgOrKpaWithItsTimeStampAndPulse() {
        // flags: time stamp and pulse; 128/84 mmHg, MAP 99, 12 May 2019 08:30:05, pulse 70
        val reading = BloodPressureMeasurement.readCharacteristic(characteristic(0x06, 128, 0, 84, 0, 99, 0, 0xE3, 0x07, 5, 12, 8, 30, 5, 70, 0))
        assertEquals(128f, reading.getFloat("systolic"), 0f)
        assertEquals(84f, reading.getFloat("diastolic"), 0f)
        assertEquals(70f, reading.getFloat("pulseRate"), 0f)
        // The time stamp comes back split into six separate string fields.
        assertEquals(listOf("2019", "5", "12", "8", "30", "5"), listOf("year", "month", "day", "hours", "minutes", "seconds").map { reading.getString(it) })
        // kPa (SFLOAT 171 x 10^-1 = 17.1 kPa) without pulse
        val kpa = BloodPressureMeasurement.readCharacteristic(characteristic(0x01, 0xAB, 0xF0, 0x70, 0xF0, 0, 0))
        // kPa readings are converted to mmHg: 17.1 kPa × 7.5006 ≈ 128.3.
        assertEquals(128.3f, kpa.getFloat("systolic"), 0.1f)
        assertEquals(84.0f, kpa.getFloat("diastolic"), 0.1f)
        // Without the pulse flag, the pulse rate reads as 0 and the decode does not fail.
        assertEquals(0f, kpa.getFloat("pulseRate"), 0f)
    }

    @Test
    fun weightInKilogramsOrPoundsAndTheScalesOwnFormat() {
        val kg = WeightMeasurement.readCharacteristic(characteristic(0x02, 0xB0, 0x36, 0xE3, 0x07, 5, 12, 8, 30, 5))
        // The flag byte chooses the unit string, "kg" or "lbs", and the weight stays in that unit
        // without conversion.
        assertEquals("kg", kg.getString("unit"))
        assertEquals(70.0, kg.getDouble("weight"), 0.001)
        assertEquals(2019, kg.getInt("year"))
        val lbs = WeightMeasurement.readCharacteristic(characteristic(0x01, 0x98, 0x3A))
        assertEquals("lbs", lbs.getString("unit"))
        assertEquals(150.0, lbs.getDouble("weight"), 0.001)
        // The scale's own format has a separate decoder with its own byte layout.
        val custom = AndCustomWeightScaleMeasurement.readCharacteristic(characteristic(0x00, 0x8F, 0x02))
        assertEquals(65.5, custom.getDouble("weight"), 0.001)
    }

    @Test
    fun temperatureInCelsiusOrFahrenheitAndNoReadingAsZero() {
        assertEquals(36.8f, ThermometerMeasurement().getValues(characteristic(0x00, 0x70, 0x01)), 0.001f)
        // The Fahrenheit reading comes back in Celsius, accurate to within 0.05.
        assertEquals(37.0f, ThermometerMeasurement().getValues(characteristic(0x01, 0xDA, 0x03)), 0.05f)
        // All-zero bytes give 0, the same value the invalid marker gives below.
        assertEquals(0f, ThermometerMeasurement().getValues(characteristic(0x00, 0x00, 0x00)), 0f)
    }

    @Test
    fun theThermometersInvalidMarkerIsNoReading() {
        assertEquals(0f, ThermometerMeasurement().getValues(characteristic(0x00, 0x7F, 0x00)), 0f)
    }

    @Test
    fun bloodPressureRangesBmiAndHeights() {
        val helper = ANDDeviceHelper()
        // getBpRange returns a category number from systolic and diastolic. These five pairs pin
        // categories 1 to 5, including the mixed pairs 85/95 and 150/55.
        assertEquals(2, helper.getBpRange(118f, 76f))
        assertEquals(1, helper.getBpRange(85f, 55f))
        assertEquals(3, helper.getBpRange(145f, 95f))
        assertEquals(4, helper.getBpRange(85f, 95f))
        assertEquals(5, helper.getBpRange(150f, 55f))
        // 70 kg at 175 cm: 70 / 1.75² = 70 / 3.0625 ≈ 22.86. 154.32 lbs is about 70 kg, so it
        // gives the same BMI.
        assertEquals(22.86, helper.calculateBmi("kg", 70.0, "175", "CMS"), 0.01)
        assertEquals(22.86, helper.calculateBmi("lbs", 154.32, "175", "CMS"), 0.01)
        // A height of 0 gives a BMI of 0.0 instead of a division by zero.
        assertEquals(0.0, helper.calculateBmi("kg", 70.0, "0", "CMS"), 0.0)
        // The digits after the point are inches: 5.10 is 5 × 12 + 10 = 70.
        assertEquals("70.0", helper.convertDecimalHeightToInch("5.10"))
        // getBMIStatus maps 17, 22 and 27 to 1, 2 and 3, and maps 0 to 0.
        assertEquals(listOf(1, 2, 3, 0), listOf(17.0, 22.0, 27.0, 0.0).map { helper.getBMIStatus(it) })
    }
}
