// Stand-in for the Frappe server the app talks to (no real server here): the seed, i.e. what no call creates.
package com.selrovan.entrega.stubs.servidor

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Datos de arranque. Usuarios (usuario / contraseña / roles):
 * - admin@yohana.example / admin123 / System Manager (permiso 1)
 * - operador@yohana.example / operador123 / Operador de Envíos, Responsable de Pagos
 * - almacen@yohana.example / almacen123 / Almacenero
 * - repartidor@yohana.example / reparto123 / Repartidor (permiso 0)
 * - repartidor2@yohana.example / reparto456 / Repartidor, documento sin subir, sin llaves de API
 */
object Semilla {
    const val ADMIN = "admin@yohana.example"
    const val OPERADOR = "operador@yohana.example"
    const val ALMACEN = "almacen@yohana.example"
    const val REPARTIDOR = "repartidor@yohana.example"
    const val REPARTIDOR2 = "repartidor2@yohana.example"

    fun crear(): Estado {
        val e = Estado(config())
        usuarios(e)
        viajes(e)
        cajas(e)
        clientes(e)
        envios(e)
        dineroYRegistros(e)
        tienda(e)
        otros(e)
        return e
    }

    private fun config() = Config(
        tarifas = linkedMapOf(
            "miscelanea" to 180.0, "aseo" to 150.0, "telefono" to 450.0,
            "tablet" to 600.0, "laptop" to 900.0, "divisor_volumen" to 5000.0,
        ),
        geo = linkedMapOf(
            "Pinar del Río" to listOf("Pinar del Río", "Viñales", "Consolación del Sur"),
            "La Habana" to listOf(
                "Plaza de la Revolución", "Centro Habana", "La Habana Vieja", "Playa", "Cerro",
                "Diez de Octubre", "Boyeros", "Marianao",
            ),
            "Matanzas" to listOf("Matanzas", "Cárdenas", "Colón"),
            "Villa Clara" to listOf("Santa Clara", "Caibarién", "Placetas"),
            "Camagüey" to listOf("Camagüey", "Nuevitas", "Florida"),
            "Holguín" to listOf("Holguín", "Banes", "Moa"),
            "Santiago de Cuba" to listOf("Santiago de Cuba", "Palma Soriano", "Contramaestre"),
        ),
        tasaUsd = 360.0, tasaEur = 390.0, tasaMlc = 250.0, tasasActualizado = diaHora(0, "08:00:00"),
        costoPorKgMxn = 180.0, mxnPorUsd = 17.5,
        versionCode = 93, versionName = "2.4.0",
        changelog = "Chat con grupos y avisos de lectura.\nEtiquetas finales con QR para el reparto.",
        apkUrl = "https://tienda.example/files/yohana-entrega-2.4.0.apk",
        categoriasGasto = listOf("Pasajes", "Equipaje", "Aduana", "Transporte", "Renta", "Sueldos", "Compras", "Remesas", "Otros"),
        categoriasEntrada = listOf("Envíos", "Remesas", "Combos", "Encargos", "Aportación", "Otros"),
        gastosDeViaje = listOf(
            PendienteViaje("boleto", "Boleto de avión", "Pasajes"),
            PendienteViaje("exceso", "Exceso de equipaje", "Equipaje"),
            PendienteViaje("aduana", "Pago de aduana", "Aduana"),
            PendienteViaje("transporte", "Transporte en Cuba", "Transporte"),
        ),
        tarifaRepartidorPorKg = 0.8,
    )

