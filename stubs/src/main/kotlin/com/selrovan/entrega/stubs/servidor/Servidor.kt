// Stand-in for the Frappe server the app talks to (no real server here): the HTTPS server, auth and dispatch.
package com.selrovan.entrega.stubs.servidor

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * El servidor Frappe de pruebas: HTTPS en 127.0.0.1:443 con el almacén de llaves dado, todo en
 * memoria. [arrancar] lo levanta una sola vez por JVM (las siguientes llamadas no hacen nada),
 * [reiniciar] devuelve el estado a la semilla y [estado] deja ver y tocar los datos desde las pruebas.
 */
object Servidor {
    /** Propiedades de sistema con las que la prueba dice dónde está el almacén de llaves del servidor. */
    const val PROP_ALMACEN = "stubs.servidor.almacen"
    const val PROP_CLAVE = "stubs.servidor.clave"
    const val PROP_PUERTO = "stubs.servidor.puerto"

    private val cerrojo = Any()
    private val cerrojoDatos = Any()
    private var servidor: HttpsServer? = null
    private var hilos: ExecutorService? = null

    @Volatile
    private var actual: Estado = Semilla.crear()

    /** El estado en memoria (el de ahora: tras [reiniciar] es otro objeto). */
    @JvmStatic
    val estado: Estado get() = actual

    private val enrutador: Enrutador = Enrutador().also {
        Cuentas.rutas(it)
        Novedades.rutas(it)
        Viajes.rutas(it)
        Documentos.rutas(it)
        Envios.rutas(it)
        Clientes.rutas(it)
        Reparto.rutas(it)
        Logistica.rutas(it)
        Cajas.rutas(it)
        Gastos.rutas(it)
        Remesas.rutas(it)
        Combos.rutas(it)
        Encargos.rutas(it)
        Cartas.rutas(it)
        Tienda.rutas(it)
        Inventarios.rutas(it)
        Repartidores.rutas(it)
        Chat.rutas(it)
    }

    val arrancado: Boolean get() = synchronized(cerrojo) { servidor != null }

    /** Levanta el servidor (una vez; si ya corre, no hace nada). */
    @JvmStatic
    @JvmOverloads
    fun arrancar(
        almacen: String = System.getProperty(PROP_ALMACEN)
            ?: error("Falta la propiedad $PROP_ALMACEN con la ruta del almacén de llaves del servidor"),
        clave: String = System.getProperty(PROP_CLAVE) ?: "changeit",
        puerto: Int = Integer.getInteger(PROP_PUERTO, 443),
        direccion: String = "127.0.0.1",
    ) {
        synchronized(cerrojo) {
            if (servidor != null) return
            val llaves = KeyStore.getInstance("PKCS12")
            FileInputStream(almacen).use { llaves.load(it, clave.toCharArray()) }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            kmf.init(llaves, clave.toCharArray())
            // Proveedor por omisión: bajo Robolectric es Conscrypt, y forzar SunJSSE tumba el hilo.
            val tls = SSLContext.getInstance("TLS")
            tls.init(kmf.keyManagers, null, null)
            val s = HttpsServer.create(InetSocketAddress(direccion, puerto), 64)
            s.httpsConfigurator = HttpsConfigurator(tls)
            s.createContext("/") { atender(it) }
            val pool = Executors.newFixedThreadPool(8) { r -> Thread(r, "servidor-frappe").apply { isDaemon = true } }
            s.executor = pool
            s.start()
            servidor = s
            hilos = pool
        }
    }

    @JvmStatic
    fun detener() {
        synchronized(cerrojo) {
            servidor?.stop(0)
            hilos?.shutdownNow()
            servidor = null
            hilos = null
        }
    }

    /** Devuelve todo el estado a la semilla (usuarios, sesiones, envíos, cajas...). */
    @JvmStatic
    fun reiniciar() {
        synchronized(cerrojoDatos) { actual = Semilla.crear() }
    }

    /** Arranque suelto: `Servidor <almacen.p12> [clave] [puerto]`. */
    @JvmStatic
    fun main(args: Array<String>) {
        val almacen = args.getOrNull(0) ?: System.getProperty(PROP_ALMACEN)
            ?: error("Uso: Servidor <almacen.p12> [clave] [puerto]")
        val clave = args.getOrNull(1) ?: System.getProperty(PROP_CLAVE) ?: "changeit"
        val puerto = args.getOrNull(2)?.toInt() ?: Integer.getInteger(PROP_PUERTO, 443)
        arrancar(almacen, clave, puerto)
        println("Servidor Frappe de pruebas en https://127.0.0.1:$puerto")
        CountDownLatch(1).await()
    }

