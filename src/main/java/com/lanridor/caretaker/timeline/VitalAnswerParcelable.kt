/*
 * Wraps a VitalAnswer as a Parcelable and uses an identity table so that an instance seen twice in
 * one write is stored once. writeToParcel and createFromParcel each start a fresh
 * IdentityCollection and call the companion's write or read. These put an int identity first and,
 * for a new instance, the converter's payload after it. Read must consume exactly what write
 * produced, in the same order.
 */
package com.lanridor.caretaker.timeline

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

@SuppressLint("ParcelCreator")
open class `VitalAnswer$$Parcelable` constructor(private var mInput: VitalAnswer?) :
    Parcelable, ParcelWrapper<VitalAnswer> {

    override fun getParcel(): VitalAnswer? {
        return mInput
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(mInput, parcel, flags, IdentityCollection())
    }

    class `Creator$$0` : Parcelable.Creator<`VitalAnswer$$Parcelable`> {

        override fun createFromParcel(parcel: Parcel): `VitalAnswer$$Parcelable` {
            return `VitalAnswer$$Parcelable`(`VitalAnswer$$Parcelable`.read(parcel, IdentityCollection()))
        }

        override fun newArray(size: Int): Array<`VitalAnswer$$Parcelable`?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @SuppressLint("ParcelCreator")
        @JvmField
        val CREATOR = `Creator$$0`()

        @JvmStatic
        fun write(input: VitalAnswer?, parcel: Parcel, flags: Int, identity: IdentityCollection) {
            // An already written instance is stored only as its identity key
            val mapIdentity = identity.getKey(input)
            if (mapIdentity != -1) {
                parcel.writeInt(mapIdentity)
            } else {
                // A new instance gets a fresh key from put, written before its payload so read
                // meets the id first.
                parcel.writeInt(identity.put(input))
                VitalAnswerConverter().toParcel(input, parcel)
            }

        }

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): VitalAnswer? {
            val id = parcel.readInt()
            val output: VitalAnswer?

            if (identity.containsKey(id)) {
                // A reserved id belongs to an instance still being built, so returning it would
                // hand back an incomplete object.
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization "
                                + "cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                }

                output = identity.get(id) as VitalAnswer?
            } else {
                // An unseen id means the converter's payload follows it in the parcel.
                output = VitalAnswerConverter().fromParcel(parcel)
            }
            return output
        }

    }
}
