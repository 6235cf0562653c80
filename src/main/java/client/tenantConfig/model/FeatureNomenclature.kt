/*
 * Holds the per-feature naming section of a tenant's configuration as Gson reads it from JSON.
 * Each feature key has one nullable field, so a key missing from the payload leaves its field
 * null.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string must match the JSON key exactly, while the Kotlin property name is
 * free; this is why caretaker reads the key caretakers. Leads, careplans, groups and vitals use
 * their own nomenclature types, and every other feature shares NomenclatureConfig.
 */
data class FeatureNomenclature(
    @SerializedName("caretakers")
    val caretaker: NomenclatureConfig?,
    @SerializedName("administrators")
    val administrators: NomenclatureConfig?,
    @SerializedName("patients")
    val patients: NomenclatureConfig?,
    @SerializedName("leads")
    val leads: LeadsNomenclature?,
    @SerializedName("engagements")
    val engagements: NomenclatureConfig?,
    @SerializedName("adhocTasks")
    val adhocTasks: NomenclatureConfig?,
    @SerializedName("appointments")
    val appointments: NomenclatureConfig?,
    @SerializedName("shifts")
    val shifts: NomenclatureConfig?,
    @SerializedName("careplans")
    val careplans: CareplanNomenclature?,
    @SerializedName("groups")
    val groups: GroupsNomenclature?,
    @SerializedName("agencies")
    val agencies: NomenclatureConfig?,
    @SerializedName("locations")
    val locations: NomenclatureConfig?,
    @SerializedName("services")
    val services: NomenclatureConfig?,
    @SerializedName("products")
    val products: NomenclatureConfig?,
    @SerializedName("taxes")
    val taxes: NomenclatureConfig?,
    @SerializedName("diets")
    val diets: NomenclatureConfig?,
    @SerializedName("courses")
    val courses: NomenclatureConfig?,
    @SerializedName("vitals")
    val vitals: VitalNomenclature?,
    @SerializedName("forms")
    val forms: NomenclatureConfig?,
    @SerializedName("tags")
    val tags: NomenclatureConfig?,
    @SerializedName("devices")
    val devices: NomenclatureConfig?,
    @SerializedName("guardians")
    val guardians: NomenclatureConfig?
)
