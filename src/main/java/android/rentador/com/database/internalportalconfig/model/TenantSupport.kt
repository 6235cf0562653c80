/*
 * Mutable email and phone holder mapped by Gson; a Kotlin caller may omit either one, which leaves
 * it null.
 */
package android.rentador.com.database.internalportalconfig.model

import com.google.gson.annotations.SerializedName

data class TenantSupport(
        @SerializedName("email") var email: String? = null,
        @SerializedName("phoneNumber") var phoneNumber: String? = null
)
