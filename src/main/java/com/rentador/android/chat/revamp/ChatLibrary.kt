package com.rentador.android.chat.revamp

import com.rentador.android.chat.revamp.data.ChatDataBase

// Use this class for accessing Chat Library Functions from Calling parties.
object ChatLibrary {

    fun deleteChatDataBase() {
        ChatDataBase.clearDB()
    }
}
