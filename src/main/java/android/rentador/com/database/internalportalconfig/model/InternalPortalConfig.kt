/*
 * Defines the Room table internalPortalConfig, with one row per tenantId. The same class is the
 * Gson target for the portal configuration JSON.
 */
package android.rentador.com.database.internalportalconfig.model

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Both embedded values have no prefix, so their columns keep their own names in this table.
 */
@Entity(tableName = "internalPortalConfig")
data class InternalPortalConfig(
    @SerializedName("featureNomenclatures")
    @Embedded
    val featureNomenclature: FeatureNomenclature?,

    @SerializedName("tenantId")
    @PrimaryKey
    val tenantId: String,

    @SerializedName("tenantName")
    val tenantName: String?,

    @SerializedName("tenantSupport")
    @Embedded
    val tenantSupport: TenantSupport?
)
