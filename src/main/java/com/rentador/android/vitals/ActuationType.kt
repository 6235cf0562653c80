/*
 * Two kinds of actuation: a maximum limit or a minimum limit.
 */
package com.rentador.android.vitals

enum class ActuationType {
    MAX_LIMIT, MIN_LIMIT
}
