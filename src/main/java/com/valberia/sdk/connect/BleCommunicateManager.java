/*
 * Runs a BLE GATT session for one ValberiaDevice through a chain of callbacks. connect opens GATT
 * and starts a 20-second watchdog; on connection it discovers services, then finds the service
 * with its write and notify characteristics and enables notifications through the configuration
 * descriptor. When that descriptor write succeeds it calls valberiaDevice.syncData, and every
 * notification is forwarded to valberiaDevice.onDataReceived. errorCode records how far the chain
 * got, and the watchdog reports it as a failure if the link is still open after 20 seconds.
 */
package com.valberia.sdk.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.valberia.sdk.base.BaseCommunicateManager;
import com.valberia.sdk.base.ValberiaDevice;
import com.valberia.sdk.bean.CommunicateErrorCode;
import com.valberia.sdk.callback.CommunicateCallback;
import com.valberia.sdk.factory.UuidFactory;
import com.valberia.sdk.tools.Utils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BleCommunicateManager extends BaseCommunicateManager {

	public String TAG = "BleCommunicateManager";
	private BluetoothGatt mBluetoothGatt;
	private BluetoothDevice targetdDevice;
	private BluetoothGattService service;
	private BluetoothGattCharacteristic characteristic;
	private CommunicateCallback callback;
	private Context context;
	private Thread threadCountdown;
	/**
	 * Updated at each stage so the watchdog names the step that had not completed; connect
	 * overwrites this starting value.
	 */
	private int errorCode = 2;

	private Queue<byte[]> dataInfoQueue = new LinkedList<byte[]>();
	private BluetoothGattCharacteristic sendDataCharacteristic = null;
	private ValberiaDevice valberiaDevice;
	private ConcurrentLinkedQueue<Byte> queue = new ConcurrentLinkedQueue<Byte>();
	boolean isSynced = false;

	public BleCommunicateManager(Context context, ValberiaDevice contectDevice) {
		this.context = context;
		this.valberiaDevice = contectDevice;
		this.targetdDevice = contectDevice.getDevice();
	}

	private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {

			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.e(TAG, "设备连接上");
				// Service discovery is requested only after the link is up; from here a timeout is
				// reported as NO_SERVICE_FOUND.
				mBluetoothGatt.discoverServices();
				errorCode = CommunicateErrorCode.NO_SERVICE_FOUND;
			}
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.e(TAG, "设备断开");
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				final BluetoothGattDescriptor descriptor, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// The written value is compared as a hex string with the enable value, so only an
				// enabling write, not a disabling one, starts the sync.
				String value = Utils.bytesToHexString(descriptor.getValue());
				String eee = Utils
						.bytesToHexString(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				if (value.equals(eee)) {

					try {
						// Waits 100 ms on the callback thread before the first sync command;
						// errorCode then moves to UNKNOWN_ERROR because setup is complete.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					valberiaDevice.syncData();
					errorCode = CommunicateErrorCode.UNKNOWN_ERROR;
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			// The write and notify characteristics both come from the one service UuidFactory
			// names; sendData depends on sendDataCharacteristic being set here.
			service = mBluetoothGatt.getService(UuidFactory.getServiceUuid());
			if (service == null) {
				return;
			}
			sendDataCharacteristic = service.getCharacteristic(UuidFactory
					.getWriteUuid());
			characteristic = service.getCharacteristic(UuidFactory.getNotifyUuid());
			errorCode = CommunicateErrorCode.NOTIFY_FAILED;
			setNotify(service, characteristic, true);

		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				final BluetoothGattCharacteristic characteristic) {

			valberiaDevice.onDataReceived(characteristic.getValue());

		}

	};

	@Override
	public void connect(BluetoothDevice targetDevice, CommunicateCallback callbac) {
		this.callback = callbac;
		// The device comes from the ValberiaDevice given to the constructor; the targetDevice
		// argument is not read.
		mBluetoothGatt = targetdDevice.connectGatt(context, false, gattCallback);
		errorCode = CommunicateErrorCode.CONNECT_FAILED;

		threadCountdown = new Thread() {
			@Override
			public void run() {
				try {
					// The watchdog fires after 20 s whatever the outcome: if mBluetoothGatt is
					// still non-null then, it closes the link and reports errorCode as a failure,
					// so a session that ends normally must call disconnect first.
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mBluetoothGatt != null) {
					disconnect();
					callback.onCommunicateFailed(errorCode);
				}

			}
		};
		threadCountdown.start();

	}

	@Override
	public void disconnect() {
		Log.e(TAG, "主动断开连接");
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			// Setting the field to null is what the watchdog checks, and it makes a second
			// disconnect do nothing.
			mBluetoothGatt = null;
		}
	}

	@Override
	public void sendData(byte[] data) {
		
		if ((data[0] & 0xFF) == 0x80)
			queue.clear();
		writeCharacteristic(UuidFactory.getWriteUuid(), data);

	}

	@Override
	public byte[] getData() {
		return null;
	}

	public void writeCharacteristic(UUID uuid, byte[] value) {

		// Values of up to 20 bytes are written in one call; longer ones are split into 20-byte
		// packets stored in dataInfoQueue.
		if (dataInfoQueue != null && value.length > 20) {
			dataInfoQueue.clear();
			dataInfoQueue = splitPacketFor20Byte(value);
			new Thread(runnable).start();
		} else if (value.length <= 20) {

			sendDataCharacteristic.setValue(value);
			mBluetoothGatt.writeCharacteristic(sendDataCharacteristic);

		}
	}

	/**
	 * 设置通知特征
	 * 
	 * @param service
	 * @param characteristic
	 * @param enable
	 */
	public boolean setNotify(final BluetoothGattService service,
			final BluetoothGattCharacteristic characteristic, boolean enable) {
		boolean success = false;
		// Notifications need both the local switch and a write of the enable value to the standard
		// Client Characteristic Configuration descriptor 0x2902; the result of that write arrives
		// in onDescriptorWrite.
		if (mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(UUID
							.fromString("00002902-0000-1000-8000-00805f9b34fb"));


			if (descriptor != null) {
				descriptor
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

				if (mBluetoothGatt.writeDescriptor(descriptor)) {
					success = true;
				}
			}
		}
		// True only when the local switch succeeded, the descriptor exists and the descriptor
		// write was accepted for sending.
		return success;
	}

	private void send() {
		// dataInfoQueue不为空时发送队首一包
		if (dataInfoQueue != null && !dataInfoQueue.isEmpty() && dataInfoQueue.peek() != null) {
			// Takes the head packet of dataInfoQueue and uses the acknowledged write type.
			sendDataCharacteristic.setValue(dataInfoQueue.poll());
			sendDataCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			// 重试写入直到成功
			boolean isWrite = false;
			// Retries every 3 ms until the stack accepts the write, since it refuses one while
			// another is pending.
			while (!isWrite) {
				isWrite = mBluetoothGatt.writeCharacteristic(sendDataCharacteristic);
				Log.e("发送的一包数据", Utils.bytesToHexString(sendDataCharacteristic.getValue())
						+ "数据长度" + sendDataCharacteristic.getValue().length);
				try {
					Thread.sleep(3);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将长度大于20个字节的byte[]拆分小于等于20个字节的包
	 * 
	 * @param data
	 *            byte[]
	 * @return Queue<byte[]>
	 * */
	private Queue<byte[]> splitPacketFor20Byte(byte[] data) {
		// Cuts data into 20-byte packets in order: 45 bytes give 20, 20 and 5. Null input gives an
		// empty queue, while a zero-length array still gives one empty packet because the do-while
		// body runs once.
		Queue<byte[]> dataInfoQueue = new LinkedList<byte[]>();
		int index = 0;
		if (data != null) {
			byte[] surplusData;// 剩余字节
			byte[] currentData;// 当前需要组装发送的字节

			do {
				surplusData = new byte[data.length - index];
				System.arraycopy(data, index, surplusData, 0, data.length
						- index);
				if (surplusData.length <= 20) {
					currentData = new byte[surplusData.length];
					System.arraycopy(surplusData, 0, currentData, 0,
							surplusData.length);
					index = index + surplusData.length;
				} else {
					currentData = new byte[20];
					System.arraycopy(data, index, currentData, 0, 20);
					index = index + 20;
				}
				dataInfoQueue.offer(currentData);
			} while (index < data.length);
		}

		return dataInfoQueue;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {

			while (dataInfoQueue != null && !dataInfoQueue.isEmpty()) {
				send();
			}

		}
	};
}