    private fun usuarios(e: Estado) {
        fun u(usuario: String, nombre: String, pwd: String, roles: List<String>, permiso: Int, llave: String?) {
            e.usuarios[usuario] = Usuario(
                usuario, nombre, pwd, roles.toMutableList(), permiso,
                llave?.let { "key-$it" }, llave?.let { "secret-$it" },
            )
        }
        u(ADMIN, "Yohana Rovira", "admin123", listOf("System Manager"), 1, "admin")
        u(OPERADOR, "Daniel Selva", "operador123", listOf("Operador de Envíos", "Responsable de Pagos"), 0, "operador")
        u(ALMACEN, "Rosa Almaguer", "almacen123", listOf("Almacenero"), 0, "almacen")
        u(REPARTIDOR, "Luis Pérez", "reparto123", listOf("Repartidor"), 0, "repartidor")
        u(REPARTIDOR2, "Yunior Castro", "reparto456", listOf("Repartidor"), 0, null)
        e.repartidores[REPARTIDOR] = Repartidor(REPARTIDOR, "Luis Pérez", "+53 5 211 3344", true, 0.8, "Aprobado", true, "/private/files/carnet-luis.jpg")
        e.repartidores[REPARTIDOR2] = Repartidor(REPARTIDOR2, "Yunior Castro", "+53 5 299 8877", true, 0.8, "Pendiente", false)
        guardarArchivo(e, "carnet-luis.jpg", true, "image/jpeg", imagen(Color(0x4A90D9)), ADMIN)
        e.avisos.add(Aviso(REPARTIDOR, "Recuerda cargar el teléfono antes de salir a la ruta.", "Yohana Rovira", diaHora(-1, "09:15:00")))
    }

    private fun viajes(e: Estado) {
        e.viajes["VIAJE-010"] = Viaje("VIAJE-010", "cerrado", dia(-80), dia(-52), dia(-40), dia(-52), 400.0, true)
        e.viajes["VIAJE-011"] = Viaje("VIAJE-011", "en_cuba", dia(-40), dia(-12), null, dia(-12), 400.0, true)
        e.viajes["VIAJE-012"] = Viaje("VIAJE-012", "recogiendo", dia(-8), dia(6), null, null, 400.0)
        e.rutas["RUTA-0001"] = Ruta("RUTA-0001", "VIAJE-011", REPARTIDOR, "En curso", "Cárdenas", "La Habana → Cárdenas", dia(-2))
        e.direcciones["DIR-0001"] = Direccion("DIR-0001", "Almacén Habana", "La Habana", "Centro Habana", "Cayo Hueso", "Calle Reina #210 e/ Lealtad y Escobar", "+53 7 861 2233")
        e.direcciones["DIR-0002"] = Direccion("DIR-0002", "Punto Santa Clara", "Villa Clara", "Santa Clara", "Centro", "Calle Marta Abreu #45", "+53 42 20 1122")
        e.direcciones["DIR-0003"] = Direccion("DIR-0003", "Punto Holguín", "Holguín", "Holguín", "Centro", "Calle Libertad #112", "+53 24 42 3344")
    }

    private fun cajas(e: Estado) {
        fun c(name: String, moneda: String, donde: String, tipo: String, saldo: Double, cobro: Boolean, entrega: Boolean, activa: Boolean = true) {
            e.cajas[name] = Caja(name, moneda, donde, tipo, saldo, activa, cobro, entrega)
        }
        c("Efectivo MXN Oficina", "MXN", "México", "Efectivo", 42500.0, cobro = true, entrega = false)
        c("Banco MXN", "MXN", "México", "Banco", 118000.0, cobro = true, entrega = false)
        c("Efectivo USD Oficina", "USD", "México", "Efectivo", 2300.0, cobro = true, entrega = false)
        c("Efectivo CUP Habana", "CUP", "Cuba", "Efectivo", 650000.0, cobro = false, entrega = true)
        c("Efectivo USD Habana", "USD", "Cuba", "Efectivo", 1800.0, cobro = false, entrega = true)
        c("Tarjeta MLC Habana", "MLC", "Cuba", "Tarjeta", 900.0, cobro = false, entrega = true)
        c("Efectivo EUR", "EUR", "México", "Efectivo", 0.0, cobro = false, entrega = false, activa = false)
    }

    private fun clientes(e: Estado) {
        fun c(n: String, correo: String?, tel: String?) { e.clientes[n] = Cliente(n, correo, tel, diaHora(-60, "10:00:00")) }
        c("María González", "maria.gonzalez@correo.example", "+52 55 1234 5678")
        c("Pedro Ramírez", "pedro.ramirez@correo.example", "+52 55 2345 6789")
        c("Ana Torres", null, "+52 33 3456 7890")
        c("Lucía Fernández", "lucia.fernandez@correo.example", "+52 55 5678 9012")
        c("Carlos Méndez", "carlos.mendez@correo.example", "+52 81 4567 8901")
    }

