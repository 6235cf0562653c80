/*
 * Timeline entry that groups vital readings and context under a title, made parcelable through
 * @Parcelize.
 */
package com.lanridor.caretaker.timeline

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Supplies TimeLineUIModel's addedBy, id and time; context defaults to an empty list, readings to
 * null.
 */
@Parcelize
data class VitalTimeLineUIModel(
    val title: String? = null,
    val vitalType: String? = null,
    var isGraphRequired: Boolean? = false,
    val readings: ArrayList<VitalReadings>? = null,
    val context: ArrayList<VitalContext>? = arrayListOf(),
    var noteId: String? = null,
    override var addedBy: String? = null,
    override var id: String? = null,
    override var time: Long? = null,
) : TimeLineUIModel(), Parcelable
