/*
 * Rebuilds WeightData_A2 objects from a Parcel for Android's Parcelable mechanism; the raw
 * interface methods delegate to typed helpers, so newArray returns a WeightData_A2[] typed as
 * Object[].
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

class WeightDataA2Creator implements Parcelable.Creator {
    public WeightData_A2 createWeightDataA2(Parcel parcel) {
        return new WeightData_A2(parcel);
    }

    public WeightData_A2[] newWeightDataA2Array(int i) {
        return new WeightData_A2[i];
    }

    @Override
    public Object[] newArray(int i) {
        return newWeightDataA2Array(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createWeightDataA2(parcel);
    }
}
