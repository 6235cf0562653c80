/*
 * Builds the Retrofit client for one fixed base URL and hands out API service proxies from it.
 * getRetrofitInstance creates the Retrofit lazily and caches it in the companion. The service
 * getters create a new proxy from that instance on every call. providesRetrofit combines a
 * coroutine call adapter, scalar and Gson converters, and an OkHttp client with long timeouts and
 * no request or response logging.
 */
package com.lanridor.caretaker

import client.todo.ActionsApi
import com.rentador.android.vitals.services.VitalBlueprintService
import com.rentador.forms.fields.Template
import com.rentador.forms.fields.TemplateGsonDeserializer
import com.rentador.forms.fields.TemplateGsonSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class NetworkModule(var baseUrl: String) {

    companion object{
        @Volatile private var retrofit: Retrofit? = null

        @JvmStatic
        fun getRetrofitInstance(): Retrofit {
            if (retrofit == null) {
                retrofit = NetworkModule(CaretakerApplication.backendUrl("https://api.caretaker.example/ehealth/")).providesRetrofit()
            }
            return retrofit!!
        }

        @JvmStatic
        fun getActionItemApiService(): ActionsApi = getRetrofitInstance().create(ActionsApi::class.java)

        @JvmStatic
        fun getVitalBlueprintService(): VitalBlueprintService = getRetrofitInstance().create(VitalBlueprintService::class.java)

    }




    private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // The NONE level keeps headers and request and response bodies out of the device log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        return interceptor
    }

    private fun provideOkHttpClient(): OkHttpClient {
        // A connect may wait up to 10 minutes, while reads and writes each allow 1 minute.
        return OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(provideHttpLoggingInterceptor())
                .build()
    }

    private fun providesGson(): Gson {
        val combineGsonSerializer = TemplateGsonSerializer()
        val combineGsonDeserializer = TemplateGsonDeserializer()
        val gsonBuilder = GsonBuilder()
        // Both Template adapters are registered, so Template values in requests and responses go
        // through them.
        gsonBuilder.registerTypeAdapter(Template::class.java, combineGsonSerializer)
                .registerTypeAdapter(Template::class.java, combineGsonDeserializer)
        // Lenient mode lets Gson accept loosely formed JSON.
        gsonBuilder.setLenient()
        return gsonBuilder.create()
    }

    fun providesRetrofit(): Retrofit {

        // Converters are tried in order, so plain strings and primitives go to the scalars
        // converter and other types go to Gson.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(providesGson()))
                .client(provideOkHttpClient())
                .build()
    }


}
