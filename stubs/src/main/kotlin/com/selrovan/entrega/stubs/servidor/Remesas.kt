// Stand-in for the Frappe server the app talks to (no real server here): remittances, today's price and the bulletin.
package com.selrovan.entrega.stubs.servidor

import com.google.gson.JsonObject

object Remesas {
    val MONEDAS_COBRADAS = setOf("MXN", "USD")
    val MONEDAS_ENTREGADAS = setOf("CUP", "USD", "MLC")

    fun rutas(r: Enrutador) {
        r.recurso("Remesa", "POST") { crear(it) }
        r.metodo("panel_listar_remesas") { p ->
            p.oficina()
            val e = est
            val estado = p.param("estado")?.trim().orEmpty().ifEmpty { "pendientes" }
            val todas = e.remesas.values.sortedByDescending { it.creado }
            val elegidas = when (estado) {
                "pendientes" -> todas.filter { it.entregado == 0 }
                "entregadas" -> todas.filter { it.entregado == 1 }
                "todas" -> todas
                else -> throw validacion("Estado desconocido: $estado (pendientes, entregadas o todas)")
            }
            val pendientes = todas.filter { it.entregado == 0 }
            mensaje(
                linkedMapOf(
                    "remesas" to elegidas.map { resumen(it) },
                    "pendientes_cantidad" to pendientes.size,
                    "pendientes_monto" to r2(pendientes.sumOf { it.montoMxn }),
                )
            )
        }
        r.metodo("panel_entregar_remesa") { entregar(it) }
        r.metodo("yohana.boletin.precio_de_hoy") { p ->
            p.oficina()
            mensaje(precio(est.precios[hoy()]))
        }
        r.metodo("yohana.boletin.poner_precio") { p ->
            val u = p.oficina()
            val e = est
            val cup = p.decimal("cup_por_mxn") ?: throw validacion("Falta el dato obligatorio: cup_por_mxn")
            if (cup <= 0) throw validacion("El precio debe ser mayor que cero")
            val mercado = r2(e.cupPor("MXN"))
            val margen = r2((mercado - cup) / mercado * 100)
            val hoy = hoy()
            val ya = e.precios[hoy]
            if (ya == null) e.precios[hoy] = PrecioDia(hoy, cup, mercado, margen, p.texto("nota"), 0, 0, u.usuario)
            else { ya.cupPorMxn = cup; ya.tasaMercado = mercado; ya.margenPct = margen; ya.nota = p.texto("nota"); ya.puesto = u.usuario }
            mensaje(precio(e.precios[hoy]))
        }
        r.metodo("yohana.boletin.enviar") { p ->
            val u = p.oficina()
            val e = est
            val precio = e.precios[hoy()] ?: throw validacion("Primero pon el precio de hoy")
            val cuerpo = "Hoy pagamos ${precio.cupPorMxn} CUP por cada peso mexicano. ${precio.nota}".trim()
            if ((p.entero("solo_prueba") ?: 0) == 1) {
                e.correo(u.usuario, "Prueba: precio de hoy", cuerpo)
                return@metodo mensaje(linkedMapOf("prueba" to 1, "enviados" to 1, "fallos" to emptyList<String>()))
            }
            val fallos = mutableListOf<String>()
            var enviados = 0
            for (c in e.clientes.values) {
                val correo = c.correo ?: continue
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(correo)) { fallos.add(correo); continue }
                e.correo(correo, "Precio de hoy", cuerpo)
                enviados++
            }
            precio.boletinEnviado = 1
            precio.cuantosCorreos = enviados
            mensaje(linkedMapOf("prueba" to 0, "enviados" to enviados, "fallos" to fallos))
        }
    }

    /** Lo que recibe el receptor en su moneda. */
    fun montoEntregado(e: Estado, montoMxn: Double, tasaCupPorMxn: Double, moneda: String): Double {
        val cup = montoMxn * tasaCupPorMxn
        return r2(if (moneda == "CUP") cup else cup / e.cupPor(moneda))
    }

    private fun precio(x: PrecioDia?) = if (x == null) linkedMapOf<String, Any?>(
        "hay" to 0, "fecha" to hoy(), "cup_por_mxn" to null, "tasa_mercado" to r2(est.cupPor("MXN")), "margen_pct" to null,
        "nota" to null, "boletin_enviado" to 0, "cuantos_correos" to 0,
    ) else linkedMapOf(
        "hay" to 1, "fecha" to x.fecha, "cup_por_mxn" to x.cupPorMxn, "tasa_mercado" to x.tasaMercado, "margen_pct" to x.margenPct,
        "nota" to x.nota, "boletin_enviado" to x.boletinEnviado, "cuantos_correos" to x.cuantosCorreos,
    )

    private fun resumen(x: Remesa) = linkedMapOf(
        "remesa" to x.name, "cliente" to x.cliente, "correo" to x.correoCliente, "fecha" to x.fecha, "monto" to x.montoMxn,
        "moneda_cobrada" to x.monedaCobrada, "tasa" to x.tasa, "monto_entregado" to x.montoEntregado,
        "moneda_entregada" to x.monedaEntregada, "receptor" to x.receptor, "telefono_receptor" to x.telefonoReceptor,
        "entregado" to x.entregado, "aviso_enviado" to x.avisoEnviado,
    )

    private fun JsonObject.s(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString?.trim()?.ifEmpty { null }
    private fun JsonObject.d(k: String): Double? = s(k)?.let { it.toDoubleOrNull() ?: throw validacion("El valor de $k no es un número: $it") }

    private fun crear(p: Peticion): Respuesta {
        val u = p.oficina()
        val e = est
        val b = p.cuerpo()
        val cliente = e.cliente(b.s("cliente") ?: throw validacion("Falta el dato obligatorio: cliente"))
        val receptor = b.s("nombre_receptor_cuba") ?: throw validacion("Falta el dato obligatorio: nombre_receptor_cuba")
        val monto = b.d("monto_mxn") ?: throw validacion("Falta el dato obligatorio: monto_mxn")
        val tasa = b.d("tasa_cup_por_mxn") ?: throw validacion("Falta el dato obligatorio: tasa_cup_por_mxn")
        if (monto <= 0 || tasa <= 0) throw validacion("El monto y la tasa deben ser mayores que cero")
        val cobrada = b.s("moneda_cobrada") ?: "MXN"
        val entregada = b.s("moneda_entregada") ?: "CUP"
        if (cobrada !in MONEDAS_COBRADAS) throw validacion("No se cobra en $cobrada")
        if (entregada !in MONEDAS_ENTREGADAS) throw validacion("No se entrega en $entregada")
        val fecha = leerFecha(b.s("fecha") ?: hoy(), "fecha").format(FECHA)
        val cobrado = if (cobrada == "MXN") r2(monto) else r2(monto / e.mxnPor(cobrada))
        val caja = b.s("caja_cobro")?.let { e.caja(it) }
        if (caja != null && (caja.moneda != cobrada || !caja.cobro)) throw validacion("La caja ${caja.name} no cobra en $cobrada")
        val viaje = e.viajeAbierto()?.name
        val mov = caja?.let { e.mover("Entrada", cobrado, "Remesas", "Remesa para $receptor", u.usuario, destino = it, viaje = viaje) }
        val x = Remesa(
            e.siguiente("REM"), cliente.name, b.s("correo_cliente") ?: cliente.correo, receptor, b.s("telefono_receptor_cuba"),
            r2(monto), tasa, cobrada, entregada, cobrado, montoEntregado(e, monto, tasa, entregada), fecha,
            caja?.name, mov?.name, viaje, ahora(),
        )
        e.remesas[x.name] = x
        // Frappe's own resource POST answers with the whole saved document, standard fields such
        // as owner, creation, modified and docstatus included. This stub returns only the fields
        // listed here, and it always sends entregado as a fixed 0.
        return datos(
            linkedMapOf(
                "name" to x.name, "doctype" to "Remesa", "cliente" to x.cliente, "correo_cliente" to x.correoCliente,
                "nombre_receptor_cuba" to x.receptor, "telefono_receptor_cuba" to x.telefonoReceptor, "monto_mxn" to x.montoMxn,
                "tasa_cup_por_mxn" to x.tasa, "moneda_cobrada" to x.monedaCobrada, "moneda_entregada" to x.monedaEntregada,
                "monto_entregado" to x.montoEntregado, "fecha" to x.fecha, "caja_cobro" to x.cajaCobro, "entregado" to 0,
            )
        )
    }

    private fun entregar(p: Peticion): Respuesta {
        val u = p.oficina()
        val e = est
        val x = e.remesas[p.requerido("remesa")] ?: throw noEncontrado("No existe la remesa ${p.param("remesa")}")
        if (x.entregado == 1) {
            return mensaje(linkedMapOf("ok" to true, "ya_estaba" to true, "remesa" to x.name, "aviso_enviado" to x.avisoEnviado, "correo" to x.correoCliente))
        }
        val caja = e.caja(p.param("caja_entrega")?.trim()?.takeIf { it.isNotEmpty() } ?: throw validacion("Falta la caja desde donde se entrega"))
        if (caja.moneda != x.monedaEntregada || !caja.entrega) throw validacion("La caja ${caja.name} no entrega ${x.monedaEntregada}")
        val foto = p.param("foto")?.trim()?.takeIf { it.isNotEmpty() }
        if (foto != null && e.archivos.values.none { it.fileUrl == foto }) throw validacion("No existe la foto $foto")
        // La app solo avisa si la caja no alcanza; la entrega se anota igual.
        val m = e.mover("Salida", x.montoEntregado, "Remesas", "Entrega de remesa ${x.name} a ${x.receptor}", u.usuario, origen = caja, viaje = x.viaje, sobregiro = true)
        x.entregado = 1
        x.cajaEntrega = caja.name
        x.foto = foto
        x.movimientoEntrega = m.name
        x.fechaEntrega = hoy()
        x.correoCliente?.let {
            e.correo(it, "Remesa entregada", "${x.receptor} recibió ${dinero(x.montoEntregado, x.monedaEntregada)}.")
            x.avisoEnviado = 1
        }
        return mensaje(linkedMapOf("ok" to true, "ya_estaba" to false, "remesa" to x.name, "aviso_enviado" to x.avisoEnviado, "correo" to x.correoCliente))
    }
}
