/*
 * Row data for a care plan timeline entry, drawn by CarePlanDelegate, in which the label and
 * instructions are optional.
 */
package com.lanridor.caretaker.timeline

data class CareplanTimeLineUIModel(
    val careplanName: String, val label: String?=null,
    val numberOfDays: String, val instructions: String?=null,
    override var addedBy: String?=null,
    override var id: String?=null,
    override var time: Long?=null
): TimeLineUIModel()
