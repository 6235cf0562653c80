/*
 * Three medicine status values, compared by identity and ordered as declared.
 */
package com.rentador.medicines.patientMEDICINES

enum class FilterEnum {
    ACTIVE, EXPIRED, DISCONTINUED
}
