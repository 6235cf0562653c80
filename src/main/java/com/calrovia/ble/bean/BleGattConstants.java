/*
 * Holds the fixed identifiers for talking over Bluetooth Low Energy to the supported scales, blood
 * pressure monitors, pedometers, height meters and glucose meters. These are service and
 * characteristic UUIDs, the descriptor used to switch notifications on, and one-byte command codes
 * for the download characteristic. Every UUID is a short value placed into the standard Bluetooth
 * base UUID, so all of them share the same trailing groups and differ only in the first group. The
 * class keeps no state and has no methods, and each value is built once when the class is
 * initialised. The product-operation subcommand bytes reuse 0x00 to 0x03, which also appear as
 * top-level command codes, so a byte value alone does not tell which constant it is.
 */
package com.calrovia.ble.bean;

import java.util.UUID;

/**
 * The byte fields are compile-time constants and get inlined into classes that use them, so
 * changing one means recompiling those callers, while the UUID fields are resolved at run time.
 * UUID objects are immutable but must be compared with equals(), not ==, because a UUID parsed
 * elsewhere from the same text is a different object.
 */
public class BleGattConstants {
	/******************************************************************************************************************************************/
	/**
	 * <p>
	 * 设备详细信息
	 */
	public static final UUID DEVICEINFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 下载信息或命令 characteristic
	 */
	public static final UUID DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID = UUID.fromString("00008a81-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 读取信息或提示character
	 */
	public static final UUID UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID = UUID.fromString("00008a82-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 可通知描述
	 */
	public static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 体重计实时监测的身体数据 service id
	 */
	public static final UUID WEIGHT_SCALE_SERVICE_UUID = UUID.fromString("00007802-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 体重计实时监测的身体数据 characteristic id
	 */
	public static final UUID WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a21-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 体重计追加测量数据 characteristic id
	 */
	public static final UUID WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a22-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 体重计中间状态的身体数据 characteristic id
	 */
	public static final UUID INTERMEDIATE_WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a23-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 体重计 feature characteristic id
	 */
	public static final UUID WEIGHT_SCLAE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008a20-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 血压计 service id
	 */
	public static final UUID BLOOD_PRESSURE_SERVICE_UUID = UUID.fromString("00007809-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 血压计实时监测的身体数据 characteristic id
	 */
	public static final UUID BLOOD_PRESSURE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a91-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 血压计中间袖带压力 characteristic id
	 */
	public static final UUID INTERMEDIATE_CUFF_PRESSURE_CHARACTERISTIC_UUID = UUID.fromString("00008a92-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 血压计 feature characteristic id
	 */
	public static final UUID BLOOD_PRESSURE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008a90-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * pedometer service id
	 */
	public static final UUID PEDOMETER_SERVICE_UUID = UUID.fromString("00007801-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * pedometer data characteristic id
	 */
	public static final UUID PEDOMETER_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a11-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * pedometer feature characteristic id
	 */
	public static final UUID PEDOMETER_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008a10-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * kitchen scale service id
	 */
	public static final UUID KITCHEN_SCALE_SERVICE_UUID = UUID.fromString("0000780a-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * kitchen scale measure result characteristic id
	 */
	public static final UUID KITCHEN_SCALE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008aa1-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * kitchen scale measure intermediate value
	 */
	public static final UUID KITCHEN_SCALE_INTERMEDIATE_CHARACTERISTIC_UUID = UUID.fromString("00008aa2-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * kitchen scale feature characteristic id
	 */
	public static final UUID KITCHEN_SCALE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008aa0-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 身高计实时监测的身高数据 service id
	 */
	public static final UUID HEIGHT_SERVICE_UUID = UUID.fromString("00007803-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 身高计实时监测的身高数据 characteristic id
	 */
	public static final UUID HEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a31-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 身高计中间状态的身高数据 characteristic id
	 */
	public static final UUID INTERMEDIATE_HEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00008a32-0000-1000-8000-00805f9b34fb");
	/**
	 * <p>
	 * 身高计 feature characteristic id
	 */
	public static final UUID HEIGHT_SCLAE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00008a30-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 体脂秤service id
	 */
	public static final UUID FAT_SCALE_A3_SERVICE_UUID = UUID.fromString("00007892-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 血压计 service id
	 */
	public static final UUID BLOOD_PRESSURE_A3_SERVICE_UUID = UUID.fromString("00007889-0000-1000-8000-00805f9b34fb");

	/**
	 * This is not the same as WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID, whose first group ends
	 * in 8a21 while this one ends in 8A24, so a characteristic that matches one of them never
	 * matches the other.
	 */
	public static final UUID WEIGHT_SCALE_MEASUREMENT_UUID = UUID.fromString("00008A24-0000-1000-8000-00805f9b34fb");
	/**
	 * UUID.fromString reads hex digits without regard to case, so this equals
	 * WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID (8a22). equals() and hashCode() agree
	 * for the two, so either name finds the same entry when used as a map key.
	 */
	public static final UUID WEIGHT_SCALE_APPEND_MEASUREMENT_UUID = UUID.fromString("00008A22-0000-1000-8000-00805f9b34fb");

	/** GATT标准服务 设备信息UUID */
	public static final UUID DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
	/**
	 * Model Number characteristic of the standard Device Information service named by
	 * DEVICEINFO_SERVICE_UUID; like the manufacturer entry above, its value is a text string.
	 */
	public static final UUID DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
	/**
	 * Serial Number characteristic in the same Device Information service; its value is text, so a
	 * reader decodes the bytes as characters rather than as numbers.
	 */
	public static final UUID DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
	/**
	 * Hardware Revision characteristic. The fields are not declared in numeric order (2a27 comes
	 * before 2a26), so code should not rely on field order to walk the range.
	 */
	public static final UUID DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
	/**
	 * Firmware Revision characteristic of the Device Information service, holding a text string
	 * like the other revision entries.
	 */
	public static final UUID DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	/**
	 * Software Revision characteristic, the last of the text-valued revision entries in this
	 * group.
	 */
	public static final UUID DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
	/**
	 * System ID characteristic; unlike the string entries above, the standard defines this value
	 * as eight binary bytes, so it must not be decoded as text.
	 */
	public static final UUID DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
	/**
	 * PnP ID characteristic, a binary record of seven bytes in the standard; it is the only entry
	 * in this group outside the 2a23 to 2a29 run.
	 */
	public static final UUID DEVICEINFO_SERVICE_PNP_ID_CHARACTERISTIC_UUID = UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb");

	/***************************************************** glucose key<br>
	 * <br>
	 * Glucose Service:
	 * <p>
	 * 血糖 标准 service
	 */
	public static final UUID GLUCOSE_SEVICE_UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");

	/***************************************************** Glucose Characteristic: */
	/**
	 * <p>
	 * 血糖值的几个字段内容
	 */
	public static final UUID GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 血糖其他的几个字段内容
	 */
	public static final UUID GLUCOSE_MEASUREMENT_CONTEXT_CHARACTERISTIC_UUID = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 血糖 features
	 */
	public static final UUID GLUCOSE_FEATURE_CHARACTERISTIC_UUID = UUID.fromString("00002a51-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * 通用体脂秤 service id
	 */
	public static final UUID GENERIC_FAT_SCALE_SERVICE_UUID = UUID.fromString("000078a2-0000-1000-8000-00805f9b34fb");

	/**
	 * <p>
	 * A4计步设备的服务和特征值
	 */
	public static final UUID PEDOMETER_SERVICE_UUID_A4 = UUID.fromString("0000A400-0000-1000-8000-00805f9b34fb");// A4服务服务UUID
	/**
	 * Characteristic under PEDOMETER_SERVICE_UUID_A4 that supplies step counts. Its hex is
	 * uppercase, which UUID.fromString accepts, so comparing it with UUIDs parsed from lowercase
	 * text still succeeds.
	 */
	public static final UUID PEDOMETER_CHARACTERISTIC_UUID_A4 = UUID.fromString("0000A402-0000-1000-8000-00805f9b34fb"); // A4获取步数特征值UUID
	/**
	 * Write characteristic of the same A4 service. It sits at A401, one below the step
	 * characteristic at A402, so the two must not be swapped when writing commands and reading
	 * step data.
	 */
	public static final UUID PEDOMETER_WRITE_CHARACTERISTIC_UUID_A4 = UUID.fromString("0000A401-0000-1000-8000-00805f9b34fb"); // A4写特征值UUID

	/**
	 * <p>
	 * 微信计步设备的服务和特征值
	 */
	public static final UUID PEDOMETER_SERVICE_UUID_WECHAT = UUID.fromString("0000FEE7-0000-1000-8000-00805f9b34fb");// 微信计步服务服务UUID

	/***************************************************** 以下为下载信息命令的一些常量
	 * <p>
	 * 当前时间
	 */
	public static final byte DOWNLOAD_INFORMATION_CURRENT_TIME_COMMAND = 0x01;
	/**
	 * utc 时间
	 */
	public static final byte DOWNLOAD_INFORMATION_UTC_COMMAND = 0x02;

	/**
	 * 使用者名字
	 */
	public static final byte DOWNLOAD_INFORMATION_USER_NAME_COMMAND = 0x03;

	/**
	 * 使用者个人信息
	 */
	public static final byte DOWNLOAD_INFORMATION_USER_MESSAGE_COMMAND = 0x04;

	/**
	 * 当前状态
	 */
	public static final byte DOWNLOAD_INFORMATION_CURRENT_STATE_COMMAND = 0x05;

	/**
	 * 目标状态
	 */
	public static final byte DOWNLOAD_INFORMATION_TARGET_STATE = 0x06;

	/**
	 * 天目标
	 */
	public static final byte DOWNLOAD_INFORMATION_DAY_TARGET_COMMAND = 0x07;

	/**
	 * 周目标
	 */
	public static final byte DOWNLOAD_INFORMATION_WEEK_TARGET_COMMAND = 0x08;

	/**
	 * 设备名称
	 */
	public static final byte DOWNLOAD_INFORMATION_DEVICE_NAME_COMMAND = 0x09;

	/**
	 * 命令操作结果
	 */
	public static final byte DOWNLOAD_INFORMATION_RESULT_COMMAND = 0x20;

	/**
	 * 广播id
	 */
	public static final byte DOWNLOAD_INFORMATION_BROADCAST_ID_COMMAND = 0x21;

	/**
	 * 断开使能
	 */
	public static final byte DOWNLOAD_INFORMATION_ENABLE_DISCONNECT_COMMAND = 0x22;

	/**
	 * 产品操作
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_COMMAND = 0x40;
	/**
	 * 使用者删除设备记忆数据命令
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_DELETE_ALL_MEMORY_DATA_SUBCOMMAND = 0x01;
	/**
	 * 关机支令
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_POWER_OFF_SUBCOMMAND = 0x02;

	/**
	 * 飞行模式支令
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_FLIGHT_MODE_SUBCOMMAND = 0x03;
	/**
	 * invalid operating instructions in the product
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_INVALID_SUBCOMMAND = 0x00;

	/***************************************************** product information operations
	 * <p>
	 * display and function settings
	 */
	public static final byte DOWNLOAD_INFORMATION_DISPLAY_AND_FUNCTION_COMMAND = 0x41;

	/****************************************************** product user settings
	 * <p>
	 * drinking reminder settings
	 */
	public static final byte DOWNLOAD_INFORMATION_DRINKING_REMINDER_COMMAND = 0x43;

	/**
	 * exercise reminder settings
	 */
	public static final byte DOWNLOAD_INFORMATION_EXERCISE_REMINDER_COMMAND = 0x44;

	/**
	 * device alarm
	 */
	public static final byte DOWNLOAD_INFORMATION_ALARM_CLOCK_COMMAND = 0x42;

	/**
	 * Command receives confirmation information, or result
	 */
	public static final byte DOWNLOAD_INFORMATION_COMFIRM_INFORMATION_COMMAND = 0x50;

	/**
	 * Claim user number in product
	 */
	public static final byte DOWNLOAD_INFORMATION_CLAIM_USER_NUMBER_IN_PRODUCT_COMMAND = 0x51;
	/**
	 * Claim user number and set information in product
	 */
	public static final byte DOWNLOAD_INFORMATION_CLAIM_USER_NUMBER_AND_SET_INFORMATION_IN_PRODUCT = 0x52;

	/**
	 * Delete paired information
	 */
	public static final byte DOWNLOAD_INFORMATION_DELETE_PAIRED_INFORMATION_COMMAND = 0x53;

}
