/*
 * Timber tree that forwards every log call to Crashlytics as a logged line.
 */
package com.lanridor.caretaker

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

class ReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        // Error logs fold the throwable's stack trace into the text; a null throwable appends the
        // word null.
        if (priority == Log.ERROR) {
            Crashlytics.log(
                Log.ERROR,
                tag,
                "message ="
                    .plus(message)
                    .plus("")
                    .plus("throwable =")
                    .plus(t?.let { Log.getStackTraceString(it) })
            )

        } else {
            // Other priorities drop the throwable.
            Crashlytics.log(priority, tag, message);
        }

    }
}
