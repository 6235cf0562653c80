/*
 * Parcelable user record for passing between Android components, where prescription editing
 * defaults to allowed only when assignerId is non-empty.
 */
package com.rentador.medicines

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserTypeModel(val patientId: String,
                         val token: String,
                         val name: String,
                         val assignerId: String,
                         val canAddEditPrescription: Boolean = assignerId.isNotEmpty()) : Parcelable
