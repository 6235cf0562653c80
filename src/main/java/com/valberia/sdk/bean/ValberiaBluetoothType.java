/*
 * Short string tags naming the two Bluetooth link types a device can use.
 */
package com.valberia.sdk.bean;

public class ValberiaBluetoothType {
	//蓝牙传统经典模式
	public static final String TYPE_FF = "ff";
	//蓝牙BLE模式
	public static final String TYPE_49 = "49";
}
