/*
 * Empties four local Room stores (sessions, configuration, users and internal portal config) by
 * getting each database's instance and calling its DAO's deleteAll.
 */
package android.rentador.com.database

import android.content.Context
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.ConfigurationDatabase
import android.rentador.com.database.users.UserDatabase

object RentadorDatabase {
    fun clearAll(context: Context) {
        // Each delete runs on its own database with no shared transaction, so a failure part way
        // leaves the earlier stores already cleared.
        val db = SessionDatabase.getInstance(context)
        db.sessionDao().deleteAll()

        val configDb = ConfigurationDatabase.getInstance(context)
        configDb.configurationDao().deleteAll()

        val userDb = UserDatabase.getInstance(context)
        userDb.userDao().deleteAll()

        val internalPorta = InternalPortalConfigDb.getInstance(context)
        internalPorta.internalPortalConfigDao().deleteAll()
    }
}
