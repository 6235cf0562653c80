/*
 * Turns the raw bytes of a blood pressure measurement GATT characteristic into a Bundle with the
 * keys systolic, diastolic and pulseRate (floats, mmHg and beats a minute) and day, month, year,
 * hours, minutes and seconds (text). The flags byte comes first: bit 0 set means kPa, bit 1 a time
 * stamp after the three pressures, bit 2 a pulse rate after that. Each pressure and the pulse rate
 * are SFLOATs; the time stamp is a uint16 year and five single bytes.
 */
package com.normelor.bpmeter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Locale;

class BloodPressureMeasurement extends ADGattService {

    private static final float MMHG_PER_KPA = 7.50062f;

    static Bundle readCharacteristic(BluetoothGattCharacteristic characteristic) {
        Bundle bundle = new Bundle();
        int offset = 0;
        int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        float unit = (flags & 0x01) == 0 ? 1f : MMHG_PER_KPA;
        bundle.putFloat("systolic", characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset) * unit);
        bundle.putFloat("diastolic", characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset + 2) * unit);
        // offset + 4 holds the mean arterial pressure, which the app does not use
        offset += 6;
        if ((flags & 0x02) != 0) {
            bundle.putString("year", String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)));
            bundle.putString("month", String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2)));
            bundle.putString("day", String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 3)));
            bundle.putString("hours", String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 4)));
            bundle.putString("minutes", String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 5)));
            bundle.putString("seconds", String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 6)));
            offset += 7;
        } else {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            bundle.putString("year", String.valueOf(calendar.get(Calendar.YEAR)));
            bundle.putString("month", String.valueOf(calendar.get(Calendar.MONTH) + 1));
            bundle.putString("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            bundle.putString("hours", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
            bundle.putString("minutes", String.valueOf(calendar.get(Calendar.MINUTE)));
            bundle.putString("seconds", String.valueOf(calendar.get(Calendar.SECOND)));
        }
        if ((flags & 0x04) != 0) {
            bundle.putFloat("pulseRate", characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset));
        }
        return bundle;
    }
}
