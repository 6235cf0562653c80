/*
 * Holds the lead record that LeadApi sends through Gson as the request body, combining a person's
 * details with referral, assignment, status and timestamp fields.
 */
package client.PatientRegistration.Models

import com.google.gson.annotations.SerializedName

data class Lead(var archived: Boolean,
                var assignedTo: String?,
                var createdBy: String,
                var createdOn: Long,
                var domain: String?,
                var id: String?,
                var insuranceCarrier: String?,
                var leadSameAsPatient: Boolean,
                @SerializedName("patientInfo") var patientInfo: PatientInfo?,
                @SerializedName("personInfo") var personInfo: PatientInfo?,
                var query: String?,
                var referralReason: String?,
                var referredBy: String?,
                var referredTo: String?,
                var source: String?,
                var status: String?,
                var tenantId: String?,
                var updatedOn: Long)
