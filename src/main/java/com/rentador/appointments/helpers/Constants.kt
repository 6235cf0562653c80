package com.rentador.appointments.helpers

/**
 * The overall statuses of an appointment, as the backend sends them in overallStatus and takes
 * them in a status change.
 */
object Constants {
    const val PENDING = "PENDING"
    const val APPROVED = "APPROVED"
    const val REJECTED = "REJECTED"
    const val FINISHED = "FINISHED"
    const val DELETED = "DELETED"
}
