// Stand-in for the Frappe server the app talks to (no real server here): the in-memory state and its records.
package com.selrovan.entrega.stubs.servidor

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

// ── Registros ────────────────────────────────────────────────────────────────────

class Usuario(
    val usuario: String,
    var nombre: String,
    var password: String,
    val roles: MutableList<String>,
    var permiso: Int = 0,
    var apiKey: String? = null,
    var apiSecret: String? = null,
    var habilitado: Boolean = true,
) {
    /** Acceso al panel del equipo: permiso 1 o uno de los cuatro roles. */
    val equipo: Boolean get() = permiso == 1 || roles.any { it in ROLES_EQUIPO }

    /** Almacenero sin System Manager ni Operador: solo documentos, inventario y logística. */
    val soloAlmacen: Boolean
        get() = permiso != 1 && "Almacenero" in roles &&
            "System Manager" !in roles && "Operador de Envíos" !in roles && "Responsable de Pagos" !in roles

    /** Equipo de oficina (todo el panel salvo lo que es solo del almacén). */
    val oficina: Boolean get() = equipo && !soloAlmacen

    val puesto: String
        get() = when {
            "System Manager" in roles -> "Administración"
            "Operador de Envíos" in roles -> "Operador de Envíos"
            "Responsable de Pagos" in roles -> "Pagos"
            "Almacenero" in roles -> "Almacén"
            else -> "Repartidor"
        }

    companion object {
        val ROLES_EQUIPO = setOf("System Manager", "Operador de Envíos", "Almacenero", "Responsable de Pagos")
    }
}

class Sesion(val sid: String, val usuario: String, val creada: String)

class TokenPush(val token: String, var usuario: String, var aparato: String, var fecha: String)

class Repartidor(
    val usuario: String,
    var nombre: String,
    var telefono: String,
    var activo: Boolean,
    var tarifaPorKg: Double,
    var estadoVerificacion: String,
    var documentoSubido: Boolean,
    var documentoUrl: String? = null,
)

class Aviso(val usuario: String, val mensaje: String, val de: String, val fecha: String, var entregado: Boolean = false)

class Solicitud(
    val name: String,
    val nombreCompleto: String,
    val telefono: String,
    val carnet: String,
    val correo: String,
    var estado: String,
    var motivoRechazo: String?,
    val fotoSelfie: String?,
    val fotoFrente: String?,
    val fotoReverso: String?,
    val creation: String,
    var usuarioCreado: String? = null,
)

class Archivo(
    val name: String,
    val nombre: String,
    val fileUrl: String,
    val privado: Boolean,
    val tipo: String,
    val bytes: ByteArray,
    val dueno: String,
    val fecha: String,
)

class Cliente(var name: String, var correo: String?, var telefono: String?, val creado: String)

class Final(val qr: String, var verificado: String = "")

class Historia(val fecha: String, val usuario: String, val que: String)

class Envio(
    val name: String,
    var folio: String,
    val fecha: String,
    val creado: String,
    var viaje: String,
    var cliente: String,
    var destinatario: String,
    var telefonoDestinatario: String,
    var provincia: String,
    var municipio: String,
    var poblado: String,
    var direccion: String,
    val tipoCobro: String,
    val largo: Double?,
    val ancho: Double?,
    val alto: Double?,
    val miscelanea: Double,
    val aseo: Double,
    val telefonos: Int,
    val tablets: Int,
    val laptops: Int,
    var bultos: Int,
    var notas: String,
    val kg: Double,
    val total: Double,
    var factura: String? = null,
    var cajaCobro: String? = null,
    var movimiento: String? = null,
    var estado: String = ESTADO_OFICINA,
    var repartidor: String? = null,
    var ruta: String? = null,
    var revision: Int = 1,
    val finales: MutableList<Final> = mutableListOf(),
    var destino: String? = null,
    var notaLogistica: String = "",
    var incidencia: String? = null,
    var formaEntrega: String = "A domicilio",
    /** Paquete de antes de la logística por etiquetas: se entrega directo. */
    var legado: Boolean = false,
    val historia: MutableList<Historia> = mutableListOf(),
) {
    val entregado: Boolean get() = estado == ESTADO_ENTREGADO

    /** Clave corta del estado (la que mira el panel del repartidor). */
    val estadoClave: String
        get() = when {
            estado == ESTADO_ENTREGADO -> "entregado"
            legado -> "legacy_entrega"
            estado == ESTADO_CUBA -> "listo"
            estado == ESTADO_REPARTO || estado == ESTADO_NO_ENTREGADO -> "reparto"
            estado == ESTADO_TRANSITO -> "transito"
            else -> "almacen"
        }

    companion object {
        const val ESTADO_OFICINA = "Recibido en oficina"
        const val ESTADO_TRANSITO = "En tránsito"
        const val ESTADO_CUBA = "En Cuba"
        const val ESTADO_REPARTO = "En reparto"
        const val ESTADO_NO_ENTREGADO = "No entregado"
        const val ESTADO_ENTREGADO = "Entregado"
    }
}

