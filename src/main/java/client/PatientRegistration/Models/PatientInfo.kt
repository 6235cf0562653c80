/*
 * Holds a person's name, email and phone, nested in Lead as patientInfo or personInfo.
 */
package client.PatientRegistration.Models

data class PatientInfo(var email: String,
                       var firstName: String,
                       var lastName: String,
                       var middleName: String,
                       var phoneNumber: String)
