// Stand-in for the Frappe server the app talks to (no real server here): web-store orders, payment receipts (yohana.api.tienda_operaciones.*).
package com.selrovan.entrega.stubs.servidor

object Tienda {
    const val ESPERANDO_PAGO = "Esperando pago"

    fun rutas(r: Enrutador) {
        r.metodo("yohana.api.tienda_operaciones.panel") { p ->
            val u = p.yo
            val pagos = puedePagos(u)
            val equipo = u.oficina
            val todos = est.pedidos.values.sortedByDescending { it.creado }
            mensaje(
                linkedMapOf(
                    "puede_pagos" to if (pagos) 1 else 0,
                    "puede_equipo" to if (equipo) 1 else 0,
                    "puede_repartir" to if (u.usuario in est.repartidores) 1 else 0,
                    "pagos" to if (pagos) todos.filter { it.estado == ESPERANDO_PAGO }.map { fila(it) } else emptyList(),
                    "operaciones" to if (equipo) todos.filter { it.estado != ESPERANDO_PAGO && it.estado != "Entregado" }.map { fila(it) } else emptyList(),
                    "mis_entregas" to todos.filter { it.repartidor == u.usuario && it.estado != "Entregado" }.map { fila(it) },
                )
            )
        }
        r.metodo("yohana.api.tienda_operaciones.confirmar") { p ->
            val u = p.yo
            if (!puedePagos(u)) throw permiso("Solo quien lleva los pagos puede confirmarlos")
            val x = pedido(p)
            if (x.estado != ESPERANDO_PAGO) throw validacion("El pedido ${x.pedido} no está esperando pago (${x.estado})")
            if (x.comprobante != 1) throw validacion("El pedido ${x.pedido} no tiene comprobante")
            x.estado = "Pagado"
            x.comprobanteEstado = "Aprobado"
            x.motivoRechazo = null
            mensaje(mapOf("ok" to true))
        }
        r.metodo("yohana.api.tienda_operaciones.rechazar") { p ->
            val u = p.yo
            if (!puedePagos(u)) throw permiso("Solo quien lleva los pagos puede rechazarlos")
            val x = pedido(p)
            val motivo = p.requerido("motivo")
            if (x.estado != ESPERANDO_PAGO) throw validacion("El pedido ${x.pedido} no está esperando pago (${x.estado})")
            if (x.comprobante != 1) throw validacion("El pedido ${x.pedido} no tiene comprobante")
            // El cliente tiene que subir otro comprobante.
            x.comprobante = 0
            x.comprobanteEstado = "Rechazado"
            x.motivoRechazo = motivo
            mensaje(mapOf("ok" to true))
        }
        r.metodo("yohana.api.tienda_operaciones.comprobante") { p ->
            val u = p.yo
            if (!puedePagos(u) && !u.oficina) throw permiso()
            val x = pedido(p)
            val a = x.comprobanteArchivo?.let { est.archivos[it] } ?: throw noEncontrado("El pedido ${x.pedido} no tiene comprobante")
            binario(a.bytes, a.tipo, a.nombre)
        }
    }

    private fun puedePagos(u: Usuario) = u.permiso == 1 || "System Manager" in u.roles || "Responsable de Pagos" in u.roles

    private fun pedido(p: Peticion): Pedido =
        est.pedidos[p.requerido("pedido")] ?: throw noEncontrado("No existe el pedido ${p.param("pedido")}")

    private fun fila(x: Pedido) = linkedMapOf(
        "pedido" to x.pedido, "estado" to x.estado, "fecha" to x.fecha, "cliente" to x.cliente, "destinatario" to x.destinatario,
        "telefono_destinatario" to x.telefonoDestinatario, "poblado" to x.poblado, "direccion" to x.direccion, "total" to x.total,
        "metodo" to x.metodo, "comprobante" to x.comprobante, "comprobante_estado" to x.comprobanteEstado,
        "motivo_rechazo" to x.motivoRechazo, "repartidor" to x.repartidor,
        "lineas" to x.lineas.map { linkedMapOf("codigo" to it.codigo, "nombre" to it.nombre, "cantidad" to it.cantidad) },
    )
}
