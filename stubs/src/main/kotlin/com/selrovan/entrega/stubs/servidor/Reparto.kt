// Stand-in for the Frappe server the app talks to (no real server here): the courier's parcels, deliveries and earnings.
package com.selrovan.entrega.stubs.servidor

import java.time.LocalDate

object Reparto {
    fun rutas(r: Enrutador) {
        r.metodo("yohana.api.reparto.panel") { panel(it) }
        r.metodo("yohana.api.reparto.registrar_entrega") { registrar(it) }
        r.metodo("get_my_delivery_progress") { p ->
            val d = Cuentas.miRepartidor(p)
            val desde = p.param("desde")?.trim()?.takeIf { it.isNotEmpty() }?.let { leerFecha(it, "desde").format(FECHA) }
                ?: LocalDate.now().withDayOfMonth(1).format(FECHA)
            val hasta = p.param("hasta")?.trim()?.takeIf { it.isNotEmpty() }?.let { leerFecha(it, "hasta").format(FECHA) } ?: hoy()
            val kg = r3(
                est.entregas.filter { it.repartidor == d.usuario && it.estado == "Entregado" && it.fecha in desde..hasta }
                    .sumOf { est.envios[it.envio]?.kg ?: 0.0 }
            )
            mensaje(linkedMapOf("desde" to desde, "hasta" to hasta, "kg_total" to kg, "tarifa_por_kg" to d.tarifaPorKg, "pago_estimado" to r2(kg * d.tarifaPorKg)))
        }
        r.metodo("yohana.api.mapa.recorrido_asignado") { p ->
            val u = p.yo
            val x = est.envio(p.requerido("envio"))
            if (!u.equipo && x.repartidor != u.usuario) throw permiso("Este envío no está asignado a ti")
            val paradas = (x.ruta?.let { ruta -> est.envios.values.filter { it.ruta == ruta } } ?: listOf(x))
            mensaje(
                linkedMapOf(
                    "envio" to x.name, "repartidor" to x.repartidor, "ruta" to x.ruta,
                    "trayecto" to x.ruta?.let { est.rutas[it]?.trayecto },
                    "destino" to parada(x),
                    "paradas" to paradas.map { parada(it) },
                )
            )
        }
    }

    private fun parada(x: Envio) = linkedMapOf(
        "envio" to x.name, "folio" to x.folio, "destinatario" to x.destinatario, "provincia" to x.provincia,
        "municipio" to x.municipio, "poblado" to x.poblado, "direccion" to x.direccion, "entregado" to if (x.entregado) 1 else 0,
    )

    fun ganas(x: Envio): Double {
        val tarifa = x.repartidor?.let { est.repartidores[it]?.tarifaPorKg } ?: est.config.tarifaRepartidorPorKg
        return r2(x.kg * tarifa)
    }

    /** PaqueteReparto. */
    fun paquete(x: Envio) = linkedMapOf(
        "name" to x.name, "folio_fisico" to x.folio, "destinatario" to x.destinatario, "telefono" to x.telefonoDestinatario,
        "provincia" to x.provincia, "municipio" to x.municipio, "poblado" to x.poblado, "direccion" to x.direccion,
        "forma_entrega" to x.formaEntrega, "viaje" to x.viaje, "salida" to est.viajes[x.viaje]?.fechaSalida,
        "estado" to x.estado, "estado_clave" to x.estadoClave, "ruta" to x.ruta, "ganas_usd" to ganas(x),
        "qr" to x.finales.lastOrNull { it.verificado.isNotBlank() }?.qr, "kg" to x.kg,
    )

    private fun panel(p: Peticion): Respuesta {
        val u = p.yo
        val e = est
        val viaje = p.param("viaje")?.trim()?.takeIf { it.isNotEmpty() }
        val mios = e.envios.values.filter { it.repartidor == u.usuario && (viaje == null || it.viaje == viaje) }
        val pendientes = mios.filter { !it.entregado }.sortedBy { it.creado }
        val entregados = mios.filter { it.entregado }.sortedByDescending { Documentos.entregaDe(it)?.creado ?: "" }
        val listos = setOf("listo", "reparto")
        val rutas = e.rutas.values.filter { it.repartidor == u.usuario && (viaje == null || it.viaje == viaje) }
            .mapNotNull { ruta ->
                val suyos = mios.filter { it.ruta == ruta.name }
                // Una ruta se enseña cuando tiene paquetes ya listos en Cuba por entregar.
                if (suyos.none { !it.entregado && it.estadoClave in listos }) return@mapNotNull null
                linkedMapOf(
                    "name" to ruta.name, "viaje" to ruta.viaje, "estado" to ruta.estado, "destino_final" to ruta.destinoFinal,
                    "trayecto" to ruta.trayecto, "fecha_salida" to ruta.fechaSalida, "paquetes" to suyos.size,
                    "entregados" to suyos.count { it.entregado }, "ganas_usd" to r2(suyos.sumOf { ganas(it) }),
                )
            }
        val ganado = e.entregas.filter { it.repartidor == u.usuario && it.estado == "Entregado" }.sumOf { it.ganadoUsd }
        return mensaje(
            linkedMapOf(
                "pendientes" to pendientes.map { paquete(it) },
                "rutas" to rutas,
                "entregados" to entregados.map { paquete(it) },
                "resumen" to linkedMapOf(
                    "pendientes" to pendientes.size, "por_ganar_usd" to r2(pendientes.sumOf { ganas(it) }),
                    "ganado_pendiente_usd" to r2(ganado),
                ),
            )
        )
    }

    private fun registrar(p: Peticion): Respuesta {
        val u = p.yo
        val e = est
        val x = e.envio(p.requerido("envio"))
        if (!u.equipo && x.repartidor != u.usuario) throw permiso("El envío ${x.folio} no está asignado a ti")
        val estado = p.requerido("estado")
        if (estado != "Entregado" && estado != "No entregado") throw validacion("Estado de entrega desconocido: $estado")
        // Reintento de una entrega ya subida: se devuelve la misma.
        Documentos.entregaDe(x)?.let { ya ->
            return mensaje(linkedMapOf("ok" to 1, "entrega" to ya.name, "envio" to x.name, "ganado_usd" to ya.ganadoUsd))
        }
        val receptor = p.texto("receptor")
        val foto = p.texto("foto")
        if (estado == "Entregado") {
            if (receptor.isEmpty()) throw validacion("Falta el nombre de quien recibe")
            if (foto.isEmpty()) throw validacion("Falta la foto de la entrega")
        }
        if (foto.isNotEmpty() && e.archivos.values.none { it.fileUrl == foto }) throw validacion("No existe la foto $foto")
        val ganado = if (estado == "Entregado") ganas(x) else 0.0
        val en = Entrega(
            e.siguiente("ENT"), x.name, x.repartidor ?: u.usuario, receptor, foto, p.texto("notas"),
            p.texto("codigo_qr").ifEmpty { x.name }, p.texto("telefono"), p.texto("documento"),
            p.decimal("latitud"), p.decimal("longitud"), p.decimal("precision"), estado, ganado, hoy(), ahora(),
        )
        e.entregas.add(en)
        x.estado = if (estado == "Entregado") Envio.ESTADO_ENTREGADO else Envio.ESTADO_NO_ENTREGADO
        x.revision++
        x.historia.add(Historia(en.creado, u.usuario, if (estado == "Entregado") "Entregado a $receptor" else "No entregado: ${en.notas}"))
        return mensaje(linkedMapOf("ok" to 1, "entrega" to en.name, "envio" to x.name, "ganado_usd" to ganado))
    }
}
