package com.selrovan.entrega

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.selrovan.entrega.core.ActivitySegura
import com.selrovan.entrega.network.ErrorFrappe
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.RetrofitClient
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Logística de paquetes: busca envíos, abre uno y le aplica las acciones. Cada acción vive
 * en su propio archivo (AsignarRepartidor, AsignarDestino, ConsultarVuelo, SeleccionEnvios,
 * CambiarNota…) y usa lo que esta pantalla expone: [api], [envio], [busy], [s], [respuesta],
 * [error], [operacion], [ejecutar] y [pintarLista].
 *
 * Lo que se lee dentro de "message" de cada respuesta:
 *  - lista: {grupos: [{titulo, acciones: [{id, titulo}], envios: [{name, folio, destinatario, revision}]}]}
 *  - detalle: {name, folio, destinatario, telefono, viaje, revision, finales: [{qr, verificado}],
 *    repartidores: [{usuario, nombre}], direcciones: [{name, direccion}],
 *    acciones: [{id, titulo, pide ("", "cantidad", "nota", "nota_alterna" o "qr"), valor}]}
 *  - asignar, actuar y vincular_destino devuelven el detalle ya cambiado, que se vuelve a pintar.
 */
class LogisticaActivity : ActivitySegura() {

    lateinit var api: FrappeApi

    /** Envío abierto (su name), o null mientras se ve la lista. */
    var envio: String? = null

    /** Hay una petición en curso: se ve el progreso y no se lanza otra operación. */
    var busy = false
        set(value) {
            field = value
            progreso.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** Último detalle pintado; de aquí sale la revisión que se manda con cada acción. */
    private var detalle: JsonObject? = null

    /** Operación en curso sobre el envío abierto; se cancela al volver a la lista. */
    private var trabajo: Job? = null

    private lateinit var progreso: ProgressBar
    private lateinit var campoBuscar: EditText
    private lateinit var vistaLista: View
    private lateinit var panelLista: LinearLayout
    private lateinit var vistaDetalle: View
    private lateinit var panelDetalle: LinearLayout

    /** Con un envío abierto, Atrás vuelve a la lista en vez de cerrar la pantalla. */
    private val volverALista = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = mostrarLista()
    }

    /** Acción del envío abierto que espera el código escaneado (pide "qr"); null al buscar. */
    private var accionQr: String? = null

