// Stand-in for the Frappe server the app talks to (no real server here): new shipments, form options, undelivered search.
package com.selrovan.entrega.stubs.servidor

object Envios {
    const val PESO_REAL = "Peso real"
    const val VOLUMEN = "Volumen (dimensiones)"

    fun rutas(r: Enrutador) {
        r.metodo("panel_opciones") { p ->
            p.oficina()
            val c = est.config
            mensaje(
                linkedMapOf(
                    "municipios" to c.geo.values.flatten(),
                    "provincias" to c.geo.keys.toList(),
                    "geo" to c.geo,
                    "viaje_abierto" to est.viajeAbierto()?.name,
                    "tarifas" to c.tarifas,
                )
            )
        }
        r.metodo("panel_crear_envio") { crear(it) }
        r.metodo("panel_pendientes") { p ->
            p.equipo()
            val q = p.param("q")?.trim().orEmpty()
            val lista = est.envios.values.filter { !it.entregado }.filter {
                q.isEmpty() || listOf(it.name, it.folio, it.destinatario, it.telefonoDestinatario, it.cliente, it.municipio, it.provincia).any { c -> contiene(c, q) }
            }.sortedByDescending { it.creado }
            mensaje(lista.map { pendiente(it) })
        }
    }

    /** Kilos y total en MXN de un envío, con las tarifas. */
    fun cotizar(
        c: Config, tipo: String, largo: Double?, ancho: Double?, alto: Double?,
        miscelanea: Double, aseo: Double, telefonos: Int, tablets: Int, laptops: Int,
    ): Pair<Double, Double> {
        val t = c.tarifas
        val equipos = telefonos * t.getValue("telefono") + tablets * t.getValue("tablet") + laptops * t.getValue("laptop")
        return if (tipo == VOLUMEN) {
            if (largo == null || ancho == null || alto == null || largo <= 0 || ancho <= 0 || alto <= 0) {
                throw validacion("Para cobrar por volumen hacen falta largo, ancho y alto")
            }
            // Priced as the app estimates it: the misceláneo rate on the volume kilos, plus aseo.
            val kg = largo * ancho * alto / t.getValue("divisor_volumen")
            r3(kg) to r2(kg * t.getValue("miscelanea") + aseo * t.getValue("aseo") + equipos)
        } else {
            val kg = r3(miscelanea + aseo)
            kg to r2(miscelanea * t.getValue("miscelanea") + aseo * t.getValue("aseo") + equipos)
        }
    }

    private fun crear(p: Peticion): Respuesta {
        val u = p.oficina()
        val e = est
        val cliente = e.cliente(p.requerido("cliente"))
        val destinatario = p.requerido("destinatario")
        val provincia = p.requerido("provincia")
        val municipio = p.requerido("municipio")
        val municipios = e.config.geo[provincia] ?: throw validacion("No existe la provincia $provincia")
        if (municipio !in municipios) throw validacion("El municipio $municipio no es de $provincia")
        val tipo = p.param("tipo_cobro")?.trim().orEmpty().ifEmpty { PESO_REAL }
        if (tipo != PESO_REAL && tipo != VOLUMEN) throw validacion("Tipo de cobro desconocido: $tipo")
        val bultos = p.entero("bultos") ?: throw validacion("Falta el dato obligatorio: bultos")
        if (bultos < 1 || bultos > 100) throw validacion("Los bultos deben ir de 1 a 100")
        val folio = p.requerido("folio")
        if (e.envios.values.any { it.folio.equals(folio, true) }) throw validacion("El folio $folio ya está registrado")
        val viaje = e.viajeAbierto() ?: throw validacion("No hay un viaje abierto para recibir envíos")
        val misc = p.decimal("miscelanea") ?: 0.0
        val aseo = p.decimal("aseo") ?: 0.0
        val tels = p.entero("telefonos") ?: 0
        val tabs = p.entero("tablets") ?: 0
        val laps = p.entero("laptops") ?: 0
        if (misc < 0 || aseo < 0 || tels < 0 || tabs < 0 || laps < 0) throw validacion("Las cantidades no pueden ser negativas")
        val (kg, total) = cotizar(e.config, tipo, p.decimal("largo"), p.decimal("ancho"), p.decimal("alto"), misc, aseo, tels, tabs, laps)
        if (kg <= 0 && tels + tabs + laps == 0) throw validacion("El envío no tiene peso ni equipos")
        val facturar = (p.entero("facturar") ?: 0) == 1
        val caja = if (facturar) {
            val c = e.caja(p.param("caja_cobro")?.trim()?.takeIf { it.isNotEmpty() } ?: throw validacion("Para facturar hay que elegir la caja de cobro"))
            if (c.moneda != "MXN" || !c.cobro) throw validacion("La caja ${c.name} no cobra en MXN")
            c
        } else null

        val x = Envio(
            e.siguiente("ENV"), folio, hoy(), ahora(), viaje.name, cliente.name, destinatario,
            p.texto("tel_destinatario"), provincia, municipio, municipio, p.texto("direccion"), tipo,
            p.decimal("largo"), p.decimal("ancho"), p.decimal("alto"), misc, aseo, tels, tabs, laps, bultos,
            p.texto("notas"), kg, total,
        )
        x.historia.add(Historia(x.creado, u.usuario, Envio.ESTADO_OFICINA))
        var movimiento: Movimiento? = null
        if (caja != null) {
            movimiento = e.mover("Entrada", total, "Envíos", "Factura envío ${x.folio}", u.usuario, destino = caja, viaje = viaje.name)
            x.factura = e.siguiente("FAC")
            x.cajaCobro = caja.name
            x.movimiento = movimiento.name
            cliente.correo?.takeIf { it.isNotBlank() }?.let {
                e.correo(it, "Factura ${x.factura}", "Envío ${x.folio} para $destinatario: ${dinero(total, "MXN")}")
            }
        }
        e.envios[x.name] = x
        return mensaje(
            linkedMapOf(
                "ok" to true, "envio" to x.name, "folio" to x.folio, "bultos" to x.bultos, "factura" to x.factura,
                "total" to x.total, "kg" to x.kg, "correo" to cliente.correo, "caja_cobro" to x.cajaCobro,
                "movimiento" to movimiento?.name, "saldo_caja" to caja?.saldo,
            )
        )
    }

    fun pendiente(x: Envio) = linkedMapOf(
        "name" to x.name, "folio_fisico" to x.folio, "nombre_del_destinatario" to x.destinatario,
        "telefono_del_destinatario" to x.telefonoDestinatario, "provincia" to x.provincia, "municipio" to x.municipio,
        "direccion_exacta" to x.direccion, "cliente" to x.cliente, "kg" to x.kg,
    )
}
