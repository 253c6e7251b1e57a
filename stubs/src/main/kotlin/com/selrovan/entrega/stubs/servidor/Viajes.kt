// Stand-in for the Frappe server the app talks to (no real server here): trips, their figures, checklist, PDF and the team home.
package com.selrovan.entrega.stubs.servidor

import java.time.LocalDate

object Viajes {
    fun rutas(r: Enrutador) {
        r.metodo("panel_inicio") { inicio(it) }
        r.metodo("panel_viaje") { p ->
            p.oficina()
            val e = est
            val lista = e.viajes.values.sortedByDescending { it.fechaApertura }.map { resumen(it) }
            val detalle = p.param("viaje")?.trim()?.takeIf { it.isNotEmpty() }?.let { detalle(viaje(it)) }
            mensaje(linkedMapOf("lista" to lista, "detalle" to detalle))
        }
        r.metodo("yohana.api.viaje.al_dia") { p ->
            p.oficina()
            val v = p.param("viaje")?.trim()?.takeIf { it.isNotEmpty() }?.let { viaje(it) }
                ?: est.viajeAbierto() ?: throw validacion("No hay un viaje abierto")
            mensaje(alDia(v))
        }
        r.metodo("yohana.api.viaje.pdf") { p ->
            p.oficina()
            val v = viaje(p.requerido("viaje"))
            val d = detalle(v)
            val lineas = mutableListOf(
                "Estado: ${d["estado"]} · apertura ${v.fechaApertura} · salida ${v.fechaSalida}",
                "Envíos: ${d["envios"]} · entregados ${d["entregados"]} · por entregar ${d["por_entregar"]}",
                "Kg: ${d["kg"]} (miscelánea ${d["kg_miscelanea"]}, aseo ${d["kg_aseo"]}) · bultos ${d["bultos"]}",
                "Equipos: ${d["telefonos"]} teléfonos, ${d["tablets"]} tablets, ${d["laptops"]} laptops",
                "Cobrado por envíos: ${dinero(d["cobrado_mxn"] as Double, "MXN")}",
                "Ingresos: ${dinero(d["ingresos_mxn"] as Double, "MXN")} · ganancia ${dinero(d["ganancia_mxn"] as Double, "MXN")}",
                "Remesas: ${d["remesas_cantidad"]} por ${dinero(d["remesas_total_mxn"] as Double, "MXN")} (${d["remesas_pagadas"]} pagadas)",
                "Combos: ${d["combos_cantidad"]} por ${dinero(d["combos_total_mxn"] as Double, "MXN")}",
                "",
                "Por entregar:",
            )
            est.envios.values.filter { it.viaje == v.name && !it.entregado }.forEach {
                lineas.add("  ${it.folio} · ${it.destinatario} · ${it.municipio}, ${it.provincia} · ${it.kg} kg")
            }
            mensaje(linkedMapOf("viaje" to v.name, "archivo" to "resumen-${v.name}.pdf", "pdf_base64" to Pdf.base64("Viaje ${v.name}", lineas)))
        }
    }

    fun viaje(nombre: String): Viaje = est.viajes[nombre] ?: throw noEncontrado("No existe el viaje $nombre")

    private fun envios(v: Viaje) = est.envios.values.filter { it.viaje == v.name }

    fun cargaFisica(v: Viaje): Map<String, Any?> {
        val kg = r2(envios(v).sumOf { it.kg })
        val pct = if (v.capacidadKg > 0) r2(kg / v.capacidadKg * 100) else 0.0
        return linkedMapOf(
            "confirmado" to v.cargaConfirmada, "peso_kg" to kg, "ocupacion_pct" to pct,
            "texto" to "$kg kg de ${v.capacidadKg.toInt()} kg (${pct.toInt()}%)",
        )
    }

