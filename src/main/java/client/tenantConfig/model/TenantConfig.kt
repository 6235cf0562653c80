/*
 * Holds one tenant's configuration as parsed from JSON by Gson. Each property is bound to the JSON
 * key named in its @SerializedName, so Kotlin names can change without changing the wire format.
 * Nested sections map to their own model types, device and report settings map to typed lists, and
 * sections with no model are kept as Any?. Every property is nullable, so an absent or null key
 * reads as null and callers must check before use.
 */
package client.tenantConfig.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TenantConfig(
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("activityConfig")
    val activityConfig: ActivityConfig?,
    @SerializedName("adminOnboardSettings")
    val adminOnboardSettings: Any?,
    @SerializedName("androidCaretakerAppConfig")
    val androidCaretakerAppConfig: AndroidCaretakerAppConfig?,
    @SerializedName("androidGuardianAppConfig")
    val androidGuardianAppConfig: AndroidGuardianAppConfig?,
    @SerializedName("androidPatientAppConfig")
    val androidPatientAppConfig: AndroidPatientAppConfig?,
    @SerializedName("applicationId")
    val applicationId: Any?,
    @SerializedName("archived")
    val archived: Boolean?,
    @SerializedName("billingConfig")
    val billingConfig: BillingConfig?,
    @SerializedName("careplanEnabled")
    val careplanEnabled: Boolean?,
    @SerializedName("caretakerOnboardSettings")
    val caretakerOnboardSettings: Any?,
    @SerializedName("configColor")
    val configColor: ConfigColor?,
    @SerializedName("createdOn")
    val createdOn: Long?,
    @SerializedName("defaultMedicineSource")
    val defaultMedicineSource: String?,
    @SerializedName("deviceConfigs")
    val deviceConfigs: List<DeviceConfig>?,
    @SerializedName("dietConfig")
    val dietConfig: DietConfig?,
    @SerializedName("engagementEnabled")
    val engagementEnabled: Boolean?,
    @SerializedName("externalId")
    val externalId: Any?,
    @SerializedName("externalRepositoryConfigurarionList")
    val externalRepositoryConfigurarionList: Any?,
    @SerializedName("faviconURL")
    val faviconURL: String?,
    @SerializedName("featureConfig")
    val featureConfig: Any?,
    @SerializedName("guardianOnboardSettings")
    val guardianOnboardSettings: Any?,
    @SerializedName("healthScoreConfig")
    val healthScoreConfig: HealthScoreConfig?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("iosCaretakerConfig")
    val iosCaretakerConfig: IosCaretakerConfig?,
    @SerializedName("iosGuardianAppConfig")
    val iosGuardianAppConfig: IosGuardianAppConfig?,
    @SerializedName("iosPatientAppConfig")
    val iosPatientAppConfig: IosPatientAppConfig?,
    @SerializedName("language")
    val language: Any?,
    @SerializedName("leadsEnabled")
    val leadsEnabled: Boolean?,
    @SerializedName("logoURL")
    val logoURL: String?,
    @SerializedName("medicineSettings")
    val medicineSettings: MedicineSettings?,
    @SerializedName("menuConfig")
    val menuConfig: MenuConfig?,
    @SerializedName("appointmentConfig")
    val appointmentConfig: AppointmentConfig?,
    @SerializedName("patientOnboardSettings")
    val patientOnboardSettings: PatientOnboardSettings?,
    @SerializedName("pccEnabled")
    val pccEnabled: Boolean?,
    @SerializedName("reportConfigs")
    val reportConfigs: List<ReportConfig>?,
    @SerializedName("supportedDeviceModels")
    val supportedDeviceModels: Any?,
    @SerializedName("templateConfig")
    val templateConfig: TemplateConfig?,
    @SerializedName("tenantId")
    val tenantId: String?,
    @SerializedName("tenantName")
    val tenantName: String?,
    @SerializedName("termsURL")
    val termsURL: String?,
    @SerializedName("updatedOn")
    val updatedOn: Long?,
    @SerializedName("tenantSupport")
    val tenantSupport: TenantSupport? = null,
    @SerializedName("featureNomenclatures")
    val featureNomenclatures: FeatureNomenclature?
)
