package com.rentador.android.chat.commons.models.ui

import com.rentador.android.chat.commons.models.ICustomUser

import java.io.Serializable

/**
 * A participant as the chat screens show it. The list screens read and rename it through its
 * properties; the message models read it as an ICustomUser.
 */
data class ChatUserUIModel @JvmOverloads constructor(
        @get:JvmName("id") val id: String?,
        @get:JvmName("name") @set:JvmName("name") var name: String?,
        @get:JvmName("avatar") val avatar: String? = null,
        var isSelected: Boolean = false
) : ICustomUser, Serializable {

    override fun getId(): String? = id

    override fun getName(): String? = name

    override fun getAvatar(): String? = avatar
}
