/*
 * A mutable bean with no logic of its own: each setter stores its argument in the matching field,
 * and each getter returns whatever was last stored there, with no checks or conversions in
 * between.
 */
package com.ellelor.communication.cloud.data;

import java.util.ArrayList;

public class HS_ReturnData {
    private String accessToken;

    private String refreshToken;

    private String resultMessage;

    /**
     * Stays 0 until setLeftNumber is called, just as expires stays 0; every String field stays
     * null until it is set.
     */
    private int leftNumber;

    private long	expires;

    private String ownerId;

    /**
     * A raw ArrayList, so the compiler checks no element type and readers must cast each element
     * themselves.
     */
    private ArrayList wtArr;

    private String regionHost;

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
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
     * this object.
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
