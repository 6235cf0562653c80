/*
 * Builds a fresh VitalRepository on each call, a no-argument factory for the activity's
 * repository.
 */
package com.rentador.android.vitals

import com.rentador.android.vitals.repositories.VitalRepository

internal object VitalInputActivityVitalRepositoryClosure2 : () -> VitalRepository {
    override fun invoke(): VitalRepository {
        return VitalRepository()
    }
}
