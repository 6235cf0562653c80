/*
 * Declares a patient creation view model that adds no members to BaseViewModel.
 */
package com.lanridor.caretaker.create_patient

import android.app.Application

import com.lanridor.caretaker.BaseViewModel

class CreatePatientViewmodel(application: Application) : BaseViewModel(application) {
}
