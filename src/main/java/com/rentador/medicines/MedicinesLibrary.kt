/*
 * Holds process-wide medicine feature flags in a singleton whose first access plants a Timber
 * debug tree that tags each log with its line number.
 */
package com.rentador.medicines

import timber.log.Timber

object MedicinesLibrary {
    var medicineSettings = MedicineSettings()

    /**
     * Defaults allow nothing except hasPrescription, which starts true.
     */
    data class MedicineSettings(var canAddPrescription: Boolean = false,
                                var canAddMedicine: Boolean = false,
                                var hasPrescription: Boolean = true,
                                var canEditMedicine: Boolean = false,
                                var canDiscontinueMedicine: Boolean = false)

    init {
        initializeTimber()
    }

    private fun initializeTimber() {
        Timber.plant(MedicinesLibraryInitializeTimberClosure())
    }
}
