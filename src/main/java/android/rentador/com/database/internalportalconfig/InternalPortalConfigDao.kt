/*
 * Declares the Room queries on the internalPortalConfig table: read all rows or one by tenantId,
 * insert, delete one row, or empty the table.
 */
package android.rentador.com.database.internalportalconfig

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig

@Dao
interface InternalPortalConfigDao {
    @Query("SELECT * FROM internalPortalConfig")
    fun getAll(): List<InternalPortalConfig>

    @Query("SELECT * FROM internalPortalConfig WHERE tenantId =:tenantId")
    fun get(tenantId: String): InternalPortalConfig

    /**
     * With REPLACE, an inserted config that clashes with a stored row overwrites it instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(configuration: InternalPortalConfig)

    @Delete
    fun delete(configuration: InternalPortalConfig)

    @Query("DELETE FROM internalPortalConfig")
    fun deleteAll()
}
