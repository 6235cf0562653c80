package client.patient.models

/**
 * The patient's next appointment in a summary: the appointment record that
 * AppointmentService.getNextAppointment also returns.
 */
typealias UpcomingAppointment = client.appointment.models.Appointment
