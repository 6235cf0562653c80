/*
 * Gson maps the chat flags into this class from has_chat and can_add_group, and either may be
 * null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class ChatConfig(
        @SerializedName("can_add_group") val canAddGroup : Boolean?,
        @SerializedName("has_chat") val hasChat: Boolean?
)
