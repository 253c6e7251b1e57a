// Stand-in for the Frappe server the app talks to (no real server here): goods orders (Encargo de Mercancia) and quoting data.
package com.selrovan.entrega.stubs.servidor

import com.google.gson.JsonObject

object Encargos {
    fun rutas(r: Enrutador) {
        r.metodo("yohana.api.encargos.datos_para_cotizar") { p ->
            p.oficina()
            val c = est.config
            mensaje(
                linkedMapOf(
                    "costo_por_kg_mxn" to c.costoPorKgMxn, "viaje_de_referencia" to est.viajeAbierto()?.name,
                    "cup_por_usd" to c.tasaUsd, "mxn_por_usd" to c.mxnPorUsd,
                )
            )
        }
        r.recurso("Encargo de Mercancia", "POST") { crear(it) }
        r.metodo("panel_encargos_pendientes") { p ->
            p.oficina()
            val e = est
            mensaje(
                linkedMapOf(
                    "encargos" to e.encargos.values.filter { it.estado == "Pendiente" }.sortedBy { it.creado }.map { pendiente(it) },
                    "cajas" to e.cajas.values.filter { it.activa && it.cobro }.map { Cajas.elegir(it) },
                )
            )
        }
        r.metodo("panel_encargo_cerrar") { cerrar(it) }
    }

    private fun peso(x: Encargo) = r3(x.lineas.sumOf { it.cantidad * it.pesoUnitarioKg })
    private fun costo(x: Encargo) = r2(x.lineas.sumOf { it.cantidad * it.costoUnitarioMxn })
    private fun llevarlo(x: Encargo) = r2(peso(x) * est.config.costoPorKgMxn)

    private fun pendiente(x: Encargo) = linkedMapOf(
        "encargo" to x.name, "cliente" to x.cliente, "que" to x.descripcion, "fecha" to x.fecha,
        "cantidad" to x.lineas.sumOf { it.cantidad }, "peso_kg" to peso(x), "costo_mxn" to costo(x),
        "llevarlo_mxn" to llevarlo(x), "no_bajar_de_mxn" to r2(costo(x) + llevarlo(x)),
        "moneda_cotizada" to x.monedaVenta, "cotizado" to r2(x.lineas.sumOf { it.cantidad * it.precioUnitarioVenta }),
        "viaje" to x.viaje,
    )

    private fun JsonObject.s(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString?.trim()?.ifEmpty { null }
    private fun JsonObject.d(k: String): Double = s(k)?.toDoubleOrNull() ?: throw validacion("Falta un número en $k")

    private fun crear(p: Peticion): Respuesta {
        p.oficina()
        val e = est
        val b = p.cuerpo()
        val cliente = e.cliente(b.s("cliente") ?: throw validacion("Falta el dato obligatorio: cliente"))
        val descripcion = b.s("descripcion") ?: throw validacion("Falta el dato obligatorio: descripcion")
        val fecha = leerFecha(b.s("fecha") ?: hoy(), "fecha").format(FECHA)
        val moneda = (b.s("moneda_venta") ?: "MXN").uppercase()
        e.cupPor(moneda)
        val lineas = (b.get("lineas")?.takeIf { it.isJsonArray }?.asJsonArray ?: throw validacion("El encargo no tiene líneas")).map { el ->
            val o = el.asJsonObject
            LineaEncargo(
                o.s("descripcion") ?: throw validacion("Una línea no tiene descripción"), o.d("cantidad"), o.d("peso_unitario_kg"),
                o.d("costo_unitario_mxn"), (o.s("moneda_venta") ?: moneda).uppercase(), o.d("precio_unitario_venta"),
            )
        }
        if (lineas.isEmpty()) throw validacion("El encargo no tiene líneas")
        if (lineas.any { it.cantidad <= 0 }) throw validacion("Las cantidades deben ser mayores que cero")
        val x = Encargo(e.siguiente("ENC"), cliente.name, b.s("correo_cliente") ?: cliente.correo, descripcion, fecha, b.s("direccion") ?: "A Cuba", moneda, lineas, e.viajeAbierto()?.name, ahora())
        e.encargos[x.name] = x
        // Frappe answers a POST to /api/resource with the whole saved document, including standard
        // fields such as owner, creation, modified and docstatus, and child rows with their own
        // name, parent and idx; this stub returns only the fields listed here.
        return datos(
            linkedMapOf(
                "name" to x.name, "doctype" to "Encargo de Mercancia", "cliente" to x.cliente, "descripcion" to x.descripcion,
                "fecha" to x.fecha, "direccion" to x.direccion, "moneda_venta" to x.monedaVenta, "estado" to x.estado,
                "lineas" to lineas.map {
                    linkedMapOf(
                        "descripcion" to it.descripcion, "cantidad" to it.cantidad, "peso_unitario_kg" to it.pesoUnitarioKg,
                        "costo_unitario_mxn" to it.costoUnitarioMxn, "moneda_venta" to it.monedaVenta, "precio_unitario_venta" to it.precioUnitarioVenta,
                    )
                },
            )
        )
    }

    private fun cerrar(p: Peticion): Respuesta {
        val u = p.oficina()
        val e = est
        val x = e.encargos[p.requerido("encargo")] ?: throw noEncontrado("No existe el encargo ${p.param("encargo")}")
        if (x.estado != "Pendiente") throw validacion("El encargo ${x.name} ya está ${x.estado.lowercase()}")
        val total = p.decimal("total") ?: throw validacion("Falta el dato obligatorio: total")
        val caja = e.caja(p.requerido("caja"))
        val moneda = p.requerido("moneda").uppercase()
        if (caja.moneda != moneda) throw validacion("La caja ${caja.name} es de ${caja.moneda}, no de $moneda")
        if (!caja.cobro) throw validacion("En la caja ${caja.name} no se cobra")
        val m = e.mover("Entrada", total, "Encargos", "Encargo ${x.name}: ${x.descripcion}", u.usuario, destino = caja, viaje = x.viaje)
        val ganancia = r2(e.enMxn(total, moneda) - costo(x) - llevarlo(x))
        x.estado = "Cerrado"
        x.total = r2(total)
        x.moneda = moneda
        x.caja = caja.name
        x.notas = p.texto("notas")
        x.movimiento = m.name
        x.gananciaMxn = ganancia
        return mensaje(
            linkedMapOf(
                "ok" to 1, "encargo" to x.name, "cobrado" to x.total, "moneda" to moneda, "movimiento" to m.name,
                "caja" to caja.name, "saldo_caja" to caja.saldo, "ganancia_mxn" to ganancia,
            )
        )
    }
}
