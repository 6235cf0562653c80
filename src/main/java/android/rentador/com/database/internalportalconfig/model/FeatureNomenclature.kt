/*
 * Holds per-feature naming settings for a portal configuration. Gson fills it from the JSON
 * feature-nomenclature object. Room flattens it into columns of the table that embeds it. Each
 * JSON key maps to one nullable nested setting, and each setting has its own column-name prefix.
 */
package android.rentador.com.database.internalportalconfig.model

import android.arch.persistence.room.Embedded

import com.google.gson.annotations.SerializedName

/**
 * Room joins each prefix directly to the nested column names, with no separator, so the groups
 * name is stored as column groupsname. Because of this, the prefixes must stay distinct. Prefixes
 * can differ from JSON keys: caretakers is stored under caretaker, and careplans under careplan.
 * If every column of a nested setting reads back null, Room leaves that property null.
 */
data class FeatureNomenclature(
    @SerializedName("caretakers")
    @Embedded(prefix = "caretaker")
    val caretaker: NomenclatureConfig?,

    @SerializedName("administrators")
    @Embedded(prefix = "administrators")
    val administrators: NomenclatureConfig?,

    @SerializedName("patients")
    @Embedded(prefix = "patients")
    val patients: NomenclatureConfig?,

    @SerializedName("leads")
    @Embedded(prefix = "leads")
    val leads: LeadsNomenclature?,

    @SerializedName("engagements")
    @Embedded(prefix = "engagements")
    val engagements: NomenclatureConfig?,

    @SerializedName("adhocTasks")
    @Embedded(prefix = "adhocTasks")
    val adhocTasks: NomenclatureConfig?,

    @SerializedName("appointments")
    @Embedded(prefix = "appointments")
    val appointments: NomenclatureConfig?,

    @SerializedName("shifts")
    @Embedded(prefix = "shifts")
    val shifts: NomenclatureConfig?,

    @SerializedName("careplans")
    @Embedded(prefix = "careplan")
    val careplans: CareplanNomenclature?,

    @SerializedName("groups")
    @Embedded(prefix = "groups")
    val groups: GroupsNomenclature?,

    @SerializedName("agencies")
    @Embedded(prefix = "agencies")
    val agencies: NomenclatureConfig?,

    @SerializedName("locations")
    @Embedded(prefix = "locations")
    val locations: NomenclatureConfig?,

    @SerializedName("services")
    @Embedded(prefix = "services")
    val services: NomenclatureConfig?,

    @SerializedName("products")
    @Embedded(prefix = "products")
    val products: NomenclatureConfig?,

    @SerializedName("taxes")
    @Embedded(prefix = "taxes")
    val taxes: NomenclatureConfig?,

    @SerializedName("diets")
    @Embedded(prefix = "diets")
    val diets: NomenclatureConfig?,

    @SerializedName("courses")
    @Embedded(prefix = "courses")
    val courses: NomenclatureConfig?,

    @SerializedName("vitals")
    @Embedded(prefix = "vitals")
    val vitals: VitalNomenclature?,

    @SerializedName("forms")
    @Embedded(prefix = "forms")
    val forms: NomenclatureConfig?,

    @SerializedName("tags")
    @Embedded(prefix = "tags")
    val tags: NomenclatureConfig?,

    @SerializedName("devices")
    @Embedded(prefix = "devices")
    val devices: NomenclatureConfig?,

    @SerializedName("guardians")
    @Embedded(prefix = "guardians")
    val guardians: NomenclatureConfig?
)
