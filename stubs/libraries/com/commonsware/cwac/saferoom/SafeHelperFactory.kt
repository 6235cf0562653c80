/*
 * Stand-in for CWAC SafeRoom's SafeHelperFactory (not served): SQLCipher's native library can't load on the JVM,
 * so this hands on to the framework's unencrypted SQLite helper; the passphrase is taken and not used.
 */
package com.commonsware.cwac.saferoom

import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import android.text.Editable

class SafeHelperFactory private constructor() : SupportSQLiteOpenHelper.Factory by FrameworkSQLiteOpenHelperFactory() {
    companion object {
        @JvmStatic
        fun fromUser(passphrase: Editable): SafeHelperFactory = SafeHelperFactory()
    }
}
