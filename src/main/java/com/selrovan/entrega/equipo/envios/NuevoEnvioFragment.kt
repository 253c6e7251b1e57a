/*
 * Captures a parcel shipment and sends it to the view model, keeping a live price estimate and a
 * three-step checklist (client, destination, cargo) up to date. onViewCreated wires client search,
 * the charge-type toggle, the equipment counters and the field watchers, then asks the view model
 * for options. When the options arrive, the rates and the province/municipality lists are stored
 * in fields. Every charge-related edit calls recalcularTotal and revisarPasos, which read the
 * binding, the counters and those rates as shared state. Saving validates the form, builds
 * DatosEnvio for viewModel.guardar, and the guardado observer shows a result dialog that can print
 * the initial label, start another entry or go back.
 */
package com.selrovan.entrega.equipo.envios

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentNuevoEnvioBinding
import com.selrovan.entrega.databinding.ViewContadorBinding
import com.selrovan.entrega.equipo.common.ClienteBuscador
import com.selrovan.entrega.equipo.common.DestinatariosDialog
import com.selrovan.entrega.equipo.common.SelectorCaja
import com.selrovan.entrega.equipo.documentos.ImpresorPdf
import com.selrovan.entrega.network.ClienteEncontrado
import com.selrovan.entrega.network.EnvioCreado
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.network.TarifasEnvio
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Registro de un envío de paquetería.
 *
 * Tres bloques: cliente, destino y carga. La carga se cobra por peso real, o por volumen
 * (largo x ancho x alto dividido entre el divisor del servidor), con misceláneo, aseo y
 * equipo (teléfonos, tablets y laptops).
 */
class NuevoEnvioFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment does not keep a
     * destroyed view tree.
     */
    private var _binding: FragmentNuevoEnvioBinding? = null
    /**
     * Throws if read outside that window, so every caller must run while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the loaded options and the save state survive configuration
     * changes.
     */
    private val viewModel: NuevoEnvioViewModel by viewModels()

    /**
     * Set only by onSeleccionado. It becomes null when the typed text stops matching its name or
     * the form is reset, and its name is what gets saved as the client.
     */
    private var clienteSeleccionado: ClienteEncontrado? = null

    /** Tarifas del servidor; null hasta que llegan las opciones. */
    private var tarifas: TarifasEnvio? = null
    /** Provincia -> municipios, para la búsqueda encadenada de la dirección. */
    private var porProvincia: Map<String, List<String>> = emptyMap()
    /**
     * Fallback list used when the chosen province has no entry in porProvincia.
     */
    private var todosLosMunicipios: List<String> = emptyList()

    /** La caja de cobro que se elige solo si el envío se factura. */
    private var selectorCaja: SelectorCaja? = null

    /**
     * Equipment counts are never negative because cambiarCantidad clamps them at 0. They change
     * only through the counter buttons and limpiarFormulario.
     */
    private var telefonos = 0
    private var tablets = 0
    private var laptops = 0

    /** Si el peso se captura por volumen (sí) o por peso real (no). */
    private val porVolumen: Boolean
        get() = binding.grupoTipoCobro.checkedButtonId == R.id.btnVolumen

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNuevoEnvioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Animaciones.entrada(binding.tarjetaTotal)
        Animaciones.entradaEscalonada(
            listOf(binding.cardCliente, binding.cardDestino, binding.cardCarga, binding.cardPapeleo, binding.btnGuardarEnvio)
        )

        prepararCliente()

        prepararTipoDeCobro()
        prepararContadores()
        prepararCampos()

        binding.btnGuardarEnvio.aplicarRebote()
        // The button is disabled while a save is loading (see the guardado observer), so repeated
        // taps cannot queue a second save.
        binding.btnGuardarEnvio.setOnClickListener { intentarGuardar() }

        // Destinatarios guardados del cliente: rellena nombre y teléfono.
        binding.btnDestinatariosGuardados.setOnClickListener {
            // The client name may be null when no client is linked; it is passed through as is.
            DestinatariosDialog.abrir(this, clienteSeleccionado?.name) { nombre, telefono ->
                // Dirección y municipio son de ESE destinatario: al cambiar de persona
                // se limpian en vez de quedar arrastrados de otro.
                if (binding.editDestinatario.text?.toString() != nombre) {
                    binding.editDireccion.setText("")
                    binding.editMunicipio.setText("")
                }
                // The name is written after the comparison above, so the comparison sees the
                // previous recipient. Picking the same person again keeps the address and
                // municipality.
                binding.editDestinatario.setText(nombre)
                binding.editTelefonoDestinatario.setText(telefono)
            }
        }

        // Null emissions are ignored. Geography and municipality lists fall back to empty when the
        // server omits them.
        viewModel.opciones.observe(viewLifecycleOwner) { op ->
            if (op == null) return@observe
            tarifas = op.tarifas
            porProvincia = op.geo ?: emptyMap()
            todosLosMunicipios = op.municipios ?: emptyList()
            ponerLista(binding.editProvincia, op.provincias ?: emptyList())
            // Replaced on each emission. Choosing a province from the dropdown narrows the
            // municipality list.
            binding.editProvincia.setOnItemClickListener { _, _, _, _ -> municipiosDeLaProvincia() }
            // Also run once here, so a province already typed before the options arrived gets its
            // municipality list.
            municipiosDeLaProvincia()
            pintarContadores()   // ya hay los P/U para mostrar
            // Until this point the total shows "—" because tarifas was null.
            recalcularTotal()
        }
        viewModel.guardado.observe(viewLifecycleOwner) { estado ->
            binding.progressGuardando.visibility = if (estado is UiState.Loading) View.VISIBLE else View.GONE
            // Any non-loading state, including the idle state after limpiarResultado, re-enables
            // the button.
            binding.btnGuardarEnvio.isEnabled = estado !is UiState.Loading
            if (estado is UiState.Success) {
                // El resultado se consume: si se sale y se vuelve a entrar, no se repite.
                viewModel.limpiarResultado()
                mostrarResultado(estado.data)
            }
            if (estado is UiState.Error) {
                viewModel.limpiarResultado()
                Toast.makeText(requireContext(), estado.message, Toast.LENGTH_LONG).show()
            }
        }

        // Observers are registered before loading, so the first emission is not missed. The two
        // calls below paint the empty checklist and the "—" total right away.
        viewModel.cargarOpciones()
        revisarPasos()
        recalcularTotal()
    }

    // ── Cliente

    private fun prepararCliente() {
        // onSeleccionado stores the client before writing its name into the field. The text watcher
        // then sees a matching name and keeps the link instead of clearing it.
        ClienteBuscador(
            campo = binding.clienteSelector.editCliente,
            botonAgregar = binding.clienteSelector.btnAgregarCliente,
            owner = viewLifecycleOwner,
            fragmentManager = childFragmentManager,
            buscar = { q -> viewModel.buscarClientes(q) },
            crear = { n, c, e -> viewModel.crearCliente(n, c, e) },
            onSeleccionado = { c ->
                // Si cambió de cliente, se limpia el destinatario y la dirección.
                if (clienteSeleccionado?.name != c.name) {
                    // Clearing happens only on a real change of client; reselecting the same name
                    // keeps the destination.
                    binding.editDestinatario.setText(""); binding.editTelefonoDestinatario.setText("")
                    binding.editDireccion.setText(""); binding.editMunicipio.setText("")
                }
                clienteSeleccionado = c
                binding.clienteSelector.editCliente.setText(c.name)
                revisarPasos()
            }
        ).iniciar()

        // Caja a la que entra el cobro — solo aparece si el envío se factura.
        selectorCaja = SelectorCaja(binding.editCajaCobroEnvio, viewLifecycleOwner, "MXN", "cobro").also {
            // Loads the box list now, even while the invoice switch is off and the field is
            // hidden.
            it.cargar()
        }
        binding.switchFacturar.setOnCheckedChangeListener { _, on ->
            binding.campoCajaCobroEnvio.visibility = if (on) View.VISIBLE else View.GONE
            // Passing false to setText on the autocomplete field clears it without filtering or
            // opening the dropdown.
            if (!on) binding.editCajaCobroEnvio.setText("", false)
        }

        // Si vuelve a escribir, el cliente deja de estar vinculado.
        binding.clienteSelector.editCliente.doAfterTextChanged { s ->
            if (s?.toString() != clienteSeleccionado?.name) clienteSeleccionado = null
            // Runs on every keystroke, so the client check mark disappears as soon as the link is
            // dropped.
            revisarPasos()
        }
    }

    // ── Tipo de cobro

    private fun prepararTipoDeCobro() {
        // The default is checked before the listener is added, so this first selection does not
        // trigger a recalculation or an animation.
        binding.grupoTipoCobro.check(R.id.btnPesoReal)
        // The listener runs for both check and uncheck events and reads porVolumen from the
        // group's current state rather than from its arguments.
        binding.grupoTipoCobro.addOnButtonCheckedListener { _, _, _ ->
            binding.bloqueMedidas.visibility = if (porVolumen) View.VISIBLE else View.GONE
            if (porVolumen) Animaciones.entrada(binding.bloqueMedidas)
            recalcularTotal()
        }
    }

    // ── Contadores de equipo

    private fun prepararContadores() {
        // The value lambdas read the fields at click time, so the minus button always sees the
        // current count.
        contador(binding.contadorTelefonos, R.drawable.ic_telefono, R.string.envio_equipo_telefonos) { telefonos }
        contador(binding.contadorTablets, R.drawable.ic_grid_box, R.string.envio_equipo_tablets) { tablets }
        contador(binding.contadorLaptops, R.drawable.ic_grid_box, R.string.envio_equipo_laptops) { laptops }
        pintarContadores()
    }

    /**
     * etiqueta sets the label and also serves as the key cambiarCantidad uses to pick which
     * counter changes.
     */
    private fun contador(fila: ViewContadorBinding, icono: Int, etiqueta: Int, valor: () -> Int) {
        fila.iconoContador.setImageResource(icono)
        fila.textEtiquetaContador.setText(etiqueta)
        fila.btnMas.aplicarRebote()
        fila.btnMenos.aplicarRebote()
        fila.btnMas.setOnClickListener { cambiarCantidad(etiqueta, 1); Animaciones.pop(fila.textCantidad) }
        // At zero the minus tap is ignored entirely: no repaint, no recalculation.
        fila.btnMenos.setOnClickListener { if (valor() > 0) cambiarCantidad(etiqueta, -1) }
    }

    private fun cambiarCantidad(etiqueta: Int, delta: Int) {
        // An id that matches no branch leaves every count unchanged, but the repaint below still
        // runs.
        when (etiqueta) {
            R.string.envio_equipo_telefonos -> telefonos = (telefonos + delta).coerceAtLeast(0)
            R.string.envio_equipo_tablets -> tablets = (tablets + delta).coerceAtLeast(0)
            R.string.envio_equipo_laptops -> laptops = (laptops + delta).coerceAtLeast(0)
        }
        // Repaint comes first so the numbers shown match the counts used by the total and the
        // checklist.
        pintarContadores(); recalcularTotal(); revisarPasos()
    }

    /**
     * Pinta cada contador con su cantidad y su precio unitario. Los precios llegan del
     * servidor ([tarifas]) y no son editables aquí. Un precio en 0 o aún sin cargar deja
     * su texto vacío.
     */
    private fun pintarContadores() {
        binding.contadorTelefonos.textCantidad.text = telefonos.toString()
        binding.contadorTablets.textCantidad.text = tablets.toString()
        binding.contadorLaptops.textCantidad.text = laptops.toString()
        binding.contadorTelefonos.textPrecioContador.text = precioDe(tarifas?.telefono)
        binding.contadorTablets.textPrecioContador.text = precioDe(tarifas?.tablet)
        binding.contadorLaptops.textPrecioContador.text = precioDe(tarifas?.laptop)
    }

    /** El precio unitario con formato de dinero — vacío si no hay tarifa. */
    private fun precioDe(tarifa: Double?): String {
        // A missing rate and a zero or negative rate are treated the same, giving an empty price
        // label.
        if (tarifa == null || tarifa <= 0) return ""
        return getString(
            R.string.envio_equipo_precio,
            getString(R.string.mxn_formato, Formatos.dinero(tarifa))
        )
    }

    // ── Campos

    private fun prepararCampos() {
        // El total de debajo se recalcula al cambiar cualquier dato del cobro.
        listOf(binding.editMiscelanea, binding.editAseo, binding.editLargo, binding.editAncho, binding.editAlto)
            .forEach { it.doAfterTextChanged { recalcularTotal(); revisarPasos() } }
        // The recipient only affects the destination check mark, not the total.
        binding.editDestinatario.doAfterTextChanged { revisarPasos() }
    }

    private fun ponerLista(campo: AutoCompleteTextView, valores: List<String>) {
        campo.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, valores))
        // With threshold 0 and the click listener, the dropdown opens on tap even when the field
        // is empty. Each call replaces the adapter and the listener.
        campo.threshold = 0
        campo.setOnClickListener { if (valores.isNotEmpty()) campo.showDropDown() }
    }

    /**
     * Municipios de la provincia elegida, o todos si no hay lista para ella. Si el
     * municipio escrito ya no pertenece a la lista, se limpia.
     */
    private fun municipiosDeLaProvincia() {
        val provincia = binding.editProvincia.text?.toString()?.trim().orEmpty()
        // Example: if the typed province has no key in porProvincia (or nothing is typed), the
        // full municipality list is offered.
        val municipios = porProvincia[provincia] ?: todosLosMunicipios
        val actual = binding.editMunicipio.text?.toString()?.trim().orEmpty()
        // A municipality left over from another province is cleared; an empty field is left alone.
        if (actual.isNotEmpty() && actual !in municipios) binding.editMunicipio.setText("")
        ponerLista(binding.editMunicipio, municipios)
    }

    // ── Cálculo

    private fun recalcularTotal() {
        val t = tarifas
        val aseo = numero(binding.editAseo.text?.toString())
        // In volume mode the volumetric kilos replace the typed miscellaneous weight in both the
        // price and the breakdown.
        val miscelaneo = if (porVolumen) kilosPorVolumen() else numero(binding.editMiscelanea.text?.toString())

        // Without rates, the total and breakdown show placeholders even if quantities were
        // entered.
        if (t == null) {
            binding.textTotalEstimado.text = "—"
            binding.textDesgloseTotal.setText(R.string.envio_desglose_vacio)
            return
        }

        // Missing rates count as 0. Example: miscellaneous rate 10, cleaning rate 8, phone rate
        // 50, 12 kg by volume, 2 kg of cleaning and 1 phone give 120 + 16 + 50 = 186.
        val total = (t.miscelanea ?: 0.0) * miscelaneo +
            (t.aseo ?: 0.0) * aseo +
            telefonos * (t.telefono ?: 0.0) +
            tablets * (t.tablet ?: 0.0) +
            laptops * (t.laptop ?: 0.0)

        binding.textTotalEstimado.text = getString(R.string.mxn_formato, Formatos.dinero(total))

        val partes = mutableListOf<String>()
        // Only positive parts appear, joined by " · "; if nothing is positive, the empty-breakdown
        // text is shown.
        if (miscelaneo > 0) partes += getString(R.string.equipo_summary_kg_unidad, Formatos.kg(miscelaneo)) + " misc"
        if (aseo > 0) partes += getString(R.string.equipo_summary_kg_unidad, Formatos.kg(aseo)) + " aseo"
        if (telefonos > 0) partes += "$telefonos tel"
        if (tablets > 0) partes += "$tablets tablet"
        if (laptops > 0) partes += "$laptops laptop"
        binding.textDesgloseTotal.text = if (partes.isEmpty())
            getString(R.string.envio_desglose_vacio) else partes.joinToString(" · ")
    }

    /** Largo x ancho x alto entre el divisor del servidor (5000 si no hay) -> kg de volumen. */
    private fun kilosPorVolumen(): Double {
        val divisor = tarifas?.divisorVolumen ?: 5000.0
        // A zero or negative server divisor yields 0 kg instead of dividing by it.
        if (divisor <= 0) return 0.0
        val cm = numero(binding.editLargo.text?.toString()) *
            numero(binding.editAncho.text?.toString()) *
            numero(binding.editAlto.text?.toString())
        // Example: 50 × 40 × 30 = 60000, and 60000 / 5000 = 12 kg. A blank dimension makes the
        // product 0.
        return cm / divisor
    }

    /**
     * Blank, null or non-numeric text counts as 0, so half-filled fields never throw.
     */
    private fun numero(texto: String?): Double = texto?.trim()?.toDoubleOrNull() ?: 0.0

    // ── Pasos del resumen

    private fun revisarPasos() {
        // The client step counts only a linked client, not just typed text.
        marcar(clienteSeleccionado != null, binding.checkCliente)
        marcar(!binding.editDestinatario.text.isNullOrBlank(), binding.checkDestino)
        marcar(hayCarga(), binding.checkCarga)
    }

    private fun hayCarga(): Boolean {
        // Weight is chosen by the same rule as in recalcularTotal, so the cargo check and the
        // price always agree on which weight applies.
        val peso = if (porVolumen) kilosPorVolumen() else numero(binding.editMiscelanea.text?.toString())
        if (peso > 0) return true
        if (numero(binding.editAseo.text?.toString()) > 0) return true
        return telefonos > 0 || tablets > 0 || laptops > 0
    }

    private fun marcar(hecho: Boolean, check: ImageView) {
        // The pop animation plays only when the mark goes from hidden to shown. INVISIBLE keeps
        // the mark's layout space so the row does not shift.
        val yaEstaba = check.visibility == View.VISIBLE
        check.visibility = if (hecho) View.VISIBLE else View.INVISIBLE
        if (hecho && !yaEstaba) Animaciones.pop(check)
    }

    // ── Guardar

    private fun intentarGuardar() {
        // Checks run in a fixed order: client, recipient, cargo, folio, package count. The first
        // failure shows its message and stops the save.
        val cliente = clienteSeleccionado?.name
        if (cliente.isNullOrBlank()) {
            Toast.makeText(requireContext(), R.string.envio_error_cliente, Toast.LENGTH_SHORT).show(); return
        }
        val destinatario = binding.editDestinatario.text?.toString()?.trim().orEmpty()
        if (destinatario.isBlank()) {
            Toast.makeText(requireContext(), R.string.envio_error_destinatario, Toast.LENGTH_SHORT).show(); return
        }
        if (!hayCarga()) {
            Toast.makeText(requireContext(), R.string.envio_error_sin_carga, Toast.LENGTH_LONG).show(); return
        }

        // El folio es obligatorio.
        val folio = binding.editFolio.text?.toString()?.trim().orEmpty().ifBlank { null }
        if (folio == null) {
            Toast.makeText(requireContext(), R.string.envio_error_folio, Toast.LENGTH_SHORT).show()
            binding.editFolio.requestFocus(); return
        }
        val bultos = binding.editBultos.text?.toString()?.trim()?.toIntOrNull() ?: 0
        // Blank or non-integer input becomes 0 and is rejected, as are values like 0 or 101.
        if (bultos !in 1..100) {
            Toast.makeText(requireContext(), R.string.envio_error_bultos, Toast.LENGTH_SHORT).show()
            binding.editBultos.requestFocus(); return
        }

        // Local helper that turns optional text fields into null when blank.
        fun texto(v: String?) = v?.trim()?.ifBlank { null }

        viewModel.guardar(
            DatosEnvio(
                cliente = cliente,
                destinatario = destinatario,
                telefonoDestinatario = texto(binding.editTelefonoDestinatario.text?.toString()),
                provincia = texto(binding.editProvincia.text?.toString()),
                municipio = texto(binding.editMunicipio.text?.toString()),
                direccion = texto(binding.editDireccion.text?.toString()),
                tipoCobro = if (porVolumen) "Volumen (dimensiones)" else "Peso real",
                largo = numero(binding.editLargo.text?.toString()),
                ancho = numero(binding.editAncho.text?.toString()),
                alto = numero(binding.editAlto.text?.toString()),
                miscelanea = numero(binding.editMiscelanea.text?.toString()),
                aseo = numero(binding.editAseo.text?.toString()),
                telefonos = telefonos,
                tablets = tablets,
                laptops = laptops,
                bultos = bultos,
                folio = folio,
                notas = texto(binding.editNotas.text?.toString()),
                facturar = binding.switchFacturar.isChecked,
                cajaCobro = selectorCaja?.nombre
            )
        )
    }

    /**
     * Resultado del registro, con la factura si la hay. El botón neutro imprime el folio
     * inicial sin cerrar el diálogo.
     */
    private fun mostrarResultado(creado: EnvioCreado) {
        // When the folio is blank or missing, the shipment identifier is shown instead.
        val folio = creado.folio?.takeIf { it.isNotBlank() } ?: creado.envio.orEmpty()
        val lineas = mutableListOf(
            getString(R.string.envio_ok_detalle, folio, Formatos.kg(creado.kg))
        )
        // Null counts as 1 and the value is clamped to 1–100. Example: 0 becomes 1 and 250 becomes
        // 100.
        val bultos = (creado.bultos ?: 1).coerceIn(1, 100)
        lineas += resources.getQuantityString(R.plurals.envio_ok_bultos, bultos, bultos)

        // Invoice details, and the note about a missing email, are added only when an invoice came
        // back.
        if (!creado.factura.isNullOrBlank()) {
            lineas += getString(
                R.string.envio_ok_factura, creado.factura,
                getString(R.string.mxn_formato, Formatos.dinero(creado.total))
            )
            if (creado.correo.isNullOrBlank()) lineas += getString(R.string.envio_ok_sin_correo)
        }

        // The dialog cannot be cancelled, so the user must choose one of its three buttons.
        val dialogo = AlertDialog.Builder(requireContext())
            .setTitle(R.string.envio_ok_titulo)
            .setMessage(lineas.joinToString("\n\n"))
            .setNeutralButton(R.string.envio_btn_folio, null)   // se cablea abajo, sin cerrar
            .setPositiveButton(R.string.envio_btn_otro) { _, _ -> limpiarFormulario() }
            .setNegativeButton(R.string.envio_btn_listo) { _, _ -> findNavController().popBackStack() }
            .setCancelable(false)
            .create()

        // El botón neutro se cablea al mostrarse, para imprimir SIN cerrar el diálogo.
        dialogo.setOnShowListener {
            // getButton returns the button only after the dialog is shown. Setting a click
            // listener here replaces the default handling that would close the dialog.
            dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).apply {
                text = resources.getQuantityString(R.plurals.envio_btn_folios, bultos, bultos)
                setOnClickListener { imprimirFolioInicial(creado) }
            }
        }
        dialogo.show()
    }

    /** Pide el PDF `folio_inicial` del envío y lo manda a imprimir. */
    private fun imprimirFolioInicial(creado: EnvioCreado) {
        // Without a shipment identifier nothing is requested and no message is shown.
        val envio = creado.envio?.takeIf { it.isNotBlank() } ?: return
        Toast.makeText(requireContext(), R.string.documentos_preparando, Toast.LENGTH_SHORT).show()
        // Runs in the view's lifecycle scope, so a pending request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val contexto = requireContext()
                val prefs = Prefs(contexto)
                // Site URL and credentials are read from Prefs on each print, so the latest saved
                // settings are used.
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                // Los bultos, acotados a 1-100.
                val bultos = (creado.bultos ?: 1).coerceIn(1, 100)
                val resp = api.documentoPaquete(envio, "folio_inicial", bultos)
                val paquete = resp.body()?.message
                // A failed HTTP response and a missing PDF both become an exception, so they share
                // the error toast below.
                if (resp.isSuccessful && !paquete?.pdfBase64.isNullOrBlank()) {
                    val bytes = Base64.decode(paquete?.pdfBase64, Base64.DEFAULT)
                    // The PDF bytes come from decoding the Base64 text. When the server omits a
                    // file name, a fixed default name is used.
                    ImpresorPdf.imprimir(contexto, paquete?.archivo ?: "Folio_50x30.pdf", bytes, "folio_inicial")
                } else {
                    throw IllegalStateException("error ${resp.code()}")
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen is not reported as a print
                // error.
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), getString(R.string.documentos_error, e.message ?: ""), Toast.LENGTH_LONG).show()
            }
        }
    }

    /** Deja el formulario en blanco para capturar el siguiente envío sin salir. */
    private fun limpiarFormulario() {
        // The client link is cleared before the client field, so that field's watcher already
        // finds no client to unlink.
        clienteSeleccionado = null
        // Counts are reset before the text fields are cleared, so the recalculations those
        // watchers trigger see zero equipment.
        telefonos = 0; tablets = 0; laptops = 0
        // Province, municipality, the invoice switch and the cash box are not in this list, so
        // they carry over to the next entry.
        listOf<EditText>(
            binding.clienteSelector.editCliente, binding.editDestinatario, binding.editTelefonoDestinatario,
            binding.editDireccion,
            binding.editMiscelanea, binding.editAseo, binding.editLargo,
            binding.editAncho, binding.editAlto, binding.editFolio, binding.editNotas
        ).forEach { it.setText("") }
        // Starts at 1 so the next save passes the 1–100 check without edits.
        binding.editBultos.setText("1")
        pintarContadores()
        recalcularTotal()
        revisarPasos()
        // Focus goes to the client field, the first step of the checklist.
        binding.clienteSelector.editCliente.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the assignment in onCreateView; the binding getter throws after this point.
        _binding = null
    }
}
