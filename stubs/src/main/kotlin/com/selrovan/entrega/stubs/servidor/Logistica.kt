// Stand-in for the Frappe server the app talks to (no real server here): parcel logistics with revisions (yohana.api.logistica.*).
package com.selrovan.entrega.stubs.servidor

import com.google.gson.JsonParser

/**
 * Flujo de un envío: Recibido en oficina → (salida) En tránsito → (llegada) En Cuba → se asigna
 * repartidor, se imprimen las etiquetas finales (un QR por bulto) → (verificar_final) En reparto →
 * Entregado (registrar_entrega). Cada cambio sube `revision`; una escritura con una revisión vieja
 * se rechaza (417 TimestampMismatchError).
 *
 * Respuestas (bajo "message"):
 * - lista: {grupos:[{clave,titulo,acciones:[{id,titulo}],envios:[fila]}], envios:[fila], total}
 *   fila = {name,folio,destinatario,revision,estado,estado_clave,viaje,provincia,municipio,repartidor,
 *   repartidor_nombre,destino,kg,bultos,etiquetas,verificadas}
 * - detalle / asignar / actuar / vincular_destino: fila + {cliente,telefono,direccion,poblado,notas,nota,
 *   incidencia,fecha_vuelo,finales:[{qr,verificado}],repartidores:[{usuario,nombre,activo}],
 *   direcciones:[{name,titulo,provincia,municipio,poblado,direccion,telefono}],
 *   acciones:[{id,titulo,pide,valor}] (pide: ""|"nota"|"nota_alterna"|"cantidad"|"qr"; valor: lo que hay ahora),historial:[{fecha,usuario,que}]};
 *   tras escribir además {ok:true, aviso}
 * - actuar: {envio, accion (o id), revision?, nota?, cantidad?, qr?}
 * - lote: {accion: salida|llegada, envios_json:"[{envio,revision}]"} → {ok,accion,hechos[],total}
 * - etiquetas: {archivo, tipo, cantidad, contenido (PDF en base64)}
 * - vuelo: {viaje, fecha} → {ok, viaje, fecha_vuelo, dias_desde_vuelo}
 */
object Logistica {
    private class Accion(val id: String, val titulo: String, val pide: String = "", val valor: String = "")

    fun rutas(r: Enrutador) {
        r.metodo("yohana.api.logistica.lista") { lista(it) }
        r.metodo("yohana.api.logistica.detalle") { p ->
            val x = visible(p, est.envio(p.requerido("envio")))
            mensaje(detalle(p.yo, x))
        }
        r.metodo("yohana.api.logistica.asignar") { asignar(it) }
        r.metodo("yohana.api.logistica.actuar") { actuar(it) }
        r.metodo("yohana.api.logistica.lote") { lote(it) }
        r.metodo("yohana.api.logistica.etiquetas") { etiquetas(it) }
        r.metodo("yohana.api.logistica.vuelo") { p ->
            val u = p.equipo()
            val v = Viajes.viaje(p.requerido("viaje"))
            val fecha = leerFecha(p.requerido("fecha"), "vuelo").format(FECHA)
            v.fechaVuelo = fecha
            est.envios.values.filter { it.viaje == v.name }.forEach { it.revision++; it.historia.add(Historia(ahora(), u.usuario, "Vuelo del viaje: $fecha")) }
            mensaje(linkedMapOf("ok" to true, "viaje" to v.name, "fecha_vuelo" to fecha, "dias_desde_vuelo" to diasEntre(fecha, hoy())))
        }
        r.metodo("yohana.api.logistica.vincular_destino") { p ->
            val u = p.equipo()
            val x = est.envio(p.requerido("envio"))
            revisar(x, p.param("revision"))
            val d = est.direcciones[p.requerido("direccion")] ?: throw noEncontrado("No existe la dirección ${p.param("direccion")}")
            x.destino = d.name
            cambio(x, u, "Destino: ${d.titulo}")
            mensaje(hecho(u, x, "Destino vinculado: ${d.titulo}"))
        }
    }

    /** Un QR por bulto. */
    fun generarFinales(x: Envio) {
        x.finales.clear()
        for (i in 1..x.bultos) x.finales.add(Final("${x.name}-$i"))
    }

