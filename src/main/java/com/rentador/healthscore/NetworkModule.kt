/*
 * Builds one shared Retrofit client for the health score backend and exposes an HIService from it.
 * getRetrofitInstance creates the client on its first call and then returns the cached one;
 * healthScoreService creates a new service proxy from that client on each access. providesRetrofit
 * joins a lenient Gson converter, a coroutine call adapter and a configured OkHttp client.
 */
package com.rentador.healthscore

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lanridor.caretaker.CaretakerApplication
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule(var baseUrl: String) {
    companion object {
        @Volatile
        private var retrofit: Retrofit? = null

        @JvmStatic
        fun getRetrofitInstance(): Retrofit {
            if (retrofit == null) {
                // Only the first call builds the client, so later calls keep this base URL.
                retrofit = NetworkModule(CaretakerApplication.backendUrl(HealthScoreLibrary.BASE_URL)).providesRetrofit()
            }
            return retrofit!!
        }

        @JvmStatic
        val healthScoreService: HIService get() {
            return getRetrofitInstance().create(HIService::class.java)
        }
    }
    private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // With level NONE the interceptor logs nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        return httpLoggingInterceptor
    }

    private fun provideOkHttpClient(): OkHttpClient {
        val retrofitClient = OkHttpClient.Builder()

        // Connecting may take up to ten minutes, while reads and writes each time out after one
        // minute.
        retrofitClient.connectTimeout(10, TimeUnit.MINUTES)
        retrofitClient.readTimeout(1, TimeUnit.MINUTES)
        retrofitClient.writeTimeout(1, TimeUnit.MINUTES)
        retrofitClient.addInterceptor(provideHttpLoggingInterceptor())
        return retrofitClient.build()
    }

    private fun providesGson(): Gson {
        val gsonBuilder = GsonBuilder()
        // Lenient parsing makes Gson accept JSON that strict parsing would reject.
        gsonBuilder.setLenient()
        return gsonBuilder.create()
    }

    fun providesRetrofit(): Retrofit {
        // The coroutine adapter lets HIService methods return Deferred results that can be
        // awaited.
        return Retrofit.Builder().baseUrl(baseUrl)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(providesGson()))
            .client(provideOkHttpClient())
            .build()
    }
}
