package com.rentador.appointments.helpers

/** The row touch listener of the shared list helpers, under the name the appointment screens import. */
typealias RecyclerTouchListener = com.rentador.medicines.helpers.RecyclerTouchListener
