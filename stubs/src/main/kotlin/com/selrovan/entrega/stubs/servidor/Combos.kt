// Stand-in for the Frappe server the app talks to (no real server here): combos, their templates, known prices and combo sales.
package com.selrovan.entrega.stubs.servidor

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object Combos {
    fun rutas(r: Enrutador) {
        r.recurso("Combo", "GET") { p ->
            p.oficina()
            val filas = est.combos.values.map {
                linkedMapOf<String, Any?>("name" to it.name, "precio_mxn" to it.precioMxn, "productos" to it.productos.map { (pr, c) -> linkedMapOf("producto" to pr, "cantidad" to c) })
            }
            datos(recortar(p, filas))
        }
        r.metodo("yohana.api.combos.plantilla") { p ->
            p.oficina()
            val c = est.combos[p.requerido("combo")] ?: throw noEncontrado("No existe el combo ${p.param("combo")}")
            mensaje(
                linkedMapOf(
                    "combo" to c.name, "precio_sugerido" to c.precioMxn, "tasa_cup_por_mxn" to est.precioVigente()?.cupPorMxn,
                    "productos" to c.productos.map { (producto, cantidad) ->
                        val k = est.preciosConocidos[producto]
                        linkedMapOf("producto" to producto, "cantidad" to cantidad, "ultimo_precio" to k?.ultimoPrecio, "ultima_fecha" to k?.ultimaFecha)
                    },
                )
            )
        }
        r.metodo("yohana.api.combos.precios_conocidos") { p ->
            p.oficina()
            mensaje(
                linkedMapOf(
                    "productos" to est.preciosConocidos.values.sortedBy { normal(it.producto) }.map {
                        linkedMapOf("producto" to it.producto, "ultimo_precio" to it.ultimoPrecio, "ultima_fecha" to it.ultimaFecha)
                    }
                )
            )
        }
        r.recurso("Registro Combo", "POST") { crear(it) }
    }

    /** `fields` (lista JSON) y `limit_page_length` como en /api/resource de Frappe. */
    fun recortar(p: Peticion, filas: List<Map<String, Any?>>): List<Map<String, Any?>> {
        // Unlike Frappe's /api/resource list, which also honours filters, order_by and limit_start
        // and sorts by modified descending by default, this stub reads only fields and
        // limit_page_length, so rows come back unfiltered, from the first one, in the order of
        // est.combos.
        val campos = p.param("fields")?.takeIf { it.isNotBlank() }?.let { texto ->
            try {
                JsonParser.parseString(texto).asJsonArray.map { it.asString }
            } catch (e: Exception) {
                throw validacion("fields debe ser una lista JSON")
            }
        } ?: listOf("name")
        val limite = p.entero("limit_page_length") ?: 20
        val todas = if ("*" in campos) filas else filas.map { f -> campos.associateWith { f[it] } }
        return if (limite <= 0) todas else todas.take(limite)
    }

    private fun JsonObject.s(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString?.trim()?.ifEmpty { null }

    private fun crear(p: Peticion): Respuesta {
        val u = p.oficina()
        val e = est
        val b = p.cuerpo()
        val cliente = e.cliente(b.s("cliente") ?: throw validacion("Falta el dato obligatorio: cliente"))
        val combo = e.combos[b.s("combo") ?: throw validacion("Falta el dato obligatorio: combo")]
            ?: throw validacion("No existe el combo ${b.s("combo")}")
        val precio = b.s("precio_unitario")?.toDoubleOrNull() ?: throw validacion("Falta el dato obligatorio: precio_unitario")
        val cantidad = b.s("cantidad")?.toDoubleOrNull()?.toInt() ?: 1
        if (precio <= 0 || cantidad < 1) throw validacion("El precio y la cantidad deben ser mayores que cero")
        val fecha = leerFecha(b.s("fecha") ?: hoy(), "fecha").format(FECHA)
        val lineas = (b.get("lineas")?.takeIf { it.isJsonArray }?.asJsonArray ?: com.google.gson.JsonArray()).map { el ->
            val o = el.asJsonObject
            LineaCombo(
                o.s("producto") ?: throw validacion("Una línea no tiene producto"),
                o.s("cantidad")?.toDoubleOrNull() ?: 1.0,
                o.s("precio_unitario_cup")?.toDoubleOrNull() ?: throw validacion("Una línea no tiene precio_unitario_cup"),
                o.s("nota"),
            )
        }
        val caja = b.s("caja_cobro")?.let { e.caja(it) }
        if (caja != null && (caja.moneda != "MXN" || !caja.cobro)) throw validacion("La caja ${caja.name} no cobra en MXN")
        val viaje = e.viajeAbierto()?.name
        val mov = caja?.let { e.mover("Entrada", precio * cantidad, "Combos", "${combo.name} para ${cliente.name}", u.usuario, destino = it, viaje = viaje) }
        val x = RegistroCombo(e.siguiente("RC"), cliente.name, b.s("correo_cliente") ?: cliente.correo, combo.name, r2(precio), cantidad, fecha, lineas, caja?.name, mov?.name, viaje, ahora())
        e.registrosCombo.add(x)
        for (l in lineas) {
            val k = e.preciosConocidos[l.producto]
            if (k == null) e.preciosConocidos[l.producto] = PrecioConocido(l.producto, l.precioUnitarioCup, fecha)
            else if (fecha >= k.ultimaFecha) { k.ultimoPrecio = l.precioUnitarioCup; k.ultimaFecha = fecha }
        }
        // Frappe answers a POST to /api/resource with the whole saved document, including standard
        // fields such as owner, creation, modified and docstatus; this stub returns only the
        // fields listed here.
        return datos(
            linkedMapOf(
                "name" to x.name, "doctype" to "Registro Combo", "cliente" to x.cliente, "combo" to x.combo,
                "precio_unitario" to x.precioUnitario, "cantidad" to x.cantidad, "fecha" to x.fecha, "caja_cobro" to x.cajaCobro,
                "lineas" to lineas.map { linkedMapOf("producto" to it.producto, "cantidad" to it.cantidad, "precio_unitario_cup" to it.precioUnitarioCup, "nota" to it.nota) },
            )
        )
    }
}