    private fun visible(p: Peticion, x: Envio): Envio {
        val u = p.yo
        if (!u.equipo && x.repartidor != u.usuario) throw permiso("El envío ${x.folio} no está asignado a ti")
        return x
    }

    private fun revisar(x: Envio, revision: String?) {
        val r = revision?.trim()?.toIntOrNull() ?: throw validacion("Falta la revisión del envío ${x.folio}")
        if (r != x.revision) {
            throw FalloFrappe(417, "TimestampMismatchError", "El envío ${x.folio} cambió mientras lo mirabas (revisión ${x.revision}, la tuya $r). Vuelve a cargarlo.")
        }
    }

    private fun cambio(x: Envio, u: Usuario, que: String) {
        x.revision++
        x.historia.add(Historia(ahora(), u.usuario, que))
    }

    fun fila(x: Envio) = linkedMapOf<String, Any?>(
        "name" to x.name, "folio" to x.folio, "destinatario" to x.destinatario, "revision" to x.revision,
        "estado" to x.estado, "estado_clave" to x.estadoClave, "viaje" to x.viaje, "provincia" to x.provincia,
        "municipio" to x.municipio, "repartidor" to x.repartidor, "repartidor_nombre" to x.repartidor?.let { est.nombreDe(it) },
        "destino" to x.destino, "kg" to x.kg, "bultos" to x.bultos, "etiquetas" to x.finales.size,
        "verificadas" to x.finales.count { it.verificado.isNotBlank() },
    )

    private fun acciones(u: Usuario, x: Envio): List<Accion> {
        val clave = x.estadoClave
        if (!u.equipo) return when (clave) {
            "listo" -> listOf(Accion("verificar_final", "Recibir paquete (escanear etiqueta)", "qr"))
            "reparto" -> listOf(incidencia(x))
            else -> emptyList()
        }
        val bultos = Accion("bultos", "Cambiar bultos", "cantidad", x.bultos.toString())
        val nota = Accion("nota", "Nota", "nota", x.notaLogistica)
        return when (clave) {
            "almacen" -> listOf(Accion("salida", "Marcar que viajó"), bultos, nota)
            "transito" -> listOf(Accion("llegada", "Confirmar llegada a Cuba"), bultos, nota)
            "listo" -> listOf(Accion("verificar_final", "Verificar etiqueta final", "qr"), nota, incidencia(x))
            "reparto" -> listOf(Accion("devolver", "Devolver al almacén"), nota, incidencia(x))
            "legacy_entrega" -> listOf(nota, incidencia(x))
            else -> listOf(nota)
        }
    }

    /** La incidencia es la nota alterna del envío. */
    private fun incidencia(x: Envio) = Accion("incidencia", "Reportar incidencia", "nota_alterna", x.incidencia.orEmpty())

    fun detalle(u: Usuario, x: Envio): LinkedHashMap<String, Any?> {
        val e = est
        return fila(x).apply {
            putAll(
                linkedMapOf(
                    "cliente" to x.cliente, "telefono" to x.telefonoDestinatario, "direccion" to x.direccion, "poblado" to x.poblado,
                    "notas" to x.notas, "nota" to x.notaLogistica, "incidencia" to x.incidencia,
                    "fecha_vuelo" to e.viajes[x.viaje]?.fechaVuelo,
                    "finales" to x.finales.map { linkedMapOf("qr" to it.qr, "verificado" to it.verificado) },
                    "repartidores" to if (u.equipo) e.repartidores.values.filter { it.activo }.map {
                        linkedMapOf("usuario" to it.usuario, "nombre" to it.nombre, "activo" to it.activo)
                    } else emptyList(),
                    "direcciones" to e.direcciones.values.map {
                        linkedMapOf(
                            "name" to it.name, "titulo" to it.titulo, "provincia" to it.provincia, "municipio" to it.municipio,
                            "poblado" to it.poblado, "direccion" to it.direccion, "telefono" to it.telefono,
                        )
                    },
                    "acciones" to acciones(u, x).map { linkedMapOf("id" to it.id, "titulo" to it.titulo, "pide" to it.pide, "valor" to it.valor) },
                    "historial" to x.historia.map { linkedMapOf("fecha" to it.fecha, "usuario" to it.usuario, "que" to it.que) },
                )
            )
        }
    }

