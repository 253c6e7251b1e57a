// Stand-in for the Frappe server the app talks to (no real server here): login, keys, session, profile, files, push tokens.
package com.selrovan.entrega.stubs.servidor

import java.security.SecureRandom

object Cuentas {
    private val azar = SecureRandom()

    fun rutas(r: Enrutador) {
        r.metodo("login", publico = true) { login(it) }
        r.metodo("logout", publico = true) { p ->
            p.cookies["sid"]?.let { est.sesiones.remove(it) }
            json(200, mapOf("message" to "Logged Out"), mapOf("Set-Cookie" to "sid=Guest; Path=/; Secure; HttpOnly"))
        }
        r.metodo("get_my_api_credentials") { credenciales(it) }
        r.metodo("frappe.auth.get_logged_user", publico = true) { p ->
            mensaje((p.usuario ?: throw autenticacion("No has iniciado sesión")).usuario)
        }
        r.metodo("panel_sesion") { p ->
            val u = p.yo
            mensaje(
                linkedMapOf(
                    "usuario" to u.usuario, "nombre" to u.nombre, "invitado" to 0, "permiso" to u.permiso,
                    "roles" to u.roles.toList(), "puede_documentos" to if (u.equipo) 1 else 0,
                )
            )
        }
        r.metodo("get_my_repartidor_profile") { p ->
            // El equipo también abre su perfil (sin ficha de repartidor): solo su nombre.
            val d = est.repartidores[p.yo.usuario]
                ?: return@metodo mensaje(
                    linkedMapOf(
                        "nombre" to p.yo.nombre, "telefono" to null, "estado_verificacion" to null,
                        "documento_subido" to false, "tarifa_por_kg" to null,
                    )
                )
            mensaje(
                linkedMapOf(
                    "nombre" to d.nombre, "telefono" to d.telefono, "estado_verificacion" to d.estadoVerificacion,
                    "documento_subido" to d.documentoSubido, "tarifa_por_kg" to d.tarifaPorKg,
                )
            )
        }
        r.metodo("update_my_phone") { p ->
            val d = miRepartidor(p)
            d.telefono = p.requerido("telefono")
            mensaje(mapOf("ok" to true))
        }
        r.metodo("change_my_password") { p ->
            val u = p.yo
            val actual = p.param("password_actual") ?: ""
            val nueva = p.requerido("password_nueva")
            // Igual que Frappe: la contraseña actual equivocada es un error de autenticación (401).
            if (actual != u.password) throw autenticacion("La contraseña actual no es correcta")
            if (nueva.length < 6) throw validacion("La contraseña nueva debe tener al menos 6 caracteres")
            u.password = nueva
            mensaje(mapOf("ok" to true))
        }
        r.metodo("upload_file") { subir(it) }
        r.metodo("attach_my_id_document") { p ->
            val d = miRepartidor(p)
            val url = p.requerido("file_url")
            est.archivos.values.firstOrNull { it.fileUrl == url } ?: throw validacion("No existe el archivo $url")
            d.documentoUrl = url
            d.documentoSubido = true
            d.estadoVerificacion = "Pendiente"
            mensaje(mapOf("ok" to true))
        }
        r.metodo("get_latest_app_version") {
            val c = est.config
            mensaje(linkedMapOf("version_code" to c.versionCode, "version_name" to c.versionName, "changelog" to c.changelog, "apk_url" to c.apkUrl))
        }
        r.metodo("get_mis_avisos") { p ->
            val mios = est.avisos.filter { it.usuario == p.yo.usuario && !it.entregado }
            mios.forEach { it.entregado = true }
            mensaje(mios.map { linkedMapOf("mensaje" to it.mensaje, "de" to it.de, "fecha" to it.fecha) })
        }
        r.metodo("panel_registrar_token") { p ->
            val token = p.requerido("token")
            val aparato = p.texto("aparato")
            val t = est.tokensPush.firstOrNull { it.token == token }
            if (t == null) est.tokensPush.add(TokenPush(token, p.yo.usuario, aparato, ahora()))
            else { t.usuario = p.yo.usuario; t.aparato = aparato; t.fecha = ahora() }
            mensaje(mapOf("ok" to true))
        }
        r.metodo("panel_olvidar_token") { p ->
            val token = p.requerido("token")
            est.tokensPush.removeAll { it.token == token && it.usuario == p.yo.usuario }
            mensaje(mapOf("ok" to true))
        }
    }

