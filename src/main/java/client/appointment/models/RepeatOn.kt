/*
 * Marks which weekdays a repeat rule covers, one flag per day from Monday to Sunday, read by Gson
 * and Java-serializable.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Each day flag has three states: true, false or null.
 */
data class RepeatOn(
        @SerializedName("monday") var monday: Boolean?,
        @SerializedName("tuesday") var tuesday: Boolean?,
        @SerializedName("wednesday") var wednesday: Boolean?,
        @SerializedName("thursday") var thursday: Boolean?,
        @SerializedName("friday") var friday: Boolean?,
        @SerializedName("saturday") var saturday: Boolean?,
        @SerializedName("sunday") var sunday: Boolean?
) : Serializable
