/*
 * Stand-in for firebase-iid's FirebaseInstanceIdService, which firebase-iid 20.1.5 (the one that the served
 * firebase-messaging 20.1.5 runs with) no longer has, and which no served firebase-iid still runs: as in
 * firebase-iid 20.2.3 and 21.1.0, a service that nothing binds and whose onTokenRefresh does nothing (a new token comes
 * to FirebaseMessagingService.onNewToken). Only the members that firebase.CTFirebaseIDService uses.
 */
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseInstanceIdService : Service() {
    final override fun onBind(intent: Intent?): IBinder? = null

    open fun onTokenRefresh() {}
}
