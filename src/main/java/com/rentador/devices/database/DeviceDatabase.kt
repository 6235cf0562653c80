/*
 * Room database holding the DeviceSpecification table at schema version 4. List columns are stored
 * through DeviceSpecificationConverters.
 */
package com.rentador.devices.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import com.rentador.devices.dao.DeviceSpecificationDao
import com.rentador.devices.vo.DeviceSpecification

@Database(entities = [DeviceSpecification::class],
        version = 4)
@TypeConverters(DeviceSpecificationConverters::class)
abstract class DeviceDatabase : RoomDatabase() {
    abstract fun DeviceSpecificationDao(): DeviceSpecificationDao

    companion object {
        /**
         * Nothing here assigns this field, so callers must set it before they read it.
         */
        var deviceDatabase: DeviceDatabase? = null;
    }

}
