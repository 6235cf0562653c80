/*
 * Acts as a no-argument function that builds a new VitalRepository each time it is invoked.
 */
package com.rentador.android.vitals.views

import com.rentador.android.vitals.repositories.VitalRepository

internal object VitalInputDialogFragmentVitalRepositoryClosure2 : () -> VitalRepository {
    override fun invoke(): VitalRepository {
        return VitalRepository()
    }
}
