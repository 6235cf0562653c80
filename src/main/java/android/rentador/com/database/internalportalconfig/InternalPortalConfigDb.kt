/*
 * Defines the Room database that stores InternalPortalConfig rows and hands out one lazily built
 * instance through SingletonHolder. Callers call getInstance(context), then reach the table
 * through internalPortalConfigDao.
 */
package android.rentador.com.database.internalportalconfig

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import android.rentador.com.database.RentadorDatabaseConstants.Companion.DATABASE_VERSION
import android.rentador.com.database.SingletonHolder
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig

private const val CONFIGURATION_DATABASE_NAME = "LanriDor_InternalPortalConfigDatabase"

/**
 * Uses the shared DATABASE_VERSION. A version change with no migration makes the builder's
 * destructive fallback drop and recreate this table.
 */
@Database(entities = [InternalPortalConfig::class], version = DATABASE_VERSION, exportSchema = false)
abstract class InternalPortalConfigDb : RoomDatabase() {
    abstract fun internalPortalConfigDao(): InternalPortalConfigDao

    /**
     * Building from applicationContext keeps the long-lived singleton from holding on to a
     * shorter-lived context.
     */
    companion object : SingletonHolder<InternalPortalConfigDb, Context>({ context: Context ->
        Room.databaseBuilder(
                context.applicationContext,
                InternalPortalConfigDb::class.java,
                CONFIGURATION_DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    })
}
