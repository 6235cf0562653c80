/*
 * Rebuilds WeightData_A3 objects from a Parcel for Android's Parcelable mechanism; the raw
 * interface methods delegate to typed helpers, so newArray returns a WeightData_A3[] typed as
 * Object[].
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

class WeightDataA3Creator implements Parcelable.Creator {
    public WeightData_A3 createWeightDataA3(Parcel parcel) {
        return new WeightData_A3(parcel);
    }

    public WeightData_A3[] newWeightDataA3Array(int i) {
        return new WeightData_A3[i];
    }

    @Override
    public Object[] newArray(int i) {
        return newWeightDataA3Array(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createWeightDataA3(parcel);
    }
}
