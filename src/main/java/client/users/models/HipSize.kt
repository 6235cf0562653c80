package client.users.models

/**
 * A hip size with its unit; the same value-and-unit record as User.hipSize.
 */
typealias HipSize = client.patient.models.Measurement
