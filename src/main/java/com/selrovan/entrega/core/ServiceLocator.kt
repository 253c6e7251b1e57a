package com.selrovan.entrega.core

import android.content.Context
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.data.AppDatabase
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.RetrofitClient

/**
 * Punto central de creación de dependencias (AppContainer manual).
 */
object ServiceLocator {

    /**
     * API de Frappe usando la URL del sitio y las credenciales configuradas en Prefs.
     */
    fun frappeApi(context: Context): FrappeApi {
        // Prefs is read on every call, so a changed site URL or key takes effect the next time the
        // API is created.
        val prefs = Prefs(context)
        return RetrofitClient.create(
            prefs.siteUrl,
            prefs.apiKey,
            prefs.apiSecret
        )
    }

    /**
     * Base local Room.
     */
    fun appDatabase(context: Context): AppDatabase =
        AppDatabase.getInstance(context)

    /**
     * A new repository is built on every call, unlike appDatabase, which returns one shared
     * instance.
     */
    fun pendingOperationRepository(context: Context): PendingOperationRepository =
        PendingOperationRepository(context)
}
