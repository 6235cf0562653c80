/*
 * Rebuilds HeightData objects from a Parcel for Android's Parcelable mechanism; the raw-typed
 * interface methods hand off to typed helpers that call HeightData's Parcel constructor.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

class HeightDataCreator implements Parcelable.Creator {
    public HeightData createHeightData(Parcel parcel) {
        return new HeightData(parcel);
    }

    public HeightData[] newHeightDataArray(int i) {
        return new HeightData[i];
    }

    @Override
    public Object[] newArray(int i) {
        return newHeightDataArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createHeightData(parcel);
    }
}