    private fun envios(e: Estado) {
        fun env(
            folio: String, dias: Long, viaje: String, cliente: String, dest: String, tel: String,
            prov: String, mun: String, poblado: String, dir: String, misc: Double, aseo: Double, tels: Int, bultos: Int,
            estado: String, repartidor: String? = null, ruta: String? = null,
        ): Envio {
            val (kg, total) = Envios.cotizar(e.config, "Peso real", null, null, null, misc, aseo, tels, 0, 0)
            val x = Envio(
                e.siguiente("ENV"), folio, dia(dias), diaHora(dias, "11:30:00"), viaje, cliente, dest, tel, prov, mun, poblado, dir,
                "Peso real", null, null, null, misc, aseo, tels, 0, 0, bultos, "", kg, total,
                estado = estado, repartidor = repartidor, ruta = ruta,
            )
            x.historia.add(Historia(x.creado, OPERADOR, "Recibido en oficina"))
            e.envios[x.name] = x
            return x
        }
        val a = env("F-1101", -20, "VIAJE-011", "María González", "Rosa Pérez", "+53 5 234 5678", "La Habana", "Plaza de la Revolución", "Vedado", "Calle 23 #456 e/ F y G", 12.5, 0.0, 0, 2, Envio.ESTADO_CUBA, REPARTIDOR, "RUTA-0001")
        Logistica.generarFinales(a)
        val b = env("F-1102", -18, "VIAJE-011", "Pedro Ramírez", "Jorge Ramírez", "+53 5 345 1122", "Matanzas", "Cárdenas", "Cárdenas", "Calle Real #88", 8.0, 4.0, 1, 1, Envio.ESTADO_REPARTO, REPARTIDOR, "RUTA-0001")
        Logistica.generarFinales(b)
        b.finales.forEach { it.verificado = diaHora(-1, "16:20:00") }
        val c = env("F-1103", -17, "VIAJE-011", "Ana Torres", "Marta Torres", "+53 5 456 2233", "Villa Clara", "Santa Clara", "Santa Clara", "Calle Independencia #12", 6.0, 0.0, 0, 1, Envio.ESTADO_REPARTO, REPARTIDOR)
        c.legado = true
        val d = env("F-1104", -16, "VIAJE-011", "María González", "Rosa Pérez", "+53 5 234 5678", "La Habana", "Plaza de la Revolución", "Vedado", "Calle 23 #456 e/ F y G", 5.0, 2.0, 0, 1, Envio.ESTADO_ENTREGADO, REPARTIDOR, "RUTA-0001")
        d.factura = "FAC-00001"
        Logistica.generarFinales(d)
        d.finales.forEach { it.verificado = diaHora(-3, "10:05:00") }
        e.entregas.add(
            Entrega(
                e.siguiente("ENT"), d.name, REPARTIDOR, "Rosa Pérez", "/private/files/entrega-f1104.jpg", "", d.finales.first().qr,
                "+53 5 234 5678", "85010112345", 23.1352, -82.3830, 12.0, "Entregado", r2(d.kg * 0.8), dia(-3), diaHora(-3, "11:40:00"),
            )
        )
        guardarArchivo(e, "entrega-f1104.jpg", true, "image/jpeg", imagen(Color(0x7ED321)), REPARTIDOR)
        env("F-1105", -15, "VIAJE-011", "Lucía Fernández", "Ernesto Fernández", "+53 5 567 3344", "Holguín", "Holguín", "Holguín", "Calle Maceo #301", 15.0, 3.0, 0, 2, Envio.ESTADO_CUBA)
        val f = env("F-1201", 0, "VIAJE-012", "María González", "Rosa Pérez", "+53 5 234 5678", "La Habana", "Plaza de la Revolución", "Vedado", "Calle 23 #456 e/ F y G", 10.0, 0.0, 1, 2, Envio.ESTADO_OFICINA)
        env("F-1202", -2, "VIAJE-012", "Pedro Ramírez", "Jorge Ramírez", "+53 5 345 1122", "Matanzas", "Cárdenas", "Cárdenas", "Calle Real #88", 7.5, 2.5, 0, 1, Envio.ESTADO_OFICINA)
        env("F-1203", -5, "VIAJE-012", "Lucía Fernández", "Ernesto Fernández", "+53 5 567 3344", "Holguín", "Holguín", "Holguín", "Calle Maceo #301", 20.0, 0.0, 0, 3, Envio.ESTADO_OFICINA)
        val g = env("F-1001", -60, "VIAJE-010", "Pedro Ramírez", "Jorge Ramírez", "+53 5 345 1122", "Matanzas", "Cárdenas", "Cárdenas", "Calle Real #88", 9.0, 0.0, 0, 1, Envio.ESTADO_ENTREGADO, REPARTIDOR)
        g.legado = true
        e.entregas.add(
            Entrega(
                e.siguiente("ENT"), g.name, REPARTIDOR, "Jorge Ramírez", "", "", g.name, "", "", null, null, null,
                "Entregado", r2(g.kg * 0.8), dia(-45), diaHora(-45, "15:00:00"),
            )
        )
        // F-1201 se facturó hoy en efectivo.
        val m = e.mover("Entrada", f.total, "Envíos", "Factura FAC-00002 · envío ${f.folio}", OPERADOR, destino = e.cajas["Efectivo MXN Oficina"], viaje = "VIAJE-012")
        f.factura = "FAC-00002"
        f.cajaCobro = m.cajaDestino
        f.movimiento = m.name
        e.siguiente("FAC")
        e.siguiente("FAC")
    }

