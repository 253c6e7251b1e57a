package com.selrovan.entrega.network

import com.google.gson.JsonParser

/**
 * Extrae el aviso de error de un cuerpo de respuesta de Frappe.
 * Si existe `_server_messages` (lista JSON, o texto con una lista JSON), se usa
 * solo el `message` del primer objeto; si no, el `message` suelto de la raiz.
 * Si el cuerpo no trae aviso o no se puede leer, devuelve `fallback`.
 */
object ErrorFrappe {

    fun mensaje(body: String?, fallback: String): String {
        if (body.isNullOrBlank()) return fallback
        return try {
            val root = JsonParser.parseString(body).asJsonObject
            val messages = root.get("_server_messages")
            val mensaje: String? = if (messages != null && !messages.isJsonNull) {
                // _server_messages may arrive as a real array or as a string holding JSON, so a
                // string is parsed a second time.
                val array = if (messages.isJsonArray) messages.asJsonArray
                else JsonParser.parseString(messages.asString).asJsonArray
                array.firstOrNull()?.let { elemento ->
                    val aviso = if (elemento.isJsonObject) elemento.asJsonObject
                    else JsonParser.parseString(elemento.asString).asJsonObject
                    // A message that is an object or array is ignored, so the fallback is used.
                    aviso.get("message")?.takeIf { it.isJsonPrimitive }?.asString
                }
            } else {
                // Sin _server_messages: se usa el "message" suelto de la raiz.
                root.get("message")?.takeIf { it.isJsonPrimitive }?.asString
            }
            // Tags become spaces and runs of whitespace collapse; over 500 characters is cut, and
            // a blank result falls back.
            mensaje
                ?.replace(Regex("<[^>]*>"), " ")  // quitar HTML del aviso
                ?.replace(Regex("\\s+"), " ")
                ?.trim()
                ?.take(500)
                ?.takeIf { it.isNotBlank() }
                ?: fallback
        } catch (e: Exception) {
            // A non-object body or malformed JSON also returns the fallback.
            fallback
        }
    }
}
