/*
 * Holds a VitalBlueprintDao taken from VitalsDatabase.getInstance for the given application, so
 * users of this view model can reach vital blueprints.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.app.Application

import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.lanridor.caretaker.BaseViewModel

class AddInterventionViewmodel(application: Application) : BaseViewModel(application)
{

    val vitalBlueprintDao : VitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()
}
