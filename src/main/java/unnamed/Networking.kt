/*
 * Holds one lazily built Retrofit instance for the app. initialize must set BASE_URL, and
 * setClient may supply an OkHttpClient, before retrofit is first read. The lazy block reads both
 * only once, so later changes have no effect. Without an injected client, a default client with
 * long timeouts is used. The scalars converter is added before Gson, so plain String and primitive
 * bodies are handled before Gson sees them.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.rentador.forms.fields.Template
import com.rentador.forms.fields.TemplateGsonDeserializer
import com.rentador.forms.fields.TemplateGsonSerializer

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory

object Networking {

    internal var BASE_URL: String? = null
    private var injectedClient: OkHttpClient? = null

    /**
     * If retrofit is read before initialize, BASE_URL is still null, and Retrofit.Builder rejects
     * a null base URL.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(injectedClient ?: client)
                .build()
    }

    /**
     * Built only when no client was injected before retrofit's first use. Connecting may take up
     * to 10 minutes, and each read or write up to 4.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(4, TimeUnit.MINUTES)
                .writeTimeout(4, TimeUnit.MINUTES)
                .addInterceptor(interceptor)
                .build()
    }

    private val interceptor: HttpLoggingInterceptor by lazy {
        // Level NONE makes the interceptor log nothing. Raising the level is the way to see
        // request traffic.
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
    }

    /**
     * Lenient parsing accepts slightly malformed JSON from the server; form templates go through
     * their own serializer and deserializer.
     */
    private val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(Template::class.java, TemplateGsonSerializer())
                .registerTypeAdapter(Template::class.java, TemplateGsonDeserializer()).setLenient().create()
    }

    @JvmStatic
    fun initialize(baseUrl: String) {
        this.BASE_URL = baseUrl
    }

    @JvmStatic
    fun setClient(client: OkHttpClient) {
        this.injectedClient = client
    }

    /**
     * Returns null until initialize has run.
     */
    fun getBaseUrl(): String? = BASE_URL
}
