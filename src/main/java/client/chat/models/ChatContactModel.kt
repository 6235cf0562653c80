package client.chat.models

/**
 * One patient entry plus its caretaker entries; both are non-null.
 */
data class ChatContactModel(var patient: ChatContactDetailModel, var caretakers: List<ChatContactDetailModel>)
