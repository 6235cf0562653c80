/*
 * Controls one connected scale of this model through a per-MAC command cache. The constructor
 * creates that cache and registers it in the manager's shared map, next to an instruction set
 * built from the same parameters. Battery and measurement requests are queued on the cache with
 * callbacks that hold this control, while the feature request goes straight to the instruction
 * set. init opens no channel; it only reports a connection state change for this MAC and model
 * through the supplied callback.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.cache.CommandCache;
import com.ellelor.communication.cache.CommandCallback;
import com.ellelor.communication.ins.HsInsSet;
import com.ellelor.communication.ins.InsCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HsControl implements DeviceControl {
	private final String className = getClass().getName();
	/**消息通信**/
	private BaseComm comm; 
	/**上下文环境**/
	private Context context;
	/**设备型号**/
	private String type;
	/**设备MAC地址**/
	private String mac;
	/**设备指令集合**/
	HsInsSet insSet;
	/**当前连接设备指令缓存实例**/
	private CommandCache commandCache;
	/**消息通知回调**/
	private BaseCommCallback commCallback;

	public HsControl(Context mContexts, BaseComm mHsSet, BleComm mBleSet,
			String mAccont, String mMac, String mModel, InsCallback mInsCallback,
			BaseCommCallback mBaseCommCallback) {
		this.comm = mHsSet;
		this.context = mContexts;
		this.mac = mMac;
		this.type = mModel;
		this.commCallback=mBaseCommCallback;
		insSet = new HsInsSet(mContexts, mHsSet, mBleSet, mAccont, mMac, mModel, mInsCallback, mBaseCommCallback);
		commandCache = new CommandCache(mMac,mModel,"error_hs");
		iHealthDevicesManager.getInstance().commandCacheControlMap.put(mMac, commandCache);
	}

	@Override
	public void init() {
		commCallback.onConnectionStateChange(mac, type, 1, 0, null);
	}

	@Override
	public void disconnect() {
		comm.disconnect(mac);
	}

	/**
	 * 获取设备电量
	 */
	public void getBattery() {
		// Battery requests pass -1 as the timing argument, unlike measurement requests.
		sendCommand(new HsBatteryCallback(this),"battery_chs");
	}

	/**
	 * 获取设备特征信息
	 */
	public void getFeature() {
		insSet.getFeature();
	}

	public void getMeasurement(){
		sendTimedCommand(new HsMeasurementCallback(this), "com.msg.chs.measurement");
	}

	private void sendCommand(CommandCallback cmdCallbcak, String baseIns, String... params) {
		List<String> inss = new ArrayList<String>(1);
		inss.add(baseIns);
		inss.addAll(Arrays.asList(params));
		commandCache.executeCommand(inss, -1,cmdCallbcak);
	}

	/**
	 * Builds the list the same way as sendCommand but passes 4500 as the timing argument, so
	 * getMeasurement sends the one-element list com.msg.chs.measurement with 4500.
	 */
	private void sendTimedCommand(CommandCallback cmdCallbcak, String baseIns, String... params) {
		List<String> inss = new ArrayList<String>(1);
		inss.add(baseIns);
		inss.addAll(Arrays.asList(params));
		commandCache.executeCommand(inss, 4500,cmdCallbcak);
	}

	@Override
	public void destroy() {
		if (insSet != null) {
			insSet.destroy();
		}
		// commandCache, mac and type are kept. disconnect needs comm and getFeature needs insSet,
		// so both must be called before destroy.
		insSet = null;
		context = null;
		comm = null;
	}
}
