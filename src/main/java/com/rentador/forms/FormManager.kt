/*
 * Holds one process-wide InternalPortalConfig, which stays null until something assigns it.
 */
package com.rentador.forms

import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig

class FormManager {
    companion object {
        var internalPortalConfig: InternalPortalConfig? = null
    }
}
