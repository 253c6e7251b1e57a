// Stand-in for the Frappe server the app talks to (no real server here): requests, replies, errors, routing.
package com.selrovan.entrega.stubs.servidor

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.apache.commons.fileupload.MultipartStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.text.Normalizer

internal val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/** Una parte de un cuerpo multipart: texto o archivo. */
class Parte(val nombre: String, val archivo: String?, val tipo: String?, val bytes: ByteArray) {
    val texto: String get() = String(bytes, Charsets.UTF_8)
}

/** Lo que llegó: ruta, parámetros (query, form, JSON o multipart), cookies y quién lo pide. */
class Peticion(
    val metodo: String,
    val ruta: String,
    val query: Map<String, List<String>>,
    val form: Map<String, List<String>>,
    val json: JsonElement?,
    val partes: List<Parte>,
    val cookies: Map<String, String>,
    val usuario: Usuario?,
) {
    /** El valor de un parámetro, venga por donde venga; null si no vino. */
    fun param(nombre: String): String? {
        form[nombre]?.firstOrNull()?.let { return it }
        query[nombre]?.firstOrNull()?.let { return it }
        val obj = json?.takeIf { it.isJsonObject }?.asJsonObject
        obj?.get(nombre)?.let { v ->
            if (v.isJsonNull) return null
            return if (v.isJsonPrimitive) v.asString else v.toString()
        }
        partes.firstOrNull { it.nombre == nombre && it.archivo == null }?.let { return it.texto }
        return null
    }

    /** Parámetro obligatorio: si falta (o viene en blanco) responde 417. */
    fun requerido(nombre: String): String {
        val v = param(nombre)?.trim()
        if (v.isNullOrEmpty()) throw validacion("Falta el dato obligatorio: $nombre")
        return v
    }

    fun texto(nombre: String): String = param(nombre)?.trim() ?: ""

    fun decimal(nombre: String): Double? {
        val v = param(nombre)?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return v.toDoubleOrNull() ?: throw validacion("El valor de $nombre no es un número: $v")
    }

    fun entero(nombre: String): Int? {
        val v = param(nombre)?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return v.toIntOrNull() ?: v.toDoubleOrNull()?.toInt()
            ?: throw validacion("El valor de $nombre no es un número entero: $v")
    }

    /** 1/0, true/false, si/no. */
    fun bandera(nombre: String): Boolean? {
        val v = param(nombre)?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: return null
        return v == "1" || v == "true" || v == "si" || v == "sí" || v == "yes"
    }

    fun archivo(nombre: String): Parte? = partes.firstOrNull { it.nombre == nombre && it.archivo != null }

    /** El cuerpo JSON como objeto (los recursos /api/resource lo mandan así). */
    fun cuerpo(): JsonObject = json?.takeIf { it.isJsonObject }?.asJsonObject
        ?: throw validacion("Se esperaba un cuerpo JSON")

    /** El usuario que llama; los métodos que no son públicos ya lo garantizan. */
    val yo: Usuario get() = usuario ?: throw permiso("Inicia sesión para continuar")
}

/** Lo que se contesta. */
class Respuesta(
    val estado: Int,
    val tipo: String,
    val bytes: ByteArray,
    val cabeceras: Map<String, String> = emptyMap(),
)

fun json(estado: Int, valor: Any?, cabeceras: Map<String, String> = emptyMap()): Respuesta =
    Respuesta(estado, "application/json; charset=utf-8", gson.toJson(valor).toByteArray(Charsets.UTF_8), cabeceras)

/** Respuesta de un método: {"message": ...}. */
fun mensaje(valor: Any?): Respuesta = json(200, mapOf("message" to valor))

/** Respuesta de un recurso: {"data": ...}. */
fun datos(valor: Any?): Respuesta = json(200, mapOf("data" to valor))

fun binario(bytes: ByteArray, tipo: String, archivo: String?): Respuesta = Respuesta(
    200, tipo, bytes,
    if (archivo != null) mapOf("Content-Disposition" to "inline; filename=\"$archivo\"") else emptyMap()
)

/** Un error al estilo Frappe: estado HTTP, exc_type y el texto para el usuario. */
class FalloFrappe(val estado: Int, val excType: String, val texto: String) : RuntimeException(texto) {
    fun respuesta(): Respuesta {
        val servidor = gson.toJson(listOf(gson.toJson(mapOf("message" to texto))))
        return json(
            estado,
            linkedMapOf(
                "exc_type" to excType,
                "exception" to "frappe.exceptions.$excType: $texto",
                "_server_messages" to servidor,
                "message" to texto,
            )
        )
    }
}

fun validacion(texto: String) = FalloFrappe(417, "ValidationError", texto)
fun permiso(texto: String = "No tienes permiso para esto") = FalloFrappe(403, "PermissionError", texto)
fun noEncontrado(texto: String) = FalloFrappe(404, "DoesNotExistError", texto)
fun autenticacion(texto: String) = FalloFrappe(401, "AuthenticationError", texto)

