/*
 * Room database holding VitalBlueprint rows, with Converter translating the non-primitive columns
 * to and from stored values. getInstance lazily builds one database and caches it, so later calls
 * return the same object. Callers reach the table through the VitalBlueprintDao accessor.
 */
package com.rentador.android.vitals

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context

import com.rentador.android.vitals.converters.Converter
import com.rentador.android.vitals.dao.VitalBlueprintDao

@Database(
    entities = [VitalBlueprint::class], version=12
)
@TypeConverters(Converter::class)
abstract class VitalsDatabase : RoomDatabase() {

    abstract fun VitalBlueprintDao(): VitalBlueprintDao

    companion object {
        private var INSTANCE: VitalsDatabase? = null
        var vitalsDatabase:VitalsDatabase? = null
        fun getInstance(context: Context): VitalsDatabase {
            if (INSTANCE == null) {
                // Built from the application context, so the cached instance does not keep an
                // Activity alive. fallbackToDestructiveMigration drops and recreates the tables
                // whenever the schema version, now 12, changes without a migration, which loses
                // stored rows. allowMainThreadQueries lets DAO calls run on the UI thread.
                INSTANCE = Room.databaseBuilder(
                    context.applicationContext,
                    VitalsDatabase::class.java, "vitals.db"
                )
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
            }
            return INSTANCE as VitalsDatabase
        }
    }
}
