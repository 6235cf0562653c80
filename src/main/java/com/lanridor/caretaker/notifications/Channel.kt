package com.lanridor.caretaker.notifications

/** A device's notification channel, as the channels API takes it. */
typealias Channel = client.firebase.Channel
