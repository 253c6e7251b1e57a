package com.selrovan.entrega.push

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 🔔 Le anota al sitio el token de avisos (Firebase) de este celular, junto con
 * la sesión, para que sepa dónde avisar.
 */
object TokenPush {

    private const val TAG = "TokenPush"
    private const val PREFS = "yohana_push"
    private const val KEY_ULTIMO = "ultimo_token_registrado"

    /** Pide el token de este aparato y lo manda al sitio (solo con sesión). */
    fun registrar(context: Context) {
        val app = context.applicationContext
        // Without a session nothing is requested from Firebase.
        if (!Prefs(app).isLoggedIn) return
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { mandarAlServidor(app, it) }
            .addOnFailureListener { e ->
                Log.w(TAG, "no se pudo obtener el token de Firebase: ${e.message}")
            }
    }

    /** Registra el token en el sitio; si sale bien, lo recuerda localmente. */
    fun mandarAlServidor(context: Context, token: String) {
        val app = context.applicationContext
        val prefs = Prefs(app)
        // A blank token or a missing session sends nothing.
        if (!prefs.isLoggedIn || token.isBlank()) return
        // This is fire-and-forget: the call returns at once and the caller never learns the
        // result.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val resp = api.panelRegistrarToken(token, aparato())
                // The token is stored only after the server accepts it, so olvidar only releases
                // tokens the server knows.
                if (resp.isSuccessful) recordar(app, token)
            } catch (e: Exception) {
                Log.w(TAG, "no se pudo registrar el token: ${e.message}")
            }
        }
    }

    /** Al salir del sistema: le pedimos al sitio que SUELTE este token. */
    fun olvidar(context: Context) {
        val app = context.applicationContext
        val prefs = Prefs(app)
        val token = ultimoRegistrado(app)
        // The stored token is cleared only after the site accepts the release, so a failed
        // release keeps it on record.
        if (token.isNotBlank() && prefs.isLoggedIn) {
            // The credentials are read before launching so the request still carries them if the
            // session is cleared right after.
            val site = prefs.siteUrl
            val key = prefs.apiKey
            val secret = prefs.apiSecret
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val api = RetrofitClient.create(site, key, secret)
                    // Se borra solo si el sitio lo soltó.
                    if (api.panelOlvidarToken(token).isSuccessful) recordar(app, "")
                } catch (e: Exception) {
                    Log.w(TAG, "no se pudo olvidar el token: ${e.message}")
                }
            }
        }
    }

    /**
     * trim drops the stray space when either field is empty.
     */
    private fun aparato(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()

    private fun recordar(context: Context, token: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_ULTIMO, token).apply()
    }

    private fun ultimoRegistrado(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_ULTIMO, "").orEmpty()
}
