/*
 * Holds one Bluetooth device with its record bytes, signal strength and callback, and travels
 * between components as a Parcelable. The communicate managers call its syncData and
 * onDataReceived hooks, which are empty here, so a plain instance ignores all device traffic.
 */
package com.valberia.sdk.base;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.Charset;

import com.valberia.sdk.callback.CommunicateCallback;
import com.valberia.sdk.callback.ContectDeviceInterface;

/**
 * 用户所连接的康泰克设备对象 可以根据设备的类型是否为0xff来用来区分康泰克设备厂商
 */
public class ValberiaDevice implements Parcelable, ContectDeviceInterface {
	public BluetoothDevice device;
	public String record;
	public int rssi;
	public CommunicateCallback callback;

	public ValberiaDevice() {

	}

	public void setRecord(byte[] record) {
		// The bytes become a String in ISO-8859-1, which maps each byte to one char, and getRecord
		// encodes them back the same way.
		this.record = new String(record, Charset.forName("ISO-8859-1"));
	}

	public byte[] getRecord() {
		return record.getBytes(Charset.forName("ISO-8859-1"));
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getRssi() {
		return rssi;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	/*
	 * 
	 * 蓝牙设备mac address
	 */
	public String getMac() {
		// getMac, getName and getType all read through device, so setDevice or unparceling must
		// come first.
		return device.getAddress();
	}

	/*
	 * 
	 * 蓝牙设备名称
	 */
	public String getName() {
		return device.getName();
	}

	/*
	 * 
	 * 蓝牙设备类型 classic
	 */
	public int getType() {

		return device.getType();
	}

	/**
	 * Every interface method below has an empty body on this class.
	 */
	@Override
	public void onDataReceived(byte[] data) {

	}

	@Override
	public void connect(CommunicateCallback callback) {

	}

	@Override
	public void syncData() {

	}

	@Override
	public void readtimeData() {

	}

	@Override
	public void sendData(byte[] data) {

	}

	@Override
	public void disconnect() {

	}

	@Override
	public void setCommunicationManager(
			BaseCommunicateManager communicationManager) {

	}

	// 对0-9数据补0操作
	public static String convertFomat(int num) {
		// Pads single digits for time display: 7 gives "07", 12 gives "12".
		if (num < 10) {
			return "0" + num;
		} else {
			return num + "";
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order device, record, rssi must match the reads in the private constructor;
		// callback is not written, so it is null after unparceling.
		dest.writeParcelable(device, flags);
		dest.writeString(record);
		dest.writeInt(rssi);
	}

	public static final Parcelable.Creator<ValberiaDevice> CREATOR = new Parcelable.Creator<ValberiaDevice>() {
		public ValberiaDevice createFromParcel(Parcel in) {
			return new ValberiaDevice(in);
		}

		public ValberiaDevice[] newArray(int size) {
			return new ValberiaDevice[size];
		}
	};

	private ValberiaDevice(Parcel in) {
		device = in.readParcelable(BluetoothDevice.class.getClassLoader());
		record = in.readString();
		rssi = in.readInt();
	}

}
