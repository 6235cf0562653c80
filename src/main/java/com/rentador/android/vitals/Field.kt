/*
 * Describes one field: its label, unit, key, value type, whether a graph is required, and its
 * limit actuations and validations.
 */
package com.rentador.android.vitals

import android.arch.persistence.room.Entity

/**
 * Every property is nullable and defaults to null.
 */
@Entity
data class Field(
    var label: String? = null,
    var unit: String? = null,
    var key: String? = null,
    var dataType: DataType? = null,
    var graphRequired: Boolean? = null,
    var actuations: List<Actuations>? = null,
    var vitalValidations: VitalValidation? = null,
    var type: String? = null
)
