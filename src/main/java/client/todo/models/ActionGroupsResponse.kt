/*
 * Models the paged response of the caretaker action-group endpoints as parsed by Gson, with each
 * @SerializedName fixing the JSON key for its field. The outer object carries the total count and
 * offset of the page. result holds one ActionItemGroup per group, each with its patient, timing,
 * location and action-item progress counts.
 */
package client.todo.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON comes through as null, and readers
 * must check each one before use.
 */
data class ActionGroupsResponse(@SerializedName("totalCount") val totalCount: Int?,
                                @SerializedName("offset") val offset: Int?,
                                @SerializedName("result") val result: List<ActionItemGroup>?) {
    /**
     * completedActionItemCount and totalActionItemCount together give a group's progress; for
     * example, 3 completed of 5 total leaves 2 items open. contextId is the id that
     * getActionItemContextResponse takes.
     */
    data class ActionItemGroup(@SerializedName("contextId") val contextId: String?,
                               @SerializedName("patientId") val patientId: String?,
                               @SerializedName("patientName") val patientName: String?,
                               @SerializedName("patientImageUrl") val patientImageUrl: String?,
                               @SerializedName("startTime") val startTime: Long?,
                               @SerializedName("type") val type: String?,
                               @SerializedName("parameters") val parameters: String?,
                               @SerializedName("locationName") val locationName: String?,
                               @SerializedName("location") val location: Location?,
                               @SerializedName("totalActionItemCount") val totalActionItemCount: Int?,
                               @SerializedName("completedActionItemCount") val completedActionItemCount: Int?,
                               @SerializedName("completionFormUrl") val completionFormUrl: String?) {
	    /**
	     * A reported position with lat and lng in degrees.
	     */
	    data class Location(@SerializedName("id") val id: String?,
                            @SerializedName("lat") val lat: Double?,
                            @SerializedName("lng") val lng: Double?,
                            @SerializedName("name") val name: String?,
                            @SerializedName("timestamp") val timestamp: Long?,
                            @SerializedName("deviceId") val deviceId: String?,
                            @SerializedName("userId") val userId: String?)
    }
}
