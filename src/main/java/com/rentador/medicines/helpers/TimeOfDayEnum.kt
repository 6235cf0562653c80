/*
 * Declares four times of day as enum constants, ordered from morning to night.
 */
package com.rentador.medicines.helpers

enum class TimeOfDayEnum {
    MORNING,NOON,EVENING,NIGHT
}
