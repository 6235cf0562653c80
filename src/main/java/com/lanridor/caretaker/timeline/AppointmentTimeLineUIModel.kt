/*
 * Row data for an appointment timeline entry, with the status icon defaulting to a timelapse
 * drawable and the shared timeline fields starting as null.
 */
package com.lanridor.caretaker.timeline

import com.lanridor.caretaker.R

data class AppointmentTimeLineUIModel(
    val attendeeName: String, val status: String,
    val statusIcon: Int? = R.drawable.ic_timelapse_black_24dp,
    val services: String?=null,
    override var addedBy: String?=null,
    override var id: String?=null,
    override var time: Long?=null
): TimeLineUIModel()
