/*
 * Holds one patient row's display data; the placeholder defaults to the account-circle drawable.
 */
package com.lanridor.caretaker.dashboard.patients

import com.lanridor.caretaker.R

data class PatientUIModel(
        val name: String,
        val profileUrl: String?,
        val placeHolderImage: Int = R.drawable.account_circle,
        val id: String,
        val mobile: String? = null,
        val ageGenderText :String?=null
)
