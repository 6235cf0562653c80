package com.rentador.android.chat.revamp.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A user who can take part in a chat, with the role the lists show for them (patient, caretaker,
 * guardian) and whether they are chosen. Parcelable, so a chosen list goes back in a result intent.
 */
@Parcelize
data class ChatParticipantUIModel(
        val id: String,
        val name: String,
        val role: String?,
        @set:JvmName("setIsSelected") var isSelected: Boolean
) : Parcelable {

    val type: String?
        get() = role

    var selected: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }
}
