/*
 * Holds one tenant's full settings as a single Room row keyed by tenantId. It also serves as the
 * Gson target for the same settings read from JSON. Each feature section is a nullable nested
 * object whose JSON key is given by its @SerializedName, while Room flattens it into columns of
 * the configurations table. The plain version column and the updatedOn timestamp sit beside those
 * sections in the same row.
 */
package android.rentador.com.database.tenantConfig.model

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "configurations")
data class Configuration(@PrimaryKey
                         var tenantId: String,
                         @Embedded
                         @SerializedName("app_config")
                         val appConfig: AppConfig?,
                         @Embedded
                         @SerializedName("appointment_config")
                         val appointmentConfig: AppointmentConfig?,
                         @Embedded
                         @SerializedName("assessment_config")
                         val assessmentConfig: AssessmentConfig?,
                         @Embedded
                         @SerializedName("careplan_config")
                         val careplanConfig: CareplanConfig?,
                         @Embedded
                         @SerializedName("chat_config")
                         val chatConfig: ChatConfig?,
                         @Embedded
                         @SerializedName("crediantals_config")
                         val crediantalsConfig: CrediantalsConfig?,
                         @Embedded
                         @SerializedName("device_config")
                         val deviceConfig: DeviceConfig?,
                         @Embedded
                         @SerializedName("feed_config")
                         val feedConfig: FeedConfig?,
                         @Embedded
                         @SerializedName("health_score_config")
                         val healthScoreConfig: HealthScoreConfig?,
                         @Embedded
                         @SerializedName("medical_report_config")
                         val medicalReportConfig: MedicalReportConfig?,
                         @Embedded
                         @SerializedName("medicine_config")
                         val medicineConfig: MedicineConfig?,
                         @Embedded
                         @SerializedName("note_config")
                         val noteConfig: NoteConfig?,
                         @Embedded
                         @SerializedName("patient_summary_config")
                         val patientSummaryConfig: PatientSummaryConfig?,
                         @Embedded
                         @SerializedName("user_config")
                         val userConfig: UserConfig?,
                         @SerializedName("version")
                         val version: Int?,
                         @Embedded
                         @SerializedName("video_call_config")
                         val videoCallConfig: VideoCallConfig?,
                         @Embedded
                         @SerializedName("vital_config")
                         val vitalConfig: VitalConfig?,
                         @Embedded
                         @SerializedName("call_config")
                         val callConfig: CallConfig?,
                         @Embedded
                         @SerializedName("maya_config")
                         val mayaConfig: MayaConfig?,
                         @Embedded
                         @SerializedName("widget_config")
                         val widgetConfig: WidgetConfig?,
                         var updatedOn: Long? = System.currentTimeMillis()) {
}
