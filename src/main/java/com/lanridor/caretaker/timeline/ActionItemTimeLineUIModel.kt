/*
 * Holds one action item for the timeline as a Parcelable value: its text, completion fields,
 * feedback and ids. It also overrides the addedBy, id, time, scheduledOn and addedFor properties
 * that TimeLineUIModel declares.
 */
package com.lanridor.caretaker.timeline

import android.os.Parcelable
import com.lanridor.caretaker.rpm.models.FeedbackItem
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parceling code from the primary constructor's properties. Only actionItem,
 * isCompleted, statusIcon, feedbackList and scheduledOn lack defaults, so every caller must pass
 * them, and isCompleted is kept as a String rather than a Boolean.
 */
@Parcelize
data class ActionItemTimeLineUIModel(val actionItem: String,
                                val isCompleted: String,
                                val statusIcon: Int,
                                val completedBy: String? = null,
                                val completedOn: Long? = null,
                                val instructions: String? = null,
                                val type: String? = null,
                                val contextId: String? = null,
                                override var addedBy: String? = null,
                                     override var id: String? = null,
                                     override var time: Long? = null,
                                var feedbackList: List<FeedbackItem>,
                                var patientId: String? = null,
                                var assignerId: String? = null,
                                var completedEntityId: String? = null,
                                var notes: String? = null,
                                var state: String? = null,
                                override var scheduledOn: Long,
                                override var addedFor:String? = null)
                                    : TimeLineUIModel(), Parcelable
