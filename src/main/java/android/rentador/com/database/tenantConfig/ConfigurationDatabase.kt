/*
 * Defines the Room database that stores Configuration rows and exposes them through
 * configurationDao(). The companion passes SingletonHolder a builder lambda that takes a Context.
 */
package android.rentador.com.database.tenantConfig

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import android.rentador.com.database.RentadorDatabaseConstants.Companion.DATABASE_VERSION
import android.rentador.com.database.SingletonHolder
import android.rentador.com.database.tenantConfig.model.Configuration

const val CONFIGURATION_DATABASE_NAME = "LanriDor_ConfigurationDatabase"

/**
 * The version comes from the shared DATABASE_VERSION constant, and no schema file is exported.
 */
@Database(entities = [Configuration::class], version = DATABASE_VERSION, exportSchema = false)
abstract class ConfigurationDatabase : RoomDatabase() {
    abstract fun configurationDao(): ConfigurationDao

    companion object : SingletonHolder<ConfigurationDatabase, Context>({
        /**
         * Using applicationContext keeps the database from holding an Activity.
         * allowMainThreadQueries lets DAO calls run on the UI thread.
         * fallbackToDestructiveMigration drops stored configurations when the version changes
         * without a migration.
         */
        Room.databaseBuilder(it.applicationContext, ConfigurationDatabase::class.java, CONFIGURATION_DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    })
}
