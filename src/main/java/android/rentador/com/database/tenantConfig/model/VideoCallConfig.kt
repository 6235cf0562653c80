/*
 * Video call flag from has_video_call; null when the key is missing.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class VideoCallConfig(@SerializedName("has_video_call") val hasVideoCall: Boolean?)