    // ── Atender una petición ────────────────────────────────────────────────────

    private fun atender(ex: HttpExchange) {
        val respuesta = try {
            val bytes = ex.requestBody.readBytes()
            synchronized(cerrojoDatos) { despachar(ex, bytes) }
        } catch (f: FalloFrappe) {
            f.respuesta()
        } catch (e: Exception) {
            e.printStackTrace()
            FalloFrappe(500, "Exception", e.toString()).respuesta()
        }
        try {
            respuesta.cabeceras.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            ex.responseHeaders.set("Content-Type", respuesta.tipo)
            ex.sendResponseHeaders(respuesta.estado, if (respuesta.bytes.isEmpty()) -1 else respuesta.bytes.size.toLong())
            if (respuesta.bytes.isNotEmpty()) ex.responseBody.use { it.write(respuesta.bytes) }
        } finally {
            ex.close()
        }
    }

    private fun despachar(ex: HttpExchange, bytes: ByteArray): Respuesta {
        val e = actual
        val ruta = ex.requestURI.path.trimEnd('/').ifEmpty { "/" }
        val tipo = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val query = leerFormulario(ex.requestURI.rawQuery)
        var form: Map<String, List<String>> = emptyMap()
        var json: com.google.gson.JsonElement? = null
        var partes: List<Parte> = emptyList()
        when {
            tipo.startsWith("application/x-www-form-urlencoded", true) -> form = leerFormulario(String(bytes, Charsets.UTF_8))
            tipo.startsWith("multipart/form-data", true) -> partes = leerMultipart(tipo, bytes)
            tipo.startsWith("application/json", true) -> json = leerJson(bytes)
            bytes.isNotEmpty() && String(bytes, Charsets.UTF_8).trimStart().startsWith("{") -> json = leerJson(bytes)
        }
        val cookies = (ex.requestHeaders["Cookie"] ?: emptyList()).flatMap { it.split(';') }.mapNotNull {
            val i = it.indexOf('=')
            if (i > 0) it.substring(0, i).trim() to it.substring(i + 1).trim() else null
        }.toMap()
        val usuario = quienEs(e, ex.requestHeaders.getFirst("Authorization"), cookies["sid"])
        val p = Peticion(ex.requestMethod.uppercase(), ruta, query, form, json, partes, cookies, usuario)

        if (ruta.startsWith("/files/") || ruta.startsWith("/private/files/")) return Cuentas.servirArchivo(p)
        val m = enrutador.buscar(ruta, p.metodo) ?: throw noEncontrado("No existe ${ruta.removePrefix("/api/method/")}")
        if (!m.publico && usuario == null) throw permiso("No permitido: inicia sesión")
        return m.hacer(p)
    }

    /**
     * Quién llama: `Authorization: token key:secret` o la cookie `sid`. Credenciales malas, revocadas
     * o de un usuario deshabilitado: 401. Sin credenciales: invitado (null).
     */
    private fun quienEs(e: Estado, autorizacion: String?, sid: String?): Usuario? {
        if (!autorizacion.isNullOrBlank()) {
            val token = autorizacion.trim()
            if (!token.startsWith("token ", ignoreCase = true)) throw autenticacion("Autorización no reconocida")
            val par = token.substring(6).trim()
            val key = par.substringBefore(':')
            val secret = par.substringAfter(':', "")
            val u = e.usuarios.values.firstOrNull { it.apiKey != null && it.apiKey == key }
            if (u == null || u.apiSecret != secret) throw autenticacion("Credenciales de API no válidas")
            if (!u.habilitado) throw autenticacion("El usuario ${u.usuario} está deshabilitado")
            return u
        }
        if (!sid.isNullOrBlank() && sid != "Guest") {
            val s = e.sesiones[sid] ?: return null
            val u = e.usuarios[s.usuario] ?: return null
            if (!u.habilitado) throw autenticacion("El usuario ${u.usuario} está deshabilitado")
            return u
        }
        return null
    }
}

/** El estado en uso, para las áreas. */
internal val est: Estado get() = Servidor.estado

/** Exige acceso al panel del equipo (cualquier rol de equipo, también el almacenero). */
internal fun Peticion.equipo(): Usuario {
    val u = yo
    if (!u.equipo) throw permiso("Solo el equipo puede hacer esto")
    return u
}

/** Exige equipo de oficina (no solo almacén). */
internal fun Peticion.oficina(): Usuario {
    val u = yo
    if (!u.oficina) throw permiso("No tienes permiso para esto")
    return u
}