class Entrega(
    val name: String,
    val envio: String,
    val repartidor: String,
    val receptor: String,
    val foto: String,
    val notas: String,
    val codigoQr: String,
    val telefono: String,
    val documento: String,
    val latitud: Double?,
    val longitud: Double?,
    val precision: Double?,
    val estado: String,
    val ganadoUsd: Double,
    val fecha: String,
    val creado: String,
)

class Ruta(
    val name: String,
    val viaje: String,
    val repartidor: String,
    var estado: String,
    var destinoFinal: String,
    var trayecto: String,
    val fechaSalida: String,
)

class Viaje(
    val name: String,
    var estado: String,
    val fechaApertura: String,
    var fechaSalida: String,
    var fechaRegreso: String?,
    var fechaVuelo: String?,
    val capacidadKg: Double,
    var cargaConfirmada: Boolean = false,
) {
    val abierto: Boolean get() = estado == "recogiendo"
}

class Caja(
    val name: String,
    val moneda: String,
    val ubicacion: String,
    val tipo: String,
    var saldo: Double,
    var activa: Boolean,
    /** Se puede cobrar en ella. */
    val cobro: Boolean,
    /** Se puede entregar (pagar) desde ella. */
    val entrega: Boolean,
)

class Movimiento(
    val name: String,
    val fecha: String,
    val tipo: String,
    val categoria: String,
    val concepto: String,
    val monto: Double,
    val moneda: String,
    val cajaOrigen: String?,
    val cajaDestino: String?,
    val viaje: String?,
    val usuario: String,
    val creado: String,
    val montoDestino: Double? = null,
    val monedaDestino: String? = null,
)

class Gasto(
    val id: String,
    val viaje: String,
    val fecha: String,
    val concepto: String,
    val categoria: String,
    val monto: Double,
    val moneda: String,
    val enMxn: Double,
    var caja: String?,
    var pagado: Int,
    var enCaja: Int,
    val automatico: Int,
    var movimiento: String?,
)

class Remesa(
    val name: String,
    var cliente: String,
    val correoCliente: String?,
    val receptor: String,
    val telefonoReceptor: String?,
    val montoMxn: Double,
    val tasa: Double,
    val monedaCobrada: String,
    val monedaEntregada: String,
    val montoCobrado: Double,
    val montoEntregado: Double,
    val fecha: String,
    val cajaCobro: String?,
    val movimientoCobro: String?,
    val viaje: String?,
    val creado: String,
    var entregado: Int = 0,
    var cajaEntrega: String? = null,
    var foto: String? = null,
    var movimientoEntrega: String? = null,
    var avisoEnviado: Int = 0,
    var fechaEntrega: String? = null,
)

class PrecioDia(
    val fecha: String,
    var cupPorMxn: Double,
    var tasaMercado: Double,
    var margenPct: Double,
    var nota: String,
    var boletinEnviado: Int,
    var cuantosCorreos: Int,
    var puesto: String,
)

class Combo(val name: String, val precioMxn: Double, val productos: List<Pair<String, Double>>)

