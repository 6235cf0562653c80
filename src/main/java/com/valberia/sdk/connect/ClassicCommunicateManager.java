/*
 * Runs a classic Bluetooth serial session for one ValberiaDevice. connect starts a thread listening
 * on the Serial Port Profile UUID, waits 500 ms, then starts a client thread that opens an RFCOMM
 * socket to the device. Once connected, a read thread takes the socket streams, waits 500 ms,
 * calls valberiaDevice.syncData and then forwards each chunk it reads to onDataReceived. sendData
 * uses the output stream that read thread stores, and disconnect closes the socket to end the
 * reading.
 */
package com.valberia.sdk.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.valberia.sdk.base.BaseCommunicateManager;
import com.valberia.sdk.base.ValberiaDevice;
import com.valberia.sdk.bean.CommunicateErrorCode;
import com.valberia.sdk.callback.CommunicateCallback;
import com.valberia.sdk.tools.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class ClassicCommunicateManager extends BaseCommunicateManager {

	public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
	private String TAG = "ClassicCommunicateManager";
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothSocket socket = null;
	private BluetoothServerSocket mserverSocket = null;
	private BluetoothSocket acceptedSocket = null;
	private BluetoothDevice device;
	private ValberiaDevice valberiaDevice;
	private InputStream in;
	private OutputStream out;
	private Context context;
	private Thread threadDelay;
	private boolean isReading = false;
	private CommunicateCallback callback;

	private ClientThread clientThread;
	private ServerThread serverThread;

	boolean isConnected = false;
	/**
	 * One receive buffer of 2048 bytes reused by every read, so each chunk is copied out before
	 * being passed on.
	 */
	byte[] buffer = new byte[2048];
	int bytes = 0;

	public ClassicCommunicateManager() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public ClassicCommunicateManager(Context context, ValberiaDevice facility) {
		this.device = facility.getDevice();
		this.context = context;
		this.valberiaDevice = facility;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	}

	@Override
	public void connect(BluetoothDevice device, CommunicateCallback callback) {

		Log.e(TAG, "启动连接");
		Log.e(TAG, "设备名称" + device.getName());
		this.callback = callback;

		serverThread = new ServerThread();
		serverThread.start();

		try {
			Thread.sleep(500);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}

		// The client starts 500 ms after the server thread and sleeps another 500 ms itself before
		// creating its socket.
		clientThread = new ClientThread();
		clientThread.start();
	}

	@Override
	public void disconnect() {
		closeThread();

	}

	@Override
	public void sendData(byte[] data) {
		// out is set only once ReadThread has the socket streams, so sends before that are only
		// logged.
		if (out != null) {
			try {
				out.write(data);
				Log.e(TAG, "写入命令" + Utils.bytesToHexString(data));

			} catch (IOException e) {

				Log.e(TAG, "写入失败");
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "建立连接失败");
		}

	}

	private class ClientThread extends Thread {
		@Override
		public void run() {

			try {

				Thread.sleep(500);

				// 00001101-0000-1000-8000-00805F9B34FB is the standard Serial Port Profile UUID,
				// the same one the server thread listens on.
				socket = device.createRfcommSocketToServiceRecord(UUID
						.fromString("00001101-0000-1000-8000-00805F9B34FB"));

				threadDelay = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(100000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
				threadDelay.start();

				// socket.connect blocks until connected or failed; reading starts only after it
				// returns.
				socket.connect();
				isReading = true;
				isConnected = true;
				new ReadThread().start();
			} catch (Exception e) {
				callback.onCommunicateFailed(CommunicateErrorCode.CONNECT_FAILED);
			}
		}
	}

	private class ReadThread extends Thread {
		@Override
		public void run() {
			Log.e(TAG, "设备连接上");

			try {
				in = socket.getInputStream();
				out = socket.getOutputStream();
				sleep(500);
				// The first sync command goes out 500 ms after the streams are obtained, from this
				// thread.
				valberiaDevice.syncData();

			} catch (Exception e) {
				Log.e(TAG, "获取流出错" + e.toString());
			}

			while (isReading) {
				try {
					in = socket.getInputStream();
					// in.read blocks until data arrives and returns how many bytes were filled, at
					// most 2048.
					bytes = in.read(buffer);

					if (bytes > 0) {

						Log.e(TAG, "读取到数组长度" + bytes);

						// Copies just the bytes read, for example 12 of the 2048, so the receiver
						// gets an exact-length array.
						byte[] rece = new byte[bytes];

						for (int i = 0; i < rece.length; i++) {
							rece[i] = buffer[i];
						}

						Log.e(TAG, "读取到设备数据" + Utils.bytesToHexString(rece));
						valberiaDevice.onDataReceived(rece);

					}
				} catch (Exception e) {
					e.printStackTrace();

					try {
						Log.e(TAG, "读取数据出现异常关闭流");
						// Any read error closes the input stream and ends the loop, which stops
						// reading until a new connection is made.
						in.close();

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}
			}
			Log.e(TAG, "DataRead线程关闭");

		}
	}

	private class ServerThread extends Thread {
		@Override
		public void run() {

			try {
				mserverSocket = mBluetoothAdapter
						.listenUsingRfcommWithServiceRecord(
								PROTOCOL_SCHEME_RFCOMM,
								UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

				// Blocks until an incoming RFCOMM connection arrives on this record, or until
				// closeThread closes the server socket.
				acceptedSocket = mserverSocket.accept();
				Log.e(TAG, "服务端连接成功");

			} catch (Exception e) {
				Log.e(TAG, "服务器连接失败");
				e.printStackTrace();
			}

		}
	}

	private void closeThread() {
		try {
			// Closing the socket makes the blocked read in ReadThread throw, and clearing
			// isReading keeps the loop from going on. The client thread creates the socket only
			// after its first 500 ms, so an early disconnect has none yet. Closing the server
			// socket ends a blocked accept and takes the service record away.
			if (socket != null)
				socket.close();
			if (mserverSocket != null)
				mserverSocket.close();
			if (acceptedSocket != null)
				acceptedSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		isReading = false;
		if (serverThread != null)
			serverThread.interrupt();

		if (clientThread != null)
			clientThread.interrupt();
	}

	@Override
	public byte[] getData() {

		return null;
	}

}
