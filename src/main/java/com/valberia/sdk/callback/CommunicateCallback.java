package com.valberia.sdk.callback;

/**
 * 连接设备回调
 */
public interface CommunicateCallback {
	/**
	 * 连接成功回调
	 * 
	 * @param data {@link String}
	 **/
	public void onCommunicateSussess(String data);

	/**
	 * 连接失败回调
	 * 
	 * @param errorCode {@link com.valberia.sdk.bean.CommunicateErrorCode}
	 **/
	public void onCommunicateFailed(int errorCode);

}