class LineaCombo(val producto: String, val cantidad: Double, val precioUnitarioCup: Double, val nota: String?)

class RegistroCombo(
    val name: String,
    var cliente: String,
    val correoCliente: String?,
    val combo: String,
    val precioUnitario: Double,
    val cantidad: Int,
    val fecha: String,
    val lineas: List<LineaCombo>,
    val cajaCobro: String?,
    val movimiento: String?,
    val viaje: String?,
    val creado: String,
)

class PrecioConocido(val producto: String, var ultimoPrecio: Double, var ultimaFecha: String)

class LineaEncargo(
    val descripcion: String,
    val cantidad: Double,
    val pesoUnitarioKg: Double,
    val costoUnitarioMxn: Double,
    val monedaVenta: String,
    val precioUnitarioVenta: Double,
)

class Encargo(
    val name: String,
    var cliente: String,
    val correoCliente: String?,
    val descripcion: String,
    val fecha: String,
    val direccion: String,
    val monedaVenta: String,
    val lineas: List<LineaEncargo>,
    val viaje: String?,
    val creado: String,
    var estado: String = "Pendiente",
    var total: Double? = null,
    var moneda: String? = null,
    var caja: String? = null,
    var notas: String? = null,
    var movimiento: String? = null,
    var gananciaMxn: Double? = null,
)

class Viajero(val name: String, val nombreCompleto: String, val pasaporte: String, val relacion: String, val correo: String?)

class Carta(
    val name: String,
    val viajero: String,
    val correoViajero: String,
    val fechaEntrada: String,
    val fechaSalida: String,
    val creado: String,
)

class LineaPedido(val codigo: String, val nombre: String, val cantidad: Double)

class Pedido(
    val pedido: String,
    var estado: String,
    val fecha: String,
    var cliente: String,
    val destinatario: String,
    val telefonoDestinatario: String,
    val poblado: String,
    val direccion: String,
    val total: Double,
    val metodo: String,
    var comprobante: Int,
    var comprobanteArchivo: String?,
    var comprobanteEstado: String?,
    var motivoRechazo: String?,
    var repartidor: String?,
    val lineas: List<LineaPedido>,
    val creado: String,
)

class MensajeChat(
    val id: String,
    /** Clave canónica: "" general, "g:<n>" grupo, "d:<a>|<b>" directo (a < b). */
    val conversacion: String,
    val de: String,
    val para: String?,
    val grupo: String?,
    val texto: String,
    val cuando: String,
    val clienteId: String?,
)

class GrupoChat(
    val clave: String,
    var nombre: String,
    val creadoPor: String,
    val miembros: MutableList<String>,
    var archivado: Boolean = false,
)

class Inventario(
    val name: String,
    val clientId: String,
    val nombreProducto: String,
    val cantidad: Double,
    val unidad: String,
    val itemCode: String,
    val tipoProducto: String,
    val marca: String,
    val presentacion: String,
    val lote: String,
    val fechaVencimiento: String,
    val condicion: String,
    val notas: String,
    val fotoFrente: String?,
    val fotoEtiqueta: String?,
    val fotoExistencia: String?,
    val estado: String,
    val usuario: String,
    val creado: String,
)

class Direccion(
    val name: String,
    val titulo: String,
    val provincia: String,
    val municipio: String,
    val poblado: String,
    val direccion: String,
    val telefono: String,
)

/** Correo que el servidor "mandó" (no hay servidor de correo: queda aquí). */
class Correo(val para: String, val asunto: String, val cuerpo: String, val fecha: String)

class PendienteViaje(val clave: String, val que: String, val categoria: String)

class Config(
    val tarifas: Map<String, Double>,
    val geo: LinkedHashMap<String, List<String>>,
    var tasaUsd: Double,
    var tasaEur: Double,
    var tasaMlc: Double,
    var tasasActualizado: String,
    val costoPorKgMxn: Double,
    val mxnPorUsd: Double,
    val versionCode: Int,
    val versionName: String,
    val changelog: String,
    val apkUrl: String,
    val categoriasGasto: List<String>,
    val categoriasEntrada: List<String>,
    val gastosDeViaje: List<PendienteViaje>,
    val tarifaRepartidorPorKg: Double,
)

