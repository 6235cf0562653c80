/*
 * Holds one contact's data for the patients list and serves as a Contacts entry.
 */
package com.lanridor.caretaker.dashboard.patients

data class UserModel(
		val name: String,
		val photo_url: String? = null,
		val userType: String? = null,
		val chat_id: String?,
		val gender: String?,
		val phone_number: String?,
		val id:String
) : Contacts
