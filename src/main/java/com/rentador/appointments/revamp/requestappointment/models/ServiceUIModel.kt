/*
 * Parcelable holder for one service choice in the request flow, carrying its name, ids, optional
 * description and a mutable selection flag.
 */
package com.rentador.appointments.revamp.requestappointment.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ServiceUIModel(
        var serviceName: String,
        var id: String? = null,
        var serviceId: String,
        var isSelected: Boolean = false,
        var description: String? = null
) : Parcelable