// ── El estado completo ─────────────────────────────────────────────────────────

class Estado(val config: Config) {
    // Every record lives only in these in-memory maps and lists, so all of it is gone once this
    // Estado is dropped, whereas Frappe keeps its documents in the database.
    val usuarios = LinkedHashMap<String, Usuario>()
    val sesiones = HashMap<String, Sesion>()
    val tokensPush = mutableListOf<TokenPush>()
    val repartidores = LinkedHashMap<String, Repartidor>()
    val avisos = mutableListOf<Aviso>()
    val solicitudes = mutableListOf<Solicitud>()
    val archivos = LinkedHashMap<String, Archivo>()
    val clientes = LinkedHashMap<String, Cliente>()
    val envios = LinkedHashMap<String, Envio>()
    val entregas = mutableListOf<Entrega>()
    val rutas = LinkedHashMap<String, Ruta>()
    val viajes = LinkedHashMap<String, Viaje>()
    val cajas = LinkedHashMap<String, Caja>()
    val movimientos = mutableListOf<Movimiento>()
    val gastos = mutableListOf<Gasto>()
    val remesas = LinkedHashMap<String, Remesa>()
    val precios = LinkedHashMap<String, PrecioDia>()
    val combos = LinkedHashMap<String, Combo>()
    val registrosCombo = mutableListOf<RegistroCombo>()
    val preciosConocidos = LinkedHashMap<String, PrecioConocido>()
    val encargos = LinkedHashMap<String, Encargo>()
    val viajeros = LinkedHashMap<String, Viajero>()
    val cartas = LinkedHashMap<String, Carta>()
    val pedidos = LinkedHashMap<String, Pedido>()
    val mensajes = mutableListOf<MensajeChat>()
    /** (usuario, conversación canónica) → hasta qué `cuando` leyó. */
    val lecturas = HashMap<Pair<String, String>, String>()
    val grupos = LinkedHashMap<String, GrupoChat>()
    val inventario = LinkedHashMap<String, Inventario>()
    val direcciones = LinkedHashMap<String, Direccion>()
    val correos = mutableListOf<Correo>()

    private val contadores = HashMap<String, Int>()
    private var ultimoCuando: LocalDateTime? = null

    /** Siguiente nombre de una serie: PREFIJO-00001. */
    fun siguiente(prefijo: String, ancho: Int = 5): String {
        // Series counters start from nothing for each new Estado and exist only in memory, unlike
        // Frappe naming series, whose current value is stored in the database. The first call for
        // a new prefix gives PREFIJO-00001.
        val n = (contadores[prefijo] ?: 0) + 1
        contadores[prefijo] = n
        return prefijo + "-" + n.toString().padStart(ancho, '0')
    }

    /** Hora del chat: "yyyy-MM-dd HH:mm:ss.SSSSSS", siempre creciente. */
    fun cuandoChat(): String {
        var t = LocalDateTime.now().truncatedTo(ChronoUnit.MICROS)
        val antes = ultimoCuando
        if (antes != null && !t.isAfter(antes)) t = antes.plus(1, ChronoUnit.MICROS)
        ultimoCuando = t
        return t.format(CUANDO)
    }

    fun viajeAbierto(): Viaje? = viajes.values.lastOrNull { it.abierto }

    fun usuario(u: String?): Usuario? = u?.let { usuarios[it] ?: usuarios.values.firstOrNull { x -> x.usuario.equals(it.trim(), true) } }

    fun nombreDe(u: String?): String = usuario(u)?.nombre ?: u ?: ""

    fun caja(name: String?): Caja = name?.let { cajas[it] } ?: throw validacion("No existe la caja ${name ?: ""}")

    fun cliente(name: String?): Cliente =
        name?.let { clientes[it] } ?: throw validacion("No existe el cliente ${name ?: ""}")

