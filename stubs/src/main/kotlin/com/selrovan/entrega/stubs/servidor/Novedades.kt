// Stand-in for the Frappe server the app talks to (no real server here): the computed news feed (panel_novedades).
package com.selrovan.entrega.stubs.servidor

object Novedades {
    fun rutas(r: Enrutador) {
        r.metodo("panel_novedades") { p -> mensaje(feed(p.yo)) }
    }

    private fun n(tipo: String, titulo: String, detalle: String, fecha: String, referencia: String?, accion: String? = null, url: String? = null) =
        linkedMapOf("tipo" to tipo, "titulo" to titulo, "detalle" to detalle, "fecha" to fecha, "referencia" to referencia, "accion" to accion, "url" to url)

    fun feed(u: Usuario): List<Map<String, Any?>> {
        val e = est
        val lista = mutableListOf<Map<String, Any?>>()
        val c = e.config
        lista.add(n("version", "Nueva versión ${c.versionName}", c.changelog, diaHora(-2, "10:00:00"), c.versionCode.toString(), url = c.apkUrl))
        e.avisos.filter { it.usuario == u.usuario }.forEach { lista.add(n("aviso", "Aviso de ${it.de}", it.mensaje, it.fecha, null)) }
        if (u.oficina) {
            val precio = e.precios[hoy()]
            if (precio == null) lista.add(n("pendiente", "Falta el precio de hoy", "Pon el precio del día para las remesas", diaHora(0, "07:00:00"), "precio"))
            else if (precio.boletinEnviado == 0) lista.add(n("pendiente", "Boletín sin enviar", "El precio de hoy (${precio.cupPorMxn} CUP por MXN) no se ha mandado", diaHora(0, "07:00:01"), "boletin"))
            val remesas = e.remesas.values.filter { it.entregado == 0 }
            if (remesas.isNotEmpty()) {
                lista.add(n("pendiente", "${remesas.size} remesas por entregar", "Suman ${dinero(remesas.sumOf { it.montoMxn }, "MXN")}", remesas.maxOf { it.creado }, "remesas"))
            }
            e.cajas.values.filter { it.activa && it.saldo <= 0.0 }.forEach { caja ->
                val ultimo = e.movimientos.filter { it.cajaOrigen == caja.name || it.cajaDestino == caja.name }.maxOfOrNull { it.creado } ?: diaHora(0, "07:00:00")
                lista.add(n("pendiente", "La caja ${caja.name} está vacía", "Saldo ${dinero(caja.saldo, caja.moneda)}", ultimo, "caja:${caja.name}", "ver_caja"))
            }
            e.viajeAbierto()?.let { v ->
                val pendientes = e.gastos.filter { it.viaje == v.name && it.pagado == 0 }
                if (pendientes.isNotEmpty()) {
                    lista.add(n("pendiente", "Gastos por pagar del ${v.name}", "${pendientes.size} gastos por ${dinero(Viajes.gastosPendientesMxn(v.name), "MXN")}", pendientes.maxOf { it.fecha } + " 09:00:00", "gastos:${v.name}"))
                }
                val carga = Viajes.cargaFisica(v)
                if ((carga["ocupacion_pct"] as Double) >= 90.0) {
                    lista.add(n("pendiente", "El ${v.name} está casi lleno", carga["texto"] as String, ahora().take(13) + ":00:00", "ocupacion", "ver_viaje"))
                }
            }
            e.solicitudes.filter { it.estado == "Pendiente" }.forEach {
                lista.add(n("solicitud", "Solicitud de repartidor", "${it.nombreCompleto} quiere repartir (${it.telefono})", it.creation, it.name))
            }
            e.pedidos.values.filter { it.estado == Tienda.ESPERANDO_PAGO && it.comprobante == 1 }.forEach {
                lista.add(n("cliente_web", "Comprobante por revisar", "Pedido ${it.pedido} de ${it.cliente}: ${dinero(it.total, "MXN")}", it.creado, it.pedido, "revisar_pago"))
            }
            e.pedidos.values.filter { it.estado == "Pagado" }.forEach {
                lista.add(n("cliente_web", "Pedido por preparar", "Pedido ${it.pedido} para ${it.destinatario} (${it.poblado})", it.creado, it.pedido, "preparar_pedido"))
            }
        }
        e.pedidos.values.filter { it.repartidor == u.usuario && it.estado == "En camino" }.forEach {
            lista.add(n("cliente_web", "Pedido por entregar", "Pedido ${it.pedido} para ${it.destinatario} (${it.poblado})", it.creado, it.pedido, "entregar_pedido"))
        }
        for (conv in Chat.conversaciones(u)) {
            val sinLeer = conv["sin_leer"] as Int
            if (sinLeer == 0) continue
            val tipo = if (conv["tipo"] == "directo") "chat" else "chat_equipo"
            lista.add(n(tipo, "${conv["titulo"]}: $sinLeer sin leer", "${conv["ultimo_de"]}: ${conv["ultimo"]}", conv["cuando"] as String, conv["clave"] as String))
        }
        return lista.sortedByDescending { it["fecha"] as String }
    }
}
