/*
 * Declares the reads and writes on the users table; Room generates the implementation that
 * UserDatabase.userDao hands out.
 */
package android.rentador.com.database.users

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface UserDao {

    @Query("SELECT * FROM users")
    fun getAll(): List<User>

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM users WHERE id =:userId")
    fun getUserByUserId(userId: String): User?

    @Query("SELECT * FROM users WHERE firstName LIKE :first AND " +
            "lastName LIKE :last")
    /**
     * LIKE treats the arguments as patterns, so callers must add % themselves to get partial
     * matches.
     */
    fun findByName(first: String, last: String): List<User>

    /**
     * Room expands the array into one bound parameter per element inside the IN list.
     */
    @Query("SELECT * FROM users WHERE caretakerId IN (:caretakerId)")
    fun loadAllByIds(caretakerId: IntArray): List<User>

    /**
     * REPLACE removes any existing row with the same id before inserting, so this also acts as an
     * upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: List<User>)

    @Delete
    fun delete(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(user: User)

    /**
     * Empties the table but leaves its schema in place.
     */
    @Query("DELETE FROM users")
    fun deleteAll();
}