    private fun hecho(u: Usuario, x: Envio, aviso: String) = detalle(u, x).apply {
        put("ok", true)
        put("aviso", aviso)
    }

    private fun lista(p: Peticion): Respuesta {
        val u = p.yo
        val q = p.param("q")?.trim().orEmpty()
        val filas = est.envios.values.filter { !it.entregado && (u.equipo || it.repartidor == u.usuario) }
            .filter { q.isEmpty() || listOf(it.name, it.folio, it.destinatario, it.cliente, it.municipio).any { c -> contiene(c, q) } || it.finales.any { f -> f.qr == q } }
            .sortedBy { it.creado }
        val grupos = listOf(
            listOf("almacen", "En la oficina", "salida", "Marcar que viajaron"),
            listOf("transito", "En tránsito", "llegada", "Confirmar llegada a Cuba"),
            listOf("listo", "En Cuba, por recibir", "", ""),
            listOf("reparto", "En reparto", "", ""),
            listOf("legacy_entrega", "Entrega directa", "", ""),
        ).mapNotNull { (clave, titulo, accion, accionTitulo) ->
            val suyos = filas.filter { it.estadoClave == clave }
            if (suyos.isEmpty()) null
            else linkedMapOf(
                "clave" to clave, "titulo" to titulo,
                "acciones" to if (u.equipo && accion.isNotEmpty()) listOf(linkedMapOf("id" to accion, "titulo" to accionTitulo)) else emptyList<Any>(),
                "envios" to suyos.map { fila(it) },
            )
        }
        return mensaje(linkedMapOf("grupos" to grupos, "envios" to filas.map { fila(it) }, "total" to filas.size))
    }

    private fun asignar(p: Peticion): Respuesta {
        val u = p.equipo()
        val e = est
        val x = e.envio(p.requerido("envio"))
        revisar(x, p.param("revision"))
        if (x.entregado) throw validacion("El envío ${x.folio} ya se entregó")
        val quien = p.param("repartidor")?.trim().orEmpty()
        if (quien.isEmpty()) {
            x.repartidor = null
            x.ruta = null
            cambio(x, u, "Sin repartidor")
            return mensaje(hecho(u, x, "Repartidor quitado"))
        }
        val d = e.repartidores[quien] ?: throw validacion("No existe el repartidor $quien")
        if (!d.activo) throw validacion("El repartidor ${d.nombre} no está activo")
        x.repartidor = d.usuario
        val ruta = e.rutas.values.firstOrNull { it.repartidor == d.usuario && it.viaje == x.viaje && it.estado != "Cerrada" }
            ?: Ruta(e.siguiente("RUTA", 4), x.viaje, d.usuario, "En curso", x.municipio, "La Habana", hoy()).also { e.rutas[it.name] = it }
        if (!ruta.trayecto.contains(x.municipio)) {
            ruta.trayecto = ruta.trayecto + " → " + x.municipio
            ruta.destinoFinal = x.municipio
        }
        x.ruta = ruta.name
        cambio(x, u, "Asignado a ${d.nombre} (${ruta.name})")
        return mensaje(hecho(u, x, "Asignado a ${d.nombre}"))
    }

