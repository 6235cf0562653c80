/*
 * Integer constants for why a search cannot run: adapter absent, adapter off, SDK not initialised.
 */
package com.valberia.sdk.bean;

/**
 * 搜索错误码
 * */
public class SearchErrorCode {

	public static final int BLUETOOTH_ADAPTER_NULL = 0;
	public static final int BLUETOOTH_ADAPTER_NOT_ENABLE = 1;
	public static final int SDK_NOT_INIT = 2;

}
