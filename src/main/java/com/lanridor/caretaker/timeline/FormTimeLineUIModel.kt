/*
 * Holds one form entry for the timeline. addedBy, id and time override TimeLineUIModel, and
 * FormDelegate reads them for the stamp and author lines.
 */
package com.lanridor.caretaker.timeline

import com.lanridor.caretaker.rpm.models.FeedbackItem

data class FormTimeLineUIModel(
    var contextId: String?,
    var contextType: String?,
    var title : String,
    var completedEntityId: String?=null,
    val instructions : String? = null,
    val feedbackList : List<FeedbackItem>,
    override var addedBy : String?=null,
    override var id: String? = null,
    override var time: Long? =null)
    : TimeLineUIModel()
