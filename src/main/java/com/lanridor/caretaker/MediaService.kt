package com.lanridor.caretaker

/** The media upload API, which also serves users, password recovery and channels. */
typealias MediaService = com.lanridor.caretaker.retrofit.MediaService
