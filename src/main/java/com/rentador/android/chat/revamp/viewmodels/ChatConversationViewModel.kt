package com.rentador.android.chat.revamp.viewmodels

import apiUtils.Either
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class ChatConversationViewModel{

    private fun deleteParticipant(member: ChatParticipantUIModel) {
        launch(UI) {
            val deleteParticipantResult = async {deleteParticipantResult(member)}
            val result = deleteParticipantResult.await()
            participantUpdateResponse.value = when (result) {
                is Either.Left -> {
                    UpdateParticipantResponse.Error
                }
                is Either.Right -> {

                    //deleting from chatDb
                    val chatGroup = com.rentador.android.chat.revamp.data.ChatGroupDao().getChatGroupItem(chatSessionId!!)!!
                    val updatedUserLists = chatGroup.chatUsers?.filter {
                        it.participantId != member.id
                    }
                    val updatedChatGroup = com.rentador.android.chat.revamp.data.ChatGroupDao().getChatGroupItem(chatSessionId!!)!!
                    updatedChatGroup.chatUsers = updatedUserLists
                    insertOrUpdate(updatedChatGroup)

                    UpdateParticipantResponse.Success
                }
            }
        }
    }


    private fun getChatParticipants() {

        launch(UI) {
            participantResponse.value =
                    ParticipantUserResponse.IsLoading
            val getCareTakerResult = async{ fetchCareTakers(patientId!!) }
            val getGuardianResult = async{fetchGuardians(patientId!!)}
            val getUserDetailsResult = async{ fetchUserDetails(patientId!!)}
            val careTakersData = getCareTakerResult.await()
            val guardianData = getGuardianResult.await()
            val userDetailsData = getUserDetailsResult.await()
            processData(careTakersData, guardianData, userDetailsData)
        }
    }
}
