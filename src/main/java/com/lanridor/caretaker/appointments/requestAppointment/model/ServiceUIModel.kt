/*
 * A service row for ServiceAdapter, which hides the description when it is null. Data-class
 * equality over every field drives ServiceDiffCallback's content check.
 */
package com.lanridor.caretaker.appointments.requestAppointment.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ServiceUIModel(val name: String,
                          val id:String,
                            val isSelected:Boolean = false,
                            val description: String? = null,
                            val serviceId:String? = null) : Parcelable
