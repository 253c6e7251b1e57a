// Stand-in for the Frappe server the app talks to (no real server here): customers and the recipients' address book.
package com.selrovan.entrega.stubs.servidor

object Clientes {
    fun rutas(r: Enrutador) {
        r.metodo("panel_buscar_cliente") { p ->
            p.oficina()
            val q = p.param("q")?.trim().orEmpty()
            val lista = est.clientes.values.filter {
                q.isEmpty() || contiene(it.name, q) || contiene(it.telefono, q) || contiene(it.correo, q) ||
                    (q.any(Char::isDigit) && soloDigitos(it.telefono).contains(soloDigitos(q)))
            }.sortedBy { normal(it.name) }.take(20)
            mensaje(lista.map { fila(it) })
        }
        r.metodo("panel_listar_clientes") { p ->
            p.oficina()
            mensaje(est.clientes.values.sortedBy { normal(it.name) }.map { fila(it) })
        }
        r.recurso("Customer", "POST") { crear(it) }
        r.recurso("Customer", "GET") { p ->
            p.oficina()
            // Frappe's resource list gives only each record's name unless fields are asked for,
            // and pages 20 at a time by default; this stub ignores any fields, filters or paging
            // and returns every customer with all the fields built by doc.
            datos(est.clientes.values.map { doc(it) })
        }
        r.metodo("panel_editar_cliente") { editar(it) }
        r.metodo("panel_eliminar_cliente") { eliminar(it) }
        r.metodo("yohana.api.destinatarios.buscar") { destinatarios(it) }
    }

    private fun soloDigitos(s: String?) = (s ?: "").filter(Char::isDigit)

    private fun fila(c: Cliente) = linkedMapOf(
        "name" to c.name, "correo" to c.correo, "telefono" to c.telefono,
        "envios" to est.envios.values.count { it.cliente == c.name },
    )

    private fun doc(c: Cliente) = linkedMapOf(
        "name" to c.name, "customer_name" to c.name, "doctype" to "Customer",
        "custom_correo_del_cliente" to c.correo, "custom_teléfono_del_cliente" to c.telefono, "creation" to c.creado,
    )

    /** Como ERPNext: si el nombre ya existe se le añade " - 1", " - 2"... */
    private fun nombreLibre(base: String): String {
        if (base !in est.clientes) return base
        var n = 1
        while ("$base - $n" in est.clientes) n++
        return "$base - $n"
    }

    private fun crear(p: Peticion): Respuesta {
        p.oficina()
        val b = p.cuerpo()
        val nombre = b.get("customer_name")?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
        if (nombre.isEmpty()) throw validacion("Falta el dato obligatorio: customer_name")
        val correo = b.get("custom_correo_del_cliente")?.takeIf { !it.isJsonNull }?.asString?.trim()?.ifEmpty { null }
        val tel = b.get("custom_teléfono_del_cliente")?.takeIf { !it.isJsonNull }?.asString?.trim()?.ifEmpty { null }
        if (correo != null && !correo.contains('@')) throw validacion("El correo $correo no es válido")
        val c = Cliente(nombreLibre(nombre), correo, tel, ahora())
        est.clientes[c.name] = c
        // Frappe would return the whole saved Customer document; this stub returns only the fields
        // that doc builds.
        return datos(doc(c))
    }

    private fun editar(p: Peticion): Respuesta {
        p.oficina()
        val e = est
        val c = e.clientes[p.requerido("cliente")] ?: throw noEncontrado("No existe el cliente ${p.param("cliente")}")
        val correo = p.texto("correo").ifEmpty { null }
        if (correo != null && !correo.contains('@')) throw validacion("El correo $correo no es válido")
        val nuevo = p.texto("nombre")
        if (nuevo.isNotEmpty() && nuevo != c.name && nuevo in e.clientes) throw validacion("Ya existe un cliente llamado $nuevo")
        c.correo = correo
        c.telefono = p.texto("telefono").ifEmpty { null }
        if (nuevo.isNotEmpty() && nuevo != c.name) {
            // Renombrar: como rename_doc, se actualizan los vínculos.
            val viejo = c.name
            e.clientes.remove(viejo)
            c.name = nuevo
            e.clientes[nuevo] = c
            e.envios.values.filter { it.cliente == viejo }.forEach { it.cliente = nuevo }
            e.remesas.values.filter { it.cliente == viejo }.forEach { it.cliente = nuevo }
            e.registrosCombo.filter { it.cliente == viejo }.forEach { it.cliente = nuevo }
            e.encargos.values.filter { it.cliente == viejo }.forEach { it.cliente = nuevo }
            e.pedidos.values.filter { it.cliente == viejo }.forEach { it.cliente = nuevo }
        }
        return mensaje(mapOf("ok" to true))
    }

    private fun eliminar(p: Peticion): Respuesta {
        p.oficina()
        val e = est
        val c = e.clientes[p.requerido("cliente")] ?: throw noEncontrado("No existe el cliente ${p.param("cliente")}")
        val usos = listOf(
            e.envios.values.count { it.cliente == c.name } to "envíos",
            e.remesas.values.count { it.cliente == c.name } to "remesas",
            e.registrosCombo.count { it.cliente == c.name } to "combos",
            e.encargos.values.count { it.cliente == c.name } to "encargos",
            e.pedidos.values.count { it.cliente == c.name } to "pedidos de la tienda",
        ).filter { it.first > 0 }
        if (usos.isNotEmpty()) {
            val motivo = "No se puede eliminar: tiene " + usos.joinToString(", ") { "${it.first} ${it.second}" }
            return mensaje(linkedMapOf("ok" to true, "eliminado" to false, "motivo" to motivo))
        }
        e.clientes.remove(c.name)
        return mensaje(linkedMapOf("ok" to true, "eliminado" to true, "motivo" to null))
    }

    /** Destinatarios sacados de los envíos y remesas: los del cliente (habituales) o de todos. */
    private fun destinatarios(p: Peticion): Respuesta {
        p.oficina()
        val cliente = p.param("cliente")?.trim().orEmpty()
        val q = p.param("q")?.trim().orEmpty()
        val todos = (p.entero("todos") ?: 0) == 1
        class Dest(val nombre: String, val telefono: String, val remitente: String, val cuando: String)
        val e = est
        val fuentes = e.envios.values.map { Dest(it.destinatario, it.telefonoDestinatario, it.cliente, it.creado) } +
            e.remesas.values.map { Dest(it.receptor, it.telefonoReceptor ?: "", it.cliente, it.creado) }
        val elegidos = fuentes.filter { todos || it.remitente == cliente }
            .filter { q.isEmpty() || contiene(it.nombre, q) || contiene(it.telefono, q) }
            .sortedByDescending { it.cuando }
            .distinctBy { normal(it.nombre) + "|" + it.remitente }
            .take(50)
        return mensaje(
            elegidos.map {
                linkedMapOf("nombre" to it.nombre, "telefono" to it.telefono, "habitual" to (it.remitente == cliente), "remitente" to it.remitente)
            }
        )
    }
}
