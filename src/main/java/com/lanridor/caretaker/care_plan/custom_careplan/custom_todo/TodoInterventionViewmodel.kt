/*
 * Gives a view model the vitals blueprint data access object, obtained from
 * VitalsDatabase.getInstance with the application when the view model is built.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.app.Application

import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.lanridor.caretaker.BaseViewModel

class TodoInterventionViewmodel(application: Application) : BaseViewModel(application) {

    val vitalBlueprintDao: VitalBlueprintDao

    init {
        // Runs at construction, so the field is set before any caller reads it.
        vitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()
    }


}
