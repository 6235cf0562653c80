package com.rentador.appointments.helpers

/**
 * Sections of the appointment lists, one a day.
 */
class RecyclerSectionItemDecoration {

    /**
     * A day's header: its two-digit date, month name and weekday name. A data class, so rows of
     * the same day compare equal when the list is diffed.
     */
    data class Header(val date: String, val month: String, val day: String)
}
