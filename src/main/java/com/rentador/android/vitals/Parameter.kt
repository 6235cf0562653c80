/*
 * Wraps one optional string value, used as an actuation's parameter.
 */
package com.rentador.android.vitals

import android.arch.persistence.room.Entity

@Entity
data class Parameter(val value: String? = null)
