package com.selrovan.entrega.core

import org.json.JSONArray
import org.json.JSONObject

/**
 * Saca el mensaje de una respuesta de error de Frappe.
 *
 * `_server_messages` es un ARRAY de STRINGS JSON (no de objetos); cada uno adentro es
 * {"message": "..."}.
 */
object ErroresFrappe {

    /**
     * @param cuerpo cuerpo crudo de la respuesta de error (puede ser null).
     * @param respaldo texto generico si no se logra extraer nada util.
     */
    fun leer(cuerpo: String?, respaldo: String): String {
        if (cuerpo.isNullOrBlank()) return respaldo

        // 1) El cuerpo es JSON con _server_messages (array de strings JSON).
        porJson(cuerpo)?.let { return it }

        // 2) Respaldo por texto: buscamos "message": "..." dentro del cuerpo.
        porTexto(cuerpo)?.let { return it }

        return respaldo
    }

    /** Camino limpio: JSON parseable con _server_messages como array de JSON-strings. */
    private fun porJson(cuerpo: String): String? = try {
        val json = JSONObject(cuerpo)
        val rawArr = json.optString("_server_messages", "")
        if (rawArr.isNotBlank()) {
            val arr = JSONArray(rawArr)
            if (arr.length() > 0) {
                // arr[0] es un STRING que adentro es JSON: {"message": "..."}.
                limpiar(JSONObject(arr.getString(0)).optString("message"))
            } else null
        } else null
    } catch (_: Exception) {
        null
    }

    /** Respaldo: extrae message con regex. */
    private fun porTexto(cuerpo: String): String? {
        if (!cuerpo.contains("\"_server_messages\"")) return null
        val plano = Regex("").replace(cuerpo, " ")
        val rx = Regex("\"message\"\\s*:\\s*\"([^\"]{3,300})\"")
        return limpiar(rx.find(plano)?.groupValues?.getOrNull(1))
    }

    /** Limpia y recorta el mensaje; null si queda vacio. */
    private fun limpiar(mensaje: String?): String? {
        if (mensaje == null) return null
        val sinHtml = mensaje.replace(Regex(""), "").replace("", " ").trim()
        return sinHtml.ifBlank { null }
    }
}
