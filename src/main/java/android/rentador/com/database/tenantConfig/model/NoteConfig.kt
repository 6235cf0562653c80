/*
 * Note flag mapped by Gson from has_note; null when the key is missing.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class NoteConfig(@SerializedName("has_note") val hasNote: Boolean?)
