/*
 * Holds one lazily built Retrofit client shared by the users and media service interfaces, each
 * created from it on first access. Kotlin's default lazy is synchronized, so concurrent first
 * reads still build one instance.
 */
package com.lanridor.caretaker.daggerComponents

import android.app.Application

import client.users.UsersApi

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.lanridor.caretaker.CaretakerApplication
import com.lanridor.caretaker.MediaService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object UserApiObject {

    var applicationContext: Application? = null

    val userApi: UsersApi by lazy {
        retrofitInstance.create(UsersApi::class.java)
    }

    val mediaApi: MediaService by lazy {
        retrofitInstance.create(MediaService::class.java)
    }

    internal val retrofitInstance: Retrofit by lazy {
        // The base URL comes from CaretakerApplication.backendUrl, given the example host as its
        // argument. RxJava2 and coroutine call adapters are both registered, so service methods
        // may return Rx types or Deferred. Scalars comes before Gson because Retrofit tries
        // converters in order, so plain String bodies are not parsed as JSON.
        Retrofit.Builder()
            .baseUrl(CaretakerApplication.backendUrl("https://api.healthservice.example/ehealth/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(providesGson()))
            .client(provideOkHttpClient())
            .build()
    }

    private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        // Built with its default level, NONE, so it logs nothing until a level is set.
        return HttpLoggingInterceptor()
    }

    internal fun provideOkHttpClient(): OkHttpClient {
        // Connecting may take up to ten minutes, while a stalled read or write fails after one
        // minute.
        return OkHttpClient.Builder().connectTimeout(10, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).addInterceptor(
                provideHttpLoggingInterceptor()
            ).build()
    }

    internal fun providesGson(): Gson {
        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names.
        gsonBuilder.setLenient()
        return gsonBuilder.create()
    }

    private fun providesRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl("https://api.healthservice.example/ehealth/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(providesGson()))
            .client(provideOkHttpClient())
            .build()
    }
}
