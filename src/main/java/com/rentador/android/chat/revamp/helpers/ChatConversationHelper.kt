/*
 * Maps user and guardian responses into participant UI models, and maps participant UI models into
 * the room models that Converter stores as JSON. Each method walks its input in order and builds
 * one model per entry. It skips any model already in the result, so the first occurrence wins and
 * the input order is kept.
 */
package com.rentador.android.chat.revamp.helpers

import client.users.models.CareTakerUserResponse
import client.users.models.Guardian

import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import com.rentador.android.chat.revamp.models.ChatUserRoomModel

object ChatConversationHelper {

    fun convertUserResponseToChatParticipantUIModel(
        participants: List<CareTakerUserResponse>,
        type: String
    ): List<ChatParticipantUIModel> {
        var participantList = ArrayList<ChatParticipantUIModel>()
        if (participants.isNotEmpty()) {
            participants.forEach {
                // The name joins first and last name with one space, so A and B give "A B". role
                // is the caller's type and isSelected always starts false. The !! on id throws if
                // a user has no id.
                val participant: ChatParticipantUIModel = ChatParticipantUIModel(
                    id = it.id!!,
                    name = it.firstName + " " + it.lastName,
                    role = type,
                    isSelected = false
                )
                // contains scans the list and compares by the model's equals, so duplicates are
                // removed only as far as that equality judges entries equal, and each entry costs
                // a full pass.
                if (!participantList.contains(participant)) {
                    participantList.add(participant)
                }
            }
        }
        return participantList
    }

    fun convertGuardianResponseToChatParticipantUIModel(
        guardians: List<Guardian>,
        type: String
    ): List<ChatParticipantUIModel> {
        var participantList = ArrayList<ChatParticipantUIModel>()
        if (guardians.isNotEmpty()) {
            guardians.forEach {
                val participant: ChatParticipantUIModel = ChatParticipantUIModel(
                    id = it.id,
                    name = it.firstName + " " + it.lastName,
                    role = type,
                    isSelected = false
                )
                if (!participantList.contains(participant)) {
                    participantList.add(participant)
                }
            }
        }
        return participantList
    }

    fun convertPartipantUIModelsToRoomModels(chatParticipants: List<ChatUserUIModel>?): ArrayList<ChatUserRoomModel> {
        var participants = ArrayList<ChatUserRoomModel>()
        // A null or empty input yields an empty list rather than null.
        if (chatParticipants != null && chatParticipants.isNotEmpty()) {
            chatParticipants.forEach {
                val participant = ChatUserRoomModel(
                    participantId = it.id,
                    participantName = it.name
                )
                if (!participants.contains(participant)) {
                    participants.add(participant)
                }
            }
        }
        return participants
    }
}
