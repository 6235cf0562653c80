/*
 * Holds the fields of an upload-data response as a plain mutable bean: each private field is
 * written by its setter and read back by its getter unchanged, with no validation or conversion,
 * so unset fields keep Java defaults (null, 0).
 */
package com.ellelor.communication.cloud.data;

import java.util.ArrayList;

/**
 * 上传数据返回实体类
 *
 */
public class PO_ReturnData {
	/**
	 * 请求API返回结果信息
	 */
	private String resultMessage;
	/**
	 * 联合帐号id
	 */
	private String ownerId;
	/**
	 * Stays 0 until setLeftNumber is called; no range is enforced.
	 */
	private int leftNumber;

	/**
	 * token list
	 */
	private String accessToken;
	private String refreshToken;
	private long expires;
	private String regionHost;

	/**
	 * 数据集
	 */
	private ArrayList wtArr;

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpires() {
		return expires;
	}




	public int getLeftNumber() {
		return leftNumber;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getRegionHost() {
		return regionHost;
	}

	public String getResultMessage() {
		return resultMessage;
	}



	/**
	 * Returns the same list reference setWtArr stored, so changes through either holder are
	 * shared; the raw type means element types are unchecked.
	 */
	public ArrayList getWtArr() {
		return wtArr;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}


	public void setLeftNumber(int leftNumber) {
		this.leftNumber = leftNumber;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setRegionHost(String regionHost) {
		this.regionHost = regionHost;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	


	public void setWtArr(ArrayList wtArr) {
		this.wtArr = wtArr;
	}
	

}
