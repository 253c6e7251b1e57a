/*
 * Builds the typed FrappeApi client for a site: OkHttp runs the timing interceptor first, then the
 * auth interceptor, under Retrofit with a Gson converter. Both interceptors report into
 * CalidadConexion and SesionExpirada, so every call made through the returned API updates
 * connection-quality and session state.
 */
package com.selrovan.entrega.network

import com.selrovan.entrega.core.CalidadConexion
import com.selrovan.entrega.core.SesionExpirada
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    fun create(siteUrl: String, apiKey: String, apiSecret: String): FrappeApi {

        // Agrega el token de la API a cada petición y marca la sesión como
        // expirada cuando el servidor responde 401.
        val authInterceptor = Interceptor { chain ->
            val original = chain.request()
            val requestConAuth = original.newBuilder()
                .header("Authorization", "token $apiKey:$apiSecret")
                .header("Accept", "application/json")
                .build()
            val respuesta = chain.proceed(requestConAuth)
            // The check runs after proceed, so a 401 still reaches the caller as a normal
            // response; marking the session does not cancel it.
            if (respuesta.code == 401) {
                SesionExpirada.marcar()
            }
            respuesta
        }

        // Mide la duración de cada petición (en ms) y registra los fallos de red.
        val medidorInterceptor = Interceptor { chain ->
            val arranque = System.nanoTime()
            try {
                val respuesta = chain.proceed(chain.request())
                // Being added first, this timer also covers the auth interceptor; dividing
                // nanoseconds by 1_000_000 truncates, so 1,499,999 ns is recorded as 1 ms.
                CalidadConexion.registrar(
                    (System.nanoTime() - arranque) / 1_000_000
                )
                respuesta
            } catch (e: Exception) {
                // Only thrown exceptions count as failures, so 401 or 500 responses are timed as
                // successes; the rethrow keeps the error visible to the caller.
                CalidadConexion.registrarFallo()
                throw e
            }
        }

        val client = OkHttpClient.Builder()
            .addInterceptor(medidorInterceptor)
            .addInterceptor(authInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        // Retrofit rejects a base URL without a trailing slash, so one is appended only when
        // missing.
        val baseUrl = if (siteUrl.endsWith("/")) siteUrl else "$siteUrl/"

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(FrappeApi::class.java)
    }
}
