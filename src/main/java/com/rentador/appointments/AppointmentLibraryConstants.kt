/*
 * Holds shared string keys and action names for appointment notes, accept or reject actions, and
 * session data.
 */
package com.rentador.appointments

object AppointmentLibraryConstants {

    /**
     * Unlike the const entries, this is a var, so any code may reassign it at runtime.
     */
    var ADD_NOTE_APPOINTMENT: String = "ADD_NOTE"

    var ADD_NOTE_VITAL: String = "ADD_NOTE_VITAL"

    const val ACCEPT_APPOINTMENT = "ACCEPT"

    const val REJECT_APPOINTMENT = "REJECT"

    const val APPOINTMENT_ID = "COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID"

    const val TOKEN = "COM.RENTADOR.NOTIFICATIONS.TOKEN"

    var SESSION_ID: String = "sessionId"

    const val USER_ID: String = "userId"

    var BASE_URL: String = "baseUrl"
}
