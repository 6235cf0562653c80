/*
 * Holds the session database file name, which Java sees through SessionDatabaseKt.
 */
@file:JvmName("SessionDatabaseKt")

package android.rentador.com.database.session

const val SESSION_DATABASE_NAME = "LanriDor_Sessiondatabase"
