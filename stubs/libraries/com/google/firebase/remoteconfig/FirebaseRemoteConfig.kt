/*
 * Stand-in for Firebase Remote Config's pre-v20 FirebaseRemoteConfig (the served firebase-config 21.5.0 has only the
 * *Async/activate() API). Holds what ConfigurationManager calls: getInstance, setConfigSettings, setDefaults,
 * fetch(Long): Task<Void>, activateFetched and getString. Values live in memory. There is no Firebase server here:
 * the values that the console would hold for the app's keys are set with setConsoleValue (by a test or the start
 * data), and a fetch succeeds with them; activateFetched makes the fetched set current, and getString reads the
 * current values, then the defaults, then "".
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var defaults: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()
    private var fetched: Map<String, String>? = null

    /** Nothing throttles fetches here, so developer mode changes nothing. */
    @Synchronized
    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        this.settings = settings
    }

    /** Replaces the defaults; values are kept as strings, as Remote Config stores them. null clears them. */
    @Synchronized
    fun setDefaults(defaults: Map<String, Any>?) {
        this.defaults = defaults.orEmpty().mapValues { it.value.toString() }
    }

    /** Fetches the console's values as they are now. */
    @Synchronized
    fun fetch(cacheExpirationSeconds: Long): Task<Void> {
        fetched = synchronized(console) { console.toMap() }
        return Tasks.forResult(null)
    }

    /** @return false when there is no fetched set waiting to be activated */
    @Synchronized
    fun activateFetched(): Boolean {
        active = fetched ?: return false
        fetched = null
        return true
    }

    @Synchronized
    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        /** The values that the console holds for the app, by key. */
        private val console = HashMap<String, String>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        /** Sets a key's value on the console, as a project's owner would; the next fetch returns it. */
        @JvmStatic
        fun setConsoleValue(key: String, value: String) {
            synchronized(console) { console[key] = value }
        }
    }
}