    /**
     * Escáner de CaptureActivity en modo "solo QR": el código leído va a [accionQr] si hay una
     * esperándolo; si no, se busca en la lista.
     */
    private val escanear = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { resultado ->
        val id = accionQr
        accionQr = null
        resultado.data?.getStringExtra("QR")?.let {
            if (id != null) ejecutar(id, mapOf("qr" to it))
            else {
                campoBuscar.setText(it)
                buscar()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = Prefs(this)
        // Must return before api is assigned, as in ProfileActivity.
        if (!prefs.isLoggedIn) {
            finish()
            return
        }
        api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        envio = intent.getStringExtra("ENVIO")

        construirVistas()
        onBackPressedDispatcher.addCallback(this, volverALista)

        // Opened on a package: straight to its detail; the list loads only if the user goes back.
        if (envio != null) cargarDetalle() else buscar()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /** Sin layout propio: barra, progreso, buscador con la lista, y el detalle. */
    private fun construirVistas() {
        val blanco = ContextCompat.getColor(this, R.color.white)
        val toolbar = Toolbar(this).apply {
            setBackgroundColor(ContextCompat.getColor(this@LogisticaActivity, R.color.panel_primary))
            setTitleTextColor(blanco)
        }
        progreso = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
            isIndeterminate = true
            visibility = View.GONE
        }
        campoBuscar = EditText(this).apply {
            hint = "Folio, destinatario o código"
            inputType = InputType.TYPE_CLASS_TEXT
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { _, _, _ -> buscar(); true }
        }
        val filaBuscar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(campoBuscar, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(Button(this@LogisticaActivity).apply {
                text = "Buscar"
                setOnClickListener { buscar() }
            })
            addView(Button(this@LogisticaActivity).apply {
                text = "Escanear"
                setOnClickListener { abrirEscaner(null) }
            })
        }
        panelLista = columna()
        vistaLista = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(filaBuscar)
            addView(ScrollView(this@LogisticaActivity).apply { addView(panelLista) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        panelDetalle = columna()
        vistaDetalle = ScrollView(this).apply {
            addView(panelDetalle)
            visibility = View.GONE
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(progreso)
            addView(vistaLista, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(vistaDetalle, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        setSupportActionBar(toolbar)
        supportActionBar?.title = "Logística de paquetes"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.navigationIcon?.setTint(blanco)
    }

    // ── Lo que usan las acciones ───────────────────────────────────────────────

    /** Texto de un campo; "" si falta, es null o no es un valor simple. */
    fun s(obj: JsonObject, key: String): String =
        obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    /**
     * El objeto de "message" de una respuesta de Frappe. Un error HTTP (revisión vieja,
     * permiso, validación…) se lanza con el aviso del servidor.
     */
    fun respuesta(response: Response<JsonObject>): JsonObject {
        if (!response.isSuccessful) {
            throw IllegalStateException(
                ErrorFrappe.mensaje(
                    response.errorBody()?.string(),
                    "El servidor respondió con error ${response.code()}"
                )
            )
        }
        return response.body()?.get("message")?.takeIf { it.isJsonObject }?.asJsonObject
            ?: throw IllegalStateException("El servidor no devolvió datos")
    }

    /** Muestra el problema a la persona: sin conexión, o el aviso del servidor. */
    fun error(e: Exception) {
        // A request cancelled because the screen closed is not shown.
        if (e is CancellationException || isFinishing || isDestroyed) return
        val texto = if (e is IOException) "Sin conexión. Revisa la señal e inténtalo de nuevo."
        else e.message?.takeIf { it.isNotBlank() } ?: "No se pudo completar la operación"
        AlertDialog.Builder(this)
            .setMessage(texto)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Corre una operación sobre el envío abierto. Lo que devuelve es el detalle del envío,
     * que se vuelve a pintar; cualquier fallo llega a [error].
     */
    fun operacion(block: suspend () -> JsonObject) {
        // One request at a time; a tap while busy is ignored.
        if (busy) return
        busy = true
        trabajo = lifecycleScope.launch {
            try {
                pintarDetalle(block())
            } catch (e: Exception) {
                error(e)
            } finally {
                if (isActive) busy = false
            }
        }
    }

    /** Acción [id] del envío abierto (logistica.actuar), con la revisión del detalle y [datos]. */
    fun ejecutar(id: String, datos: Map<String, String> = emptyMap()) {
        operacion {
            respuesta(
                api.logisticaAccion(
                    mapOf(
                        "envio" to envio!!,
                        "accion" to id,
                        "revision" to s(detalle!!, "revision")
                    ) + datos
                )
            )
        }
    }

    /** Pinta los envíos por grupo, con las acciones en lote de cada grupo. */
    fun pintarLista(lista: JsonObject) {
        panelLista.removeAllViews()
        val grupos = objetos(lista, "grupos")
        if (grupos.isEmpty()) panelLista.addView(texto("No hay envíos que coincidan."))
        for (grupo in grupos) {
            val envios = objetos(grupo, "envios")
            panelLista.addView(titulo(s(grupo, "titulo")))
            for (accion in objetos(grupo, "acciones")) {
                panelLista.addView(boton(s(accion, "titulo"), SeleccionEnvios(envios, this, s(accion, "id"))))
            }
            for (fila in envios) {
                panelLista.addView(boton("${s(fila, "folio")} · ${s(fila, "destinatario")}") {
                    envio = s(fila, "name")
                    cargarDetalle()
                })
            }
        }
    }

    // ── Lista y detalle ────────────────────────────────────────────────────────

    private fun buscar() {
        if (busy) return
        busy = true
        // A blank search is sent without q, so the server lists everything.
        val q = campoBuscar.text?.toString()?.trim().orEmpty().ifBlank { null }
        lifecycleScope.launch {
            try {
                pintarLista(respuesta(api.logisticaLista(q)))
            } catch (e: Exception) {
                error(e)
            } finally {
                busy = false
            }
        }
    }

    private fun cargarDetalle() {
        operacion { respuesta(api.logisticaDetalle(envio!!)) }
    }

    private fun mostrarLista() {
        trabajo?.let { if (it.isActive) { it.cancel(); busy = false } }
        envio = null
        detalle = null
        vistaDetalle.visibility = View.GONE
        vistaLista.visibility = View.VISIBLE
        volverALista.isEnabled = false
        buscar()
    }

    /** Pinta el envío y sus acciones; cada botón llama al archivo de su acción. */
    private fun pintarDetalle(d: JsonObject) {
        detalle = d
        panelDetalle.removeAllViews()
        panelDetalle.addView(titulo("${s(d, "folio").ifBlank { envio.orEmpty() }} · ${s(d, "destinatario")}"))
        dato("Teléfono", s(d, "telefono"))
        dato("Viaje", s(d, "viaje"))
        dato("Revisión", s(d, "revision"))
        val finales = objetos(d, "finales")
        panelDetalle.addView(texto(if (finales.isEmpty()) "Sin etiquetas finales" else "Etiquetas finales:"))
        for (f in finales) {
            // verificado holds when it was verified; blank or missing means not yet.
            val estado = if (s(f, "verificado").isNotBlank()) "verificada" else "sin verificar"
            panelDetalle.addView(texto("${s(f, "qr")} · $estado"))
        }

        panelDetalle.addView(boton("Registrar entrega", AbrirCapturaEntrega(d, this)))

        val repartidores = d.getAsJsonArray("repartidores") ?: JsonArray()
        if (repartidores.size() > 0) {
            panelDetalle.addView(boton("Asignar repartidor") {
                elegir("Asignar repartidor", repartidores.map { nombre(it, "nombre", "usuario") }) { i ->
                    operacion(AsignarRepartidor(this, repartidores, i, d))
                }
            })
        }
        val direcciones = d.getAsJsonArray("direcciones") ?: JsonArray()
        if (direcciones.size() > 0) {
            panelDetalle.addView(boton("Vincular destino") {
                elegir("Vincular destino", direcciones.map { nombre(it, "direccion", "name") }) { i ->
                    AsignarDestino(this, direcciones, i, d)()
                }
            })
        }
        if (s(d, "viaje").isNotBlank()) {
            panelDetalle.addView(boton("Fecha del vuelo") { elegirFechaVuelo(d) })
        }
        // The server makes the final labels on the first print, so the button does not wait for them.
        panelDetalle.addView(boton("Imprimir etiquetas finales") {
            lifecycleScope.launch(block = ImprimirEtiquetasFinales(this))
        })
        for (accion in objetos(d, "acciones")) {
            val id = s(accion, "id")
            val titulo = s(accion, "titulo")
            val valor = s(accion, "valor")
            panelDetalle.addView(boton(titulo) {
                when (s(accion, "pide")) {
                    "cantidad" -> pedirTexto(titulo, valor, InputType.TYPE_CLASS_NUMBER, CambiarCantidad(this, id))
                    "nota" -> pedirTexto(titulo, valor, InputType.TYPE_CLASS_TEXT, CambiarNota(this, id))
                    "nota_alterna" -> pedirTexto(titulo, valor, InputType.TYPE_CLASS_TEXT, CambiarNotaAlterna(this, id))
                    "qr" -> abrirEscaner(id)
                    else -> EjecutarSinDatos(this, id)()
                }
            })
        }
        panelDetalle.addView(boton("Actualizar") { cargarDetalle() })

        vistaLista.visibility = View.GONE
        vistaDetalle.visibility = View.VISIBLE
        volverALista.isEnabled = true
    }

    /** Abre el escáner; lo leído va a la acción [id], o a la búsqueda si es null. */
    private fun abrirEscaner(id: String?) {
        accionQr = id
        escanear.launch(
            Intent(this, CaptureActivity::class.java)
                .putExtra("SOLO_QR", true)
                .putExtra("abrir_escaner", true)
        )
    }

    private fun elegir(titulo: String, opciones: List<String>, alElegir: (Int) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(titulo)
            .setItems(opciones.toTypedArray()) { _, i -> alElegir(i) }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /** Pide un texto y se lo pasa tal cual a la acción. */
    private fun pedirTexto(titulo: String, inicial: String, tipo: Int, enviar: (String) -> Unit) {
        val campo = EditText(this).apply {
            inputType = tipo
            setText(inicial)
        }
        AlertDialog.Builder(this)
            .setTitle(titulo)
            .setView(campo)
            .setNegativeButton("Cancelar", null)
            .setPositiveButton("Guardar") { _, _ -> enviar(campo.text?.toString().orEmpty()) }
            .show()
    }

    /** Fecha del vuelo del viaje del envío, como yyyy-MM-dd. */
    private fun elegirFechaVuelo(d: JsonObject) {
        val hoy = Calendar.getInstance()
        DatePickerDialog(
            this,
            { _, year, month, day ->
                ConsultarVuelo(this, d, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))()
            },
            hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    // ── Piezas de pantalla ─────────────────────────────────────────────────────

    private fun objetos(obj: JsonObject, key: String): List<JsonObject> =
        obj.getAsJsonArray(key)?.map(JsonElement::getAsJsonObject).orEmpty()

    /** Lo que se muestra de una opción: [principal], o [respaldo] si viene vacío. */
    private fun nombre(e: JsonElement, principal: String, respaldo: String): String =
        s(e.asJsonObject, principal).ifBlank { s(e.asJsonObject, respaldo) }

    private fun dato(etiqueta: String, valor: String) {
        if (valor.isNotBlank()) panelDetalle.addView(texto("$etiqueta: $valor"))
    }

    private fun columna() = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 16, 32, 16)
    }

    private fun texto(t: String) = TextView(this).apply {
        text = t
        setPadding(0, 8, 0, 8)
    }

    private fun titulo(t: String) = texto(t).apply {
        setTypeface(typeface, Typeface.BOLD)
        textSize = 18f
    }

    private fun boton(t: String, accion: () -> Unit) = Button(this).apply {
        text = t
        isAllCaps = false
        setOnClickListener { accion() }
    }
}
