// Stand-in for the Frappe server the app talks to (no real server here): couriers admin and courier sign-up applications.
package com.selrovan.entrega.stubs.servidor

object Repartidores {
    fun rutas(r: Enrutador) {
        r.metodo("panel_listar_repartidores") { p ->
            p.oficina()
            mensaje(est.repartidores.values.sortedBy { normal(it.nombre) }.map { d ->
                linkedMapOf("usuario" to d.usuario, "nombre" to d.nombre, "activo" to d.activo, "entregados" to entregados(d), "total_entregas" to total(d))
            })
        }
        r.metodo("panel_detalle_repartidor") { p ->
            p.oficina()
            val d = repartidor(p)
            mensaje(
                linkedMapOf(
                    "usuario" to d.usuario, "nombre" to d.nombre, "activo" to d.activo, "telefono" to d.telefono,
                    "tarifa_por_kg" to d.tarifaPorKg, "estado_verificacion" to d.estadoVerificacion,
                    "documento_subido" to d.documentoSubido, "entregados" to entregados(d), "total_entregas" to total(d),
                )
            )
        }
        r.metodo("panel_alternar_acceso_repartidor") { p ->
            p.oficina()
            val d = repartidor(p)
            val activo = p.bandera("activo") ?: throw validacion("Falta el dato obligatorio: activo")
            d.activo = activo
            // Sin acceso no entra: sus llaves y su sesión dejan de valer (401).
            est.usuarios[d.usuario]?.habilitado = activo
            if (!activo) est.sesiones.values.removeAll { it.usuario == d.usuario }
            mensaje(mapOf("ok" to true))
        }
        r.metodo("panel_eliminar_repartidor") { p ->
            p.oficina()
            val e = est
            val d = repartidor(p)
            e.repartidores.remove(d.usuario)
            e.usuarios[d.usuario]?.let { it.habilitado = false; it.apiKey = null; it.apiSecret = null }
            e.sesiones.values.removeAll { it.usuario == d.usuario }
            e.envios.values.filter { it.repartidor == d.usuario && !it.entregado }.forEach {
                it.repartidor = null
                it.ruta = null
                it.revision++
                it.historia.add(Historia(ahora(), p.yo.usuario, "Sin repartidor: ${d.nombre} se dio de baja"))
            }
            mensaje(mapOf("ok" to true))
        }
        r.metodo("panel_enviar_mensaje_repartidor") { p ->
            val u = p.oficina()
            val d = repartidor(p)
            est.avisos.add(Aviso(d.usuario, p.requerido("mensaje"), u.nombre, ahora()))
            mensaje(mapOf("ok" to true))
        }
        r.metodo("panel_aprobar_documento_repartidor") { p ->
            p.oficina()
            val d = repartidor(p)
            val decision = decision(p.requerido("decision"))
            if (decision == "Aprobado" && !d.documentoSubido) throw validacion("${d.nombre} no ha subido su documento")
            d.estadoVerificacion = decision
            mensaje(mapOf("ok" to true))
        }
        r.metodo("registrar_solicitud_repartidor", publico = true) { registrar(it) }
        r.metodo("panel_listar_solicitudes_repartidor") { p ->
            p.oficina()
            val estado = p.param("estado")?.trim().orEmpty()
            mensaje(est.solicitudes.filter { estado.isEmpty() || it.estado == estado }.sortedByDescending { it.creation }.map { s ->
                linkedMapOf(
                    "solicitud" to s.name, "nombre_completo" to s.nombreCompleto, "telefono" to s.telefono,
                    "carnet_identidad" to s.carnet, "correo" to s.correo, "estado" to s.estado, "motivo_rechazo" to s.motivoRechazo,
                    "foto_selfie" to s.fotoSelfie, "foto_carnet_frente" to s.fotoFrente, "foto_carnet_reverso" to s.fotoReverso,
                    "creation" to s.creation,
                )
            })
        }
        r.metodo("panel_aprobar_solicitud_repartidor") { resolver(it) }
    }

