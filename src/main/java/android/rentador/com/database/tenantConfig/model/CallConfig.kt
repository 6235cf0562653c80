/*
 * Gson maps a mutable, non-nullable caretaker-call flag into this class from can_call_caretaker.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class CallConfig(
    @SerializedName("can_call_caretaker") var canCaretakerCall: Boolean
)
