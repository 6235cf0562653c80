/*
 * Room DAO over the configurations table, with reads of all rows or one row by tenantId, an insert
 * that replaces on conflict, and deletes of one row or the whole table.
 */
package android.rentador.com.database.tenantConfig

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.rentador.com.database.tenantConfig.model.Configuration

@Dao
interface ConfigurationDao {

    @Query("SELECT * FROM configurations")
    fun getAll(): List<Configuration?>

    /**
     * A Configuration whose primary key matches a stored row overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(configuration: Configuration)

    /**
     * Room finds the row to remove by the entity's primary key.
     */
    @Delete
    fun delete(configuration: Configuration)

    /**
     * Null when the tenantId has no stored row.
     */
    @Query("SELECT * FROM configurations WHERE tenantId =:tenantId")
    operator fun get(tenantId: String): Configuration?

    @Query("DELETE FROM configurations")
    fun deleteAll()
}