    private fun repartidor(p: Peticion): Repartidor =
        est.repartidores[p.requerido("usuario")] ?: throw noEncontrado("No existe el repartidor ${p.param("usuario")}")

    private fun entregados(d: Repartidor) = est.entregas.count { it.repartidor == d.usuario && it.estado == "Entregado" }
    private fun total(d: Repartidor) = est.entregas.count { it.repartidor == d.usuario }

    /** "Aprobado"/"Aprobar"/"Aprobada" → Aprobado; "Rechazado"/... → Rechazado. */
    private fun decision(texto: String): String = when {
        normal(texto).startsWith("aprob") -> "Aprobado"
        normal(texto).startsWith("rechaz") -> "Rechazado"
        else -> throw validacion("Decisión desconocida: $texto (Aprobado o Rechazado)")
    }

    private fun registrar(p: Peticion): Respuesta {
        val e = est
        val nombre = p.requerido("nombre_completo")
        val telefono = p.requerido("telefono")
        val carnet = p.requerido("carnet_identidad")
        val correo = p.requerido("correo").lowercase()
        if (!correo.contains('@')) throw validacion("El correo $correo no es válido")
        if (e.usuario(correo) != null) throw validacion("Ya existe un usuario con el correo $correo")
        if (e.solicitudes.any { it.estado == "Pendiente" && (it.correo == correo || it.carnet == carnet) }) {
            throw validacion("Ya hay una solicitud pendiente con ese correo o carnet")
        }
        val fotos = listOf("foto_selfie", "foto_carnet_frente", "foto_carnet_reverso").map { parte ->
            parte to (p.archivo(parte)?.takeIf { it.bytes.isNotEmpty() } ?: throw validacion("Falta la foto $parte"))
        }
        fun foto(parte: String): String {
            val f = fotos.first { it.first == parte }.second
            return Semilla.guardarArchivo(e, f.archivo ?: "$parte.jpg", true, f.tipo ?: "image/jpeg", f.bytes, "Guest").fileUrl
        }
        val s = Solicitud(
            e.siguiente("SOL", 4), nombre, telefono, carnet, correo, "Pendiente", null,
            foto("foto_selfie"), foto("foto_carnet_frente"), foto("foto_carnet_reverso"), ahora(),
        )
        e.solicitudes.add(s)
        return mensaje(linkedMapOf("ok" to true, "solicitud" to s.name))
    }

    private fun resolver(p: Peticion): Respuesta {
        p.oficina()
        val e = est
        val s = e.solicitudes.firstOrNull { it.name == p.requerido("solicitud") } ?: throw noEncontrado("No existe la solicitud ${p.param("solicitud")}")
        if (s.estado != "Pendiente") throw validacion("La solicitud ${s.name} ya está ${s.estado.lowercase()}")
        val decision = decision(p.requerido("decision"))
        if (decision == "Rechazado") {
            val motivo = p.requerido("motivo_rechazo")
            s.estado = "Rechazada"
            s.motivoRechazo = motivo
            return mensaje(linkedMapOf("ok" to true, "estado" to s.estado, "correo" to s.correo, "password_temporal" to null))
        }
        if (e.usuario(s.correo) != null) throw validacion("Ya existe un usuario con el correo ${s.correo}")
        val clave = Cuentas.temporal()
        e.usuarios[s.correo] = Usuario(s.correo, s.nombreCompleto, clave, mutableListOf("Repartidor"), 0)
        e.repartidores[s.correo] = Repartidor(
            s.correo, s.nombreCompleto, s.telefono, true, e.config.tarifaRepartidorPorKg, "Aprobado", true, s.fotoFrente,
        )
        s.estado = "Aprobada"
        s.usuarioCreado = s.correo
        e.correo(s.correo, "Bienvenido al reparto", "Usuario: ${s.correo}\nContraseña temporal: $clave")
        return mensaje(linkedMapOf("ok" to true, "estado" to s.estado, "correo" to s.correo, "password_temporal" to clave))
    }
}
