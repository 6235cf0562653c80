/*
 * Lazily creates one factory instance through a holder class and builds the link manager that
 * matches a device's type code. Codes 1 and 3 get ClassicCommunicateManager and code 2 gets
 * BleCommunicateManager. Any other code returns null, so callers must check the result before use.
 */
package com.valberia.sdk.factory;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valberia.sdk.base.BaseCommunicateManager;
import com.valberia.sdk.base.ValberiaDevice;
import com.valberia.sdk.connect.BleCommunicateManager;
import com.valberia.sdk.connect.ClassicCommunicateManager;

@SuppressLint("NewApi")
public class CommunicateManagerFactory {

	private CommunicateManagerFactory() {}

	private static class FactoryHolder {
		private static final CommunicateManagerFactory instance = new CommunicateManagerFactory();
	}

	public static CommunicateManagerFactory getInstance() {
		// The holder class is initialized on the first call, and the JVM does that only once.
		return FactoryHolder.instance;
	}

	public BaseCommunicateManager createManager(Context context,
			ValberiaDevice contectDevice) {
		BaseCommunicateManager baseManager = null;
		switch (contectDevice.getType()) {
		case 1:
			baseManager = new ClassicCommunicateManager(context, contectDevice);
			break;

		case 2:
			baseManager = new BleCommunicateManager(context, contectDevice);
			break;
		case 3:
			baseManager = new ClassicCommunicateManager(context, contectDevice);
			break;
		}
		return baseManager;
	}

}
