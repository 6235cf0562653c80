/*
 * Closed set of two appointment outcomes.
 */
package client.notification.models

sealed class AppointmentStatus {
    object REJECTED : AppointmentStatus()
    object APPROVED : AppointmentStatus()

    /**
     * The when needs no else because only these two objects exist; APPROVED.string gives
     * "APPROVED".
     */
    val string
        get() = when (this) {
            is REJECTED -> "REJECTED"
            is APPROVED -> "APPROVED"
        }

}
