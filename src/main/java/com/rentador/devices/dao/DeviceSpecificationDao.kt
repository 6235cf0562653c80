/*
 * Room data access for the devicespecification table. Queries that return LiveData emit again
 * whenever the table changes, while writes, deletes and the count run as direct calls.
 */
package com.rentador.devices.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.rentador.devices.vo.DeviceSpecification

@Dao
interface DeviceSpecificationDao {

    @Query("SELECT * FROM devicespecification")
    fun getAll(): LiveData<List<DeviceSpecification>>


    /**
     * REPLACE means inserting a row whose primary key already exists removes the old row and
     * stores the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceSpecifications: DeviceSpecification)

    /**
     * If several rows share the model, only one is returned; if none match, the LiveData emits
     * null.
     */
    @Query("SELECT * FROM devicespecification WHERE model = :model LIMIT 1")
    fun getAllDeviceSpecFromModel(model: String): LiveData<DeviceSpecification>

    @Update
    fun update(deviceSpecifications: DeviceSpecification)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceSpecifications: List<DeviceSpecification>)

    @Delete
    fun delete(deviceSpecifications: DeviceSpecification)

    @Query("DELETE FROM devicespecification")
    fun deleteAll(): Int


    @Query("Select COUNT(*) FROM devicespecification")
    fun countDeviceSpecificationSize(): Int


    /**
     * This is a substring match on capabilities, so a type of "cam" also matches "camera".
     */
    @Query("SELECT * FROM devicespecification WHERE capabilities LIKE '%' || :type || '%'")
    fun getDevicesFromType(type: String): LiveData<List<DeviceSpecification>>
}
