package com.selrovan.entrega.core

import android.content.Context
import coil.ImageLoader
import com.selrovan.entrega.Prefs
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Cargador de imágenes de Coil cuyas peticiones llevan el header Authorization
 * con las credenciales guardadas en [Prefs].
 */
object AuthenticatedImageLoader {

    fun crear(context: Context): ImageLoader {
        val prefs = Prefs(context)
        // prefs.apiKey and prefs.apiSecret are read inside the interceptor, on every request, not
        // once when the loader is built.
        val authInterceptor = Interceptor { chain ->
            val request = chain.request().newBuilder()
                .header("Authorization", "token ${prefs.apiKey}:${prefs.apiSecret}")
                .build()
            chain.proceed(request)
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .build()
        return ImageLoader.Builder(context).okHttpClient(client).build()
    }

    /** URL de una imagen a partir de la ruta relativa que devuelve el server, pegada a la
     *  URL del sitio. Devuelve null si no hay ruta. */
    fun urlCompleta(context: Context, rutaRelativa: String?): String? {
        if (rutaRelativa.isNullOrBlank()) return null
        // The trailing slash is removed so the pieces do not double it: "x/" plus "/img/a.png"
        // gives "x/img/a.png".
        val siteUrl = Prefs(context).siteUrl.trimEnd('/')
        return "$siteUrl$rutaRelativa"
    }
}
