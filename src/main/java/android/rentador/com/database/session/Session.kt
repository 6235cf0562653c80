/*
 * Room row for one login session in table sessions, keyed by id.
 */
package android.rentador.com.database.session

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters
import android.rentador.com.database.users.User

/**
 * loggedIn defaults to the creation time, which getCurrentSession orders by. accountType is saved
 * as an int through RoleConverter. The User columns embed with the prefix session_.
 */
@Entity(tableName = "sessions")
@TypeConverters(value = [RoleConverter::class])
data class Session(var tenantId: String, @PrimaryKey var id: String, var userId: String, var accountType: Role = Role.CARETAKER, var loggedIn : Long = System.currentTimeMillis(), var shouldChangePassword : Boolean = false, @Embedded(prefix="session_") var userDetails: User? = null)