    private fun dineroYRegistros(e: Estado) {
        val banco = e.cajas["Banco MXN"]!!
        val cupHabana = e.cajas["Efectivo CUP Habana"]!!
        e.mover("Salida", 6000.0, "Renta", "Renta de la oficina", ADMIN, origen = banco, viaje = "VIAJE-012")
        // Gastos de viaje.
        val mb = e.mover("Salida", 8900.0, "Pasajes", "Boleto de avión", ADMIN, origen = banco, viaje = "VIAJE-012")
        e.gastos.add(Gasto(e.siguiente("GV"), "VIAJE-012", dia(-6), "Boleto de avión", "Pasajes", 8900.0, "MXN", 8900.0, banco.name, 1, 1, 0, mb.name))
        e.gastos.add(Gasto(e.siguiente("GV"), "VIAJE-012", dia(-4), "Exceso de equipaje", "Equipaje", 120.0, "USD", e.enMxn(120.0, "USD"), null, 0, 0, 0, null))
        val ma = e.mover("Salida", 15000.0, "Aduana", "Pago de aduana", ADMIN, origen = cupHabana, viaje = "VIAJE-011")
        e.gastos.add(Gasto(e.siguiente("GV"), "VIAJE-011", dia(-11), "Pago de aduana", "Aduana", 15000.0, "CUP", e.enMxn(15000.0, "CUP"), cupHabana.name, 1, 1, 0, ma.name))

        // Precio de ayer (el de hoy falta: se pone con poner_precio).
        val mercado = r2(e.cupPor("MXN"))
        e.precios[dia(-1)] = PrecioDia(dia(-1), 19.5, mercado, r2((mercado - 19.5) / mercado * 100), "Precio del martes", 1, 3, ADMIN)

        // Remesas.
        fun remesa(cliente: String, receptor: String, tel: String, monto: Double, cobrada: String, entregada: String, dias: Long): Remesa {
            val caja = e.cajas.values.first { it.moneda == cobrada && it.cobro && it.activa }
            val cobrado = if (cobrada == "MXN") monto else r2(monto / e.mxnPor(cobrada))
            val mov = e.mover("Entrada", cobrado, "Remesas", "Remesa para $receptor", OPERADOR, destino = caja, viaje = "VIAJE-012")
            val r = Remesa(
                e.siguiente("REM"), cliente, e.clientes[cliente]?.correo, receptor, tel, monto, 19.5, cobrada, entregada,
                cobrado, Remesas.montoEntregado(e, monto, 19.5, entregada), dia(dias), caja.name, mov.name, "VIAJE-012", diaHora(dias, "12:00:00"),
            )
            e.remesas[r.name] = r
            return r
        }
        remesa("María González", "Rosa Pérez", "+53 5 234 5678", 2000.0, "MXN", "CUP", -1)
        val pagada = remesa("Pedro Ramírez", "Jorge Ramírez", "+53 5 345 1122", 1500.0, "MXN", "CUP", -2)
        val me = e.mover("Salida", pagada.montoEntregado, "Remesas", "Entrega de remesa ${pagada.name}", OPERADOR, origen = cupHabana, viaje = "VIAJE-012")
        pagada.entregado = 1
        pagada.cajaEntrega = cupHabana.name
        pagada.movimientoEntrega = me.name
        pagada.avisoEnviado = 1
        pagada.fechaEntrega = dia(-1)
        remesa("Lucía Fernández", "Ernesto Fernández", "+53 5 567 3344", 3000.0, "USD", "USD", 0)

        // Combos y precios conocidos (CUP).
        e.combos["Combo Familiar"] = Combo("Combo Familiar", 1850.0, listOf("Arroz (kg)" to 5.0, "Frijol negro (kg)" to 2.0, "Aceite (L)" to 2.0, "Pollo (kg)" to 4.0, "Azúcar (kg)" to 2.0))
        e.combos["Combo Aseo"] = Combo("Combo Aseo", 950.0, listOf("Jabón de baño" to 6.0, "Detergente (kg)" to 2.0, "Pasta dental" to 3.0, "Papel higiénico (rollo)" to 12.0))
        e.combos["Combo Básico"] = Combo("Combo Básico", 1200.0, listOf("Arroz (kg)" to 3.0, "Aceite (L)" to 1.0, "Picadillo (kg)" to 2.0, "Huevos (cartón)" to 1.0))
        for ((p, precio) in listOf(
            "Arroz (kg)" to 320.0, "Frijol negro (kg)" to 450.0, "Aceite (L)" to 900.0, "Pollo (kg)" to 800.0,
            "Azúcar (kg)" to 280.0, "Jabón de baño" to 150.0, "Detergente (kg)" to 600.0, "Pasta dental" to 250.0,
            "Papel higiénico (rollo)" to 90.0, "Picadillo (kg)" to 500.0,
        )) e.preciosConocidos[p] = PrecioConocido(p, precio, dia(-10))
        val mc = e.mover("Entrada", 1850.0, "Combos", "Combo Familiar para María González", OPERADOR, destino = e.cajas["Efectivo MXN Oficina"], viaje = "VIAJE-012")
        e.registrosCombo.add(
            RegistroCombo(e.siguiente("RC"), "María González", "maria.gonzalez@correo.example", "Combo Familiar", 1850.0, 1, dia(-3), emptyList(), "Efectivo MXN Oficina", mc.name, "VIAJE-012", diaHora(-3, "13:00:00"))
        )

        // Un encargo esperando.
        e.encargos["ENC-00001"] = Encargo(
            e.siguiente("ENC"), "Pedro Ramírez", "pedro.ramirez@correo.example", "Laptop y audífonos", dia(-4), "A Cuba", "USD",
            listOf(
                LineaEncargo("Laptop Lenovo IdeaPad", 1.0, 2.5, 9500.0, "USD", 750.0),
                LineaEncargo("Audífonos inalámbricos", 2.0, 0.3, 400.0, "USD", 40.0),
            ),
            "VIAJE-012", diaHora(-4, "17:00:00"),
        )
        e.viajeros["Roberto Díaz Pérez"] = Viajero("Roberto Díaz Pérez", "Roberto Díaz Pérez", "K1234567", "Hermano", "roberto.diaz@correo.example")
    }

