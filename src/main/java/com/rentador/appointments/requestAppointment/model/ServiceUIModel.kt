/*
 * Parcelable service row whose equality covers all five fields. Selection defaults to false, and
 * description and serviceId default to null.
 */
package com.rentador.appointments.requestAppointment.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ServiceUIModel(val name: String,
                          val id: String,
                          val isSelected: Boolean = false,
                          val description: String? = null,
                          val serviceId: String? = null) : Parcelable
