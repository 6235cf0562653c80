/*
 * Manages the state behind a chat conversation screen and publishes each result through LiveData.
 * After initialize stores the user, patient, session and token, getChatParticipants fetches
 * caretakers, guardians and the patient's own details at the same time. It then merges them and
 * posts the merged list to participantResponse. Adding, deleting and group changes first set an
 * updating state on their LiveData, then run a coroutine on the UI dispatcher. Deleting also
 * rewrites the user list of the locally stored chat group. The role labels given to fetched
 * participants come from the portal config read at construction.
 */
package com.rentador.android.chat.revamp.viewmodels

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import apiUtils.Either
import client.chat.models.ChatGroupNameAPIModel
import client.chat.models.CreateChatSession
import com.rentador.android.chat.R
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.data.ChatDataBase
import com.rentador.android.chat.revamp.helpers.ChatConversationHelper
import com.rentador.android.chat.revamp.models.ChatGroupRoomModel
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import com.rentador.android.chat.revamp.repositories.ChatRepository
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class ChatConversationViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Guards initialize so that only its first call sets the session fields. Later calls are
     * ignored until this flag is cleared.
     */
    var isInitialized = false
    var patientId: String? = null
    var chatSessionId: String? = null
    private val GUARDIAN: String
    private val CARETAKER: String
    private val PATIENT: String
    var xToken: String? = null
    var userId: String? = null
    /**
     * The lookup may return null, and any nested nomenclature field may be missing. The init block
     * handles both cases.
     */
    val internalPortalConfig = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao().get("59103fd758e21e3dcc022760")


    /**
     * Each role label uses the configured nomenclature name when the config, the nomenclature
     * entry and its name are all present. Otherwise it falls back to the bundled string resource.
     */
    init {
        GUARDIAN = internalPortalConfig?.featureNomenclature?.guardians?.name
                ?: application.getString(R.string.GUARDIAN)
        CARETAKER = internalPortalConfig?.featureNomenclature?.caretaker?.name
                ?: application.getString(R.string.CARETAKER)
        PATIENT = internalPortalConfig?.featureNomenclature?.patients?.name
                ?: application.getString(R.string.PATIENT)
    }

    var chatDataBase = ChatDataBase.getInstance(application)

    /**
     * A second call with different ids leaves the first values in place. The fetch methods
     * force-unwrap patientId and xToken, so they throw if this has not run.
     */
    fun initialize(userId: String, patientId: String, chatSessionId: String, token: String) {
        if (!isInitialized) {
            this.userId = userId
            this.patientId = patientId
            this.chatSessionId = chatSessionId
            this.xToken = token
            isInitialized = true
        }
    }

    val participantResponse = MutableLiveData<ParticipantUserResponse>()

    internal val chatRepository: ChatRepository = ChatRepository()
    val participantUpdateResponse = MutableLiveData<UpdateParticipantResponse>()
    val groupUpdateResponse = MutableLiveData<UpdateGroupResponse>()


    /**
     * The three fetches start together, so their network calls overlap. The awaits run in a fixed
     * order, but the total wait is roughly that of the slowest fetch.
     */
    fun getChatParticipants() {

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

    /**
     * If any input is not Success, including null, the whole result becomes IsError. A partial
     * list is never shown. Each addAll is wrapped separately, so an exception in one step skips
     * only that group.
     */
    internal fun processData(careTakerResult: ParticipantUserResponse?, guardianResult: ParticipantUserResponse?, userDetails: ParticipantUserResponse?) {
        if (careTakerResult !is ParticipantUserResponse.Success || guardianResult !is ParticipantUserResponse.Success || userDetails !is ParticipantUserResponse.Success) {
            participantResponse.value = ParticipantUserResponse.IsError
            return
        }
        val usersList = ArrayList<ChatParticipantUIModel>()
        try {
            // The patient entry is added only when the patient is not the current user. If the
            // list is empty, first() throws NoSuchElementException, which is caught, so nothing is
            // added.
            if (userId != userDetails.usersList.first().id)
                usersList.addAll(userDetails.usersList)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        try {
            usersList.addAll(careTakerResult.usersList)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        try {
            usersList.addAll(guardianResult.usersList)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Drops the current user from every source, and duplicates are kept. For example, with
        // userId u1, caretakers [u2, u1] and guardians [u2], the result is [u2, u2].
        val filteredUserList = usersList.filter { it.id != userId }
        participantResponse.value = ParticipantUserResponse.Success(filteredUserList)
    }

    /**
     * The repository call runs on CommonPool and is awaited. A Left becomes IsError, and a Right
     * is converted with the CARETAKER label. An exception, such as a null xToken, propagates out
     * of await instead of becoming IsError.
     */
    internal suspend fun fetchCareTakers(id: String): ParticipantUserResponse {
        val careTakers = async(CommonPool) {
            chatRepository.getCareTakers(id, xToken!!)
        }.await()
        return when (careTakers) {
            is Either.Left -> ParticipantUserResponse.IsError
            is Either.Right -> {
                ParticipantUserResponse.Success(ChatConversationHelper.convertUserResponseToChatParticipantUIModel(careTakers.b, CARETAKER))
            }
        }
    }

    /**
     * Same flow as fetchCareTakers, but with the guardian converter and the GUARDIAN label.
     */
    internal suspend fun fetchGuardians(id: String): ParticipantUserResponse {
        val guardians = async(CommonPool) {
            chatRepository.getGuardians(id, xToken!!)
        }.await()
        return when (guardians) {
            is Either.Left -> ParticipantUserResponse.IsError
            is Either.Right -> {
                ParticipantUserResponse.Success(ChatConversationHelper.convertGuardianResponseToChatParticipantUIModel(guardians.b, GUARDIAN))
            }
        }
    }

    /**
     * Builds a one-element list labelled PATIENT with the name "first last"; for example,
     * firstName "A" and lastName "B" give "A B". A null id or name throws NullPointerException
     * rather than returning IsError.
     */
    internal suspend fun fetchUserDetails(id: String): ParticipantUserResponse {
        val user = async(CommonPool) {
            chatRepository.getUserDetails(id, xToken!!)
        }.await()
        return when (user) {
            is Either.Left -> ParticipantUserResponse.IsError
            is Either.Right -> {
                ParticipantUserResponse.Success(arrayListOf(ChatParticipantUIModel(
                        user.b?.id!!,
                        "${user.b?.firstName!!} ${user.b?.lastName!!}",
                        PATIENT, false)))
            }
        }
    }

    fun addParticipant(member: ChatParticipantUIModel) {
        // The state is set before the coroutine is launched, so observers see IsUpdating at once.
        participantUpdateResponse.value = UpdateParticipantResponse.IsUpdating
        launch(UI, block = ChatConversationViewModelAddParticipantClosure(this, member))
    }

    fun deleteParticipant(member: ChatParticipantUIModel) {
        participantUpdateResponse.value = UpdateParticipantResponse.IsUpdating
        launch(UI) {
            val deleteParticipantResult = async { ChatConversationViewModelDeleteParticipantResultClosure1x1(this@ChatConversationViewModel, member)(this) }
            val result = deleteParticipantResult.await()
            // A Left from the delete call yields Error and leaves the local database untouched.
            participantUpdateResponse.value = when (result) {
                is Either.Left -> {
                    UpdateParticipantResponse.Error
                }
                is Either.Right -> {

                    //deleting from chatDb
                    val chatGroup = chatDataBase.ChatGroupDao().getChatGroupItem(chatSessionId!!)!!
                    // Reads the stored group for this session and keeps every user except the
                    // removed member. The !! throws if the session id is null or no group row
                    // exists.
                    val updatedUserLists = chatGroup.chatUsers?.filter {
                        it.participantId != member.id
                    }
                    // The group is read again, and the filtered list is put on this second
                    // instance before it is saved. Because the row exists, insertOrUpdate takes
                    // the update path.
                    val updatedChatGroup = chatDataBase.ChatGroupDao().getChatGroupItem(chatSessionId!!)!!
                    updatedChatGroup.chatUsers = updatedUserLists
                    insertOrUpdate(updatedChatGroup)

                    UpdateParticipantResponse.Success
                }
            }
        }
    }

    fun createChatGroup(chatGroup: CreateChatSession) {
        // As with participants, IsUpdating is posted before the coroutine starts.
        groupUpdateResponse.value = UpdateGroupResponse.IsUpdating
        launch(UI, block = ChatConversationViewModelCreateChatGroupClosure(this, chatGroup))
    }

    fun updateChatGroup(chatGroup: ChatGroupNameAPIModel, chatParticipants: List<ChatUserUIModel>) {
        groupUpdateResponse.value = UpdateGroupResponse.IsUpdating
        launch(UI, block = ChatConversationViewModelUpdateChatGroupClosure(this, chatGroup, chatParticipants))
    }

    /**
     * The choice between insert and update depends only on whether a row with the group's id
     * exists. The method runs on the caller's thread, which is the UI dispatcher when called from
     * deleteParticipant.
     */
    fun insertOrUpdate(chatGroup: ChatGroupRoomModel) {
        if (chatDataBase.ChatGroupDao().getChatGroupItem(chatGroup.id) == null)
            chatDataBase.ChatGroupDao().insert(chatGroup)
        else
            chatDataBase.ChatGroupDao().updateChat(chatGroup)
    }

    /**
     * Loading, failure or the merged participant list. IsError carries no detail about which fetch
     * failed.
     */
    sealed class ParticipantUserResponse {
        data class Success(val usersList: List<ChatParticipantUIModel>) : ParticipantUserResponse()
        object IsLoading : ParticipantUserResponse()
        object IsError : ParticipantUserResponse()
    }

    /**
     * The outcome of adding or deleting a participant. Success and Error carry no data.
     */
    sealed class UpdateParticipantResponse {
        object IsUpdating : UpdateParticipantResponse()
        object Success : UpdateParticipantResponse()
        object Error : UpdateParticipantResponse()
    }

    /**
     * Success carries the resulting chat group model for observers to display or store.
     */
    sealed class UpdateGroupResponse {
        object IsUpdating : UpdateGroupResponse()
        data class Success(val chatGroup: ChatGroupRoomModel) : UpdateGroupResponse()
        object Error : UpdateGroupResponse()
    }
}
