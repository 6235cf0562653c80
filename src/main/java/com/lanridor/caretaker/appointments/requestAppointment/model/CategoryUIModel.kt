/*
 * A category with a selection flag and an optional service list; @Parcelize makes it Parcelable,
 * so it can go in a Bundle.
 */
package com.lanridor.caretaker.appointments.requestAppointment.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryUIModel(
    val name:String,
    val id:String,
    val isSelected:Boolean = false,
    val list:ArrayList<ServiceUIModel>? = null): Parcelable