/** Un manejador de ruta. */
class Manejador(val publico: Boolean, val verbo: String?, val hacer: (Peticion) -> Respuesta)

/** Tabla de rutas: /api/method/<nombre> y /api/resource/<Doctype>. */
class Enrutador {
    val rutas = HashMap<String, MutableList<Manejador>>()

    /** /api/method/<nombre>, cualquier verbo. */
    fun metodo(nombre: String, publico: Boolean = false, hacer: (Peticion) -> Respuesta) {
        rutas.getOrPut("/api/method/$nombre") { mutableListOf() }.add(Manejador(publico, null, hacer))
    }

    /** /api/resource/<doctype> con un verbo (GET lista, POST crea). */
    fun recurso(doctype: String, verbo: String, hacer: (Peticion) -> Respuesta) {
        rutas.getOrPut("/api/resource/$doctype") { mutableListOf() }.add(Manejador(false, verbo, hacer))
    }

    /** Cualquier otra ruta exacta (archivos, etc.). */
    fun ruta(ruta: String, publico: Boolean, hacer: (Peticion) -> Respuesta) {
        rutas.getOrPut(ruta) { mutableListOf() }.add(Manejador(publico, null, hacer))
    }

    fun buscar(ruta: String, verbo: String): Manejador? {
        val lista = rutas[ruta] ?: return null
        return lista.firstOrNull { it.verbo == verbo } ?: lista.firstOrNull { it.verbo == null }
    }
}

// ── Lectura de cuerpos ──────────────────────────────────────────────────────────

internal fun leerFormulario(texto: String?): Map<String, List<String>> {
    if (texto.isNullOrEmpty()) return emptyMap()
    val salida = LinkedHashMap<String, MutableList<String>>()
    for (par in texto.split('&')) {
        if (par.isEmpty()) continue
        val i = par.indexOf('=')
        val k = URLDecoder.decode(if (i < 0) par else par.substring(0, i), Charsets.UTF_8)
        val v = if (i < 0) "" else URLDecoder.decode(par.substring(i + 1), Charsets.UTF_8)
        salida.getOrPut(k) { mutableListOf() }.add(v)
    }
    return salida
}

internal fun leerJson(bytes: ByteArray): JsonElement? {
    if (bytes.isEmpty()) return null
    return try {
        JsonParser.parseString(String(bytes, Charsets.UTF_8))
    } catch (e: Exception) {
        throw validacion("El cuerpo JSON no se pudo leer")
    }
}

/** Lee un multipart/form-data con el MultipartStream de commons-fileupload. */
internal fun leerMultipart(tipo: String, bytes: ByteArray): List<Parte> {
    val limite = atributo(tipo, "boundary") ?: throw validacion("Multipart sin boundary")
    val flujo = MultipartStream(ByteArrayInputStream(bytes), limite.toByteArray(Charsets.ISO_8859_1), 8192, null)
    flujo.headerEncoding = "UTF-8"
    val partes = mutableListOf<Parte>()
    var hay = flujo.skipPreamble()
    while (hay) {
        val cabeceras = flujo.readHeaders().split("\r\n").filter { it.isNotBlank() }.associate {
            it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim()
        }
        val contenido = ByteArrayOutputStream()
        flujo.readBodyData(contenido)
        val disposicion = cabeceras["content-disposition"] ?: ""
        val nombre = atributo(disposicion, "name")
        if (nombre != null) {
            partes.add(Parte(nombre, atributo(disposicion, "filename"), cabeceras["content-type"], contenido.toByteArray()))
        }
        hay = flujo.readBoundary()
    }
    return partes
}

/** El valor de un atributo en una cabecera tipo `form-data; name="x"; filename="y"`. */
internal fun atributo(cabecera: String, nombre: String): String? {
    for (trozo in cabecera.split(';')) {
        val t = trozo.trim()
        val i = t.indexOf('=')
        if (i > 0 && t.substring(0, i).trim().equals(nombre, ignoreCase = true)) {
            return t.substring(i + 1).trim().removeSurrounding("\"")
        }
    }
    return null
}

// ── Utilidades de texto y números ────────────────────────────────────────────────

/** Minúsculas y sin acentos, para buscar. */
fun normal(s: String?): String =
    Normalizer.normalize(s ?: "", Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase().trim()

fun contiene(campo: String?, q: String): Boolean = normal(campo).contains(normal(q))

/** Redondeo a 2 decimales para montos. */
fun r2(x: Double): Double = Math.round(x * 100.0) / 100.0

fun r3(x: Double): Double = Math.round(x * 1000.0) / 1000.0

fun dinero(x: Double, moneda: String): String = String.format(java.util.Locale.US, "%,.2f %s", x, moneda)
