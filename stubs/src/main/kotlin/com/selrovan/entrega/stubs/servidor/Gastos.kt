// Stand-in for the Frappe server the app talks to (no real server here): trip expenses (yohana.api.gastos.*).
package com.selrovan.entrega.stubs.servidor

object Gastos {
    fun rutas(r: Enrutador) {
        r.metodo("yohana.api.gastos.datos_para_anotar") { p ->
            p.oficina()
            val e = est
            val v = e.viajeAbierto()
            mensaje(
                linkedMapOf(
                    "viaje" to v?.name,
                    "viaje_info" to v?.let {
                        linkedMapOf(
                            "name" to it.name, "fecha_de_apertura" to it.fechaApertura, "fecha_de_salida" to it.fechaSalida,
                            "total_gastos_mxn" to Viajes.totalGastosMxn(it.name), "gastos_pendientes_pago_mxn" to Viajes.gastosPendientesMxn(it.name),
                        )
                    },
                    "cajas" to e.cajas.values.filter { it.activa }.map { Cajas.saldo(it) },
                    "categorias" to e.config.categoriasGasto,
                )
            )
        }
        r.metodo("yohana.api.gastos.listar") { p ->
            p.oficina()
            val e = est
            val v = p.param("viaje")?.trim()?.takeIf { it.isNotEmpty() }?.let { Viajes.viaje(it) }
                ?: e.viajeAbierto() ?: throw validacion("No hay un viaje abierto")
            val costoRemesas = r2(e.remesas.values.filter { it.viaje == v.name && it.entregado == 1 }.sumOf { e.enMxn(it.montoEntregado, it.monedaEntregada) })
            mensaje(
                linkedMapOf(
                    "viaje" to v.name,
                    "total_gastos_mxn" to Viajes.totalGastosMxn(v.name),
                    "gastos_pendientes_pago_mxn" to Viajes.gastosPendientesMxn(v.name),
                    "costo_remesas_mxn" to costoRemesas,
                    "gastos" to e.gastos.filter { it.viaje == v.name }.sortedByDescending { it.fecha }.map {
                        linkedMapOf(
                            "id" to it.id, "fecha" to it.fecha, "concepto" to it.concepto, "categoria" to it.categoria,
                            "monto" to it.monto, "moneda" to it.moneda, "en_mxn" to it.enMxn, "caja" to it.caja,
                            "pagado" to it.pagado, "en_caja" to it.enCaja, "automatico" to it.automatico,
                        )
                    },
                )
            )
        }
        r.metodo("yohana.api.gastos.anotar") { anotar(it) }
        r.metodo("yohana.api.gastos.marcar_pagado") { p ->
            val u = p.oficina()
            val e = est
            val g = e.gastos.firstOrNull { it.id == p.requerido("fila") } ?: throw noEncontrado("No existe el gasto ${p.param("fila")}")
            if (g.pagado == 1) throw validacion("El gasto ${g.id} ya está pagado")
            val caja = e.caja(p.requerido("caja"))
            if (caja.moneda != g.moneda) throw validacion("La caja ${caja.name} es de ${caja.moneda} y el gasto de ${g.moneda}")
            val m = e.mover("Salida", g.monto, g.categoria, g.concepto, u.usuario, origen = caja, viaje = g.viaje)
            g.pagado = 1
            g.enCaja = 1
            g.caja = caja.name
            g.movimiento = m.name
            mensaje(
                linkedMapOf(
                    "ok" to 1, "donde" to caja.name, "movimiento" to m.name, "moneda" to caja.moneda, "saldo_caja" to caja.saldo,
                    "total_gastos_mxn" to Viajes.totalGastosMxn(g.viaje), "mensaje" to "Pagado desde ${caja.name}: ${dinero(g.monto, g.moneda)}",
                )
            )
        }
    }

    private fun anotar(p: Peticion): Respuesta {
        val u = p.oficina()
        val e = est
        val concepto = p.requerido("concepto")
        val monto = p.decimal("monto") ?: throw validacion("Falta el dato obligatorio: monto")
        if (monto <= 0) throw validacion("El monto debe ser mayor que cero")
        val categoria = p.requerido("categoria")
        val viaje = p.param("viaje")?.trim()?.takeIf { it.isNotEmpty() }?.let { Viajes.viaje(it) }
            ?: e.viajeAbierto() ?: throw validacion("No hay un viaje abierto")
        val fecha = p.param("fecha")?.trim()?.takeIf { it.isNotEmpty() }?.let { leerFecha(it, "fecha").format(FECHA) } ?: hoy()
        val pagado = (p.entero("pagado") ?: 0) == 1
        val g: Gasto
        var movimiento: Movimiento? = null
        var caja: Caja? = null
        if (pagado) {
            caja = e.caja(p.requerido("caja"))
            // If a later step throws, the saldo change and movement made by mover stay in place,
            // whereas Frappe rolls back a request's database writes when it raises an exception.
            movimiento = e.mover("Salida", monto, categoria, concepto, u.usuario, origen = caja, viaje = viaje.name)
            g = Gasto(e.siguiente("GV"), viaje.name, fecha, concepto, categoria, r2(monto), caja.moneda, e.enMxn(monto, caja.moneda), caja.name, 1, 1, 0, movimiento.name)
        } else {
            val moneda = p.requerido("moneda").uppercase()
            e.cupPor(moneda)
            g = Gasto(e.siguiente("GV"), viaje.name, fecha, concepto, categoria, r2(monto), moneda, e.enMxn(monto, moneda), null, 0, 0, 0, null)
        }
        e.gastos.add(g)
        return mensaje(
            linkedMapOf(
                "ok" to 1, "donde" to (caja?.name ?: "Pendiente de pago"), "movimiento" to movimiento?.name, "moneda" to g.moneda,
                "saldo_caja" to caja?.saldo, "total_gastos_mxn" to Viajes.totalGastosMxn(viaje.name),
                "mensaje" to if (caja != null) "Gasto anotado y pagado desde ${caja.name}" else "Gasto anotado, pendiente de pago (${dinero(monto, g.moneda)})",
            )
        )
    }
}
