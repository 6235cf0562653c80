package client.users.models

/**
 * A height with its unit; the same value-and-unit record as User.height.
 */
typealias Height = client.patient.models.Measurement
