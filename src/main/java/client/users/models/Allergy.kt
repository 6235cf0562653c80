package client.users.models

/**
 * An allergy in a user's profile: the same name, level and symptoms record as the patient models'
 * AllergiesItem, which User.allergies also uses.
 */
typealias Allergy = client.patient.models.AllergiesItem
