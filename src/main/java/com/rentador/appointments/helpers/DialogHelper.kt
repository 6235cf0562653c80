package com.rentador.appointments.helpers

/** The app's progress dialogs, under the name the appointment screens import. */
typealias DialogHelper = com.lanridor.caretaker.utils.DialogHelper
