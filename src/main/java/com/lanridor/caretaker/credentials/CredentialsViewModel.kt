/*
 * Exposes the tenant Configuration to the credentials screen's view model.
 */
package com.lanridor.caretaker.credentials

import android.app.Application
import android.rentador.com.database.tenantConfig.model.Configuration

import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager

class CredentialsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Read once at construction; null when ConfigurationManager holds none.
     */
    val configuration: Configuration? = ConfigurationManager.getInstance(application).configuration
}
