/*
 * Scans for Bluetooth LE devices and hands each named result to the caller, then builds a
 * model-specific device object and connects to it. init must run first on the same instance, or
 * startBluetoothSearch reports an error and stops. A search stores its callback in a field that
 * the scan listener reads for every result. An optional timer thread ends the scan after the given
 * time and reports completion. stopBluetoothSearch ends the scan and the timer. startCommunicate
 * asks two factories for the device object and its communication manager, links them, and
 * connects.
 */
package com.valberia.sdk.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.valberia.sdk.base.BaseCommunicateManager;
import com.valberia.sdk.base.ValberiaDevice;
import com.valberia.sdk.bean.CommunicateErrorCode;
import com.valberia.sdk.bean.SearchErrorCode;
import com.valberia.sdk.callback.BluetoothSearchCallback;
import com.valberia.sdk.callback.CommunicateCallback;
import com.valberia.sdk.factory.CommunicateManagerFactory;
import com.valberia.sdk.factory.ValberiaFactory;
import com.valberia.sdk.factory.UuidFactory;

/**
 * 用法：</p>
 * <ul>
 * <li>只需new 一个sdk对象就可以在应用中获取相应设备的连接供通信</li>
 * <li>具体用法见api</li>
 * </p>
 */
@SuppressLint("NewApi")public class ValberiaSdk {
	
	/**扫描时间 0：不计时*/
	private int overtime;
	/**正在连接的设备*/
	private ValberiaDevice targetDevice;
	private String TAG = "ValberiaSdk";
	/** 休眠线程*/
	private volatile Thread threadTimer;
	/**一个运行管理器，由工厂生产出*/
	private BaseCommunicateManager communicateManager = null;
	/**扫描错误回调*/
	private BluetoothSearchCallback callback;
	/**记录错误号*/
	private int errorCode;
	/**是否已经完成初始化*/	
	private boolean isInited = false;
	/**是清理数据*/
	public static boolean isDelete=false;
	/**获取sdk用户输入的设备类型*/
	public static  String type = "";
	/**是否扫描中  用于通过超时回调停止扫描*/
	private volatile boolean isSearching;
	/**
	 * Stores the device type where UuidFactory reads it and the delete flag in a static field, so
	 * every ValberiaSdk instance shares them; only the instance that called init can search.
	 */
	public void init(String type, boolean isDelete) {
		this.isInited = true;
		UuidFactory.type = type;
		ValberiaSdk.isDelete = isDelete;
	}

	/**
	 *     停止扫描设备
	 */
	public void stopBluetoothSearch() {
		// The same listener object passed to startLeScan has to be given here. isSearching is
		// cleared before the interrupt, so a timer whose sleep has already ended still skips
		// onSearchComplete.
		mBluetoothAdapter.stopLeScan(leScanCallback);
		isSearching = false;
		if (threadTimer != null) {
			threadTimer.interrupt();
		}
	}
	
	/**
	 * 开始蓝牙搜索
	 * @param callback：提供此次扫描的情况回调，包括扫描成功回调、扫描超时回调、扫描失败回调<br>扫描失败回调中包括以下几点<br>含义为：0不支持BLE;1未开启蓝牙 ;2接口未初始化;
	 * @param mills:超时时间,单位ms,0为不计时
	 * 
	 * */
	public void startBluetoothSearch(final BluetoothSearchCallback callback,int mills) {
		// On this path the callback and timeout kept from any earlier search stay unchanged.
		if (!isInited) {
			errorCode = SearchErrorCode.SDK_NOT_INIT;
			callback.onSearchError(errorCode);
			return;
		} 
		// The scan listener reads this field for every result, so a new search redirects results
		// to the newest callback.
		this.callback = callback;
		this.overtime = mills;
		// getDefaultAdapter returns null on hardware without Bluetooth, so no scan is started and
		// the only signal is this error code.
		if (mBluetoothAdapter == null) {
			callback.onSearchError(SearchErrorCode.BLUETOOTH_ADAPTER_NULL);
		}else if (!mBluetoothAdapter.isEnabled()) {
			callback.onSearchError(SearchErrorCode.BLUETOOTH_ADAPTER_NOT_ENABLE);
		}else{
			if(mBluetoothAdapter.isDiscovering()){
				mBluetoothAdapter.cancelDiscovery();
			}
			Log.e(TAG, "启动BLE搜索");
			mBluetoothAdapter.startLeScan(leScanCallback);
			isSearching = true;
			// A value of 0 or below starts no timer, and the scan runs until stopBluetoothSearch.
			// With 10000, the thread sleeps ten seconds, then stops the scan and reports
			// completion.
			if(overtime>0){
				threadTimer = new Thread(){
					public void run() {
						try {
							Thread.sleep(overtime);
						} catch (InterruptedException e) {
							return;
						}
						// If the scan was stopped by hand before the sleep ended, or a newer scan
						// owns the timer, onSearchComplete is not sent; an interrupted sleep ends
						// the timer.
						if(isSearching && threadTimer == this){
							stopBluetoothSearch();
							callback.onSearchComplete();
						}
					};
				};
				threadTimer.start();
			}
		}
		
	}

	/**
	 * This is read once when the instance is built, and every search and stop call uses it.
	 */
	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				// Results without a name are dropped. No deduplication happens here, so every
				// callback from the platform becomes a new ValberiaDevice.
				if(device.getName()!=null){
					ValberiaDevice contectDevice = new ValberiaDevice();
					contectDevice.setDevice(device);
					contectDevice.setRecord(scanRecord);
					contectDevice.setRssi(rssi);
					callback.onValberiaDeviceFound(contectDevice);
				}
		}
	};

	/**
	 * 与设备进行连接通信
	 * @param valberiaDevice:设备对象
	 * @param callback:通信的回调
	 */
	public void startCommunicate(Context context, ValberiaDevice valberiaDevice,
			final CommunicateCallback callback) {
		// The concrete device type is chosen from the scanned name. A null result means the name
		// matches no supported model.
		this.targetDevice = ValberiaFactory.getInstance().createContectDevice(
				valberiaDevice.getName());
		if (targetDevice != null) {
			// The factory returns a new object, so the BluetoothDevice and scan record are copied
			// over from the scan result.
			targetDevice.setDevice(valberiaDevice.getDevice());
			targetDevice.setRecord(valberiaDevice.getRecord());
			Log.e(TAG, "创建设备成功");
			communicateManager = CommunicateManagerFactory.getInstance()
					.createManager(context, targetDevice);
			if (communicateManager != null) {
				Log.e(TAG, "创建通信方式成功");
				// The manager has to be attached before connect, because connect, for example in
				// Valberia08ABT, calls straight into it.
				targetDevice.setCommunicationManager(communicateManager);
				targetDevice.connect(callback);
			} else {
				Log.e(TAG, "创建通信方式失败");
				errorCode = CommunicateErrorCode.NO_SUPPORTED_BLUETOOTH_TYPE;
				callback.onCommunicateFailed(errorCode);
			}
		} else {
			Log.e(TAG, "创建设备失败");
			errorCode = CommunicateErrorCode.NOT_SUPPORTED_DEVICE;
			callback.onCommunicateFailed(errorCode);
		}
	}

}
