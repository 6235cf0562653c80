/*
 * Rebuilds PedometerData objects from a Parcel for Android's Parcelable mechanism; the raw
 * interface methods delegate to typed helpers, so newArray returns a PedometerData[] typed as
 * Object[].
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

class PedometerDataCreator implements Parcelable.Creator {
    public PedometerData createPedometerData(Parcel parcel) {
        return new PedometerData(parcel);
    }

    public PedometerData[] newPedometerDataArray(int i) {
        return new PedometerData[i];
    }

    @Override
    public Object[] newArray(int i) {
        return newPedometerDataArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createPedometerData(parcel);
    }
}
