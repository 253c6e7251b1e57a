// Stand-in for the Frappe server the app talks to (no real server here): stock captures in Cuba (yohana.api.inventario_cuba.*).
package com.selrovan.entrega.stubs.servidor

object Inventarios {
    val TIPOS = setOf("Producto individual", "Componente de combo", "Ambos")
    val CONDICIONES = setOf("Nuevo", "Buen estado", "Con detalle", "Dañado")

    fun rutas(r: Enrutador) {
        r.metodo("yohana.api.inventario_cuba.guardar") { guardar(it) }
    }

    private fun guardar(p: Peticion): Respuesta {
        val u = p.yo
        if (!(u.permiso == 1 || u.roles.any { it == "System Manager" || it == "Operador de Envíos" || it == "Almacenero" })) {
            throw permiso("Solo el almacén y los operadores capturan inventario")
        }
        val e = est
        val clientId = p.requerido("client_id")
        // El mismo client_id otra vez (reintento de la cola): es la misma captura.
        e.inventario.values.firstOrNull { it.clientId == clientId }?.let {
            return mensaje(linkedMapOf("ok" to true, "name" to it.name, "estado" to it.estado, "duplicada" to true))
        }
        val nombre = p.requerido("nombre_producto")
        val cantidad = p.decimal("cantidad") ?: throw validacion("Falta el dato obligatorio: cantidad")
        if (cantidad <= 0) throw validacion("La cantidad debe ser mayor que cero")
        val tipo = p.texto("tipo_producto").ifEmpty { "Producto individual" }
        if (tipo !in TIPOS) throw validacion("Tipo de producto desconocido: $tipo")
        val condicion = p.texto("condicion").ifEmpty { "Nuevo" }
        if (condicion !in CONDICIONES) throw validacion("Condición desconocida: $condicion")
        val vence = p.texto("fecha_vencimiento").ifEmpty { null }?.let { leerFecha(it, "vencimiento").format(FECHA) } ?: ""
        fun foto(parte: String): String? = p.archivo(parte)?.takeIf { it.bytes.isNotEmpty() }?.let {
            Semilla.guardarArchivo(e, it.archivo ?: "$parte.jpg", true, it.tipo ?: "image/jpeg", it.bytes, u.usuario).fileUrl
        }
        val x = Inventario(
            e.siguiente("INV-CU", 5), clientId, nombre, cantidad, p.texto("unidad").ifEmpty { "Unidad" }, p.texto("item_code"),
            tipo, p.texto("marca"), p.texto("presentacion"), p.texto("lote"), vence, condicion, p.texto("notas"),
            foto("foto_frente"), foto("foto_etiqueta"), foto("foto_existencia"),
            if (condicion == "Dañado") "Revisar" else "Registrado", u.usuario, ahora(),
        )
        e.inventario[x.name] = x
        return mensaje(linkedMapOf("ok" to true, "name" to x.name, "estado" to x.estado, "duplicada" to false))
    }
}
