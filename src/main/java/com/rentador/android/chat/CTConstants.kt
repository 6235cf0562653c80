/*
 * Shared constants for the chat code: service endpoints, string keys for passing values, request
 * codes, the database file name and the values that tell a direct chat from a group chat.
 */
package com.rentador.android.chat

object CTConstants {
    /**
     * The endpoints are var, so they can be reassigned at runtime before use. The two websocket
     * URLs differ only in scheme: wss is secure, ws is not.
     */
    var URL = "https://api.chatservice.example/ehealth/"
    var RENTADOR_CHAT_URL = "wss://chat.chatservice.example/"
    var RENTADOR_CHAT_NONSECURE_URL = "ws://chat.chatservice.example/"

    val KEY_X_TOKEN = "XTOKEN"
    val KEY_CHAT_PARTICIPANTS = "CHAT_PARTICIPANTS"
    val KEY_USERID = "USERID"
    val KEY_FROM_USER = "FROM_USER_ID"
    val KEY_TO_USER = "TO_USER_ID"
    val KEY_PATIENTID = "PATIENTID"
    val KEY_CHAT_ACTION = "CHAT_ACTION"
    val KEY_CHAT = "CHAT_SESSION"
    val KEY_ALIAS = "MY_RENTADOR_ENCRYPT_KEY"
    val KEY_CHAT_SESSIONID = "CHAT_SESSION_ID"

    /**
     * Holds the same string as KEY_CHAT_ACTION, so both keys read and write the same entry.
     */
    val KEY_CAN_CREATE = "CHAT_ACTION"
    val KEY_CAN_EDIT = "CAN_EDIT_PARTICIPANTS"

    val CREATE_CHAT = "CREATE_CHAT"
    val EDIT_CHAT = "EDIT_CHAT"

    /**
     * All request codes are distinct integers from 300 to 307, so each result can be told apart.
     */
    var CAMERA_ACCESS_REQUEST_CODE = 303
    var ADD_USER_REQUEST_CODE = 300
    var CREATE_GROUP_REQUEST_CODE = 301
    var GALLERY_ACCESS_REQUEST_CODE = 302
    var SHOW_ALL_USER_REQUEST_CODE = 304
    var FILE_CHOOSER_REQUEST_CODE = 305
    var EDIT_USER_REQUEST_CODE = 307

    val DB_NAME = "lanridor_chats.db"
    val BACK_ENABLED = "BACK_ENABLED"
    var LOCATION_PERMISSION_REQUEST_CODE = 306
    val MAYA_ENABLED = "MAYA_ENABLED"

    /**
     * A chat type of 1 marks a direct chat and 0 a group chat.
     */
    val DIRECT_CHAT = 1
    val GROUP_CHAT = 0
}
