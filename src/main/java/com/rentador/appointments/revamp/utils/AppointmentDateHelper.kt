package com.rentador.appointments.revamp.utils

/** The appointment date and time formats, under the name the request screen imports. */
typealias AppointmentDateHelper = com.rentador.appointments.helpers.NotificationDateHelper
