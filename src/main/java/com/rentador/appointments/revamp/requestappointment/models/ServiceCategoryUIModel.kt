package com.rentador.appointments.revamp.requestappointment.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A service category as the request screen's pager shows it, with the icon and colour it is drawn
 * in; its services are loaded when it is first picked.
 */
@Parcelize
data class ServiceCategoryUIModel(
        var serviceCategoryId: String,
        var serviceCategoryName: String,
        var serviceCount: Int = 0,
        var serviceCategoryIconDrawable: Int,
        var serviceCategoryDescription: String? = null,
        var serviceCategoryColor: Int,
        var selected: Boolean = false,
        var services: ArrayList<ServiceUIModel> = ArrayList()
) : Parcelable
