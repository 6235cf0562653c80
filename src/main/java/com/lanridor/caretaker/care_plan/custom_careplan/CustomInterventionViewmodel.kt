/*
 * Reads the tenant Configuration from ConfigurationManager.getInstance once, when the view model
 * is built. Other classes can read it, but only this class can replace it.
 */
package com.lanridor.caretaker.care_plan.custom_careplan

import android.app.Application
import android.rentador.com.database.tenantConfig.model.Configuration
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager

class CustomInterventionViewmodel(application: Application) : BaseViewModel(application) {
    var config: Configuration? = ConfigurationManager.getInstance(application).configuration
        private set
}
