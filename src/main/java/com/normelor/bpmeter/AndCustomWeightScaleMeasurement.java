/*
 * Decodes the custom weight-scale measurement characteristic into a Bundle. readCharacteristic
 * reads a flags byte, then walks its bits from the least significant upward. Each recognised bit
 * consumes the next field of the value, so the read offset stays in step with the layout. The
 * resulting keys are unit, weight, and year through seconds, which BleService broadcasts.
 */
package com.normelor.bpmeter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.util.Calendar;
import java.util.Locale;

class AndCustomWeightScaleMeasurement extends ADGattService {


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    static Bundle readCharacteristic(BluetoothGattCharacteristic ch) {
        Bundle values=new Bundle();
        int offset = 0;
        // Byte 0 holds the flags, and every later field starts at offset 1 or beyond.
        int flags = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        String flagBits = Integer.toBinaryString(flags | 0x100).substring(1);
        // The flags are padded to eight binary digits, so the string's last character is bit 0.
        // Walking from the end, the loop visits bit 0, then bit 1, then bit 2, and so on up to
        // bit 7; flags 0x01 gives "00000001", so the timestamp branch also runs.
        for (int i = flagBits.length(); i > 0; i--) {
            String bit = flagBits.substring(i - 1, i);
            // Bit 0 only selects the unit label, because the scale factor is 0.1 in both branches.
            if (i == flagBits.length()) {
                double multiplier;
                if (bit.equals("0")) {
                    multiplier = 0.1f;
                    values.putString("unit","kg");
                } else {
                    multiplier = 0.1f;
                    values.putString("unit","lbs");

                }
                double weight;
                // The pre-increment skips the flags byte and reads the UInt16 at offset 1; a raw
                // 655 yields about 65.5. offset then becomes 3, where any timestamp begins.
                weight = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, ++offset) * multiplier;
                Log.d("SN", "V :" + weight);
                values.putDouble("weight",weight);
                offset += 2;
            } else if (i == flagBits.length() - 1) {
                if (bit.equals("1")) {
                    Log.d("SN", "Y :" + String.format("%04d", (ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset))));
                    values.putInt("year",ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset));
                    offset += 2;
                    Log.d("SN", "M :" + String.format("%02d", (ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset))));
                    values.putInt("month",ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
                    offset++;
                    Log.d("SN", "D :" + String.format("%02d", (ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset))));
                    values.putInt("day",ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
                    offset++;
                    Log.d("SN", "H :" + String.format("%02d", (ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset))));
                    values.putInt("hours",ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));
                    offset++;
                    Log.d("SN", "M :" + String.format("%02d", (ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset))));
                    values.putInt("minutes",ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));

                    offset++;
                    Log.d("SN", "S :" + String.format("%02d", (ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset))));
                    values.putInt("seconds",ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset));

                    offset++;
                } else {
                    // Without a device timestamp the current local time is stored instead;
                    // Calendar.MONTH counts from zero, so 1 is added to give January as 1.
                    Calendar cal=Calendar.getInstance(Locale.getDefault());
                    values.putInt("year",cal.get(Calendar.YEAR));
                    values.putInt("month",cal.get(Calendar.MONTH)+1);
                    values.putInt("day",cal.get(Calendar.DAY_OF_MONTH));
                    values.putInt("hours",cal.get(Calendar.HOUR_OF_DAY));
                    values.putInt("minutes",cal.get(Calendar.MINUTE));
                    values.putInt("seconds",cal.get(Calendar.SECOND));
                }
            } else if (i == flagBits.length() - 2) {
                // Bit 2 marks a one-byte ID that is only logged and skipped by advancing offset;
                // higher bits are visited but ignored.
                if (bit.equals("1")) {
                    Log.d("SN", "ID :" + String.format("%02d", (ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset))));
                    offset++;
                }

            }
        }
        return values;
    }




}
