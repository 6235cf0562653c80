package com.rentador.appointments.helpers

/** The row click listener of the shared list helpers, under the name the appointment screens import. */
typealias ClickListener = com.rentador.medicines.helpers.ClickListener
