/*
 * Describes one kind of vital as a Room row in the vitalBlueprints table, keyed by id, and also
 * filled from JSON by Gson.
 */
package com.rentador.android.vitals

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "vitalBlueprints")
data class VitalBlueprint(
    @PrimaryKey var id: String,
    var name: String,
    var type: String,
    var isGraphRequired: Boolean?,
    @field:SerializedName("primary")
    var isPrimary: Boolean?,
    var isSynced: Boolean?
) {
    /**
     * These body properties are left null until set after construction.
     */
    var iconURL: String? = null
    var fields: List<Field>? = null
    var contextFields:List<client.forms.models.Field>? = null
    @field:SerializedName("noteEnabled")
    var isNoteEnabled:Boolean=false
}