    /** ViajeResumen. */
    fun resumen(v: Viaje): LinkedHashMap<String, Any?> {
        val lista = envios(v)
        val entregados = lista.count { it.entregado }
        return linkedMapOf(
            "nombre" to v.name, "estado" to v.estado, "kg" to r2(lista.sumOf { it.kg }), "fuente_kg" to "envios",
            "envios" to lista.size, "entregados" to entregados, "por_entregar" to lista.size - entregados,
            "fecha_apertura" to v.fechaApertura, "fecha_salida" to v.fechaSalida, "fecha_regreso" to v.fechaRegreso,
            "dias_salida" to diasEntre(v.fechaSalida, hoy()), "abierto" to v.abierto, "carga_fisica" to cargaFisica(v),
        )
    }

    fun totalGastosMxn(v: String) = r2(est.gastos.filter { it.viaje == v }.sumOf { it.enMxn })
    fun gastosPendientesMxn(v: String) = r2(est.gastos.filter { it.viaje == v && it.pagado == 0 }.sumOf { it.enMxn })

    /** ViajeDetalle. */
    fun detalle(v: Viaje): LinkedHashMap<String, Any?> {
        val e = est
        val lista = envios(v)
        val remesas = e.remesas.values.filter { it.viaje == v.name }
        val combos = e.registrosCombo.filter { it.viaje == v.name }
        val cobrado = r2(lista.filter { it.factura != null }.sumOf { it.total })
        val combosTotal = r2(combos.sumOf { it.precioUnitario * it.cantidad })
        val encargos = r2(e.encargos.values.filter { it.viaje == v.name && it.estado == "Cerrado" }.sumOf { e.enMxn(it.total ?: 0.0, it.moneda ?: "MXN") })
        val ingresos = r2(cobrado + combosTotal + encargos)
        return resumen(v).apply {
            putAll(
                linkedMapOf(
                    "kg_miscelanea" to r2(lista.sumOf { it.miscelanea }), "kg_aseo" to r2(lista.sumOf { it.aseo }),
                    "telefonos" to lista.sumOf { it.telefonos }, "tablets" to lista.sumOf { it.tablets },
                    "laptops" to lista.sumOf { it.laptops }, "bultos" to lista.sumOf { it.bultos },
                    "cobrado_mxn" to cobrado, "ingresos_mxn" to ingresos, "ganancia_mxn" to r2(ingresos - totalGastosMxn(v.name)),
                    "remesas_cantidad" to remesas.size, "remesas_total_mxn" to r2(remesas.sumOf { it.montoMxn }),
                    "remesas_pagadas" to remesas.count { it.entregado == 1 },
                    "combos_cantidad" to combos.size, "combos_total_mxn" to combosTotal,
                    "pendientes" to lista.filter { !it.entregado }.map {
                        linkedMapOf(
                            "name" to it.name, "folio_fisico" to it.folio, "nombre_del_destinatario" to it.destinatario,
                            "provincia" to it.provincia, "municipio" to it.municipio, "kg" to it.kg,
                        )
                    },
                )
            )
        }
    }

