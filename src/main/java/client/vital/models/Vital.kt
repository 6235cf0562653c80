/*
 * Holds one vital reading: its type, time, user, device and context details, and how it was
 * captured.
 */
package client.vital.models

import com.google.gson.annotations.SerializedName

/**
 * BaseEntity fields come from its no-argument defaults, so the generated equals, hashCode, copy
 * and toString ignore them.
 */
data class Vital(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("vitalType")
    var vitalType: String,
    @SerializedName("takenOn")
    var takenOn: Long,
    @SerializedName("parameters")
    var parameters: String?,
    @SerializedName("userId")
    var userId: String,
    var takenBy: String?,
    var postAction: String?,
    var deviceId: String?,
    var deviceType: String?,
    var platform: String? = "ANDROID",
    var contextType: String?,
    var contextId: String?,
    var deviceReading: Boolean?,
    var context: String?,
    var source: VitalSource = VitalSource.MANUAL,
    var noteId: String? = null
): BaseEntity()
