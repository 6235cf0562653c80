/*
 * Lists the timeline item kinds; @SerializedName sets the JSON string Gson reads for each
 * constant, and value repeats it for string comparisons.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

enum class TimeLineItemType(val value: String) {
    @SerializedName("VITAL_ADDED")
    VitalAdded(value = "VITAL_ADDED"),
    @SerializedName("ACTION_ITEM_SCHEDULED")
    ActionItemScheduled(value = "ACTION_ITEM_SCHEDULED"),
    @SerializedName("ACTION_ITEM_COMPLETED")
    ActionItemCompleted(value = "ACTION_ITEM_COMPLETED"),
    @SerializedName("APPOINTMENT_SCHEDULED")
    AppointmentScheduled(value = "APPOINTMENT_SCHEDULED"),
    @SerializedName("CAREPLAN_ASSIGNED")
    CareplanAssigned(value = "CAREPLAN_ASSIGNED"),
    @SerializedName("VIDEO_CALL")
    VideoCall(value = "VIDEO_CALL"),
    /**
     * Constant names need not match the wire string: Note reads NOTE_ADDED, and the two Rpm
     * constants read REVIEW_AND_ADVISE and ACKNOWLEDGEMENT.
     */
    @SerializedName("NOTE_ADDED")
    Note(value = "NOTE_ADDED"),
    @SerializedName("REVIEW_AND_ADVISE")
    RpmReview(value = "REVIEW_AND_ADVISE"),
    @SerializedName("ACKNOWLEDGEMENT")
    RpmAcknowledgement(value = "ACKNOWLEDGEMENT"),
    @SerializedName("TMS_SUMMARY")
    TmsSummary(value = "TMS_SUMMARY"),
    @SerializedName("ACTION_ITEM_SKIPPED")
    ActionItemSkipped(value = "ACTION_ITEM_SKIPPED")
}
