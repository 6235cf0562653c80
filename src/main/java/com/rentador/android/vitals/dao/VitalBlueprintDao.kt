package com.rentador.android.vitals.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.rentador.android.vitals.VitalBlueprint

/**
 * The tenant's vital blueprints as synced from the backend. An abstract class rather than an
 * interface, so that callers can read the list both as allSync and as getAllSync().
 */
@Dao
abstract class VitalBlueprintDao {

    /** A blueprint with a known id replaces the stored one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vitalBlueprints: List<VitalBlueprint>)

    @Query("SELECT * FROM vitalBlueprints")
    abstract fun getAllSync(): List<VitalBlueprint>

    val allSync: List<VitalBlueprint>
        @JvmName("allSyncList") get() = getAllSync()

    /** Room hands back null when no blueprint of that type is stored. */
    @Query("SELECT * FROM vitalBlueprints WHERE type = :type LIMIT 1")
    abstract fun getVitalBlueprintForType(type: String): VitalBlueprint

    @Query("DELETE FROM vitalBlueprints")
    abstract fun deleteAll()
}
