/*
 * Drives a pulse-oximeter connection. The constructor builds a PoInsSet for the device
 * instructions and registers a CommandCacheControl for this MAC in the shared
 * iHealthDevicesManager map. Each request method except getFeatures wraps a command object and
 * passes it to that cache control, along with the action names that end its wait: the expected
 * reply first, then any others, such as the error action. getFeatures calls the instruction set
 * directly and does not go through the cache.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.cache.CacheCommand;
import com.ellelor.communication.cache.CommandCacheControl;
import com.ellelor.communication.ins.InsCallback;
import com.ellelor.communication.ins.PoInsSet;
import com.ellelor.communication.manager.iHealthDevicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoControl implements DeviceControl {

	final private String				className		= getClass().getName();
	private BaseComm					baseComm;
	private Context						context;
	private String						mac;
	private String						type;
	private BaseCommCallback			callback;
	PoInsSet							insSet;
	private CommandCacheControl			cacheControl;

	public PoControl(Context context, BaseComm mBaseComm, BleComm bleComm, String userName, String mac, String protocol,
			InsCallback mInsCallback, BaseCommCallback mBaseCommCallback) {
		this.baseComm = mBaseComm;
		this.context = context;
		this.mac = mac;
		this.type = protocol;
		this.callback = mBaseCommCallback;
		insSet = new PoInsSet(context, mBaseComm, bleComm, userName, mac, protocol, mInsCallback, mBaseCommCallback);

		cacheControl = new CommandCacheControl(mac, protocol, PoProfile.ACTION_ERROR_PO);
		// Registering the cache under mac lets other code find it through the manager singleton.
		iHealthDevicesManager.getInstance().commandCacheControlMap.put(mac, cacheControl);
	}

	@Override
	public void destroy() {
		if (insSet != null) {
			insSet.destroy();
		}
		// The instruction set is destroyed before its reference is cleared, so getFeatures must
		// not run after destroy.
		insSet = null;
		context = null;
		baseComm = null;
	}

	@Override
	public void disconnect() {
		baseComm.disconnect(mac);
	}

	@Override
	public void init() {
		callback.onConnectionStateChange(mac, type, 1, 0, null);
	}

	public void getContinuous() {
		sendWithTimeout(new PoContinuousCommand(this), PoProfile.ACTION_CONTINUOUS_CPO, PoProfile.ACTION_ERROR_PO);
	}

	public void getSpotCheck() {
		sendWithTimeout(new PoSpotCheckCommand(this), PoProfile.ACTION_SPOT_CHECK_CPO, PoProfile.ACTION_ERROR_PO);

	}
	
	public void getRecord() {
		sendWithTimeout(new PoRecordCommand(this), PoProfile.ACTION_OFFLINEDATA_PO, PoProfile.ACTION_NO_OFFLINEDATA_PO, PoProfile.ACTION_ERROR_PO);
	}
	
	public void getBattery() {
		sendWithoutTimeout(new PoBatteryCommand(this), PoProfile.ACTION_BATTERY_PO, PoProfile.ACTION_ERROR_PO);
	}
	
	public void getFeatures() {
		 insSet.getFeatures();
	}

	/**
	 * Puts the reply action first and the extra actions after it, then queues the command with
	 * timeout value 4500; for example, getRecord builds [offlineData_po, noOfflineData_po,
	 * error_po].
	 */
	private void sendWithTimeout(CacheCommand command, String pkgName, String... actions) {
		List<String> acList = new ArrayList<String>(1);
		acList.add(pkgName);
		acList.addAll(Arrays.asList(actions));
		cacheControl.sendCommand(acList, 4500, command);
	}
	
	private void sendWithoutTimeout(CacheCommand command, String pkgName, String... actions) {
		List<String> acList = new ArrayList<String>(1);
		acList.add(pkgName);
		acList.addAll(Arrays.asList(actions));
		// Builds the same list as sendWithTimeout, but passes -1 as the timeout; in this class
		// only getBattery uses it.
		cacheControl.sendCommand(acList, -1, command);
	}
}
