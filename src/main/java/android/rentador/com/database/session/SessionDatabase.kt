/*
 * Room database whose only entity is Session, opened through SafeHelperFactory so that SQLCipher
 * encrypts the file with the given passphrase. Callers reach it through the companion, which hands
 * a Context to the builder below.
 */
package android.rentador.com.database.session

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import android.rentador.com.database.RentadorDatabaseConstants.Companion.DATABASE_VERSION
import android.rentador.com.database.SingletonHolder
import android.text.Editable
import com.commonsware.cwac.saferoom.SafeHelperFactory

@Database(entities = [Session::class], version = DATABASE_VERSION, exportSchema = false)
abstract class SessionDatabase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao

    companion object : SingletonHolder<SessionDatabase, Context>({
        val key = Editable.Factory.getInstance().newEditable("DATABASE_PASSPHRASE_PLACEHOLDER")
        val factory = SafeHelperFactory.fromUser(key)

        /**
         * Building from applicationContext keeps the database from holding the caller's Activity.
         * Main-thread queries are allowed. A version change that has no migrations drops and
         * recreates the table, so every stored session is lost.
         */
        Room.databaseBuilder(it.applicationContext, SessionDatabase::class.java, SESSION_DATABASE_NAME)
                .openHelperFactory(factory)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    })
}
