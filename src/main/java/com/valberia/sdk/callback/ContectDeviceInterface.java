/*
 * Operations a device object offers: attach a transport manager, connect, send, sync, read
 * real-time data, disconnect, and accept incoming bytes.
 */
package com.valberia.sdk.callback;

import com.valberia.sdk.base.BaseCommunicateManager;

public interface ContectDeviceInterface {

	public void setCommunicationManager(
			BaseCommunicateManager communicationManager);

	public void onDataReceived(byte data[]);

	public void connect(CommunicateCallback callback);

	public void sendData(byte data[]);

	public void disconnect();

	public void syncData();

	public void readtimeData();

}
