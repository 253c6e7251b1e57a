/*
 * Keeps the login credentials, user roles and review bookmarks in an encrypted SharedPreferences
 * file. The file and its master key are created lazily, on the first property access, not when
 * Prefs is constructed. Each property reads with an empty or zero default, so callers never get
 * null, and writes with apply(). isLoggedIn and isEquipo are not stored on their own but worked
 * out from the other stored values.
 */
package com.selrovan.entrega

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class Prefs(context: Context) {
    companion object {
        private const val KEY_SITE_URL = "site_url"
        private const val KEY_API_KEY = "api_key"
        private const val KEY_API_SECRET = "api_secret"
        private const val KEY_IS_EQUIPO = "is_equipo"
        private const val KEY_ROLES = "roles"
        private const val KEY_ULTIMA_REVISION_NOVEDADES = "ultima_revision_novedades"
        // 0 = aún no descartadas.
        private const val KEY_NOVEDADES_DESCARTADAS = "novedades_descartadas_hasta"
        private const val KEY_ULTIMA_NOVEDAD_NOTIFICADA = "ultima_novedad_notificada"
        private const val KEY_ULTIMO_CHAT_REVISADO = "ultimo_chat_revisado"
    }

    // Guardar datos sensibles en EncryptedSharedPreferences
    private val prefs by lazy {
        // The AES256_GCM key scheme is required by MasterKey.Builder; the same key is rebuilt from
        // the same alias on every launch, so earlier entries stay readable.
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Key names are encrypted deterministically (SIV), so the same constant always finds the
        // same entry, while values use GCM.
        EncryptedSharedPreferences.create(
            context,
            "yohana_entrega_secure_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * The elvis fallback covers both a missing entry and a null result, so the getter always
     * returns a String.
     */
    var siteUrl: String
        get() = prefs.getString(KEY_SITE_URL, "") ?: ""
        set(value) = prefs.edit().putString(KEY_SITE_URL, value).apply()

    var apiKey: String
        get() = prefs.getString(KEY_API_KEY, "") ?: ""
        set(value) = prefs.edit().putString(KEY_API_KEY, value).apply()

    var apiSecret: String
        get() = prefs.getString(KEY_API_SECRET, "") ?: ""
        set(value) = prefs.edit().putString(KEY_API_SECRET, value).apply()

    /**
     * Whitespace-only values count as missing, so one blank credential is enough to be treated as
     * logged out.
     */
    val isLoggedIn: Boolean
        get() = siteUrl.isNotBlank() && apiKey.isNotBlank() && apiSecret.isNotBlank()

    /** Con roles ya guardados decide [AccesoPanel]; si aún no hay roles, usa el interruptor histórico. */
    var isEquipo: Boolean
        get() = if (roles.isNotEmpty()) AccesoPanel.equipo(null, roles)
                else prefs.getBoolean(KEY_IS_EQUIPO, false)
        set(value) = prefs.edit().putBoolean(KEY_IS_EQUIPO, value).apply()

    /** Roles del usuario (Frappe), p. ej. {"System Manager","Operador de Envíos"}. */
    var roles: Set<String>
        get() = prefs.getStringSet(KEY_ROLES, emptySet())?.toSet() ?: emptySet()
        set(value) = prefs.edit().putStringSet(KEY_ROLES, value).apply()

    /** Almacenero que no es también System Manager ni Operador de Envíos. */
    val soloDocumentos: Boolean
        get() = "Almacenero" in roles &&
                "System Manager" !in roles &&
                "Operador de Envíos" !in roles

    /**
     * Reads 0 until it is first written, for example right after clear().
     */
    var ultimaRevisionNovedades: Long
        get() = prefs.getLong(KEY_ULTIMA_REVISION_NOVEDADES, 0L)
        set(value) = prefs.edit().putLong(KEY_ULTIMA_REVISION_NOVEDADES, value).apply()

    var novedadesDescartadasHasta: Long
        get() = prefs.getLong(KEY_NOVEDADES_DESCARTADAS, 0L)
        set(value) = prefs.edit().putLong(KEY_NOVEDADES_DESCARTADAS, value).apply()

    var ultimaNovedadNotificada: Long
        get() = prefs.getLong(KEY_ULTIMA_NOVEDAD_NOTIFICADA, 0L)
        set(value) = prefs.edit().putLong(KEY_ULTIMA_NOVEDAD_NOTIFICADA, value).apply()

    /**
     * An empty string means no chat has been recorded yet.
     */
    var ultimoChatRevisado: String
        get() = prefs.getString(KEY_ULTIMO_CHAT_REVISADO, "") ?: ""
        set(value) = prefs.edit().putString(KEY_ULTIMO_CHAT_REVISADO, value).apply()

    fun normalizeSiteUrl(raw: String): String {
        var url = raw.trim()
        if (url.isEmpty()) return url
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://$url"
        }
        if (url.endsWith("/")) {
            url = url.dropLast(1)
        }
        return url
    }

    /**
     * Wipes every key, including roles and the bookmarks, so isEquipo falls back to the stored
     * false default and every Long reads 0 again.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
