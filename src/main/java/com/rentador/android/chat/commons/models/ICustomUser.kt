/*
 * Describes a chat user through nullable id, name and avatar getters.
 */
package com.rentador.android.chat.commons.models

interface ICustomUser {
    fun getId(): String?
    fun getName(): String?
    fun getAvatar(): String?
}
