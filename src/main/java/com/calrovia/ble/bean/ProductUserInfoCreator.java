/*
 * Rebuilds ProductUserInfo objects from a Parcel for Android's Parcelable mechanism;
 * createFromParcel and newArray delegate to typed helpers that call the Parcel constructor or
 * allocate a ProductUserInfo array.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ProductUserInfoCreator implements Parcelable.Creator {

    public ProductUserInfo createProductUserInfo(Parcel parcel) {
        return new ProductUserInfo(parcel);
    }

    public ProductUserInfo[] newProductUserInfoArray(int i) {
        return new ProductUserInfo[i];
    }

    @Override
    public Object[] newArray(int i) {
        return newProductUserInfoArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createProductUserInfo(parcel);
    }
}