    fun envio(name: String?): Envio =
        name?.let { envios[it] ?: envios.values.firstOrNull { e -> e.folio == it } }
            ?: throw noEncontrado("No existe el envío ${name ?: ""}")

    /** Precio de la remesa vigente: el de hoy, si no el último puesto. */
    fun precioVigente(): PrecioDia? = precios[hoy()] ?: precios.values.maxByOrNull { it.fecha }

    /** Cuántos CUP vale una unidad de la moneda en el mercado (El Toque). */
    fun cupPor(moneda: String): Double = when (moneda.uppercase()) {
        "CUP" -> 1.0
        "USD" -> config.tasaUsd
        "EUR" -> config.tasaEur
        "MLC" -> config.tasaMlc
        "MXN" -> config.tasaUsd / config.mxnPorUsd
        else -> throw validacion("Moneda desconocida: $moneda")
    }

    /** Cuántos MXN vale una unidad de la moneda. */
    fun mxnPor(moneda: String): Double = if (moneda.uppercase() == "MXN") 1.0 else cupPor(moneda) / cupPor("MXN")

    fun enMxn(monto: Double, moneda: String): Double = r2(monto * mxnPor(moneda))

    /** Anota un movimiento de caja y ajusta los saldos. Una salida sin saldo se rechaza, salvo con [sobregiro]. */
    fun mover(
        tipo: String, monto: Double, categoria: String, concepto: String, usuario: String,
        origen: Caja? = null, destino: Caja? = null, montoDestino: Double? = null, viaje: String? = viajeAbierto()?.name,
        sobregiro: Boolean = false,
    ): Movimiento {
        if (monto <= 0) throw validacion("El monto debe ser mayor que cero")
        if (origen != null && !origen.activa) throw validacion("La caja ${origen.name} no está activa")
        if (destino != null && !destino.activa) throw validacion("La caja ${destino.name} no está activa")
        if (!sobregiro && origen != null && origen.saldo + 1e-9 < monto) {
            throw validacion("Saldo insuficiente en ${origen.name}: hay ${dinero(origen.saldo, origen.moneda)}")
        }
        val entra = montoDestino ?: monto
        origen?.let { it.saldo = r2(it.saldo - monto) }
        destino?.let { it.saldo = r2(it.saldo + entra) }
        val m = Movimiento(
            siguiente("MOV"), hoy(), tipo, categoria, concepto, r2(monto),
            (origen ?: destino)!!.moneda, origen?.name, destino?.name, viaje, usuario, ahora(),
            montoDestino?.let { r2(it) }, if (origen != null && destino != null) destino.moneda else null,
        )
        movimientos.add(m)
        return m
    }

    /** Manda (guarda) un correo. */
    fun correo(para: String, asunto: String, cuerpo: String) {
        correos.add(Correo(para, asunto, cuerpo, ahora()))
    }
}

// ── Fechas ─────────────────────────────────────────────────────────────────────

val FECHA: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
val FECHA_HORA: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
val CUANDO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS")

/**
 * Uses the JVM's default time zone, while Frappe's nowdate follows the time zone set for the site.
 */
fun hoy(): String = LocalDate.now().format(FECHA)
/**
 * Keeps whole seconds only, whereas the string from Frappe's now() carries microseconds.
 */
fun ahora(): String = LocalDateTime.now().format(FECHA_HORA)
fun dia(desdeHoy: Long): String = LocalDate.now().plusDays(desdeHoy).format(FECHA)
fun diaHora(desdeHoy: Long, hora: String): String = dia(desdeHoy) + " " + hora

fun leerFecha(texto: String?, campo: String): LocalDate = try {
    LocalDate.parse(texto?.trim()?.take(10), FECHA)
} catch (e: Exception) {
    throw validacion("La fecha de $campo no es válida (yyyy-MM-dd): ${texto ?: ""}")
}

fun diasEntre(desde: String, hasta: String): Int =
    ChronoUnit.DAYS.between(LocalDate.parse(desde.take(10)), LocalDate.parse(hasta.take(10))).toInt()
