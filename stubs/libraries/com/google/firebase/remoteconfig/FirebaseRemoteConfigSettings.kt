/*
 * Stand-in for Firebase Remote Config's pre-v20 FirebaseRemoteConfigSettings (the served firebase-config 21.5.0 no longer
 * has Builder.setDeveloperModeEnabled). Only Builder().setDeveloperModeEnabled(..).build(), called by ConfigurationManager.
 */
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(internal val isDeveloperModeEnabled: Boolean) {
    class Builder {
        private var developerModeEnabled = false

        fun setDeveloperModeEnabled(enabled: Boolean): Builder {
            developerModeEnabled = enabled
            return this
        }

        fun build() = FirebaseRemoteConfigSettings(developerModeEnabled)
    }
}
