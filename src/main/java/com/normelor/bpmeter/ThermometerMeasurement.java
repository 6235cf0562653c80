/*
 * Decodes a temperature measurement characteristic into a float: a flags byte at offset 0 selects
 * the unit branch and an SFLOAT at offset 1 holds the reading.
 */
package com.normelor.bpmeter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.support.annotation.RequiresApi;

class ThermometerMeasurement {
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    float getValues(BluetoothGattCharacteristic ch) {
        int offset = 0;
        int flags = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        String flagBits = Integer.toBinaryString(flags);
        // Only the last binary digit, bit 0, is kept; it chooses between plain scaling and the
        // conversion branch below.
        String unitBit = flagBits.substring(flagBits.length() - 1, flagBits.length());
        float temp = ch.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, ++offset);
        if (temp != (float) 0x7f && temp != (float) 0xff && temp != 0) {
            // Readings of zero or below are returned as 0, and positive ones are divided by 10:
            // 370 becomes 37.0, and with bit 0 set 986 becomes 98.6 and then about 37.0.
            if (temp > 0) {
                if (unitBit.equalsIgnoreCase("0")) {
                    temp = temp / 10;
                } else {
                    // Fahrenheit reading, converted to Celsius
                    temp = (temp / 10 - 32) * 0.556f;
                }
            } else {
                temp = 0;

            }
        } else {
            // The invalid markers are no reading, returned as 0 like a zero reading.
            temp = 0;
        }
        return temp;
    }
}
