/*
 * Supplies the service, write and notify UUIDs for a BLE link, chosen by the static type string
 * that callers set before asking. An empty type yields null from all three getters, and "49"
 * selects the 49535343 data-channel constants. "ff" or any other value selects the ff-series
 * strings, which are parsed into a new UUID on each call.
 */
package com.valberia.sdk.factory;

import java.util.UUID;

public class UuidFactory {
	private static final String writeChar = "0000ff01-0000-1000-8000-00805f9b34fb";
	private static final String notifyChar = "0000ff02-0000-1000-8000-00805f9b34fb";
	private static final String serviceUuid = "0000ff12-0000-1000-8000-00805f9b34fb";
	/**
	 * Must never be null, since every getter calls equals on it; one value is shared by all
	 * callers in the process.
	 */
	public static String type = "";
	public static final UUID SERVICE_GENERIC_ACCESS = UUID
			.fromString("00001800-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_GENERIC_ATTRIBUTE = UUID
			.fromString("00001801-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_DEVICE_INFO = UUID
			.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public static final UUID SERVICE_DATA_CHANNEL = UUID
			.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
	public static final UUID CHARACTERISTIC_DATA_IN = UUID
			.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");// CHARACTERISTIC_DATA_IN=writeChar
	public static final UUID CHARACTERISTIC_DATA_OUT = UUID
			.fromString("49535343-1e4d-4bd9-ba61-23c647249616");
	public static final UUID CCDD = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Returns the characteristic that commands are written to.
	 */
	public static UUID getWriteUuid() {

		if (type.equals("")) {
			return null;
		}else if (type.equals("ff")) {
			return  UUID.fromString(writeChar);
		}
		else if (type.equals("49")) {
			return CHARACTERISTIC_DATA_IN;
		}
			return UUID.fromString(writeChar);
	}

	public static UUID getNotifyUuid() {
		if (type.equals("")) {
			return null;
		}else if (type.equals("ff")) {
			return  UUID.fromString(notifyChar);
		}
		else if (type.equals("49")) {
			return CHARACTERISTIC_DATA_OUT;
		}
		return UUID.fromString(notifyChar);
	}

	public static UUID getServiceUuid() {
		if (type.equals("")) {
			return null;
		}else if (type.equals("ff")) {
			return  UUID.fromString(serviceUuid);
		}
		else if (type.equals("49")) {
			return SERVICE_DATA_CHANNEL;
		}
		return UUID.fromString(serviceUuid);
	}

}
