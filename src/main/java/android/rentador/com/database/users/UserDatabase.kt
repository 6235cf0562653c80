/*
 * Builds the single Room database that holds the users table and exposes its DAO, with creation
 * handed to a SingletonHolder companion that takes a Context.
 */
package android.rentador.com.database.users

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import android.rentador.com.database.RentadorDatabaseConstants.Companion.DATABASE_VERSION
import android.rentador.com.database.SingletonHolder

const val USER_DATABASE_NAME = "LanriDor_Userdatabase"

/**
 * Raising the shared DATABASE_VERSION triggers the rebuild below, which discards every stored
 * user.
 */
@Database(entities = [User::class], version = DATABASE_VERSION, exportSchema = false)
abstract class UserDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao

    // Schema changes drop and recreate the database instead of migrating it
    companion object : SingletonHolder<UserDatabase, Context> ({
        /**
         * Uses the application context so the database does not keep an Activity alive;
         * main-thread queries are allowed, so DAO calls may block the UI thread.
         */
        Room.databaseBuilder(it.applicationContext, UserDatabase::class.java, USER_DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build() as UserDatabase
    })
}
