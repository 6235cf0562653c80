/*
 * Abstract transport that the BLE and classic Bluetooth managers implement: connect with a
 * callback, send bytes, read data, disconnect.
 */
package com.valberia.sdk.base;

import android.bluetooth.BluetoothDevice;

import com.valberia.sdk.callback.CommunicateCallback;

public abstract class BaseCommunicateManager {

	public abstract void connect(BluetoothDevice targetDevice,
			CommunicateCallback callbac);

	public abstract void disconnect();

	public abstract void sendData(byte[] data);

	public abstract byte[] getData();

}
