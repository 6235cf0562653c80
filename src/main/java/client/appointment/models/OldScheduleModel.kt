/*
 * Holds a past schedule for Gson and Java serialization: nullable begin time, end time and day
 * count, plus a non-null string-to-string map of timings.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OldScheduleModel(
        @SerializedName("beginTime") val beginTime: Long?,
        @SerializedName("endTime") val endTime: Long?,
        @SerializedName("numOfDays") val numOfDays: Long?,
        @SerializedName("timings") val timings: Map<String,String>
) : Serializable{
}
