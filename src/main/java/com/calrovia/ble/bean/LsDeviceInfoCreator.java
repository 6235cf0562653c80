/*
 * Rebuilds LsDeviceInfo objects from a Parcel for Android's Parcelable mechanism; the raw
 * interface methods delegate to typed helpers, so newArray returns an LsDeviceInfo[] typed as
 * Object[].
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

class LsDeviceInfoCreator implements Parcelable.Creator {
    public LsDeviceInfo createLsDeviceInfo(Parcel parcel) {
        return new LsDeviceInfo(parcel);
    }

    public LsDeviceInfo[] newLsDeviceInfoArray(int i) {
        return new LsDeviceInfo[i];
    }

    @Override
    public Object[] newArray(int i) {
        return newLsDeviceInfoArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createLsDeviceInfo(parcel);
    }
}
