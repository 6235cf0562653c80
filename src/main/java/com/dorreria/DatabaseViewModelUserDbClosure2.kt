/*
 * Supplies the UserDatabase instance built from the application's context; a null application
 * throws a NullPointerException when invoked.
 */
package com.dorreria

import android.app.Application
import android.rentador.com.database.users.UserDatabase

internal class DatabaseViewModelUserDbClosure2(private val application: Application?) : () -> UserDatabase {
    override fun invoke(): UserDatabase = UserDatabase.getInstance(application?.applicationContext!!)
}
