/*
 * Wraps a BsInsSet built for one device, given by its mac and type, forwards battery, feature and
 * measurement requests to it, reports the connection state through the BaseCommCallback, and
 * disconnects through the BaseComm.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.ins.BsInsSet;
import com.ellelor.communication.ins.InsCallback;

public class BsControl implements DeviceControl {
	
	private final String className = getClass().getName();
	private Context context;
	private BaseComm baseComm;
	/**
	 * deviceMac and deviceType are passed to the callback in init, and deviceMac also to
	 * disconnect.
	 */
	private String deviceMac;
	private String deviceType;
	/**
	 * Built once in the constructor and set to null by destroy; every request method below goes
	 * through it.
	 */
	private BsInsSet insSet;
	private BaseCommCallback commCallback;
	
	/**
	 * bleComm and userName are not kept on this object; they only reach the BsInsSet.
	 */
	public BsControl(Context context,BaseComm mBaseComm,BleComm bleComm,String userName, String mac, String type, InsCallback insCallback, BaseCommCallback mBaseCommCallback) {
		this.baseComm = mBaseComm;
		this.context = context;
		this.deviceMac = mac;
		this.deviceType = type;
		this.commCallback = mBaseCommCallback;
		
		this.insSet = new BsInsSet(context,mBaseComm,bleComm,userName,mac, type, insCallback, mBaseCommCallback);
	}
	
	@Override
	public void init() {
		// No init step for this device: report the connection state right away.
		commCallback.onConnectionStateChange(deviceMac, deviceType, 1, 0, null);
	}
	
	/**
	 * After this runs, insSet and baseComm are null, so later calls to getBattery, getFeature,
	 * getMeasurement or disconnect throw NullPointerException; commCallback and deviceMac are
	 * kept.
	 */
	@Override
	public void destroy() {
		// Skips the call when destroy has already run.
		if(insSet != null){
			insSet.destroy();
		}
		insSet = null;
		context = null;
		baseComm = null;
	}
	
	@Override
	public void disconnect() {
		baseComm.disconnect(deviceMac);
	}
	
	public void getBattery(){
		insSet.getBattery();
	}
	
	public void getFeature(){
		insSet.getFeature();
	}
	
	public void getMeasurement(){
		insSet.getMeasurement();
	}
}
