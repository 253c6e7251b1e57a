// Stand-in for the Frappe server the app talks to (no real server here): travellers and invitation letters (with their PDF).
package com.selrovan.entrega.stubs.servidor

import com.google.gson.JsonObject

object Cartas {
    fun rutas(r: Enrutador) {
        r.recurso("Viajero", "GET") { p ->
            p.oficina()
            val filas = est.viajeros.values.map {
                linkedMapOf<String, Any?>("name" to it.name, "nombre_completo" to it.nombreCompleto, "pasaporte" to it.pasaporte, "relacion" to it.relacion, "correo" to it.correo)
            }
            datos(Combos.recortar(p, filas))
        }
        r.recurso("Viajero", "POST") { p ->
            p.oficina()
            val e = est
            val b = p.cuerpo()
            val nombre = b.s("nombre_completo") ?: throw validacion("Falta el dato obligatorio: nombre_completo")
            val pasaporte = b.s("pasaporte") ?: throw validacion("Falta el dato obligatorio: pasaporte")
            val relacion = b.s("relacion") ?: throw validacion("Falta el dato obligatorio: relacion")
            val correo = b.s("correo")
            if (correo != null && !correo.contains('@')) throw validacion("El correo $correo no es válido")
            var name = nombre
            var n = 1
            while (name in e.viajeros) name = "$nombre - ${n++}"
            val v = Viajero(name, nombre, pasaporte, relacion, correo)
            e.viajeros[name] = v
            // Frappe answers a resource POST with the whole saved document, including fields such
            // as owner, creation and modified; this stub returns only the fields named here.
            datos(linkedMapOf("name" to v.name, "doctype" to "Viajero", "nombre_completo" to v.nombreCompleto, "pasaporte" to v.pasaporte, "relacion" to v.relacion, "correo" to v.correo))
        }
        r.recurso("Carta Invitacion", "POST") { p ->
            p.oficina()
            val e = est
            val b = p.cuerpo()
            val viajero = e.viajeros[b.s("viajero") ?: throw validacion("Falta el dato obligatorio: viajero")]
                ?: throw validacion("No existe el viajero ${b.s("viajero")}")
            val entrada = leerFecha(b.s("fecha_entrada"), "entrada")
            val salida = leerFecha(b.s("fecha_salida"), "salida")
            if (salida.isBefore(entrada)) throw validacion("La fecha de salida no puede ser anterior a la de entrada")
            val correo = b.s("correo_viajero") ?: viajero.correo ?: ""
            val c = Carta(e.siguiente("CARTA"), viajero.name, correo, entrada.format(FECHA), salida.format(FECHA), ahora())
            e.cartas[c.name] = c
            if (correo.isNotBlank()) e.correo(correo, "Carta de invitación ${c.name}", "Carta para ${viajero.nombreCompleto}")
            // Only these fields come back, not the full saved document with owner, creation and
            // modified that Frappe returns for a resource POST.
            datos(linkedMapOf("name" to c.name, "doctype" to "Carta Invitacion", "viajero" to c.viajero, "correo_viajero" to c.correoViajero, "fecha_entrada" to c.fechaEntrada, "fecha_salida" to c.fechaSalida))
        }
        r.metodo("get_carta_invitacion_pdf") { p ->
            p.oficina()
            val c = est.cartas[p.requerido("carta")] ?: throw noEncontrado("No existe la carta ${p.param("carta")}")
            val v = est.viajeros[c.viajero]
            val lineas = listOf(
                "Fecha: ${c.creado.take(10)}", "",
                "Por medio de la presente invito a ${v?.nombreCompleto ?: c.viajero}, pasaporte ${v?.pasaporte ?: ""},",
                "con quien me une la relación de ${v?.relacion?.lowercase() ?: ""}, a visitarme.",
                "Entrada: ${c.fechaEntrada} · salida: ${c.fechaSalida}.",
                "Durante su estancia correré con su alojamiento y manutención.", "",
                "Carta ${c.name}", "", "Firma: ________________________________",
            )
            binario(Pdf.pagina("Carta de invitación", lineas), "application/pdf", "carta-${c.name}.pdf")
        }
    }

    private fun JsonObject.s(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString?.trim()?.ifEmpty { null }
}
