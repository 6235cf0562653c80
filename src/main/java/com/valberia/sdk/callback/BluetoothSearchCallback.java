/*
 * Receives search results: one call per found device, then completion, or an int error code.
 */
package com.valberia.sdk.callback;

import com.valberia.sdk.base.ValberiaDevice;

/**
 * 搜索回调
 */
public interface BluetoothSearchCallback {
	public void onValberiaDeviceFound(ValberiaDevice valberiaDevice);

	public void onSearchComplete();

	public void onSearchError(int errorCode);
}
