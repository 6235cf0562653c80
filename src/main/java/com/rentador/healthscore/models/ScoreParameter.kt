/*
 * Holds one score parameter as fields marked with Gson's @Expose and moves it across an Android
 * Parcel. writeToParcel emits mandatory and measuredOn as nullable values, then four strings. The
 * Parcel constructor reads them back in that same order.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class ScoreParameter(
        @Expose var mandatory: Boolean? = null,
        @Expose var measuredOn: Long? = null,
        @Expose var name: String? = null,
        @Expose var prompt: String? = null,
        @Expose var type: String? = null,
        @Expose var value: String? = null
) : Parcelable {
    /**
     * The four strings share one type, so misordering them here would silently swap name, prompt,
     * type and value rather than fail.
     */
    constructor(source: Parcel) : this(
            source.readValue(Boolean::class.java.classLoader) as? Boolean,
            source.readValue(Long::class.java.classLoader) as? Long,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(mandatory)
        writeValue(measuredOn)
        writeString(name)
        writeString(prompt)
        writeString(type)
        writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreParameter> = object : Parcelable.Creator<ScoreParameter> {
            override fun createFromParcel(source: Parcel): ScoreParameter = ScoreParameter(source)
            override fun newArray(size: Int): Array<ScoreParameter?> = arrayOfNulls(size)
        }
    }
}
