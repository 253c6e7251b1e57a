// Stand-in for the Frappe server the app talks to (no real server here): cash boxes, movements and currency exchange.
package com.selrovan.entrega.stubs.servidor

object Cajas {
    fun rutas(r: Enrutador) {
        r.metodo("panel_cajas") { p ->
            p.oficina()
            val cobrada = p.param("moneda_cobrada")?.trim()?.takeIf { it.isNotEmpty() }
            val entregada = p.param("moneda_entregada")?.trim()?.takeIf { it.isNotEmpty() }
            val activas = est.cajas.values.filter { it.activa }
            mensaje(
                linkedMapOf(
                    "cobro" to activas.filter { it.cobro && (cobrada == null || it.moneda == cobrada) }.map { elegir(it) },
                    "entrega" to activas.filter { it.entrega && (entregada == null || it.moneda == entregada) }.map { elegir(it) },
                    "todas" to activas.map { elegir(it) },
                )
            )
        }
        r.metodo("panel_caja") { panel(it) }
        r.metodo("panel_registrar_movimiento") { p ->
            val u = p.oficina()
            val tipo = p.requerido("tipo")
            if (tipo != "Entrada" && tipo != "Salida") throw validacion("El tipo debe ser Entrada o Salida")
            val monto = p.decimal("monto") ?: throw validacion("Falta el dato obligatorio: monto")
            val caja = est.caja(p.requerido("caja"))
            val categoria = p.requerido("categoria")
            val concepto = p.texto("concepto").ifEmpty { categoria }
            val m = if (tipo == "Entrada") est.mover(tipo, monto, categoria, concepto, u.usuario, destino = caja)
            // Como la app: una Salida mayor que el saldo se avisa allá, pero se anota.
            else est.mover(tipo, monto, categoria, concepto, u.usuario, origen = caja, sobregiro = true)
            mensaje(linkedMapOf("ok" to true, "movimiento" to m.name, "saldo" to caja.saldo, "caja" to caja.name, "moneda" to caja.moneda))
        }
        r.metodo("panel_caja_cambiar") { cambiar(it) }
    }

    /** CajaParaElegir. */
    fun elegir(c: Caja) = linkedMapOf(
        "caja" to c.name, "moneda" to c.moneda, "donde" to c.ubicacion, "tipo" to c.tipo, "saldo" to c.saldo,
    )

    /** CajaSaldo / CajaParaGasto. */
    fun saldo(c: Caja) = linkedMapOf(
        "name" to c.name, "moneda" to c.moneda, "ubicacion" to c.ubicacion, "tipo" to c.tipo, "saldo_actual" to c.saldo,
    )

    private fun panel(p: Peticion): Respuesta {
        p.oficina()
        val e = est
        val viaje = e.viajeAbierto()
        val desde = viaje?.fechaApertura ?: e.movimientos.minOfOrNull { it.fecha } ?: hoy()
        val recientes = e.movimientos.filter { it.fecha >= desde }
        fun agrupar(tipo: String) = recientes.filter { it.tipo == tipo }.groupBy { it.categoria to it.moneda }.map { (k, v) ->
            linkedMapOf("categoria" to k.first, "veces" to v.size, "total" to r2(v.sumOf { it.monto }), "moneda" to k.second)
        }.sortedByDescending { it["total"] as Double }
        return mensaje(
            linkedMapOf(
                "desde" to desde,
                "viaje" to viaje?.name,
                "cajas" to e.cajas.values.map { saldo(it) },
                "gastos" to agrupar("Salida"),
                "entradas" to agrupar("Entrada"),
                "ultimos" to e.movimientos.sortedByDescending { it.creado }.take(20).map {
                    linkedMapOf(
                        "name" to it.name, "fecha" to it.fecha, "tipo_movimiento" to it.tipo, "categoria" to it.categoria,
                        "concepto" to it.concepto, "monto" to it.monto, "caja_origen" to it.cajaOrigen,
                        "caja_destino" to it.cajaDestino, "moneda" to it.moneda,
                    )
                },
                "categorias_gasto" to e.config.categoriasGasto,
                "categorias_entrada" to e.config.categoriasEntrada,
                "cajas_activas" to e.cajas.values.filter { it.activa }.map { saldo(it) },
            )
        )
    }

    private fun cambiar(p: Peticion): Respuesta {
        val u = p.oficina()
        val e = est
        val origen = e.caja(p.requerido("caja_origen"))
        val destino = e.caja(p.requerido("caja_destino"))
        if (origen === destino) throw validacion("La caja de origen y la de destino son la misma")
        val monto = p.decimal("monto") ?: throw validacion("Falta el dato obligatorio: monto")
        val mismaMoneda = origen.moneda == destino.moneda
        val entra = if (mismaMoneda) monto else (p.decimal("monto_destino")
            ?: throw validacion("Las monedas son distintas: falta cuánto entra en ${destino.moneda} (monto_destino)"))
        if (entra <= 0) throw validacion("El monto que entra debe ser mayor que cero")
        val tipo = if (mismaMoneda) "Transferencia" else "Cambio de moneda"
        val concepto = p.texto("concepto").ifEmpty { "$tipo ${origen.name} → ${destino.name}" }
        val m = e.mover(tipo, monto, tipo, concepto, u.usuario, origen = origen, destino = destino, montoDestino = entra)
        val tasa = r3(entra / monto)
        var aviso: String? = null
        if (!mismaMoneda) {
            val referencia = e.cupPor(origen.moneda) / e.cupPor(destino.moneda)
            if (Math.abs(tasa - referencia) / referencia > 0.15) {
                aviso = "Ojo: la tasa $tasa ${destino.moneda} por ${origen.moneda} se aleja de la del mercado (${r3(referencia)})"
            }
        }
        fun lado(c: Caja, x: Double) = linkedMapOf("caja" to c.name, "moneda" to c.moneda, "monto" to r2(x), "saldo" to c.saldo)
        return mensaje(
            linkedMapOf("ok" to 1, "movimiento" to m.name, "salio" to lado(origen, monto), "entro" to lado(destino, entra), "tasa" to tasa, "aviso" to aviso)
        )
    }
}
