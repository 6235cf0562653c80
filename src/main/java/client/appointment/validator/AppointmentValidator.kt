package client.appointment.validator

import client.appointment.models.Appointment

/**
 * Filters the appointments a list screen can show. Every list screen force-unwraps the id and the
 * schedule's start date of an appointment it keeps, so an appointment passes only when it and
 * those values are present; other fields are not checked.
 */
class AppointmentValidator {

    fun validateAppointment(appointment: Appointment?): Boolean =
            appointment?.id != null && appointment.schedule?.startDate != null
}