    private fun tienda(e: Estado) {
        val recibo = guardarArchivo(
            e, "comprobante-ped-0001.pdf", true, "application/pdf",
            Pdf.pagina("Comprobante de transferencia", listOf("Banco: BBVA México", "Referencia: 8842 1190", "Monto: 1,450.00 MXN", "Fecha: ${dia(-1)}", "Ordenante: Lucía Fernández")),
            "Guest",
        )
        fun p(id: String, estado: String, dias: Long, cliente: String, dest: String, tel: String, poblado: String, dir: String, total: Double, metodo: String, comp: Archivo?, compEstado: String?, rep: String?, lineas: List<LineaPedido>) {
            e.pedidos[id] = Pedido(id, estado, dia(dias), cliente, dest, tel, poblado, dir, total, metodo, if (comp != null) 1 else 0, comp?.name, compEstado, null, rep, lineas, diaHora(dias, "09:00:00"))
        }
        p("PED-0001", "Esperando pago", -1, "Lucía Fernández", "Ernesto Fernández", "+53 5 567 3344", "Holguín", "Calle Maceo #301", 1450.0, "Transferencia", recibo, "Por revisar", null,
            listOf(LineaPedido("CMB-FAM", "Combo Familiar", 1.0)))
        p("PED-0002", "Esperando pago", 0, "Pedro Ramírez", "Jorge Ramírez", "+53 5 345 1122", "Cárdenas", "Calle Real #88", 950.0, "Transferencia", null, null, null,
            listOf(LineaPedido("CMB-ASE", "Combo Aseo", 1.0)))
        p("PED-0003", "Pagado", -2, "María González", "Rosa Pérez", "+53 5 234 5678", "Vedado", "Calle 23 #456 e/ F y G", 2400.0, "Efectivo", null, null, null,
            listOf(LineaPedido("CMB-BAS", "Combo Básico", 2.0)))
        p("PED-0004", "En camino", -3, "Ana Torres", "Marta Torres", "+53 5 456 2233", "Santa Clara", "Calle Independencia #12", 1200.0, "Transferencia", null, "Aprobado", REPARTIDOR,
            listOf(LineaPedido("CMB-BAS", "Combo Básico", 1.0)))
    }

