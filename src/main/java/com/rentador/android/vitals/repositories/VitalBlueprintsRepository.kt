/*
 * Fetches vital blueprints for a tenant from a remote service and stores them in the local vitals
 * database. One shared instance, created on the first getInstance call, wires a Retrofit service
 * to the DAO from VitalsDatabase. The Retrofit service uses a scalars converter, then Gson with
 * custom Template adapters, over an OkHttp client. syncVitalBlueprints enqueues an asynchronous
 * request and inserts the returned list through the DAO inside the callback. Failures and missing
 * bodies are only logged, so the caller gets no result back.
 */
package com.rentador.android.vitals.repositories

import android.content.Context

import client.forms.models.Template
import client.forms.models.TemplateGsonDeserializer
import client.forms.models.TemplateGsonSerializer

import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.rentador.android.vitals.services.VitalBlueprintService
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import timber.log.Timber

import unnamed.Networking

class VitalBlueprintsRepository(context: Context) {

    companion object {

        /**
         * The context of the first caller is the one used to open the database for every later
         * user of this instance.
         */
        private var repository: VitalBlueprintsRepository? = null

        /**
         * After the first call, the cached instance is returned and the context argument is
         * ignored.
         */
        fun getInstance(context: Context): VitalBlueprintsRepository {

            if (repository == null) {

                repository = VitalBlueprintsRepository(context)
            }

            return repository as VitalBlueprintsRepository
        }

    }

    /**
     * Both properties are built during construction in declaration order, so the service exists
     * before the DAO and providesRetrofit runs once per repository.
     */
    val vitalBlueprintService: VitalBlueprintService = providesRetrofit().create(VitalBlueprintService::class.java)
    val vitalBlueprintDao: VitalBlueprintDao = VitalsDatabase.getInstance(context).VitalBlueprintDao()

    private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // NONE level keeps request and response details, including the token passed to the
        // service, out of the log.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return httpLoggingInterceptor
    }

    /**
     * A connect may wait up to ten minutes, while each read or write gives up after one minute.
     */
    private fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(provideHttpLoggingInterceptor())
            .build()
    }

    private fun providesGson(): Gson {

        val templateGsonSerializer = TemplateGsonSerializer()
        val templateGsonDeserializer = TemplateGsonDeserializer()

        val builder = GsonBuilder()

        // Template is registered with both adapters: the serializer is used when writing JSON and
        // the deserializer when reading it.
        builder.registerTypeAdapter(Template::class.java, templateGsonSerializer)
                .registerTypeAdapter(Template::class.java, templateGsonDeserializer)
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names.
        builder.setLenient()

        return builder.create()
    }

    fun providesRetrofit(): Retrofit {

        // Retrofit tries converter factories in the order they are added, so the scalars converter
        // takes String and primitive bodies and Gson handles everything else.
        return Retrofit.Builder()
            .baseUrl(Networking.getBaseUrl())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(providesGson()))
            .client(provideOkHttpClient())
            .build()
    }

    fun syncVitalBlueprints(token: String, tenantId: String) {

        // enqueue returns at once, so the caller cannot tell when the sync finished or whether it
        // succeeded.
        vitalBlueprintService.getVitalBlueprintsForTenantAsString(token, tenantId).enqueue(object : Callback<List<VitalBlueprint>> {
            override fun onFailure(call: Call<List<VitalBlueprint>>?, t: Throwable?) {

                Timber.e(
                    t, "Failure API" + call.toString()
                )
            }

            override fun onResponse(call: Call<List<VitalBlueprint>>?, response: Response<List<VitalBlueprint>>?) {

                try {

                    when {
                        response != null -> {

                            val body = response.body()
                            // Retrofit leaves the body null for unsuccessful statuses, so error
                            // responses also end up in the no-body log.
                            if (body != null) {

                                vitalBlueprintDao.insert(body)
                            } else {

                                Timber.e("Vital Blueprint no Body error" + response.toString() + " request" + call.toString())
                            }
                        }
                        else -> {

                            Timber.e("Vital Blueprint response error" + response.toString() + " request" + call.toString())
                        }
                    }
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }

        })
    }
}
