/*
 * Builds an AuthApi whose OkHttp client keeps cookies only in memory, so a login session lasts
 * only as long as that instance.
 */
package com.selrovan.entrega.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AuthRetrofitClient {

    /** Cliente sin token. Las cookies de sesion se guardan SOLO en memoria. */
    fun create(siteUrl: String): AuthApi {
        // Each create call makes a new client and cookie jar, so sessions are not shared between
        // AuthApi instances; every timeout is 30 seconds.
        val client = OkHttpClient.Builder()
            .cookieJar(InMemoryCookieJar())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        // Retrofit needs a base URL that ends in a slash, so a missing one is appended and an
        // existing one is kept.
        val baseUrl = if (siteUrl.endsWith("/")) siteUrl else "$siteUrl/"

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(AuthApi::class.java)
    }
}
