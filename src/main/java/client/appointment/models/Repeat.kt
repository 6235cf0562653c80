/*
 * Describes a repeat rule for Gson and Java serialization: type, frequency, weekdays through
 * RepeatOn, start date, occurrence settings and a summary.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is a nullable var, so each can be absent or changed after construction.
 */
data class Repeat(
        @SerializedName("type") var type: String?,
        @SerializedName("frequency") var frequency: Int?,
        @SerializedName("repeatOn") var repeatOn: RepeatOn?,
        @SerializedName("startDate") var startDate: Long?,
        @SerializedName("occuranceType") var occuranceType: String?,
        @SerializedName("occurances") var occurances: String?,
        @SerializedName("summary") var summary: String?
) : Serializable {

}
