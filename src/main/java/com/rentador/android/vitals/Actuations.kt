/*
 * Pairs an optional parameter with whether it acts as a maximum or minimum limit.
 */
package com.rentador.android.vitals

import android.arch.persistence.room.Entity

@Entity
data class Actuations(
    var parameters: Parameter? =null,
    var type: ActuationType? = null
)
