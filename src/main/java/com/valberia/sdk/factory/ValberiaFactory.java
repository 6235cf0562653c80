/*
 * Maps a device name to a device object by substring: names containing NIBP01 or NIBP05 get
 * NIBP01, names containing NIBP03 or NIBP04 get Valberia08ABT, and anything else returns null.
 * Checks run in that order, so the first matching substring wins.
 */
package com.valberia.sdk.factory;

import com.valberia.sdk.base.ValberiaDevice;
import com.valberia.sdk.device.Valberia08ABT;
import com.valberia.sdk.device.NIBP01;

public class ValberiaFactory {

	private ValberiaFactory() {}

	private static class FacilityFactoryHolder {
		private static final ValberiaFactory instance = new ValberiaFactory();
	}

	public static ValberiaFactory getInstance() {
		return FacilityFactoryHolder.instance;
	}

	public ValberiaDevice createContectDevice(String deviceName) {
		ValberiaDevice mDevice = null;
		
		if (deviceName.contains("NIBP01")) {
			mDevice = new NIBP01();
		}else if (deviceName.contains("NIBP05")) {
			mDevice = new NIBP01();
		}
		
		else if (deviceName.contains("NIBP03")) {
			mDevice = new Valberia08ABT();
		}else if (deviceName.contains("NIBP04")) {
			mDevice = new Valberia08ABT();
		}
		return mDevice;
	}

}
