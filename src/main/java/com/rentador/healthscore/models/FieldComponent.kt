/*
 * Holds one field definition that Gson fills from JSON keys, and passes it between Android
 * components as a Parcelable. The secondary constructor rebuilds an instance from a Parcel by
 * reading values in exactly the order writeToParcel writes them. CREATOR sends unparceling to that
 * constructor. Every property is nullable, so absent JSON keys and null values survive both paths.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FieldComponent(
    @SerializedName("active")
    var mActive: Boolean? = null,

    @SerializedName("applicationId")
    var mApplicationId: String? = null,

    @SerializedName("archived")
    var mArchived: Boolean? = null,

    @SerializedName("createdOn")
    var mCreatedOn: Long? = null,

    @SerializedName("externalId")
    var mExternalId: String? = null,

    @SerializedName("mandatory")
    var mMandatory: Boolean? = null,

    @SerializedName("template")
    var mTemplate: Template? = null,

    @SerializedName("tenantId")
    var mTenantId: String? = null,

    @SerializedName("title")
    var mTitle: String? = null,

    @SerializedName("type")
    var mType: String? = null,

    @SerializedName("updatedOn")
    var mUpdatedOn: Long? = null
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel wrote them. readValue returns an untyped
     * object, so the as? casts turn a stored null into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readParcelable(Template::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long
    )

    /**
     * Nullable Boolean and Long values go through writeValue, which records a type tag so that
     * null can be written and read back. Strings use writeString, which also accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mActive)
        parcel.writeString(mApplicationId)
        parcel.writeValue(mArchived)
        parcel.writeValue(mCreatedOn)
        parcel.writeString(mExternalId)
        parcel.writeValue(mMandatory)
        parcel.writeParcelable(mTemplate, flags)
        parcel.writeString(mTenantId)
        parcel.writeString(mTitle)
        parcel.writeString(mType)
        parcel.writeValue(mUpdatedOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldComponent> {
        override fun createFromParcel(parcel: Parcel): FieldComponent {
            return FieldComponent(parcel)
        }

        override fun newArray(size: Int): Array<FieldComponent?> {
            return arrayOfNulls(size)
        }
    }

}
