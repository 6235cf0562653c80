package com.lanridor.caretaker.dashboard.patients

import android.rentador.com.database.users.Measurement
import android.rentador.com.database.users.User
import com.lanridor.caretaker.utils.CTUtility
import java.util.Date
import java.util.Locale

/**
 * Throws if the client user has no id, since the database user needs one; a null age becomes the
 * text "null".
 */
fun convertToDatabaseModel(userDetails: client.users.models.User) : User {
    val tenantId = userDetails.tenantId
    val userId: String = userDetails.id!!
    val profilePhotoURL = userDetails.profilePhotoURL
    val careTaker = userDetails.careTaker
    val firstName = userDetails.firstName
    val lastName = userDetails.lastName
    val emailID = userDetails.email
    val gender = userDetails.gender
    val age = userDetails.age.toString()
    val dateOfBirth = userDetails.dateOfBirth
    val phoneNumber = userDetails.mobile
    // Each measurement object is built even when both value and unit are null, so height, weight,
    // hip and waist are never null here.
    var height: Measurement? = getMeasureMent(userDetails.height?.value, userDetails.height?.unit)
    var weight: Measurement? = getMeasureMent(userDetails.weight?.value, userDetails.weight?.unit)
    var hip: Measurement? = getMeasureMent(userDetails.hipSize?.value, userDetails.hipSize?.unit)
    var waist: Measurement? = getMeasureMent(userDetails.waistSize?.value, userDetails.waistSize?.unit)


    return User(tenantId = tenantId,
            id = userId,
            careTaker = careTaker,
            first_name = firstName,
            last_name = lastName,
            dateOfBirth = dateOfBirth,
            email = emailID,
            mobile = phoneNumber,
            gender = gender,
            photo_url = profilePhotoURL,
            age = age,
            weight = weight,
            height = height,
            waist_size = waist,
            hip_size = hip)
}

/**
 * Any failure while building the measurement is logged and turns into null instead of being
 * thrown.
 */
private fun getMeasureMent(value: Float?, unit: String?): Measurement? {
    return try {
        val m = Measurement()
        m.value = value
        m.unit = unit
        m
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

private fun getPatientsAge(currentUser: User): String {
    return try {
        when {
            // An age of "0" counts as unknown, so the date of birth is tried next.
            currentUser.age != null && currentUser.age != "0" -> {
                currentUser.age!!
            }
            currentUser.dateOfBirth != null -> {
                // dateOfBirth is read as epoch milliseconds, and an age of "0" from it shows as
                // "--".
                val age = CTUtility.getAge(Date(currentUser.dateOfBirth!!))
                if (age.equals("0")) "--" else age
            }
            else -> {
                "--"
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        "--"
    }
}

internal fun getAgeGenderText(currentUser: User): String? {
    return try {

        val age = getPatientsAge(currentUser)

        // The age here is never empty, because getPatientsAge falls back to "--", so the other
        // branches are not reached.
        when {
            age != null && age != "" -> {
                if (currentUser.gender != null && currentUser.gender != "") {
                    "$age/${currentUser.gender?.toUpperCase()?.substring(0,1)}"
                } else {
                    "$age/--"
                }
            }
            currentUser.gender == null || currentUser.gender == "" -> {
                "--"
            }
            else -> {
                currentUser.gender?.toUpperCase()?.substring(0,1)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        "--"
    }
}

internal fun getUserName(currentUser: User,locale: Locale):String{

    // For Japan and Korea the family name goes first; any other locale puts the first name first.
    return if(locale == Locale.JAPAN || locale == Locale.KOREA){
        "${currentUser.lastName} ${currentUser.firstName}"
    } else{
        "${currentUser.firstName} ${currentUser.lastName}"
    }
}