    private fun otros(e: Estado) {
        val selfie = guardarArchivo(e, "sol-selfie.jpg", true, "image/jpeg", imagen(Color(0xF5A623)), "Guest")
        val frente = guardarArchivo(e, "sol-carnet-frente.jpg", true, "image/jpeg", imagen(Color(0x9013FE)), "Guest")
        val reverso = guardarArchivo(e, "sol-carnet-reverso.jpg", true, "image/jpeg", imagen(Color(0x50E3C2)), "Guest")
        e.solicitudes.add(
            Solicitud(
                e.siguiente("SOL", 4), "Yasmany Hernández Ruiz", "+53 5 345 6789", "90010112345", "yasmany.hernandez@correo.example",
                "Pendiente", null, selfie.fileUrl, frente.fileUrl, reverso.fileUrl, diaHora(-1, "18:45:00"),
            )
        )
        // Un par de mensajes de ayer en el chat general.
        e.mensajes.add(MensajeChat("CHAT-000001", "", ADMIN, null, null, "Buenos días, equipo. Mañana se cierra la carga del viaje.", diaHora(-1, "08:30:00.000000"), null))
        e.mensajes.add(MensajeChat("CHAT-000002", "", OPERADOR, null, null, "Entendido. Hoy entrego las remesas pendientes.", diaHora(-1, "08:41:12.000000"), null))
        e.siguiente("CHAT", 6)
        e.siguiente("CHAT", 6)
    }

    /** Guarda un archivo como lo haría upload_file. */
    fun guardarArchivo(e: Estado, nombre: String, privado: Boolean, tipo: String, bytes: ByteArray, dueno: String): Archivo {
        val usados = e.archivos.values.map { it.fileUrl }.toSet()
        var archivo = nombre.substringAfterLast('/').substringAfterLast('\\').ifBlank { "archivo" }
        val base = if (privado) "/private/files/" else "/files/"
        if (base + archivo in usados) {
            val punto = archivo.lastIndexOf('.')
            // This suffix depends only on how many files are stored, so the same seed and upload
            // order always give the same name, e.g. a second "carnet.jpg" becomes "carnet" plus
            // six hex characters plus ".jpg"; Frappe's upload_file instead adds a random
            // six-character hash when a name is already taken.
            val sufijo = Integer.toHexString(e.archivos.size + 0x1a2b3c).takeLast(6)
            archivo = if (punto > 0) archivo.substring(0, punto) + sufijo + archivo.substring(punto) else archivo + sufijo
        }
        val a = Archivo(e.siguiente("FILE", 6), archivo, base + archivo, privado, tipo, bytes, dueno, ahora())
        e.archivos[a.name] = a
        return a
    }

    /** Una imagen JPEG lisa de un color (foto de muestra). */
    fun imagen(color: Color): ByteArray {
        val img = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 48) img.setRGB(x, y, color.rgb)
        val salida = ByteArrayOutputStream()
        ImageIO.write(img, "jpg", salida)
        return salida.toByteArray()
    }
}
