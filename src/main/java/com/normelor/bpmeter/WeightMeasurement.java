/*
 * Turns the raw bytes of a weight measurement GATT characteristic into a Bundle with the keys
 * unit, weight, year, month, day, hours, minutes and seconds. readCharacteristic reads the flags
 * byte, then walks its bits from least significant upward, and each bit decides how the bytes
 * after it are read. One running offset ties the steps together, so fields must be consumed in
 * flag order: weight, then time stamp, then user ID.
 */
package com.normelor.bpmeter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.util.Calendar;
import java.util.Locale;

/**
 * Parses a weight measurement characteristic into a Bundle.
 */
class WeightMeasurement extends ADGattService {

    /**
     * Returns a new Bundle on every call; the characteristic's value must already hold the
     * received bytes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    static Bundle readCharacteristic(BluetoothGattCharacteristic characteristic) {
        Bundle bundle = new Bundle();

        int offset = 0;
        double convertValue = 0;
        int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        // The flags are padded to eight binary digits, so flagBits.length() is 8: flags 0x05
        // gives "00000101". When flags is 0 or 1 the time stamp branch still runs and puts the
        // date keys.
        String flagBits = Integer.toBinaryString(flags | 0x100).substring(1);

        //KG:unit, Pounds:unit, with/without time stamp no bit value
        for (int i = flagBits.length(); i > 0; i--) {
            // Because i counts down from the end, i == flagBits.length() is bit 0,
            // flagBits.length() - 1 is bit 1 and flagBits.length() - 2 is bit 2; higher bits match
            // no branch and are ignored.
            String bit = flagBits.substring(i - 1 , i );
            if (i == flagBits.length()) {
                // Bit 0 clear means kilograms at 0.005 per raw unit; set means pounds at 0.01 per
                // raw unit.
                if (bit.equals("0")) {
                    bundle.putString("unit", "kg");
                    convertValue = 0.005f;
                } else {
                    bundle.putString("unit", "lbs");
                    convertValue = 0.01f;
                }
                offset = offset + 1;  // 1 byte 8bit (0-7) ;KG:0bit, pounds: 1bit
                // Weight is an unsigned 16-bit little-endian value right after the flags byte, at
                // offsets 1 and 2, so offset ends at 3.
                int rawWeight = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
                offset = offset + 2; // 2 byte 16bit (8-23)
                // Example: raw 14000 in kg gives about 70.0, raw 15000 in lbs about 150.0.
                double mass = rawWeight * convertValue;
                Log.d("SN", "V :" + mass);
                bundle.putDouble("weight", mass);
            } else if (i == flagBits.length() - 1) {
                // Bit 1 set means a seven-byte time stamp follows the weight: year as uint16 at
                // offsets 3–4, then month, day, hours, minutes and seconds one byte each at
                // offsets 5–9. Each value is read twice from the same offset, once for the log and
                // once for the Bundle.
                if (bit.equals("1")) {
                    Log.d("SN", "Y :" + String.format("%04d", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)));
                    bundle.putInt("year", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset));
                    offset = offset + 2;
                    Log.d("SN", "M :" + String.format("%02d", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)));
                    bundle.putInt("month", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
                    offset = offset + 1;
                    Log.d("SN", "D :" + String.format("%02d", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)));
                    bundle.putInt("day", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
                    offset = offset + 1;
                    Log.d("SN", "H :" + String.format("%02d", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)));
                    bundle.putInt("hours", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
                    offset = offset + 1;
                    Log.d("SN", "M :" + String.format("%02d", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)));
                    bundle.putInt("minutes", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
                    offset = offset + 1;
                    Log.d("SN", "S :" + String.format("%02d", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)));
                    bundle.putInt("seconds", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
                    offset = offset + 1;
                } else {
                    // Bit 1 clear means the date and time come from the phone's clock instead;
                    // Calendar.MONTH counts from zero, hence the +1.
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    bundle.putInt("year", calendar.get(Calendar.YEAR));
                    bundle.putInt("month", calendar.get(Calendar.MONTH) + 1);
                    bundle.putInt("day", calendar.get(Calendar.DATE));

                    bundle.putInt("hours", calendar.get(Calendar.HOUR_OF_DAY));
                    bundle.putInt("minutes", calendar.get(Calendar.MINUTE));
                    bundle.putInt("seconds", calendar.get(Calendar.SECOND));
                }
            } else if (i == flagBits.length() - 2) {
                if (bit.equals("1")) {
                    // Bit 2 set means one user ID byte is logged and stepped over; it is not put
                    // in the Bundle.
                    Log.d("SN", "ID :" + String.format("%02d", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)));
                    offset = offset + 1;
                }
            }
        }
        return bundle;
    }
}
