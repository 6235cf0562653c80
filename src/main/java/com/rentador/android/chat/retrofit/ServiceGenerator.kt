/*
 * Builds Retrofit service implementations for the chat backend through one lazily created shared
 * ServiceGenerator. Each createService call makes a new Gson, Retrofit builder and OkHttp client,
 * so no client or converter is shared between services. The returned object sends requests to the
 * URL from CaretakerApplication.backendUrl(CTConstants.URL), can return RxJava 2 types and
 * converts bodies with that Gson.
 */
package com.rentador.android.chat.retrofit

import com.rentador.android.chat.CTConstants
import com.lanridor.caretaker.CaretakerApplication
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import io.realm.RealmObject

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceGenerator private constructor() {

    fun <S> createService(
            service: Class<S>): S {

        // Dates are read from JSON numbers as epoch milliseconds, so a value of 0 becomes Date(0).
        val gson = GsonBuilder()
                .setExclusionStrategies(object : ExclusionStrategy {

                    override fun shouldSkipClass(clazz: Class<*>): Boolean {
                        return false
                    }

                    override fun shouldSkipField(f: FieldAttributes): Boolean {
                        // Matches only fields declared on RealmObject itself; fields declared in
                        // subclasses are still serialized.
                        return f.declaringClass == RealmObject::class.java
                    }
                })
                .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asJsonPrimitive.asLong) })
                .create()

        val builder = Retrofit.Builder()
                .baseUrl(CaretakerApplication.backendUrl(CTConstants.URL))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))


        val client = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        // The interceptor is added, but at level NONE it logs nothing.
        logging.level = HttpLoggingInterceptor.Level.NONE
        client.addInterceptor(logging)
        // Read and connect time out after one minute; the write timeout keeps OkHttp's default.
        client.readTimeout(1, TimeUnit.MINUTES)
        client.connectTimeout(1, TimeUnit.MINUTES)

        val retrofit = builder.client(client.build())
                .build()

        // Retrofit builds the implementation from the annotations on the given interface.
        return retrofit.create(service)




    }

    companion object {
        private var serviceGeneratorInstance: ServiceGenerator? = null

        val instance: ServiceGenerator
            get() {
                // The first access creates the instance; later accesses return the same one.
                if (serviceGeneratorInstance == null) {
                    serviceGeneratorInstance = ServiceGenerator()
                }
                return serviceGeneratorInstance!!
            }
    }
}
