/*
 * Builds a single shared Retrofit instance for the app, created on the first read of instance and
 * cached in retrofit. It combines a lazily built OkHttpClient with long timeouts and a silent
 * logging interceptor, a lenient Gson, scalar and Gson converters, and an RxJava2 call adapter.
 */
package com.rentador.devices.dagger_modules

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import unnamed.Networking
import java.util.concurrent.TimeUnit

class NetModule {

    companion object {
        val instance: Retrofit
            get() {
                // The base URL is read from Networking only on this first build; later reads
                // return the cached instance unchanged.
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                            .baseUrl(Networking.getBaseUrl())
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create(gson)) // <- using the GsonConverterFactory class as gson factory
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(client)
                            .build()
                }
                return retrofit!!
            }

        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.MINUTES)
                    .readTimeout(4, TimeUnit.MINUTES)
                    .writeTimeout(4, TimeUnit.MINUTES)
                    .addInterceptor(interceptor)
                    .build()
        }


        /**
         * NONE level keeps request and response bodies and headers out of the device log.
         */
        private val interceptor: HttpLoggingInterceptor by lazy {
            val logging = HttpLoggingInterceptor()

            // set your desired log level
            logging.level = HttpLoggingInterceptor.Level.NONE
            logging
        }


        private val gson: Gson by lazy {
            GsonBuilder()
                    .setLenient()
                    .create()
        }


        private var retrofit: Retrofit? = null
    }


}