    private fun alDia(v: Viaje): Map<String, Any?> {
        val e = est
        val lista = envios(v)
        val d = detalle(v)
        val registrado = listOf(
            "Envíos" to "${lista.size} (${d["entregados"]} entregados)",
            "Kilos" to "${d["kg"]} kg",
            "Remesas" to "${d["remesas_cantidad"]} · ${dinero(d["remesas_total_mxn"] as Double, "MXN")}",
            "Combos" to "${d["combos_cantidad"]}",
            "Gastos" to dinero(totalGastosMxn(v.name), "MXN"),
        ).map { linkedMapOf("que" to it.first, "valor" to it.second) }
        val gastos = e.config.gastosDeViaje.map { g ->
            val anotados = e.gastos.filter { it.viaje == v.name && it.categoria == g.categoria }
            val movs = e.movimientos.filter { it.viaje == v.name && it.tipo == "Salida" && it.categoria == g.categoria && anotados.none { a -> a.movimiento == it.name } }
            val cuantos = anotados.size + movs.size
            val total = anotados.sumOf { it.enMxn } + movs.sumOf { e.enMxn(it.monto, it.moneda) }
            linkedMapOf(
                "clave" to g.clave, "que" to g.que, "hecho" to if (cuantos > 0) 1 else 0,
                "porque" to if (cuantos > 0) "Anotado: ${dinero(total, "MXN")}" else "Falta anotarlo",
                "categoria" to g.categoria, "cuantos" to cuantos,
            )
        }
        val precio = e.precios[hoy()]
        val enCuba = lista.filter { it.estado != Envio.ESTADO_OFICINA && it.estado != Envio.ESTADO_TRANSITO && !it.legado }
        val remesasPend = e.remesas.values.count { it.viaje == v.name && it.entregado == 0 }
        fun tarea(clave: String, que: String, hecho: Boolean, porque: String, cuantos: Int) =
            linkedMapOf("clave" to clave, "que" to que, "hecho" to if (hecho) 1 else 0, "porque" to porque, "categoria" to null, "cuantos" to cuantos)
        val trabajo = listOf(
            tarea("precio", "Precio del día publicado", precio != null, if (precio != null) "${precio.cupPorMxn} CUP por MXN" else "Falta el precio de hoy", if (precio != null) 1 else 0),
            tarea("boletin", "Boletín enviado", precio?.boletinEnviado == 1, if (precio?.boletinEnviado == 1) "${precio.cuantosCorreos} correos" else "Sin enviar hoy", precio?.cuantosCorreos ?: 0),
            tarea("vuelo", "Fecha de vuelo confirmada", v.fechaVuelo != null, v.fechaVuelo ?: "Sin fecha de vuelo", if (v.fechaVuelo != null) 1 else 0),
            tarea("etiquetas", "Etiquetas finales impresas", enCuba.all { it.finales.isNotEmpty() },
                "${enCuba.count { it.finales.isNotEmpty() }} de ${enCuba.size} envíos", enCuba.count { it.finales.isEmpty() }),
            tarea("remesas", "Remesas entregadas", remesasPend == 0, if (remesasPend == 0) "Todas entregadas" else "$remesasPend por entregar", remesasPend),
        )
        val faltan = gastos.count { it["hecho"] == 0 } + trabajo.count { it["hecho"] == 0 }
        return linkedMapOf(
            "viaje" to v.name, "titulo" to "Viaje ${v.name} al día", "registrado" to registrado,
            "gastos" to gastos, "trabajo" to trabajo, "cuantos_faltan" to faltan, "fase" to v.estado,
            "dias_desde_vuelo" to v.fechaVuelo?.let { diasEntre(it, hoy()) },
        )
    }

    private fun inicio(p: Peticion): Respuesta {
        val u = p.oficina()
        val e = est
        val hoy = hoy()
        val mes = LocalDate.now().withDayOfMonth(1).format(FECHA)
        val delMes = e.envios.values.filter { it.fecha >= mes }
        val abierto = e.viajeAbierto()
        val ordenados = e.viajes.values.sortedByDescending { it.fechaApertura }
        val actual = abierto ?: ordenados.firstOrNull()
        val anterior = ordenados.firstOrNull { it !== actual && it.fechaApertura < (actual?.fechaApertura ?: "9") }
        val c = e.config
        return mensaje(
            linkedMapOf(
                "usuario" to u.usuario,
                "envios_hoy" to e.envios.values.count { it.fecha == hoy },
                "envios_mes" to delMes.size,
                "kg_mes" to r2(delMes.sumOf { it.kg }),
                "sin_entregar" to e.envios.values.count { !it.entregado },
                "cajas" to e.cajas.values.filter { it.activa }.map { linkedMapOf("name" to it.name, "moneda" to it.moneda, "saldo_actual" to it.saldo) },
                "viaje_actual" to actual?.let { resumen(it) },
                "viaje_anterior" to anterior?.let { resumen(it) },
                "tasas" to linkedMapOf(
                    "usd" to texto(c.tasaUsd), "eur" to texto(c.tasaEur), "mlc" to texto(c.tasaMlc), "actualizado" to c.tasasActualizado,
                ),
            )
        )
    }

    private fun texto(x: Double) = if (x == Math.floor(x)) x.toLong().toString() else x.toString()
}
