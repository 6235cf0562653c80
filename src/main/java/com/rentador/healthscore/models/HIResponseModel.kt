/*
 * Maps a JSON form-like record, including its section list, onto nullable Kotlin properties
 * through Gson, and lets Android pass it between components as a Parcelable. Every property
 * defaults to null, so any key absent from the JSON stays null. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HIResponseModel (

	@SerializedName("active") var mActive : Boolean? = null,
	@SerializedName("applicationId") var mApplicationId : String? = null,
	@SerializedName("archived") var mArchived : Boolean? = null,
	@SerializedName("createdOn") var mCreatedOn : Long? = null,
	@SerializedName("externalId") var mExternalId : String? = null,
	@SerializedName("formFooter") var mFormFooter : String? = null,
	@SerializedName("formHeader") var mFormHeader : String? = null,
	@SerializedName("id") var mId : String? = null,
	@SerializedName("name") var mName : String? = null,
	@SerializedName("ownerId") var mOwnerId : String? = null,
	@SerializedName("ownerType") var mOwnerType : String? = null,
	@SerializedName("percentageComplete") var mPercentageComplete : Long? = null,
	@SerializedName("sectionList") var mSectionList : List<SectionList>? = null,
	@SerializedName("tags") var mTags : String? = null,
	@SerializedName("tenantId") var mTenantId : String? = null,
	@SerializedName("type") var mType : String? = null,
	@SerializedName("updatedOn") var mUpdatedOn : Long? = null
) : Parcelable {
    /**
     * Nullable Boolean and Long fields use readValue with a safe cast so a written null comes back
     * as null instead of failing. For example, a null mCreatedOn is written by writeValue and read
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.createTypedArrayList(SectionList.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long
    ) {
    }

    /**
     * Adding or reordering a field requires the same change at the same position in the Parcel
     * constructor, or later fields are read from the wrong offsets.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mActive)
        parcel.writeString(mApplicationId)
        parcel.writeValue(mArchived)
        parcel.writeValue(mCreatedOn)
        parcel.writeString(mExternalId)
        parcel.writeString(mFormFooter)
        parcel.writeString(mFormHeader)
        parcel.writeString(mId)
        parcel.writeString(mName)
        parcel.writeString(mOwnerId)
        parcel.writeString(mOwnerType)
        parcel.writeValue(mPercentageComplete)
        // A null list is written as a marker that makes createTypedArrayList return null.
        parcel.writeTypedList(mSectionList)
        parcel.writeString(mTags)
        parcel.writeString(mTenantId)
        parcel.writeString(mType)
        parcel.writeValue(mUpdatedOn)
    }

    /**
     * Returns zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up when
     * unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<HIResponseModel> {
        override fun createFromParcel(parcel: Parcel): HIResponseModel {
            return HIResponseModel(parcel)
        }

        /**
         * Elements stay null until the framework fills them.
         */
        override fun newArray(size: Int): Array<HIResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
