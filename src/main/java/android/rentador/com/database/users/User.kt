/*
 * Defines the Room row kept in the users table, keyed by a non-null id, with four Measurement
 * values stored as extra columns of the same row rather than in a separate table.
 */
package android.rentador.com.database.users

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Embedded prefixes are joined directly to the field names, so weight becomes the columns
 * weightvalue and weightunit; a null Measurement writes null into both of its columns.
 */
@Entity(tableName = "users")
data class User(
        var tenantId: String? = null,
        var groupId: String? = null,
        @PrimaryKey
        var id: String,
        var caretakerId: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var dateOfBirth: Long? = null,
        var email: String? = null,
        var mobile: String? = null,
        var gender: String? = null,
        var profilePhotoURL: String? = null,
        var age: String? = null,
        @Embedded(prefix = "weight") var weight: Measurement? = null,
        @Embedded(prefix = "height") var height: Measurement? = null,
        @Embedded(prefix = "waistsize") var waistSize: Measurement? = null,
        @Embedded(prefix = "hipsize") var hipSize: Measurement? = null,
        val allergies: String? = null,
        val bloodGroup: String? = null)
