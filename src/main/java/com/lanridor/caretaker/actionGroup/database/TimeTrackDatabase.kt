package com.lanridor.caretaker.actionGroup.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context

val TIMETRACKDATABASENAME:String="TimetrackDatabase"
@Database(
        entities = arrayOf(TodoTrack::class),
        version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class TimeTrackDatabase : RoomDatabase() {

    abstract val timeTrackDao:TodoTrackDao
    companion object {

        var dbInstance : TimeTrackDatabase? = null

        fun getInstance(context: Context): TimeTrackDatabase? {
            if (dbInstance == null) {
                // Uses the application context so no activity is held; any schema version change
                // drops and recreates the tables, and queries may run on the main thread.
                dbInstance = Room.databaseBuilder(context.applicationContext,
                        TimeTrackDatabase::class.java, TIMETRACKDATABASENAME).
                        fallbackToDestructiveMigration().
                        allowMainThreadQueries().build()
            }
            return dbInstance
        }

    }

}