    private fun login(p: Peticion): Respuesta {
        val usr = p.param("usr")?.trim().orEmpty()
        val pwd = p.param("pwd").orEmpty()
        val u = est.usuario(usr)
        if (u == null || u.password != pwd) throw autenticacion("Usuario o contraseña incorrectos")
        if (!u.habilitado) throw autenticacion("El usuario ${u.usuario} está deshabilitado")
        val sid = hex(28)
        est.sesiones[sid] = Sesion(sid, u.usuario, ahora())
        // Frappe's login also sets the full_name, user_id, system_user and user_image cookies;
        // this stub sets only sid.
        return json(
            200,
            linkedMapOf("message" to "Logged In", "home_page" to "/app", "full_name" to u.nombre),
            mapOf("Set-Cookie" to "sid=$sid; Path=/; Secure; HttpOnly; SameSite=Lax"),
        )
    }

    /** Las llaves del usuario de la sesión; se generan la primera vez. */
    private fun credenciales(p: Peticion): Respuesta {
        val u = p.yo
        if (u.apiKey == null || u.apiSecret == null) {
            u.apiKey = hex(15)
            u.apiSecret = hex(15)
        }
        return mensaje(linkedMapOf("api_key" to u.apiKey, "api_secret" to u.apiSecret))
    }

    /**
     * Frappe's upload_file also takes doctype, docname, fieldname, folder and file_url to attach
     * or register a file; this stub ignores them and only stores the uploaded part.
     */
    private fun subir(p: Peticion): Respuesta {
        val parte = p.archivo("file") ?: throw validacion("No llegó ningún archivo (parte file)")
        val privado = p.bandera("is_private") ?: false
        val nombre = p.param("file_name")?.takeIf { it.isNotBlank() } ?: parte.archivo ?: "archivo"
        val a = Semilla.guardarArchivo(est, nombre, privado, parte.tipo ?: "application/octet-stream", parte.bytes, p.yo.usuario)
        return mensaje(
            linkedMapOf(
                "name" to a.name, "file_name" to a.nombre, "file_url" to a.fileUrl,
                "is_private" to if (a.privado) 1 else 0, "file_size" to a.bytes.size,
            )
        )
    }

    /** GET /files/x (públicos) y /private/files/x (con sesión o llave). */
    fun servirArchivo(p: Peticion): Respuesta {
        val a = est.archivos.values.firstOrNull { it.fileUrl == p.ruta } ?: throw noEncontrado("No existe el archivo ${p.ruta}")
        // In Frappe a private file is served only to users allowed to read it, such as its owner
        // or someone with access to the document it is attached to; this stub lets any signed-in
        // user or key read every private file.
        if (a.privado && p.usuario == null) throw permiso("No tienes permiso para ver este archivo")
        return binario(a.bytes, a.tipo, a.nombre)
    }

    internal fun miRepartidor(p: Peticion): Repartidor =
        est.repartidores[p.yo.usuario] ?: throw noEncontrado("No hay ficha de repartidor para ${p.yo.usuario}")

    internal fun hex(n: Int): String {
        val letras = "0123456789abcdef"
        return String(CharArray(n) { letras[azar.nextInt(16)] })
    }

    /** Una contraseña temporal legible. */
    internal fun temporal(): String {
        val letras = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        return String(CharArray(10) { letras[azar.nextInt(letras.length)] })
    }
}
