/*
 * Integer codes handed to CommunicateCallback.onCommunicateFailed; BleCommunicateManager moves
 * through CONNECT_FAILED, NO_SERVICE_FOUND, NOTIFY_FAILED and UNKNOWN_ERROR as its connection
 * advances.
 */
package com.valberia.sdk.bean;

public class CommunicateErrorCode {
	public static final int NOT_SUPPORTED_DEVICE = 0;
	public static final int NO_SUPPORTED_BLUETOOTH_TYPE = 1;
	public static final int CONNECT_FAILED = 3;
	public static final int NO_SERVICE_FOUND = 4;

	public static final int NOTIFY_FAILED = 5;
	public static final int UNKNOWN_ERROR = 6;

}
