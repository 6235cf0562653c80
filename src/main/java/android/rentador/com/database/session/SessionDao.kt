package android.rentador.com.database.session

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import android.rentador.com.database.users.User

@Dao
interface SessionDao {

    /**
     * Inserting an existing id replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(sessions: Session)

    @Delete
    fun delete(sessions: Session)

    @Update
    fun update(sessions: Session)

    @Query("SELECT * FROM sessions")
    fun getAll(): List<Session>

    /**
     * Non-null return type; callers expect the id to exist.
     */
    @Query("SELECT * FROM sessions WHERE id =:id")
    fun getSessionbyId(id : String): Session

    @Query("DELETE FROM sessions")
    fun deleteAll()

    /**
     * Latest login wins: highest loggedIn timestamp, so the newest inserted session is current.
     */
    @Query("SELECT * FROM sessions order By loggedIn DESC limit 1")
    fun getCurrentSession() : Session

    /**
     * Stores the user's details on the session with this id. A Java default method, so that
     * Room leaves it to this body.
     */
    @JvmDefault
    fun updateUserDetails(id: String, userDetails: User) {
        update(getSessionbyId(id).also { it.userDetails = userDetails })
    }
}
