package client.users.models

import client.patient.models.AllergiesItem
import client.patient.models.Measurement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A user as the v2/users endpoints send and receive it (patients, caretakers, guardians). Every
 * field defaults to null (the age to 0, unknown), so User() is an empty profile that the
 * create-patient screen fills in; Gson leaves absent keys at their defaults. The measurements
 * share client.patient.models.Measurement. Serializable because PatientSummaryResponse carries it.
 */
data class User(
        @SerializedName("id")
        var    id: String?                    = null,
        @SerializedName("tenantId")
        val    tenantId: String?              = null,
        @SerializedName("groupId")
        var    groupId: String?               = null,
        @SerializedName("firstName")
        var    firstName: String?             = null,
        @SerializedName("lastName")
        var    lastName: String?              = null,
        @SerializedName("dateOfBirth")
        var    dateOfBirth: Long?             = null,
        @SerializedName("email")
        var    email: String?                 = null,
        @SerializedName("mobile")
        var    mobile: String?                = null,
        @SerializedName("gender")
        var    gender: String?                = null,
        @SerializedName("type")
        var    type: String?                  = null,
        @SerializedName("timeZone")
        var    timeZone: String?              = null,
        @SerializedName("userSettings")
        var    userSettings: UserSettings?    = null,
        @SerializedName("careTaker")
        val    careTaker: String?             = null,
        @SerializedName("age")
        val    age: Int                       = 0,
        @SerializedName("weight")
        var    weight: Measurement?           = null,
        @SerializedName("height")
        var    height: Measurement?           = null,
        @SerializedName("hipSize")
        var    hipSize: Measurement?          = null,
        @SerializedName("waistSize")
        var    waistSize: Measurement?        = null,
        @SerializedName("allergies")
        val    allergies: List<AllergiesItem>? = null,
        @SerializedName("profilePhotoURL")
        var    profilePhotoURL: String?       = null
) : Serializable
