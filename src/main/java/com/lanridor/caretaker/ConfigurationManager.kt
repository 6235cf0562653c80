/*
 * Holds the Configuration for one tenant. It is seeded from a bundled JSON resource, stored
 * through ConfigurationDao and refreshed from Firebase Remote Config. getRemoteConfig first uses
 * the stored row for the tenant. If there is no stored row, it registers the bundled JSON as the
 * Remote Config default under the key "_" plus the tenant id, parses that default and inserts it.
 * Either way it then starts a fetch, whose listener parses the same key and inserts the result
 * again.
 */
package com.lanridor.caretaker

import android.app.Application
import android.content.Context
import android.rentador.com.database.tenantConfig.ConfigurationDao
import android.rentador.com.database.tenantConfig.ConfigurationDatabase
import android.rentador.com.database.tenantConfig.model.Configuration
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class ConfigurationManager private constructor(private val application: Application) {
    /**
     * The private constructor is handed to SingletonHolder, so callers obtain the instance through
     * the companion by passing an Application.
     */
    companion object : SingletonHolder<ConfigurationManager, Application>(::ConfigurationManager)

    /**
     * Set by getRemoteConfig from the stored row, the parsed default or the fetch result. It stays
     * null until one of these is found.
     */
    var configuration: Configuration? = null
        private set
    val configurationDao: ConfigurationDao = ConfigurationDatabase.getInstance(application).configurationDao()

    val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()
    /**
     * One shared Remote Config instance. The defaults registered in getRemoteConfig and the values
     * read in getDefaults and in the fetch listener all go through it.
     */
    val config: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
        setConfigSettings(configSettings)
    }

    fun getRemoteConfig(tenant_ID: String) {
        // A missing stored row means this tenant has nothing saved yet, so defaults are registered
        // and persisted before any fetch starts.
        if (configurationDao["$tenant_ID"] == null) {
            Log.e("no existing config", "applying defaults $ tenant_ID")

            config.setDefaults(getDefaultSettings(application, "$tenant_ID"))

            // getDefaults reads the key that was just registered, so this parses the bundled JSON
            // unless a value was activated earlier.
            val config = getDefaults("$tenant_ID")
            if (config != null) {
                config.tenantId = "$tenant_ID"
                configurationDao.insert(config)
                this.configuration = config
            }

        } else {
            Log.e("applying existing confg", "${configurationDao["$tenant_ID"]}")

            this.configuration = configurationDao["$tenant_ID"]
        }

        // The current configuration is replaced only when the fetch helper returns a non-null
        // value.
        fetchAndSaveRemoteConfig("$tenant_ID")?.let {
            this.configuration = it
        }
    }

    private fun fetchAndSaveRemoteConfig(tenantID: String): Configuration? {
        Timber.e("Fetching Remote Config for$tenantID")
        var returnCnfg: Configuration? = null
        // A cache expiration of 0 asks for fresh values. The listener runs when the task
        // completes.
        config.fetch(0).addOnCompleteListener {

            if (it.isSuccessful) {
                // Activation makes the fetched values the ones that getString returns below.
                config.activateFetched()
                try {
                    config.getString("_$tenantID")?.let {
                        val config = Gson().fromJson<Configuration>(it, object : TypeToken<Configuration>() {}.type)
                        config.tenantId = "$tenantID"
                        configurationDao.insert(config)
                        returnCnfg = config
                        Timber.e("Inserting remote configuration to database value = $config")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // If parsing fails, the configuration is rebuilt through getDefaults, which
                    // reads the same key. It returns null if that also fails.
                    returnCnfg = getDefaults(tenantID)

                }
            } else {
                Timber.e("Firebase exception = ${it.exception?.printStackTrace()}")
            }

        }
        return returnCnfg
    }


    /**
     * Parses the current Remote Config string stored under "_" plus the tenant id. Any exception
     * is logged and gives null.
     */
    private fun getDefaults(tenantID: String): Configuration? {
        Timber.e("gettting Defaults from the default config $tenantID")
        return try {
            val cnfg = config.getString("_$tenantID")
            val gson = Gson()
            gson.fromJsonString<Configuration>(cnfg)
                    .also { Timber.e("Firebase value = $it") }
        } catch (e: Exception) {
            Timber.e("Firebase value Fetch Exception = $config")
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the bundled default configuration JSON and keys it by "_" + tenant id.
     * @return null when no default JSON could be read
     */
    private fun getDefaultSettings(context: Context, tenantID: String): Map<String, Any>? {
        Timber.e("gettting Default Settings $tenantID")
        return getAssetJsonData(context)?.let {
            hashMapOf("_$tenantID" to it)
        }
    }


    /**
     * The reified type lets this build the TypeToken for T at each call site.
     */
    private inline fun <reified T> Gson.fromJsonString(json: String?): T =
            this.fromJson<T>(json, object : TypeToken<T>() {}.type)

    fun getAssetJsonData(context: Context): String? {
       // The condition compares two fixed strings, so it is always false and the ubora default
       // resource is the one read.
       return if ("mia".equals("ubora", true)) {
           context.resources.openRawResource(R.raw.config_default_json).bufferedReader().use { it.readText() }
       } else {
           context.resources.openRawResource(R.raw.config_ubora_default_json).bufferedReader().use { it.readText() }
       }
    }
}
