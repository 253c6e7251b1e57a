// Stand-in for the Frappe server the app talks to (no real server here): the document centre (parcel PDFs).
package com.selrovan.entrega.stubs.servidor

object Documentos {
    val TIPOS = listOf("folio_inicial", "etiqueta", "acuse_recibo", "factura", "acuse_entrega")
    private val TIPOS_ALMACEN = listOf("folio_inicial", "etiqueta", "acuse_recibo")

    fun rutas(r: Enrutador) {
        r.metodo("yohana.api.documentos.paquetes") { paquetes(it) }
        r.metodo("yohana.api.documentos.pdf") { pdf(it) }
        r.metodo("yohana.api.documentos.plantilla_acuse") { p ->
            p.equipo()
            val lineas = listOf(
                "Folio: ______________________    Viaje: ______________________",
                "", "Recibí el paquete en buen estado.", "",
                "Nombre de quien recibe: ____________________________________",
                "Carnet de identidad: ______________________________________",
                "Teléfono: ______________________   Fecha: ____ / ____ / ________", "",
                "Firma: ____________________________________________________",
            )
            mensaje(linkedMapOf("archivo" to "plantilla-acuse.pdf", "tipo" to "acuse_entrega", "cantidad" to 1, "pdf_base64" to Pdf.base64("Acuse de entrega", lineas)))
        }
    }

    private fun tiposDe(u: Usuario) = if (u.soloAlmacen) TIPOS_ALMACEN else TIPOS

    private fun paquetes(p: Peticion): Respuesta {
        val u = p.equipo()
        val e = est
        val puedeHistorial = !u.soloAlmacen
        val historial = puedeHistorial && (p.entero("historial") ?: 0) == 1
        val viajes = e.viajes.values.filter { historial || it.estado != "cerrado" }.sortedByDescending { it.fechaApertura }
        val predeterminado = e.viajeAbierto()?.name ?: viajes.firstOrNull()?.name
        val pedido = p.param("viaje")?.trim()?.takeIf { it.isNotEmpty() }
        if (pedido != null && viajes.none { it.name == pedido }) {
            if (pedido in e.viajes) throw permiso("El viaje $pedido solo se ve en el historial") else throw noEncontrado("No existe el viaje $pedido")
        }
        val buscar = p.param("buscar")?.trim().orEmpty()
        // Sin viaje pedido, una búsqueda o el historial completo abarcan todos los viajes visibles.
        val seleccionado = if ((buscar.isNotEmpty() || historial) && pedido == null) null else (pedido ?: predeterminado)
        val visibles = viajes.map { it.name }.toSet()
        val lista = e.envios.values.filter { it.viaje in visibles }
            .filter { seleccionado == null || it.viaje == seleccionado }
            .filter { buscar.isEmpty() || listOf(it.name, it.folio, it.destinatario, it.cliente, it.telefonoDestinatario).any { c -> contiene(c, buscar) } }
            .sortedByDescending { it.creado }
        return mensaje(
            linkedMapOf(
                "viajes" to viajes.map {
                    linkedMapOf("name" to it.name, "fecha_de_apertura" to it.fechaApertura, "fecha_de_salida" to it.fechaSalida, "cerrado" to if (it.estado == "cerrado") 1 else 0)
                },
                "paquetes" to lista.map { x ->
                    linkedMapOf(
                        "name" to x.name, "folio_fisico" to x.folio, "fecha" to x.fecha, "viaje" to x.viaje, "cliente" to x.cliente,
                        "nombre_del_destinatario" to x.destinatario, "provincia" to x.provincia, "municipio" to x.municipio,
                        "poblado" to x.poblado, "kg" to x.kg, "cantidad_bultos" to x.bultos,
                        "tiene_factura" to if (x.factura != null) 1 else 0,
                        "tiene_acuse_entrega" to if (entregaDe(x) != null) 1 else 0,
                    )
                },
                "tipos_permitidos" to tiposDe(u),
                "puede_ver_historial" to if (puedeHistorial) 1 else 0,
                "viaje_predeterminado" to predeterminado,
                "viaje_seleccionado" to seleccionado,
                "historial" to if (historial) 1 else 0,
            )
        )
    }

    fun entregaDe(x: Envio): Entrega? = est.entregas.lastOrNull { it.envio == x.name && it.estado == "Entregado" }

    private fun pdf(p: Peticion): Respuesta {
        val u = p.equipo()
        val e = est
        val x = e.envio(p.requerido("envio"))
        val tipo = p.requerido("tipo")
        if (tipo !in TIPOS) throw validacion("Tipo de documento desconocido: $tipo")
        if (tipo !in tiposDe(u)) throw permiso("No puedes sacar el documento $tipo")
        val cantidad = if (tipo == "folio_inicial") (p.entero("cantidad") ?: x.bultos) else 1
        if (cantidad < 1 || cantidad > 100) throw validacion("La cantidad debe ir de 1 a 100")
        val cabecera = listOf(
            "Envío ${x.name} · folio ${x.folio} · viaje ${x.viaje} · ${x.fecha}",
            "Cliente: ${x.cliente}",
            "Destinatario: ${x.destinatario} · tel. ${x.telefonoDestinatario}",
            "Dirección: ${x.direccion}, ${x.poblado}, ${x.municipio}, ${x.provincia}",
        )
        val (titulo, lineas) = when (tipo) {
            "folio_inicial" -> "Folio inicial ${x.folio}" to cabecera + "" +
                (1..cantidad).map { "Folio ${x.folio} · bulto $it de $cantidad · ${x.destinatario} · ${x.municipio}" }
            "etiqueta" -> "Etiqueta ${x.folio}" to cabecera + listOf("", "Bultos: ${x.bultos} · ${x.kg} kg", "Forma de entrega: ${x.formaEntrega}")
            "acuse_recibo" -> "Acuse de recibo ${x.folio}" to cabecera + listOf(
                "", "Contenido: miscelánea ${x.miscelanea} kg, aseo ${x.aseo} kg, ${x.telefonos} teléfonos, ${x.tablets} tablets, ${x.laptops} laptops",
                "Cobro: ${x.tipoCobro} · ${x.kg} kg · total ${dinero(x.total, "MXN")}", "Notas: ${x.notas}", "",
                "Recibimos el paquete para su envío a Cuba.",
            )
            "factura" -> {
                val f = x.factura ?: throw validacion("El envío ${x.folio} no tiene factura")
                "Factura $f" to cabecera + listOf(
                    "", "Miscelánea: ${x.miscelanea} kg", "Aseo: ${x.aseo} kg",
                    "Equipos: ${x.telefonos} teléfonos, ${x.tablets} tablets, ${x.laptops} laptops",
                    "Cobro por ${x.tipoCobro}: ${x.kg} kg", "Total: ${dinero(x.total, "MXN")}", "Caja: ${x.cajaCobro ?: ""}",
                )
            }
            else -> {
                val en = entregaDe(x) ?: throw validacion("El envío ${x.folio} todavía no se ha entregado")
                "Acuse de entrega ${x.folio}" to cabecera + listOf(
                    "", "Entregado el ${en.fecha} por ${e.nombreDe(en.repartidor)}",
                    "Recibió: ${en.receptor} · documento ${en.documento} · tel. ${en.telefono}",
                    "Código QR: ${en.codigoQr}", "Notas: ${en.notas}",
                )
            }
        }
        val archivo = "$tipo-${x.folio}.pdf"
        return mensaje(linkedMapOf("archivo" to archivo, "tipo" to tipo, "cantidad" to cantidad, "pdf_base64" to Pdf.base64(titulo, lineas)))
    }
}