    private fun actuar(p: Peticion): Respuesta {
        val u = p.yo
        val x = visible(p, est.envio(p.requerido("envio")))
        val id = p.param("accion")?.trim()?.takeIf { it.isNotEmpty() } ?: p.requerido("id")
        val posible = acciones(u, x).firstOrNull { it.id == id }
            ?: throw validacion("La acción $id no se puede hacer con el envío ${x.folio} (${x.estado})")
        p.param("revision")?.takeIf { it.isNotBlank() }?.let { revisar(x, it) }
        val aviso = when (posible.id) {
            "salida" -> { x.estado = Envio.ESTADO_TRANSITO; "Marcado en tránsito" }
            "llegada" -> { x.estado = Envio.ESTADO_CUBA; "Llegó a Cuba" }
            "bultos" -> {
                val n = p.entero("cantidad") ?: throw validacion("Falta la cantidad de bultos")
                if (n < 1 || n > 100) throw validacion("Los bultos deben ir de 1 a 100")
                x.bultos = n
                x.finales.clear()
                "Ahora son $n bultos"
            }
            "nota" -> { x.notaLogistica = p.texto("nota"); "Nota guardada" }
            "incidencia" -> { x.incidencia = p.requerido("nota"); "Incidencia anotada" }
            "verificar_final" -> {
                if (x.finales.isEmpty()) throw validacion("Primero hay que imprimir las etiquetas finales de ${x.folio}")
                val qr = p.requerido("qr")
                val f = x.finales.firstOrNull { it.qr == qr } ?: throw validacion("La etiqueta $qr no es del envío ${x.folio}")
                if (f.verificado.isBlank()) f.verificado = ahora()
                if (x.estado == Envio.ESTADO_CUBA && x.repartidor != null) x.estado = Envio.ESTADO_REPARTO
                "Etiqueta $qr verificada"
            }
            "devolver" -> {
                x.estado = Envio.ESTADO_CUBA
                x.finales.forEach { it.verificado = "" }
                "Devuelto al almacén"
            }
            else -> throw validacion("Acción desconocida: $id")
        }
        cambio(x, u, posible.titulo + (p.param("nota")?.takeIf { it.isNotBlank() }?.let { ": $it" } ?: ""))
        return mensaje(hecho(u, x, aviso))
    }

    private fun lote(p: Peticion): Respuesta {
        val u = p.equipo()
        val e = est
        val accion = p.requerido("accion")
        val (desde, hacia) = when (accion) {
            "salida" -> Envio.ESTADO_OFICINA to Envio.ESTADO_TRANSITO
            "llegada" -> Envio.ESTADO_TRANSITO to Envio.ESTADO_CUBA
            else -> throw validacion("Acción de lote desconocida: $accion")
        }
        val lista = try {
            JsonParser.parseString(p.requerido("envios_json")).asJsonArray.map { it.asJsonObject }
        } catch (f: FalloFrappe) {
            throw f
        } catch (ex: Exception) {
            throw validacion("envios_json no es una lista JSON de {envio, revision}")
        }
        if (lista.isEmpty()) throw validacion("No se eligió ningún envío")
        val envios = lista.map { o ->
            val x = e.envio(o.get("envio")?.asString)
            revisar(x, o.get("revision")?.asString)
            if (x.estado != desde) throw validacion("El envío ${x.folio} está ${x.estado}, no ${desde.lowercase()}")
            x
        }
        for (x in envios) {
            x.estado = hacia
            cambio(x, u, if (accion == "salida") "Viajó (lote)" else "Llegó a Cuba (lote)")
        }
        return mensaje(linkedMapOf("ok" to true, "accion" to accion, "hechos" to envios.map { it.name }, "total" to envios.size))
    }

    private fun etiquetas(p: Peticion): Respuesta {
        val u = p.equipo()
        val x = est.envio(p.requerido("envio"))
        val tipo = p.requerido("tipo")
        if (tipo != "finales") throw validacion("Tipo de etiqueta desconocido: $tipo")
        if (x.estadoClave !in setOf("listo", "reparto")) {
            throw validacion("Las etiquetas finales se imprimen cuando el envío ${x.folio} está en Cuba (ahora: ${x.estado})")
        }
        // Making the labels is no change to the package: its revision stays, so the app's next
        // action (verificar_final) is not refused as stale.
        if (x.finales.isEmpty()) {
            generarFinales(x)
            x.historia.add(Historia(ahora(), u.usuario, "Etiquetas finales impresas"))
        }
        val lineas = listOf(
            "Destinatario: ${x.destinatario} · tel. ${x.telefonoDestinatario}",
            "Dirección: ${x.direccion}, ${x.poblado}, ${x.municipio}, ${x.provincia}",
            "Viaje ${x.viaje} · ${x.kg} kg · ${x.bultos} bultos", "",
        ) + x.finales.mapIndexed { i, f -> "Bulto ${i + 1} de ${x.finales.size} · QR: ${f.qr}" }
        return mensaje(
            linkedMapOf(
                "archivo" to "etiquetas-finales-${x.folio}.pdf", "tipo" to tipo, "cantidad" to x.finales.size,
                "contenido" to Pdf.base64("Etiquetas finales ${x.folio}", lineas),
            )
        )
    }
}
