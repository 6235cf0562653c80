/*
 * A simple holder linking a device ID, a member ID and a UserInfoType.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.core.UserInfoType;

public class DeviceMemberInfo {

	private String deviceId;// 设备id

	public String getDeviceId() {
		return deviceId;
	}

	private String memberId; // 成员ID
	/**
	 * This has a setter but no getter here, so toString is the only place its value shows.
	 */
	private UserInfoType userInfoType; // 用户信息类型

	public void setUserInfoType(UserInfoType modifyUserType) {
		this.userInfoType = modifyUserType;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	public String toString() {
		// The output is labelled WriteSuccessListener rather than with the class name, so log
		// lines from this object appear under that label.
		return "WriteSuccessListener [deviceId=" + deviceId + ", memberId=" + memberId + ", userInfoType="
				+ userInfoType + "]";
	}

}
