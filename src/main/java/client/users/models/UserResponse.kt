/*
 * Holds one user record as read from JSON through Gson, mapping each key onto a Kotlin property
 * through @SerializedName. Every constructor parameter has a default, so on the JVM Kotlin also
 * emits a no-argument constructor. Gson calls that constructor first and then fills in only the
 * keys present in the JSON. Absent keys therefore keep their defaults: null for the nullable
 * fields and false for the four Boolean flags. Nested values such as settings, allergies, body
 * measurements and address are read by Gson into their own types in the same way. As a data class
 * it also gets equals, hashCode, toString, copy and componentN, all built from every property
 * listed here.
 */
package client.users.models

import com.google.gson.annotations.SerializedName

/**
 * Each annotation string matches its property name exactly, so renaming a property in Kotlin
 * leaves the JSON key it reads unchanged, while editing a string changes which key is read. Keys
 * such as allergires and maratialstatus must stay exactly as written, or those fields will parse
 * as null. Only createdOn is declared var, so it alone can be reassigned after parsing; any other
 * change needs copy(). All types except the Boolean flags are nullable, so callers must handle
 * null for any field the server leaves out. A JSON value of the wrong kind, such as text where a
 * Long is expected, makes Gson throw rather than skip the field.
 */
data class UserResponse(
        @SerializedName("createdOn")
        var    createdOn: Long?               = null,
        @SerializedName("updatedOn")
        val    updatedOn: Long?               = null,
        @SerializedName("tenantId")
        val    tenantId: String?              = null,
        @SerializedName("applicationId")
        val    applicationId: String?         = null,
        @SerializedName("archived")
        val    archived: Boolean              = false,
        @SerializedName("externalId")
        val    externalId: String?            = null,
        @SerializedName("active")
        val    active: Boolean                = false,
        @SerializedName("id")
        val    id: String?                    = null,
        @SerializedName("firstName")
        val    firstName: String?             = null,
        @SerializedName("lastName")
        val    lastName: String?              = null,
        @SerializedName("dateOfBirth")
        val    dateOfBirth: Long?             = null,
        @SerializedName("email")
        val    email: String?                 = null,
        @SerializedName("password")
        val    password: String?               = null,
        @SerializedName("country")
        val    country: String?               = null,
        @SerializedName("mobile")
        val    mobile: String?                = null,
        @SerializedName("gender")
        val    gender: String?                = null,
        @SerializedName("authId")
        val    authId: String?                = null,
        @SerializedName("authToken")
        val    authToken: String?             = null,
        @SerializedName("userSettings")
        val    userSettings: UserSettings?    = null,
        @SerializedName("publicId")
        val    publicId: Long?                = null,
        @SerializedName("groupId")
        val    groupId: String?               = null,
        @SerializedName("type")
        val    type: String?                  = null,
        @SerializedName("skill")
        val    skill: String?                 = null,
        @SerializedName("icdCodes")
        val    icdCodes: List<String>? = null,
        @SerializedName("userStatus")
        val    userStatus: Int?               = null,
        @SerializedName("careTaker")
        val    careTaker: String?             = null,
        @SerializedName("alarmId")
        val    alarmId: String?               = null,
        @SerializedName("allergires")
        val    allergires: List<Allergy>?     = null,
        @SerializedName("room")
        val    room: String?                  = null,
        @SerializedName("governmentId")
        val    governmentId: String?          = null,
        @SerializedName("internalId")
        val    internalId: String?            = null,
        @SerializedName("status")
        val    status: String?                = null,
        @SerializedName("age")
        val    age: Int?                      = null,
        @SerializedName("weight")
        val    weight: Weight?                = null,
        @SerializedName("pulse")
        val    pulse: String?                 = null,
        @SerializedName("height")
        val    height: Height?                = null,
        @SerializedName("hipSize")
        val    hipSize: HipSize?              = null,
        @SerializedName("waistSize")
        val    waistSize: WaistSize?          = null,
        @SerializedName("category")
        val    category: String?              = null,
        @SerializedName("occupation")
        val    occupation: String?            = null,
        @SerializedName("education")
        val    education: String?             = null,
        @SerializedName("maratialstatus")
        val    maratialstatus: String?        = null,
        @SerializedName("parameters")
        val    parameters: String?            = null,
        @SerializedName("bloodGroup")
        val    bloodGroup: String?            = null,
        @SerializedName("profilePhotoId")
        val    profilePhotoId: String?        = null,
        @SerializedName("profilePhotoURL")
        val    profilePhotoURL: String?       = null,
        @SerializedName("emergencyContact")
        val    emergencyContact: String?      = null,
        @SerializedName("shiftId")
        val    shiftId: String?               = null,
        @SerializedName("shiftTimings")
        val    shiftTimings: String?          = null,
        @SerializedName("timeZone")
        val    timeZone: String?              = null,
        @SerializedName("hourlyPrice")
        val    hourlyPrice: Float?            = null,
        @SerializedName("currency")
        val    currency: String?              = null,
        @SerializedName("profileTags")
        val    profileTags: List<String>?     = null,
        @SerializedName("careplanEnabled")
        val    careplanEnabled: Boolean       = false,
        @SerializedName("careplanId")
        val    careplanId: String?            = null,
        @SerializedName("address")
        val    address: Address?              = null ,
        @SerializedName("passwordResetEnabled")
        val    passwordResetEnabled: Boolean       = false
)
